/*
 * Plain data holder that a WidgetBuilder fills for one widget refresh.
 */
package app.widget.model;

import java.util.ArrayList;

public class WidgetWeather {
    public String cityId;
    public String cityName;
    public String highTemp;
    public String lowTemp;
    public String currentTemp;
    public String weatherDesc;
    /**
     * The lists start empty rather than null, so a builder can append to them at once.
     */
    public ArrayList<String> forecast8HourDesc = new ArrayList<>();
    public ArrayList<String> forecast8HourTemp = new ArrayList<>();
    public ArrayList<String> weatherList = new ArrayList<>();
    /**
     * -1 until a builder sets a weather code.
     */
    public int weatherCode = -1;
    public String skinName;
    public String widgetSize = null;

    @Override
    public String toString() {
        // The three lists and widgetSize are left out of this string.
        return "WidgetWeather{" +
                "cityId='" + cityId + '\'' +
                ", cityName='" + cityName + '\'' +
                ", highTemp='" + highTemp + '\'' +
                ", lowTemp='" + lowTemp + '\'' +
                ", currentTemp='" + currentTemp + '\'' +
                ", weatherDesc='" + weatherDesc + '\'' +
                ", weatherCode=" + weatherCode +
                ", skinName='" + skinName + '\'' +

                '}';
    }
}
