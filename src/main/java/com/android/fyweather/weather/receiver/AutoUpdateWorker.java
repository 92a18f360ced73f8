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
    public Result n(){
        // Any Exception from doWork is caught and turned into Result.a() rather than propagating
        // out of the worker.
        try {
            WeatherWorkHelper.doWork(a(), false);
            return Result.c();
        } catch (Exception e) {
            return Result.a();
        }


    }
}
