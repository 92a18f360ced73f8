package com.android.fyweather.weather.receiver;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.weather.work.WeatherWorkHelper;

public class AutoUpdateWorker extends Worker {
    public AutoUpdateWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork(){
        // Any Exception from doWork is caught and turned into Result.failure() rather than
        // propagating out of the worker.
        try {
            WeatherWorkHelper.doWork(getApplicationContext(), false);
            return Result.success();
        } catch (Exception e) {
            return Result.failure();
        }


    }
}
