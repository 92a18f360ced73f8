/*
 * List row that bundles one city with its ActualBean, ForecastBean and PmBean for a summary card.
 */
package news.model;

import com.android.fyweather.common.bean.ActualBean;
import com.android.fyweather.common.bean.ForecastBean;
import com.android.fyweather.common.bean.MyCityBean;
import com.android.fyweather.common.bean.PmBean;

public class WeatherSummaryItem extends ListItem {

    public MyCityBean cityBean;
    public ActualBean actualBean;
    public ForecastBean forecastBean;
    public PmBean pmBean;
}
