/*
 * Dismisses the helper's current dialog on click, reading its field each time, so a click after
 * dismissal does nothing.
 */
package advert.comm;

import android.view.View;

public class DismissClickListener implements View.OnClickListener {
    public final DownloadDialogHelper dialog;

    public DismissClickListener(DownloadDialogHelper dialog){
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        if(dialog.dialog != null){
            dialog.dialog.dismiss();
        }
    }
}
