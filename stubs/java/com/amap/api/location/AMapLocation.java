// Stand-in for the AMap location SDK's AMapLocation: a fix that carries only the city name.
package com.amap.api.location;

public class AMapLocation {
    private final String city;

    public AMapLocation(String city) {
        this.city = city;
    }

    /** The city name of this fix. */
    public String getCity() {
        return city;
    }
}
