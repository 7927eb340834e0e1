/*
 * mContext is set in onAttach, so it is ready before onCreateView runs. initView and setListener
 * run inside onCreateView after binding, so bound views can be used in both. Subclasses must
 * supply a layout and may override either hook.
 */
package com.norverio.esolar.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * Inflates getLayoutId into mRootView, binds the @BindView fields, then calls initView and
 * setListener.
 */
public abstract class BaseFragment extends Fragment {

    protected Context mContext;
    protected View mRootView;
    /**
     * Created without a looper, so it uses the looper of the thread that constructs the fragment.
     */
    protected Handler mHandler = new Handler();

    abstract int getLayoutId();

    void initView(Bundle savedInstanceState) {
    }

    void setListener() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        mRootView = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, mRootView);
        initView(savedInstanceState);
        setListener();
        return mRootView;
    }
}
