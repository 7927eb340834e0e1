/*
 * Shows the signed-in user's name and alias and offers entries that open UserEditContentActivity
 * in mode 0 (password) or mode 1 (email). In demo mode those entries show a toast instead. For
 * every package except com.akcome.esolar it also shows a Banner: the banner starts at once with
 * the built-in dealer drawables, then dealer ad URLs are requested, and the success or failure
 * callback restarts it through showPics. Name and alias are set in initView and again in onStart
 * each time the fragment starts.
 */
package com.norverio.esolar.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norverio.esolar.R;
import com.norverio.esolar.manager.AuthManager;
import com.norverio.esolar.ui.activity.UserEditContentActivity;
import com.norverio.esolar.ui.banner.Banner;
import com.norverio.esolar.ui.banner.listener.OnBannerListener;
import com.norverio.esolar.ui.banner.loader.GlideImageLoader;
import com.norverio.esolar.ui.presenter.GetImagePicUrlPresent;
import com.norverio.esolar.ui.view.IImageUrlsView;
import com.norverio.esolar.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

/**
 * 用户信息编辑界面
 */
public class UserEdit_New_Fragment extends BaseFragment implements IImageUrlsView, OnBannerListener {

    private Activity activity;
    private GetImagePicUrlPresent getImagePicUrlPresent;

    private LayoutInflater inflater;
    private List<View> viewList;

    /**
     * Same images as the older edit screen, but in the order 02, 01, 03. They are used as the
     * first banner content and as the fallback.
     */
    private List<Integer> dealerPics = new ArrayList<Integer>();

    private ScheduledExecutorService scheduledExecutorService;

    @BindView(R.id.tv_user_name)
    TextView tv_user_name;
    @BindView(R.id.tv_user_alias)
    TextView tv_user_alias;

    @BindView(R.id.layout_reset_pwd)//修改密码
            LinearLayout layout_reset_pwd;
    @BindView(R.id.layout_set_email)//设置邮箱
            LinearLayout layout_set_email;
    @BindView(R.id.layout_user_feedback)//用户反馈
            LinearLayout layout_user_feedback;
    @BindView(R.id.banner)
    Banner banner;

    @Override
    int getLayoutId() {
        return R.layout.fragment_user_edit_new;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onStart() {
        super.onStart();
        // When no user is logged in, both labels show an empty string.
        tv_user_name.setText(AuthManager.getInstance().getUser() == null ? "" : AuthManager.getInstance().getUser().getName());
        tv_user_alias.setText(AuthManager.getInstance().getUser() == null ? "" : AuthManager.getInstance().getUser().getAlias());

    }

    @Override
    void initView(Bundle savedInstanceState) {
        activity = getActivity();

        viewList = new ArrayList<>();

        inflater = LayoutInflater.from(activity);

        // 加载基本用户信息，用户名，昵称
        tv_user_name.setText(AuthManager.getInstance().getUser() == null ? "" : AuthManager.getInstance().getUser().getName());
        tv_user_alias.setText(AuthManager.getInstance().getUser() == null ? "" : AuthManager.getInstance().getUser().getAlias());

        if (Utils.isChineseEnv()) {
            dealerPics.add(R.drawable.img_dealer_02_zn);
            dealerPics.add(R.drawable.img_dealer_01_zn);
            dealerPics.add(R.drawable.img_dealer_03_zn);
        } else {
            dealerPics.add(R.drawable.img_dealer_02);
            dealerPics.add(R.drawable.img_dealer_01);
            dealerPics.add(R.drawable.img_dealer_03);
        }
        // The banner and the URL request are skipped entirely for the com.akcome.esolar package,
        // so the banner keeps its layout visibility there.
        if (!mContext.getPackageName().equals("com.akcome.esolar")) {
            banner.setVisibility(View.VISIBLE);
            getImagePicUrlPresent = new GetImagePicUrlPresent(this);
            getImagePicUrlPresent.getDealerADPicUrlsList("url");

            // Starts the banner with the drawables right away, so something is shown before the
            // URL callback arrives.
            startShowViews();
        }

    }


    private void startShowViews() {
        banner.setIndicatorGravity(7);
        //设置图片切换时间间隔
        banner.setDelayTime(5000);
        // The drawable list is used both as the images and as the loader's own list.
        banner
                .setImages(dealerPics)
                .setImageLoader(new GlideImageLoader(dealerPics))
                .setOnBannerListener(this)
                .start();
    }

    @OnClick({R.id.layout_reset_pwd, R.id.layout_set_email, R.id.layout_user_feedback})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.layout_reset_pwd://修改密码
                if (Utils.isDemo()) {
                    Utils.toast(R.string.do_not_edit);
                } else {
                    // Mode 0 opens the password editor. Mode 1 below opens the email editor.
                    UserEditContentActivity.launch(getActivity(), 0);
                }
                break;
            case R.id.layout_set_email://设置邮箱
                if (Utils.isDemo()) {
                    Utils.toast(R.string.do_not_edit);
                } else {
                    UserEditContentActivity.launch(getActivity(), 1);
                }

                break;
            // Feedback is bound for clicks but does nothing.
            case R.id.layout_user_feedback://用户反馈
                break;

        }

    }

    /**
     * Banner clicks have no effect.
     */
    @Override
    public void OnBannerClick(int position) {

    }


    private void showPics(List<String> urls, List<Integer> pics) {

        // An empty URL list is treated like a failed request and falls back to the drawables.
        if (urls != null && urls.size() > 0) {
            List<String> endUrls = new ArrayList<>();
            for (int i = 0; i < urls.size(); i++) {
                // Strips every double-quote character from each URL, so a value that arrives
                // wrapped in quotes, such as "a.png" with its quotes, becomes a.png.
                endUrls.add(urls.get(i).replace("\"", ""));
            }
            banner.
                    setImages(endUrls)
                    .setImageLoader(new GlideImageLoader(pics))
                    .setOnBannerListener(this)
                    .start();
        } else {
            // This uses the dealerPics field rather than the pics parameter, which both callers
            // pass the same list for.
            banner.
                    setImages(dealerPics)
                    .setImageLoader(new GlideImageLoader(pics))
                    .setOnBannerListener(this)
                    .start();
        }

    }

    @Override
    public void getUrlsListStart() {
        Log.d("", "==>>EditUser_New getUrlsListStart");
    }


    @Override
    public void getSplashUrlsSuccess(List<String> urls, boolean isSaved) {
        Log.d("", "==>>EditUser_New getSplashUrlsSuccess:" + urls);
    }

    @Override
    public void getLoginUrlsSuccess(List<String> urls) {
        Log.d("", "==>>EditUser_New getLoginUrlsSuccess:" + urls);
    }

    @Override
    public void getDealerADUrlsSuccess(List urls) {
        Log.d("", "==>>EditUser_New getDealerADUrlsSuccess:" + urls);
        showPics(urls, dealerPics);
    }

    @Override
    public void getUrlsListFailed(Throwable e) {
        Log.d("", "==>>EditUser_New getUrlsListFailed:" + e.toString());
        showPics(null, dealerPics);

    }


}
