// Stand-in for the AMap search SDK (not served here): one geocoded address.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class GeocodeAddress {
    private LatLonPoint latLonPoint;

    GeocodeAddress(LatLonPoint point) { this.latLonPoint = point; }

    public LatLonPoint getLatLonPoint() { return latLonPoint; }
}
