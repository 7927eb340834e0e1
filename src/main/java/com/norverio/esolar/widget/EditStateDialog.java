package com.norverio.esolar.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norverio.esolar.R;

/**
 * Tells the user that the device is applying a parameter task, so the parameters can only be
 * viewed until it reports back.
 */
public class EditStateDialog extends Dialog {

    /**
     * Cancelable stays at Dialog's default, so back also closes it.
     */
    public EditStateDialog(Context context) {
        super(context, R.style.AppTheme_Dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_edit_state);
        ButterKnife.bind(this);
    }

    /**
     * The only button. It just closes the dialog.
     */
    @OnClick(R.id.btn_edit_state_ok)
    public void onClick(View view) {
        dismiss();
    }
}
