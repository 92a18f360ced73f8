/*
 * Shows one download-confirmation dialog built from a layout and tracks it in the dialog field of
 * the singleton from getInstance. Showing again dismisses any dialog already on screen first.
 * Cancel goes through DismissClickListener and OK through the caller's listener, while
 * dismissDialog or any dismissal clears the field.
 */
package advert.comm;

import com.android.mapweather.R;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

public class DownloadDialogHelper {

    public static DownloadDialogHelper instance;
    /**
     * Holds the dialog currently on screen, or null. DismissClickListener reads it directly.
     */
    public AlertDialog dialog;

    public static DownloadDialogHelper getInstance(){
        if(instance == null){
            instance = new DownloadDialogHelper();
        }
        return instance;
    }

    /** Called when the user confirms the download. */
    public interface OnDownloadDialogListener {
        void onOK();
    }

    public AlertDialog showDownloadDialog(Context ctx, final OnDownloadDialogListener listener) {
        return showDownloadDialog(ctx, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before onOK runs, so the callback starts with no dialog
                // open.
                dismissDialog();
                listener.onOK();
            }
        });
    }

    public AlertDialog showDownloadDialog(Context ctx, View.OnClickListener OKListener) {
        try{
            // Only one dialog is kept: any previous one is dismissed before the new one takes over
            // the field.
            if(dialog != null){
                dialog.dismiss();
            }
            LayoutInflater inflater = LayoutInflater.from(ctx);
            View mContainer = inflater.inflate(R.layout.dialog_download_file, null);

            TextView okButton = mContainer.findViewById(R.id.weather_dialog_downlod_ok);
            TextView cancelButton = mContainer.findViewById(R.id.weather_dialog_downlod_cancel);
            cancelButton.setOnClickListener(new DismissClickListener(this));

            final AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
            dialog = builder.create();
            final AlertDialog created = dialog;
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    // Clears the field only if it still holds this dialog, so a late dismissal of
                    // an older dialog cannot null out a newer one.
                    if (dialog == created) {
                        dialog = null;
                    }
                }
            });

            if (OKListener != null) {
                okButton.setOnClickListener(OKListener);
            }
            dialog.show();

            // The layout is installed after show(), because AlertDialog sets up its own content
            // when first shown and would replace a view set earlier.
            dialog.getWindow().setContentView(mContainer);
            dialog.getWindow().setGravity(Gravity.CENTER);
        }catch (Exception e){
        }
        // Exceptions are swallowed, so the result may be null or a dialog that failed partway
        // through setup.
        return dialog;
    }

    public void dismissDialog(){
        try{
            if(dialog!= null)
                dialog.dismiss();
            dialog = null;
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
