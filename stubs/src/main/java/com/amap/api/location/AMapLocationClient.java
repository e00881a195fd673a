// Stand-in for the AMap location SDK, pre-5.6 API (not served here): no positioning. Each
// startLocation posts one fix to the listener on the main thread: a fixed position read from Java
// system properties (amap.latitude, amap.longitude, amap.province, amap.city, amap.citycode,
// amap.aoiname), by default Hangzhou's West Lake.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private boolean started;

    public AMapLocationClient(Context context) {}

    public void setLocationListener(AMapLocationListener listener) { this.listener = listener; }

    public void setLocationOption(AMapLocationClientOption option) {}

    public void startLocation() {
        started = true;
        handler.post(() -> {
            if (!started || listener == null) return;
            AMapLocation location = new AMapLocation("lbs");
            location.setLatitude(Double.parseDouble(System.getProperty("amap.latitude", "30.2590")));
            location.setLongitude(Double.parseDouble(System.getProperty("amap.longitude", "120.1300")));
            location.setProvince(System.getProperty("amap.province", "浙江省"));
            location.setCity(System.getProperty("amap.city", "杭州市"));
            location.setCityCode(System.getProperty("amap.citycode", "0571"));
            location.setAoiName(System.getProperty("amap.aoiname", "西湖风景名胜区"));
            location.setTime(System.currentTimeMillis());
            listener.onLocationChanged(location);
        });
    }

    public void stopLocation() { started = false; }

    public void onDestroy() {
        started = false;
        listener = null;
    }
}
