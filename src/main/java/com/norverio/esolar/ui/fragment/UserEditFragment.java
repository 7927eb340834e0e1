/*
 * Shows the signed-in user's name, alias and email in an edit form, checks the input and hands a
 * password, alias or email change to UserEditPresenter, which reports back through the editUser
 * callbacks. Separately, initView asks GetImagePicUrlPresent for dealer advertisement URLs. Its
 * success or failure callback calls showPics, which fills a ViewPager with one inflated page per
 * URL, or per built-in drawable when the request failed. A single-thread scheduler then advances
 * currentItem every five seconds and posts message 12 to a Handler that turns the page. The
 * scheduler is shut down when a new slideshow starts and in onDestroy.
 */
package com.norverio.esolar.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norverio.esolar.CustomViewPager;
import com.norverio.esolar.R;
import com.norverio.esolar.expcetion.EditUserException;
import com.norverio.esolar.helper.UIHelper;
import com.norverio.esolar.manager.AuthManager;
import com.norverio.esolar.ui.adapter.CustomPicAdapter;
import com.norverio.esolar.ui.presenter.GetImagePicUrlPresent;
import com.norverio.esolar.ui.presenter.UserEditPresenter;
import com.norverio.esolar.ui.view.IImageUrlsView;
import com.norverio.esolar.ui.view.IUserEditView;
import com.norverio.esolar.utils.CustomScrooler;
import com.norverio.esolar.utils.RegexValidateUtil;
import com.norverio.esolar.utils.Utils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 用户信息编辑界面
 */
public class UserEditFragment extends BaseFragment implements IUserEditView, IImageUrlsView {

    @BindView(R.id.tv_username)
    TextView tvUsername;
    @BindView(R.id.et_old_password)
    EditText etOldPassword;
    @BindView(R.id.et_new_password)
    EditText etNewPassword;
    @BindView(R.id.et_alias)
    EditText etAlias;
    @BindView(R.id.et_email)
    EditText etEmail;

    private UserEditPresenter userEditPresenter;
    private UIHelper uiHelper;

    @BindView(R.id.viewpager_edit)
    ViewPager view_pager;
    @BindView(R.id.tv_title_viewpager)
    TextView tv_title;
    @BindView(R.id.indicator_edit_frag)
    RelativeLayout llPointGroup;

    private ScheduledExecutorService scheduledExecutorService;

    private CustomPicAdapter MyViewPagerAdpter;

    private List<View> viewList;
    private View item;
    private LayoutInflater inflater;
    private Activity activity;

    /**
     * Index of the page being shown. It is written by SlideShowTask on the scheduler thread and
     * read by the Handler when it moves the pager.
     */
    private int currentItem = 0;
    boolean isAutoPlay = true;
    @BindView(R.id.select_point_edit_frag)
    View mSelectPointView;

    private GetImagePicUrlPresent getImagePicUrlPresent;
    /**
     * Locale-dependent drawable ids, filled in initView and passed to the adapter together with
     * any fetched URLs.
     */
    private List<Integer> dealerPics = new ArrayList<Integer>();

    @Override
    int getLayoutId() {
        return R.layout.fragment_user_edit;
    }

    @Override
    void initView(Bundle savedInstanceState) {
        // 加载基本用户信息，用户名，可能邮箱，昵称
        if (AuthManager.getInstance().getUser() != null) {
            tvUsername.setText(AuthManager.getInstance().getUser().getName());
            etAlias.setText(AuthManager.getInstance().getUser().getAlias());
            etEmail.setText(AuthManager.getInstance().getUser().getEmail());
        }

        activity = getActivity();
        uiHelper = UIHelper.attachToActivity(activity);
        userEditPresenter = new UserEditPresenter(this);

        viewList = new ArrayList<>();

        inflater = LayoutInflater.from(activity);

        // Picks the Chinese-language variants of the three dealer images when the environment is
        // Chinese.
        if (Utils.isChineseEnv()) {
            dealerPics.add(R.drawable.img_dealer_01_zn);
            dealerPics.add(R.drawable.img_dealer_02_zn);
            dealerPics.add(R.drawable.img_dealer_03_zn);
        } else {
            dealerPics.add(R.drawable.img_dealer_01);
            dealerPics.add(R.drawable.img_dealer_02);
            dealerPics.add(R.drawable.img_dealer_03);
        }
        getImagePicUrlPresent = new GetImagePicUrlPresent(this);
        // The result arrives through getDealerADUrlsSuccess or getUrlsListFailed, and both of them
        // call showPics.
        getImagePicUrlPresent.getDealerADPicUrlsList("url");

    }

    private int pWidth;


    private void startPlay() {
        // A slideshow from pictures shown earlier is stopped, so only one runs.
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdown();
        }
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        // The first tick comes after 1 second and later ticks every 5 seconds. Each tick runs
        // SlideShowTask on the executor's background thread, not on the UI thread.
        scheduledExecutorService.scheduleAtFixedRate(new SlideShowTask(), 1, 5, TimeUnit.SECONDS);
    }

    /**
     * Applies currentItem to the pager when SlideShowTask posts message 12, so the page change
     * runs on this handler's thread instead of on the scheduler thread. Other message codes are
     * ignored.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 12:
                    view_pager.setCurrentItem(currentItem);
                    break;
            }
        }

    };

    /**
     * The ViewPager's reflected mScroller field and the replacement scroller that showPics
     * installs once.
     */
    CustomScrooler mScroller;
    Field mField;

    @OnClick({R.id.btn_save, R.id.btn_reset})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_save:
                String oldPwd = etOldPassword.getText().toString();//密码
                String newPwd = etNewPassword.getText().toString();//密码
                String alias = etAlias.getText().toString();//昵称
                String email = etEmail.getText().toString();//邮箱

                // Email is optional. Only a non-empty value is checked for format, so a blank
                // email goes on to the password check.
                if (!TextUtils.isEmpty(email) && !RegexValidateUtil.checkEmail(email)) {//非空时判断
                    Utils.toast(R.string.register_message_enter_email_format_error);
                    break;
                }
                // The old password is required, but the new password and alias may be empty and
                // are passed to the presenter exactly as typed.
                if (TextUtils.isEmpty(oldPwd)) {
                    Utils.toast(R.string.user_edit_toast_no_old_pwd);
                    break;
                }

                userEditPresenter.editUserInfo(oldPwd, newPwd, alias, email);

                break;
            case R.id.btn_reset:
                // Reset only clears the four inputs and sends nothing. The username label is left
                // as it is.
                etOldPassword.setText("");
                etNewPassword.setText("");
                etAlias.setText("");
                etEmail.setText("");
                break;
        }

    }


    /**
     * A null urls list marks the failure path, where the page count comes from the drawable list
     * instead. For example, three fetched URLs give three pages, and a failure with three
     * drawables also gives three.
     */
    private void showPics(List<String> urls, List<Integer> pics) {

        if (urls != null) {
            for (int i = 0; i < urls.size(); i++) {
                item = inflater.inflate(R.layout.item, null);
                viewList.add(item);
            }

            MyViewPagerAdpter = new CustomPicAdapter(getActivity(), viewList, urls, pics, 1);
            view_pager.setAdapter(MyViewPagerAdpter);
            // The page-change listener is given the page count and the indicator views, so the dot
            // indicator tracks the same number of pages as the adapter.
            view_pager.setOnPageChangeListener(new CustomViewPager(view_pager, isAutoPlay, currentItem, null, mSelectPointView, llPointGroup, urls.size(), null));
        } else {
            for (int i = 0; i < pics.size(); i++) {
                item = inflater.inflate(R.layout.item, null);
                viewList.add(item);
            }

            MyViewPagerAdpter = new CustomPicAdapter(getActivity(), viewList, urls, pics, 1);
            view_pager.setAdapter(MyViewPagerAdpter);
            view_pager.setOnPageChangeListener(new CustomViewPager(view_pager, isAutoPlay, currentItem, null, mSelectPointView, llPointGroup, pics.size(), null));
        }


        // The scroller is swapped only once, because mField stays set after the first call.
        if (mField == null) {
            try {

                mField = ViewPager.class.getDeclaredField("mScroller");
                mField.setAccessible(true);
                //mScroller是ViewPager的属性，这里通过反射取得该属性
                mScroller = new CustomScrooler(view_pager.getContext(), new AccelerateInterpolator());
                // Replaces ViewPager's private mScroller with a CustomScrooler that uses an
                // accelerating interpolator. Any reflection exception is printed, and the default
                // scroller is left in place.
                mField.set(view_pager, mScroller);
                //mScroller属性赋值为自定义的Scroller

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        view_pager.setCurrentItem(currentItem);

        // Makes each page slide take 600 ms.
        mScroller.setmDuration(600);//设置滚动的速度


        // isAutoPlay starts out true, so every call to showPics restarts the five-second
        // slideshow.
        if (isAutoPlay)
            startPlay();


    }


    @Override
    public void editUserStarted() {
        uiHelper.showProgress();
    }

    @Override
    public void editUserSuccess() {
        uiHelper.hideProgress();
        Utils.toast(R.string.user_edit_toast_edit_success);
    }

    @Override
    public void editUserFailed(Throwable throwable) {
        uiHelper.hideProgress();
        if (throwable instanceof EditUserException) {
            EditUserException exception = (EditUserException) throwable;
            // Error code 1 is reported as a wrong old password. Any other code, and any other kind
            // of throwable, gets the generic failure toast.
            if (exception.getCode() == 1) {
                Utils.toast(R.string.user_edit_toast_old_pwd_error);
            } else {
                Utils.toast(R.string.user_edit_toast_edit_failed);
            }
        } else {
            Utils.toast(R.string.user_edit_toast_edit_failed);
        }
    }

    @Override
    public void getUrlsListStart() {
        Log.d("", "==>>EditUserFragment getUrlsListStart");
    }

    @Override
    public void getSplashUrlsSuccess(List<String> urls, boolean isSaved) {
        Log.d("", "==>>EditUserFragment getSplashUrlsSuccess:" + urls);
    }

    @Override
    public void getLoginUrlsSuccess(List<String> urls) {
        Log.d("", "==>>EditUserFragment getLoginUrlsSuccess:" + urls);
    }

    @Override
    public void getDealerADUrlsSuccess(List<String> urls) {
        Log.d("", "==>>EditUserFragment getDealerADUrlsSuccess:" + urls);
        // Fetched URLs are shown together with the locale drawables.
        showPics(urls, dealerPics);
    }

    @Override
    public void getUrlsListFailed(Throwable e) {
        Log.d("", "==>>EditUserFragment getUrlsListFailed:" + e.toString());
        // Passing null urls forces the drawable-only branch of showPics.
        showPics(null, dealerPics);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the scheduler so that no further page-turn messages are posted after the fragment
        // is destroyed.
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdown();
        }
    }

    private class SlideShowTask implements Runnable {

        @Override
        public void run() {
            synchronized (view_pager) {
                // Wraps around with a modulo, so with three pages the index runs 0, 1, 2, 0. The
                // lock is held on view_pager, while the Handler reads currentItem without it.
                currentItem = (currentItem + 1) % viewList.size();
                handler.sendEmptyMessage(12);
            }
        }
    }


}
