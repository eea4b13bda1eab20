/*
 * Public fields mirror the weather reply. lives holds one entry per reported city, with the
 * weather and the temperature as strings.
 */
package com.pelvolin.lighthouse.master.entity;

import java.util.List;

/**
 * Live weather reply of the map service: status "1" and infocode "10000" mean success.
 */
public class WeatherInfo {

    public String     status;
    public String     infocode;
    public List<Lives> lives;

    public static class Lives {
        public String city;
        public String weather;
        public String temperature;
    }
}
