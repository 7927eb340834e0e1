/*
 * Fills four text fields from an inverter record, checks a new power entered by the user, then
 * shows the caller's progress bar, passes the edit to the presenter and closes at once. Reporting
 * the result and hiding the bar are left to the presenter. The views exist only after onCreate, so
 * setData called before the dialog is first shown just stores the record.
 */
package com.norverio.esolar.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norverio.esolar.R;
import com.norverio.esolar.api_json.Response.GetInvInfoResponse;
import com.norverio.esolar.api_json.imp.DeviceInfoPresentImp;
import com.norverio.esolar.manager.AuthManager;
import com.norverio.esolar.utils.Utils;

/**
 * Shows an inverter's serial number and current power, and sends a new power and alias. An empty
 * new power keeps the current one, so only the alias changes.
 */
public class EditPowerDialog extends Dialog {
    /**
     * These fields are bound by ButterKnife in onCreate and are null until then; setData relies on
     * this.
     */
    @BindView(R.id.edit_power_sn)
    EditText etSn;
    @BindView(R.id.edit_power)
    EditText etPower;
    @BindView(R.id.edit_new_power)
    EditText etNewPower;
    @BindView(R.id.edit_power_alias)
    EditText etAlias;

    /**
     * The bar belongs to the calling screen. This dialog only makes it visible.
     */
    private ProgressBar progressBar;
    private DeviceInfoPresentImp deviceInfoPresentImp;
    private GetInvInfoResponse.InverterInfo inverterInfo;
    private String plantUid;

    public EditPowerDialog(Context context, ProgressBar progressBar, DeviceInfoPresentImp deviceInfoPresentImp,
                           GetInvInfoResponse.InverterInfo inverterInfo, String plantUid) {
        super(context, R.style.AppTheme_Dialog);
        this.progressBar = progressBar;
        this.deviceInfoPresentImp = deviceInfoPresentImp;
        this.inverterInfo = inverterInfo;
        this.plantUid = plantUid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_edit_power);
        ButterKnife.bind(this);
        showData();
    }

    /**
     * A null etSn means onCreate has not run yet. The record is kept, and onCreate displays it
     * later.
     */
    public void setData(GetInvInfoResponse.InverterInfo inverterInfo) {
        this.inverterInfo = inverterInfo;
        if (etSn != null) {
            showData();
        }
    }

    private void showData() {
        etSn.setText(inverterInfo.getSN());
        etPower.setText(inverterInfo.getPower());
        // Cleared on every display, so input from an earlier opening of the same dialog does not
        // carry over.
        etNewPower.setText("");
        etAlias.setText(inverterInfo.getAliases());
    }

    @OnClick({R.id.btn_done, R.id.btn_cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_done:
                String power = etNewPower.getText().toString().trim();
                if (TextUtils.isEmpty(power)) {
                    // An empty field resends the current power string unchanged and skips the
                    // check below, so only the alias changes.
                    power = inverterInfo.getPower();
                } else {
                    double value;
                    try {
                        // Text that does not parse counts as 0 and gets the same prompt as a
                        // non-positive number. "abc" and "-5" are refused, "0.5" is accepted. The
                        // trimmed text is sent as typed, not the parsed value.
                        value = Double.parseDouble(power);
                    } catch (NumberFormatException e) {
                        value = 0;
                    }
                    if (value <= 0) {
                        Utils.toastShort(R.string.inverter_message_enter_power);
                        return;
                    }
                }
                progressBar.setVisibility(View.VISIBLE);
                // The request names the logged-in user from AuthManager, the plant given to the
                // constructor and the record's serial. The alias is trimmed and may be empty.
                deviceInfoPresentImp.editPower(AuthManager.getInstance().getUser().getUserUid(), plantUid,
                        inverterInfo.getSN(), power, etAlias.getText().toString().trim());
                dismiss();
                break;
        }
    }
}
