// Stand-in for the AMap location SDK, pre-5.6 API (not served here): the options the app sets; the
// stand-in client reports once per startLocation whatever they say.
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationMode { Battery_Saving, Device_Sensors, Hight_Accuracy }

    public enum AMapLocationProtocol { HTTP, HTTPS }

    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    private boolean onceLocation;

    public static void setLocationProtocol(AMapLocationProtocol protocol) {}

    public AMapLocationMode getLocationMode() { return locationMode; }

    public void setLocationMode(AMapLocationMode mode) { locationMode = mode; }

    public boolean isOnceLocation() { return onceLocation; }

    public void setOnceLocation(boolean once) { onceLocation = once; }

    public AMapLocationClientOption setLocationCacheEnable(boolean enable) { return this; }

    public AMapLocationClientOption setInterval(long millis) { return this; }
}
