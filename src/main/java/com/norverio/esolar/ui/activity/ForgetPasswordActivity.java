/*
 * Resets a forgotten password. Username, email, phone and a new password are checked on screen,
 * then sent to the server on an IO thread with RxJava, and the numeric result comes back on the
 * main thread as a toast. Checks stop at the first failure, and each failure has its own message.
 * A progress dialog covers the request. The subscription is kept so that onDestroy can stop a
 * request that is still running.
 */
package com.norverio.esolar.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norverio.esolar.AppContext;
import com.norverio.esolar.R;
import com.norverio.esolar.api_json.JsonHttpClient;
import com.norverio.esolar.api_json.Response.ResetPasswordResponse;
import com.norverio.esolar.utils.L;
import com.norverio.esolar.utils.RegexValidateUtil;
import com.norverio.esolar.utils.Utils;
import com.norverio.esolar.widget.DarkProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.concurrent.Callable;

import retrofit2.Call;
import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ForgetPasswordActivity extends BaseActivity {
    @BindView(R.id.et_username)
    EditText etUsername;
    @BindView(R.id.et_email)
    EditText etEmail;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_password_new)
    EditText etPasswordNew;
    @BindView(R.id.et_password_confirm)
    EditText etPasswordConfirm;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.iv_action_1)
    ImageView ivAction1;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Created on the first valid submit and reused on later ones.
     */
    private DarkProgressDialog darkProgressDialog;
    /**
     * Holds the latest request so that onDestroy can unsubscribe it.
     */
    private Subscription subscription;

    @Override
    int getLayoutId() {
        return R.layout.activity_forget_password;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The exit icon and the cancel button both go back through onBackPressed.
        ivAction1.setImageResource(R.drawable.ic_exit);
        tvTitle.setText(R.string.forget_password_title);
        ivAction1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A reset still under way no longer reports to this screen.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The home button goes back, but the item is still passed to the superclass.
        if (itemId == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.btn_sure)
    public void onClick() {
        // The checks run in the order the fields appear on screen. A password must be 6 to 16
        // characters inclusive, so 5 characters fail and 16 pass.
        if (TextUtils.isEmpty(etUsername.getText())) {
            Utils.toast(R.string.input_account);
        } else if (TextUtils.isEmpty(etEmail.getText())) {
            Utils.toast(R.string.input_email);
        } else if (!RegexValidateUtil.checkEmail(etEmail.getText().toString())) {
            Utils.toast(R.string.register_message_enter_email_format_error);
        } else if (TextUtils.isEmpty(etPhone.getText())) {
            Utils.toast(R.string.input_phone);
        } else if (TextUtils.isEmpty(etPasswordNew.getText())) {
            Utils.toast(R.string.input_password);
        } else if (etPasswordNew.getText().toString().length() < 6 || etPasswordNew.getText().toString().length() > 16) {
            Utils.toast(R.string.password_hint);
        } else if (TextUtils.isEmpty(etPasswordConfirm.getText())) {
            Utils.toast(R.string.input_confirm_password);
        } else if (!etPasswordNew.getText().toString().equals(etPasswordConfirm.getText().toString())) {
            Utils.toast(R.string.new_password_not_same);
        } else {
            if (darkProgressDialog == null) {
                darkProgressDialog = new DarkProgressDialog(ForgetPasswordActivity.this);
            }
            darkProgressDialog.show();
            // The fields are read here, on the main thread, as the checks above saw them.
            final String confirm_password = etPasswordConfirm.getText().toString();
            final String username = etUsername.getText().toString();
            final String new_password = etPasswordNew.getText().toString();
            final String curr_email = etEmail.getText().toString();
            final String curr_phone = etPhone.getText().toString();
            subscription = Observable.fromCallable(new Callable<Integer>() {
                @Override
                public Integer call() throws Exception {
                    // The call is built and run synchronously inside the callable, so it blocks
                    // only the IO thread picked by subscribeOn.
                    Call<ResetPasswordResponse> call = JsonHttpClient.getInstence().getJsonApiService().resetPassword(confirm_password, curr_email, new_password, username, curr_phone);
                    //统计代码
                    MobclickAgent.onEvent(AppContext.getInstance(), "ResetPassword");
                    // A network failure throws here and ends in onError with the generic failure
                    // toast.
                    Response<ResetPasswordResponse> response = call.execute();
                    // Retrofit's body() is null for an unsuccessful HTTP response. That makes this
                    // line throw, which also goes to onError.
                    return response.body().getResponeData();
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Integer>() {
                        @Override
                        public void onCompleted() {
                            // onCompleted runs after onNext, which has normally closed the dialog
                            // already, so the dismiss is guarded.
                            if (darkProgressDialog != null && darkProgressDialog.isShowing()) {
                                darkProgressDialog.dismiss();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Every failure is logged and shown with the same toast, whatever its
                            // cause.
                            L.e(e);
                            if (darkProgressDialog != null && darkProgressDialog.isShowing()) {
                                darkProgressDialog.dismiss();
                            }
                            Utils.toast(R.string.reset_password_failed);
                        }

                        @Override
                        public void onNext(Integer result) {
                            // Result codes: 0 means success and closes the screen, 1 means a wrong
                            // username, 2 means the email and phone don't match, 3 means the
                            // passwords differ, and any other value gives the generic failure
                            // message.
                            switch (result) {
                                case 0:
                                    Utils.toast(R.string.reset_password_success);
                                    finish();
                                    break;
                                case 1:
                                    Utils.toast(R.string.username_is_wrong);
                                    break;
                                case 2:
                                    Utils.toast(R.string.email_phone_not_match);
                                    break;
                                case 3:
                                    Utils.toast(R.string.new_password_not_same);
                                    break;
                                default:
                                    Utils.toast(R.string.reset_password_failed);
                                    break;
                            }
                            // The dialog is dismissed after the toast, even when code 0 has
                            // already called finish.
                            if (darkProgressDialog != null && darkProgressDialog.isShowing()) {
                                darkProgressDialog.dismiss();
                            }
                        }
                    });
        }

    }
}
