/*
 * Singleton that forwards UI refresh requests as messages to a Handler set by the caller. Requests
 * made before a Handler is set are dropped.
 */
package app.util;

import android.os.Handler;
import android.os.Message;

import app.analytics.util.WeatherLog;

import java.util.List;

public class UiHandler {
	public static UiHandler instance = null;
	public Handler handler = null;

	public static UiHandler getInstance() {
		if (instance == null)
			instance = new UiHandler();
		return instance;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void sendCityList(List list) {
		if (handler != null) {
			WeatherLog.logInfo("UiHandler", "reflashCityManager");
			Message msg = new Message();
			// Code 2 carries the city list in obj, while code 0 below carries no payload.
			msg.what = 2;
			msg.obj = list;
			handler.sendMessage(msg);
		}
	}

	public void sendLocationRefresh() {
		if (handler != null) {
			WeatherLog.logInfo("UiHandler", "reflashCityManager_location");
			Message msg = new Message();
			msg.what = 0;
			handler.sendMessage(msg);
		}
	}
}
