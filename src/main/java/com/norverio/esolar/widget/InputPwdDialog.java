/*
 * Asks for a six-digit password in a grid input and forwards it to the presenter for comparison.
 * onCreate inflates and binds the layout, and it toggles the soft keyboard once six digits are
 * entered. onStart clears any earlier entry. The done button shows the caller's progress bar,
 * passes the current user's uid and the typed password to comparepassword, then clears the grid
 * and dismisses. The close icon only dismisses.
 */
package com.norverio.esolar.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jungly.gridpasswordview.GridPasswordView;
import com.norverio.esolar.R;
import com.norverio.esolar.api_json.imp.EditInveterPresenterImp;
import com.norverio.esolar.manager.AuthManager;

/**
 * 输入6位密码
 */
public class InputPwdDialog extends Dialog {
    @BindView(R.id.gpv_pwd)
    GridPasswordView gpv_pwd;
    @BindView(R.id.btn_dialog_done)
    Button btn_dialog_done;
    @BindView(R.id.img_close)
    ImageView img_close;

    Context context;
    EditInveterPresenterImp editInveterPresenterImp;
    ProgressBar progressBar;
    /**
     * The progress bar and presenter are owned by the caller. This dialog only makes the bar
     * visible and hands the password to the presenter; it never hides the bar itself.
     */
    public InputPwdDialog(Context context, ProgressBar progressBar,EditInveterPresenterImp editInveterPresenterImp) {
        super(context, R.style.AppTheme_Dialog);
        this.context = context;
        this.progressBar = progressBar;
        this.editInveterPresenterImp = editInveterPresenterImp;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_inputpwd);
        // Binding has to follow setContentView so the annotated views exist; the listener below
        // uses gpv_pwd right after this.
        ButterKnife.bind(this);
        gpv_pwd.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {
                // Runs on each change; at exactly six characters the soft keyboard is toggled with
                // HIDE_NOT_ALWAYS as the hide flag.
                if (psw.length() == 6) {
                    InputMethodManager inputmanager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputmanager.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }

            @Override
            public void onInputFinish(String psw) {

            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Clearing on every start means a reopened dialog never shows digits from an earlier
        // attempt.
        gpv_pwd.clearPassword();
    }

    @OnClick({R.id.img_close,R.id.btn_dialog_done})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.img_close:
                dismiss();
                break;
            case R.id.btn_dialog_done:
                //输入密码与当前用户密码进行比较
                progressBar.setVisibility(View.VISIBLE);
                String userUid = AuthManager.getInstance().getUser().getUserUid();
                String psw = gpv_pwd.getPassWord();
                // No length check happens here, so a password shorter than six digits is still
                // sent; the uid is passed as both the first and third arguments.
                editInveterPresenterImp.comparepassword(userUid,psw,userUid);
                // The grid is cleared before dismiss so the typed value does not stay in the view.
                gpv_pwd.clearPassword();
                dismiss();
                break;

        }
    }

}
