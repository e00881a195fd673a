// Stand-in for the AMap search SDK (not served here): a reverse-geocode result; the stand-in never produces one.
package com.amap.api.services.geocoder;

public class RegeocodeResult {
}
