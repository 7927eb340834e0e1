/*
 * Stand-in for com.umeng.message.PushAgent of the Umeng push SDK (com.umeng.umsdk:push). The real SDK's classes
 * lack stack map frames, so they fail bytecode verification once Robolectric instruments them. Plain Java, only
 * the members the app calls: it keeps the settings, and as no push service is reachable here, register reports a
 * failure on the main thread and no device token is ever given.
 */
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class PushAgent {
    private static PushAgent instance;

    private final Context context;
    private String resourcePackageName;
    private int notificationPlaySound;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void setResourcePackageName(String packageName) {
        this.resourcePackageName = packageName;
    }

    public void setNotificationPlaySound(int mode) {
        this.notificationPlaySound = mode;
    }

    public void register(final IUmengRegisterCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure("-1", "no push service reachable");
            }
        });
    }
}
