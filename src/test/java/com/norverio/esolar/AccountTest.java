/*
 * Robolectric tests that drive the account screens through real view clicks: forgotten password,
 * registering a user with a first plant, adding and editing a plant, and the user page. Each test
 * starts from TestSupport.freshStart and moves between screens with follow, which builds the
 * activity from the intent the previous screen started. Checks that need a server answer use
 * waitForToast or TestSupport.waitUntil. Checks refused on the device use assertToast at once.
 * Network failures are set up through portal.PortalServer.failNext, and static state changed by a
 * test is restored in finally blocks.
 */
package com.norverio.esolar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.norverio.esolar.manager.AuthManager;
import com.norverio.esolar.manager.GlobalDataManager;
import com.norverio.esolar.model.UserLocate;
import com.norverio.esolar.service.impl.OauthServiceImpl;
import com.norverio.esolar.service.impl.PlantServiceImpl;
import com.norverio.esolar.sharedpreference.GlobalSharedPreference;
import com.norverio.esolar.ui.activity.CaptureActivity;
import com.norverio.esolar.ui.activity.ForgetPasswordActivity;
import com.norverio.esolar.ui.activity.GetLocationActivity;
import com.norverio.esolar.ui.activity.LoginActivity;
import com.norverio.esolar.ui.activity.MainActivity;
import com.norverio.esolar.ui.activity.RegisterStationActivity;
import com.norverio.esolar.ui.activity.UserEditContentActivity;
import com.norverio.esolar.ui.adapter.PlantListAdapter;
import com.norverio.esolar.ui.banner.Banner;
import com.norverio.esolar.ui.fragment.PlantListFragment;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Forgot password, register, add and edit a plant, and the user page, against the portal stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * A serial the server accepts. Once it is registered, checkSNCode returns false, which the
     * tests use to prove registration happened.
     */
    private static final String FREE_SN = "1180900K05A901";
    /**
     * A serial already bound to a plant, which the server refuses with error_has_bound.
     */
    private static final String BOUND_SN = "21601K05A001";

    @Before
    public void setUp() throws Exception {
        TestSupport.freshStart();
    }

    // ---- forgot password

    @Test
    public void forgotPasswordFromLoginSetsANewPassword() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_forget_password);
        ForgetPasswordActivity forget = follow(login, ForgetPasswordActivity.class);
        resetPassword(forget, "alice@portal-api.example", "+39 02 5550101", "newpass1", "newpass1");
        // Success finishes the screen. Logging in with the new password afterwards proves the
        // server stored it.
        TestSupport.waitUntil(forget::isFinishing);
        assertToast(R.string.reset_password_success);
        TestSupport.login("alice", "newpass1");
    }

    @Test
    public void forgotPasswordRefusesDifferentPasswordsAndAForeignPhone() throws Exception {
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        resetPassword(forget, "alice@portal-api.example", "+39 02 5550101", "newpass1", "newpass2");
        // Different passwords are refused on the device, so the toast is checked at once. The
        // foreign phone needs the server's answer, so that toast is waited for.
        assertToast(R.string.new_password_not_same);
        resetPassword(forget, "alice@portal-api.example", "+1 555 0000", "newpass1", "newpass1");
        waitForToast(R.string.email_phone_not_match);
        assertFalse(forget.isFinishing());
    }

    @Test
    public void forgotPasswordLeftBeforeTheAnswerHearsNoMoreOfIt() throws Exception {
        // The IO scheduler is replaced, so the request runs only at triggerActions, after the
        // activity is destroyed. Idling the main looper then delivers any late callback, and the
        // null toast shows that none reached the user.
        TestScheduler io = new TestScheduler(); // holds the request until the screen is gone
        RxJavaHooks.setOnIOScheduler(scheduler -> io);
        try {
            ActivityController<ForgetPasswordActivity> forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup();
            resetPassword(forget.get(), "alice@portal-api.example", "+39 02 5550101", "newpass1", "newpass1");
            forget.pause().stop().destroy();
            io.triggerActions();
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(ShadowToast.getTextOfLatestToast());
        } finally {
            // Restores the real schedulers for later tests even when an assertion fails.
            RxJavaHooks.reset();
        }
    }

    // ---- register a new user with a first plant

    @Test
    public void registerFromLoginCreatesTheUserAndThePlant() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_register);
        RegisterStationActivity register = follow(login, RegisterStationActivity.class);
        registerUser(register, "bobsolar", "bob12345", "bob12345");
        // The plant section becomes visible only after the server accepts the user step.
        TestSupport.waitUntil(() -> register.findViewById(R.id.layout_plant_registration).isShown());
        assertToast(R.string.register_toast_register_user_success);

        fillPlant(register, "Bob Roof", "52.52", "13.405", FREE_SN);
        click(register, R.id.btn_save);
        TestSupport.waitUntil(register::isFinishing);
        // Saving the first plant opens MainActivity, stores the password in preferences and uses
        // up the serial.
        assertEquals(MainActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        assertEquals("bob12345", new GlobalSharedPreference().getPassword());
        assertFalse(new OauthServiceImpl().checkSNCode(FREE_SN));
    }

    @Test
    public void registerRefusesATakenNameAndDifferentPasswords() throws Exception {
        RegisterStationActivity register = Robolectric.buildActivity(RegisterStationActivity.class).setup().get();
        registerUser(register, "bobsolar", "bob12345", "bob54321");
        assertToast(R.string.register_message_enter_password_not_same);
        // This name is already taken on the server, so the conflict toast arrives asynchronously
        // and the plant section stays hidden.
        registerUser(register, "manager", "bob12345", "bob12345");
        waitForToast(R.string.register_toast_register_conflict_alias);
        assertFalse(register.findViewById(R.id.layout_plant_registration).isShown());
    }

    // ---- add and edit a plant while logged in

    @Test
    @Config(shadows = BerlinGeocoder.class)
    public void addPlantFromMainWithMapPlaceAndScannedSerial() throws Exception {
        TestSupport.login("alice", "alice123");
        // The time zone, country and currency pickers are empty until these lists load.
        awaitPortalLists();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.iv_action_2);
        RegisterStationActivity register = follow(main, RegisterStationActivity.class);

        // BerlinGeocoder, installed by the Config annotation, answers every lookup with one Berlin
        // address. Moving the map to 52.52, 13.405 and confirming therefore fills the city and a
        // UTC+01:00 time zone.
        click(register, R.id.iv_location);
        GetLocationActivity location = follow(register, GetLocationActivity.class);
        ((SupportMapFragment) location.getSupportFragmentManager().findFragmentById(R.id.google_mapView)).getMapAsync(map ->
                map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(52.52, 13.405), 12))));
        // Runs the camera move posted by getMapAsync before the confirm click.
        shadowOf(Looper.getMainLooper()).idle();
        click(location, R.id.iv_action_2);
        TestSupport.waitUntil(location::isFinishing);
        // Robolectric does not return results between activities built separately, so the location
        // screen's result intent is passed to the register screen by hand.
        shadowOf(register).receiveResult(new Intent(register, GetLocationActivity.class), Activity.RESULT_OK, shadowOf(location).getResultIntent());
        assertEquals("52.52", text(register, R.id.et_latitude));
        assertEquals("Berlin", text(register, R.id.et_city));
        assertTrue(text(register, R.id.tv_time_zone).contains("UTC+01:00"));

        click(register, R.id.iv_scan);
        CaptureActivity capture = follow(register, CaptureActivity.class);
        // Passing a decoded QR result to handleDecode stands for a real scan and makes the capture
        // screen set its result.
        capture.handleDecode(new Result(FREE_SN, null, null, BarcodeFormat.QR_CODE), null);
        shadowOf(register).receiveResult(new Intent(register, CaptureActivity.class), Activity.RESULT_OK, shadowOf(capture).getResultIntent());
        assertEquals(FREE_SN, text(register, R.id.et_sn));

        type(register, R.id.et_plant_name, "Alice Barn");
        type(register, R.id.et_capacity, "8");
        pick(register, R.id.tv_tariff, 0);
        type(register, R.id.et_board_power, "8");
        click(register, R.id.btn_save);
        TestSupport.waitUntil(register::isFinishing);
        assertToast(R.string.register_toast_register_success);
        assertFalse(new OauthServiceImpl().checkSNCode(FREE_SN));
        // The country comes from the shadow geocoder's address, since this test never picks a
        // country.
        assertEquals("Germany", new PlantServiceImpl().searchPlant("Alice Barn", 1).get(0).getCountry());
    }

    @Test
    public void addPlantRefusesUnknownAndBoundSerials() throws Exception {
        TestSupport.login("alice", "alice123");
        // The ACTION extra opens the screen in register mode rather than edit mode.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterStationActivity.class).putExtra("ACTION", RegisterStationActivity.ACTION_REGISTER);
        RegisterStationActivity register = Robolectric.buildActivity(RegisterStationActivity.class, intent).setup().get();
        // A latitude of "-" is refused on the device before any request. Each later save then
        // reaches the server with a different serial.
        fillPlant(register, "Alice Barn", "-", "9.19", "00000X00A000");
        click(register, R.id.btn_save);
        assertToast(R.string.register_message_enter_lat);
        type(register, R.id.et_latitude, "45.46");
        click(register, R.id.btn_save);
        waitForToast(R.string.error_error_sn);
        type(register, R.id.et_sn, BOUND_SN);
        click(register, R.id.btn_save);
        waitForToast(R.string.error_has_bound);
        assertFalse(register.isFinishing());

        // a registration that the network cuts off says so and lets the user try again
        portal.PortalServer.failNext("AddPlant", 10); // OkHttp tries again on each pooled connection
        // Saving with a good serial now meets the injected failures.
        type(register, R.id.et_sn, FREE_SN);
        click(register, R.id.btn_save);
        waitForToast(R.string.register_toast_register_failed);
        // Clears the injected failures so later requests succeed. The progress dialog must be
        // closed and the form must stay open for another try.
        portal.PortalServer.failNext("AddPlant", 0);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(register.isFinishing());
    }

    @Test
    public void addPlantInChinaTakesAPlaceWithNothingNearby() throws Exception {
        TestSupport.login("alice", "alice123");
        // These static fields give the current position as a point in China, and the finally block
        // resets them to 0 for other tests.
        AppContext.currLatitude = 31.23;
        AppContext.currLongitude = 120.64;
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterStationActivity.class).putExtra("ACTION", RegisterStationActivity.ACTION_REGISTER);
            RegisterStationActivity register = Robolectric.buildActivity(RegisterStationActivity.class, intent).setup().get();
            // the AMap geocoding service cannot be reached here, as on a device without network: the form stays empty
            TestSupport.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
            // With geocoding unreachable the address field stays empty.
            assertEquals("", text(register, R.id.et_plant_address));
            // The callback is called directly with a result that has a city and a formatted
            // address but no nearby points. Its fields are copied into the form, while the
            // latitude comes from the current position.
            register.onRegeocodeSearched(new RegeocodeResult(new RegeocodeQuery(new LatLonPoint(31.23, 120.64), 200, GeocodeSearch.AMAP), ruralPlace()),
                    AMapException.CODE_AMAP_SUCCESS);
            assertEquals("Suzhou", text(register, R.id.et_city));
            assertEquals("Wujiang, Suzhou", text(register, R.id.et_plant_address));
            assertEquals("31.23", text(register, R.id.et_latitude));
        } finally {
            AppContext.currLatitude = 0;
            AppContext.currLongitude = 0;
        }
    }

    @Test
    public void mapPlaceInChinaReportsAFailedLookupAndTakesAPlaceWithNothingNearby() throws Exception {
        // The default locale is global, so it is saved here and restored in finally.
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.CHINA); // the AMap map and its geocoder
        try {
            GetLocationActivity location = Robolectric.buildActivity(GetLocationActivity.class).setup().get();
            // Confirming with no reachable geocoder shows unknow_address and keeps the screen
            // open.
            click(location, R.id.iv_action_2);
            // the AMap geocoding service cannot be reached here, as on a device without network
            waitForToast(R.string.unknow_address);
            assertFalse(location.isFinishing());
            // A successful callback with the same rural result then finishes the screen. The
            // result intent carries the latitude as text and a UserLocate whose street is the
            // formatted address.
            location.onRegeocodeSearched(new RegeocodeResult(new RegeocodeQuery(new LatLonPoint(31.23, 120.64), 200, GeocodeSearch.AMAP), ruralPlace()),
                    AMapException.CODE_AMAP_SUCCESS);
            assertTrue(location.isFinishing());
            Intent result = shadowOf(location).getResultIntent();
            assertEquals("31.23", result.getStringExtra("lat"));
            assertEquals("Wujiang, Suzhou", ((UserLocate) result.getSerializableExtra("UserLocate")).getStreet());
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void editPlantFromThePlantMenu() throws Exception {
        TestSupport.login("alice", "alice123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Of the PlantListFragments, the one whose id is view_pager holds the plant list on the
        // main page.
        RecyclerView list = main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof PlantListFragment && f.getId() == R.id.view_pager)
                .findFirst().get().getView().findViewById(R.id.recyclerView);
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() > 0);
        awaitPortalLists();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a frame: the list lays out its rows
        // Clicking a row opens a popup menu, found through the application shadow's latest popup
        // window.
        list.getChildAt(0).findViewById(R.id.relativeLayout).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rb_update).performClick();
        // The popup's view is never attached here, so ButterKnife's post that re-enables clicks is lost.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // The update entry of the popup starts RegisterStationActivity in edit mode, filled with
        // the plant's current name.
        RegisterStationActivity edit = follow(main, RegisterStationActivity.class);
        assertEquals("Oak Street Rooftop", text(edit, R.id.et_plant_name));
        // In edit mode the serial section is hidden, so the serial cannot be changed.
        assertFalse(edit.findViewById(R.id.view_sn).isShown());
        type(edit, R.id.et_plant_name, "Oak Street Roof");
        // an update that the network cuts off ends its progress and says so
        portal.PortalServer.failNext("EditPlant", 10); // OkHttp tries again on each pooled connection
        // The first save meets the injected EditPlant failures: its progress dialog closes and
        // update_failed is shown.
        click(edit, R.id.btn_save);
        TestSupport.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertToast(R.string.register_toast_update_failed);
        // With the failures cleared, the second save succeeds and finishes the screen.
        portal.PortalServer.failNext("EditPlant", 0);
        click(edit, R.id.btn_save);
        TestSupport.waitUntil(edit::isFinishing);
        assertToast(R.string.register_toast_update_success);
        PlantListAdapter plants = (PlantListAdapter) list.getAdapter();
        // The plant list reloads after the edit, so the test waits until row 0 carries the new
        // name.
        TestSupport.waitUntil(() -> "Oak Street Roof".equals(plants.getItem(0).getPlant().getName()));
    }

    // ---- the user page

    @Test
    public void userPageShowsTheDealerBannerAndChangesPasswordAndEmail() throws Exception {
        TestSupport.login("alice", "alice123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("alice", text(main, R.id.tv_user_name));
        assertEquals("Alice", text(main, R.id.tv_user_alias));
        // The Banner's first child is its ViewPager. Two pages are expected, and after five
        // seconds of main-looper time the pager is expected on page 1 without any touch.
        ViewPager pages = (ViewPager) ((Banner) main.findViewById(R.id.banner)).getChildAt(0);
        TestSupport.waitUntil(() -> pages.getAdapter().getCount() == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, pages.getCurrentItem());

        click(main, R.id.layout_reset_pwd);
        UserEditContentActivity password = follow(main, UserEditContentActivity.class);
        // The arguments are the old password, the new one and its confirmation. Logging in with
        // the new password proves the change.
        editUser(password, "alice123", "alice456", "alice456");
        TestSupport.waitUntil(password::isFinishing);
        TestSupport.login("alice", "alice456");

        click(main, R.id.layout_set_email);
        UserEditContentActivity email = follow(main, UserEditContentActivity.class);
        // The email form hides the old password field, so only the new address is typed.
        assertFalse(email.findViewById(R.id.et_old_password).isShown());
        type(email, R.id.et_new_email, "alice@new.example");
        click(email, R.id.btn_save);
        TestSupport.waitUntil(email::isFinishing);
        assertToast(R.string.user_edit_toast_edit_success);
        // The logged-in user held by AuthManager carries the new email as well as the server.
        assertEquals("alice@new.example", AuthManager.getInstance().getUser().getEmail());
    }

    @Test
    public void userEditRefusesWrongInputAndTheDemoUser() throws Exception {
        TestSupport.login("alice", "alice123");
        // The type extra chooses the form: 0 is the password form and 1 the email form, as the
        // fields used below show.
        UserEditContentActivity password = start(UserEditContentActivity.class, new Intent().putExtra("type", 0));
        // Different new passwords are refused on the device. A wrong old password then needs the
        // server's answer, so that toast is waited for.
        editUser(password, "alice123", "alice456", "alice789");
        assertToast(R.string.user_edit_toast_pwd_twice_error);
        editUser(password, "wrong1", "alice456", "alice456");
        waitForToast(R.string.user_edit_toast_old_pwd_error);
        assertFalse(password.isFinishing());

        UserEditContentActivity email = start(UserEditContentActivity.class, new Intent().putExtra("type", 1));
        type(email, R.id.et_new_email, "not-an-address");
        click(email, R.id.btn_save);
        assertToast(R.string.register_message_enter_email_format_error);

        // For the demo account the password entry shows do_not_edit and starts no activity.
        TestSupport.login("demo", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.layout_reset_pwd);
        assertToast(R.string.do_not_edit);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    // ---- helpers

    /** The device's geocoding service: every point lies in Berlin. */
    @Implements(Geocoder.class)
    public static class BerlinGeocoder {
        /**
         * Reporting a geocoder as present lets the app ask it for addresses.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        /**
         * The coordinates and the limit are ignored: every lookup returns the same single address.
         */
        @Implementation
        protected List<Address> getFromLocation(double lat, double lon, int max) {
            Address address = new Address(Locale.GERMANY);
            address.setCountryName("Germany");
            address.setLocality("Berlin");
            address.setAddressLine(0, "Pariser Platz 1");
            return Collections.singletonList(address);
        }
    }

    /** The AMap geocoder's answer for a rural point: no point of interest within 200 m. */
    private static RegeocodeAddress ruralPlace() {
        // Only the city and the formatted address are set, with no points of interest, which
        // matches a place with nothing within 200 m.
        RegeocodeAddress place = new RegeocodeAddress();
        place.setCity("Suzhou");
        place.setFormatAddress("Wujiang, Suzhou");
        return place;
    }

    /**
     * The username is fixed to the one account whose email and phone the tests vary.
     */
    private static void resetPassword(Activity forget, String email, String phone, String password, String confirm) {
        type(forget, R.id.et_username, "alice");
        type(forget, R.id.et_email, email);
        type(forget, R.id.et_phone, phone);
        type(forget, R.id.et_password_new, password);
        type(forget, R.id.et_password_confirm, confirm);
        click(forget, R.id.btn_sure);
    }

    private static void registerUser(Activity register, String name, String password, String again) {
        type(register, R.id.et_username, name);
        // The email is derived from the username, so each name gets its own address.
        type(register, R.id.et_email, name + "@mail.example");
        type(register, R.id.et_password, password);
        type(register, R.id.et_password_again, again);
        type(register, R.id.et_phone, "+49 30 555");
        click(register, R.id.btn_user_next);
    }

    /** The plant page, with time zone, country and currency picked from the portal's lists. */
    private static void fillPlant(Activity register, String name, String lat, String lon, String sn) throws Exception {
        // The pickers need the loaded lists. Time zone and country take row 1 and currency takes
        // row 0.
        awaitPortalLists();
        type(register, R.id.et_plant_name, name);
        type(register, R.id.et_capacity, "5");
        pick(register, R.id.tv_time_zone, 1);
        pick(register, R.id.tv_country, 1);
        pick(register, R.id.tv_tariff, 0);
        type(register, R.id.et_city, "Berlin");
        type(register, R.id.et_latitude, lat);
        type(register, R.id.et_longitude, lon);
        type(register, R.id.et_plant_address, "Pariser Platz 1");
        type(register, R.id.et_sn, sn);
        type(register, R.id.et_board_power, "5");
    }

    /** GlobalDataManager's time zones, countries and currencies, loaded at start. */
    private static void awaitPortalLists() throws Exception {
        GlobalDataManager data = GlobalDataManager.getInstance();
        // Waits until all three lists are non-empty, not just one of them.
        TestSupport.waitUntil(() -> !data.getZoneList().isEmpty() && !data.getCountryList().isEmpty() && !data.getCurrencyList().isEmpty());
    }

    private static void editUser(Activity edit, String old, String password, String confirm) {
        type(edit, R.id.et_old_password, old);
        type(edit, R.id.et_new_password, password);
        type(edit, R.id.et_confirm_password, confirm);
        click(edit, R.id.btn_save);
    }

    /** Opens a ListDialog through its field and picks the row. */
    private static void pick(Activity activity, int field, int row) {
        // The click opens a ListDialog, which is then the latest dialog. The row label is read
        // from the adapter before the click, to compare it with the field afterwards.
        click(activity, field);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.listview);
        String label = (String) list.getAdapter().getItem(row);
        // performItemClick needs a row view, so the adapter builds one for the chosen position.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        // The screen's listener must close the dialog and copy the label into the field, since
        // ListDialog does neither.
        assertFalse(dialog.isShowing());
        assertEquals(label, text(activity, field));
    }

    /** A user's pace: ButterKnife and ViewUtils.isFastDoubleClick drop clicks that come too quickly. */
    private static void click(Activity activity, int id) {
        // One second of looper time before each click is longer than the 800 ms window of
        // isFastDoubleClick. Idling after the click runs the work it posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        // getNextStartedActivity takes the intent off the queue, so each started screen can be
        // followed only once.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static <T extends Activity> T start(Class<T> type, Intent extras) {
        // setClass fills in the component, so callers pass only the extras.
        return Robolectric.buildActivity(type, extras.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void assertToast(int id) {
        // Reads the latest toast at once, so it suits only toasts shown during the click itself.
        assertEquals(RuntimeEnvironment.getApplication().getString(id), ShadowToast.getTextOfLatestToast());
    }

    private static void waitForToast(int id) throws Exception {
        String expected = RuntimeEnvironment.getApplication().getString(id);
        // Waits until the latest toast matches, for toasts that follow an asynchronous server
        // answer.
        TestSupport.waitUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }
}
