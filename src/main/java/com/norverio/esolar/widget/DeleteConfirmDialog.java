/*
 * Dialog that shows the add-inverter layout with serial, power and alias fields, plus scan and
 * done buttons that each pass control to a listener supplied by the caller.
 */
package com.norverio.esolar.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norverio.esolar.R;

public class DeleteConfirmDialog extends Dialog {
    @BindView(R.id.et_sn)
    EditText etSn;
    @BindView(R.id.et_power)
    EditText etPower;
    @BindView(R.id.et_alias)
    EditText etAlias;

    private DialogInterface.OnClickListener onClickListener;
    private DialogInterface.OnClickListener onScanButtonClickListener;

    public DeleteConfirmDialog(Context context) {
        super(context, R.style.AppTheme_Dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_inverter);
        // Binding happens here, so the getters, reset and setSnText may only be used after the
        // dialog has been created.
        ButterKnife.bind(this);
    }

    public void setOnClickListener(DialogInterface.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setOnScanButtonClickListener(DialogInterface.OnClickListener onScanButtonClickListener) {
        this.onScanButtonClickListener = onScanButtonClickListener;
    }

    /**
     * Returns the raw field text, possibly empty, without trimming.
     */
    public String getSn() {
        return etSn.getText().toString();
    }

    public String getPower() {
        return etPower.getText().toString();
    }

    public String getAlias() {
        return etAlias.getText().toString();
    }

    /**
     * Scan and done both report BUTTON_POSITIVE to their own listener, and neither closes the
     * dialog; only cancel dismisses. Buttons whose listener is unset do nothing.
     */
    @OnClick({R.id.btn_done, R.id.btn_cancel, R.id.iv_scan})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_scan:
                if (onScanButtonClickListener != null) {
                    onScanButtonClickListener.onClick(this, BUTTON_POSITIVE);
                }
                break;
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_done:
                if (onClickListener != null) {
                    onClickListener.onClick(this, BUTTON_POSITIVE);
                }
                break;
        }
    }

    /**
     * 重置状态
     */
    public void reset() {
        // Empties all three fields so one instance can be reused for another entry.
        etSn.setText("");
        etPower.setText("");
        etAlias.setText("");
    }

    /**
     * Replaces only the serial, while power and alias keep their text.
     */
    public void setSnText(String snText) {
        etSn.setText(snText);
    }
}
