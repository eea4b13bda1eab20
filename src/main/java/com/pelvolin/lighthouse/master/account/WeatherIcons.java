/*
 * Maps a weather text to an icon file name by testing for substrings.
 */
package com.pelvolin.lighthouse.master.account;

/**
 * Icon files (under assets/weather) for the weather texts of the weather service.
 */
public class WeatherIcons {

    /**
     * @return the file name of the icon for the weather text, null when there is none
     */
    public static String getWeatherIcon(String weather) {
        if (weather == null) {
            return null;
        }
        // Checks run in this order and the first match wins. A text with both 多云 and 晴, such as
        // 多云转晴, gives cloudy.png, and any text with 雪 gives snow.png even if it also has 雨.
        if (weather.contains("雪")) {
            return "snow.png";
        } else if (weather.contains("雨")) {
            return "rain.png";
        } else if (weather.contains("雾") || weather.contains("霾")) {
            return "fog.png";
        } else if (weather.contains("多云")) {
            return "cloudy.png";
        } else if (weather.contains("阴")) {
            return "overcast.png";
        } else if (weather.contains("晴")) {
            return "sunny.png";
        }
        return null;
    }
}
