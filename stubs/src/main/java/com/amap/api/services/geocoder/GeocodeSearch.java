// Stand-in for the AMap search SDK (not served here): no map data here, so getFromLocationNameAsyn
// answers the listener on the main thread with success and the point the Java system property
// amap.geocode.<place name> gives as "lat,lng" (as the location stand-in reads amap.*), else an empty address list.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;

public class GeocodeSearch {
    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);
        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {}

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) { this.listener = listener; }

    public void getFromLocationNameAsyn(GeocodeQuery query) {
        new Handler(Looper.getMainLooper()).post(() -> {
            ArrayList<GeocodeAddress> found = new ArrayList<>();
            String point = System.getProperty("amap.geocode." + query.locationName);
            if (point != null) found.add(new GeocodeAddress(new LatLonPoint(Double.parseDouble(point.split(",")[0]), Double.parseDouble(point.split(",")[1]))));
            if (listener != null) listener.onGeocodeSearched(new GeocodeResult(found), AMapException.CODE_AMAP_SUCCESS);
        });
    }
}
