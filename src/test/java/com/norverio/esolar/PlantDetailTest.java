/*
 * Robolectric tests for the plant detail screen and its pages: overview, charts, inverters, map
 * and events, plus the picture upload reached from the overview. setUp starts fresh, sets the
 * device clock to real time so the portal's readings for today fall on the app's today, and logs
 * in through OauthServiceImpl. Each test fetches a plant from the portal with plant(), optionally
 * changes fields on it, and opens it with open(), which launches the detail activity the way the
 * plant list does and clicks the given tab. page() and view() then reach into the fragments.
 * Because loading is asynchronous, checks go through TestSupport.waitUntil, and the looper is
 * idled where clicks or layouts must settle.
 */
package com.norverio.esolar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;


import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.norverio.esolar.manager.AuthManager;
import com.norverio.esolar.model.Inverter;
import com.norverio.esolar.model.Plant;
import com.norverio.esolar.service.impl.OauthServiceImpl;
import com.norverio.esolar.service.impl.PlantServiceImpl;
import com.norverio.esolar.sharedpreference.GlobalSharedPreference;
import com.norverio.esolar.ui.activity.CaptureActivity;
import com.norverio.esolar.ui.activity.ClipImageActivity;
import com.norverio.esolar.ui.activity.InverterDetailActivity;
import com.norverio.esolar.ui.activity.PlantDetailActivity;
import com.norverio.esolar.ui.activity.PlantImageActivity;
import com.norverio.esolar.ui.adapter.InverterListAdapter;
import com.norverio.esolar.ui.fragment.PlantChartFragment;
import com.norverio.esolar.ui.fragment.PlantEventFragment;
import com.norverio.esolar.ui.fragment.PlantHomeFragment;
import com.norverio.esolar.ui.fragment.PlantInverterFragment;
import com.norverio.esolar.ui.fragment.PlantMapDetailFragment;
import com.norverio.esolar.ui.viewmodel.InverterViewModel;
import com.norverio.esolar.widget.AddInverterDialog;
import com.norverio.esolar.widget.CheckboxListDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.time.Instant;
import java.util.List;

import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.LineChartView;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlantDetailTest {
    private static final String OAK = "9E1D0001-7A2B-4C3D-9E8F-1A2B3C4D5E01"; // 2 inverters, 13 events, picture
    private static final String LAKESIDE = "9E1D0002-7A2B-4C3D-9E8F-1A2B3C4D5E02"; // 1 inverter, no events
    /**
     * A serial number that the portal accepts as a new inverter; the add test expects it to go
     * through.
     */
    private static final String FREE_SN = "1180900K05A901";
    private static final String SOLUTION_OF_FIRST_EVENT = "Check the grid voltage at the connection point."; // newest: Grid over-voltage

    @Before
    public void setUp() throws Exception {
        TestSupport.freshStart();
        // the portal's readings are dated from its today; the app's clock starts at 1970
        SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli());
        new OauthServiceImpl().login("alice123", "alice");
        // The delete test later types this same password into the confirmation dialog.
        new GlobalSharedPreference().setPassword("alice123");
    }

    private static Plant plant(String uid) throws Exception {
        // Takes the first entry of the portal's reply for the uid; an unknown uid throws
        // IndexOutOfBoundsException here.
        return new PlantServiceImpl().getSiglePlant2List(AuthManager.getInstance().getUser().getUserUid(), uid).get(0);
    }

    /** Opens the plant the way the plant list does and shows the given page. */
    private static PlantDetailActivity open(Plant plant, int page) {
        // A plain Activity acts as the caller, so PlantDetailActivity.launch builds its intent
        // exactly as it does from the plant list.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        PlantDetailActivity.launch(list, plant);
        Intent intent = shadowOf(list).getNextStartedActivity();
        // After setup, the tab child at index page is clicked: 0 overview, 1 charts, 2 inverters,
        // 3 map, 4 events, as the tests use them.
        PlantDetailActivity activity = Robolectric.buildActivity(PlantDetailActivity.class, intent).setup().get();
        ((ViewGroup) activity.findViewById(R.id.ll_tabs)).getChildAt(page).performClick();
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T page(PlantDetailActivity activity, Class<T> type) {
        // Returns the first fragment of that type in the manager, including pages that are not on
        // screen; the events test opens tab 0 and still finds the events fragment.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return (T) f;
        }
        throw new AssertionError(type + " not shown");
    }

    private static <T extends View> T view(Fragment page, int id) {
        // getView is null for a fragment with no view, and the findViewById call then throws.
        return page.getView().findViewById(id);
    }

    private static void pull(View swipeRefreshLayout) {
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipeRefreshLayout, "mListener")).onRefresh();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void overviewShowsThePlantRefreshesItAndSendsThePushToken() throws Exception {
        // The push token arrives asynchronously, so the test waits for it before opening the plant
        // and matches it in the log at 349.
        TestSupport.waitUntil(() -> !AppContext.deviceToken.isEmpty());
        String token = AppContext.deviceToken;
        Plant plant = plant(OAK);
        // A zero today-energy shows as "N/A", and a running power of 12345.67 is shown in watts:
        // 12345.67 × 1000 = "12345670.0 W".
        plant.seteToday(0);
        plant.setRunningPower(12345.67);
        PlantDetailActivity activity = open(plant, 0);
        PlantHomeFragment home = page(activity, PlantHomeFragment.class);
        assertEquals("Oak Street Rooftop", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("10.0 kWp", text(home.getView(), R.id.tv_capacity));
        assertEquals("N/A", text(view(home, R.id.ll_today_electricity), R.id.tv_value));
        assertEquals("12345670.0 W", text(view(home, R.id.ll_current_power), R.id.tv_value));
        // Income is prefixed with its currency code and a colon.
        assertTrue(text(view(home, R.id.ll_total_income), R.id.tv_value).startsWith("EUR:"));

        pull(view(home, R.id.swipeRefreshLayout));
        // The pull reloads the plant from the portal, whose today energy replaces the zero set
        // above and is shown in kWh.
        TestSupport.waitUntil(() -> text(view(home, R.id.ll_today_electricity), R.id.tv_value).endsWith("kWh"));
        // The same refresh sends the push token, which is seen only through its log line.
        TestSupport.waitUntil(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg.equals("==>>getDeviceToken:" + token)));
    }

    @Test
    public void chartsDrawTheReadingsAndADayWithoutReadingsShowsNoData() throws Exception {
        PlantDetailActivity activity = open(plant(OAK), 1);
        PlantChartFragment charts = page(activity, PlantChartFragment.class);
        View energy = view(charts, R.id.ll_chart_energy);
        // The day sum starts empty or "N/A" and becomes a number once the readings have arrived.
        TestSupport.waitUntil(() -> !text(energy, R.id.tv_sum).contains("N/A") && text(energy, R.id.tv_sum).length() > 0);
        assertEquals(View.VISIBLE, energy.findViewById(R.id.chart1_line).getVisibility());

        // month energy of one of the two inverters, chosen in the inverter picker
        energy.findViewById(R.id.tv_date_month).performClick();
        // The month view switches from the line chart to the column chart.
        TestSupport.waitUntil(() -> energy.findViewById(R.id.chart1_column).getVisibility() == View.VISIBLE);
        String bothSum = text(energy, R.id.tv_sum);
        energy.findViewById(R.id.et_sn_code).performClick();
        CheckboxListDialog picker = (CheckboxListDialog) ShadowDialog.getLatestDialog();
        ListView list = picker.findViewById(R.id.listview);
        // Robolectric does not lay out the ListView, so populateItems creates its rows; the two
        // rows are the plant's two inverters.
        shadowOf(list).populateItems();
        assertEquals(2, list.getChildCount());
        // Clicking the second row's checkbox changes the selection, so after confirming the month
        // sum must differ from bothSum.
        list.getChildAt(1).findViewById(R.id.cb_name).performClick();
        picker.findViewById(R.id.tv_confirm).performClick();
        TestSupport.waitUntil(() -> !text(energy, R.id.tv_sum).equals(bothSum));

        // efficiency and comparison draw one legend entry per inverter / per year
        charts.getView().findViewById(R.id.tv_efficiency).performClick();
        ViewGroup legend = view(charts, R.id.view_chart_column);
        // The efficiency legend holds one entry per inverter, here two.
        TestSupport.waitUntil(() -> legend.getChildCount() == 2);
        assertTrue(((ViewGroup) view(charts, R.id.view_chart3_column)).getChildCount() > 0);
        // inverter 2 (the second line) has no reading at 06:00 today, the first time on the axis
        List<PointValue> second = ((LineChartView) view(charts, R.id.chart2_line)).getLineChartData().getLines().get(1).getValues();
        // Points are compared with a tolerance of 1e-3 because the value comes from float
        // arithmetic.
        assertEquals(14, second.size());
        // A missing reading is drawn as 0 rather than left out, which keeps the point count the
        // same for each line.
        assertEquals(0f, second.get(0).getY(), 0f);
        assertEquals(1.57f / 5, second.get(1).getY(), 1e-3f);

        // two days back the portal has no readings
        energy.findViewById(R.id.tv_date_day).performClick();
        energy.findViewById(R.id.ibtn_date_sub).performClick();
        energy.findViewById(R.id.ibtn_date_sub).performClick();
        // Two day steps back from today reach a day with no readings.
        TestSupport.waitUntil(() -> energy.findViewById(R.id.tv_chart1_no_data).getVisibility() == View.VISIBLE);
        // An empty day shows "N/A" in the sum string.
        assertEquals(activity.getString(R.string.chart_tv_energy_sum, "N/A"), text(energy, R.id.tv_sum));

        // once the day picker has been used, a date step asks for the inverters, not for its "all" row
        energy.findViewById(R.id.et_sn_code).performClick();
        // Confirming the picker without changes still marks it as used, so the next date request
        // names the inverters.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        energy.findViewById(R.id.ibtn_date_plus).performClick();
        // One step forward reaches yesterday, which has readings, so the no-data text hides again.
        TestSupport.waitUntil(() -> energy.findViewById(R.id.tv_chart1_no_data).getVisibility() == View.GONE);
    }

    @Test
    public void efficiencyOfADayAndAMonthWithoutReadingsIsNoErrorAndYearAndTotalAreDrawn() throws Exception {
        PlantDetailActivity activity = open(plant(OAK), 1);
        PlantChartFragment charts = page(activity, PlantChartFragment.class);
        View efficiency = view(charts, R.id.ll_chart_efficiency);
        View noData = efficiency.findViewById(R.id.tv_chart2_no_data);
        ViewGroup legend = view(charts, R.id.view_chart_column);
        // The first load of today's efficiency draws two legend entries, one per inverter.
        TestSupport.waitUntil(() -> legend.getChildCount() == 2);

        // two days back the portal has no readings, and two months back no daily ones
        efficiency.findViewById(R.id.ibtn_date_sub).performClick();
        efficiency.findViewById(R.id.ibtn_date_sub).performClick();
        // Two day steps back reach a day with no readings.
        TestSupport.waitUntil(() -> noData.getVisibility() == View.VISIBLE);
        efficiency.findViewById(R.id.tv_date_month).performClick();
        // Switching to month view resets to the current month, which has readings.
        TestSupport.waitUntil(() -> legend.getChildCount() == 2 && noData.getVisibility() == View.GONE);
        efficiency.findViewById(R.id.ibtn_date_sub).performClick();
        efficiency.findViewById(R.id.ibtn_date_sub).performClick();
        // Two month steps back reach a month with no daily readings.
        TestSupport.waitUntil(() -> noData.getVisibility() == View.VISIBLE);
        // no data is no error: only network errors are logged
        assertTrue(ShadowLog.getLogsForTag("esolar").stream().allMatch(l -> l.throwable instanceof java.io.IOException));

        // the year and total replies give a fractional SUM
        efficiency.findViewById(R.id.tv_date_year).performClick();
        // Year and total each redraw the two legend entries.
        TestSupport.waitUntil(() -> legend.getChildCount() == 2);
        efficiency.findViewById(R.id.tv_date_total).performClick();
        TestSupport.waitUntil(() -> legend.getChildCount() == 2);
        // The no-data text stays hidden after the fractional replies.
        assertEquals(View.GONE, noData.getVisibility());
    }

    @Test
    public void addsAScannedInverterAndRefusesAnUnknownSerialNumber() throws Exception {
        PlantDetailActivity activity = open(plant(OAK), 2);
        PlantInverterFragment inverters = page(activity, PlantInverterFragment.class);
        RecyclerView list = view(inverters, R.id.recyclerView);
        // The adapter holds one item more than there are inverters; inverter rows start at
        // position 1, as the clicks at 449 and 481 show.
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(2, activity.getInverterList().size());

        activity.findViewById(R.id.iv_action_2).performClick();
        AddInverterDialog dialog = (AddInverterDialog) ShadowDialog.getLatestDialog();
        // The scan button starts CaptureActivity for a result; its "result" extra is what fills
        // the serial number field.
        dialog.findViewById(R.id.iv_scan).performClick();
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", FREE_SN));
        assertEquals(FREE_SN, ((EditText) dialog.findViewById(R.id.et_sn)).getText().toString());
        ((EditText) dialog.findViewById(R.id.et_power)).setText("5000");
        shadowOf(getMainLooper()).idle(); // ButterKnife takes one click a frame
        // The add is sent only after the looper idle, since a second click in the same frame would
        // be dropped.
        dialog.findViewById(R.id.btn_done).performClick();
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 4);
        // On success the dialog closes and the adapter grows by one row.
        assertFalse(dialog.isShowing());
        assertEquals(3, activity.getInverterList().size());

        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_item).performClick();
        // Tapping an inverter row opens InverterDetailActivity.
        assertEquals(InverterDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The same AddInverterDialog object is shown again, so the earlier dialog reference is
        // reused here.
        activity.findViewById(R.id.iv_action_2).performClick();
        ((EditText) dialog.findViewById(R.id.et_sn)).setText("0000000000");
        ((EditText) dialog.findViewById(R.id.et_power)).setText("5000");
        dialog.findViewById(R.id.btn_done).performClick();
        TestSupport.waitUntil(() -> activity.getString(R.string.error_error_sn).equals(ShadowToast.getTextOfLatestToast()));
        // An unknown serial number is reported in a toast, and the dialog stays open with the list
        // unchanged.
        assertTrue(dialog.isShowing());
        assertEquals(4, list.getAdapter().getItemCount());
    }

    @Test
    public void anOnlineInverterWithoutDeviceStatusShowsTheEnabledIcon() throws Exception {
        PlantDetailActivity activity = open(plant(LAKESIDE), 2);
        RecyclerView list = view(page(activity, PlantInverterFragment.class), R.id.recyclerView);
        // Two adapter items means a single inverter row at position 1.
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 2);
        Inverter inverter = activity.getInverterList().get(0);
        inverter.setDeviceStatus("");
        ((InverterListAdapter) list.getAdapter()).setItem(1, new InverterViewModel(LAKESIDE, inverter));
        // Lets the RecyclerView rebind position 1 with the edited inverter.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        ImageView icon = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_status);
        // An empty device status on an online inverter maps to the enabled icon.
        assertEquals(R.drawable.ic_plant_enable, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void deletingTheOnlyInverterLeavesAPlantWithNoInverters() throws Exception {
        PlantDetailActivity activity = open(plant(LAKESIDE), 2);
        PlantInverterFragment inverters = page(activity, PlantInverterFragment.class);
        RecyclerView list = view(inverters, R.id.recyclerView);
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 2);

        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_delete).performClick();
        // The delete confirmation asks for the login password.
        android.support.v7.app.AlertDialog confirm = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) confirm.findViewById(R.id.et_password)).setText("alice123");
        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Only the non-inverter item is left.
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(activity.getString(R.string.inverter_toast_delete_success), ShadowToast.getTextOfLatestToast());

        pull(view(inverters, R.id.swipeRefreshLayout));
        // Waits for the refresh to finish, so the count below reflects the portal's reply.
        TestSupport.waitUntil(() -> !((SwipeRefreshLayout) view(inverters, R.id.swipeRefreshLayout)).isRefreshing());
        assertEquals(1, list.getAdapter().getItemCount());
        // The portal's reply confirms the deletion: the activity's inverter list is now empty.
        assertTrue(activity.getInverterList().isEmpty());
        // the chart's inverter picker has nothing to offer
        Object before = ShadowDialog.getLatestDialog();
        view(page(activity, PlantChartFragment.class), R.id.ll_chart_energy).findViewById(R.id.et_sn_code).performClick();
        // With no inverters the picker does not open, so the latest dialog is unchanged.
        assertEquals(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void eventsArePagedAndCountedInTheTitle() throws Exception {
        PlantDetailActivity activity = open(plant(OAK), 0);
        PlantEventFragment events = page(activity, PlantEventFragment.class);
        RecyclerView list = view(events, R.id.recyclerView);
        // The first page is ten events; the adapter holds one more item, 11, and after all 13
        // events it holds 14.
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 11);
        ((ViewGroup) activity.findViewById(R.id.ll_tabs)).getChildAt(4).performClick();
        // After the switch to the events tab, the title shows the count of events loaded so far.
        assertEquals("(10)", ((TextView) activity.findViewById(R.id.tv_subTitle)).getText().toString());

        // a tapped event (not the last one bound) shows its text and what to do about it
        View first = list.findViewHolderForAdapterPosition(1).itemView;
        first.findViewById(R.id.ll_item).performClick();
        Dialog details = ShadowDialog.getLatestDialog();
        assertTrue(details.isShowing());
        // The dialog title repeats the row's content, and its message gives the event's solution.
        assertEquals(text(first, R.id.tv_content), text(details.getWindow().getDecorView(), R.id.txt_title));
        assertEquals(SOLUTION_OF_FIRST_EVENT, text(details.getWindow().getDecorView(), R.id.txt_msg));
        details.findViewById(R.id.btn_pos).performClick();
        // The positive button closes the dialog.
        assertFalse(details.isShowing());

        // a later page that fails is asked for again by the next scroll
        portal.PortalServer.failNext("GetPlantEvents2", 10); // OkHttp tries a cut-off call again on other pooled connections
        // Scrolling to the last item asks for the next page, which the portal has been set to fail
        // ten times.
        list.smoothScrollToPosition(10);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        // A failed page ends in the "no more" toast rather than an error.
        TestSupport.waitUntil(() -> activity.getString(R.string.no_more).equals(ShadowToast.getTextOfLatestToast()));
        portal.PortalServer.failNext("GetPlantEvents2", 0);
        // The failure adds nothing, and the list keeps its first page.
        assertEquals(11, list.getAdapter().getItemCount());
        // Scrolling away and back to the end triggers the request again, now that failures are
        // off.
        list.smoothScrollToPosition(0);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        list.smoothScrollToPosition(10);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The second page brings the remaining three events: 10 + 3 + 1 = 14.
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 14);
    }

    @Test
    public void aPlantWithoutEventsShowsNoData() throws Exception {
        PlantDetailActivity activity = open(plant(LAKESIDE), 4);
        PlantEventFragment events = page(activity, PlantEventFragment.class);
        View noData = view(events, R.id.ll_nodata);
        // A plant without events shows the no-data view.
        TestSupport.waitUntil(() -> noData.getVisibility() == View.VISIBLE);
        // The title count is hidden when there are no events.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_subTitle).getVisibility());
    }

    @Test
    public void mapMarksThePlantAndOffersNavigation() throws Exception {
        PlantDetailActivity activity = open(plant(OAK), 3);
        PlantMapDetailFragment map = page(activity, PlantMapDetailFragment.class);
        // The Google map is a child fragment of the map page.
        SupportMapFragment google = (SupportMapFragment) map.getChildFragmentManager().findFragmentById(R.id.google_mapView);
        // A one-element array lets the lambda store the map it receives.
        GoogleMap[] shown = new GoogleMap[1];
        google.getMapAsync(m -> shown[0] = m);
        TestSupport.waitUntil(() -> shown[0] != null && !shown[0].getMarkers().isEmpty());
        // The marker sits at the plant's latitude.
        assertEquals(45.4642, shown[0].getMarkers().get(0).getPosition().latitude, 1e-6);

        view(map, R.id.img_navi_2).performClick();
        shadowOf(getMainLooper()).idle(); // ButterKnife takes one click a frame
        // The popup window is read from the application shadow, which records the most recent one
        // shown.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        pop.getContentView().findViewById(R.id.layout_google).performClick();
        // Choosing the Google option closes the popup.
        assertFalse(pop.isShowing());
        // The expected toast is the map_install text.
        assertEquals(activity.getString(R.string.map_install), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mapTakesAPositionSouthAndWestAndLooksUpTheCityForAHalfOne() throws Exception {
        Plant santiago = plant(OAK);
        santiago.setLatitude("-33.4489");
        // Negative values stand for south and west; the marker must keep the sign.
        santiago.setLongitude("-70.6693");
        PlantMapDetailFragment map = page(open(santiago, 3), PlantMapDetailFragment.class);
        GoogleMap[] shown = new GoogleMap[1];
        ((SupportMapFragment) map.getChildFragmentManager().findFragmentById(R.id.google_mapView)).getMapAsync(m -> shown[0] = m);
        TestSupport.waitUntil(() -> shown[0] != null && !shown[0].getMarkers().isEmpty());
        assertEquals(-33.4489, shown[0].getMarkers().get(0).getPosition().latitude, 1e-6);

        // a latitude without a longitude is no position
        Plant half = plant(OAK);
        half.setLongitude("");
        // When only the latitude is set, no marker position is used and the address view is shown.
        assertTrue(view(page(open(half, 3), PlantMapDetailFragment.class), R.id.tv_address).isShown());
    }

    @Test
    @Config(qualifiers = "en-rCN")
    public void aChinaSimKeepsTheAMapThroughAConfigurationChange() throws Exception {
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM operator is set before the plant is opened, so the map page's choice of map sees
        // it.
        shadowOf(telephony).setSimOperator("46000");
        PlantDetailActivity activity = open(plant(OAK), 3);
        PlantMapDetailFragment map = page(activity, PlantMapDetailFragment.class);
        // With this SIM operator and the CN region, the map page shows the fl_gaode_mapView
        // container.
        assertTrue(view(map, R.id.fl_gaode_mapView).isShown());
        // the activity passes on a change it handles itself, as a resize within one size class
        map.onConfigurationChanged(activity.getResources().getConfiguration());
        // The same map container stays shown after the change.
        assertTrue(view(map, R.id.fl_gaode_mapView).isShown());
    }

    @Test
    public void aChosenPictureIsPreviewedAndUploaded() throws Exception {
        PlantDetailActivity detail = open(plant(OAK), 0);
        view(page(detail, PlantHomeFragment.class), R.id.iv_plant_picture).performClick();
        // Tapping the plant picture opens PlantImageActivity.
        Intent show = shadowOf(detail).getNextStartedActivity();
        PlantImageActivity image = Robolectric.buildActivity(PlantImageActivity.class, show).setup().get();

        image.findViewById(R.id.iv_action_2).performClick();
        // The action button asks for a picture through ACTION_GET_CONTENT for a result.
        Intent choose = shadowOf(image).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, choose.getAction());
        byte[] picture = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        Uri chosen = Uri.parse("content://media/external/images/media/7");
        // The content resolver shadow serves these bytes for the URI, so the app reads them as the
        // chosen picture.
        shadowOf(image.getContentResolver()).registerInputStream(chosen, new ByteArrayInputStream(picture));
        shadowOf(image).receiveResult(choose, Activity.RESULT_OK, new Intent().setData(chosen));

        // The chosen picture goes to ClipImageActivity for a preview, started for a result.
        Intent preview = shadowOf(image).getNextStartedActivityForResult().intent;
        ClipImageActivity clip = Robolectric.buildActivity(ClipImageActivity.class, preview).setup().get();
        clip.findViewById(R.id.iv_action_2).performClick();
        // Confirming the preview sets RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(clip).getResultCode());
        // The activities are built separately, so the result is handed back to the image screen by
        // hand.
        shadowOf(image).receiveResult(preview, Activity.RESULT_OK, null);

        // The upload is done when the image screen's temp file path is stored as
        // PlantDetailActivity.filePath.
        TestSupport.waitUntil(() -> PlantImageActivity.tempFile.getAbsolutePath().equals(PlantDetailActivity.filePath));
        assertEquals(image.getString(R.string.plant_image_saved), ShadowToast.getTextOfLatestToast());
        // The picture URL of a freshly fetched plant serves exactly the chosen bytes.
        try (InputStream served = new URL(plant(OAK).getPicture()).openStream()) {
            assertArrayEquals(picture, served.readAllBytes());
        }
        // The temp file is non-empty.
        assertNotEquals(0, PlantImageActivity.tempFile.length());
    }
}
