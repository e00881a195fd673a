// Stand-in for the AMap search SDK (not served here): a geocode request (place name, city).
package com.amap.api.services.geocoder;

public class GeocodeQuery {
    final String locationName;

    public GeocodeQuery(String locationName, String city) { this.locationName = locationName; }
}
