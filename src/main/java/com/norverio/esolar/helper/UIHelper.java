/*
 * Owns the two progress dialogs of one activity, creating each lazily on its first show and
 * reusing it afterwards. Each show skips a finishing activity and a dialog already on screen. Each
 * hide does nothing when its dialog was never created or is already hidden, so calls may repeat or
 * come unpaired.
 */
package com.norverio.esolar.helper;

import android.app.Activity;
import android.app.ProgressDialog;

import com.norverio.esolar.R;
import com.norverio.esolar.widget.DarkProgressDialog;

/**
 * The progress dialogs of one activity: a plain one with a message and the dark one.
 */
public class UIHelper {

    private final Activity activity;
    private ProgressDialog progressDialog;
    private DarkProgressDialog darkProgressDialog;

    private UIHelper(Activity activity) {
        this.activity = activity;
    }

    public static UIHelper attachToActivity(Activity activity) {
        return new UIHelper(activity);
    }

    public void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(activity.getString(R.string.progress_waiting));
            // Not cancelable, so the back key cannot close it; every path that shows it has to
            // call hideProgress.
            progressDialog.setCancelable(false);
        }
        // Showing a dialog for an activity that is finishing can throw a window token error, so
        // the show is skipped instead.
        if (!activity.isFinishing() && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showDarkProgress() {
        if (darkProgressDialog == null) {
            // Created once per UIHelper; the same instance is shown and dismissed again later.
            darkProgressDialog = new DarkProgressDialog(activity);
        }
        if (!activity.isFinishing() && !darkProgressDialog.isShowing()) {
            darkProgressDialog.show();
        }
    }

    public void hideDarkProgress() {
        if (darkProgressDialog != null && darkProgressDialog.isShowing()) {
            darkProgressDialog.dismiss();
        }
    }
}
