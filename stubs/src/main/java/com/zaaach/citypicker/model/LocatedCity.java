// Stand-in for citypicker (com.zaaach, a modified 2.0.x fork; not served here): the city the device is in.
package com.zaaach.citypicker.model;

public class LocatedCity extends City {
    public LocatedCity(String name, String province, String code) {
        super(name, province, "定位城市", code);
    }
}
