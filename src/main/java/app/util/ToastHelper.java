/*
 * Shows two-line toasts with an optional icon through one shared CustomToast, whose Toast and
 * views are built on first use and then reused. Each show request first closes the dialog held in
 * alertDialog if it is showing. The caller then calls show() on the returned object.
 */
package app.util;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.mapweather.R;

public class ToastHelper {

	public static AlertDialog alertDialog;
	/**
	 * Created from the application context on the first request and reused for every later toast.
	 */
	public static CustomToast sharedToast;

	public static CustomToast showToast(Context context, CharSequence line0, CharSequence line1, int iconID,
			int duration) {
		if (sharedToast == null) {
			sharedToast = new CustomToast(context.getApplicationContext());
		}

		// An open dialog is closed before the toast is updated. Nothing is shown here: callers
		// must call show() on the result.
		ToastHelper.dismissDialog();
		return CustomToast.updateToast(sharedToast, line0, line1, iconID, duration);
	}

	public static CustomToast showToastResource(Context context, int resID, int duration) {
		// Icon -1 and an empty first line leave only the second line visible, and an empty string
		// resource gives a toast that shows nothing.
		return ToastHelper.showToast(context, "", context.getString(resID), -1, duration);
	}

	public static CustomToast showToastText(Context context, CharSequence charText, int duration) {
		return ToastHelper.showToast(context, "", charText, -1, duration);
	}

	public static void cancelToast() {
		if (sharedToast != null) {
			sharedToast.cancel();
		}
	}

	public static void dismissDialog() {
		if ((alertDialog != null) && (alertDialog.isShowing())) {
			try {
				// The reference is cleared only after a successful dismiss, so a dialog that is
				// not showing stays referenced.
				alertDialog.dismiss();
				alertDialog = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static class CustomToast {
		public Context context;
		public Toast toast;
		public TextView firstLineView;
		public TextView secondLineView;
		public ImageView iconView;

		public CustomToast(Context context) {
			this.context = context;
		}

		public static CustomToast updateToast(CustomToast customToast, CharSequence line0, CharSequence line1,
				int iconID, int duration) {
			return customToast.update(line0, line1, iconID, duration);
		}

		public final CustomToast update(CharSequence line0, CharSequence line1, int iconID, int duration) {
			if (TextUtils.isEmpty(line1)) {
				// Empty second line: a fresh toast with no Toast is returned, so its show()
				// does nothing and the shared toast keeps its old content.
				return new CustomToast(context);
			}

			// The Toast, its inflated layout and the three views are built once and reused, so
			// later calls only change the text, icon and duration.
			if (toast == null) {
				toast = new Toast(this.context);
				View contentView = View.inflate(this.context, R.layout.toast_layout, null);
				toast.setView(contentView);
				toast.setGravity(Gravity.CENTER, 0, 0);
				iconView = (ImageView) contentView.findViewById(R.id.toast_icon);
				firstLineView = (TextView) contentView.findViewById(R.id.toast_msg0_text);
				secondLineView = (TextView) contentView.findViewById(R.id.toast_msg1_text);
			}
			toast.setDuration(duration);
			// Zero or negative ids, such as the -1 the helpers pass, hide the icon.
			if (iconID > 0) {
				iconView.setVisibility(View.VISIBLE);
				iconView.setImageResource(iconID);
			} else {
				iconView.setVisibility(View.GONE);
			}
			// Setting the first line to GONE frees its space instead of leaving a blank row.
			if (!TextUtils.isEmpty(line0)) {
				firstLineView.setVisibility(View.VISIBLE);
				firstLineView.setText(line0);
			} else {
				firstLineView.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(line1)) {
				secondLineView.setText(line1);
			}

			return this;
		}

		public void show() {
			if (toast != null) {
				toast.show();
			}
		}

		public void cancel() {
			if (toast != null) {
				toast.cancel();
			}
		}

	}
}
