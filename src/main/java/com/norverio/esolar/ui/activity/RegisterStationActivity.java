/*
 * Runs a form screen that registers a solar plant, edits an existing one, or in fast-register mode
 * first creates a user account and then registers that user's first plant. Validated form values
 * go to RegisterStationPresenter, which reports back through the IRegisterStationView callbacks;
 * these dismiss the progress dialog, switch pages, log in or finish. A location lookup fills time
 * zone, country, city, address and coordinates through setUserlocate, and the result is stored in
 * AuthManager so it can be applied again later. The fast-register order is registerUser, then
 * registerUserSuccess stores the new uid and shows the plant page, then registerPlant runs with
 * that uid, then registerPlantSuccess logs in.
 */
package com.norverio.esolar.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.norverio.esolar.AppContext;
import com.norverio.esolar.R;
import com.norverio.esolar.event.AddPlantEvent;
import com.norverio.esolar.expcetion.RegisterException;
import com.norverio.esolar.helper.UIHelper;
import com.norverio.esolar.manager.AuthManager;
import com.norverio.esolar.manager.GlobalDataManager;
import com.norverio.esolar.model.Country;
import com.norverio.esolar.model.Currency;
import com.norverio.esolar.model.Plant;
import com.norverio.esolar.model.UserLocate;
import com.norverio.esolar.model.Zone;
import com.norverio.esolar.sharedpreference.GlobalSharedPreference;
import com.norverio.esolar.ui.presenter.RegisterStationPresenter;
import com.norverio.esolar.ui.view.IRegisterStationView;
import com.norverio.esolar.utils.NavigationUtils;
import com.norverio.esolar.utils.RegexValidateUtil;
import com.norverio.esolar.utils.Utils;
import com.norverio.esolar.utils.ViewUtils;
import com.norverio.esolar.widget.DarkProgressDialog;
import com.norverio.esolar.widget.KeyboardRelativeLayout;
import com.norverio.esolar.widget.ListDialog;

import java.math.BigDecimal;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

/**
 * Also acts as the AMap geocode listener: only the reverse-geocode result fills the form, while
 * the forward-geocode result is only logged.
 */
public class RegisterStationActivity extends BaseActivity implements IRegisterStationView, GeocodeSearch.OnGeocodeSearchListener {

    /**
     * Values carried in the ACTION extra and in saved state. The fast-register value is the
     * default when the extra is absent; it registers a user and then a plant. The register value
     * adds a plant for the logged-in user, and the update value edits the Plant passed under
     * PLANT.
     */
    public static final int ACTION_FAST_REGISTER = 0;
    public static final int ACTION_REGISTER = 1;
    public static final int ACTION_UPDATE = 2;

    /**
     * Keys shared by the launch intent extras and the saved instance state, so both paths in
     * onCreate read the same names.
     */
    private static final String ACTION = "ACTION";
    private static final String PLANT = "PLANT";
    private static final String USERUID = "USERUID";

    @BindView(R.id.layout_step)
    LinearLayout layoutStep;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.iv_action_1)
    ImageView ivAction1;

    @BindView(R.id.iv_action_2)
    ImageView ivAction2;

    @BindView(R.id.et_plant_name)
    EditText etPlantName;

    @BindView(R.id.et_capacity)
    EditText etCapacity;

    @BindView(R.id.tv_time_zone)
    TextView tvTimeZone;

    @BindView(R.id.tv_country)
    TextView tvCountry;

    @BindView(R.id.et_city)
    EditText etCity;

    @BindView(R.id.et_latitude)
    EditText etLatitude;

    @BindView(R.id.et_longitude)
    EditText etLongitude;

    @BindView(R.id.et_plant_address)
    EditText etPlantAddress;

    @BindView(R.id.tv_tariff)
    TextView tvTariff;

    @BindView(R.id.et_tariff)
    EditText etTariff;

    @BindView(R.id.et_carbon_factor)
    EditText etCarbonFactor;

    @BindView(R.id.et_username)
    EditText etUsername;

    @BindView(R.id.et_password)
    EditText etPassword;

    @BindView(R.id.et_password_again)
    EditText etPasswordAgain;

    @BindView(R.id.et_email)
    EditText etEmail;

    @BindView(R.id.et_alias)
    EditText etAlias;

    @BindView(R.id.et_address)
    EditText etAddress;

    @BindView(R.id.et_phone)
    EditText etPhone;

    @BindView(R.id.btn_save)
    Button btnSave;

    @BindView(R.id.iv_left)
    ImageView ivLeft;

    @BindView(R.id.iv_center)
    ImageView ivCenter;

    @BindView(R.id.iv_right)
    ImageView ivRight;

    @BindView(R.id.layout_plant_registration)
    LinearLayout layoutPlantRegistration;

    @BindView(R.id.layout_user_registration)
    LinearLayout layoutUserRegistration;

    @BindView(R.id.btn_previous)
    Button btnPrevious;

    @BindView(R.id.tv_register_step_1)
    TextView tvRegisterStep1;

    @BindView(R.id.tv_register_step_2)
    TextView tvRegisterStep2;

    @BindView(R.id.et_sn)
    EditText etSn;

    @BindView(R.id.et_board_power)
    EditText et_board_power;

    @BindView(R.id.view_sn)
    View view_sn;

    @BindView(R.id.view_board_power)
    View view_board_power;

    @BindView(R.id.btn_user_next)
    Button btnUserNext;

    @BindView(R.id.btn_plant_reset)
    Button btnPlantReset;

    @BindView(R.id.btn_user_reset)
    Button btnUserReset;

    @BindView(R.id.ll_segment)
    LinearLayout llSegment;

    @BindView(R.id.segment_left)
    View segmentLeft;

    @BindView(R.id.segment_right)
    View segmentRight;

    @BindView(R.id.iv_bg)
    ImageView iv_bg;

    @BindView(R.id.rl_form)
    KeyboardRelativeLayout rl_form;


    private RegisterStationPresenter registerStationPresenter;

    /**
     * Uid returned by registerUserSuccess in fast-register mode; only the fast-register save sends
     * it, and onSaveInstanceState keeps it across recreation between the two steps.
     */
    private String userUid;
    private int action;
    private Plant plant;

    /**
     * The values the presenter receives, kept apart from the labels in the text views: a time zone
     * id, the English country name and a currency value. The country starts as "China", so a save
     * with neither a pick nor a located country sends that name.
     */
    private String timezone;
    private String country = "China";
    private String currency;

    private DarkProgressDialog darkProgressDialog;

    private ListDialog timeZoneDialog;
    private ListDialog countryDialog;
    private ListDialog currencyDialog;

    /**
     * Filled from GlobalDataManager the first time a lookup by time zone needs it, then reused.
     */
    List<Zone> timeZoneList;

    private UserLocate userLocate;

    /**
     * Username length with each CJK ideograph counted twice; the watcher on etUsername keeps it
     * current, and the user step requires at least 6.
     */
    private int mUserNamelength;

    private UIHelper uiHelper;


    /**
     * AMap search object, replaced on each lanLonConvertAddress call; this activity is registered
     * as its listener.
     */
    GeocodeSearch geocoderSearch;


    @Override
    int getLayoutId() {
        return R.layout.activity_register_station;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GlobalDataManager.getInstance().init();
        registerStationPresenter = new RegisterStationPresenter(this);
        if (savedInstanceState == null) {
            // A fresh start takes the mode and plant from the intent; a recreated one takes them,
            // plus userUid, from the saved bundle.
            action = getIntent().getIntExtra(ACTION, ACTION_FAST_REGISTER);
            plant = (Plant) getIntent().getSerializableExtra(PLANT);
        } else {
            action = savedInstanceState.getInt(ACTION);
            plant = (Plant) savedInstanceState.getSerializable(PLANT);
            userUid = savedInstanceState.getString(USERUID);
        }
        // Only fast register shows the two-step indicator and the Previous button. The other modes
        // show only the plant form.
        if (action !=  ACTION_FAST_REGISTER) {
            layoutStep.setVisibility(View.GONE);
            llSegment.setVisibility(View.GONE);
            btnPrevious.setVisibility(View.GONE);
            layoutPlantRegistration.setVisibility(View.VISIBLE);
            layoutUserRegistration.setVisibility(View.GONE);
        }
        // Update mode hides the serial-number and panel-power rows (save does not require them in
        // this mode) and prefills every field from the plant.
        if (action == ACTION_UPDATE) {
            view_sn.setVisibility(View.GONE);
            view_board_power.setVisibility(View.GONE);
            //获取电站信息

            tvTitle.setText(R.string.update_plant_title);
            etPlantName.setText(plant.getName());
            etCapacity.setText(String.valueOf(plant.getSystemPower()));
            if (timeZoneList ==null) {
                timeZoneList = GlobalDataManager.getInstance().getZoneList();
            }
            // The first zone whose id equals the plant's zone supplies both the label and the id.
            // With no match the label stays empty and save stops at the empty time zone check.
            for (int i = 0; i < timeZoneList.size(); i++) {
                Zone zone = timeZoneList.get(i);
                if (zone.getTimeZoneId().equals(plant.getTimeZone())) {
                    timezone = zone.getTimeZoneId();
                    tvTimeZone.setText(zone.getText());
                    break;
                }
            }
            // The stored country may be in either language. The English name is what is kept for
            // saving.
            Country storedCountry = findCountry(plant.getCountry());
            // Shows the country name in the device language but keeps the English name for the
            // save. An unknown stored name leaves the label empty and the field at its default.
            if (storedCountry != null) {
                tvCountry.setText(Utils.isChineseEnv() ? storedCountry.getCountryNameCN() : storedCountry.getCountryName());
                this.country = storedCountry.getCountryName();
            }
            List<Currency> currencyList = GlobalDataManager.getInstance().getCurrencyList();
            // Matching is by containment: the first currency whose label contains the plant's
            // stored currency text sets both the sent value and the shown label.
            for (int i = 0; i < currencyList.size(); i++) {
                Currency currency = currencyList.get(i);
                if (currency.getText().contains(plant.getCurrency())) {
                    this.currency = currency.getValue();
                    tvTariff.setText(currency.getText());
                    break;
                }
            }

            etCity.setText(plant.getCity());
            etPlantAddress.setText(plant.getAddress());

            // Only the exact text "0" counts as unset, so such a coordinate leaves the field
            // blank. Otherwise the value is truncated toward zero to 6 places, e.g. "31.2304567"
            // shows as 31.230456 and "-121.4737019" as -121.473701.
            if (!TextUtils.isEmpty(plant.getLatitude()) && !"0".equals(plant.getLatitude())) {

                BigDecimal latitudeDecimal = new BigDecimal(plant.getLatitude());
                double latitude = latitudeDecimal.setScale(6, BigDecimal.ROUND_DOWN).doubleValue();

                etLatitude.setText(latitude + "");
            }

            if (!TextUtils.isEmpty(plant.getLongitude()) && !"0".equals(plant.getLongitude())) {

                BigDecimal longitudeDecimal = new BigDecimal(plant.getLongitude());
                double longitude = longitudeDecimal.setScale(6, BigDecimal.ROUND_DOWN).doubleValue();

                etLongitude.setText(longitude + "");
            }

            etTariff.setText(String.valueOf(plant.getCoefficientOfIncome()));
            etCarbonFactor.setText(String.valueOf(plant.getCoefficientOfCo2()));
        }

        // A new plant starts with a lookup of the current position. When Utils.outOfChina reports
        // false, the AMap reverse geocoder is used; otherwise GeocodeAsyncTask runs
        // Utils.getUserAddressInfo off the main thread. Both paths end in setUserlocate.
        if (plant == null) {
            if (!Utils.outOfChina(AppContext.currLatitude, AppContext.currLongitude)) {
                lanLonConvertAddress(AppContext.currLatitude, AppContext.currLongitude,this);
            } else {
                new GeocodeAsyncTask(this, uiHelper).execute(AppContext.currLatitude, AppContext.currLongitude);
            }
        }

        // Fast register also applies any locate already stored in AuthManager, gated by the same
        // NavigationUtils.isOPen check that guards the map picker.
        if (action ==ACTION_FAST_REGISTER && NavigationUtils.isOPen(this)) {
            userLocate = AuthManager.getInstance().getUserLocate();
            setUserlocate(userLocate);
        }

        etUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 中文字符按两个长度计算
                int chineseCount = getChineseCount(s.toString());
                // For example, "ab中文" has 4 characters plus 2 ideographs, so its length is 6,
                // which just meets the minimum.
                mUserNamelength = s.toString().length() + chineseCount;
            }
        });

        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Matches one character in the basic CJK Unified Ideographs range, U+4E00 to U+9FA5.
     */
    String regEx="[\\u4e00-\\u9fa5]";

    /**
     * Counts regex matches in the text; the pattern is compiled on each call, and an empty string
     * gives 0.
     */
    private int getChineseCount(String resouce) {
        int count = 0;
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(resouce);
        while (m.find()) {
            // The pattern has no capture groups, so groupCount() is 0 and the loop adds exactly
            // one per match.
            for (int i = 0; i <= m.groupCount(); i++) {
                count++;
            }
        }
        return count;
    }


    InputMethodManager imm;

    @Override
    protected void onStop() {
        super.onStop();
        // Hides the soft keyboard when the screen stops. The focus check is needed because the
        // window token comes from the focused view.
        if (imm != null && imm.isActive() && getCurrentFocus() != null){
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The progress dialog and all three pickers are created once here and reused on every tap;
        // the pickers get fresh data and listeners each time they open.
        darkProgressDialog = new DarkProgressDialog(this);
        timeZoneDialog = new ListDialog(this);
        countryDialog = new ListDialog(this);
        currencyDialog = new ListDialog(this);

        //软键盘弹出时隐藏背景图
        rl_form.setOnSizeChangedListener(new KeyboardRelativeLayout.onSizeChangedListener() {
            @Override
            public void onChanged(boolean showKeyboard) {
                if (showKeyboard){
                    iv_bg.setVisibility(View.GONE);
                }else{
                    // Reshowing the background waits 50 ms after the keyboard closes instead of
                    // happening at once.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            iv_bg.setVisibility(View.VISIBLE);
                        }
                    },50);

                }
            }
        });

        tvTitle.setText(R.string.register_title);
        ivAction1.setVisibility(View.VISIBLE);
        ivAction2.setVisibility(View.INVISIBLE);
        ivAction1.setImageResource(R.drawable.ic_back);
        // The progress shown during location lookups goes through this helper, while the presenter
        // callbacks use darkProgressDialog.
        uiHelper = UIHelper.attachToActivity(this);
    }

    /**
     * The first country of GlobalDataManager's list whose English or Chinese name is the given
     * name, or null when none is.
     */
    private Country findCountry(String name) {
        for (Country country : GlobalDataManager.getInstance().getCountryList()) {
            if (country.getCountryName().equals(name) || country.getCountryNameCN().equals(name)) {
                return country;
            }
        }
        return null;
    }

    //设置用户的定位信息
    private void setUserlocate(UserLocate locate) {
        // This check comes before the new-plant check, so in a Chinese environment every call sets
        // the currency label and value to "RMB ¥". That includes a location picked during an
        // update.
        if  (Utils.isChineseEnv())
        {
            tvTariff.setText("RMB ¥");
            currency="RMB ¥";
        }
        //新增电站且有定位信息时填充
        if (plant == null && locate != null) {

            // Stores the located UTC zone in the field declared beside onActivityResult.
            zoneUTC = locate.getZoneUTC();

            if (timeZoneList == null) {
                timeZoneList = GlobalDataManager.getInstance().getZoneList();
            }
            for (int i = 0; i < timeZoneList.size(); i++) {
                Zone zone = timeZoneList.get(i);
                // Zones are matched by label text: the first zone whose text contains the located
                // UTC string wins. An empty zoneUTC leaves the time zone unchanged.
                if (!TextUtils.isEmpty(zoneUTC)&& zone.getText().contains(zoneUTC)) {
                    timezone = zone.getTimeZoneId();
                    tvTimeZone.setText(zone.getText());
                    break;
                }
            }

            // The label shows the located name as given. The field gets the English name when
            // findCountry knows the name, and the raw name otherwise.
            tvCountry.setText(locate.getCountryName());
            // The located name may be in either language; the English name is what is sent. A
            // country that the list does not hold is sent under the located name that the form shows.
            Country locatedCountry = findCountry(locate.getCountryName());
            this.country = locatedCountry != null ? locatedCountry.getCountryName() : locate.getCountryName();

            etCity.setText(locate.getLocalcity());
            etPlantAddress.setText(locate.getStreet());

            // The locate's coordinate strings must parse as BigDecimal; they are truncated to 6
            // places as in the update prefill.
            BigDecimal coordinateDecimal = new BigDecimal(locate.getLatitude());
            double latitude = coordinateDecimal.setScale(6, BigDecimal.ROUND_DOWN).doubleValue();

            etLatitude.setText(latitude + "");

            coordinateDecimal = new BigDecimal(locate.getLongitude());
            double longitude = coordinateDecimal.setScale(6, BigDecimal.ROUND_DOWN).doubleValue();

            etLongitude.setText(longitude + "");
        }

    }


    @Override
    protected void setListeners() {

    }


    //latitude纬度  longitude经度 转地址
    private void lanLonConvertAddress(double latitude, double longitude, GeocodeSearch.OnGeocodeSearchListener listener) {
        // The progress indicator stays up until onRegeocodeSearched hides it, and it is hidden on
        // failure as well.
        uiHelper.showDarkProgress();
        LatLonPoint latLonPoint = new LatLonPoint(latitude, longitude);
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(listener);
        // Asks for addresses within a 200 m radius of the point, given in AMap coordinates; the
        // answer comes back in onRegeocodeSearched.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        uiHelper.hideDarkProgress();
        // A failed lookup leaves the form as it is, like a background lookup that finds nothing.
        if (rCode != AMapException.CODE_AMAP_SUCCESS || regeocodeResult == null || regeocodeResult.getRegeocodeAddress() == null) {
            return;
        }
        RegeocodeAddress address =regeocodeResult.getRegeocodeAddress();

        // Without a point of interest nearby, the point asked about and its address stand in.
        LatLonPoint latLonPoint = address.getPois().isEmpty() ? regeocodeResult.getRegeocodeQuery().getPoint() : address.getPois().get(0).getLatLonPoint();

        // Time zone and country are derived from the chosen point, which is the nearest point of
        // interest when there is one.
        String time_zone = Utils.getUTCZone(latLonPoint.getLatitude(),latLonPoint.getLongitude());

        userLocate = new UserLocate();
        userLocate.setZoneUTC(time_zone);
        userLocate.setCountryName(Utils.getCountryName(latLonPoint.getLatitude(),latLonPoint.getLongitude()));
        // An empty city falls back to the province name.
        userLocate.setLocalcity(TextUtils.isEmpty(address.getCity())? address.getProvince() : address.getCity());
        userLocate.setStreet(address.getPois().isEmpty() ? address.getFormatAddress() : address.getPois().get(0).getSnippet());
        // The stored coordinates are the device's current position, not the point of interest used
        // above for zone and country.
        userLocate.setLatitude(AppContext.currLatitude+"");
        userLocate.setLongitude(AppContext.currLongitude+"");

        // Kept in AuthManager so that switchPage(true) can apply it again when the plant page
        // opens in fast register.
        AuthManager.getInstance().setUserLocate(userLocate);
        Log.d("", "==>>userLocate:" + userLocate.toString() + ";" + address.getCity() + ";" + address.getProvince());
        setUserlocate(userLocate);
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
        // The forward-geocode result is only logged; its first address is read without checking
        // the list.
        GeocodeAddress address = geocodeResult.getGeocodeAddressList().get(0);
        Log.d("", "==>>onGeocodeSearched:" + address.getFormatAddress());
    }

    @OnClick({R.id.btn_save, R.id.iv_scan, R.id.tv_time_zone, R.id.tv_country, R.id.iv_location, R.id.tv_tariff, R.id.iv_action_1, R.id.btn_previous, R.id.btn_user_next, R.id.btn_plant_reset, R.id.btn_user_reset})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_save:
                //添加电站
                String plantName = etPlantName.getText().toString();
                if (TextUtils.isEmpty(plantName)) {
                    Utils.toast(R.string.register_message_enter_name);
                    break;
                }
                String capacity = etCapacity.getText().toString();
                if (TextUtils.isEmpty(capacity)) {
                    Utils.toast(R.string.register_message_enter_power);
                    break;
                }

                // This local shadows the currency field. The label only gates the emptiness check,
                // while the presenter receives this.currency. The same holds for the time zone and
                // country locals below.
                String currency = tvTariff.getText().toString();
                if (TextUtils.isEmpty(currency)) {
                    Utils.toast(R.string.register_message_enter_tariff);
                    break;
                }

                String timezone = tvTimeZone.getText().toString();
                if (TextUtils.isEmpty(timezone)) {
                    Utils.toast(R.string.register_message_enter_zone);
                    break;
                }
                String country = tvCountry.getText().toString();
                if (TextUtils.isEmpty(country)) {
                    Utils.toast(R.string.register_message_enter_country);
                    break;
                }
                String city = etCity.getText().toString();
                if (TextUtils.isEmpty(city)) {
                    Utils.toast(R.string.register_message_enter_city);
                    break;
                }
                String lat = etLatitude.getText().toString();
                String lon = etLongitude.getText().toString();
                // Both coordinates are required; an empty one stops the save with the latitude
                // message.
                if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lon)) {
                    Utils.toast(R.string.register_message_enter_lat);
                    break;
                }
                 /*
                 * 保留6位小数
                 */
                // Text that is no number, such as a lone sign or point, is refused like an empty field.
                try {
                    // Truncates to 6 places toward zero and re-renders through double, so trailing
                    // zeros drop: "12.3400009" is sent as "12.34".
                    BigDecimal coordinateDecimal = new BigDecimal(lat);
                    double latitude = coordinateDecimal.setScale(6, BigDecimal.ROUND_DOWN).doubleValue();
                    lat = "" + latitude;

                    coordinateDecimal = new BigDecimal(lon);
                    double longitude = coordinateDecimal.setScale(6, BigDecimal.ROUND_DOWN).doubleValue();
                    lon = "" + longitude;
                } catch (NumberFormatException e) {
                    Utils.toast(R.string.register_message_enter_lat);
                    break;
                }

                String address = etPlantAddress.getText().toString();
                if (TextUtils.isEmpty(address)) {
                    Utils.toast(R.string.register_message_enter_adress);
                    break;
                }
                // Tariff and carbon factor are sent as typed, empty or not.
                String tariff = etTariff.getText().toString();
                String carbonFactor = etCarbonFactor.getText().toString();


                String sn = etSn.getText().toString();
                // The power text goes through Utils.getDecimalStr with 2, and the result is what
                // gets checked and sent.
                String power = Utils.getDecimalStr(et_board_power.getText().toString(), 2);
                // The serial number and panel power are required except in update mode, whose
                // update call takes no serial number.
                if (TextUtils.isEmpty(sn) && action != ACTION_UPDATE) {
                    Utils.toast(R.string.register_message_enter_sn);
                    break;
                }
                if (TextUtils.isEmpty(power) && action != ACTION_UPDATE) {
                    Utils.toast(R.string.register_message_enter_solarpower);
                    break;
                }


                // Fast register uses the uid from step one, register uses the logged-in user's
                // uid, and update needs the plant passed at launch.
                switch (action) {
                    case ACTION_FAST_REGISTER:
                        registerStationPresenter.registerPlant(userUid, plantName, capacity, this.timezone, this.country, city, address, lat, lon, tariff, this.currency, carbonFactor, sn, power);
                        break;
                    case ACTION_REGISTER:

                        registerStationPresenter.registerPlant(AuthManager.getInstance().getUser().getUserUid(), plantName, capacity, this.timezone, this.country, city, address, lat, lon, tariff, this.currency, carbonFactor, sn, power);
                        break;
                    case ACTION_UPDATE:
                        registerStationPresenter.update(plant.getPlantUid(), plantName, capacity, this.timezone, this.country, city, address, lat, lon, tariff, this.currency, carbonFactor, power);
                        break;
                }
                break;
            case R.id.iv_scan:
                Intent scanIntent = new Intent(this, CaptureActivity.class);
                // Request code 0x01: onActivityResult puts the scanned "result" text into the
                // serial-number field.
                startActivityForResult(scanIntent, 0x01);
                break;
            case R.id.tv_time_zone:
                timeZoneDialog.show();
                // The picker is filled from GlobalDataManager's list in order, so a tapped
                // position indexes the same list.
                final List<Zone> zoneList = GlobalDataManager.getInstance().getZoneList();
                String[] zones = new String[zoneList.size()];
                for (int i = 0; i < zoneList.size(); i++) {
                    zones[i] = zoneList.get(i).getText();
                }
                timeZoneDialog.setData(zones);
                timeZoneDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        tvTimeZone.setText(timeZoneDialog.getData()[position]);
                        // Looks the list up again at tap time, which assumes it has kept the order
                        // it had when the picker opened.
                        RegisterStationActivity.this.timezone = GlobalDataManager.getInstance().getZoneList().get(position).getTimeZoneId();
                        timeZoneDialog.dismiss();
                    }
                });
                break;
            case R.id.tv_country:
                countryDialog.show();
                final List<Country> countryList = GlobalDataManager.getInstance().getCountryList();
                String[] countries = new String[countryList.size()];
                for (int i = 0; i < countryList.size(); i++) {
                    countries[i] = Utils.isChineseEnv() ? countryList.get(i).getCountryNameCN() : countryList.get(i).getCountryName();
                }
                countryDialog.setData(countries);
                countryDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        tvCountry.setText(countryDialog.getData()[position]);
                        RegisterStationActivity.this.country = countryList.get(position).getCountryName();
                        countryDialog.dismiss();
                    }
                });
                break;
            case R.id.iv_location:
                // Without the check passing, a toast explains and the picker activity does not
                // open.
                if (!NavigationUtils.isOPen(this)){
                    Toast.makeText(this, getResources().getString(R.string.map_permission), Toast.LENGTH_SHORT).show();
                    break;
                }
                Intent intent = new Intent(this, GetLocationActivity.class);
                // Request code 0x02: onActivityResult fills the coordinates and, when a UserLocate
                // comes back, the rest of the location fields.
                startActivityForResult(intent, 0x02);
                break;
            case R.id.tv_tariff:
                currencyDialog.show();
                final List<Currency> currencyList = GlobalDataManager.getInstance().getCurrencyList();
                String[] currencys = new String[currencyList.size()];
                for (int i = 0; i < currencyList.size(); i++) {
                    currencys[i] = currencyList.get(i).getText();
                }
                currencyDialog.setData(currencys);
                currencyDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        tvTariff.setText(currencyDialog.getData()[position]);
                        // The label shows the currency text, while the field stores its value for
                        // the save.
                        RegisterStationActivity.this.currency = GlobalDataManager.getInstance().getCurrencyList().get(position).getValue();
                        currencyDialog.dismiss();
                    }
                });
                break;
            // Reset leaves the time zone and currency labels, the coordinates and all three sent
            // fields as they were. With the country label cleared, a save stops until a country is
            // picked, and picking one sets both label and field.
            case R.id.btn_plant_reset:
                etPlantName.setText("");
                etCapacity.setText("");
                tvCountry.setText("");
                etCity.setText("");
                etPlantAddress.setText("");
                etTariff.setText("");
                etCarbonFactor.setText("");
                etSn.setText("");
                et_board_power.setText("");
                break;
            case R.id.btn_previous:
                // Fast repeated taps are ignored, so a double tap cannot switch the page twice or
                // register the user twice.
                if (!ViewUtils.isFastDoubleClick()) {
                    switchPage(false);
                }
                break;
            case R.id.iv_action_1:
                finish();
                break;
            case R.id.btn_user_next:
                if (!ViewUtils.isFastDoubleClick()) {
                    //验证用户名
                    String username = etUsername.getText().toString();
                    if (TextUtils.isEmpty(username)) {
                        Utils.toast(R.string.register_message_enter_username);
                        break;
                    }
                    // The minimum uses the weighted length, so three ideographs such as "张小明"
                    // count as 6 and pass.
                    if (mUserNamelength < 6) {
                        Utils.toast(R.string.register_message_enter_username_length);
                        break;
                    }
                    String email = etEmail.getText().toString();
                    if (TextUtils.isEmpty(email)) {
                        Utils.toast(R.string.register_message_enter_email);
                        break;
                    }
                    if (!RegexValidateUtil.checkEmail(email)) {
                        Utils.toast(R.string.register_message_enter_email_format_error);
                        break;
                    }
                    String password = etPassword.getText().toString();
                    if (TextUtils.isEmpty(password)) {
                        Utils.toast(R.string.register_message_enter_password);
                        break;
                    }
                    // The password must be 6 to 16 characters inclusive; it is checked after
                    // emptiness and before the repeat match.
                    if (password.length() < 6 || password.length() > 16) {
                        Utils.toast(R.string.register_message_enter_password_length);
                        break;
                    }
                    String passwordAgin = etPasswordAgain.getText().toString();
                    if (!password.equals(passwordAgin)) {
                        Utils.toast(R.string.register_message_enter_password_not_same);
                        break;
                    }
                    String phone = etPhone.getText().toString();
                    if (TextUtils.isEmpty(phone)) {
                        Utils.toast(R.string.register_message_enter_phone);
                        break;
                    }
                    // Alias and address are optional and are sent even when empty; the result
                    // arrives in registerUserSuccess or registerUserFailed.
                    registerStationPresenter.registerUser(email, username, password, etAlias.getText().toString(), etAddress.getText().toString(), phone);
                }
                break;
            case R.id.btn_user_reset:
                etEmail.setText("");
                etPassword.setText("");
                etPasswordAgain.setText("");
                etAlias.setText("");
                etAddress.setText("");
                etPhone.setText("");
                etUsername.setText("");
                break;
        }
    }

    /**
     * A true argument shows the plant page and applies the stored locate again; a false argument
     * shows the user page. The step label colors swap to mark the current step.
     */
    private void switchPage(boolean next) {
        if (next) {
            ivLeft.setImageResource(R.drawable.ic_brightness_1_segment_24dp);
            ivRight.setImageResource(R.drawable.ic_brightness_2_segment_24dp);
            segmentLeft.setBackgroundResource(R.color.segment_2);
            segmentRight.setBackgroundResource(R.color.segment_1);
            userLocate = AuthManager.getInstance().getUserLocate();
            setUserlocate(userLocate);
        } else {
            ivLeft.setImageResource(R.drawable.ic_brightness_2_segment_24dp);
            ivRight.setImageResource(R.drawable.ic_brightness_1_segment_24dp);
            segmentLeft.setBackgroundResource(R.color.segment_2);
            segmentRight.setBackgroundResource(R.color.segment_1);

        }
        tvRegisterStep2.setTextColor(ContextCompat.getColor(this, next ? R.color.segment_1 : R.color.segment_2));
        tvRegisterStep1.setTextColor(ContextCompat.getColor(this, next ? R.color.segment_2 : R.color.segment_1));
        layoutPlantRegistration.setVisibility(next ? View.VISIBLE : View.GONE);
        layoutUserRegistration.setVisibility(next ? View.GONE : View.VISIBLE);

        // The background is shown again on either page, in case the keyboard had hidden it.
        iv_bg.setVisibility(View.VISIBLE);
    }

    @Override
    public void registerUserStarted() {
        darkProgressDialog.show();
    }

    @Override
    public void registerUserSuccess(String userUid) {
        // This uid must be kept before the switch, because the fast-register save sends it.
        this.userUid = userUid;
        darkProgressDialog.dismiss();
        switchPage(true);
        Utils.toast(R.string.register_toast_register_user_success);
    }

    @Override
    public void registerUserFailed(Throwable e) {
        darkProgressDialog.dismiss();
        // Code 1 means an alias conflict and code 2 an email conflict; any other code or exception
        // type gets the generic failure toast.
        if (e instanceof RegisterException) {
            RegisterException registerException = (RegisterException) e;
            if (registerException.getCode() == 1) {
                Utils.toast(R.string.register_toast_register_conflict_alias);
            } else if (registerException.getCode() == 2) {
                Utils.toast(R.string.register_toast_register_conflict_email);
            } else {
                Utils.toast(R.string.register_toast_register_user_failed);
            }
        } else {
            Utils.toast(R.string.register_toast_register_user_failed);
        }
    }


    @Override
    public void registerPlantStarted() {
        darkProgressDialog.show();
    }

    @Override
    public void registerPlantSuccess() {

        // Only fast register and register reach this callback, since update reports through
        // updateSuccess. Fast register logs in with the email and password from step one, and the
        // progress dialog stays up until a login callback dismisses it.
        if (action != ACTION_REGISTER) {
            Utils.toast(R.string.register_toast_register_success);
            String user_email = etEmail.getText().toString();
            String user_password = etPassword.getText().toString();
            registerStationPresenter.login(user_email, user_password);
        } else {
            //注册成功,更新电站信息
            darkProgressDialog.dismiss();
            // Posts AddPlantEvent so subscribers can refresh their plant list; update success
            // posts the same event.
            EventBus.getDefault().post(new AddPlantEvent());
            Utils.toast(R.string.register_toast_register_success);
            finish();
        }
    }

    @Override
    public void registerPlantFailed(int code) {
        // A failed plant registration only hides the progress; the form stays filled for another
        // try.
        darkProgressDialog.dismiss();
    }

    @Override
    public void updateSuccess() {
        //更新电站信息
        EventBus.getDefault().post(new AddPlantEvent());
        darkProgressDialog.dismiss();
        Utils.toast(R.string.register_toast_update_success);
        finish();
    }

    @Override
    public void updateFailed(int code) {
        darkProgressDialog.dismiss();
        // Code -2 gets its own message; every other failure code shows the generic update failure.
        if (code == -2) {
            Utils.toast(R.string.error_add_plant);
        } else {
            Utils.toast(R.string.register_toast_update_failed);
        }
    }

    @Override
    public void loginStarted() {

    }

    @Override
    public void loginSuccess() {
        darkProgressDialog.dismiss();
        GlobalSharedPreference globalSharedPreference = new GlobalSharedPreference();
        globalSharedPreference.setIsLogin(true);
        // Keep this login's account, as the login screen does, for the delete confirmations.
        globalSharedPreference.setUsername(etEmail.getText().toString());
        globalSharedPreference.setPassword(etPassword.getText().toString());
        // Finishes this screen before opening MainActivity with FLAG_ACTIVITY_CLEAR_TOP, so back
        // does not return to the form.
        finish();
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void loginFailed(String message) {
        darkProgressDialog.dismiss();
        // The plant is already registered at this point, so a failed login still closes the
        // screen.
        finish();
        Utils.toast(R.string.login_toast_login_failed);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(ACTION, action);
        outState.putSerializable(PLANT, plant);
        // Saved as a Serializable but read back with getString in onCreate, which works because
        // the value is a String.
        outState.putSerializable(USERUID, userUid);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        savedInstanceState.putInt(ACTION, action);
        savedInstanceState.putSerializable(PLANT, plant);
    }

    /**
     * Last located UTC zone, written by setUserlocate.
     */
    String zoneUTC;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0x01:
                if (resultCode == RESULT_OK) {
                    if (data != null) {

                        // The scanner's text replaces the serial-number field as it is.
                        etSn.setText(data.getStringExtra("result"));
                    }
                }
                break;
            case 0x02:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        // The coordinates are shown exactly as the picker returned them; the
                        // 6-place truncation happens on save.
                        etLatitude.setText(data.getStringExtra("lat"));
                        etLongitude.setText(data.getStringExtra("lon"));
                        UserLocate locate = (UserLocate) data.getSerializableExtra("UserLocate");
                        //定位成功之后设置时区
                        if (locate != null) {
                            setUserlocate(locate);
                        }
                    }
                }
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed here, as it may still be showing when the activity is destroyed.
        if (darkProgressDialog != null) {
            darkProgressDialog.dismiss();
        }
        ViewUtils.hiddenKeyBoard(this);
    }

    /**
     * For fast register or register. The update mode needs a Plant, which only the other overload
     * supplies; onCreate reads the plant's fields in that mode.
     */
    public static void launch(Context context, int action) {
        Intent intent = new Intent(context, RegisterStationActivity.class);
        intent.putExtra(ACTION, action);
        context.startActivity(intent);
    }

    /**
     * Opens the form in update mode, prefilled from the given plant.
     */
    public static void launch(Context context, Plant plant) {
        Intent intent = new Intent(context, RegisterStationActivity.class);
        intent.putExtra(PLANT, plant);
        intent.putExtra(ACTION, ACTION_UPDATE);
        context.startActivity(intent);
    }




    /**
     * Inner task that fills the form from Utils.getUserAddressInfo when the AMap lookup is not
     * used. Being non-static, it calls the activity's setUserlocate on completion.
     */
    class GeocodeAsyncTask extends AsyncTask<Double, Void, UserLocate> {
        Activity activity;
        UIHelper uiHelper;

        public GeocodeAsyncTask(Activity activity, UIHelper uiHelper) {
            this.activity = activity;
            this.uiHelper = uiHelper;
        }

        @Override
        protected void onPreExecute() {
            uiHelper.showDarkProgress();
        }

        @Override
        protected UserLocate doInBackground(Double... param) {
            // Runs on a worker thread with the latitude first and the longitude second, matching
            // the execute call in onCreate.
            UserLocate locate = Utils.getUserAddressInfo(activity, param[0], param[1]);

            Log.d("", "==>>GeocodeAsyncTask:" + locate + ";param[0]:" + param[0] + ";param[1]:" + param[1]);
            return locate;
        }

        @Override
        protected void onPostExecute(UserLocate address) {
            uiHelper.hideDarkProgress();
            // Stores the result in AuthManager even when it is null, replacing any earlier locate;
            // only a non-null result fills the form.
            AuthManager.getInstance().setUserLocate(address);
            if (address != null) {
                setUserlocate(address);
            }
        }
    }

}
