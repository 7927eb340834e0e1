/*
 * Lets the signed-in user change either the account password or the email and alias, chosen by the
 * "type" extra: 0 for password, 1 for email. initViews fills the fields from AuthManager's cached
 * user and hides the rows that do not apply. The save button validates the input, then hands it to
 * UserEditPresenter, which reports back through the IUserEditView callbacks. On success the new
 * password goes into GlobalSharedPreference, or the new email into the cached user, along with the
 * alias, and the screen closes.
 */
package com.norverio.esolar.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norverio.esolar.R;
import com.norverio.esolar.expcetion.EditUserException;
import com.norverio.esolar.helper.UIHelper;
import com.norverio.esolar.manager.AuthManager;
import com.norverio.esolar.sharedpreference.GlobalSharedPreference;
import com.norverio.esolar.ui.presenter.UserEditPresenter;
import com.norverio.esolar.ui.view.IUserEditView;
import com.norverio.esolar.utils.RegexValidateUtil;
import com.norverio.esolar.utils.Utils;

public class UserEditContentActivity extends BaseActivity implements IUserEditView{

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_alias)
    EditText etAlias;
    @BindView(R.id.et_old_email)
    TextView et_old_email;
    @BindView(R.id.et_new_email)
    EditText et_new_email;
    @BindView(R.id.et_old_password)
    EditText et_old_password;
    @BindView(R.id.et_new_password)
    EditText et_new_password;
    @BindView(R.id.et_confirm_password)
    EditText et_confirm_password;
    @BindView(R.id.tv_username)
    TextView tvUsername;
    @BindView(R.id.iv_action_1)
    ImageView ivAction1;
    @BindView(R.id.row_old_email)
    TableRow row_old_email;
    @BindView(R.id.row_new_email)
    TableRow row_new_email;
    @BindView(R.id.row_old_pwd)
    TableRow row_old_pwd;
    @BindView(R.id.row_new_pwd)
    TableRow row_new_pwd;
    @BindView(R.id.row_confirm_pwd)
    TableRow row_confirm_pwd;
    @BindView(R.id.tv_title_exit)
    TextView tv_title_exit;


    @Override
    int getLayoutId() {
        return R.layout.activity_user_edit_content;
    }

    private UserEditPresenter userEditPresenter;
    private UIHelper uiHelper;
    private Activity activity;
    /**
     * Mode taken from the launching intent; any value other than 0 or 1 leaves every row visible
     * and skips the checks specific to each mode.
     */
    private int type;
    /**
     * Kept as fields because editUserSuccess runs later, after the presenter answers, and needs
     * the values captured at save time.
     */
    String newPwd;
    String alias;
    String new_email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        ivAction1.setVisibility(View.VISIBLE);
        ivAction1.setImageResource(R.drawable.ic_exit);
        tv_title_exit.setVisibility(View.VISIBLE);
        tv_title_exit.setText(R.string.main_tab_user);
        // Defaults to 0, the password mode, when the extra is missing.
        type = getIntent().getIntExtra("type", 0);

        activity = this;
        uiHelper = UIHelper.attachToActivity(activity);
        userEditPresenter = new UserEditPresenter(UserEditContentActivity.this);
        // Fields are filled only when a user is cached; otherwise they stay empty.
        if(AuthManager.getInstance().getUser() != null){
            tvUsername.setText(AuthManager.getInstance().getUser().getName());
            etAlias.setText(AuthManager.getInstance().getUser().getAlias());
            et_old_email.setText(AuthManager.getInstance().getUser().getEmail());
        }

        if(type == 0){
            row_old_email.setVisibility(View.GONE);
            row_new_email.setVisibility(View.GONE);
            tvTitle.setText(R.string.user_set_pwd);
            // In password mode the alias cannot be edited, so save sends the current alias back
            // unchanged.
            etAlias.setEnabled(false);

        }else if (type == 1){
            row_old_pwd.setVisibility(View.GONE);
            row_new_pwd.setVisibility(View.GONE);
            row_confirm_pwd.setVisibility(View.GONE);
            tvTitle.setText(R.string.user_set_email);
        }
    }

    @OnClick({R.id.iv_action_1, R.id.btn_reset, R.id.btn_save,R.id.tv_title_exit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_save:
                String oldPwd = et_old_password.getText().toString();
                newPwd = et_new_password.getText().toString();
                String confirmPwd = et_confirm_password.getText().toString();
                alias = etAlias.getText().toString();

                new_email = et_new_email.getText().toString().replace(" ", "");
                String old_email = et_old_email.getText().toString().replace(" ", "");

                   // Email checks apply only in mode 1, and an empty new email passes here because
                   // it is replaced below by the current one. Each failed check shows a toast and
                   // breaks out of the switch, so nothing is sent.
                   if(type == 1 && !TextUtils.isEmpty(new_email) && !RegexValidateUtil.checkEmail(new_email)){
                       Utils.toast(R.string.register_message_enter_email_format_error);
                       break;
                   }else if((type == 1 && !TextUtils.isEmpty(old_email)) && !RegexValidateUtil.checkEmail(old_email)){
                Utils.toast(R.string.register_message_enter_email_format_error);
                break;
            }
            // Password checks run in mode 0 only, in this order: old present, new present, new
            // length 6 to 16 inclusive (5 characters fails, 16 passes), confirmation equal to new.
            if(TextUtils.isEmpty(oldPwd) && type == 0){
                Utils.toast(R.string.user_edit_toast_no_old_pwd);
                break;
            }else if (TextUtils.isEmpty(newPwd) && type == 0){
                Utils.toast(R.string.user_edit_toast_no_new_pwd);
                break;
            }else if (type == 0 && (newPwd.length() < 6 || newPwd.length() > 16)){
                Utils.toast(R.string.register_message_enter_password_length);
                break;
            }else if(type == 0 && !confirmPwd.equals(newPwd)){
                Utils.toast(R.string.user_edit_toast_pwd_twice_error);
                break;
            }
            // Runs in both modes, so a password save also carries the current email. This needs a
            // cached user, since getUser() is used without a check.
            if(TextUtils.isEmpty(new_email)){
                new_email = AuthManager.getInstance().getUser().getEmail();
            }
                // In email mode the hidden password fields are still read and passed as they
                // stand.
                userEditPresenter.editUserInfo(oldPwd,newPwd, alias,new_email);
                break;
            case R.id.btn_reset:
                // Password mode clears all three password fields. Any other mode clears the new
                // email, restores the stored alias and moves focus to the email field.
                if (type == 0){
                    et_old_password.setText("");
                    et_new_password.setText("");
                    et_confirm_password.setText("");
                }else{
                    et_new_email.setText("");
                    etAlias.setText(AuthManager.getInstance().getUser().getAlias());
                    et_new_email.requestFocus();
                }
                break;
            case R.id.iv_action_1:
                finish();
                break;
            case R.id.tv_title_exit:
                finish();
                break;
        }
    }


    @Override
    public void editUserStarted() {
        uiHelper.showProgress();
    }

    @Override
    public void editUserSuccess() {
        uiHelper.hideProgress();
        if(type == 0){
            // Password mode stores the new password locally. Email mode updates the cached user's
            // email, which becomes the fallback email when the field is left blank next time.
            new GlobalSharedPreference().setPassword(newPwd);
        }else if (type == 1){
            AuthManager.getInstance().getUser().setEmail(new_email);
        }
        // The alias is updated in every mode, including password mode, where it could not be
        // edited.
        AuthManager.getInstance().getUser().setAlias(alias);
        Utils.toast(R.string.user_edit_toast_edit_success);
        finish();
    }

    @Override
    public void editUserFailed(Throwable e) {
        uiHelper.hideProgress();
        // Code 1 from EditUserException is shown as a wrong old password. Any other code or
        // exception type gets the generic failure toast.
        if(e instanceof EditUserException){
            EditUserException editUserException = (EditUserException)e;
            if(editUserException.getCode() == 1){
                Utils.toast(R.string.user_edit_toast_old_pwd_error);
            }else {
                Utils.toast(R.string.user_edit_toast_edit_failed);
            }
        }else {
            Utils.toast(R.string.user_edit_toast_edit_failed);
        }
    }

    /**
     * Starts the screen in the given mode, 0 for password or 1 for email.
     */
    public static void launch(Context context, int type){
        Intent intent = new Intent(context, UserEditContentActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

}
