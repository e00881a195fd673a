// Stand-in for the AMap search SDK (not served here): one geocoded address; the stand-in search finds none.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class GeocodeAddress {
    private LatLonPoint latLonPoint;

    public LatLonPoint getLatLonPoint() { return latLonPoint; }
}
