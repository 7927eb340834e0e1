package com.norverio.esolar;

import android.os.Looper;
import android.view.View;

import com.norverio.esolar.manager.AuthManager;
import com.norverio.esolar.service.impl.OauthServiceImpl;
import com.norverio.esolar.utils.ViewUtils;

import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

import butterknife.internal.DebouncingOnClickListener;

import static org.robolectric.Shadows.shadowOf;

/** Shared by the tests: the app's portal calls finish on RxJava's io threads and come back on the main looper. */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * Each test starts from the portal's seed, logged out, with the click guards open: ButterKnife's
     * debouncer and ViewUtils' are statics that a click at the end of an earlier test may leave shut.
     */
    public static void freshStart() {
        portal.PortalServer.ensureStarted();
        // Returns the portal to its seed, so data written by an earlier test does not leak in.
        portal.PortalServer.reset();
        AuthManager.getInstance().logout();
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        ReflectionHelpers.setStaticField(ViewUtils.class, "lastClickTime", 0L);
    }

    /** Runs the main looper until the condition holds; fails after 15 s. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Wall-clock deadline, since the awaited work runs on io threads that looper time does not
        // advance.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 15 s");
            }
            // Runs results the io threads have posted back to the main looper.
            shadowOf(Looper.getMainLooper()).idle();
            // Gives the io threads time to finish between checks.
            Thread.sleep(20);
        }
    }

    /**
     * Logs in through the app's own login service (as LoginPresenter does, on the calling thread); the
     * user is then held by AuthManager. Fails unless the portal accepts the account.
     */
    public static void login(String user, String password) throws Exception {
        String result = new OauthServiceImpl().login(password, user);
        // Only "0" counts as accepted, and any other result is shown in the failure.
        if (!"0".equals(result)) {
            throw new AssertionError("login of " + user + " refused: " + result);
        }
    }

    /**
     * Clicks a view and runs the main looper once. ButterKnife's @OnClick ignores every click until
     * a task it posts after a click has run, JVM-wide, so a test must not end with that task pending.
     */
    public static void click(View view) {
        view.performClick();
        // Runs the task ButterKnife posts after a click, which lets the next click through.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
