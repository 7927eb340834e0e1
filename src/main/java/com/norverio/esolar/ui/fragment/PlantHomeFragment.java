/*
 * Shows one solar plant's details inside the plant detail screen: picture, capacity, status,
 * commission date, address, live power, energy totals, income and environmental figures. initView
 * loads the plant from the launching intent or from saved state, builds the metric rows through
 * initLayout and fills them through initData. A swipe-to-refresh asks PlantListPresenter for the
 * same plant again, and its callbacks toggle the spinner and re-run initData with the fresh data.
 * The fragment also listens on EventBus for a newly uploaded plant picture and sends the device's
 * push token to the server once per view setup.
 */
package com.norverio.esolar.ui.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.norverio.esolar.AppContext;
import com.norverio.esolar.R;
import com.norverio.esolar.api_json.Impview.ImpGetDeviceInfo;
import com.norverio.esolar.api_json.imp.GetDeviceInfoImp;
import com.norverio.esolar.event.UploadPlantImageEvent;
import com.norverio.esolar.manager.AuthManager;
import com.norverio.esolar.model.Plant;
import com.norverio.esolar.ui.activity.PlantDetailActivity;
import com.norverio.esolar.ui.activity.PlantImageActivity;
import com.norverio.esolar.ui.presenter.PlantListPresenter;
import com.norverio.esolar.ui.view.IPlantInfoView;
import com.norverio.esolar.ui.view.IPlantListView;
import com.norverio.esolar.ui.viewmodel.PlantViewModel;
import com.norverio.esolar.utils.Utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlantHomeFragment extends BaseFragment implements IPlantInfoView, IPlantListView, ImpGetDeviceInfo {
    /**
     * Sent as the device type argument with the push token in initView.
     */
    private static final String deviceType = "android";

    @BindView(R.id.iv_plant_picture)
    ImageView ivPlantPicture;
    @BindView(R.id.ll_environment)
    LinearLayout ll_environment;
    @BindView(R.id.ll_income)
    LinearLayout ll_income;
    @BindView(R.id.iv_status)
    ImageView ivStatus;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.tv_capacity)
    TextView tvCapacity;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_income)
    TextView tvIncome;
    @BindView(R.id.tv_environment)
    TextView tvEnvironment;

    /**
     * Value views of the included metric rows. They are found in initLayout and stay null until it
     * runs, so initData must come after it.
     */
    TextView tvPower;
    TextView tvTodayEnergy;
    TextView tvMonthEnergy;
    TextView tvYearEnergy;
    TextView tvTotalEnergy;
    TextView tvTodayIncome;
    TextView tvTotalIncome;
    TextView tvTrees;
    TextView tvCarbon;

    /**
     * Plant read in initView and written back under the same "PLANT" key in onSaveInstanceState. A
     * refresh does not replace it, so onClick and state saving keep using this first copy.
     */
    private Plant plant;
    private PlantListPresenter plantListPresenter;
    /**
     * Captured in initView so every swipe refresh can ask for the same plant.
     */
    String userUid;
    String plantUid;
    GetDeviceInfoImp deviceInfoImp;

    @Override
    int getLayoutId() {
        return R.layout.fragment_plant_home;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        plantListPresenter = new PlantListPresenter(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    void initView(final Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            plant = (Plant) getActivity().getIntent().getSerializableExtra("PLANT");
        } else {
            plant = (Plant) savedInstanceState.getSerializable("PLANT");
        }
        // A picture value that is not a valid URL is cleared, so initData and onClick fall back to
        // the activity's local file path.
        if (!TextUtils.isEmpty(plant.getPicture()) && !Utils.isTrueURL(plant.getPicture())) {
            plant.setPicture(null);
        }
        userUid = plant.getUserUID();
        plantUid = plant.getPlantUid();
        // initLayout must run before initData because initData writes into the value views that
        // initLayout looks up.
        initLayout();
        initData(plant);
        String deviceToken = AppContext.deviceToken;
        AuthManager.getInstance().getUser().getUserUid();
        deviceInfoImp = new GetDeviceInfoImp(getActivity(), this);
        // The token is sent only when AppContext holds a non-empty one. The server's reply arrives
        // in getDeviceToken.
        if (deviceInfoImp != null && deviceToken != null && deviceToken.length() > 0) {
            deviceInfoImp.getDeviceToken(AuthManager.getInstance().getUser().getUserUid(), deviceToken, deviceType);
        }
    }

    @Override
    void setListener() {
        // Each pull calls the presenter. It reports back through getPlantsStarted, then
        // getSiglePlants2Success or getPlantsFailed, which turn the spinner on and off.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                plantListPresenter.getSiglePlant(userUid,plantUid);
            }
        });
    }

    /**
     * Every metric row is an included layout holding iv_icon, tv_title and tv_value. Each block
     * sets the row's icon and title once and keeps its value view in a field for initData. Today's
     * income and total income share the same icon.
     */
    private void initLayout() {
        View power = mRootView.findViewById(R.id.ll_current_power);
        ImageView ivPower = power.findViewById(R.id.iv_icon);
        TextView tvPowerTitle = power.findViewById(R.id.tv_title);
        tvPower = power.findViewById(R.id.tv_value);
        ivPower.setImageResource(R.drawable.ic_power);
        tvPowerTitle.setText(R.string.plant_detail_tv_power_now);

        View todayEnergy = mRootView.findViewById(R.id.ll_today_electricity);
        ImageView ivTodayEnergy = todayEnergy.findViewById(R.id.iv_icon);
        TextView tvTodayEnergyTitle = todayEnergy.findViewById(R.id.tv_title);
        tvTodayEnergy = todayEnergy.findViewById(R.id.tv_value);
        ivTodayEnergy.setImageResource(R.drawable.ic_today_energy);
        tvTodayEnergyTitle.setText(R.string.plant_detail_tv_today_energy);

        View mouthEnergy = mRootView.findViewById(R.id.ll_mouth_electricity);
        ImageView ivMouthEnergy = mouthEnergy.findViewById(R.id.iv_icon);
        TextView tvMouthEnergyTitle = mouthEnergy.findViewById(R.id.tv_title);
        tvMonthEnergy = mouthEnergy.findViewById(R.id.tv_value);
        ivMouthEnergy.setImageResource(R.drawable.ic_month_energy);
        tvMouthEnergyTitle.setText(R.string.plant_detail_tv_monthly_energy);

        View yearEnergy = mRootView.findViewById(R.id.ll_year_electricity);
        ImageView ivYearEnergy = yearEnergy.findViewById(R.id.iv_icon);
        TextView tvYearEnergyTitle = yearEnergy.findViewById(R.id.tv_title);
        tvYearEnergy = yearEnergy.findViewById(R.id.tv_value);
        ivYearEnergy.setImageResource(R.drawable.ic_year_energy);
        tvYearEnergyTitle.setText(R.string.plant_detail_tv_yearly_energy);

        View totalEnergy = mRootView.findViewById(R.id.ll_total_electricity);
        ImageView ivTotalEnergy = totalEnergy.findViewById(R.id.iv_icon);
        TextView tvTotalEnergyTitle = totalEnergy.findViewById(R.id.tv_title);
        tvTotalEnergy = totalEnergy.findViewById(R.id.tv_value);
        ivTotalEnergy.setImageResource(R.drawable.ic_total_energy);
        tvTotalEnergyTitle.setText(R.string.plant_detail_tv_total_energy);

        View todayIncome = mRootView.findViewById(R.id.ll_today_income);
        ImageView ivTodayIncome = todayIncome.findViewById(R.id.iv_icon);
        TextView tvTodayIncomeTitle = todayIncome.findViewById(R.id.tv_title);
        tvTodayIncome = todayIncome.findViewById(R.id.tv_value);
        ivTodayIncome.setImageResource(R.drawable.ic_income);
        tvTodayIncomeTitle.setText(R.string.plant_detail_tv_today_income);

        View totalIncome = mRootView.findViewById(R.id.ll_total_income);
        ImageView ivTotalIncome = totalIncome.findViewById(R.id.iv_icon);
        TextView tvTotalIncomeTitle = totalIncome.findViewById(R.id.tv_title);
        tvTotalIncome = totalIncome.findViewById(R.id.tv_value);
        ivTotalIncome.setImageResource(R.drawable.ic_income);
        tvTotalIncomeTitle.setText(R.string.plant_detail_tv_total_income);

        View trees = mRootView.findViewById(R.id.ll_trees);
        ImageView ivTrees = trees.findViewById(R.id.iv_icon);
        TextView tvTreesTitle = trees.findViewById(R.id.tv_title);
        tvTrees = trees.findViewById(R.id.tv_value);
        ivTrees.setImageResource(R.drawable.ic_tree);
        tvTreesTitle.setText(R.string.plant_detail_tv_trees);

        View carbon = mRootView.findViewById(R.id.ll_total_carbon);
        ImageView ivCarbon = carbon.findViewById(R.id.iv_icon);
        TextView tvCarbonTitle = carbon.findViewById(R.id.tv_title);
        tvCarbon = carbon.findViewById(R.id.tv_value);
        ivCarbon.setImageResource(R.drawable.ic_carbon);
        tvCarbonTitle.setText(R.string.plant_detail_tv_carbon);
    }

    /**
     * Runs on the main thread, as Glide and ImageView updates need, and shows the uploaded image
     * at once without waiting for a refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlantImageUpdated(UploadPlantImageEvent event) {
        Glide.with(mContext)
                .load(event.getImage())
                .placeholder(R.drawable.ic_placeholder)
                .error(R.drawable.ic_placeholder)
                .crossFade()
                .into(ivPlantPicture);
    }

    @Override
    public void getPlantsStarted() {
        swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void getPlantsSuccess(List<PlantViewModel> plants) {

    }


    @Override
    public void getSiglePlants2Success(PlantViewModel result) {
        swipeRefreshLayout.setRefreshing(false);
        Plant plant = result.getPlant();
        initData(plant);
    }

    @Override
    public void getPlantsFailed(Throwable e) {
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void searchPlantSuccess(List<PlantViewModel> result) {
        swipeRefreshLayout.setRefreshing(false);

    }

    @Override
    public void searchPlantFailed(Throwable e) {

    }



    /**
     * Fills every view from the given plant and then stops the refresh spinner. The cast needs the
     * host activity to be a PlantDetailActivity, whose filePath is shown when the plant has no
     * picture. Any figure that is zero or negative shows "N/A", except income, trees and carbon,
     * which are always computed and may show 0.
     */
    private void initData(Plant plant) {
        PlantDetailActivity plantDetailActivity = (PlantDetailActivity) getActivity();
        String filePath = plantDetailActivity.filePath;
        Glide.with(mContext)
                .load(!TextUtils.isEmpty(plant.getPicture()) ? plant.getPicture() : filePath)
                .placeholder(R.drawable.ic_placeholder)
                .error(R.drawable.ic_placeholder)
                .crossFade()
                .into(ivPlantPicture);
        if (plant.getSystemPower() > 0) {
            tvCapacity.setText(getString(R.string.plant_detail_tv_capacity_value, String.valueOf(plant.getSystemPower())));
        } else {
            tvCapacity.setText("N/A");
        }
        ivStatus.setImageResource("online".equals(plant.getPlantStatus()) ? R.drawable.ic_plant_enable : R.drawable.ic_plant_unable);
        // Keeps only the text before the first space, so a date-time value shows just its date
        // part.
        tvDate.setText(plant.getCommissionDate().split(" ")[0]);
        tvAddress.setText(Utils.getFormatAddress(plant.getCountry(), plant.getCity(), plant.getAddress()));
        if (plant.getRunningPower() > 0) {
            double doubPower = plant.getRunningPower();
            // runningPower is scaled by 1000 before it is formatted with the plant_detail_w
            // resource, kept to one decimal digit, rounding half up, and written without an
            // exponent.
            double watts = doubPower * 1000;
            // For example, a running power of 2.34567 becomes about 2345.67 and is shown as
            // "2345.7".
            String tempPower = BigDecimal.valueOf(watts).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString();
            tvPower.setText(getString(R.string.plant_detail_w, tempPower));
        } else {
            tvPower.setText("N/A");
        }
        if (plant.geteToday() > 0) {
            tvTodayEnergy.setText(getString(R.string.plant_detail_kwh, String.valueOf(plant.geteToday())));
        } else {
            tvTodayEnergy.setText("N/A");
        }
        if (plant.geteMonth() > 0) {
            tvMonthEnergy.setText(getString(R.string.plant_detail_kwh, String.valueOf(plant.geteMonth())));
        } else {
            tvMonthEnergy.setText("N/A");
        }
        if (plant.geteYear() > 0) {
            tvYearEnergy.setText(getString(R.string.plant_detail_kwh, String.valueOf(plant.geteYear())));
        } else {
            tvYearEnergy.setText("N/A");
        }
        if (plant.geteTotal() > 0) {
            tvTotalEnergy.setText(getString(R.string.plant_detail_kwh, String.valueOf(plant.geteTotal())));
        } else {
            tvTotalEnergy.setText("N/A");
        }


        // This formatter is created but not used below; the income values are shown through
        // String.valueOf.
        DecimalFormat df = new DecimalFormat("#.##");
        // Today's income is today's energy times the plant's income coefficient, cut, not rounded,
        // to two decimals. A product of 3.759 shows as 3.75.
        double fDIncome = plant.geteToday() * plant.getCoefficientOfIncome();
        // BigDecimal.valueOf takes the product's printed form, so truncation applies to that and
        // not to the exact binary value, which may lie just below it.
        BigDecimal bg1 = BigDecimal.valueOf(fDIncome);
        double dIncome = bg1.setScale(2, BigDecimal.ROUND_DOWN).doubleValue();
        // The label is the currency text up to its first space plus a colon, and the amount is
        // appended after it, giving something like "EUR:3.75".
        tvTodayIncome.setText(plant.getCurrency().split(" ")[0] + ":");
        tvTodayIncome.append(String.valueOf(dIncome));

        // Total income uses the same steps as today's income, but with lifetime energy.
        double fTIncome = plant.geteTotal() * plant.getCoefficientOfIncome();
        BigDecimal bg2 = BigDecimal.valueOf(fTIncome);
        double tIncome = bg2.setScale(2, BigDecimal.ROUND_DOWN).doubleValue();
        tvTotalIncome.setText(plant.getCurrency().split(" ")[0] + ":");
        tvTotalIncome.append(String.valueOf(tIncome));


        // Lifetime energy divided by 564 and cut to one decimal. new BigDecimal uses the double's
        // exact binary value, unlike the valueOf calls above. For example, 1128 gives 2 and shows
        // "2.0".
        double tfTress = plant.geteTotal() / 564;
        BigDecimal bg3 = new BigDecimal(tfTress);
        double dTress = bg3.setScale(1, BigDecimal.ROUND_DOWN).doubleValue();
        tvTrees.setText(getString(R.string.plant_detail_trees, String.valueOf(dTress)));

        // Lifetime energy times the CO2 coefficient divided by 1000, cut to two decimals. A total
        // of 2500 with a coefficient of 2 gives 5, shown as "5.0".
        double fTCarbon = plant.geteTotal() * plant.getCoefficientOfCo2() / 1000;
        BigDecimal bg4 = new BigDecimal(fTCarbon);
        double dCarbon = bg4.setScale(2, BigDecimal.ROUND_DOWN).doubleValue();
        tvCarbon.setText(getString(R.string.plant_detail_ton, String.valueOf(dCarbon)));

        swipeRefreshLayout.setRefreshing(false);
    }

    @OnClick({R.id.tv_environment, R.id.tv_income, R.id.iv_plant_picture})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_environment:
                tvIncome.setBackgroundResource(R.color.white);
                tvIncome.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
                tvEnvironment.setBackgroundResource(R.color.red_light);
                tvEnvironment.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                ll_income.setVisibility(View.GONE);
                ll_environment.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_income:
                tvEnvironment.setBackgroundResource(R.color.white);
                tvEnvironment.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
                tvIncome.setBackgroundResource(R.color.red_light);
                tvIncome.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                ll_environment.setVisibility(View.GONE);
                ll_income.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_plant_picture:
                PlantImageActivity.launch(getActivity(), plant.getPlantUid(), TextUtils.isEmpty(plant.getPicture()) ? (((PlantDetailActivity) getActivity()).filePath) : plant.getPicture());
                break;
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("PLANT", plant);
    }


    @Override
    public void getPlantInfoStart() {

    }

    @Override
    public void getPlantInfoSuccess(Plant result) {

    }

    @Override
    public void getPlantInfoFailed(Throwable e) {

    }


    @Override
    public void getDeviceToken(String tokenDTO) {
        Log.d("",  "==>>getDeviceToken:" + tokenDTO);
    }

    @Override
    public void error() {

    }
}
