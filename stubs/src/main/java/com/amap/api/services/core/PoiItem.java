// Stand-in for the AMap search SDK (not served here): one point of interest with the getters the
// app reads. The stand-in search creates the one place it knows.
package com.amap.api.services.core;

public class PoiItem {
    private LatLonPoint latLonPoint;
    private String title;
    private String snippet;
    private String cityCode;
    private String cityName;
    private String adName;
    private int distance;

    public PoiItem(String id, LatLonPoint point, String title, String snippet) {
        this.latLonPoint = point;
        this.title = title;
        this.snippet = snippet;
    }

    public void setCityCode(String cityCode) { this.cityCode = cityCode; }
    public void setCityName(String cityName) { this.cityName = cityName; }

    public LatLonPoint getLatLonPoint() { return latLonPoint; }
    public String getTitle() { return title; }
    public String getSnippet() { return snippet; }
    public String getCityCode() { return cityCode; }
    public String getCityName() { return cityName; }
    public String getAdName() { return adName; }
    public int getDistance() { return distance; }
}
