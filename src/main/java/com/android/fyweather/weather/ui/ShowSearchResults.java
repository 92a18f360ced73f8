/*
 * Binds a non-empty online result: hides the hint, the none-found text and the spinner, and shows
 * the list with a new CityAdapter filled with cityResults and searchKeyword. Clearing firstRun
 * makes saveAndSelectCity and addCityIfNew call setCityAdded for a city picked from these results.
 */
package com.android.fyweather.weather.ui;

import android.view.View;

import com.android.fyweather.weather.adapter.CityAdapter;

public class ShowSearchResults implements Runnable {

    public final SearchTask searchTask;

    public ShowSearchResults(SearchTask searchTask) {
        this.searchTask = searchTask;
    }

    @Override
    public void run() {
        if (searchTask.cityAdd.noCityText != null) {
            searchTask.cityAdd.noCityText.setVisibility(View.GONE);
        }
        if (searchTask.cityAdd.searchHintView != null) {
            searchTask.cityAdd.searchHintView.setVisibility(View.GONE);
        }
        searchTask.cityAdd.loadingBar.setVisibility(View.GONE);
        searchTask.cityAdd.cityList.setVisibility(View.VISIBLE);
        // A new adapter for each result set replaces whatever the list showed before.
        searchTask.cityAdd.cityAdapter = new CityAdapter(searchTask.cityAdd);
        searchTask.cityAdd.cityList.setAdapter(searchTask.cityAdd.cityAdapter);
        if (searchTask.cityAdd.cityAdapter != null) {
            searchTask.cityAdd.cityAdapter.setData(searchTask.cityAdd.searchKeyword, searchTask.cityAdd.cityResults);
            searchTask.cityAdd.cityAdapter.notifyDataSetChanged();
            searchTask.cityAdd.firstRun = false;
        }
    }
}
