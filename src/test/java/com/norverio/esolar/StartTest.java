/*
 * Robolectric tests of where the app goes at start-up. Each test opens WelComeActivity against the
 * freshly reset portal, waits until the start pictures have been stored, runs the main looper past
 * the 2 s delay, and reads which activity was launched next. On a first run that is
 * SplashActivity, whose pager leads to LoginActivity; once a login is recorded, the welcome screen
 * goes straight to LoginActivity.
 */
package com.norverio.esolar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.norverio.esolar.sharedpreference.GlobalSharedPreference;
import com.norverio.esolar.ui.activity.LoginActivity;
import com.norverio.esolar.ui.activity.SplashActivity;
import com.norverio.esolar.ui.activity.WelComeActivity;
import com.norverio.esolar.ui.adapter.ShowPicAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        // Runs before each test, so login state and portal data left by the other test cannot
        // change which screen comes next.
        TestSupport.freshStart();
    }

    /** WelComeActivity after its picture list arrived and its 2 s delay: the activity it opens. */
    private static Intent start() throws Exception {
        Activity welcome = Robolectric.buildActivity(WelComeActivity.class).setup().get();
        // The preference key ends with the current language, so the loop ends only once the list
        // for that language is saved. Without this wait, the 2 s delay below could run before the
        // list exists.
        TestSupport.waitUntil(() -> AppContext.getInstance().getSharedPreferences("Global", Context.MODE_PRIVATE)
                .contains("start_ListSize" + AppContext.language));
        // idleFor moves Robolectric's paused clock forward, so the delayed task runs at once with
        // no real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return shadowOf(welcome).getNextStartedActivity();
    }

    @Test
    public void firstRunShowsThePortalStartPagesThenLogin() throws Exception {
        Intent next = start();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, next).setup().get();
        ViewPager pager = splash.findViewById(R.id.view_pager);
        View startButton = splash.findViewById(R.id.btn_start_experience);
        assertEquals(START_PICTURES, pager.getAdapter().getCount());
        assertEquals(View.GONE, startButton.getVisibility());
        // With START_PICTURES = 2, index 1 is the last page, and reaching it makes the start
        // button visible.
        pager.setCurrentItem(START_PICTURES - 1);
        assertEquals(View.VISIBLE, startButton.getVisibility());
        // a shorter picture list given later: the pages wrap onto it
        ShowPicAdapter pictures = (ShowPicAdapter) pager.getAdapter();
        pictures.setList(Collections.singletonList("http://portal-api.example:5600/files/start1.png"));
        assertSame(pictures.instantiateItem(pager, 0), pictures.instantiateItem(pager, 1));
        // TestSupport.click also idles the looper, so the debouncer's re-enable task does not
        // carry over into the next test.
        TestSupport.click(startButton);
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void laterRunAfterALoginOpensLogin() throws Exception {
        // Set before start() runs, because the welcome screen reads this flag only when it picks
        // the next activity.
        new GlobalSharedPreference().setIsLogin(true);
        assertEquals(LoginActivity.class.getName(), start().getComponent().getClassName());
    }

    /** Pictures the seed's GetStartPictures returns. */
    private static final int START_PICTURES = 2;
}
