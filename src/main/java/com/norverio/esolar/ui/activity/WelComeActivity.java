/*
 * Entry screen that decides, after a fixed two-second pause, whether to open SplashActivity or
 * LoginActivity. It asks GetImagePicUrlPresent for splash image URLs at once. getSplashUrlsSuccess
 * stores the URLs and a show-banner flag in fields that the delayed Runnable reads later. A user
 * not marked as logged in always sees the splash, with whatever URLs have arrived by then.
 */
package com.norverio.esolar.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.WindowManager;

import com.norverio.esolar.AppContext;
import com.norverio.esolar.ui.presenter.GetImagePicUrlPresent;
import com.norverio.esolar.ui.view.IImageUrlsView;

import java.util.ArrayList;
import java.util.List;

public class WelComeActivity extends AppCompatActivity implements IImageUrlsView{

    Handler handler = new Handler();
    SharedPreferences sharedPreferences;
    private boolean isLogined;
    private GetImagePicUrlPresent getImagePicUrlPresent;
    private boolean  isNeedStartSplash;
    private ArrayList<String> listUrl = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       Log.d("WelComeActivity","==>>onCreate");
        getImagePicUrlPresent = new GetImagePicUrlPresent(this);
        // The request is made before the delay starts, so its answer can land in listUrl and
        // isNeedStartSplash within the two seconds. If it has not arrived, the list is empty and
        // the flag is false.
        getImagePicUrlPresent.getSplashPicUrlsList("url");
        sharedPreferences = AppContext.getInstance().getSharedPreferences("Global", AppContext.getInstance().MODE_PRIVATE);
        // Read from the "Global" preferences; false when the key has never been written.
        isLogined = sharedPreferences.getBoolean("isLogined", false);

        if(Build.VERSION.SDK_INT >= 19){
            //透明状态栏和导航栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Logged in: splash only when the banner was requested, otherwise straight to
                // login. Not logged in: always the splash. Each branch finishes this activity so
                // back does not return here.
                if (isLogined){
                    if (isNeedStartSplash){
                        SplashActivity.launch(WelComeActivity.this, listUrl);
                        finish();
                    }else{
                        startActivity(new Intent(WelComeActivity.this,LoginActivity.class));
                        finish();
                    }
                }else {
                    SplashActivity.launch(WelComeActivity.this, listUrl);
                    finish();
                }
            }
        },2000);
    }

    public static void launch(Context context) {

        Intent intent = new Intent(context, WelComeActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void getUrlsListStart() {

    }

    @Override
    public void getSplashUrlsSuccess(List<String> urls, boolean needShowBanner) {
        // Replaces rather than appends, so a repeated response does not duplicate URLs.
        listUrl.clear();
        listUrl.addAll(urls);
        isNeedStartSplash = needShowBanner;
    }

    @Override
    public void getLoginUrlsSuccess(List<String> urls) {

    }

    @Override
    public void getDealerADUrlsSuccess(List<String> urls) {

    }

    @Override
    public void getUrlsListFailed(Throwable e) {

    }
}
