/*
 * Displays a web page in a ProgressWebView under a title bar. newInstance stores the URL and title
 * in the argument bundle, onCreate reads them back, and initView loads the page. The exit icon and
 * the agreement button both finish the host activity. The agreement button is made visible
 * whenever a touch on the scroll view ends.
 */
package com.norverio.esolar.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.norverio.esolar.R;
import com.norverio.esolar.widget.ProgressWebView;

/**
 * 网页显示界面
 */
public class WebViewFragment extends BaseFragment {
    /**
     * 要加载的网页url
     */
    private String url;
    private String title;
    /**
     * Keys used for the argument bundle in newInstance and onCreate.
     */
    private static final String URL = "url";
    private static final String TITLE = "title";

    /**
     * Using arguments instead of constructor parameters lets the values survive the fragment being
     * recreated by the system.
     */
    public static WebViewFragment newInstance(String url, String title) {
        WebViewFragment webViewFragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString(URL, url);
        args.putString(TITLE, title);

        webViewFragment.setArguments(args);
        return webViewFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("", "==>>onCreate Web");
        // Without arguments, url and title stay null and are passed on to loadUrl and setText as
        // they are.
        if (getArguments() != null) {
            url = getArguments().getString(URL);
            title = getArguments().getString(TITLE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_webview;
    }

    @BindView(R.id.iv_action_1)
    ImageView ivAction1;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    private Button btn_web_agreement;
    ScrollView scrollView;
    final Activity MyActivity = getActivity();

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ProgressWebView progressWebView = mRootView.findViewById(R.id.webview);
        btn_web_agreement = mRootView.findViewById(R.id.btn_web_agreement);
        scrollView = mRootView.findViewById(R.id.scrollView);
        ivAction1.setVisibility(View.VISIBLE);
        ivAction1.setImageResource(R.drawable.ic_exit);
        tvTitle.setText(title);

        // An empty progress callback replaces any chrome client the view already had.
        progressWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }
        });
        progressWebView.loadUrl(url);

        Log.d("", "==>>web_url:" + url);

    }

    @Override
    protected void setListener() {

        // Captures the activity once, so both click handlers finish the activity that hosted the
        // fragment when setListener ran.
        final Activity MyActivity = getActivity();

        btn_web_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyActivity.finish();
            }
        });
        ivAction1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyActivity.finish();
            }
        });

        // Returning false leaves the event to the scroll view, so scrolling still works.
        // ACTION_MOVE is matched but does nothing.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        btn_web_agreement.setVisibility(View.VISIBLE);
                        break;
                }
                return false;
            }
        });

    }

}
