// Stand-in for the AMap search SDK (not served here): the addresses a geocode request found.
package com.amap.api.services.geocoder;

import java.util.List;

public class GeocodeResult {
    private final List<GeocodeAddress> geocodeAddressList;

    GeocodeResult(List<GeocodeAddress> list) { this.geocodeAddressList = list; }

    public List<GeocodeAddress> getGeocodeAddressList() { return geocodeAddressList; }
}
