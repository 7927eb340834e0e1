/*
 * Runs the login screen. It validates the typed name and password, hands them to LoginPresenter,
 * and answers the presenter's ILoginView callbacks with the dark progress dialog and an error
 * line. Saved accounts are read from GlobalSharedPreference as a JSON list. They feed the name
 * field's suggestions and fill in the password when one is picked. On success the account is
 * saved, the login flag is set, and MainActivity replaces this screen.
 */
package com.norverio.esolar.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norverio.esolar.R;
import com.norverio.esolar.helper.UIHelper;
import com.norverio.esolar.model.LoginAccount;
import com.norverio.esolar.sharedpreference.GlobalSharedPreference;
import com.norverio.esolar.ui.presenter.LoginPresenter;
import com.norverio.esolar.ui.view.ILoginView;
import com.norverio.esolar.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * Login with user name and password. The saved accounts are offered while the name is typed; with
 * remember-password the last account is filled in on the next start. A successful login marks the
 * app as used ("isLogined") and opens MainActivity.
 */
public class LoginActivity extends BaseActivity implements ILoginView {

    @BindView(R.id.et_username)
    AutoCompleteTextView etUsername;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.cb_remember_pwd)
    CheckBox cbRememberPwd;
    @BindView(R.id.tv_login_error)
    TextView tvLoginError;

    /**
     * Created in initViews and told of the activity's end in onDestroy.
     */
    private LoginPresenter loginPresenter;
    private GlobalSharedPreference globalSharedPreference;
    private UIHelper uiHelper;
    /**
     * Starts empty, so the loops below still work when nothing was saved; it is replaced by the
     * parsed list when one exists.
     */
    private List<LoginAccount> loginAccounts = new ArrayList<>();

    @Override
    int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        loginPresenter = new LoginPresenter(this);
        uiHelper = UIHelper.attachToActivity(this);
        com.norverio.esolar.manager.GlobalDataManager.getInstance().getAppVersion(this);
        globalSharedPreference = new GlobalSharedPreference();
        // The checkbox mirrors the stored flag; the flag is written again only by a login click
        // that passes validation.
        cbRememberPwd.setChecked(globalSharedPreference.isRememberPwd());
        if (globalSharedPreference.isRememberPwd()) {
            etUsername.setText(globalSharedPreference.getUsername());
            etPassword.setText(globalSharedPreference.getPassword());
        }
        // Gson returns null when the stored text is null, hence the check below; text that is not
        // valid JSON makes fromJson throw instead.
        List<LoginAccount> saved = new Gson().fromJson(globalSharedPreference.getAccounts(),
                new TypeToken<ArrayList<LoginAccount>>() {
                }.getType());
        if (saved != null) {
            loginAccounts = saved;
        }
        // Names keep the list order, and an account name stored twice appears twice in the
        // suggestions.
        List<String> names = new ArrayList<>();
        for (LoginAccount loginAccount : loginAccounts) {
            names.add(loginAccount.getAccount());
        }
        etUsername.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, names));
    }

    @Override
    protected void setListeners() {
        etUsername.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter filters as the user types, so the position refers to the filtered
                // list, not loginAccounts. The clicked name is read back and matched instead.
                String name = (String) parent.getItemAtPosition(position);
                // The loop does not stop at the first match, so with duplicate names the last
                // matching account's password wins.
                for (LoginAccount loginAccount : loginAccounts) {
                    if (loginAccount.getAccount().equals(name)) {
                        etPassword.setText(loginAccount.getPassword());
                    }
                }
            }
        });
    }

    @OnClick(R.id.btn_login)
    void onLoginClick() {
        // Only the name is trimmed; spaces in the password are kept as part of it.
        String username = etUsername.getText().toString().trim();
        String password = etPassword.getText().toString();
        // Clears the error from a previous attempt before validating again.
        tvLoginError.setVisibility(View.GONE);
        if (TextUtils.isEmpty(username)) {
            Utils.toast(R.string.input_account);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            Utils.toast(R.string.input_password);
            return;
        }
        // Saved before the request, so the choice holds whether or not this login succeeds.
        globalSharedPreference.setRememberPwd(cbRememberPwd.isChecked());
        loginPresenter.login(username, password);
    }

    @OnClick(R.id.tv_register)
    void onRegisterClick() {
        RegisterStationActivity.launch(this, RegisterStationActivity.ACTION_FAST_REGISTER);
    }

    @OnClick(R.id.tv_forget_password)
    void onForgetPasswordClick() {
        startActivity(new Intent(this, ForgetPasswordActivity.class));
    }

    @Override
    public void loginStarted() {
        // Shown for each attempt; loginFailed and loginSuccess both hide it, so every attempt has
        // to end in one of them.
        uiHelper.showDarkProgress();
    }

    @Override
    public void loginFailed(String message) {
        uiHelper.hideDarkProgress();
        // The portal refuses with a numeric error code; a call that got no answer hands on its exception.
        tvLoginError.setText(TextUtils.isDigitsOnly(message) ? R.string.login_failed_refused : R.string.login_failed_no_answer);
        tvLoginError.setVisibility(View.VISIBLE);
    }

    @Override
    public void loginSuccess() {
        uiHelper.hideDarkProgress();
        // The name and password are read from the fields again, trimmed the same way as on the
        // click, rather than taken from the login call.
        loginPresenter.saveAccount(etUsername.getText().toString().trim(), etPassword.getText().toString());
        globalSharedPreference.setIsLogin(true);
        startActivity(new Intent(this, MainActivity.class));
        // finish removes the login screen from the back stack, so pressing back in MainActivity
        // does not return here.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        loginPresenter.onDestroy();
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }
}
