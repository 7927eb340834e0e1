/*
 * Tests MainActivity's three pager pages (plant list, map and search), its title-bar actions and
 * its back key. open() logs in, saves the password and builds the activity; page(i) takes each
 * fragment from the pager adapter, list(i) its RecyclerView, and rows() the adapter's data.
 * Robolectric's main looper is paused, so waitFor, row(), swipeTo() and popup() advance its clock
 * so that delayed posts, scrolls and animations run. PortalServer.failNext cuts off chosen calls,
 * and retryLastPage checks that a page lost that way is fetched on the next scroll.
 */
package com.norverio.esolar;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.norverio.esolar.event.AddPlantEvent;
import com.norverio.esolar.event.UploadPlantImageEvent;
import com.norverio.esolar.manager.AuthManager;
import com.norverio.esolar.sharedpreference.GlobalSharedPreference;
import com.norverio.esolar.ui.activity.LoginActivity;
import com.norverio.esolar.ui.activity.MainActivity;
import com.norverio.esolar.ui.activity.PlantDetailActivity;
import com.norverio.esolar.ui.activity.RegisterStationActivity;
import com.norverio.esolar.ui.adapter.ListBaseAdapter;
import com.norverio.esolar.ui.viewmodel.PlantViewModel;


import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen: its plant list, map and search pages, logout and the back key, against the portal stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Kept so a test can drive the screen's later lifecycle (pause, stop, destroy) after open().
     */
    private ActivityController<MainActivity> mainController;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshStart();
    }

    @After
    public void tearDown() {
        // Runs whatever is still queued on the main looper after each test.
        shadowOf(getMainLooper()).idle();
    }

    /** Logs in and keeps the password as LoginActivity does, and opens the main screen. */
    private void open(String user, String password) throws Exception {
        TestSupport.login(user, password);
        new GlobalSharedPreference().setPassword(password);
        // setup() takes the activity through create, start and resume; the controller is kept for
        // logoutClosesTheMainScreenAndOpensLogin.
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainController.get();
    }

    /** Like TestSupport.waitUntil, but lets the paused clock run so delayed posts and animations happen. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // The clock moves 50 ms before each check, so a condition that needs a delayed post
        // becomes true only as polling goes on.
        TestSupport.waitUntil(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.call();
        });
    }

    private Fragment page(int index) {
        ViewPager pager = main.findViewById(R.id.view_pager);
        // Callers call getView() on the result, so getItem must return the fragment the pager is
        // showing, after its view exists.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
    }

    private RecyclerView list(int page) {
        return page(page).getView().findViewById(R.id.recyclerView);
    }

    @SuppressWarnings("unchecked")
    private static List<PlantViewModel> rows(RecyclerView list) {
        return ((ListBaseAdapter<PlantViewModel>) list.getAdapter()).getData();
    }

    private static View row(RecyclerView list, int position) {
        // Scrolls and idles 50 ms so the row is laid out and bound; otherwise
        // findViewHolderForAdapterPosition returns null for a row off screen and .itemView throws.
        list.scrollToPosition(position);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Swipes to a page (Robolectric's TabHost shadow has no tab views to tap); the tab host follows. */
    private void swipeTo(int index) {
        ViewPager pager = main.findViewById(R.id.view_pager);
        pager.setCurrentItem(index);
        // 500 ms lets the page change finish before the tab host is compared with the new index.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(index, ((TabHost) main.findViewById(android.R.id.tabhost)).getCurrentTab());
    }

    private String nextStarted() {
        // getNextStartedActivity removes the intent it returns, so each call sees only activities
        // started since the last call.
        Intent intent = shadowOf(main).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static PopupWindow popup() {
        // lets the pop-up attach to its window before its items are tapped
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Pull to refresh: the gesture and its spinner are the library's, so the test calls the listener the screen registered. */
    private static void pull(SwipeRefreshLayout layout) throws Exception {
        // Reads the private field "mListener" by reflection; the name comes from the support
        // library's SwipeRefreshLayout, and a renamed field would make getDeclaredField throw.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    @Test
    public void plantListPagesRefreshesAndOpensAPlant() throws Exception {
        open("alice", "alice123");
        RecyclerView list = list(0);
        // The first page holds 10 plants; the row number in tv_num starts at 1.
        waitFor(() -> rows(list).size() == 10);
        assertEquals("1", ((TextView) row(list, 0).findViewById(R.id.tv_num)).getText().toString());

        list.smoothScrollToPosition(9);
        // Scrolling to the end loads the next page, 12 rows in all for this user.
        waitFor(() -> rows(list).size() == 12);

        pull(page(0).getView().findViewById(R.id.swipeRefreshLayout));
        // A pull refresh drops the extra rows and reloads only the first page.
        waitFor(() -> rows(list).size() == 10);

        row(list, 1).performClick();
        assertEquals(PlantDetailActivity.class.getName(), nextStarted());

        // a picture uploaded on the detail screen shows in the list
        UploadPlantImageEvent uploaded = new UploadPlantImageEvent();
        // The event names a plant by uid and carries a base64 picture; the list's plant takes it
        // with no waiting, as the check straight after post shows.
        uploaded.setPlantUid(rows(list).get(0).getPlant().getPlantUid());
        uploaded.setBase64("iVBORw0KGgo=");
        EventBus.getDefault().post(uploaded);
        assertEquals("iVBORw0KGgo=", rows(list).get(0).getPlant().getPicture());

        // the adapter's own list given back keeps its rows
        ((ListBaseAdapter<PlantViewModel>) list.getAdapter()).setData(rows(list));
        assertEquals(10, rows(list).size());
        assertEquals("10", ((TextView) row(list, 9).findViewById(R.id.tv_num)).getText().toString());
    }

    @Test
    public void aPlantPictureThatIsNeitherAUrlNorBase64KeepsTheListShowing() throws Exception {
        open("alice", "alice123");
        RecyclerView list = list(0);
        waitFor(() -> rows(list).size() == 10);
        // the seed sends Vineyard East's picture as the text "image"
        assertEquals("Vineyard East", ((TextView) row(list, 6).findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void plantMenuSharesEditsAndDeletesAfterThePassword() throws Exception {
        // logged in on the login screen without "remember password": the delete asks for this password
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText("alice");
        ((EditText) login.findViewById(R.id.et_password)).setText("alice123");
        ((CheckBox) login.findViewById(R.id.cb_remember_pwd)).setChecked(false);
        // Logs in with remember off, so the delete further down checks the password just typed,
        // not a saved one.
        TestSupport.click(login.findViewById(R.id.btn_login));
        TestSupport.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        // Built directly, not from the login's started intent, which only had to exist.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = list(0);
        waitFor(() -> rows(list).size() == 10);
        // Kept to check that the deleted plant does not come back after the reload.
        String lakeside = rows(list).get(1).getName();

        // The row's menu handle; each tap shows a fresh popup that popup() picks up.
        row(list, 1).findViewById(R.id.relativeLayout).performClick();
        TextView share = popup().getContentView().findViewById(R.id.rb_share);
        assertEquals(main.getString(R.string.plant_rb_share), share.getText().toString());
        share.performClick();
        waitFor(() -> main.getString(R.string.plant_toast_plant_share_success).equals(ShadowToast.getTextOfLatestToast()));
        // A successful share changes the plant's type in the list to 2.
        assertEquals(2, rows(list).get(1).getPlant().getPlantType());

        row(list, 1).findViewById(R.id.relativeLayout).performClick();
        popup().getContentView().findViewById(R.id.rb_update).performClick();
        assertEquals(RegisterStationActivity.class.getName(), nextStarted());

        row(list, 1).findViewById(R.id.relativeLayout).performClick();
        popup().getContentView().findViewById(R.id.rb_delete).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) confirm.findViewById(R.id.et_password)).setText("wrong");
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the dialog's posted work before the toast and the rows are checked.
        shadowOf(getMainLooper()).idle();
        assertEquals(main.getString(R.string.password_error), ShadowToast.getTextOfLatestToast());
        // With a wrong password nothing is removed.
        assertEquals(10, rows(list).size());

        row(list, 1).findViewById(R.id.relativeLayout).performClick();
        popup().getContentView().findViewById(R.id.rb_delete).performClick();
        confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) confirm.findViewById(R.id.et_password)).setText("alice123");
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // The right password removes the plant, leaving 9 rows.
        waitFor(() -> rows(list).size() == 9);
        assertEquals(main.getString(R.string.plant_toast_plant_delete_success), ShadowToast.getTextOfLatestToast());

        EventBus.getDefault().post(new AddPlantEvent());
        // AddPlantEvent reloads the list back to 10 rows, none of which has the deleted plant's
        // name.
        waitFor(() -> rows(list).size() == 10);
        for (PlantViewModel plant : rows(list)) {
            assertFalse(lakeside.equals(plant.getName()));
        }
    }

    @Test
    public void demoUserHasNoPlantMenuAndIsRefusedAnAdd() throws Exception {
        open("demo", "123456");
        RecyclerView list = list(0);
        waitFor(() -> rows(list).size() == 2);
        // The demo account's rows hide the menu handle.
        assertFalse(row(list, 0).findViewById(R.id.relativeLayout).isShown());

        main.findViewById(R.id.iv_action_2).performClick();
        // Tapping add is refused with the do_not_edit toast and starts nothing.
        assertEquals(main.getString(R.string.do_not_edit), ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
    }

    @Test
    public void mapListsPlantsMarksTheChosenOneAndNavigatesThere() throws Exception {
        // the device's fix in Milan, which the plant list looks up once it has started
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(45.4642);
        fix.setLongitude(9.19);
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The fix must be in place before open(), because the plant list looks the location up
        // after it starts.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        open("alice", "alice123");
        swipeTo(1);
        RecyclerView list = list(1);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        // Outside the Chinese locale the map page shows the Google map frame.
        assertTrue(page(1).getView().findViewById(R.id.fl_google_mapView).isShown());

        // navigation before any plant is chosen
        page(1).getView().findViewById(R.id.img_navi_2).performClick();
        popup().getContentView().findViewById(R.id.layout_google).performClick();
        // Navigating before any plant is chosen only raises the plant_select_station toast.
        assertEquals(main.getString(R.string.plant_select_station), ShadowToast.getTextOfLatestToast());

        // One-element array, so the lambda can store the map it receives.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) page(1).getChildFragmentManager().findFragmentById(R.id.google_mapView))
                .getMapAsync(m -> map[0] = m);
        waitFor(() -> map[0] != null);
        row(list, 1).performClick();
        assertEquals(1, map[0].getMarkers().size());
        // Choosing row 1 puts one marker on the map and moves the camera to that plant, latitude
        // 45.8081.
        assertEquals(45.8081, map[0].getCameraPosition().target.latitude, 1e-6);

        PackageInfo googleMaps = new PackageInfo();
        googleMaps.packageName = "com.google.android.apps.maps";
        shadowOf(main.getPackageManager()).installPackage(googleMaps);
        // Waits until the location lookup has stored a non-zero latitude, so the route below
        // starts at the device fix.
        waitFor(() -> AppContext.currLatitude != 0);
        page(1).getView().findViewById(R.id.img_navi_2).performClick();
        popup().getContentView().findViewById(R.id.layout_google).performClick();
        // With Google Maps installed, navigation starts a maps URL from the device fix to the
        // chosen plant; the prefix is matched as the app builds it, including the space before
        // "&daddr".
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().startsWith("http://maps.google.com/maps?saddr=45.4642,9.19 &daddr=45.8081,"));
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void chineseEnvironmentUsesTheAMapAndSpacesMovesOutsideChina() throws Exception {
        open("alice", "alice123");
        swipeTo(1);
        RecyclerView list = list(1);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        // In the zh-rCN locale the page shows the AMap view instead.
        assertTrue(page(1).getView().findViewById(R.id.fl_gaode_mapView).isShown());
        AMap map = ((MapView) page(1).getView().findViewById(R.id.gaode_mapView)).getMap();

        row(list, 1).performClick();
        assertEquals(1, map.getMapScreenMarkers().size());
        assertEquals(45.8081, map.getCameraPosition().target.latitude, 1e-6);
        row(list, 0).performClick();
        // Choosing row 0 right after row 1 raises the location_too_fast toast and leaves the
        // camera on the first plant.
        assertEquals(main.getString(R.string.location_too_fast), ShadowToast.getTextOfLatestToast());
        assertEquals(45.8081, map.getCameraPosition().target.latitude, 1e-6);
    }

    @Test
    public void searchFiltersByStatusAndCountryAndReportsNoMatch() throws Exception {
        open("alice", "alice123");
        swipeTo(2);
        RecyclerView list = list(2);
        // The search list holds the form at position 0 plus 10 plants, so 11 rows.
        waitFor(() -> rows(list).size() == 11);
        View form = row(list, 0);

        // Position 2 of the status pick list is "Standby", which leaves one result, the form plus
        // one plant.
        choose(form, R.id.et_invert_status, 2);
        assertEquals("Standby", ((TextView) form.findViewById(R.id.et_invert_status)).getText().toString());
        form.findViewById(R.id.iv_search).performClick();
        waitFor(() -> rows(list).size() == 2);
        assertEquals("Vineyard East", ((TextView) row(list, 1).findViewById(R.id.tv_name)).getText().toString());

        // The form row is fetched again after the list has been rebound by the search.
        form = row(list, 0);
        choose(form, R.id.et_invert_status, 0);
        choose(form, R.id.et_status, 0);
        // Status choices go back to position 0 and the country is set to position 3, "Italy",
        // which matches two plants.
        choose(form, R.id.et_country, 3);
        assertEquals("Italy", ((TextView) form.findViewById(R.id.et_country)).getText().toString());
        form.findViewById(R.id.iv_search).performClick();
        waitFor(() -> rows(list).size() == 3);
        List<String> names = new ArrayList<>();
        // subList(1, 3) skips the form row.
        for (PlantViewModel plant : rows(list).subList(1, 3)) {
            names.add(plant.getName());
        }
        assertTrue(names.contains("Garden Shed") && names.contains("Hillside Cabin"));

        row(list, 1).performClick();
        assertEquals(PlantDetailActivity.class.getName(), nextStarted());

        form = row(list, 0);
        ((EditText) form.findViewById(R.id.et_plant_name)).setText("no such plant");
        form.findViewById(R.id.iv_search).performClick();
        waitFor(() -> rows(list).size() == 1);
        // With no match only the form row remains, and a chart_tv_no_data toast is shown.
        assertEquals(main.getString(R.string.chart_tv_no_data), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPageCutOffByTheNetworkComesOnTheNextScroll() throws Exception {
        // the manager sees all 15 plants, two pages of 10; 12 of them have an "a" in their name
        open("manager", "246810");
        RecyclerView plants = list(0);
        // the map page asks for its first page at the same time
        waitFor(() -> rows(plants).size() == 10 && list(1).getAdapter().getItemCount() == 10);
        SwipeRefreshLayout spinner = page(0).getView().findViewById(R.id.swipeRefreshLayout);
        // The plant list uses the getPlants3 call and is done when the spinner stops; 15 rows when
        // complete.
        retryLastPage(plants, "getPlants3", () -> !spinner.isRefreshing(), 15);

        ((EditText) page(0).getView().findViewById(R.id.et_search)).setText("a");
        TestSupport.click(page(0).getView().findViewById(R.id.iv_search));
        waitFor(() -> rows(plants).size() == 10);
        // A search for "a" pages through SearchPlants: 10 first, then 12.
        retryLastPage(plants, "SearchPlants", () -> !spinner.isRefreshing(), 12);

        swipeTo(1);
        RecyclerView map = list(1);
        View progress = page(1).getView().findViewById(R.id.progressBar);
        // The map page's list is done when its progress bar is GONE.
        retryLastPage(map, "getPlants3", () -> progress.getVisibility() == View.GONE, 15);

        swipeTo(2);
        RecyclerView search = list(2);
        waitFor(() -> rows(search).size() == 11);
        // On the search page the form row adds one, so 16 rows; a load is done when the latest
        // dialog is no longer showing.
        retryLastPage(search, "SearchPlants", () -> !ShadowDialog.getLatestDialog().isShowing(), 16);
    }

    /**
     * Scrolls to the end while the next page's calls are cut off (OkHttp tries a cut-off call again on
     * each pooled connection and once on a new one), waits for the failure, and scrolls there again.
     */
    private static void retryLastPage(RecyclerView list, String call, Callable<Boolean> answered, int all) throws Exception {
        // The row count before the cut-off, which must stay the same after the failed load.
        int shown = list.getAdapter().getItemCount();
        // 8 cut-offs cover OkHttp's retries for one page request, so the load fails as a whole.
        portal.PortalServer.failNext(call, 8);
        scrollDownToTheEnd(list);
        // the scroll ends and the page is asked for 100 ms later
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Waits until the screen has handled the failure, using the page's own sign that loading
        // ended.
        waitFor(answered);
        // Clears the cut-off so the repeated scroll reaches the portal.
        portal.PortalServer.failNext(call, 0);
        assertEquals(shown, list.getAdapter().getItemCount());
        scrollDownToTheEnd(list);
        // The page that failed is fetched on the second scroll, giving the full count.
        waitFor(() -> list.getAdapter().getItemCount() == all);
    }

    private static void scrollDownToTheEnd(RecyclerView list) {
        // Starting from the top gives the smooth scroll distance to travel, even when the list
        // already sits at its end.
        list.scrollToPosition(0);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
    }

    /** Opens the pick list behind a search field and picks a row. */
    private static void choose(View form, int field, int position) {
        form.findViewById(field).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView choices = dialog.findViewById(R.id.listview);
        // Clicks the row at the given position with no view; the id passed is the position.
        choices.performItemClick(null, position, position);
        // Runs the choice's posted work so the field shows the picked text before the caller
        // checks it.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void logoutClosesTheMainScreenAndOpensLogin() throws Exception {
        open("alice", "alice123");
        // Logout clears the user, finishes the screen and starts LoginActivity.
        main.findViewById(R.id.iv_action_1).performClick();
        assertNull(AuthManager.getInstance().getUser());
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class.getName(), nextStarted());
        // the plant list's location lookup comes due 3 s after it started, when the screen is gone
        mainController.pause().stop().destroy();
        // Destroys the screen and then moves the clock past the 3 s lookup, which must not raise a
        // map_permission toast on the destroyed screen.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(main.getString(R.string.map_permission).equals(ShadowToast.getTextOfLatestToast()));

        // without a user the main screen goes straight to login
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no user, a new main screen finishes at once and starts LoginActivity.
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class.getName(), nextStarted());
    }

    @Test
    public void backReturnsToTheFirstTabThenAsksBeforeLeaving() throws Exception {
        open("alice", "alice123");
        swipeTo(2);
        ViewPager pager = main.findViewById(R.id.view_pager);
        assertEquals(2, pager.getCurrentItem());
        TextView title = main.findViewById(R.id.tv_title);
        assertEquals(main.getString(R.string.main_tab_search), title.getText().toString());

        // onKeyDown is called directly with a back key-down; from tab 2 it returns to tab 0 and
        // the title follows.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(0, pager.getCurrentItem());
        assertEquals(main.getString(R.string.main_tab_list), title.getText().toString());

        // the first press on the first tab only warns; a second one within 2 s would end the process
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back on the first tab raises the exit_app toast and does not finish the screen.
        assertEquals(main.getString(R.string.exit_app), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }
}
