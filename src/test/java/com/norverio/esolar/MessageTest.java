/*
 * Robolectric tests for the message screens and for the app-update offer shown when the login
 * screen starts. Each test begins from TestSupport.freshStart and, where it needs a user, logs in
 * through TestSupport. Work in the app finishes asynchronously, so the tests poll with waitFor,
 * which moves the paused main looper forward between checks. Navigation is followed by taking the
 * next started activity or service from the application shadow and building the target from that
 * intent, so every screen receives the extras its caller put in. The update tests set up external
 * storage and the stored download path before LoginActivity is built, because the version check
 * runs as that screen starts.
 */
package com.norverio.esolar;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norverio.esolar.api_json.JsonHttpClient;
import com.norverio.esolar.helper.APKDownloadService;
import com.norverio.esolar.manager.AuthManager;
import com.norverio.esolar.sharedpreference.ApkUpdataSharedPreference;
import com.norverio.esolar.ui.activity.LoginActivity;
import com.norverio.esolar.ui.activity.MainActivity;
import com.norverio.esolar.ui.activity.MessageAvtivity;
import com.norverio.esolar.ui.activity.MessageDetailActivity;
import com.norverio.esolar.ui.activity.MessageListActivity;
import com.norverio.esolar.widget.JsonData;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Messages and the app update, against the portal stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    /**
     * The application shadow records activities and services started from any screen, so
     * nextStarted works no matter which activity made the click.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.freshStart();
    }

    @After
    public void tearDown() {
        // Runs whatever is still queued on the main looper at the end of each test, so callbacks
        // posted by the last step execute before the test ends.
        shadowOf(getMainLooper()).idle();
    }

    /** Like TestSupport.waitUntil, but lets the paused clock run so delayed posts happen. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        TestSupport.waitUntil(() -> {
            // Each poll advances the clock 50 ms and runs what came due, so a 5 s delay, such as
            // the mark-read one, needs about 100 polls.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.call();
        });
    }

    private static String text(View screen, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if the
        // view is not under the given root.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private Intent nextStarted(String className) {
        // Pops the oldest recorded start; if nothing was started it returns null and the
        // getComponent call throws instead of the assertion.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(className, intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void messagesShowMarkReadAndOpenTheirDetail() throws Exception {
        TestSupport.login("alice", "alice123");
        // The entry screen loads the latest message itself; the wait ends once its detail line is
        // visible.
        MessageAvtivity entry = Robolectric.buildActivity(MessageAvtivity.class).setup().get();
        waitFor(() -> entry.findViewById(R.id.tv_message_detail).isShown());
        assertEquals("2025-10-12 16:45:00", text(entry.getWindow().getDecorView(), R.id.tv_message_date));
        // The unread flag is visible because the logged-in user still has a message whose isRead
        // is 0.
        assertTrue(entry.findViewById(R.id.flag_message).isShown());

        entry.findViewById(R.id.layout_message).performClick();
        // The returned intent is reused to build the list at 103, so the list sees exactly what
        // the entry screen sent.
        Intent toList = nextStarted(MessageListActivity.class.getName());
        // five seconds after opening the list every message is marked read
        waitFor(() -> {
            // Asks the portal directly through the app's own client and blocks on the first RxJava
            // emission, so the check sees the server state and not a screen.
            JsonData mine = JsonHttpClient.getInstence().getMessageApi()
                    .getUserMessage(AuthManager.getInstance().getUser().getUserUid()).toBlocking().first();
            // Checks the serialized JSON text for an unread flag, which holds for any number of
            // messages.
            return !mine.getData().toString().contains("\"isRead\":\"0\"");
        });

        MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class, toList).setup().get();
        assertEquals(list.getString(R.string.message_notification), text(list.getWindow().getDecorView(), R.id.tv_title));
        RecyclerView cards = list.findViewById(R.id.recyclerView);
        waitFor(() -> cards.getAdapter() != null);
        // The extra 100 ms lets the RecyclerView lay out its rows, so the view holder at position
        // 0 exists.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        View card = cards.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(1, cards.getAdapter().getItemCount());
        assertEquals("SN:21601K05A001", text(card, R.id.tv_message0));
        // The card shows the inverter serial number and the reading as "name:value".
        assertEquals("Grid Over-Voltage Protection:264.5V", text(card, R.id.tv_message1));

        card.findViewById(R.id.layout_message_item).performClick();
        Intent toDetail = nextStarted(MessageDetailActivity.class.getName());
        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, toDetail).setup().get();
        RecyclerView rows = detail.findViewById(R.id.recyclerView);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        // The detail splits the same reading into columns: "Grid Over-Voltage Protection:264.5V"
        // becomes the name and "264.5V".
        assertEquals(8, rows.getAdapter().getItemCount());
        assertEquals("2025-09-01 07:55:00", text(detail.getWindow().getDecorView(), R.id.tv_message_time));
        View first = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Grid Over-Voltage Protection", text(first, R.id.tv_message_paramName));
        assertEquals("264.5V", text(first, R.id.tv_message_value));
    }

    @Test
    public void managerReachesMessagesFromTheUserPageAndHasNone() throws Exception {
        TestSupport.login("manager", "246810");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the plant list asks the portal for the user level; a manager gets the message entry
        waitFor(() -> AuthManager.getInstance().getUser().isManager());
        ViewPager pager = main.findViewById(R.id.view_pager);
        // Page 3 of the main pager is the user page; the 500 ms idle lets the page switch finish
        // before the icon is read.
        pager.setCurrentItem(3);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        View messageIcon = main.findViewById(R.id.iv_action_2);
        assertEquals(View.VISIBLE, messageIcon.getVisibility());
        messageIcon.performClick();

        MessageAvtivity entry = Robolectric.buildActivity(MessageAvtivity.class,
                nextStarted(MessageAvtivity.class.getName())).setup().get();
        // A manager has no message to wait for, so the wait ends when loading finishes and the
        // progress bar hides.
        waitFor(() -> !entry.findViewById(R.id.progressBar).isShown());
        assertFalse(entry.findViewById(R.id.tv_message_detail).isShown());
        assertFalse(entry.findViewById(R.id.flag_message).isShown());

        entry.findViewById(R.id.layout_message).performClick();
        MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class,
                nextStarted(MessageListActivity.class.getName())).setup().get();
        waitFor(() -> !list.findViewById(R.id.progressBar).isShown());
        // With no messages the list never gets an adapter and shows its empty text instead.
        assertNull(((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter());
        assertTrue(list.findViewById(R.id.tv_no_message).isShown());
    }

    @Test
    public void aPullShowsTheMessagesThatCameSinceTheListOpened() throws Exception {
        TestSupport.login("alice", "alice123");
        String uid = AuthManager.getInstance().getUser().getUserUid();
        MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        RecyclerView cards = list.findViewById(R.id.recyclerView);
        waitFor(() -> cards.getAdapter() != null);
        // The refresh below is called through SwipeRefreshLayout's private mListener field because
        // the test cannot swipe, and it runs the same code a pull would.
        assertEquals(1, cards.getAdapter().getItemCount());
        // a parameter read-back of alice's inverter adds a message group
        JsonHttpClient.getInstence().getEditInverterApi().regainDeviceParam(uid, "21601K05A001", uid).toBlocking().first();
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(list.findViewById(R.id.swipeRefreshLayout), "mListener")).onRefresh();
        // A second card appears only if the refresh fetched again rather than reusing the first
        // reply.
        waitFor(() -> cards.getAdapter().getItemCount() == 2);
    }

    @Test
    public void updateIsOfferedAndADownloadThatFailsItsCheckIsReported() throws Exception {
        // The download and the old-file cleanup need mounted external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.buildActivity(LoginActivity.class).setup();
        // LoginActivity runs the version check on start and offers the update as an AlertDialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        // with no download saved yet, the old-download cleanup leaves the storage alone
        assertTrue(Environment.getExternalStorageDirectory().isDirectory());
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the posted toast so its text can be read.
        shadowOf(getMainLooper()).idle();
        assertEquals(app.getString(R.string.downloading), ShadowToast.getTextOfLatestToast());

        // Pressing the positive button starts APKDownloadService with the download URL as an
        // extra.
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals("https://portal-api.example:5600/files/esolar-2.4.0.apk",
                download.getStringExtra(APKDownloadService.DOWNLOAD_URL));
        // handleIntent runs the IntentService's work on the test thread, so the notification
        // exists when this call returns.
        Robolectric.buildIntentService(APKDownloadService.class, download).create().handleIntent();

        // the served file is no app archive signed like this app, so it is removed and reported
        Notification done = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals(app.getString(R.string.update_failure), done.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // No download path is left in the preference, and the loop below finds no .apk file in
        // external storage.
        assertEquals("", ApkUpdataSharedPreference.getApkInfoString(""));
        String[] left = Environment.getExternalStorageDirectory().list((dir, name) -> name.endsWith(".apk"));
        // list returns null when the directory is missing, which counts as zero files.
        assertEquals(0, left == null ? 0 : left.length);
    }

    @Test
    public void newestVersionOffersNothingAndDropsAnOldDownload() throws Exception {
        // Sets the installed versionName to the version the portal offers, so no update is due.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "2.4.0";
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File old = new File(Environment.getExternalStorageDirectory(), "eSolar1.apk");
        old.getParentFile().mkdirs();
        assertTrue(old.createNewFile());
        // Only a slash and the file name are stored; the wait at 202 shows that the app resolves
        // this against external storage when it deletes the old download.
        ApkUpdataSharedPreference.putApkInfoString("/" + old.getName());

        Robolectric.buildActivity(LoginActivity.class).setup();
        waitFor(() -> !old.exists());
        assertEquals("", ApkUpdataSharedPreference.getApkInfoString(""));
        // No offer dialog appears when the versions match.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }
}
