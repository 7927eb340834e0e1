package com.norverio.esolar.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.norverio.esolar.manager.ActivityManager;

import butterknife.ButterKnife;

/**
 * Sets the layout from getLayoutId, binds the @BindView fields, then calls initViews and
 * setListeners. The activity in front is reported to ActivityManager.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Context mContext;
    /**
     * Created along with the activity on the main thread, so posted work runs on that thread.
     */
    protected Handler mHandler = new Handler();

    abstract int getLayoutId();

    protected void initViews(Bundle savedInstanceState) {
    }

    protected void setListeners() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Also set here, so the activity counts as current even before its first resume.
        ActivityManager.getInstance().setCurrentActivity(this);
        // The layout must be set before ButterKnife binds. Binding must happen before initViews,
        // which uses the bound views.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initViews(savedInstanceState);
        setListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityManager.getInstance().setCurrentActivity(this);
    }
}
