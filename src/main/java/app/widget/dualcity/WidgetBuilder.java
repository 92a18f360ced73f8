/*
 * Abstract step that fills a widget's RemoteViews from a WidgetWeather for one widget id.
 */
package app.widget.dualcity;

import android.content.Context;
import android.widget.RemoteViews;

import app.widget.model.WidgetWeather;

/** weather widget 创建者 */
public abstract class WidgetBuilder {

    public abstract void fillWidgetView(Context context, RemoteViews wgView, WidgetWeather widgetWeather, int widgetId);


}
