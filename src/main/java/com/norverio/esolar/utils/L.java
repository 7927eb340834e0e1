package com.norverio.esolar.utils;

import android.util.Log;

/**
 * Error log of the app.
 */
public class L {
    private static final String TAG = "esolar";

    public static void e(Throwable e) {
        // The message is the exception's text; the stack trace is logged as well.
        Log.e(TAG, String.valueOf(e), e);
    }
}
