/*
 * Stand-in for com.umeng.message.PushAgent of the Umeng push SDK (com.umeng.umsdk:push). The real SDK's classes
 * lack stack map frames, so they fail bytecode verification once Robolectric instruments them. Plain Java, only
 * the members the app calls: it keeps the settings, and as no push service is reachable here, register reports
 * success on the main thread with a device token that it makes itself, once per process.
 */
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class PushAgent {
    private static PushAgent instance;

    private final Context context;
    private String resourcePackageName;
    private int notificationPlaySound;
    private final String deviceToken = UUID.randomUUID().toString().replace("-", "");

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
                callback.onSuccess(deviceToken);
            }
        });
    }
}
