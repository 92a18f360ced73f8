/*
 * Shows a single progress dialog with a message, sized from dimension resources, and dismisses it
 * later; one lazily created instance keeps the current dialog in its dialog field.
 * showProgressDialog dismisses any earlier dialog before it creates a new one, and
 * dismissProgressDialog always clears the field, so the field holds at most one dialog at a time.
 */
package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.mapweather.R;

import app.analytics.util.StringUtils;
import app.analytics.util.WeatherLog;

public class ProgressDialogHelper {
    public AlertDialog dialog = null;
    public static ProgressDialogHelper instance = null;
    /**
     * Created on the first call with no locking; later calls return the same object.
     */
    public static ProgressDialogHelper getInstance(){
        if (instance== null){
            instance = new ProgressDialogHelper();
        }
        return instance;
    }
    public void showProgressDialog(Context context, String msg) {
        WeatherLog.logInfo("DialogUtils", "showProgressDialog msg:" + msg);
        // An empty message shows nothing and leaves any dialog from an earlier call on screen.
        if(StringUtils.isEmptyString(msg)){
            return;
        }
        try{
            // A finishing activity gets no dialog; if the context is not an Activity the cast
            // fails, the exception is ignored, and the dialog is still built.
            if(((Activity) context).isFinishing()){
                return;
            }
        }catch (Exception e){
        }
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            RelativeLayout rl = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.custom_progressbar_dialog, null);
            if (rl != null) {
                try {
                    TextView mText = (TextView) rl.findViewById(R.id.dlg_progress_text);
                    mText.setText(msg);
                    // Each call replaces the field. A dialog from an earlier call is dismissed
                    // first.
                    dismissProgressDialog();
                    dialog = builder.create();
                    dialog.show();
                    // The custom layout replaces the window content only after show(); width and
                    // height are then set from the city_add_dialog dimensions.
                    dialog.getWindow().setContentView(rl);
                    WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
                    layoutParams.width = context.getResources().getDimensionPixelOffset(R.dimen.city_add_dialog_width);
                    layoutParams.height = context.getResources().getDimensionPixelOffset(R.dimen.city_add_dialog_height);
                    dialog.getWindow().setAttributes(layoutParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch(msg.what) {
                        // Message code 0x01 sets the text from obj and the percent label from
                        // arg1, e.g. arg1 45 shows "45%"; other codes are ignored.
                        case 0x01:
                            // 进度信息
                            String progress = (String)msg.obj;
                            TextView textView = (TextView)dialog.findViewById(R.id.dlg_progress_text);
                            if (textView != null) {
                                textView.setText(progress);
                            }
                            // 百分比信息
                            int per = msg.arg1;
                            TextView perView = (TextView)dialog.findViewById(R.id.dlg_progress_percent);
                            if (perView != null) {
                                perView.setText(per+"%");
                            }
                            break;
                    }
                }
            };
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismissProgressDialog() {
        WeatherLog.logInfo("DialogUtils", "dismissProgressDialog");
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
        }
        // Cleared even when dismiss threw, so a later call sees no old dialog.
        dialog = null;
    }
}
