/*
 * Shows one solar plant's header details and three chart panels: energy, efficiency and
 * comparison. Each panel has period tabs (day, month, year, total, or month, quarter, year). Every
 * handler reads its panel's active tab from a subIndex field, builds a serial-number or year list
 * from that tab's selection map, and calls PlantChartPresenter. Results arrive through the
 * IPlantChartView methods implemented here, which draw the chart or show the panel's no-data text
 * and toggle one shared progress dialog. initView restores the plant, builds the presenter and
 * wires every panel before the first requests go out.
 */
package com.norverio.esolar.ui.fragment;

import android.app.DatePickerDialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.internal.LinkedTreeMap;
import com.norverio.esolar.R;
import com.norverio.esolar.event.UploadPlantImageEvent;
import com.norverio.esolar.helper.ColumnChartHelper;
import com.norverio.esolar.helper.LineChartHelper;
import com.norverio.esolar.helper.OnCheckedChangedListener;
import com.norverio.esolar.model.Inverter;
import com.norverio.esolar.model.Plant;
import com.norverio.esolar.ui.activity.PlantDetailActivity;
import com.norverio.esolar.ui.activity.PlantImageActivity;
import com.norverio.esolar.ui.presenter.PlantChartPresenter;
import com.norverio.esolar.ui.view.IPlantChartView;
import com.norverio.esolar.ui.viewmodel.DayEfficiencyViewModel;
import com.norverio.esolar.ui.viewmodel.DayEnergyViewModel;
import com.norverio.esolar.ui.viewmodel.MonthComparisonViewModel;
import com.norverio.esolar.ui.viewmodel.MonthEfficiencyViewModel;
import com.norverio.esolar.ui.viewmodel.MonthEnergyViewModel;
import com.norverio.esolar.ui.viewmodel.QuarterComparisonViewModel;
import com.norverio.esolar.ui.viewmodel.TotalEfficiencyViewModel;
import com.norverio.esolar.ui.viewmodel.TotalEnergyViewModel;
import com.norverio.esolar.ui.viewmodel.YearComparisonViewModel;
import com.norverio.esolar.ui.viewmodel.YearEfficiencyViewModel;
import com.norverio.esolar.ui.viewmodel.YearEnergyViewModel;
import com.norverio.esolar.utils.Utils;
import com.norverio.esolar.widget.ChartColumnView;
import com.norverio.esolar.widget.CheckboxListDialog;
import com.norverio.esolar.widget.DarkProgressDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import lecho.lib.hellocharts.view.ColumnChartView;
import lecho.lib.hellocharts.view.LineChartView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements IPlantChartView, so each request kind has a Started, Success and Failed method here.
 * The Success methods send empty results to their own Failed method with a null throwable, so the
 * Failed methods cover both errors and empty data.
 */
public class PlantChartFragment extends BaseFragment implements IPlantChartView {
    /**
     * Tab values: 0 to 3 are the day, month, year and total tabs of the energy and efficiency
     * panels, and 4 to 6 are the month, quarter and year tabs of the comparison panel. Because the
     * two ranges don't overlap, subIndex_chart3 never equals a value used by the other two panels.
     */
    private static final int INDEX_DAY = 0;
    private static final int INDEX_MONTH = 1;
    private static final int INDEX_MONTH2 = 4;
    private static final int INDEX_QUARTER2 = 5;
    private static final int INDEX_YEAR = 2;
    private static final int INDEX_YEAR2 = 6;
    private static final int INDEX_TOTAL = 3;

    ColumnChartView chart1_column;
    LineChartView chart1_line;
    LineChartView chart2_line;
    ColumnChartView chart2_column;
    ColumnChartView chart3_column;

    TextView et_sn_code_chart1;
    TextView et_sn_code_chart2;
    TextView et_year_chart3;
    ImageButton ibtn_date_plus_chart1;
    ImageButton ibtn_date_plus_chart2;
    ImageButton ibtn_date_sub_chart1;
    ImageButton ibtn_date_sub_chart2;
    @BindView(R.id.iv_plant_picture)
    ImageView ivPlantPicture;
    @BindView(R.id.iv_status)
    ImageView ivStatus;
    @BindView(R.id.ll_chart_comparison)
    LinearLayout llChartComparison;
    @BindView(R.id.ll_chart_efficiency)
    LinearLayout llChartEfficiency;
    @BindView(R.id.ll_chart_energy)
    LinearLayout llChartEnergy;
    LinearLayout ll_date_chart1;
    LinearLayout ll_date_chart2;
    LinearLayout ll_year_chart3;
    /**
     * The plant whose data every request asks for, by getPlantUid. On a fresh start initView reads
     * it from the host activity's intent extra "PLANT", after recreation from the saved state, and
     * onSaveInstanceState writes it back under the same key.
     */
    private Plant plant;
    private PlantChartPresenter plantChartPresenter;
    /**
     * Device selection for each energy tab, mapping serial number to checked: _1 day, _2 month, _3
     * year, _4 total. Each map stays null until the device picker is first opened on that tab.
     * While it is null, the tab and date handlers send a null device list. Only the day map starts
     * with an "all" entry ahead of the devices.
     */
    private Map<String, Boolean> sn_chart1_1;
    private Map<String, Boolean> sn_chart1_2;
    private Map<String, Boolean> sn_chart1_3;
    private Map<String, Boolean> sn_chart1_4;
    /**
     * Device selections for the efficiency tabs, with the same numbering. When first built, the
     * month and year maps check only the first six devices and the total map the first ten. These
     * match the check limits the picker handler passes to the dialog for those tabs.
     */
    private Map<String, Boolean> sn_chart2_1;
    private Map<String, Boolean> sn_chart2_2;
    private Map<String, Boolean> sn_chart2_3;
    private Map<String, Boolean> sn_chart2_4;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_capacity)
    TextView tvCapacity;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_efficiency)
    TextView tvEfficiency;
    @BindView(R.id.tv_electricity)
    TextView tvElectricity;
    @BindView(R.id.tv_energy_compare)
    TextView tvEnergyCompare;
    TextView tv_chart1_no_data;
    TextView tv_chart2_no_data;
    TextView tv_chart3_no_data;
    TextView tv_date_chart1;
    TextView tv_date_chart2;
    TextView tv_date_day_chart1;
    TextView tv_date_day_chart2;
    TextView tv_date_month_chart1;
    TextView tv_date_month_chart2;
    TextView tv_date_month_chart3;
    TextView tv_date_quarter_chart3;
    TextView tv_date_total_chart1;
    TextView tv_date_total_chart2;
    TextView tv_date_year_chart1;
    TextView tv_date_year_chart2;
    TextView tv_date_year_chart3;
    TextView tv_sum_chart1;
    TextView tv_unit_chart1;
    TextView tv_unit_chart2;
    TextView tv_unit_chart3;
    /**
     * Legend rows for the efficiency and comparison panels. Each Started callback clears one of
     * them, and a success adds one colour and label pair per series, so the legend always lists
     * the series of the most recent answer.
     */
    ChartColumnView view_chart3_column;
    ChartColumnView view_chart_column;
    /**
     * Year selections for the comparison tabs: _1 month, _2 quarter, _3 year. Unlike the device
     * maps, they are filled from the first successful response for that tab, walking
     * getAllYearList from its end backwards. Until that response arrives, tapping the year field
     * returns without opening a dialog.
     */
    private Map<String, Boolean> years_chart3_1;
    private Map<String, Boolean> years_chart3_2;
    private Map<String, Boolean> years_chart3_3;
    /**
     * Active tab of each panel. Energy and efficiency start on day, comparison on month, which
     * matches the three requests initData sends. The picker callbacks read these again when the
     * user confirms, to choose which map to update and which request to send.
     */
    private int subIndex_chart1 = INDEX_DAY;
    private int subIndex_chart2 = INDEX_DAY;
    private int subIndex_chart3 = INDEX_MONTH2;
    /**
     * One progress dialog shared by all three panels. Every Started callback shows it if hidden,
     * and every Success or Failed callback hides it if showing. When several requests overlap, the
     * first answer to arrive hides it.
     */
    private DarkProgressDialog darkProgressDialog;
    /**
     * Moment selected in each panel, in epoch milliseconds, starting at the time the fragment is
     * created. The date buttons and pickers write it. A tab switch reformats it at the new tab's
     * granularity, so a date picked on the day tab carries over as its month or year.
     */
    private long chart1_time = System.currentTimeMillis();
    private long chart2_time = System.currentTimeMillis();

    @Override
    int getLayoutId() {
        return R.layout.fragment_plant_chart;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for UploadPlantImageEvent on the default bus. onDestroy unregisters, so the
        // two calls must stay paired, or the bus keeps a reference to a destroyed fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    void initView(Bundle savedInstanceState) {
        plantChartPresenter = new PlantChartPresenter(this);
        // A fresh start has no saved state, so the plant comes from the host activity's intent.
        // Otherwise the copy saved by onSaveInstanceState is used. Both paths cast to Plant and
        // assume the extra is present.
        if (savedInstanceState == null) {
            plant = (Plant) getActivity().getIntent().getSerializableExtra("PLANT");
        } else {
            plant = (Plant) savedInstanceState.getSerializable("PLANT");
        }
        // A picture value that is non-empty but rejected by Utils.isTrueURL is cleared. initData
        // and the picture click then fall back to PlantDetailActivity's filePath, as they do when
        // there is no picture at all.
        if (!TextUtils.isEmpty(plant.getPicture()) && !Utils.isTrueURL(plant.getPicture())) {
            plant.setPicture(null);
        }
        darkProgressDialog = new DarkProgressDialog(getActivity());
        // The panels must be wired before initData runs. Its requests lead to callbacks that write
        // into chart views, legends and texts that only these init methods assign.
        initEnergyChart();
        initEfficiencyChart();
        initComparisonChart();
        initData();
    }

    /**
     * Sends the three opening requests: today's energy and efficiency with a null device list, and
     * the month comparison with a null year list. It then fills the header from the plant and
     * casts the host activity to PlantDetailActivity to read its filePath.
     */
    private void initData() {
        plantChartPresenter.getDayEnergyData(plant.getPlantUid(), null, Utils.getDayTime(System.currentTimeMillis()));
        plantChartPresenter.getDayEfficiencyData(plant.getPlantUid(), null, Utils.getDayTime(System.currentTimeMillis()));
        plantChartPresenter.getMonthComparisonData(plant.getPlantUid(), null);
        String filePath = ((PlantDetailActivity) getActivity()).filePath;
        // Glide loads the plant's picture URL when one is set, or else the activity's local file
        // path. The placeholder drawable shows while loading and also replaces a failed load.
        Glide.with(mContext).load(!TextUtils.isEmpty(plant.getPicture()) ? plant.getPicture() : filePath).placeholder(R.drawable.ic_placeholder).error(R.drawable.ic_placeholder).crossFade().into(ivPlantPicture);
        // A system power of zero or below, meaning no capacity, shows N/A instead of the formatted
        // capacity string.
        if (plant.getSystemPower() > 0) {
            tvCapacity.setText(getString(R.string.plant_detail_tv_capacity_value, String.valueOf(plant.getSystemPower())));
        } else {
            tvCapacity.setText("N/A");
        }
        // Any status other than exactly "online", including null, shows the offline icon. Calling
        // equals on the constant keeps a null status from throwing.
        ivStatus.setImageResource("online".equals(plant.getPlantStatus()) ? R.drawable.ic_plant_enable : R.drawable.ic_plant_unable);
        // Shows only the text before the first space of the commission date, dropping a time part.
        // A value without a space is shown whole.
        tvDate.setText(plant.getCommissionDate().split(" ")[0]);
        tvAddress.setText(Utils.getFormatAddress(plant.getCountry(), plant.getCity(), plant.getAddress()));
    }

    /**
     * Runs on the main thread for each UploadPlantImageEvent posted to the default bus. It reloads
     * the header picture from the event's image with the same placeholder and error drawable as
     * initData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlantImageUpdated(UploadPlantImageEvent event) {
        Glide.with(mContext).load(event.getImage()).placeholder(R.drawable.ic_placeholder).error(R.drawable.ic_placeholder).crossFade().into(ivPlantPicture);
    }

    /**
     * Wires the energy panel. It prepares the line chart used by the day tab and the column chart
     * shared by the month, year and total tabs. It installs the date-step buttons, the date
     * picker, the device picker and the tab handler. It ends by showing today's date and the day
     * unit, matching the day tab that subIndex_chart1 starts on.
     */
    private void initEnergyChart() {
        ll_date_chart1 = llChartEnergy.findViewById(R.id.ll_date);
        ibtn_date_sub_chart1 = llChartEnergy.findViewById(R.id.ibtn_date_sub);
        ibtn_date_plus_chart1 = llChartEnergy.findViewById(R.id.ibtn_date_plus);
        tv_chart1_no_data = llChartEnergy.findViewById(R.id.tv_chart1_no_data);
        tv_date_chart1 = llChartEnergy.findViewById(R.id.tv_date);
        tv_unit_chart1 = llChartEnergy.findViewById(R.id.tv_unit);
        tv_sum_chart1 = llChartEnergy.findViewById(R.id.tv_sum);
        chart1_line = llChartEnergy.findViewById(R.id.chart1_line);
        LineChartHelper.initChart(chart1_line);
        // While the chart is zoomed (zoom level not 1), the ScrollView is told not to intercept
        // this gesture, so dragging pans the chart instead of scrolling the page. Returning false
        // leaves the event for the chart to handle. Every chart in this file gets the same
        // listener.
        chart1_line.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (chart1_line.getZoomLevel() != 1) {
                    scrollView.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
        chart1_column = llChartEnergy.findViewById(R.id.chart1_column);
        ColumnChartHelper.initChart(chart1_column);
        chart1_column.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (chart1_column.getZoomLevel() != 1) {
                    scrollView.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
        et_sn_code_chart1 = llChartEnergy.findViewById(R.id.et_sn_code);
        tv_date_day_chart1 = llChartEnergy.findViewById(R.id.tv_date_day);
        tv_date_month_chart1 = llChartEnergy.findViewById(R.id.tv_date_month);
        tv_date_year_chart1 = llChartEnergy.findViewById(R.id.tv_date_year);
        tv_date_total_chart1 = llChartEnergy.findViewById(R.id.tv_date_total);
        // Steps the energy date forward by one day, month or year, depending on the tab. The new
        // date is computed from the text shown in tv_date_chart1, not from chart1_time. A result
        // later than now is refused with a toast and changes nothing. The total tab has no branch,
        // because its date row is hidden.
        ibtn_date_plus_chart1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    if (subIndex_chart1 == INDEX_DAY) {
                        SimpleDateFormat pattern = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        // This local chart1_time shadows the field, so the field is written only
                        // after the future check passes. For example, with today shown, the
                        // stepped time falls on tomorrow, which is later than now, so the toast
                        // shows and no request is sent.
                        long chart1_time = Utils.plusOneDay(pattern.parse(tv_date_chart1.getText().toString()).getTime());
                        if (chart1_time > Calendar.getInstance().getTimeInMillis()) {
                            Utils.toast(R.string.can_not_choose_later_day);
                            return;
                        }
                        PlantChartFragment.this.chart1_time = chart1_time;
                        tv_date_chart1.setText(Utils.getDayTime(chart1_time));
                        List<String> snCodes = null;
                        // Collects checked serial numbers from the day map, skipping the "all"
                        // entry by its label. If the map is still null, or nothing is checked,
                        // snCodes stays null rather than becoming an empty list.
                        if (sn_chart1_1 != null) {
                            for (Map.Entry<String, Boolean> entry : sn_chart1_1.entrySet()) {
                                String key = entry.getKey();
                                boolean value = entry.getValue();
                                if (value && !key.equals(PlantChartFragment.this.getString(R.string.search_plant_tv_all))) {
                                    if (snCodes == null) {
                                        snCodes = new ArrayList<>();
                                    }
                                    snCodes.add(key);
                                }
                            }
                        }
                        plantChartPresenter.getDayEnergyData(plant.getPlantUid(), snCodes, tv_date_chart1.getText().toString());
                    } else if (subIndex_chart1 == INDEX_MONTH) {
                        SimpleDateFormat pattern = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
                        // Parsing "yyyy-MM" gives midnight on the first day of that month, so the
                        // step and the future check both work from the month start. In the current
                        // month, the start of next month lies after now and is refused. Any
                        // earlier month can step forward up to the current one.
                        Date date = pattern.parse(tv_date_chart1.getText().toString());
                        long chart1_time = Utils.plusOneMonth(date.getTime());
                        if (chart1_time > Calendar.getInstance().getTimeInMillis()) {
                            Utils.toast(R.string.can_not_choose_later_day);
                            return;
                        }
                        // The step is computed again from the same parsed date for the field,
                        // which gives the value already checked above.
                        PlantChartFragment.this.chart1_time = Utils.plusOneMonth(date.getTime());
                        tv_date_chart1.setText(Utils.getMonthTime(PlantChartFragment.this.chart1_time));
                        List<String> snCodes = null;
                        if (sn_chart1_2 != null) {
                            for (Map.Entry<String, Boolean> entry : sn_chart1_2.entrySet()) {
                                String key = entry.getKey();
                                boolean value = entry.getValue();
                                // The month map never holds an "all" entry, so every checked key
                                // is a serial number.
                                if (value) {
                                    if (snCodes == null) {
                                        snCodes = new ArrayList<>();
                                    }
                                    snCodes.add(key);
                                }
                            }
                        }
                        plantChartPresenter.getMonthEnergyData(plant.getPlantUid(), snCodes, tv_date_chart1.getText().toString());
                    } else if (subIndex_chart1 == INDEX_YEAR) {
                        // Parsing "yyyy" gives midnight on January 1 of that year, so stepping
                        // from the current year lands on a future January 1 and is refused.
                        SimpleDateFormat pattern = new SimpleDateFormat("yyyy", Locale.getDefault());
                        long chart1_time = Utils.plusOneYear(pattern.parse(tv_date_chart1.getText().toString()).getTime());
                        if (chart1_time > Calendar.getInstance().getTimeInMillis()) {
                            Utils.toast(R.string.can_not_choose_later_day);
                            return;
                        }
                        PlantChartFragment.this.chart1_time = chart1_time;
                        tv_date_chart1.setText(Utils.getYearTime(chart1_time));
                        List<String> snCodes = null;
                        if (sn_chart1_3 != null) {
                            for (Map.Entry<String, Boolean> entry : sn_chart1_3.entrySet()) {
                                String key = entry.getKey();
                                boolean value = entry.getValue();
                                if (value) {
                                    if (snCodes == null) {
                                        snCodes = new ArrayList<>();
                                    }
                                    snCodes.add(key);
                                }
                            }
                        }
                        plantChartPresenter.getYearEnergyData(plant.getPlantUid(), snCodes, tv_date_chart1.getText().toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Steps the energy date back by one day, month or year, again from the shown text. There
        // is no lower bound, and chart1_time is written before the text is reformatted from it.
        ibtn_date_sub_chart1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    if (subIndex_chart1 == INDEX_DAY) {
                        SimpleDateFormat pattern = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        Date date = pattern.parse(tv_date_chart1.getText().toString());
                        chart1_time = Utils.subtractOneDay(date.getTime());
                        tv_date_chart1.setText(Utils.getDayTime(chart1_time));
                        List<String> snCodes = null;
                        if (sn_chart1_1 != null) {
                            for (Map.Entry<String, Boolean> entry : sn_chart1_1.entrySet()) {
                                String key = entry.getKey();
                                boolean value = entry.getValue();
                                if (value && !key.equals(PlantChartFragment.this.getString(R.string.search_plant_tv_all))) {
                                    if (snCodes == null) {
                                        snCodes = new ArrayList<>();
                                    }
                                    snCodes.add(key);
                                }
                            }
                        }
                        plantChartPresenter.getDayEnergyData(plant.getPlantUid(), snCodes, tv_date_chart1.getText().toString());
                    } else if (subIndex_chart1 == INDEX_MONTH) {
                        SimpleDateFormat pattern = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
                        Date date = pattern.parse(tv_date_chart1.getText().toString());
                        chart1_time = Utils.subtractOneMonth(date.getTime());
                        tv_date_chart1.setText(Utils.getMonthTime(chart1_time));
                        List<String> snCodes = null;
                        if (sn_chart1_2 != null) {
                            for (Map.Entry<String, Boolean> entry : sn_chart1_2.entrySet()) {
                                String key = entry.getKey();
                                boolean value = entry.getValue();
                                if (value) {
                                    if (snCodes == null) {
                                        snCodes = new ArrayList<>();
                                    }
                                    snCodes.add(key);
                                }
                            }
                        }
                        plantChartPresenter.getMonthEnergyData(plant.getPlantUid(), snCodes, tv_date_chart1.getText().toString());
                    } else if (subIndex_chart1 == INDEX_YEAR) {
                        SimpleDateFormat pattern = new SimpleDateFormat("yyyy", Locale.getDefault());
                        Date date = pattern.parse(tv_date_chart1.getText().toString());
                        chart1_time = Utils.subtractOneYear(date.getTime());
                        tv_date_chart1.setText(Utils.getYearTime(chart1_time));
                        List<String> snCodes = null;
                        if (sn_chart1_3 != null) {
                            for (Map.Entry<String, Boolean> entry : sn_chart1_3.entrySet()) {
                                String key = entry.getKey();
                                boolean value = entry.getValue();
                                if (value) {
                                    if (snCodes == null) {
                                        snCodes = new ArrayList<>();
                                    }
                                    snCodes.add(key);
                                }
                            }
                        }
                        plantChartPresenter.getYearEnergyData(plant.getPlantUid(), snCodes, tv_date_chart1.getText().toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Tapping the date opens a picker on the day and month tabs only; taps on the year and
        // total tabs do nothing. The picker opens on today, not on the date shown, and its maximum
        // is now, so no future day can be chosen.
        tv_date_chart1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (subIndex_chart1 == INDEX_DAY) {
                    // Each tap creates a new calendar, so the time of day kept in chart1_time is
                    // the time of the tap.
                    final Calendar calendar = Calendar.getInstance();
                    DatePickerDialog dialog = new DatePickerDialog(getActivity(), R.style.DateTimePicker, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            // Setting HOUR_OF_DAY and MINUTE to their own values leaves the
                            // tap-time clock in place, and the seconds are zeroed. Only the date
                            // part reaches the request, because the request uses the reformatted
                            // text.
                            calendar.set(Calendar.YEAR, year);
                            calendar.set(Calendar.MONTH, monthOfYear);
                            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                            calendar.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY));
                            calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE));
                            calendar.set(Calendar.SECOND, 0);
                            chart1_time = calendar.getTime().getTime();
                            tv_date_chart1.setText(Utils.getDayTime(chart1_time));
                            List<String> snCodes = null;
                            if (sn_chart1_1 != null) {
                                for (Map.Entry<String, Boolean> entry : sn_chart1_1.entrySet()) {
                                    String key = entry.getKey();
                                    boolean value = entry.getValue();
                                    if (value && !key.equals(PlantChartFragment.this.getString(R.string.search_plant_tv_all))) {
                                        if (snCodes == null) {
                                            snCodes = new ArrayList<>();
                                        }
                                        snCodes.add(key);
                                    }
                                }
                            }
                            plantChartPresenter.getDayEnergyData(plant.getPlantUid(), snCodes, tv_date_chart1.getText().toString());
                        }
                    }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                    dialog.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());
                    dialog.show();
                } else if (subIndex_chart1 == INDEX_MONTH) {
                    // The month tab reuses a full date picker. The chosen day is kept in
                    // chart1_time, but the text and the request show only the month.
                    final Calendar calendar = Calendar.getInstance();
                    DatePickerDialog dialog = new DatePickerDialog(getActivity(), R.style.DateTimePicker, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            calendar.set(Calendar.YEAR, year);
                            calendar.set(Calendar.MONTH, monthOfYear);
                            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                            calendar.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY));
                            calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE));
                            calendar.set(Calendar.SECOND, 0);
                            chart1_time = calendar.getTime().getTime();
                            tv_date_chart1.setText(Utils.getMonthTime(chart1_time));
                            List<String> snCodes = null;
                            if (sn_chart1_2 != null) {
                                for (Map.Entry<String, Boolean> entry : sn_chart1_2.entrySet()) {
                                    String key = entry.getKey();
                                    boolean value = entry.getValue();
                                    if (value) {
                                        if (snCodes == null) {
                                            snCodes = new ArrayList<>();
                                        }
                                        snCodes.add(key);
                                    }
                                }
                            }
                            plantChartPresenter.getMonthEnergyData(plant.getPlantUid(), snCodes, tv_date_chart1.getText().toString());
                        }
                    }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

                    dialog.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());
                    dialog.show();
                    try {
                        // On API levels up to KITKAT_WATCH (20), the picker is found in the
                        // dialog's view tree and two of its children, reached by fixed positions,
                        // are hidden. Those positions depend on the platform's picker layout, so
                        // any failure is caught and the picker stays complete.
                        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
                            DatePicker datePicker = findDatePicker((ViewGroup) dialog.getWindow().getDecorView());
                            if (datePicker != null) {
                                ((ViewGroup) datePicker.getChildAt(0)).getChildAt(1).setVisibility(View.GONE);//1.隐藏日期控件
                                ((ViewGroup) ((ViewGroup) datePicker.getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(View.GONE);//2.隐藏日期控件
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });

        // Opens the device checklist for the active energy tab. On first use for a tab, that tab's
        // map is built from the activity's inverter list with every entry checked, and later opens
        // show the saved choices. Duplicate serial numbers collapse into one entry because they
        // are map keys.
        et_sn_code_chart1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The energy panel passes Integer.MAX_VALUE as the check limit for every tab.
                int maxCheckedCount = Integer.MAX_VALUE;
                String[] data = null;
                boolean[] checkList = null;
                boolean needSelectAll = false;
                switch (subIndex_chart1) {
                    case INDEX_DAY:
                        if (sn_chart1_1 == null) {
                            sn_chart1_1 = new LinkedTreeMap<>();
                            List<Inverter> inverterList = ((PlantDetailActivity) getActivity()).getInverterList();
                            // Only the day map gets a leading "all" entry, and only when there are
                            // devices. The picker handlers below rely on it being the first entry,
                            // which holds because LinkedTreeMap iterates in insertion order. The
                            // date buttons, date picker and day tab skip it by its label.
                            if (!inverterList.isEmpty()) {
                                sn_chart1_1.put(PlantChartFragment.this.getString(R.string.search_plant_tv_all), true);
                            }
                            for (int i = 0; i < inverterList.size(); i++) {
                                String deviceSN = inverterList.get(i).getDeviceSN();
                                sn_chart1_1.put(deviceSN, true);
                            }
                            // With no inverters, the first tap leaves an empty map behind and
                            // returns before any dialog appears. Later taps find that map non-null
                            // and open the dialog with empty arrays.
                            if (sn_chart1_1.size() == 0) {
                                return;
                            }
                        }
                        // Flattens the map into parallel arrays in iteration order. When the user
                        // confirms, listDialog.getData() is read by the same positions to write
                        // the answer back.
                        data = new String[sn_chart1_1.size()];
                        checkList = new boolean[sn_chart1_1.size()];
                        int index = 0;
                        for (Map.Entry<String, Boolean> entry : sn_chart1_1.entrySet()) {
                            data[index] = entry.getKey();
                            checkList[index] = entry.getValue();
                            index++;
                        }
                        // Only the day tab asks the dialog for select-all handling, which matches
                        // the "all" entry at the head of its map.
                        needSelectAll = true;
                        break;
                    case INDEX_MONTH:
                        if (sn_chart1_2 == null) {
                            sn_chart1_2 = new LinkedTreeMap<>();
                            List<Inverter> inverterList = ((PlantDetailActivity) getActivity()).getInverterList();
                            for (int i = 0; i < inverterList.size(); i++) {
                                String deviceSN = inverterList.get(i).getDeviceSN();
                                sn_chart1_2.put(deviceSN, true);
                            }
                            if (sn_chart1_2.size() == 0) {
                                return;
                            }
                        }
                        data = new String[sn_chart1_2.size()];
                        checkList = new boolean[sn_chart1_2.size()];
                        int index2 = 0;
                        for (Map.Entry<String, Boolean> entry : sn_chart1_2.entrySet()) {
                            data[index2] = entry.getKey();
                            checkList[index2] = entry.getValue();
                            index2++;
                        }
                        break;
                    case INDEX_YEAR:
                        if (sn_chart1_3 == null) {
                            sn_chart1_3 = new LinkedTreeMap<>();
                            List<Inverter> inverterList = ((PlantDetailActivity) getActivity()).getInverterList();
                            for (int i = 0; i < inverterList.size(); i++) {
                                String deviceSN = inverterList.get(i).getDeviceSN();
                                sn_chart1_3.put(deviceSN, true);
                            }
                            if (sn_chart1_3.size() == 0) {
                                return;
                            }
                        }
                        data = new String[sn_chart1_3.size()];
                        checkList = new boolean[sn_chart1_3.size()];
                        int index3 = 0;
                        for (Map.Entry<String, Boolean> entry : sn_chart1_3.entrySet()) {
                            data[index3] = entry.getKey();
                            checkList[index3] = entry.getValue();
                            index3++;
                        }
                        break;
                    case INDEX_TOTAL:
                        if (sn_chart1_4 == null) {
                            sn_chart1_4 = new LinkedTreeMap<>();
                            List<Inverter> inverterList = ((PlantDetailActivity) getActivity()).getInverterList();
                            for (int i = 0; i < inverterList.size(); i++) {
                                String deviceSN = inverterList.get(i).getDeviceSN();
                                sn_chart1_4.put(deviceSN, true);
                            }
                            if (sn_chart1_4.size() == 0) {
                                return;
                            }
                        }
                        data = new String[sn_chart1_4.size()];
                        checkList = new boolean[sn_chart1_4.size()];
                        int index4 = 0;
                        for (Map.Entry<String, Boolean> entry : sn_chart1_4.entrySet()) {
                            data[index4] = entry.getKey();
                            checkList[index4] = entry.getValue();
                            index4++;
                        }
                        break;
                    default:
                }
                final CheckboxListDialog listDialog = new CheckboxListDialog(mContext);
                listDialog.show();
                listDialog.setNeedSelectAll(needSelectAll);
                listDialog.setTitle(getString(R.string.choose_inverter));
                listDialog.setData(data, checkList);
                listDialog.setMaxCheckedToast(getString(R.string.inverter_can_check_more_than), maxCheckedCount);
                // When the user confirms, the dialog closes and each checked flag is written back
                // by position into the active tab's map. The next opening and the tab and date
                // handlers then see the new choice. A request is sent at once, with a list that is
                // never null and is empty when nothing is checked.
                listDialog.setOnCheckedChangedListener(new OnCheckedChangedListener() {
                    @Override
                    public void onChanged(boolean[] checkedList) {
                        listDialog.dismiss();
                        if (subIndex_chart1 == INDEX_DAY) {
                            for (int i = 0; i < checkedList.length; i++) {
                                // Writing to existing keys replaces their values without moving
                                // them, so the map keeps the order the dialog arrays were built
                                // from.
                                sn_chart1_1.put(listDialog.getData()[i], checkedList[i]);
                            }
                            List<String> snCodes = new ArrayList<>();
                            boolean first = true;
                            for (Map.Entry<String, Boolean> entry : sn_chart1_1.entrySet()) {
                                // the first entry is the "all" option, not a device
                                if (first) {
                                    first = false;
                                    continue;
                                }
                                boolean value = entry.getValue();
                                if (value) {
                                    snCodes.add(entry.getKey());
                                }
                            }
                            plantChartPresenter.getDayEnergyData(plant.getPlantUid(), snCodes, tv_date_chart1.getText().toString());
                        } else if (subIndex_chart1 == INDEX_MONTH) {
                            for (int i = 0; i < checkedList.length; i++) {
                                sn_chart1_2.put(listDialog.getData()[i], checkedList[i]);
                            }
                            List<String> snCodes = new ArrayList<>();
                            for (Map.Entry<String, Boolean> entry : sn_chart1_2.entrySet()) {
                                boolean value = entry.getValue();
                                if (value) {
                                    snCodes.add(entry.getKey());
                                }
                            }
                            plantChartPresenter.getMonthEnergyData(plant.getPlantUid(), snCodes, tv_date_chart1.getText().toString());
                        } else if (subIndex_chart1 == INDEX_YEAR) {
                            for (int i = 0; i < checkedList.length; i++) {
                                sn_chart1_3.put(listDialog.getData()[i], checkedList[i]);
                            }
                            List<String> snCodes = new ArrayList<>();
                            for (Map.Entry<String, Boolean> entry : sn_chart1_3.entrySet()) {
                                boolean value = entry.getValue();
                                if (value) {
                                    snCodes.add(entry.getKey());
                                }
                            }
                            plantChartPresenter.getYearEnergyData(plant.getPlantUid(), snCodes, tv_date_chart1.getText().toString());
                        } else if (subIndex_chart1 == INDEX_TOTAL) {
                            for (int i = 0; i < checkedList.length; i++) {
                                sn_chart1_4.put(listDialog.getData()[i], checkedList[i]);
                            }
                            List<String> snCodes = new ArrayList<>();
                            for (Map.Entry<String, Boolean> entry : sn_chart1_4.entrySet()) {
                                boolean value = entry.getValue();
                                if (value) {
                                    snCodes.add(entry.getKey());
                                }
                            }
                            // The total request takes no date; it covers the plant's whole history
                            // for the chosen devices.
                            plantChartPresenter.getTotalEnergyData(plant.getPlantUid(), snCodes);
                        }
                    }
                });
            }
        });

        // Shared by the four tab views. The clicked id sets subIndex_chart1, fills only the chosen
        // tab's background and text colour, and shows the date row except on total. It shows the
        // line chart for day and the column chart otherwise, sets the unit, and requests data for
        // that tab's saved selection.
        View.OnClickListener tvClickListener1 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_date_day:
                        subIndex_chart1 = INDEX_DAY;
                        tv_date_day_chart1.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                        tv_date_month_chart1.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
                        tv_date_year_chart1.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
                        tv_date_total_chart1.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
                        tv_date_day_chart1.setBackgroundResource(R.drawable.bg_edittext_accent_left_round);
                        tv_date_month_chart1.setBackgroundResource(R.drawable.bg_edittext_red_light);
                        tv_date_year_chart1.setBackgroundResource(R.drawable.bg_edittext_red_light);
                        tv_date_total_chart1.setBackgroundResource(R.drawable.bg_edittext_red_light_right_round);
                        ll_date_chart1.setVisibility(View.VISIBLE);
                        // chart1_time carries the last stepped or picked moment into the new tab.
                        // For example, after stepping back one month on the month tab, it holds a
                        // moment in that month, so the day tab then shows a day in that month.
                        tv_date_chart1.setText(Utils.getDayTime(chart1_time));
                        chart1_line.setVisibility(View.VISIBLE);
                        chart1_column.setVisibility(View.GONE);
                        tv_unit_chart1.setText(R.string.chart_tv_kwh);
                        List<String> snCodes = null;
                        if (sn_chart1_1 != null) {
                            for (Map.Entry<String, Boolean> entry : sn_chart1_1.entrySet()) {
                                String key = entry.getKey();
                                boolean value = entry.getValue();
                                if (value && !key.equals(PlantChartFragment.this.getString(R.string.search_plant_tv_all))) {
                                    if (snCodes == null) {
                                        snCodes = new ArrayList<>();
                                    }
                                    snCodes.add(key);
                                }
                            }
                        }
                        plantChartPresenter.getDayEnergyData(plant.getPlantUid(), snCodes, tv_date_chart1.getText().toString());
                        break;
                    case R.id.tv_date_month:
                        subIndex_chart1 = INDEX_MONTH;
                        tv_date_day_chart1.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
                        tv_date_month_chart1.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                        tv_date_year_chart1.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
                        tv_date_total_chart1.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
                        tv_date_day_chart1.setBackgroundResource(R.drawable.bg_edittext_red_light_left_round);
                        tv_date_month_chart1.setBackgroundResource(R.drawable.bg_edittext_accent_solid);
                        tv_date_year_chart1.setBackgroundResource(R.drawable.bg_edittext_red_light);
                        tv_date_total_chart1.setBackgroundResource(R.drawable.bg_edittext_red_light_right_round);
                        ll_date_chart1.setVisibility(View.VISIBLE);
                        tv_date_chart1.setText(Utils.getMonthTime(chart1_time));
                        chart1_line.setVisibility(View.GONE);
                        chart1_column.setVisibility(View.VISIBLE);
                        tv_unit_chart1.setText(R.string.chart_tv_power_unit);
                        // snCodes was declared in the day case. Switch cases share one scope, so
                        // later cases reuse the variable and reset it to null first.
                        snCodes = null;
                        if (sn_chart1_2 != null) {
                            for (Map.Entry<String, Boolean> entry : sn_chart1_2.entrySet()) {
                                String key = entry.getKey();
                                boolean value = entry.getValue();
                                if (value) {
                                    if (snCodes == null) {
                                        snCodes = new ArrayList<>();
                                    }
                                    snCodes.add(key);
                                }
                            }
                        }
                        plantChartPresenter.getMonthEnergyData(plant.getPlantUid(), snCodes, tv_date_chart1.getText().toString());
                        break;
                    case R.id.tv_date_year:
                        subIndex_chart1 = INDEX_YEAR;
                        tv_date_day_chart1.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
                        tv_date_month_chart1.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
                        tv_date_year_chart1.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                        tv_date_total_chart1.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
                        tv_date_day_chart1.setBackgroundResource(R.drawable.bg_edittext_red_light_left_round);
                        tv_date_month_chart1.setBackgroundResource(R.drawable.bg_edittext_red_light);
                        tv_date_year_chart1.setBackgroundResource(R.drawable.bg_edittext_accent_solid);
                        tv_date_total_chart1.setBackgroundResource(R.drawable.bg_edittext_red_light_right_round);
                        ll_date_chart1.setVisibility(View.VISIBLE);
                        tv_date_chart1.setText(Utils.getYearTime(chart1_time));
                        chart1_line.setVisibility(View.GONE);
                        chart1_column.setVisibility(View.VISIBLE);
                        tv_unit_chart1.setText(R.string.chart_tv_power_unit);
                        snCodes = null;
                        if (sn_chart1_3 != null) {
                            for (Map.Entry<String, Boolean> entry : sn_chart1_3.entrySet()) {
                                String key = entry.getKey();
                                boolean value = entry.getValue();
                                if (value) {
                                    if (snCodes == null) {
                                        snCodes = new ArrayList<>();
                                    }
                                    snCodes.add(key);
                                }
                            }
                        }
                        plantChartPresenter.getYearEnergyData(plant.getPlantUid(), snCodes, tv_date_chart1.getText().toString());
                        break;
                    case R.id.tv_date_total:
                        subIndex_chart1 = INDEX_TOTAL;
                        tv_date_day_chart1.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
                        tv_date_month_chart1.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
                        tv_date_year_chart1.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
                        tv_date_total_chart1.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                        tv_date_day_chart1.setBackgroundResource(R.drawable.bg_edittext_red_light_left_round);
                        tv_date_month_chart1.setBackgroundResource(R.drawable.bg_edittext_red_light);
                        tv_date_year_chart1.setBackgroundResource(R.drawable.bg_edittext_red_light);
                        tv_date_total_chart1.setBackgroundResource(R.drawable.bg_edittext_accent_round_right_soild);
                        // The total tab hides the date row, so the date-step and date-picker
                        // handlers cannot run while it is active.
                        ll_date_chart1.setVisibility(View.GONE);
                        chart1_line.setVisibility(View.GONE);
                        chart1_column.setVisibility(View.VISIBLE);
                        tv_unit_chart1.setText(R.string.chart_tv_power_unit);
                        snCodes = null;
                        if (sn_chart1_4 != null) {
                            for (Map.Entry<String, Boolean> entry : sn_chart1_4.entrySet()) {
                                String key = entry.getKey();
                                boolean value = entry.getValue();
                                if (value) {
                                    if (snCodes == null) {
                                        snCodes = new ArrayList<>();
                                    }
                                    snCodes.add(key);
                                }
                            }
                        }
                        plantChartPresenter.getTotalEnergyData(plant.getPlantUid(), snCodes);
                        break;
                    default:
                }
            }
        };
        tv_date_day_chart1.setOnClickListener(tvClickListener1);
        tv_date_month_chart1.setOnClickListener(tvClickListener1);
        tv_date_year_chart1.setOnClickListener(tvClickListener1);
        tv_date_total_chart1.setOnClickListener(tvClickListener1);
        // Initial state for the day tab. Unlike chart1_time, the text comes from a new current
        // time.
        tv_date_chart1.setText(Utils.getDayTime(System.currentTimeMillis()));
        tv_unit_chart1.setText(R.string.chart_tv_kwh);
    }

    /**
     * Wires the efficiency panel the same way as the energy panel, with three differences. Its
     * month, year and total maps start with limited checks and pass those limits to the picker. It
     * calls the efficiency requests. Its answers also fill the view_chart_column legend.
     */
    private void initEfficiencyChart() {
        ll_date_chart2 = llChartEfficiency.findViewById(R.id.ll_date);
        ibtn_date_sub_chart2 = llChartEfficiency.findViewById(R.id.ibtn_date_sub);
        ibtn_date_plus_chart2 = llChartEfficiency.findViewById(R.id.ibtn_date_plus);
        tv_chart2_no_data = llChartEfficiency.findViewById(R.id.tv_chart2_no_data);
        tv_date_chart2 = llChartEfficiency.findViewById(R.id.tv_date);
        tv_unit_chart2 = llChartEfficiency.findViewById(R.id.tv_unit);
        tv_unit_chart2.setText(R.string.chart_tv_efficiency_unit_day);

        chart2_line = llChartEfficiency.findViewById(R.id.chart2_line);
        LineChartHelper.initChart(chart2_line);
        chart2_line.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (chart2_line.getZoomLevel() != 1) {
                    scrollView.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
        chart2_column = llChartEfficiency.findViewById(R.id.chart2_column);
        ColumnChartHelper.initChart(chart2_column);
        chart2_column.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (chart2_column.getZoomLevel() != 1) {
                    scrollView.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
        view_chart_column = llChartEfficiency.findViewById(R.id.view_chart_column);
        et_sn_code_chart2 = llChartEfficiency.findViewById(R.id.et_sn_code);
        tv_date_day_chart2 = llChartEfficiency.findViewById(R.id.tv_date_day);
        tv_date_month_chart2 = llChartEfficiency.findViewById(R.id.tv_date_month);
        tv_date_year_chart2 = llChartEfficiency.findViewById(R.id.tv_date_year);
        tv_date_total_chart2 = llChartEfficiency.findViewById(R.id.tv_date_total);

        // Same forward-step rule as the energy panel: the result is computed from the shown text
        // and refused with a toast when later than now. Here the month branch computes the step
        // only once.
        ibtn_date_plus_chart2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    if (subIndex_chart2 == INDEX_DAY) {
                        SimpleDateFormat pattern = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        long chart2_time = Utils.plusOneDay(pattern.parse(tv_date_chart2.getText().toString()).getTime());
                        if (chart2_time > Calendar.getInstance().getTimeInMillis()) {
                            Utils.toast(R.string.can_not_choose_later_day);
                            return;
                        }
                        PlantChartFragment.this.chart2_time = chart2_time;
                        tv_date_chart2.setText(Utils.getDayTime(chart2_time));
                        List<String> snCodes = null;
                        if (sn_chart2_1 != null) {
                            for (Map.Entry<String, Boolean> entry : sn_chart2_1.entrySet()) {
                                String key = entry.getKey();
                                boolean value = entry.getValue();
                                if (value && !key.equals(PlantChartFragment.this.getString(R.string.search_plant_tv_all))) {
                                    if (snCodes == null) {
                                        snCodes = new ArrayList<>();
                                    }
                                    snCodes.add(key);
                                }
                            }
                        }
                        plantChartPresenter.getDayEfficiencyData(plant.getPlantUid(), snCodes, tv_date_chart2.getText().toString());
                    } else if (subIndex_chart2 == INDEX_MONTH) {
                        SimpleDateFormat pattern = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
                        long chart2_time = Utils.plusOneMonth(pattern.parse(tv_date_chart2.getText().toString()).getTime());
                        if (chart2_time > Calendar.getInstance().getTimeInMillis()) {
                            Utils.toast(R.string.can_not_choose_later_day);
                            return;
                        }
                        PlantChartFragment.this.chart2_time = chart2_time;
                        tv_date_chart2.setText(Utils.getMonthTime(chart2_time));
                        List<String> snCodes = null;
                        if (sn_chart2_2 != null) {
                            for (Map.Entry<String, Boolean> entry : sn_chart2_2.entrySet()) {
                                String key = entry.getKey();
                                boolean value = entry.getValue();
                                if (value) {
                                    if (snCodes == null) {
                                        snCodes = new ArrayList<>();
                                    }
                                    snCodes.add(key);
                                }
                            }
                        }
                        plantChartPresenter.getMonthEfficiencyData(plant.getPlantUid(), snCodes, tv_date_chart2.getText().toString());
                    } else if (subIndex_chart2 == INDEX_YEAR) {
                        SimpleDateFormat pattern = new SimpleDateFormat("yyyy", Locale.getDefault());
                        long chart2_time = Utils.plusOneYear(pattern.parse(tv_date_chart2.getText().toString()).getTime());
                        if (chart2_time > Calendar.getInstance().getTimeInMillis()) {
                            Utils.toast(R.string.can_not_choose_later_day);
                            return;
                        }
                        PlantChartFragment.this.chart2_time = chart2_time;
                        tv_date_chart2.setText(Utils.getYearTime(chart2_time));
                        List<String> snCodes = null;
                        if (sn_chart2_3 != null) {
                            for (Map.Entry<String, Boolean> entry : sn_chart2_3.entrySet()) {
                                String key = entry.getKey();
                                boolean value = entry.getValue();
                                if (value) {
                                    if (snCodes == null) {
                                        snCodes = new ArrayList<>();
                                    }
                                    snCodes.add(key);
                                }
                            }
                        }
                        plantChartPresenter.getYearEfficiencyData(plant.getPlantUid(), snCodes, tv_date_chart2.getText().toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Steps the efficiency date back with no lower bound, writing chart2_time first and then
        // reformatting the text from it.
        ibtn_date_sub_chart2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    if (subIndex_chart2 == INDEX_DAY) {
                        SimpleDateFormat pattern = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        Date date = pattern.parse(tv_date_chart2.getText().toString());
                        chart2_time = Utils.subtractOneDay(date.getTime());
                        tv_date_chart2.setText(Utils.getDayTime(chart2_time));
                        List<String> snCodes = null;
                        if (sn_chart2_1 != null) {
                            for (Map.Entry<String, Boolean> entry : sn_chart2_1.entrySet()) {
                                String key = entry.getKey();
                                boolean value = entry.getValue();
                                if (value && !key.equals(PlantChartFragment.this.getString(R.string.search_plant_tv_all))) {
                                    if (snCodes == null) {
                                        snCodes = new ArrayList<>();
                                    }
                                    snCodes.add(key);
                                }
                            }
                        }
                        plantChartPresenter.getDayEfficiencyData(plant.getPlantUid(), snCodes, tv_date_chart2.getText().toString());
                    } else if (subIndex_chart2 == INDEX_MONTH) {
                        SimpleDateFormat pattern = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
                        Date date = pattern.parse(tv_date_chart2.getText().toString());
                        chart2_time = Utils.subtractOneMonth(date.getTime());
                        tv_date_chart2.setText(Utils.getMonthTime(chart2_time));
                        List<String> snCodes = null;
                        if (sn_chart2_2 != null) {
                            for (Map.Entry<String, Boolean> entry : sn_chart2_2.entrySet()) {
                                String key = entry.getKey();
                                boolean value = entry.getValue();
                                if (value) {
                                    if (snCodes == null) {
                                        snCodes = new ArrayList<>();
                                    }
                                    snCodes.add(key);
                                }
                            }
                        }
                        plantChartPresenter.getMonthEfficiencyData(plant.getPlantUid(), snCodes, tv_date_chart2.getText().toString());
                    } else if (subIndex_chart2 == INDEX_YEAR) {
                        SimpleDateFormat pattern = new SimpleDateFormat("yyyy", Locale.getDefault());
                        Date date = pattern.parse(tv_date_chart2.getText().toString());
                        chart2_time = Utils.subtractOneYear(date.getTime());
                        tv_date_chart2.setText(Utils.getYearTime(chart2_time));
                        List<String> snCodes = null;
                        if (sn_chart2_3 != null) {
                            for (Map.Entry<String, Boolean> entry : sn_chart2_3.entrySet()) {
                                String key = entry.getKey();
                                boolean value = entry.getValue();
                                if (value) {
                                    if (snCodes == null) {
                                        snCodes = new ArrayList<>();
                                    }
                                    snCodes.add(key);
                                }
                            }
                        }
                        plantChartPresenter.getYearEfficiencyData(plant.getPlantUid(), snCodes, tv_date_chart2.getText().toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Same picker rules as the energy panel: day and month tabs only, opening on today and
        // capped at now. It writes chart2_time and sends the matching efficiency request.
        tv_date_chart2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (subIndex_chart2 == INDEX_DAY) {
                    final Calendar calendar = Calendar.getInstance();
                    DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), R.style.DateTimePicker, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            calendar.set(Calendar.YEAR, year);
                            calendar.set(Calendar.MONTH, monthOfYear);
                            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                            calendar.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY));
                            calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE));
                            calendar.set(Calendar.SECOND, 0);
                            chart2_time = calendar.getTime().getTime();
                            tv_date_chart2.setText(Utils.getDayTime(chart2_time));
                            List<String> snCodes = null;
                            if (sn_chart2_1 != null) {
                                for (Map.Entry<String, Boolean> entry : sn_chart2_1.entrySet()) {
                                    String key = entry.getKey();
                                    boolean value = entry.getValue();
                                    if (value && !key.equals(PlantChartFragment.this.getString(R.string.search_plant_tv_all))) {
                                        if (snCodes == null) {
                                            snCodes = new ArrayList<>();
                                        }
                                        snCodes.add(key);
                                    }
                                }
                            }
                            plantChartPresenter.getDayEfficiencyData(plant.getPlantUid(), snCodes, tv_date_chart2.getText().toString());
                        }
                    }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                    datePickerDialog.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());
                    datePickerDialog.show();
                } else if (subIndex_chart2 == INDEX_MONTH) {
                    final Calendar calendar = Calendar.getInstance();
                    DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), R.style.DateTimePicker, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            calendar.set(Calendar.YEAR, year);
                            calendar.set(Calendar.MONTH, monthOfYear);
                            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                            calendar.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY));
                            calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE));
                            calendar.set(Calendar.SECOND, 0);
                            chart2_time = calendar.getTime().getTime();
                            tv_date_chart2.setText(Utils.getMonthTime(chart2_time));
                            List<String> snCodes = null;
                            if (sn_chart2_2 != null) {
                                for (Map.Entry<String, Boolean> entry : sn_chart2_2.entrySet()) {
                                    String key = entry.getKey();
                                    boolean value = entry.getValue();
                                    if (value) {
                                        if (snCodes == null) {
                                            snCodes = new ArrayList<>();
                                        }
                                        snCodes.add(key);
                                    }
                                }
                            }
                            plantChartPresenter.getMonthEfficiencyData(plant.getPlantUid(), snCodes, tv_date_chart2.getText().toString());
                        }
                    }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

                    datePickerDialog.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());
                    datePickerDialog.show();
                    try {
                        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
                            DatePicker datePicker = findDatePicker((ViewGroup) datePickerDialog.getWindow().getDecorView());
                            if (datePicker != null) {
                                ((ViewGroup) datePicker.getChildAt(0)).getChildAt(1).setVisibility(View.GONE);//1.隐藏日期控件
                                ((ViewGroup) ((ViewGroup) datePicker.getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(View.GONE);//2.隐藏日期控件
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Opens the device checklist for the active efficiency tab. The maps are built on first
        // use like the energy ones, but the month, year and total tabs start with only the first
        // few devices checked and pass a matching limit to the dialog.
        et_sn_code_chart2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int maxCheckedCount = Integer.MAX_VALUE;
                String[] data = null;
                boolean[] checkList = null;
                boolean needSelectAll = false;

                switch (subIndex_chart2) {
                    case INDEX_DAY:
                        if (sn_chart2_1 == null) {
                            sn_chart2_1 = new LinkedTreeMap<>();
                            List<Inverter> inverterList = ((PlantDetailActivity) getActivity()).getInverterList();
                            if (!inverterList.isEmpty()) {
                                sn_chart2_1.put(PlantChartFragment.this.getString(R.string.search_plant_tv_all), true);
                            }
                            for (int i = 0; i < inverterList.size(); i++) {
                                String deviceSN = inverterList.get(i).getDeviceSN();
                                sn_chart2_1.put(deviceSN, true);
                            }
                            if (sn_chart2_1.size() <= 0) {
                                return;
                            }
                        }
                        data = new String[sn_chart2_1.size()];
                        checkList = new boolean[sn_chart2_1.size()];
                        int index = 0;
                        for (Map.Entry<String, Boolean> entry : sn_chart2_1.entrySet()) {
                            data[index] = entry.getKey();
                            checkList[index] = entry.getValue();
                            index++;
                        }
                        needSelectAll = true;
                        break;
                    case INDEX_MONTH:
                        if (sn_chart2_2 == null) {
                            sn_chart2_2 = new LinkedTreeMap<>();
                            List<Inverter> inverterList = ((PlantDetailActivity) getActivity()).getInverterList();
                            int count = 0;
                            for (int i = 0; i < inverterList.size(); i++) {
                                String deviceSN = inverterList.get(i).getDeviceSN();
                                // count always equals i here, so only the first six devices in
                                // list order start checked. For example, with eight inverters the
                                // seventh and eighth start unchecked.
                                sn_chart2_2.put(deviceSN, count < 6);
                                count++;
                            }
                            if (sn_chart2_2.size() <= 0) {
                                return;
                            }
                        }
                        data = new String[sn_chart2_2.size()];
                        checkList = new boolean[sn_chart2_2.size()];
                        int index2 = 0;
                        for (Map.Entry<String, Boolean> entry : sn_chart2_2.entrySet()) {
                            data[index2] = entry.getKey();
                            checkList[index2] = entry.getValue();
                            index2++;
                        }
                        // The limit and the inverter_can_check_more_than toast text go to the
                        // dialog; day keeps Integer.MAX_VALUE.
                        maxCheckedCount = 6;
                        break;
                    case INDEX_YEAR:
                        if (sn_chart2_3 == null) {
                            sn_chart2_3 = new LinkedTreeMap<>();
                            List<Inverter> inverterList = ((PlantDetailActivity) getActivity()).getInverterList();
                            int count = 0;
                            for (int i = 0; i < inverterList.size(); i++) {
                                String deviceSN = inverterList.get(i).getDeviceSN();
                                sn_chart2_3.put(deviceSN, count < 6);
                                count++;
                            }
                            if (sn_chart2_3.size() <= 0) {
                                return;
                            }
                        }
                        data = new String[sn_chart2_3.size()];
                        checkList = new boolean[sn_chart2_3.size()];
                        int index3 = 0;
                        for (Map.Entry<String, Boolean> entry : sn_chart2_3.entrySet()) {
                            data[index3] = entry.getKey();
                            checkList[index3] = entry.getValue();
                            index3++;
                        }
                        maxCheckedCount = 6;
                        break;
                    case INDEX_TOTAL:
                        if (sn_chart2_4 == null) {
                            sn_chart2_4 = new LinkedTreeMap<>();
                            List<Inverter> inverterList = ((PlantDetailActivity) getActivity()).getInverterList();
                            int count = 0;
                            for (int i = 0; i < inverterList.size(); i++) {
                                String deviceSN = inverterList.get(i).getDeviceSN();
                                // The total tab allows ten devices: with twelve inverters, the
                                // eleventh and twelfth start unchecked.
                                sn_chart2_4.put(deviceSN, count < 10);
                                count++;
                            }
                            if (sn_chart2_4.size() <= 0) {
                                return;
                            }
                        }
                        data = new String[sn_chart2_4.size()];
                        checkList = new boolean[sn_chart2_4.size()];
                        int index4 = 0;
                        for (Map.Entry<String, Boolean> entry : sn_chart2_4.entrySet()) {
                            data[index4] = entry.getKey();
                            checkList[index4] = entry.getValue();
                            index4++;
                        }
                        maxCheckedCount = 10;
                        break;
                    default:
                }
                final CheckboxListDialog listDialog = new CheckboxListDialog(mContext);
                listDialog.show();
                listDialog.setNeedSelectAll(needSelectAll);
                listDialog.setTitle(getString(R.string.choose_inverter));
                listDialog.setData(data, checkList);
                listDialog.setMaxCheckedToast(getString(R.string.inverter_can_check_more_than), maxCheckedCount);
                listDialog.setOnCheckedChangedListener(new OnCheckedChangedListener() {
                    @Override
                    public void onChanged(boolean[] checkedList) {
                        listDialog.dismiss();
                        if (subIndex_chart2 == INDEX_DAY) {
                            for (int i = 0; i < checkedList.length; i++) {
                                sn_chart2_1.put(listDialog.getData()[i], checkedList[i]);
                            }
                            List<String> snCodes = new ArrayList<>();
                            boolean first = true;
                            for (Map.Entry<String, Boolean> entry : sn_chart2_1.entrySet()) {
                                // the first entry is the "all" option, not a device
                                if (first) {
                                    first = false;
                                    continue;
                                }
                                if (entry.getValue()) {
                                    snCodes.add(entry.getKey());
                                }
                            }
                            plantChartPresenter.getDayEfficiencyData(plant.getPlantUid(), snCodes, tv_date_chart2.getText().toString());
                        } else if (subIndex_chart2 == INDEX_MONTH) {
                            for (int i = 0; i < checkedList.length; i++) {
                                sn_chart2_2.put(listDialog.getData()[i], checkedList[i]);
                            }
                            List<String> snCodes = new ArrayList<>();
                            for (Map.Entry<String, Boolean> entry : sn_chart2_2.entrySet()) {
                                if (entry.getValue()) {
                                    snCodes.add(entry.getKey());
                                }
                            }
                            plantChartPresenter.getMonthEfficiencyData(plant.getPlantUid(), snCodes, tv_date_chart2.getText().toString());
                        } else if (subIndex_chart2 == INDEX_YEAR) {
                            for (int i = 0; i < checkedList.length; i++) {
                                sn_chart2_3.put(listDialog.getData()[i], checkedList[i]);
                            }
                            List<String> snCodes = new ArrayList<>();
                            for (Map.Entry<String, Boolean> entry : sn_chart2_3.entrySet()) {
                                if (entry.getValue()) {
                                    snCodes.add(entry.getKey());
                                }
                            }
                            plantChartPresenter.getYearEfficiencyData(plant.getPlantUid(), snCodes, tv_date_chart2.getText().toString());
                        } else if (subIndex_chart2 == INDEX_TOTAL) {
                            for (int i = 0; i < checkedList.length; i++) {
                                sn_chart2_4.put(listDialog.getData()[i], checkedList[i]);
                            }
                            List<String> snCodes = new ArrayList<>();
                            for (Map.Entry<String, Boolean> entry : sn_chart2_4.entrySet()) {
                                if (entry.getValue()) {
                                    snCodes.add(entry.getKey());
                                }
                            }
                            plantChartPresenter.getTotalEfficiencyData(plant.getPlantUid(), snCodes);
                        }
                    }
                });
            }
        });

        // Tab handler for the efficiency panel, laid out like the energy one. It sets
        // subIndex_chart2, restyles the four tabs, toggles the date row and swaps the line and
        // column charts. It sets the day or period efficiency unit and requests data for the tab's
        // saved devices.
        View.OnClickListener tvClickListener2 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_date_day:
                        subIndex_chart2 = INDEX_DAY;
                        tv_date_day_chart2.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                        tv_date_month_chart2.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
                        tv_date_year_chart2.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
                        tv_date_total_chart2.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
                        tv_date_day_chart2.setBackgroundResource(R.drawable.bg_edittext_accent_left_round);
                        tv_date_month_chart2.setBackgroundResource(R.drawable.bg_edittext_red_light);
                        tv_date_year_chart2.setBackgroundResource(R.drawable.bg_edittext_red_light);
                        tv_date_total_chart2.setBackgroundResource(R.drawable.bg_edittext_red_light_right_round);
                        ll_date_chart2.setVisibility(View.VISIBLE);
                        tv_date_chart2.setText(Utils.getDayTime(chart2_time));
                        chart2_line.setVisibility(View.VISIBLE);
                        chart2_column.setVisibility(View.GONE);
                        tv_unit_chart2.setText(R.string.chart_tv_efficiency_unit_day);
                        List<String> snCodes = null;
                        if (sn_chart2_1 != null) {
                            for (Map.Entry<String, Boolean> entry : sn_chart2_1.entrySet()) {
                                String key = entry.getKey();
                                boolean value = entry.getValue();
                                if (value && !key.equals(PlantChartFragment.this.getString(R.string.search_plant_tv_all))) {
                                    if (snCodes == null) {
                                        snCodes = new ArrayList<>();
                                    }
                                    snCodes.add(key);
                                }
                            }
                        }
                        plantChartPresenter.getDayEfficiencyData(plant.getPlantUid(), snCodes, tv_date_chart2.getText().toString());
                        break;
                    case R.id.tv_date_month:
                        subIndex_chart2 = INDEX_MONTH;
                        tv_date_day_chart2.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
                        tv_date_month_chart2.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                        tv_date_year_chart2.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
                        tv_date_total_chart2.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
                        tv_date_day_chart2.setBackgroundResource(R.drawable.bg_edittext_red_light_left_round);
                        tv_date_month_chart2.setBackgroundResource(R.drawable.bg_edittext_accent_solid);
                        tv_date_year_chart2.setBackgroundResource(R.drawable.bg_edittext_red_light);
                        tv_date_total_chart2.setBackgroundResource(R.drawable.bg_edittext_red_light_right_round);
                        ll_date_chart2.setVisibility(View.VISIBLE);
                        tv_date_chart2.setText(Utils.getMonthTime(PlantChartFragment.this.chart2_time));
                        chart2_line.setVisibility(View.GONE);
                        chart2_column.setVisibility(View.VISIBLE);
                        // Month, year and total share one efficiency unit; only the day tab uses
                        // chart_tv_efficiency_unit_day.
                        tv_unit_chart2.setText(R.string.chart_tv_efficiency_unit);
                        snCodes = null;
                        if (sn_chart2_2 != null) {
                            for (Map.Entry<String, Boolean> entry : sn_chart2_2.entrySet()) {
                                String key = entry.getKey();
                                boolean value = entry.getValue();
                                if (value) {
                                    if (snCodes == null) {
                                        snCodes = new ArrayList<>();
                                    }
                                    snCodes.add(key);
                                }
                            }
                        }
                        plantChartPresenter.getMonthEfficiencyData(plant.getPlantUid(), snCodes, tv_date_chart2.getText().toString());
                        break;
                    case R.id.tv_date_year:
                        subIndex_chart2 = INDEX_YEAR;
                        tv_date_day_chart2.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
                        tv_date_month_chart2.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
                        tv_date_year_chart2.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                        tv_date_total_chart2.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
                        tv_date_day_chart2.setBackgroundResource(R.drawable.bg_edittext_red_light_left_round);
                        tv_date_month_chart2.setBackgroundResource(R.drawable.bg_edittext_red_light);
                        tv_date_year_chart2.setBackgroundResource(R.drawable.bg_edittext_accent_solid);
                        tv_date_total_chart2.setBackgroundResource(R.drawable.bg_edittext_red_light_right_round);
                        ll_date_chart2.setVisibility(View.VISIBLE);
                        tv_date_chart2.setText(Utils.getYearTime(PlantChartFragment.this.chart2_time));
                        chart2_line.setVisibility(View.GONE);
                        chart2_column.setVisibility(View.VISIBLE);
                        tv_unit_chart2.setText(R.string.chart_tv_efficiency_unit);
                        snCodes = null;
                        if (sn_chart2_3 != null) {
                            for (Map.Entry<String, Boolean> entry : sn_chart2_3.entrySet()) {
                                String key = entry.getKey();
                                boolean value = entry.getValue();
                                if (value) {
                                    if (snCodes == null) {
                                        snCodes = new ArrayList<>();
                                    }
                                    snCodes.add(key);
                                }
                            }
                        }
                        plantChartPresenter.getYearEfficiencyData(plant.getPlantUid(), snCodes, tv_date_chart2.getText().toString());
                        break;
                    case R.id.tv_date_total:
                        subIndex_chart2 = INDEX_TOTAL;
                        tv_date_day_chart2.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
                        tv_date_month_chart2.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
                        tv_date_year_chart2.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
                        tv_date_total_chart2.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                        tv_date_day_chart2.setBackgroundResource(R.drawable.bg_edittext_red_light_left_round);
                        tv_date_month_chart2.setBackgroundResource(R.drawable.bg_edittext_red_light);
                        tv_date_year_chart2.setBackgroundResource(R.drawable.bg_edittext_red_light);
                        tv_date_total_chart2.setBackgroundResource(R.drawable.bg_edittext_accent_round_right_soild);
                        ll_date_chart2.setVisibility(View.GONE);
                        chart2_line.setVisibility(View.GONE);
                        chart2_column.setVisibility(View.VISIBLE);
                        tv_unit_chart2.setText(R.string.chart_tv_efficiency_unit);
                        snCodes = null;
                        if (sn_chart2_4 != null) {
                            for (Map.Entry<String, Boolean> entry : sn_chart2_4.entrySet()) {
                                String key = entry.getKey();
                                boolean value = entry.getValue();
                                if (value) {
                                    if (snCodes == null) {
                                        snCodes = new ArrayList<>();
                                    }
                                    snCodes.add(key);
                                }
                            }
                        }
                        plantChartPresenter.getTotalEfficiencyData(plant.getPlantUid(), snCodes);
                        break;
                    default:
                }
            }
        };
        tv_date_day_chart2.setOnClickListener(tvClickListener2);
        tv_date_month_chart2.setOnClickListener(tvClickListener2);
        tv_date_year_chart2.setOnClickListener(tvClickListener2);
        tv_date_total_chart2.setOnClickListener(tvClickListener2);
        tv_date_chart2.setText(Utils.getDayTime(System.currentTimeMillis()));
        tv_unit_chart2.setText(R.string.chart_tv_efficiency_unit_day);
    }

    /**
     * Wires the comparison panel: one column chart shared by the month, quarter and year tabs, a
     * legend shown on month and quarter, and a year picker. It has no date stepping; its year
     * choices come from the server's responses.
     */
    private void initComparisonChart() {
        ll_year_chart3 = llChartComparison.findViewById(R.id.ll_year_chart3);
        chart3_column = llChartComparison.findViewById(R.id.chart3);
        ColumnChartHelper.initChart(chart3_column);
        chart3_column.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (chart3_column.getZoomLevel() != 1) {
                    scrollView.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
        view_chart3_column = llChartComparison.findViewById(R.id.view_chart3_column);
        tv_chart3_no_data = llChartComparison.findViewById(R.id.tv_chart3_no_data);
        tv_date_month_chart3 = llChartComparison.findViewById(R.id.tv_date_month);
        tv_date_quarter_chart3 = llChartComparison.findViewById(R.id.tv_date_quarter);
        tv_date_year_chart3 = llChartComparison.findViewById(R.id.tv_date_year);
        tv_unit_chart3 = llChartComparison.findViewById(R.id.tv_unit);

        et_year_chart3 = llChartComparison.findViewById(R.id.et_year);
        // Opens the year checklist for the active comparison tab. It returns without a dialog
        // until that tab's year map exists, and the map is created only by that tab's first
        // successful response.
        et_year_chart3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int maxCheckedCount = Integer.MAX_VALUE;
                String[] data = null;
                boolean[] checkList = null;
                switch (subIndex_chart3) {
                    case INDEX_MONTH2:
                        // Month and quarter set maxCheckedCount to 3, but the value reaches the
                        // dialog only through setMaxCheckedToast, which is called below for the
                        // year tab alone.
                        if (years_chart3_1 == null) {
                            return;
                        }
                        data = new String[years_chart3_1.size()];
                        checkList = new boolean[years_chart3_1.size()];
                        int index = 0;
                        for (Map.Entry<String, Boolean> entry : years_chart3_1.entrySet()) {
                            data[index] = entry.getKey();
                            checkList[index] = entry.getValue();
                            index++;
                        }
                        maxCheckedCount = 3;
                        break;
                    case INDEX_QUARTER2:
                        if (years_chart3_2 == null) {
                            return;
                        }
                        data = new String[years_chart3_2.size()];
                        checkList = new boolean[years_chart3_2.size()];
                        int index2 = 0;
                        for (Map.Entry<String, Boolean> entry : years_chart3_2.entrySet()) {
                            data[index2] = entry.getKey();
                            checkList[index2] = entry.getValue();
                            index2++;
                        }
                        maxCheckedCount = 3;
                        break;
                    case INDEX_YEAR2:
                        if (years_chart3_3 == null) {
                            return;
                        }
                        data = new String[years_chart3_3.size()];
                        checkList = new boolean[years_chart3_3.size()];
                        int index3 = 0;
                        for (Map.Entry<String, Boolean> entry : years_chart3_3.entrySet()) {
                            data[index3] = entry.getKey();
                            checkList[index3] = entry.getValue();
                            index3++;
                        }
                        maxCheckedCount = Integer.MAX_VALUE;
                        break;
                    default:
                }
                final CheckboxListDialog listDialog = new CheckboxListDialog(mContext);
                listDialog.show();
                listDialog.setData(data, checkList);
                // Only the year tab sets a check limit and its toast, passing Integer.MAX_VALUE.
                // This dialog also gets no title or select-all setting.
                if (subIndex_chart3 == INDEX_YEAR2) {
                    listDialog.setMaxCheckedToast(getString(R.string.year_can_check_more_than), maxCheckedCount);
                }
                // When the user confirms, the flags are written back by position into the active
                // tab's year map, and the matching comparison request is sent. The year list is
                // never null and is empty when nothing is checked.
                listDialog.setOnCheckedChangedListener(new OnCheckedChangedListener() {
                    @Override
                    public void onChanged(boolean[] checkedList) {
                        listDialog.dismiss();
                        if (subIndex_chart3 == INDEX_MONTH2) {
                            for (int i = 0; i < checkedList.length; i++) {
                                years_chart3_1.put(listDialog.getData()[i], checkedList[i]);
                            }
                            List<String> yearList = new ArrayList<>();
                            for (Map.Entry<String, Boolean> entry : years_chart3_1.entrySet()) {
                                if (entry.getValue()) {
                                    yearList.add(entry.getKey());
                                }
                            }
                            plantChartPresenter.getMonthComparisonData(plant.getPlantUid(), yearList);
                        } else if (subIndex_chart3 == INDEX_QUARTER2) {
                            for (int i = 0; i < checkedList.length; i++) {
                                years_chart3_2.put(listDialog.getData()[i], checkedList[i]);
                            }
                            List<String> yearList = new ArrayList<>();
                            for (Map.Entry<String, Boolean> entry : years_chart3_2.entrySet()) {
                                if (entry.getValue()) {
                                    yearList.add(entry.getKey());
                                }
                            }
                            plantChartPresenter.getQuarterComparisonData(plant.getPlantUid(), yearList);
                        } else if (subIndex_chart3 == INDEX_YEAR2) {
                            for (int i = 0; i < checkedList.length; i++) {
                                years_chart3_3.put(listDialog.getData()[i], checkedList[i]);
                            }
                            List<String> yearList = new ArrayList<>();
                            for (Map.Entry<String, Boolean> entry : years_chart3_3.entrySet()) {
                                if (entry.getValue()) {
                                    yearList.add(entry.getKey());
                                }
                            }
                            plantChartPresenter.getYearComparisonData(plant.getPlantUid(), yearList);
                        }
                    }
                });

            }
        });
        tv_date_month_chart3 = llChartComparison.findViewById(R.id.tv_date_month);
        tv_date_quarter_chart3 = llChartComparison.findViewById(R.id.tv_date_quarter);
        tv_date_year_chart3 = llChartComparison.findViewById(R.id.tv_date_year);

        // Tab handler for the comparison panel. It sets subIndex_chart3, restyles the three tabs
        // and keeps the year row visible on all of them. It requests data for the tab's checked
        // years, or a null list before that tab has had a successful response.
        View.OnClickListener tvClickListener3 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_date_month:
                        subIndex_chart3 = INDEX_MONTH2;
                        tv_date_month_chart3.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                        tv_date_quarter_chart3.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
                        tv_date_year_chart3.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
                        tv_date_month_chart3.setBackgroundResource(R.drawable.bg_edittext_accent_left_round);
                        tv_date_quarter_chart3.setBackgroundResource(R.drawable.bg_edittext_red_light);
                        tv_date_year_chart3.setBackgroundResource(R.drawable.bg_edittext_red_light_right_round);
                        view_chart3_column.setVisibility(View.VISIBLE);
                        ll_year_chart3.setVisibility(View.VISIBLE);
                        List<String> yearList = null;
                        if (years_chart3_1 != null) {
                            for (Map.Entry<String, Boolean> entry : years_chart3_1.entrySet()) {
                                String key = entry.getKey();
                                boolean value = entry.getValue();
                                if (value) {
                                    if (yearList == null) {
                                        yearList = new ArrayList<>();
                                    }
                                    yearList.add(key);
                                }
                            }
                        }
                        plantChartPresenter.getMonthComparisonData(plant.getPlantUid(), yearList);
                        break;
                    case R.id.tv_date_quarter:
                        subIndex_chart3 = INDEX_QUARTER2;
                        tv_date_month_chart3.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
                        tv_date_quarter_chart3.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                        tv_date_year_chart3.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
                        tv_date_month_chart3.setBackgroundResource(R.drawable.bg_edittext_red_light_left_round);
                        tv_date_quarter_chart3.setBackgroundResource(R.drawable.bg_edittext_accent_solid);
                        tv_date_year_chart3.setBackgroundResource(R.drawable.bg_edittext_red_light_right_round);
                        view_chart3_column.setVisibility(View.VISIBLE);
                        ll_year_chart3.setVisibility(View.VISIBLE);
                        yearList = null;
                        if (years_chart3_2 != null) {
                            for (Map.Entry<String, Boolean> entry : years_chart3_2.entrySet()) {
                                String key = entry.getKey();
                                boolean value = entry.getValue();
                                if (value) {
                                    if (yearList == null) {
                                        yearList = new ArrayList<>();
                                    }
                                    yearList.add(key);
                                }
                            }
                        }
                        plantChartPresenter.getQuarterComparisonData(plant.getPlantUid(), yearList);
                        break;
                    case R.id.tv_date_year:
                        subIndex_chart3 = INDEX_YEAR2;
                        tv_date_month_chart3.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
                        tv_date_quarter_chart3.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
                        tv_date_year_chart3.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                        tv_date_month_chart3.setBackgroundResource(R.drawable.bg_edittext_red_light_left_round);
                        tv_date_quarter_chart3.setBackgroundResource(R.drawable.bg_edittext_red_light);
                        tv_date_year_chart3.setBackgroundResource(R.drawable.bg_edittext_accent_round_right_soild);
                        // The year tab hides the legend, because its success callback draws a
                        // single series and adds no legend entries.
                        view_chart3_column.setVisibility(View.GONE);
                        ll_year_chart3.setVisibility(View.VISIBLE);
                        yearList = null;
                        if (years_chart3_3 != null) {
                            for (Map.Entry<String, Boolean> entry : years_chart3_3.entrySet()) {
                                String key = entry.getKey();
                                boolean value = entry.getValue();
                                if (value) {
                                    if (yearList == null) {
                                        yearList = new ArrayList<>();
                                    }
                                    yearList.add(key);
                                }
                            }
                        }
                        plantChartPresenter.getYearComparisonData(plant.getPlantUid(), yearList);
                        break;
                    default:
                }
            }
        };
        tv_date_month_chart3.setOnClickListener(tvClickListener3);
        tv_date_quarter_chart3.setOnClickListener(tvClickListener3);
        tv_date_year_chart3.setOnClickListener(tvClickListener3);
    }

    /**
     * ButterKnife routes clicks on the three panel tabs and the picture here. The tabs map to
     * pages 0, 1 and 2 in changePage.
     */
    @OnClick({R.id.tv_electricity, R.id.tv_efficiency, R.id.tv_energy_compare, R.id.iv_plant_picture})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_electricity:
                changePage(0);
                break;
            case R.id.tv_efficiency:
                changePage(1);
                break;
            case R.id.tv_energy_compare:
                changePage(2);
                break;
            case R.id.iv_plant_picture:
                // Opens the image screen with the plant's picture URL, or with
                // PlantDetailActivity's filePath when the picture is empty. This is the same
                // fallback initData uses for the header image.
                PlantImageActivity.launch(getActivity(), plant.getPlantUid(), TextUtils.isEmpty(plant.getPicture()) ? ((PlantDetailActivity) getActivity()).filePath : plant.getPicture());
                break;
            default:
                break;
        }
    }

    /**
     * Highlights one of the three panel tabs and shows only its panel; any other index does
     * nothing. Switching panels sends no request, so each panel keeps whatever its last answer
     * drew.
     */
    private void changePage(int index) {
        switch (index) {
            case 0:
                tvElectricity.setBackgroundResource(R.drawable.bg_edittext_red_light);
                tvElectricity.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));

                tvEfficiency.setBackgroundResource(R.color.white);
                tvEfficiency.setTextColor(ContextCompat.getColor(getActivity(), R.color.textColorPrimary));

                tvEnergyCompare.setBackgroundResource(R.color.white);
                tvEnergyCompare.setTextColor(ContextCompat.getColor(getActivity(), R.color.textColorPrimary));

                llChartEnergy.setVisibility(View.VISIBLE);
                llChartEfficiency.setVisibility(View.GONE);
                llChartComparison.setVisibility(View.GONE);
                break;
            case 1:
                tvElectricity.setBackgroundResource(R.color.white);
                tvElectricity.setTextColor(ContextCompat.getColor(getActivity(), R.color.textColorPrimary));

                tvEfficiency.setBackgroundResource(R.drawable.bg_edittext_red_light);
                tvEfficiency.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));

                tvEnergyCompare.setBackgroundResource(R.color.white);
                tvEnergyCompare.setTextColor(ContextCompat.getColor(getActivity(), R.color.textColorPrimary));

                llChartEnergy.setVisibility(View.GONE);
                llChartEfficiency.setVisibility(View.VISIBLE);
                llChartComparison.setVisibility(View.GONE);
                break;
            case 2:
                tvElectricity.setBackgroundResource(R.color.white);
                tvElectricity.setTextColor(ContextCompat.getColor(getActivity(), R.color.textColorPrimary));

                tvEfficiency.setBackgroundResource(R.color.white);
                tvEfficiency.setTextColor(ContextCompat.getColor(getActivity(), R.color.textColorPrimary));

                tvEnergyCompare.setBackgroundResource(R.drawable.bg_edittext_red_light);
                tvEnergyCompare.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));

                llChartEnergy.setVisibility(View.GONE);
                llChartEfficiency.setVisibility(View.GONE);
                llChartComparison.setVisibility(View.VISIBLE);

                break;
            default:
                break;
        }
    }

    /**
     * Only the plant is saved. After recreation, tabs, dates and selection maps return to their
     * defaults.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("PLANT", plant);
    }

    /**
     * Unregisters the bus subscription added in onCreate, and dismisses the shared dialog if it is
     * still showing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (darkProgressDialog != null && darkProgressDialog.isShowing()) {
            darkProgressDialog.dismiss();
        }
    }

    /**
     * Shows the shared dialog only if it is hidden, so overlapping requests don't show it twice.
     */
    @Override
    public void getDayEnergyStarted() {
        if (darkProgressDialog != null && !darkProgressDialog.isShowing()) {
            darkProgressDialog.show();
        }
    }

    /**
     * An empty y series counts as a failure, so the no-data text and an N/A sum appear instead of
     * an empty chart. Otherwise the sum is formatted through chart_tv_energy_sum, the line chart
     * is drawn, and it is made visible.
     */
    @Override
    public void getDayEnergySuccess(DayEnergyViewModel dayEnergyViewModel) {
        if (dayEnergyViewModel.getyValueArray().isEmpty()) {
            getDayEnergyFailed(null);
        } else {
            if (darkProgressDialog != null && darkProgressDialog.isShowing()) {
                darkProgressDialog.dismiss();
            }
            tv_sum_chart1.setText(mContext.getString(R.string.chart_tv_energy_sum, dayEnergyViewModel.getSum()));
            LineChartHelper.generateData(chart1_line, dayEnergyViewModel.getxTextArray(), dayEnergyViewModel.getyValueArray());
            tv_chart1_no_data.setVisibility(View.GONE);
            chart1_line.setVisibility(View.VISIBLE);
        }
    }

    /**
     * e is never read. This method hides only the line chart and leaves the column chart's
     * visibility as the tab handler set it.
     */
    @Override
    public void getDayEnergyFailed(Throwable e) {
        if (darkProgressDialog != null && darkProgressDialog.isShowing()) {
            darkProgressDialog.dismiss();
        }
        tv_chart1_no_data.setVisibility(View.VISIBLE);
        chart1_line.setVisibility(View.GONE);
        tv_sum_chart1.setText(mContext.getString(R.string.chart_tv_energy_sum, "N/A"));
    }

    @Override
    public void getMonthEnergyStarted() {
        if (darkProgressDialog != null && !darkProgressDialog.isShowing()) {
            darkProgressDialog.show();
        }
    }

    /**
     * Month, year and total energy answers all draw on chart1_column and write tv_sum_chart1, so
     * whichever answer arrives last fills the chart, even if the user has since changed tab.
     */
    @Override
    public void getMonthEnergySuccess(MonthEnergyViewModel monthEnergyViewModel) {
        if (monthEnergyViewModel.getyValueArray().isEmpty()) {
            getMonthEnergyFailed(null);
        } else {
            if (darkProgressDialog != null && darkProgressDialog.isShowing()) {
                darkProgressDialog.dismiss();
            }
            tv_sum_chart1.setText(mContext.getString(R.string.chart_tv_energy_sum, monthEnergyViewModel.getSum()));
            ColumnChartHelper.generateData(chart1_column, monthEnergyViewModel.getxTextArray(), monthEnergyViewModel.getyValueArray());
            tv_chart1_no_data.setVisibility(View.GONE);
            chart1_column.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void getMonthEnergyFailed(Throwable e) {
        if (darkProgressDialog != null && darkProgressDialog.isShowing()) {
            darkProgressDialog.dismiss();
        }
        tv_chart1_no_data.setVisibility(View.VISIBLE);
        chart1_column.setVisibility(View.GONE);
        tv_sum_chart1.setText(mContext.getString(R.string.chart_tv_energy_sum, "N/A"));
    }

    @Override
    public void getYearEnergyStarted() {
        if (darkProgressDialog != null && !darkProgressDialog.isShowing()) {
            darkProgressDialog.show();
        }
    }

    @Override
    public void getYearEnergySuccess(YearEnergyViewModel yearEnergyViewModel) {
        if (yearEnergyViewModel.getyValueArray().isEmpty()) {
            getYearEnergyFailed(null);
        } else {
            if (darkProgressDialog != null && darkProgressDialog.isShowing()) {
                darkProgressDialog.dismiss();
            }
            tv_sum_chart1.setText(mContext.getString(R.string.chart_tv_energy_sum, yearEnergyViewModel.getSum()));
            ColumnChartHelper.generateData(chart1_column, yearEnergyViewModel.getxTextArray(), yearEnergyViewModel.getyValueArray());
            tv_chart1_no_data.setVisibility(View.GONE);
            chart1_column.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void getYearEnergyFailed(Throwable e) {
        if (darkProgressDialog != null && darkProgressDialog.isShowing()) {
            darkProgressDialog.dismiss();
        }
        tv_chart1_no_data.setVisibility(View.VISIBLE);
        chart1_column.setVisibility(View.GONE);
        tv_sum_chart1.setText(mContext.getString(R.string.chart_tv_energy_sum, "N/A"));
    }

    @Override
    public void getTotalEnergyStarted() {
        if (darkProgressDialog != null && !darkProgressDialog.isShowing()) {
            darkProgressDialog.show();
        }
    }

    /**
     * Same handling as the month and year answers. An empty y series goes to getTotalEnergyFailed,
     * and otherwise the sum and column chart are filled.
     */
    @Override
    public void getTotalEnergySuccess(TotalEnergyViewModel totalEnergyViewModel) {
        if (totalEnergyViewModel.getyValueArray().isEmpty()) {
            getTotalEnergyFailed(null);
        } else {
            if (darkProgressDialog != null && darkProgressDialog.isShowing()) {
                darkProgressDialog.dismiss();
            }
            tv_sum_chart1.setText(mContext.getString(R.string.chart_tv_energy_sum, totalEnergyViewModel.getSum()));
            ColumnChartHelper.generateData(chart1_column, totalEnergyViewModel.getxTextArray(), totalEnergyViewModel.getyValueArray());
            tv_chart1_no_data.setVisibility(View.GONE);
            chart1_column.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void getTotalEnergyFailed(Throwable e) {
        if (darkProgressDialog != null && darkProgressDialog.isShowing()) {
            darkProgressDialog.dismiss();
        }
        tv_chart1_no_data.setVisibility(View.VISIBLE);
        chart1_column.setVisibility(View.GONE);
        tv_sum_chart1.setText(mContext.getString(R.string.chart_tv_energy_sum, "N/A"));
    }

    /**
     * Clears the legend before each efficiency request, so the entries added on success list only
     * that answer's series.
     */
    @Override
    public void getDayEfficiencyStarted() {
        view_chart_column.clear();
        if (darkProgressDialog != null && !darkProgressDialog.isShowing()) {
            darkProgressDialog.show();
        }
    }

    /**
     * Handles errors and empty answers alike; e is never read.
     */
    @Override
    public void getDayEfficiencyFailed(Throwable e) {
        if (darkProgressDialog != null && darkProgressDialog.isShowing()) {
            darkProgressDialog.dismiss();
        }
        tv_chart2_no_data.setVisibility(View.VISIBLE);
        chart2_line.setVisibility(View.GONE);
        // Failure hides the legend too. The next success shows it again, as addData makes it
        // visible.
        view_chart_column.setVisibility(View.GONE);
    }

    /**
     * Emptiness is judged by the serial-number list, not by the y data.
     */
    @Override
    public void getDayEfficiencySuccess(DayEfficiencyViewModel result) {
        if (result.getSnArray().isEmpty()) {
            getDayEfficiencyFailed(null);
        } else {
            if (darkProgressDialog != null && darkProgressDialog.isShowing()) {
                darkProgressDialog.dismiss();
            }
            // Legend entry i pairs colour i with serial number i, so getColorArray must hold at
            // least as many entries as getSnArray. The same colours go to generateMultiData, so
            // line i matches legend entry i.
            for (int i = 0; i < result.getSnArray().size(); i++) {
                view_chart_column.addData(result.getColorArray().get(i), result.getSnArray().get(i));
            }
            List<String> listX = result.getxArray();
            List<List<Float>> listY = result.getyArray();
            LineChartHelper.generateMultiData(chart2_line, listX, listY, result.getColorArray());
            tv_chart2_no_data.setVisibility(View.GONE);
            chart2_line.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void getMonthEfficiencyStarted() {
        view_chart_column.clear();
        if (darkProgressDialog != null && !darkProgressDialog.isShowing()) {
            darkProgressDialog.show();
        }
    }

    @Override
    public void getMonthEfficiencyFailed(Throwable e) {
        if (darkProgressDialog != null && darkProgressDialog.isShowing()) {
            darkProgressDialog.dismiss();
        }
        tv_chart2_no_data.setVisibility(View.VISIBLE);
        chart2_column.setVisibility(View.GONE);
        view_chart_column.setVisibility(View.GONE);
    }

    /**
     * Same flow as the day answer, but drawn with generateMultiData on the shared column chart. An
     * empty serial-number list goes to getMonthEfficiencyFailed.
     */
    @Override
    public void getMonthEfficiencySuccess(MonthEfficiencyViewModel result) {
        if (result.getSnArray().isEmpty()) {
            getMonthEfficiencyFailed(null);
        } else {
            if (darkProgressDialog != null && darkProgressDialog.isShowing()) {
                darkProgressDialog.dismiss();
            }
            for (int i = 0; i < result.getSnArray().size(); i++) {
                view_chart_column.addData(result.getColorArray().get(i), result.getSnArray().get(i));
            }
            ColumnChartHelper.generateMultiData(chart2_column, result.getxArray(), result.getyArray(), result.getColorArray());
            tv_chart2_no_data.setVisibility(View.GONE);
            chart2_column.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void getYearEfficiencyStarted() {
        view_chart_column.clear();
        if (darkProgressDialog != null && !darkProgressDialog.isShowing()) {
            darkProgressDialog.show();
        }
    }

    @Override
    public void getYearEfficiencyFailed(Throwable e) {
        if (darkProgressDialog != null && darkProgressDialog.isShowing()) {
            darkProgressDialog.dismiss();
        }
        tv_chart2_no_data.setVisibility(View.VISIBLE);
        chart2_column.setVisibility(View.GONE);
        view_chart_column.setVisibility(View.GONE);
    }

    /**
     * The year answer fills the same legend and column chart as month and total; only the order of
     * the two visibility calls differs.
     */
    @Override
    public void getYearEfficiencySuccess(YearEfficiencyViewModel result) {
        if (result.getSnArray().isEmpty()) {
            getYearEfficiencyFailed(null);
        } else {
            if (darkProgressDialog != null && darkProgressDialog.isShowing()) {
                darkProgressDialog.dismiss();
            }
            for (int i = 0; i < result.getSnArray().size(); i++) {
                view_chart_column.addData(result.getColorArray().get(i), result.getSnArray().get(i));
            }
            ColumnChartHelper.generateMultiData(chart2_column, result.getxArray(), result.getyArray(), result.getColorArray());
            chart2_column.setVisibility(View.VISIBLE);
            tv_chart2_no_data.setVisibility(View.GONE);
        }
    }

    @Override
    public void getTotalEfficiencyStarted() {
        view_chart_column.clear();
        if (darkProgressDialog != null && !darkProgressDialog.isShowing()) {
            darkProgressDialog.show();
        }
    }

    @Override
    public void getTotalEfficiencyFailed(Throwable e) {
        if (darkProgressDialog != null && darkProgressDialog.isShowing()) {
            darkProgressDialog.dismiss();
        }
        tv_chart2_no_data.setVisibility(View.VISIBLE);
        chart2_column.setVisibility(View.GONE);
        view_chart_column.setVisibility(View.GONE);
    }

    @Override
    public void getTotalEfficiencySuccess(TotalEfficiencyViewModel result) {
        if (result.getSnArray().isEmpty()) {
            getTotalEfficiencyFailed(null);
        } else {
            if (darkProgressDialog != null && darkProgressDialog.isShowing()) {
                darkProgressDialog.dismiss();
            }
            for (int i = 0; i < result.getSnArray().size(); i++) {
                view_chart_column.addData(result.getColorArray().get(i), result.getSnArray().get(i));
            }
            ColumnChartHelper.generateMultiData(chart2_column, result.getxArray(), result.getyArray(), result.getColorArray());
            tv_chart2_no_data.setVisibility(View.GONE);
            chart2_column.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears the comparison legend before each month request. The year tab never adds entries, so
     * after a year answer the legend stays empty.
     */
    @Override
    public void getMonthComparisonStarted() {
        view_chart3_column.clear();
        if (darkProgressDialog != null && !darkProgressDialog.isShowing()) {
            darkProgressDialog.show();
        }
    }

    @Override
    public void getMonthComparisonFailed(Throwable e) {
        if (darkProgressDialog != null && darkProgressDialog.isShowing()) {
            darkProgressDialog.dismiss();
        }
        tv_chart3_no_data.setVisibility(View.VISIBLE);
        chart3_column.setVisibility(View.GONE);
        view_chart3_column.setVisibility(View.GONE);
    }

    /**
     * Emptiness is judged by getColumnArray. Legend entry i pairs colour i with column label i,
     * and the same colours go to the column chart.
     */
    @Override
    public void getMonthComparisonSuccess(MonthComparisonViewModel result) {
        if (result.getColumnArray().isEmpty()) {
            getMonthComparisonFailed(null);
        } else {
            if (darkProgressDialog != null && darkProgressDialog.isShowing()) {
                darkProgressDialog.dismiss();
            }
            for (int i = 0; i < result.getColumnArray().size(); i++) {
                view_chart3_column.addData(result.getColorArray().get(i), result.getColumnArray().get(i));
            }
            ColumnChartHelper.generateMultiData(chart3_column, result.getxTextArray(), result.getyArray(), result.getColorArray());
            tv_chart3_no_data.setVisibility(View.GONE);
            chart3_column.setVisibility(View.VISIBLE);

            // Built once, on the first successful month answer; later answers keep the user's
            // choices. Years are inserted from the end of getAllYearList backwards, and the first
            // three inserted start checked. For example, a list A, B, C, D, E gives the order E,
            // D, C, B, A, with E, D and C checked.
            if (years_chart3_1 == null) {
                years_chart3_1 = new LinkedTreeMap<>();
                int count = 0;
                for (int i = result.getAllYearList().size() - 1; i >= 0; i--) {
                    String year = result.getAllYearList().get(i);
                    years_chart3_1.put(year, count < 3);
                    count++;
                }
            }
        }
    }

    @Override
    public void getYearComparisonStarted() {
        view_chart3_column.clear();
        if (darkProgressDialog != null && !darkProgressDialog.isShowing()) {
            darkProgressDialog.show();
        }
    }

    /**
     * Leaves the legend's visibility alone; the year tab already hides it.
     */
    @Override
    public void getYearComparisonFailed(Throwable e) {
        if (darkProgressDialog != null && darkProgressDialog.isShowing()) {
            darkProgressDialog.dismiss();
        }
        tv_chart3_no_data.setVisibility(View.VISIBLE);
        chart3_column.setVisibility(View.GONE);
    }

    /**
     * Drawn as one series with generateData, so no colours or legend entries are involved.
     * Emptiness is judged by the y values.
     */
    @Override
    public void getYearComparisonSuccess(YearComparisonViewModel result) {
        if (result.getyValueArray().isEmpty()) {
            getYearComparisonFailed(null);
        } else {
            if (darkProgressDialog != null && darkProgressDialog.isShowing()) {
                darkProgressDialog.dismiss();
            }
            ColumnChartHelper.generateData(chart3_column, result.getxTextArray(), result.getyValueArray());
            tv_chart3_no_data.setVisibility(View.GONE);
            chart3_column.setVisibility(View.VISIBLE);

            // Built once from the first successful year answer, in reverse list order like the
            // month map, but with every year checked.
            if (years_chart3_3 == null) {
                years_chart3_3 = new LinkedTreeMap<>();
                for (int i = result.getAllYearList().size() - 1; i >= 0; i--) {
                    String year = result.getAllYearList().get(i);
                    years_chart3_3.put(year, true);
                }
            }
        }
    }

    @Override
    public void getQuarterComparisonStarted() {
        view_chart3_column.clear();
        if (darkProgressDialog != null && !darkProgressDialog.isShowing()) {
            darkProgressDialog.show();
        }
    }

    @Override
    public void getQuarterComparisonFailed(Throwable e) {
        if (darkProgressDialog != null && darkProgressDialog.isShowing()) {
            darkProgressDialog.dismiss();
        }
        tv_chart3_no_data.setVisibility(View.VISIBLE);
        chart3_column.setVisibility(View.GONE);
        view_chart3_column.setVisibility(View.GONE);
    }

    /**
     * Same flow as the month comparison: legend and multi-series chart on success, and a year map
     * built once from getAllYearList.
     */
    @Override
    public void getQuarterComparisonSuccess(QuarterComparisonViewModel result) {
        if (result.getColumnArray().isEmpty()) {
            getQuarterComparisonFailed(null);
        } else {
            if (darkProgressDialog != null && darkProgressDialog.isShowing()) {
                darkProgressDialog.dismiss();
            }
            // This legend loop is bounded by getColorArray and indexes both lists, so
            // getColumnArray must hold at least as many entries as the colours.
            for (int i = 0; i < result.getColorArray().size(); i++) {
                view_chart3_column.addData(result.getColorArray().get(i), result.getColumnArray().get(i));
            }
            ColumnChartHelper.generateMultiData(chart3_column, result.getxTextArray(), result.getyArray(), result.getColorArray());
            tv_chart3_no_data.setVisibility(View.GONE);
            chart3_column.setVisibility(View.VISIBLE);

            // The first three years inserted from the end of getAllYearList start checked. Later
            // quarter answers don't rebuild the map.
            if (years_chart3_2 == null) {
                years_chart3_2 = new LinkedTreeMap<>();
                int count = 0;
                for (int i = result.getAllYearList().size() - 1; i >= 0; i--) {
                    String year = result.getAllYearList().get(i);
                    years_chart3_2.put(year, count < 3);
                    count++;
                }
            }
        }
    }

    /**
     * Depth-first search of a view tree for the first DatePicker, in child order. It returns null
     * when group is null or holds no picker.
     */
    private DatePicker findDatePicker(ViewGroup group) {
        if (group != null) {
            // j caches the child count once for the loop. A nested result is returned only when
            // non-null, so the search goes on through later siblings.
            for (int i = 0, j = group.getChildCount(); i < j; i++) {
                View child = group.getChildAt(i);
                if (child instanceof DatePicker) {
                    return (DatePicker) child;
                } else if (child instanceof ViewGroup) {
                    DatePicker result = findDatePicker((ViewGroup) child);
                    if (result != null)
                        return result;
                }
            }
        }
        return null;
    }
}
