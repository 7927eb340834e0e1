/*
 * Shows one inverter's model, status icon, safety type and serial number above a list of its
 * device parameters. The list comes from the "data" intent extra, or, when that is missing or
 * empty, from the presenter's findDeviceParam, which answers through the ImpInverterEdit callbacks
 * getInverterParam, noData and getError. The settings area is only visible for type 2. It is
 * dimmed and locked when the "status" extra or a server status is "0", after a reset reports
 * "success", or after customCallback reports success; the state dialog is shown each time it
 * locks. The inverter survives activity recreation through the saved-state bundle under the same
 * key the intent uses.
 */
package com.norverio.esolar.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norverio.esolar.R;
import com.norverio.esolar.api_json.Impview.ImpInverterEdit;
import com.norverio.esolar.api_json.imp.EditInveterPresenterImp;
import com.norverio.esolar.manager.AuthManager;
import com.norverio.esolar.model.Inverter;
import com.norverio.esolar.model.InverterDevice;
import com.norverio.esolar.ui.adapter.EditInverterDataAdapter;
import com.norverio.esolar.ui.callback.CustomCallBack;
import com.norverio.esolar.widget.EditStateDialog;
import com.norverio.esolar.widget.ParentLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class EditInverterDataActivity extends BaseActivity implements ImpInverterEdit, CustomCallBack {
    /**
     * The same key reads the inverter from the launching intent and from the saved-state bundle.
     */
    private static final String INVERTER = "INVERTER";
    /**
     * These are Message.what values for the handler below: 101 appends received parameters and 102
     * replaces them.
     */
    private final int GETDATA = 101;
    private final int REFRESHDATA = 102;
    private final int RESETDATA = 103;
    /**
     * Comes from the "type" extra, defaulting to 0. Only 2 keeps layout_set visible, and the value
     * is also passed to the adapter.
     */
    private int type;
    /**
     * Created in initViews before setEnable runs, and shown whenever editing gets locked.
     */
    private EditStateDialog dialog;
    @BindView(R.id.btn_inveret_reset)
    Button btn_inveret_reset;
    @BindView(R.id.btn_inveret_send)
    Button btn_inveret_send;
    @BindView(R.id.tv_device_model)
    TextView tv_device_model;
    @BindView(R.id.layout_parent)
    LinearLayout layout_parent;
    @BindView(R.id.iv_status)
    ImageView iv_status;
    @BindView(R.id.tv_safetype)
    TextView tv_safetype;
    @BindView(R.id.tv_serial_number)
    TextView tv_serial_number;
    @BindView(R.id.layout_set)
    LinearLayout layout_set;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.progressBar)
    ProgressBar progressbar;
    @BindView(R.id.layout_safetype)
    LinearLayout layout_safetype;
    @BindView(R.id.include_edit)
    View view;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;



    private Activity activity;
    private Inverter inverter;
    private EditInveterPresenterImp inveterPresenterImp;
    private ArrayList<InverterDevice> list_inverter;
    /**
     * Set only through setCustomCallBack. The send button does nothing while this is null.
     */
    CustomCallBack customCallBack;
    private ImpInverterEdit impInverterEdit;
    TextView tv_edit_close;
    /**
     * setLayoutAble switches its children between clickable and not clickable.
     */
    ParentLinearLayout layout_edit_parent;
    private EditInverterDataAdapter editInverterDataAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    int getLayoutId() {
        return R.layout.activity_edit_inverter_data;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in initViews when the activity is recreated.
        outState.putSerializable(INVERTER, inverter);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        activity = this;
        inveterPresenterImp = new EditInveterPresenterImp(activity, this);
        tv_edit_close = view.findViewById(R.id.tv_edit_close);
        Intent intent = getIntent();
        type = intent.getIntExtra("type", 0);

        layout_edit_parent = findViewById(R.id.layout_edit_parent);
        // On the first start the inverter comes from the intent. After recreation it comes from
        // the bundle written in onSaveInstanceState.
        if (savedInstanceState == null) {
            inverter = (Inverter) intent.getSerializableExtra(INVERTER);
        } else {
            inverter = (Inverter) savedInstanceState.getSerializable(INVERTER);
        }

        tv_device_model.setText(inverter.getDeviceType());

        //逆变器的安规,判断谁能看
        if (AuthManager.getInstance().getUser().isManager()) {
            layout_safetype.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE hides the safety-type row but keeps its space in the layout, unlike GONE.
            layout_safetype.setVisibility(View.INVISIBLE);
        }

        // This is true only when the status is exactly "online". It decides the fallback icon
        // below.
        boolean setOline;
        if (inverter != null) {
            if ("online".equals(inverter.getStatus())) {
                setOline = true;
                if (TextUtils.isEmpty(inverter.getDeviceStatus())) {
                    if ("online".equals(inverter.getStatus())) {
                        iv_status.setImageResource(R.drawable.ic_plant_enable);
                    } else {
                        iv_status.setImageResource(R.drawable.ic_plant_unable);
                    }
                } else if (inverter.getDeviceStatus().equals("1")) {
                    iv_status.setImageResource(R.drawable.standby);
                } else if (inverter.getDeviceStatus().equals("2")) {
                    iv_status.setImageResource(R.drawable.normal);
                } else if (inverter.getDeviceStatus().equals("3")) {
                    iv_status.setImageResource(R.drawable.fault_icon);
                }

            } else {
                setOline = false;
                iv_status.setImageResource(R.drawable.ic_plant_unable);
            }
            // The icon follows whether the status is "online", unless a device status of 1, 2 or 3
            // chose its own icon above.
            if (!setOline || !String.valueOf(inverter.getDeviceStatus()).matches("[123]")) {
                // Example: online with device status "5" or null, where String.valueOf gives
                // "null", sets ic_plant_enable. Any status other than "online" sets
                // ic_plant_unable.
                iv_status.setImageResource(setOline ? R.drawable.ic_plant_enable : R.drawable.ic_plant_unable);
            }

        } else {
            iv_status.setImageResource(R.drawable.ic_plant_unable);
        }

        //安规为空时显示成N/A
        String safe = "N/A";
        // A null or empty safety type is shown as N/A.
        if (inverter.getSafetype() == null || inverter.getSafetype().length() < 1) {
            safe = "N/A";
        } else {
            safe = inverter.getSafetype();
        }
        tv_safetype.setText(safe);
        tv_serial_number.setText(inverter.getDeviceSN());
        dialog = new EditStateDialog(activity);
        dialog.setCanceledOnTouchOutside(false);

        // Every type except 2 removes the settings area from the layout entirely.
        if (type != 2) {
            layout_set.setVisibility(View.GONE);
        }
        list_inverter = (ArrayList<InverterDevice>) intent.getSerializableExtra("data");

        // With a non-empty list, the adapter is built at once and no request is sent. Otherwise
        // getData asks the server, and getInverterParam builds the adapter later.
        if (list_inverter != null && list_inverter.size() >= 1) {
            editInverterDataAdapter = new EditInverterDataAdapter(recyclerView, activity, list_inverter, type, handler, inverter);
            recyclerView.setAdapter(editInverterDataAdapter);
            // 数据点击
            editInverterDataAdapter.setCustomCallBack(this);
        }else {
            getData(inverter.getDeviceSN(), GETDATA);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        recyclerView.setNestedScrollingEnabled(false);
        // Swiping is turned off. The SwipeRefreshLayout only serves as a loading spinner through
        // setRefreshing.
        swipeRefreshLayout.setEnabled(false);

        // A "status" extra of "0" locks editing on entry. A missing value or any other value
        // leaves the area as it is.
        setEnable(intent.getStringExtra("status"));
    }

    //启用或禁用编辑区域
    private void setLayoutAble(boolean able) {
        // This changes only the look and clickability of the edit area. Callers enable or disable
        // the two buttons themselves. Enabling also starts the refresh spinner.
        if (able) {
            layout_edit_parent.setAlpha(1f);
            // Asks the edit area's parents not to intercept touch events while editing is on. The
            // false branch lets them intercept again.
            layout_edit_parent.requestDisallowInterceptTouchEvent(true);
            layout_edit_parent.setChildClickable(true);
            swipeRefreshLayout.setRefreshing(true);
            btn_inveret_reset.setBackground(ContextCompat.getDrawable(activity,R.drawable.bg_edit_btn_red));
            btn_inveret_send.setBackground(ContextCompat.getDrawable(activity,R.drawable.bg_edit_btn_red));


        } else {
            btn_inveret_reset.setBackground(ContextCompat.getDrawable(activity,R.drawable.bg_edit_btn_gray));
            btn_inveret_send.setBackground(ContextCompat.getDrawable(activity,R.drawable.bg_edit_btn_gray));
            layout_edit_parent.requestDisallowInterceptTouchEvent(false);
            layout_edit_parent.setChildClickable(false);
            layout_edit_parent.setAlpha(0.3f);
        }
    }


    //状态码为"0"时，说明是只能查看的。
    private void setEnable(String status) {
        // Nothing changes for a null status or any status other than "0".
        if (status != null) {
            if (status.equals("0")) {
                if (dialog != null) {
                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                }
                // The dialog is sized after show so that its window attributes are in place.
                setDialog(dialog);
                setLayoutAble(false);
                btn_inveret_reset.setEnabled(false);
                btn_inveret_send.setEnabled(false);
            }
        }
    }

    /**
     * Created during construction, so it runs on the thread that builds the activity. It is passed
     * to the adapter, which can post GETDATA and REFRESHDATA to it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GETDATA:
                    // GETDATA appends to list_device without clearing it. REFRESHDATA clears the
                    // list first.
                    list_device.addAll((List<InverterDevice>) msg.obj);//根据从后台获取的数据转换显示
                    recyclerView.setAdapter(editInverterDataAdapter);
                    swipeRefreshLayout.setRefreshing(false);
                    break;

                case REFRESHDATA:
                    //从后台获取的逆变器的其他数据刷新数据
                    list_device.clear();
                    list_device.addAll((List<InverterDevice>) msg.obj);//根据从后台获取的数据转换显示
                    editInverterDataAdapter.notifyDataSetChanged();
                    swipeRefreshLayout.setRefreshing(false);
                    break;

            }
        }
    };
    /**
     * This field is initialized during construction, before any message can reach handleMessage,
     * so the handler never sees it unset.
     */
    private List<InverterDevice> list_device = new ArrayList<>();

    private void getData(String sn, int what) {
        // Both buttons stay disabled until getInverterParam enables them. noData and getError
        // leave them disabled.
        btn_inveret_reset.setEnabled(false);
        btn_inveret_send.setEnabled(false);
        swipeRefreshLayout.setRefreshing(true);
        // The request runs asynchronously, and its outcome arrives through the ImpInverterEdit
        // callbacks of this activity.
        inveterPresenterImp.findDeviceParam(sn);
        Log.d("", ("==>>" + sn));
    }

    @Override
    public void customCallback(boolean sucess) {
        progressbar.setVisibility(View.GONE);
        if(sucess) {
            if (dialog != null) {
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }
            setDialog(dialog);
            setLayoutAble(false);
        }else {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setMessage(R.string.inveret_dialog_set_field);
            builder.setPositiveButton(R.string.inveret_dialog_done, new DialogInterface.OnClickListener() {
                // The button only closes the alert.
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            Dialog mDialog = builder.create();
            mDialog.show();
        }
    }

    @Override
    public void comparePwdCallback(String result) {

    }

    @Override
    public void getInverterParam(List<InverterDevice> list) {
        swipeRefreshLayout.setRefreshing(false);
        progressbar.setVisibility(View.GONE);
        btn_inveret_reset.setEnabled(true);
        btn_inveret_send.setEnabled(true);

        if (editInverterDataAdapter == null) {
            editInverterDataAdapter = new EditInverterDataAdapter(recyclerView, activity, list, type, handler, inverter);
            recyclerView.setAdapter(editInverterDataAdapter);
            editInverterDataAdapter.setCustomCallBack(this);
        } else {
            list_device.clear();
            list_device.addAll(list);//根据从后台获取的数据转换显示
            editInverterDataAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getEnableStatus(String status) {
        swipeRefreshLayout.setRefreshing(false);
        setEnable(status);
    }

    @Override
    /**发送重置数据消息之后的结果*/
    public void regainDeviceParam(String result) {
        progressbar.setVisibility(View.GONE);
        // Any result other than "success" only hides the progress bar.
        if (result.equals("success")) {
            if (dialog != null) {
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }
            setDialog(dialog);
            setLayoutAble(false);
            btn_inveret_reset.setEnabled(false);
            btn_inveret_send.setEnabled(false);
        }
    }

    @Override
    public void getUserLevel(String result) {

    }

    @Override
    public void noData() {
        swipeRefreshLayout.setRefreshing(false);
        progressbar.setVisibility(View.GONE);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(R.string.inveret_dialog_no_data);
        builder.setPositiveButton(R.string.inveret_dialog_sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        Dialog mDialog = builder.create();
        mDialog.show();
    }

    @Override
    public void getError() {
        // The progress bar is left as it was, and only the refresh spinner stops.
        swipeRefreshLayout.setRefreshing(false);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage("Error !");
        builder.setPositiveButton(R.string.inveret_dialog_done, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        Dialog mDialog = builder.create();
        mDialog.show();
    }

    public void setCustomCallBack(CustomCallBack customCallBack) {
        this.customCallBack = customCallBack;
    }

    /**
     * Sets the dialog width to 80% of the screen width. For example, 1080 px gives (int) 864.0 =
     * 864. The height is left unchanged.
     */
    private void setDialog(Dialog dialog) {
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = activity.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        lp.width = (int) (d.widthPixels * 0.8); // 宽度为屏幕宽度的80%
        dialogWindow.setAttributes(lp);
    }

    @OnClick({R.id.tv_edit_close, R.id.btn_inveret_reset, R.id.btn_inveret_send})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.tv_edit_close:
                finish();
                break;
            case R.id.btn_inveret_reset:
                // The reset request sends the user's uid and the inverter's serial number. Its
                // outcome returns in regainDeviceParam.
                if (progressbar != null && handler != null) {
                    progressbar.setVisibility(View.VISIBLE);
                    String userUid = AuthManager.getInstance().getUser().getUserUid();
                    inveterPresenterImp.regainDeviceParam(userUid, inverter.getDeviceSN(), userUid);//重置
                }
                break;
            case R.id.btn_inveret_send:
                // Sending does nothing until setCustomCallBack has been called. When it runs, it
                // shows the progress bar and reports false to that callback.
                if (progressbar != null && customCallBack != null) {
                    progressbar.setVisibility(View.VISIBLE);
                    customCallBack.customCallback(false);
                }
                break;
        }
    }
}
