/*
 * Application subclass that prepares process-wide state. attachBaseContext installs MultiDex.
 * onCreate then publishes the singleton and starts the hotfix SDK. It also records the screen size
 * and UI language in static fields, builds a low-priority daemon thread pool, and starts analytics
 * and push registration. The public statics and getInstance() expose this state. The Handler and
 * the pool are created in onCreate, so getHandler and runInBackground depend on it having run. The
 * push token arrives asynchronously and is stored in deviceToken.
 */
package com.norverio.esolar;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.support.multidex.MultiDex;
import android.util.DisplayMetrics;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.MemoryCategory;
import com.norverio.esolar.manager.GlobalDataManager;
import com.norverio.esolar.utils.Utils;
import com.taobao.sophix.SophixManager;
import com.taobao.sophix.listener.PatchLoadStatusListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class AppContext extends Application {
    /**
     * W:屏幕宽度, H:屏幕高度
     */
    public static int W;
    /**
     * W and H are filled from display metrics by getScreen, which onCreate calls once.
     */
    public static int H;

    /**
     * Assigned in onCreate; until then getInstance() returns null.
     */
    private static AppContext appContext;

    public static String language;
    public static int Debug;
    /**
     * Starts empty and is overwritten only by the push registration callback, which can fire after
     * onCreate returns, so an early reader sees the initial value.
     */
    public static String deviceToken="";
    /**
     * Fixed length of three; every slot holds null until assigned.
     */
    public static String[] loginPicUrl = new String[3];
    public static boolean hasLoading;

    public static AppContext getInstance() {
        return appContext;
    }

    /**
     * Bound to the main looper, so Runnables posted through getHandler() run on the UI thread, not
     * on backgroundExecutor.
     */
    private Handler backgroundHandler;
    private ExecutorService backgroundExecutor;

    public static double currLatitude=0;
    public static double currLongitude=0;

    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.Debug = 0;
        Log.d("AppContext", "==>>onCreate:" + System.currentTimeMillis() / 1000);
        // Must come before the SDK setup below, because MobclickAgent is configured with
        // getInstance(), which is null until this line runs.
        AppContext.appContext = this;
        this.performHotfix();
        getScreen(this);
        backgroundHandler = new Handler(Looper.getMainLooper());
        language = Utils.isZh(this) ? "cn" : "eng";
        // Cached pool: threads are created on demand and reused while idle. The factory names them
        // "Background executor service #0", "#1", and so on, at minimum priority and as daemons,
        // so they never hold the VM open.
        backgroundExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
            private AtomicInteger atomicInteger = new AtomicInteger();

            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "Background executor service #" + atomicInteger.getAndIncrement());
                thread.setPriority(Thread.MIN_PRIORITY);
                thread.setDaemon(true);
                return thread;
            }
        });
        Glide.get(this).setMemoryCategory(MemoryCategory.HIGH);//适当地提高内存使用大小

        //初始化友盟:
        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(getInstance(), getString(R.string.umeng), "release"));
        MobclickAgent.setDebugMode(true);
        //初始化友盟推送:
        PushAgent pushAgent = PushAgent.getInstance(this);
        pushAgent.setResourcePackageName("com.norverio.esolar");
        //声音
        pushAgent.setNotificationPlaySound(1);
        // Registration completes asynchronously; a failure leaves deviceToken unchanged.
        pushAgent.register(new IUmengRegisterCallback() {

            @Override
            public void onSuccess(String token) {
                Log.d("", "==>>deviceToken:" + token);
                deviceToken=token;
            }

            @Override
            public void onFailure(String code, String message) {

            }
        });

    }

    /**
     * Returns nothing; it copies the pixel height and width of the given context's display into
     * the static H and W.
     */
    public void getScreen(Context aty) {
        DisplayMetrics dm = aty.getResources().getDisplayMetrics();
        AppContext.H = dm.heightPixels;
        AppContext.W = dm.widthPixels;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs here, before onCreate, so classes in secondary dex files can be loaded by the setup
        // code that follows.
        MultiDex.install(this);
    }

    public Handler getHandler() {
        return backgroundHandler;
    }

    /**
     * Needs backgroundExecutor from onCreate. submit wraps the task in a Future that is discarded
     * here, so an exception thrown by the runnable stays inside that Future and is not reported.
     */
    public void runInBackground(Runnable runnable) {
        backgroundExecutor.submit(runnable);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only GlobalDataManager is re-initialised on a configuration change; language, W and H
        // keep the values set in onCreate.
        GlobalDataManager.getInstance().init();
    }

    /**
     * 初始化阿里热修复sdk
     */
    private void performHotfix() {
        //初始化SDK
        SophixManager.getInstance().setContext(this)
                .setAppVersion(Utils.getPackageVersionName())
                .setAesKey(null)
                .setEnableDebug(false)
                .setPatchLoadStatusStub(new PatchLoadStatusListener() {
                    @Override
                    public void onLoad(final int mode, final int code, final String info, final int handlePatchVersion) {
                        // 补丁加载回调通知
                        if (code == 1) {
                            // 表明补丁加载成功
                            Log.d("PatchStatus", "CODE_LOAD_SUCCESS");
                        } else if (code == 12) {
                            // 表明新补丁生效需要重启, 这里直接结束进程
                            Log.d("PatchStatus", "CODE_LOAD_RELAUNCH");
                            android.os.Process.killProcess(android.os.Process.myPid());
                            System.exit(0);
                        } else if (code == 13) {
                            // 内部引擎异常, 清空本地补丁, 防止失败补丁重复加载
                            SophixManager.getInstance().cleanPatches();
                        } else {
                            // 其它错误信息
                            Log.d("PatchStatus", "mode==" + mode + ",code==" + code + ",info==" + info + ",handlePatchVersion" + handlePatchVersion);
                        }
                    }
                }).initialize();
        // Called after initialize() has configured the manager; the result of the query arrives
        // through the onLoad callback above.
        SophixManager.getInstance().queryAndLoadNewPatch();
    }

}
