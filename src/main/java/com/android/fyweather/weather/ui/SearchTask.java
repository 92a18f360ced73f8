/*
 * Runs one city search for a CityAdd query. With network it asks CitySearcher: a non-empty result
 * replaces cityAdd.cityResults and ShowSearchResults is posted, while an empty one leaves
 * cityResults as it was and posts ShowNoResults. Without network it posts ShowLocalResults, which
 * works from whatever cityResults already holds.
 */
package com.android.fyweather.weather.ui;

import android.content.Context;

import com.android.fyweather.common.bean.CityBean;

import app.analytics.util.NetworkUtils;
import thread.exec.AppExecutors;
import app.net.util.CitySearcher;

import java.util.ArrayList;

public class SearchTask implements Runnable {

    public final CityAdd cityAdd;
    public final Context context;
    public final String input;

    public SearchTask(CityAdd cityAdd, Context context, String input) {
        this.cityAdd = cityAdd;
        this.context = context;
        this.input = input;
    }

    @Override
    public void run() {
        if (NetworkUtils.isNetworkAvailable(context)) {
            ArrayList<CityBean> results = CitySearcher.getInstance().searchCities(cityAdd.getApplicationContext(),
                    input);
            if (results.size() > 0) {
                cityAdd.cityResults = results;
                AppExecutors.runOnMainThread(new ShowSearchResults(this));
            } else {
                AppExecutors.runOnMainThread(new ShowNoResults(this));
            }
        } else {
            AppExecutors.runOnMainThread(new ShowLocalResults(this));
        }
    }
}
