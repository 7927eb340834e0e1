package com.norverio.esolar.widget;

import android.app.Dialog;
import android.content.Context;

import com.norverio.esolar.R;

/**
 * Small dark box with a spinning progress bar, shown while a request runs.
 */
public class DarkProgressDialog extends Dialog {

    public DarkProgressDialog(Context context) {
        super(context, R.style.DarkProgressDialog);
        setContentView(R.layout.dialog_dark_progress);
        // Neither back nor a touch outside closes it. The caller has to dismiss it when the work
        // ends.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
