/*
 * Keeps at most one progress dialog, in a static field. Showing a new dialog first dismisses the
 * previous one, and dismissing clears the reference even when the dialog was no longer showing.
 */
package view.neteaseim.uikit.common.ui.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/** One progress dialog at a time. */
public class DialogMaker {

    private static ProgressDialog progressDialog;

    public static Dialog showProgressDialog(Context context, String title, String message, boolean cancelable,
            DialogInterface.OnCancelListener cancelListener) {
        // Clears any earlier dialog first, so at most one is ever on screen.
        dismissProgressDialog();
        // The static field keeps this dialog, and with it the context, until dismissProgressDialog
        // runs.
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(title);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelable);
        progressDialog.setOnCancelListener(cancelListener);
        progressDialog.show();
        return progressDialog;
    }

    public static void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }
}
