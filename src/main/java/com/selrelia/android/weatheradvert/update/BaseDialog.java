package com.selrelia.android.weatheradvert.update;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.mapweather.R;

import java.util.List;

/**
 * The upgrade dialog: title, new version, the upgrade notes and the two buttons. Built and shown
 * by its Builder.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }

    /** A forced upgrade: the dialog stays until a button is pressed. */
    public void setForced(boolean forced) {
        setCancelable(!forced);
        setCanceledOnTouchOutside(!forced);
    }

    public static class Builder {
        public final Context context;
        public String title;
        public String message;
        public List<String> trackUrls;
        public String sourceName;
        public int showType;
        public String tips;
        public boolean cancelable = true;
        public View.OnClickListener positiveClickListener;
        public View.OnClickListener negativeClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setTrackUrls(List<String> trackUrls) {
            this.trackUrls = trackUrls;
            return this;
        }

        public Builder setSourceName(String sourceName) {
            this.sourceName = sourceName;
            return this;
        }

        public Builder setShowType(int showType) {
            this.showType = showType;
            return this;
        }

        public Builder setTips(String tips) {
            this.tips = tips;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setPositiveClickListener(View.OnClickListener listener) {
            this.positiveClickListener = listener;
            return this;
        }

        public Builder setNegativeClickListener(View.OnClickListener listener) {
            this.negativeClickListener = listener;
            return this;
        }

        /** Creates the dialog and shows it. */
        public BaseDialog build() {
            BaseDialog dialog = new BaseDialog(context);
            dialog.setContentView(R.layout.upgrade_dialog);
            dialog.setCancelable(cancelable);
            setText(dialog, R.id.upgrade_title, TextUtils.isEmpty(title)
                    ? context.getString(R.string.appupgrade_update_title) : title);
            setText(dialog, R.id.upgrade_version, sourceName);
            setText(dialog, R.id.upgrade_message, TextUtils.isEmpty(tips) ? message : tips);
            Button positive = dialog.findViewById(R.id.upgrade_confirm);
            Button negative = dialog.findViewById(R.id.upgrade_cancel);
            positive.setOnClickListener(positiveClickListener);
            negative.setOnClickListener(negativeClickListener);
            dialog.show();
            return dialog;
        }

        private static void setText(Dialog dialog, int id, String text) {
            TextView view = dialog.findViewById(id);
            if (TextUtils.isEmpty(text)) {
                view.setVisibility(View.GONE);
            } else {
                view.setText(text);
            }
        }
    }
}
