/*
 * Callback that receives a list of WeatherStyle objects and an int.
 */
package weather.media;

import app.weather.model.WeatherStyle;

import java.util.List;

public interface ResultCallback {
	public void onResult(List<WeatherStyle> defaultStyle, int i);
}
