/*
 * Builds the start pager with one inflated page per picture. The page count is the number of URLs
 * passed to launch, or the number of bundled drawables when the list is null or empty. The adapter
 * and the page listener get the same count. The start button opens the login screen and closes
 * this one.
 */
package com.norverio.esolar.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.norverio.esolar.R;
import com.norverio.esolar.ui.adapter.ShowPicAdapter;
import com.norverio.esolar.ui.adapter.ShowPicVPagerListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * The start pages: the pictures whose URLs WelComeActivity got from the portal, or the bundled ones
 * when there are none. The start button on the last page opens the login screen.
 */
public class SplashActivity extends BaseActivity {

    /**
     * Intent extra key for the picture URL list.
     */
    private static final String URLS = "URLS";

    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.btn_start_experience)
    Button btnStartExperience;

    private final List<Integer> picFromRes = Arrays.asList(R.drawable.splash_page_1,
            R.drawable.splash_page_2, R.drawable.splash_page_3);

    @Override
    int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ArrayList<String> urls = getIntent().getStringArrayListExtra(URLS);
        // For example, five URLs give five pages, while a null or empty list gives the three
        // bundled pages.
        int size = urls != null && urls.size() > 0 ? urls.size() : picFromRes.size();
        List<View> pages = new ArrayList<>();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < size; i++) {
            // attachToRoot is false because the adapter adds each page to the pager itself.
            pages.add(inflater.inflate(R.layout.item, viewPager, false));
        }
        viewPager.setAdapter(new ShowPicAdapter(this, pages, urls, picFromRes, 0));
        ShowPicVPagerListener pagerListener = new ShowPicVPagerListener(viewPager, btnStartExperience, size);
        viewPager.addOnPageChangeListener(pagerListener);
        // ViewPager does not report the initial page to a newly added listener, so it is called by
        // hand for page 0.
        pagerListener.onPageSelected(viewPager.getCurrentItem());
    }

    @OnClick(R.id.btn_start_experience)
    void onStartClick() {
        LoginActivity.launch(this);
        // Finishing removes this screen from the back stack, so Back on the login screen does not
        // return here.
        finish();
    }

    public static void launch(Context context, ArrayList<String> urls) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.putStringArrayListExtra(URLS, urls);
        context.startActivity(intent);
    }
}
