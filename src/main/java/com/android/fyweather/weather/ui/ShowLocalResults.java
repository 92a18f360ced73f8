/*
 * Updates CityAdd's result list after a search ran without network, using the cityResults left by
 * earlier searches. With none left it empties the adapters that exist and shows the none-found
 * text; otherwise it binds those results to a new LocalCityAdapter with the current searchKeyword
 * and clears firstRun.
 */
package com.android.fyweather.weather.ui;

import android.view.View;

import com.android.fyweather.common.bean.CityBean;
import com.android.fyweather.weather.adapter.CityAdapter;
import com.android.fyweather.weather.adapter.LocalCityAdapter;
import com.android.mapweather.R;

import java.util.ArrayList;

public class ShowLocalResults implements Runnable {

    public final SearchTask searchTask;

    public ShowLocalResults(SearchTask searchTask) {
        this.searchTask = searchTask;
    }

    @Override
    public void run() {
        if (searchTask.cityAdd.cityResults == null || searchTask.cityAdd.cityResults.size() <= 0) {
            searchTask.cityAdd.loadingBar.setVisibility(View.GONE);
            searchTask.cityAdd.cityList.setVisibility(View.VISIBLE);

            // cityAdapter is emptied only while it is the adapter attached to the list;
            // localCityAdapter is emptied whenever it exists.
            if (searchTask.cityAdd.cityAdapter != null && (searchTask.cityAdd.cityList.getAdapter() instanceof CityAdapter)) {
                searchTask.cityAdd.cityAdapter.setData(searchTask.input, new ArrayList<CityBean>());
                searchTask.cityAdd.cityAdapter.notifyDataSetChanged();
            }
            if (searchTask.cityAdd.localCityAdapter != null) {
                searchTask.cityAdd.localCityAdapter.setData(searchTask.input, new ArrayList<CityBean>());
                searchTask.cityAdd.localCityAdapter.notifyDataSetChanged();
            }
            if (searchTask.cityAdd.searchHintView != null) {
                searchTask.cityAdd.searchHintView.setVisibility(View.GONE);
            }
            if (searchTask.cityAdd.noCityText != null) {
                searchTask.cityAdd.noCityText.setText(R.string.search_none);
                searchTask.cityAdd.noCityText.setVisibility(View.VISIBLE);
            }
        } else {
            if (searchTask.cityAdd.noCityText != null) {
                searchTask.cityAdd.noCityText.setVisibility(View.GONE);
            }
            if (searchTask.cityAdd.searchHintView != null) {
                searchTask.cityAdd.searchHintView.setVisibility(View.GONE);
            }
            searchTask.cityAdd.loadingBar.setVisibility(View.GONE);
            searchTask.cityAdd.cityList.setVisibility(View.VISIBLE);
            // A fresh LocalCityAdapter replaces whatever adapter the list had, so cityAdapter
            // keeps its last data but is no longer shown.
            searchTask.cityAdd.localCityAdapter = new LocalCityAdapter(searchTask.cityAdd);
            searchTask.cityAdd.cityList.setAdapter(searchTask.cityAdd.localCityAdapter);
            if (searchTask.cityAdd.localCityAdapter != null) {
                // searchKeyword is passed rather than this task's input, so the adapter gets the
                // latest query typed into the box.
                searchTask.cityAdd.localCityAdapter.setData(searchTask.cityAdd.searchKeyword, searchTask.cityAdd.cityResults);
                searchTask.cityAdd.localCityAdapter.notifyDataSetChanged();
                searchTask.cityAdd.firstRun = false;
            }

        }
    }
}
