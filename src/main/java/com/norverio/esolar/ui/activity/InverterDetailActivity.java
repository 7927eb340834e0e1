/*
 * Shows live readings for one inverter, passed in by the static launch helper as a serialized
 * Inverter plus a plant name. initViews restores those two values from the intent or from saved
 * state. It then sets the status icon and safety type from the Inverter itself and asks
 * InverterDetailPresenter, which is handed this activity as its view, for fresh data by serial
 * number. The IInverterDetailView callbacks then drive the pull-to-refresh spinner and fill the
 * PV, AC, power, energy and last-update fields. The inverter field must be set before any data
 * callback arrives, because getDataSuccess reads its device type.
 */
package com.norverio.esolar.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norverio.esolar.R;
import com.norverio.esolar.api_json.Response.GetInverterDataResponse;
import com.norverio.esolar.manager.AuthManager;
import com.norverio.esolar.model.Inverter;
import com.norverio.esolar.ui.presenter.InverterDetailPresenter;
import com.norverio.esolar.ui.view.IInverterDetailView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Implements IInverterDetailView so the presenter built in initViews can report the start, success
 * and failure of each request back to this screen.
 */
public class InverterDetailActivity extends BaseActivity implements IInverterDetailView {
    @BindView(R.id.iv_action_1)
    ImageView ivAction1;
    @BindView(R.id.iv_action_2)
    ImageView ivAction2;
    @BindView(R.id.iv_status)
    ImageView ivStatus;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.invert_detail_refresh)
    SwipeRefreshLayout invert_detail_refresh;
    @BindView(R.id.tv_subTitle)
    TextView tvSubTitle;
    @BindView(R.id.view_title_bar)
    RelativeLayout viewTitleBar;
    @BindView(R.id.tv_device_type)
    TextView tvDeviceType;
    @BindView(R.id.tv_inverter_sn)
    TextView tvInverterSn;
    @BindView(R.id.tv_power_now)
    TextView tvPowerNow;
    @BindView(R.id.tv_today_energy)
    TextView tvTodayEnergy;
    @BindView(R.id.tv_total_energy)
    TextView tvTotalEnergy;
    @BindView(R.id.tv_last_time)
    TextView tvLastTime;
    @BindView(R.id.tv_pv1_v)
    TextView tvPv1V;
    @BindView(R.id.tv_pv1_a)
    TextView tvPv1A;
    @BindView(R.id.tv_pv1_set)
    TextView tvPv1Set;
    @BindView(R.id.tv_pv2_v)
    TextView tvPv2V;
    @BindView(R.id.tv_pv2_a)
    TextView tvPv2A;
    @BindView(R.id.tv_pv2_set)
    TextView tvPv2Set;
    @BindView(R.id.tv_pv3_v)
    TextView tvPv3V;
    @BindView(R.id.tv_pv3_a)
    TextView tvPv3A;
    @BindView(R.id.tv_pv3_set)
    TextView tvPv3Set;
    @BindView(R.id.tv_pv4_v)
    TextView tvPv4V;
    @BindView(R.id.tv_pv4_a)
    TextView tvPv4A;
    @BindView(R.id.tv_pv4_set)
    TextView tvPv4Set;
    @BindView(R.id.tv_ac1_v)
    TextView tvAc1V;
    @BindView(R.id.tv_ac1_a)
    TextView tvAc1A;
    @BindView(R.id.tv_ac1_hz)
    TextView tvAc1Hz;
    @BindView(R.id.tv_ac2_v)
    TextView tvAc2V;
    @BindView(R.id.tv_ac2_a)
    TextView tvAc2A;
    @BindView(R.id.tv_ac2_hz)
    TextView tvAc2Hz;
    @BindView(R.id.tv_ac3_v)
    TextView tvAc3V;
    @BindView(R.id.tv_ac3_a)
    TextView tvAc3A;
    @BindView(R.id.tv_ac3_hz)
    TextView tvAc3Hz;

    @BindView(R.id.layout_safetype)
    LinearLayout layout_safetype;
    @BindView(R.id.tv_safetype)
    TextView tv_safetype;

    /**
     * Extra key for the serialized Inverter; launch writes it, and initViews and
     * onSaveInstanceState read and write the same key, so all three must stay in step.
     */
    private static final String INVERTER = "INVERTER";

    /**
     * Same role for the plant name, but launch only sets it when type is 0, so the edit screen
     * never receives it.
     */
    private static final String PLANT_NAME = "PLANT_NAME";

    /**
     * Created in initViews with this activity as its view; every data request, first load and
     * swipe alike, goes through it.
     */
    private InverterDetailPresenter inverterDetailPresenter;
    /**
     * Null when neither the intent nor the saved state carried an inverter; initViews then
     * disables refreshing instead of requesting data.
     */
    private Inverter inverter;//逆变器
    private String plantName;//电站名称

    @Override
    int getLayoutId() {
        return R.layout.activity_inverter_detail;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The presenter is built first because the inverter branch below calls it straight away.
        inverterDetailPresenter = new InverterDetailPresenter(this);
        // Only the back icon is shown; the second action is given an image but stays GONE, and
        // onClick handles only the first.
        ivAction1.setVisibility(View.VISIBLE);
        ivAction2.setVisibility(View.GONE);

        ivAction1.setImageResource(R.drawable.ic_back);//返回键的图片
        ivAction2.setImageResource(R.drawable.ic_add);//加号的图片

        // Managers see the safety type row; for anyone else it is INVISIBLE rather than GONE, so
        // the row still takes up its space in the layout.
        if (AuthManager.getInstance().getUser().isManager()) {
            layout_safetype.setVisibility(View.VISIBLE);
        }else {
            layout_safetype.setVisibility(View.INVISIBLE);
        }

        // A fresh launch reads from the intent; after recreation the values come from the bundle
        // written in onSaveInstanceState, under the same keys.
        if (savedInstanceState == null) {
            inverter = (Inverter) getIntent().getSerializableExtra(INVERTER);//逆变器
            plantName = getIntent().getStringExtra(PLANT_NAME);//电站名称
        } else {
            inverter = (Inverter) savedInstanceState.getSerializable(INVERTER);//逆变器
            plantName = savedInstanceState.getString(PLANT_NAME);//电站名称
        }
        if (inverter != null) {
            tvTitle.setText(plantName);
            // The request starts before the rest of the header is filled; its results come back
            // through getDataStarted and then getDataSuccess or getDataFailed.
            inverterDetailPresenter.getInverterData(inverter.getDeviceSN());//设备 逆变器 信息
            tvInverterSn.setText(inverter.getDeviceSN());

            // An offline inverter always gets the unavailable icon. When online with an empty
            // device status, the enabled icon is shown; device status "1", "2" or "3" picks
            // standby, normal or fault, and any other value leaves the icon as the layout set it.
            if ("online".equals(inverter.getStatus())) {

                if (TextUtils.isEmpty(inverter.getDeviceStatus())) {
                    if ("online".equals(inverter.getStatus())) {
                        ivStatus.setImageResource(R.drawable.ic_plant_enable);
                    } else {
                        ivStatus.setImageResource(R.drawable.ic_plant_unable);
                    }
                } else {
                    if (inverter.getDeviceStatus().equals("1")) {
                        ivStatus.setImageResource(R.drawable.standby);
                    } else if (inverter.getDeviceStatus().equals("2")){
                        ivStatus.setImageResource(R.drawable.normal);
                    }else if (inverter.getDeviceStatus().equals("3")){
                        ivStatus.setImageResource(R.drawable.fault_icon);
                    }
                }
            } else {
                ivStatus.setImageResource(R.drawable.ic_plant_unable);
            }
        } else {
            //没有逆变器时显示不可用的状态图片
            ivStatus.setImageResource(R.drawable.ic_plant_unable);
            // With no serial number to ask by, there is nothing to refresh.
            invert_detail_refresh.setEnabled(false);
        }

        // The safety type shows N/A when it is null or empty, or there is no inverter.
        String safeTypeText ="N/A";
        if (inverter != null && inverter.getSafetype() != null && inverter.getSafetype().length()>=1){
            safeTypeText = inverter.getSafetype();
        }
        tv_safetype.setText(safeTypeText);

        // Swipes reach this listener only when an inverter was loaded, since the layout was
        // disabled above otherwise; each swipe repeats the same serial-number request and spinner
        // cycle.
        invert_detail_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //按序列号重新获取逆变器信息
                inverterDetailPresenter.getInverterData(inverter.getDeviceSN());
            }
        });
    }

    /**
     * Only the back icon is bound, so the switch has a single case, and finishing closes this
     * screen.
     */
    @OnClick({R.id.iv_action_1})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_action_1:
                finish();
                break;
        }
    }

    /**
     * super runs first so the usual view state is saved, then the two values initViews needs after
     * recreation are added under the keys it reads.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(INVERTER, inverter);//逆变器
        outState.putSerializable(PLANT_NAME, plantName);//电站名称
    }

    /**
     * A type of 0 opens this detail screen with the inverter and plant name. Any other value opens
     * EditInverterDataActivity with the inverter and the type under "type", and the plant name is
     * dropped.
     */
    public static void launch(Context context, Inverter inverter, String plantName, int type) {//逆变器、电站名称
        Intent intent = null;
        if (type == 0) {
            intent = new Intent(context, InverterDetailActivity.class);
            intent.putExtra(INVERTER, inverter);//逆变器
            intent.putExtra(PLANT_NAME, plantName);//电站名称
        } else {
            intent = new Intent(context, EditInverterDataActivity.class);//编辑逆变器的资料
            intent.putExtra("type", type);
            intent.putExtra(INVERTER, inverter);//逆变器
        }
        context.startActivity(intent);
    }

    @Override
    public void getDataStarted() {

        // Shows the spinner while a request is in flight; getDataSuccess and getDataFailed both
        // turn it off.
        invert_detail_refresh.setRefreshing(true);

    }

    @Override
    public void getDataSuccess(GetInverterDataResponse.ResponeDataBean responseData) {

        // Every reading is cleared first because the PV1, PV2 and AC "N/A" branches below use
        // append. Without the clear, a second refresh would add new text onto the old, for example
        // "N/A" becoming "N/AN/A".
        tvPv1V.setText("");
        tvPv1A.setText("");
        tvPv2V.setText("");
        tvPv2A.setText("");
        tvPv3V.setText("");
        tvPv3A.setText("");
        tvPv4V.setText("");
        tvPv4A.setText("");
        tvAc1V.setText("");
        tvAc1A.setText("");
        tvAc1Hz.setText("");
        tvAc2V.setText("");
        tvAc2A.setText("");
        tvAc2Hz.setText("");
        tvAc3V.setText("");
        tvAc3A.setText("");
        tvAc3Hz.setText("");
        tvPv1Set.setText("");
        tvPv2Set.setText("");
        tvPv3Set.setText("");
        tvPv4Set.setText("");

        // The spinner stops before the fields are filled, so a failure further down this method
        // still leaves it off.
        invert_detail_refresh.setRefreshing(false);

        // The device type comes from the Inverter passed in, not from the response, so it stays
        // the same across refreshes.
        tvDeviceType.setText(inverter.getDeviceType());

        //pv1
        if (responseData.getVpv1() > 0) {
            tvPv1V.append(String.valueOf(responseData.getVpv1()));
            tvPv1V.append(getString(R.string.inverter_detail_tv_v));
        } else {
            tvPv1V.append("N/A");
        }
        if (responseData.getIpv1() > 0) {
            tvPv1A.append(String.valueOf(responseData.getIpv1()));
            tvPv1A.append(getString(R.string.inverter_detail_tv_a));
        } else {
            tvPv1A.append("N/A");
        }
        // The four PV1 set values are joined with "-", and each is shown with the
        // inverter_detail_tv_a text or as "N/A". For example, readings 2, 0, 0 and 3 give
        // "2A-N/A-N/A-3A", where A stands for that text. The string is built whole and set once,
        // so it does not rely on the clearing above.
        StringBuilder pv1Set = new StringBuilder();
        if (responseData.getPV11() > 0) {
            pv1Set.append(String.valueOf(responseData.getPV11()));
            pv1Set.append(getString(R.string.inverter_detail_tv_a));
        } else {
            pv1Set.append("N/A");
        }
        pv1Set.append("-");
        if (responseData.getPV12() > 0) {
            pv1Set.append(String.valueOf(responseData.getPV12()));
            pv1Set.append(getString(R.string.inverter_detail_tv_a));
        } else {
            pv1Set.append("N/A");
        }
        pv1Set.append("-");
        if (responseData.getPV13() > 0) {
            pv1Set.append(String.valueOf(responseData.getPV13()));
            pv1Set.append(getString(R.string.inverter_detail_tv_a));
        } else {
            pv1Set.append("N/A");
        }
        pv1Set.append("-");
        if (responseData.getPV14() > 0) {
            pv1Set.append(String.valueOf(responseData.getPV14()));
            pv1Set.append(getString(R.string.inverter_detail_tv_a));
        } else {
            pv1Set.append("N/A");
        }
        tvPv1Set.setText(pv1Set.toString());

        //pv2
        if (responseData.getVpv2() > 0) {
            tvPv2V.append(String.valueOf(responseData.getVpv2()));
            tvPv2V.append(getString(R.string.inverter_detail_tv_v));
        } else {
            tvPv2V.append("N/A");
        }
        if (responseData.getIpv2() > 0) {
            tvPv2A.append(String.valueOf(responseData.getIpv2()));
            tvPv2A.append(getString(R.string.inverter_detail_tv_a));
        } else {
            tvPv2A.append("N/A");
        }
        StringBuilder pv2Set = new StringBuilder();
        if (responseData.getPV21() > 0) {
            pv2Set.append(String.valueOf(responseData.getPV21()));
            pv2Set.append(getString(R.string.inverter_detail_tv_a));
        } else {
            pv2Set.append("N/A");
        }
        pv2Set.append("-");
        if (responseData.getPV22() > 0) {
            pv2Set.append(String.valueOf(responseData.getPV22()));
            pv2Set.append(getString(R.string.inverter_detail_tv_a));
        } else {
            pv2Set.append("N/A");
        }
        pv2Set.append("-");
        if (responseData.getPV23() > 0) {
            pv2Set.append(String.valueOf(responseData.getPV23()));
            pv2Set.append(getString(R.string.inverter_detail_tv_a));
        } else {
            pv2Set.append("N/A");
        }
        pv2Set.append("-");
        if (responseData.getPV24() > 0) {
            pv2Set.append(String.valueOf(responseData.getPV24()));
            pv2Set.append(getString(R.string.inverter_detail_tv_a));
        } else {
            pv2Set.append("N/A");
        }
        tvPv2Set.setText(pv2Set.toString());

        //pv3
        if (responseData.getVpv3() > 0) {
            tvPv3V.setText(String.valueOf(responseData.getVpv3()));
            tvPv3V.append(getString(R.string.inverter_detail_tv_v));
        } else {
            tvPv3V.setText("N/A");
        }
        if (responseData.getIpv3() > 0) {
            tvPv3A.setText(String.valueOf(responseData.getIpv3()));
            tvPv3A.append(getString(R.string.inverter_detail_tv_a));
        } else {
            tvPv3A.setText("N/A");
        }
        StringBuilder pv3Set = new StringBuilder();
        if (responseData.getPV31() > 0) {
            pv3Set.append(String.valueOf(responseData.getPV31()));
            pv3Set.append(getString(R.string.inverter_detail_tv_a));
        } else {
            pv3Set.append("N/A");
        }
        pv3Set.append("-");
        if (responseData.getPV32() > 0) {
            pv3Set.append(String.valueOf(responseData.getPV32()));
            pv3Set.append(getString(R.string.inverter_detail_tv_a));
        } else {
            pv3Set.append("N/A");
        }
        pv3Set.append("-");
        if (responseData.getPV33() > 0) {
            pv3Set.append(String.valueOf(responseData.getPV33()));
            pv3Set.append(getString(R.string.inverter_detail_tv_a));
        } else {
            pv3Set.append("N/A");
        }
        pv3Set.append("-");
        if (responseData.getPV34() > 0) {
            pv3Set.append(String.valueOf(responseData.getPV34()));
            pv3Set.append(getString(R.string.inverter_detail_tv_a));
        } else {
            pv3Set.append("N/A");
        }
        tvPv3Set.setText(pv3Set.toString());

        //pv4
        if (responseData.getVpv4() > 0) {
            tvPv4V.setText(String.valueOf(responseData.getVpv4()));
            tvPv4V.append(getString(R.string.inverter_detail_tv_v));
        } else {
            tvPv4V.setText("N/A");
        }
        if (responseData.getIpv4() > 0) {
            tvPv4A.setText(String.valueOf(responseData.getIpv4()));
            tvPv4A.append(getString(R.string.inverter_detail_tv_a));
        } else {
            tvPv4A.setText("N/A");
        }
        StringBuilder pv4Set = new StringBuilder();
        if (responseData.getPV41() > 0) {
            pv4Set.append(String.valueOf(responseData.getPV41()));
            pv4Set.append(getString(R.string.inverter_detail_tv_a));
        } else {
            pv4Set.append("N/A");
        }
        pv4Set.append("-");
        if (responseData.getPV42() > 0) {
            pv4Set.append(String.valueOf(responseData.getPV42()));
            pv4Set.append(getString(R.string.inverter_detail_tv_a));
        } else {
            pv4Set.append("N/A");
        }
        pv4Set.append("-");
        if (responseData.getPV43() > 0) {
            pv4Set.append(String.valueOf(responseData.getPV43()));
            pv4Set.append(getString(R.string.inverter_detail_tv_a));
        } else {
            pv4Set.append("N/A");
        }
        pv4Set.append("-");
        if (responseData.getPV44() > 0) {
            pv4Set.append(String.valueOf(responseData.getPV44()));
            pv4Set.append(getString(R.string.inverter_detail_tv_a));
        } else {
            pv4Set.append("N/A");
        }
        tvPv4Set.setText(pv4Set.toString());

        //ac1
        if (responseData.getVac1() > 0) {
            tvAc1V.setText(String.valueOf(responseData.getVac1()));
            tvAc1V.append(getString(R.string.inverter_detail_tv_v));
        } else {
            tvAc1V.append("N/A");
        }
        if (responseData.getIac1() > 0) {
            tvAc1A.setText(String.valueOf(responseData.getIac1()));
            tvAc1A.append(getString(R.string.inverter_detail_tv_a));
        } else {
            tvAc1A.append("N/A");
        }
        if (responseData.getFac1() > 0) {
            tvAc1Hz.setText(String.valueOf(responseData.getFac1()));
            tvAc1Hz.append(getString(R.string.inverter_detail_tv_hz));
        } else {
            tvAc1Hz.append("N/A");
        }

        //ac2
        if (responseData.getVac2() > 0) {
            tvAc2V.setText(String.valueOf(responseData.getVac2()));
            tvAc2V.append(getString(R.string.inverter_detail_tv_v));
        } else {
            tvAc2V.append("N/A");
        }
        if (responseData.getIac2() > 0) {
            tvAc2A.setText(String.valueOf(responseData.getIac2()));
            tvAc2A.append(getString(R.string.inverter_detail_tv_a));
        } else {
            tvAc2A.append("N/A");
        }
        if (responseData.getFac2() > 0) {
            tvAc2Hz.setText(String.valueOf(responseData.getFac2()));
            tvAc2Hz.append(getString(R.string.inverter_detail_tv_hz));
        } else {
            tvAc2Hz.append("N/A");
        }

        //ac3
        if (responseData.getVac3() > 0) {
            tvAc3V.setText(String.valueOf(responseData.getVac3()));
            tvAc3V.append(getString(R.string.inverter_detail_tv_v));
        } else {
            tvAc3V.append("N/A");
        }
        if (responseData.getIac3() > 0) {
            tvAc3A.setText(String.valueOf(responseData.getIac3()));
            tvAc3A.append(getString(R.string.inverter_detail_tv_a));
        } else {
            tvAc3A.append("N/A");
        }
        if (responseData.getFac3() > 0) {
            tvAc3Hz.setText(String.valueOf(responseData.getFac3()));
            tvAc3Hz.append(getString(R.string.inverter_detail_tv_hz));
        } else {
            tvAc3Hz.append("N/A");
        }


        // Power and energy go through format resources that take the value as a string argument,
        // so where the unit appears is set by the resource; zero or below shows "N/A".
        if (responseData.getPac() > 0) {

            tvPowerNow.setText(getString(R.string.inverter_detail_w, String.valueOf(responseData.getPac())));
        } else {
            tvPowerNow.setText("N/A");
        }

        if (responseData.getEToday() > 0) {
            tvTodayEnergy.setText(getString(R.string.inverter_detail_kwh, String.valueOf(responseData.getEToday())));
        } else {
            tvTodayEnergy.setText("N/A");
        }


        if (responseData.getETotal() > 0) {

            tvTotalEnergy.setText(getString(R.string.inverter_detail_kwh, String.valueOf(responseData.getETotal())));
        } else {
            tvTotalEnergy.setText("N/A");
        }


        // The server time is read in a US month-name form and printed again as year-month-day.
        // Both formats use the device's default zone, so the clock time is only reformatted, not
        // shifted.
        SimpleDateFormat ft = new SimpleDateFormat("MMM dd yyyy HH:mm:ss", Locale.US);
        ft.setTimeZone(TimeZone.getDefault());
        try {
            Date date = ft.parse(responseData.getLastUpdateDataTime());
            SimpleDateFormat ft2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            ft2.setTimeZone(TimeZone.getDefault());
            tvLastTime.setText(ft2.format(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getDataFailed(Throwable e) {
        // A failed request only stops the spinner; all fields keep the values from the last
        // successful load.
        invert_detail_refresh.setRefreshing(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the spinner in case a request is still in flight when the screen is destroyed.
        invert_detail_refresh.setRefreshing(false);
    }

}
