// Stand-in for the AMap search SDK (not served here): one point of interest with the getters the
// app reads. The stand-in search finds none, so nothing here creates one.
package com.amap.api.services.core;

public class PoiItem {
    private LatLonPoint latLonPoint;
    private String title;
    private String snippet;
    private String cityCode;
    private String cityName;
    private String adName;
    private int distance;

    public LatLonPoint getLatLonPoint() { return latLonPoint; }
    public String getTitle() { return title; }
    public String getSnippet() { return snippet; }
    public String getCityCode() { return cityCode; }
    public String getCityName() { return cityName; }
    public String getAdName() { return adName; }
    public int getDistance() { return distance; }
}
