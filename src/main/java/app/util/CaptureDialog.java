/*
 * Builds the paths used for captured images and shows or dismisses one non-cancelable dialog with
 * the capture layout, keeping it in the dialog field between the show and dismiss calls.
 */
package app.util;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.android.mapweather.R;

import app.analytics.util.WeatherLog;

import java.io.File;

public class CaptureDialog {
    
    public AlertDialog dialog;


    public String getCaptureDirectory(Context context) {
        // The result is Images/tmp under the app's external files directory; nothing here creates
        // that directory.
        return (context.getExternalFilesDir(null) + File.separator + "Images" + File.separator + "tmp");
    }

    /**
     * 生成图片文件名
     */
    public String createImageFileName() {
        // Names come from the current millisecond, so two calls within the same millisecond return
        // the same name.
        return System.currentTimeMillis() + ".jpg";
    }

    public void showCaptureDialog(Context context) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            View view = LayoutInflater.from(context).inflate(R.layout.weather_capture_layout, null);
            // Each call overwrites the field, so dismissCaptureDialog reaches only the most
            // recently shown dialog.
            dialog = builder.create();
            WeatherLog.logInfo("testa", "mCaptureDialog show ");
            dialog.setCancelable(false);
            dialog.show();
            // The capture layout is set on the window after show(), once the dialog has built its
            // own views.
            dialog.getWindow().setContentView(view);
        } catch (Exception e) {
            e.printStackTrace();
            WeatherLog.logInfo("testa", "mCaptureDialog show " + e.getMessage());
        }
    }

    public void dismissCaptureDialog() {
        try {
            WeatherLog.logInfo("testa", "mCaptureDialog  dismiss ");
            if (dialog != null) {
                dialog.dismiss();
            }

        } catch (Exception e) {
            e.printStackTrace();
            WeatherLog.logInfo("testa", "dismissCapturingDialog" + e.getMessage());
        }
    }
}
