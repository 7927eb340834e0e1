/*
 * Exercises the inverter screens in Robolectric: the detail screen's live readings, the parameter
 * screen, and the menu of an inverter row on a plant's detail screen, with its power and alias
 * dialog, its device-password dialog and its parameter read. setUp logs in as the manager before
 * every test. Tests then drive views by id and poll with TestSupport.waitUntil, because results
 * arrive asynchronously from the portal API. The menu helpers need a fixed order: openInverterMenu
 * shows the popup, popupItem reads an item from that popup, and frame() lets a new popup or dialog
 * draw before it is tapped. Outcomes are checked on views, on Robolectric's dialog and toast
 * shadows, and by reading data back through the JsonHttpClient APIs.
 */
package com.norverio.esolar;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norverio.esolar.api_json.JsonHttpClient;
import com.norverio.esolar.manager.AuthManager;
import com.norverio.esolar.model.Inverter;
import com.norverio.esolar.model.InverterDevice;
import com.norverio.esolar.model.Plant;
import com.norverio.esolar.service.impl.PlantServiceImpl;
import com.norverio.esolar.ui.activity.EditInverterDataActivity;
import com.norverio.esolar.ui.activity.InverterDetailActivity;
import com.norverio.esolar.ui.activity.PlantDetailActivity;
import com.norverio.esolar.ui.fragment.PlantInverterFragment;
import com.norverio.esolar.widget.EditPowerDialog;
import com.norverio.esolar.widget.EditStateDialog;
import com.norverio.esolar.widget.InputPwdDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Inverter detail, power and alias, and device parameters, against the portal stand-in. */
@RunWith(RobolectricTestRunner.class)
public class InverterTest {

    /** The manager's own plant "Installer Showroom" and its one inverter, which has parameters. */
    private static final String PLANT_UID = "9E1D000F-7A2B-4C3D-9E8F-1A2B3C4D5E0F";
    /**
     * Serial of the one inverter in PLANT_UID. It is passed to the activities, expected in the
     * power dialog's serial field, and used to read the stored device info back.
     */
    private static final String SN = "12115K08A029";

    @Before
    public void setUp() throws Exception {
        // Runs before the login so that every test starts from the state freshStart leaves.
        TestSupport.freshStart();
        TestSupport.login("manager", "246810");
        // as PlantListFragment does on the main screen: the portal's user level makes the user a manager
        String uid = AuthManager.getInstance().getUser().getUserUid();
        // The flag is true only when the user-level call returns exactly "success"; any other
        // data, null included, leaves a non-manager, because the literal is on the left of equals.
        // The uid is upper-cased before the call, and toBlocking().first() blocks the test until
        // the observable emits.
        AuthManager.getInstance().getUser().setManager("success".equals(
                JsonHttpClient.getInstence().getEditInverterApi().getUserLevel(uid.toUpperCase()).toBlocking().first().getData()));
    }

    @Test
    public void detailShowsTheLiveReadings() throws Exception {
        // The Inverter comes from the local inverter() helper, not from the portal, so only its
        // serial and safety type differ between tests; PLANT_NAME becomes the screen title.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InverterDetailActivity.class)
                .putExtra("INVERTER", inverter("21601K05A001", "VDE4105")).putExtra("PLANT_NAME", "Oak Street Rooftop");
        InverterDetailActivity detail = Robolectric.buildActivity(InverterDetailActivity.class, intent).setup().get();
        // Readings are filled in asynchronously after setup, so the checks wait for the power text
        // to become non-empty; asserting right away would see empty text.
        TestSupport.waitUntil(() -> text(detail, R.id.tv_power_now).length() > 0);
        assertEquals("Oak Street Rooftop", text(detail, R.id.tv_title));
        // Expected formats: power with one decimal and " W", voltages and currents with the unit
        // attached, and "N/A" for a string that has no reading (PV3).
        assertEquals("3680.0 W", text(detail, R.id.tv_power_now));
        assertEquals("352.4V", text(detail, R.id.tv_pv1_v));
        assertEquals("5.22A", text(detail, R.id.tv_pv1_a));
        assertEquals("N/A", text(detail, R.id.tv_pv3_v));
        assertEquals("50.01Hz", text(detail, R.id.tv_ac1_hz));
        // Only the unit suffix is checked, not the energy value.
        assertTrue(text(detail, R.id.tv_today_energy).endsWith(" kWh"));
        assertEquals("VDE4105", text(detail, R.id.tv_safetype));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_safetype).getVisibility());
    }

    @Test
    public void detailWithoutAnInverterShowsItUnavailable() {
        // No INVERTER extra. The checks below run straight after setup with no waiting, so this
        // unavailable state is set while the activity is being built.
        InverterDetailActivity detail = Robolectric.buildActivity(InverterDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InverterDetailActivity.class)).setup().get();
        assertEquals(R.drawable.ic_plant_unable, icon(detail));
        assertEquals("N/A", text(detail, R.id.tv_safetype));
        assertFalse(detail.findViewById(R.id.invert_detail_refresh).isEnabled());
    }

    @Test
    public void parameterScreenShowsTheDeviceStatusAndKeepsItsInverterWhenRecreated() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditInverterDataActivity.class)
                .putExtra("type", 2).putExtra("INVERTER", inverter(SN, "VDE4105"));
        ActivityController<EditInverterDataActivity> screen = Robolectric.buildActivity(EditInverterDataActivity.class, intent).setup();
        assertEquals(R.drawable.normal, icon(screen.get()));
        // recreate() destroys the activity and builds a new one; screen.get() then returns the new
        // instance, so the serial check proves the INVERTER extra survives.
        screen.recreate(); // as a rotation does
        assertEquals(SN, text(screen.get(), R.id.tv_serial_number));
        RecyclerView rows = screen.get().findViewById(R.id.recyclerView);
        // The test passes only once the rebuilt screen's list binds its first row.
        TestSupport.waitUntil(() -> rows.findViewHolderForAdapterPosition(0) != null);
    }

    @Test
    public void powerAndAliasAreChangedFromTheInverterMenuAfterARefusedValue() throws Exception {
        PlantDetailActivity plant = openInverterMenu();
        popupItem(R.id.rb_update_power).performClick();
        // The dialog shows asynchronously after the menu tap, so the test waits until it is the
        // latest dialog.
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof EditPowerDialog);
        frame();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(SN, ((EditText) dialog.findViewById(R.id.edit_power_sn)).getText().toString());
        // The dialog opens prefilled with the inverter's serial and its current power.
        assertEquals("8.0", ((EditText) dialog.findViewById(R.id.edit_power)).getText().toString());

        ((EditText) dialog.findViewById(R.id.edit_new_power)).setText("0");
        // A power of 0 is refused: the test expects the enter-power toast and the dialog still
        // open.
        dialog.findViewById(R.id.btn_done).performClick();
        assertEquals(plant.getString(R.string.inverter_message_enter_power), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // The second tap on btn_done would be swallowed by the click debounce unless the looper
        // runs first and re-enables it.
        frame();

        ((EditText) dialog.findViewById(R.id.edit_new_power)).setText("9.5");
        ((EditText) dialog.findViewById(R.id.edit_power_alias)).setText("Showroom unit");
        dialog.findViewById(R.id.btn_done).performClick();
        // Completion is detected by the success toast, which appears only after the portal call
        // returns.
        TestSupport.waitUntil(() -> plant.getString(R.string.inverter_message_edit_success).equals(ShadowToast.getTextOfLatestToast()));
        // The stored values are read back from the portal by user uid, plant uid and serial;
        // "Respone_data" is the key as the API returns it.
        JsonObject info = JsonHttpClient.getInstence().getJsonApiService().getDeviceInfo(
                AuthManager.getInstance().getUser().getUserUid(), PLANT_UID, SN).toBlocking().first().getAsJsonObject("Respone_data");
        assertEquals("9.5", info.get("Power").getAsString());
        assertEquals("Showroom unit", info.get("Aliases").getAsString());
    }

    @Test
    public void parametersAreChangedSentAndReadBackAfterTheDevicePassword() throws Exception {
        PlantDetailActivity plant = openInverterMenu();
        // The correct device password; the wrong-password case is in
        // aWrongDevicePasswordKeepsTheParametersClosed.
        enterDevicePassword(plant, "246810");
        Intent next = shadowOf(plant).getNextStartedActivity();
        assertEquals(EditInverterDataActivity.class.getName(), next.getComponent().getClassName());

        // Robolectric only records a started activity, so the test builds it itself from the
        // recorded intent.
        EditInverterDataActivity edit = Robolectric.buildActivity(EditInverterDataActivity.class, next).setup().get();
        RecyclerView rows = edit.findViewById(R.id.recyclerView);
        TestSupport.waitUntil(() -> rows.findViewHolderForAdapterPosition(0) != null);
        // The device has 8 parameters; row 0 is the grid over-voltage limit.
        assertEquals(8, rows.getAdapter().getItemCount());
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Grid Over-Voltage Protection", ((TextView) row.findViewById(R.id.tv_inverter_edit_name)).getText().toString());
        EditText value = row.findViewById(R.id.edit_inverter_data);
        value.requestFocus();
        // The row's over-limit label follows each change of the text: visible for 310, gone again
        // for 258, so only 258 is a valid value.
        value.setText("310");
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_inverter_edit_over).getVisibility());
        value.setText("258");
        assertEquals(View.GONE, row.findViewById(R.id.tv_inverter_edit_over).getVisibility());

        // a send that the network cuts off says it failed
        portal.PortalServer.failNext("createTask", 10); // OkHttp tries again on each pooled connection
        edit.findViewById(R.id.btn_inveret_send).performClick();
        TestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(edit.getString(R.string.inveret_dialog_set_field), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // A count of 0 lets the following createTask calls through again, so the second send below
        // reaches the portal.
        portal.PortalServer.failNext("createTask", 0);

        edit.findViewById(R.id.btn_inveret_send).performClick();
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof EditStateDialog && ShadowDialog.getLatestDialog().isShowing());
        // While the state dialog shows, the form is dimmed to alpha 0.3; the 0.001 delta allows
        // for float rounding.
        assertEquals(0.3f, edit.findViewById(R.id.layout_edit_parent).getAlpha(), 0.001);
        // The created task appears in the manager's message list carrying the last value typed,
        // 258.
        assertTrue(tasksOfManager().contains("\"paraValue\":\"258\""));

        edit.findViewById(R.id.btn_inveret_reset).performClick();
        // Reset ends with both buttons disabled; the test waits for send first because the change
        // arrives asynchronously.
        TestSupport.waitUntil(() -> !edit.findViewById(R.id.btn_inveret_send).isEnabled());
        assertFalse(edit.findViewById(R.id.btn_inveret_reset).isEnabled());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void updateOpensTheParametersItRead() throws Exception {
        PlantDetailActivity plant = openInverterMenu();
        popupItem(R.id.rb_update).performClick();
        // peek leaves the intent in place, so the following getNextStartedActivity can still take
        // it.
        TestSupport.waitUntil(() -> shadowOf(plant).peekNextStartedActivity() != null);
        // The extra is read back as Serializable, hence the unchecked cast to the list type.
        List<InverterDevice> data = (List<InverterDevice>) shadowOf(plant).getNextStartedActivity().getSerializableExtra("data");
        assertEquals(8, data.size());
        // The first parameter's value as read from the device, as the string "253.0".
        assertEquals("253.0", data.get(0).getParaValue());
    }

    @Test
    public void aWrongDevicePasswordKeepsTheParametersClosed() throws Exception {
        PlantDetailActivity plant = openInverterMenu();
        enterDevicePassword(plant, "135790");
        // A wrong password ends in an alert with inveret_dialog_message, and no parameter screen
        // is started.
        assertEquals(plant.getString(R.string.inveret_dialog_message), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(plant).getNextStartedActivity());
    }

    @Test
    public void aParameterReadThatFindsNoneSaysSo() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditInverterDataActivity.class)
                .putExtra("type", 1).putExtra("INVERTER", inverter("11601K05A002", null));
        EditInverterDataActivity edit = Robolectric.buildActivity(EditInverterDataActivity.class, intent).setup().get();
        TestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(edit.getString(R.string.inveret_dialog_no_data), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // After the no-data alert the list has no child views at all.
        assertEquals(0, ((RecyclerView) edit.findViewById(R.id.recyclerView)).getChildCount());
    }

    /**
     * Builds an inverter model locally with a fixed device type, "online" status and device status
     * "2"; only the serial and safety type come from the caller.
     */
    private static Inverter inverter(String sn, String safetype) {
        Inverter inverter = new Inverter();
        inverter.setDeviceSN(sn);
        inverter.setDeviceType("Sununo Plus 5K");
        inverter.setStatus("online");
        inverter.setDeviceStatus("2");
        inverter.setSafetype(safetype);
        return inverter;
    }

    /** Opens the manager's plant on its inverter page and taps the menu of the inverter row. */
    private static PlantDetailActivity openInverterMenu() throws Exception {
        // Stays null if PLANT_UID is not on the page fetched; the PLANT extra would then be null.
        // When uids repeat, the last match wins.
        Plant plant = null;
        for (Plant p : new PlantServiceImpl().getPlantList(2)) { // the manager sees all 15 plants, 10 a page
            if (p.getPlantUid().equals(PLANT_UID)) plant = p;
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlantDetailActivity.class).putExtra("PLANT", plant);
        PlantDetailActivity activity = Robolectric.buildActivity(PlantDetailActivity.class, intent).setup().get();
        ((ViewGroup) activity.findViewById(R.id.ll_tabs)).getChildAt(2).performClick();
        // The inverter list loads asynchronously, so the test polls until the row is bound.
        TestSupport.waitUntil(() -> inverterRow(activity) != null);
        // relativeLayout is the row's menu handle; the tap shows the popup that popupItem reads
        // from.
        inverterRow(activity).findViewById(R.id.relativeLayout).performClick();
        // Lets the popup draw before its items are tapped; see frame().
        frame();
        return activity;
    }

    private static View inverterRow(PlantDetailActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof PlantInverterFragment && f.getView() != null) {
                // Position 1 is the inverter row in this list. The method returns null until the
                // fragment has a view and that row is bound, which is what openInverterMenu polls
                // for. Only the first PlantInverterFragment with a view is examined.
                RecyclerView.ViewHolder row = ((RecyclerView) f.getView().findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(1);
                return row == null ? null : row.itemView;
            }
        }
        return null;
    }

    private static View popupItem(int id) {
        // Reads the most recently shown popup window, so it must be called while the inverter menu
        // is the latest popup.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    /** "Edit" in the inverter menu reads the parameters, then asks for the six-digit device password. */
    private static void enterDevicePassword(PlantDetailActivity activity, String password) throws Exception {
        // In this menu the rb_share item is the one that reads the parameters and then asks for
        // the password.
        popupItem(R.id.rb_share).performClick();
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof InputPwdDialog);
        frame();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) dialog.findViewById(R.id.gpv_pwd)).getChildAt(0)).setText(password);
        dialog.findViewById(R.id.btn_dialog_done).performClick();
        // Waits for either outcome: an alert (password refused or read failed) or a started
        // activity. peek keeps that intent for the caller.
        TestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null || shadowOf(activity).peekNextStartedActivity() != null);
    }

    /**
     * Lets a newly shown popup or dialog draw its first frame, as a person would see it before tapping:
     * ButterKnife's click debounce re-enables itself from the tapped view's queue, which runs only
     * once that view is attached.
     */
    private static void frame() {
        // Advances the paused main looper's clock by 50 ms and runs every task that comes due in
        // that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static int icon(android.app.Activity activity) {
        // Returns the resource id the status drawable was created from, so tests compare it with
        // R.drawable ids rather than with drawables.
        return shadowOf(((ImageView) activity.findViewById(R.id.iv_status)).getDrawable()).getCreatedFromResId();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String tasksOfManager() {
        // Queries the manager's message list with the manager's uid in both parameters and returns
        // the data as text, so callers check its content with substring matches.
        return JsonHttpClient.getInstence().getMessageApi().getMessageList(AuthManager.getInstance().getUser().getUserUid(),
                AuthManager.getInstance().getUser().getUserUid()).toBlocking().first().getData().toString();
    }
}
