/*
 * Shows a plant's header card followed by inverter rows in a RecyclerView, and runs the actions
 * each row offers. Tapping a row opens the inverter detail screen. The overflow area opens a
 * dropdown whose choices delete the inverter after a password check, fetch device parameters for
 * the edit screen, or fetch device info for power editing. The adapter is the callback target of
 * both presenters it creates, so their results come back into the methods at the end of the class.
 * The inverter, type and status fields are set by a menu choice or a callback and read later by
 * startActivity, so a menu choice must come before the parameter callback it triggers.
 */
package com.norverio.esolar.ui.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norverio.esolar.AppContext;
import com.norverio.esolar.R;
import com.norverio.esolar.api_json.Impview.ImpInverterEdit;
import com.norverio.esolar.api_json.Impview.ImpInverterInfo;
import com.norverio.esolar.api_json.Response.GetInvInfoResponse;
import com.norverio.esolar.api_json.imp.DeviceInfoPresentImp;
import com.norverio.esolar.api_json.imp.EditInveterPresenterImp;
import com.norverio.esolar.manager.AuthManager;
import com.norverio.esolar.model.Inverter;
import com.norverio.esolar.model.InverterDevice;
import com.norverio.esolar.model.Plant;
import com.norverio.esolar.sharedpreference.GlobalSharedPreference;
import com.norverio.esolar.ui.activity.EditInverterDataActivity;
import com.norverio.esolar.ui.activity.InverterDetailActivity;
import com.norverio.esolar.ui.activity.PlantDetailActivity;
import com.norverio.esolar.ui.activity.PlantImageActivity;
import com.norverio.esolar.ui.presenter.InverterListPresenter;
import com.norverio.esolar.ui.viewmodel.InverterViewModel;
import com.norverio.esolar.utils.Utils;
import com.norverio.esolar.utils.ViewUtils;
import com.norverio.esolar.widget.EditPowerDialog;
import com.norverio.esolar.widget.InputPwdDialog;
import com.norverio.esolar.widget.PlantOperationDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends the list base with a header slot at position 0 and acts as the view for the edit and
 * device-info presenters.
 */
public class InverterListAdapter extends ListBaseAdapter<InverterViewModel> implements ImpInverterEdit, ImpInverterInfo {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    /**
     * Intent extra key under which startActivity passes the chosen inverter to the edit screen.
     */
    private static final String INVERTER = "INVERTER";

    /**
     * Password dialog, created on the first parameter result that needs it and reused after that.
     */
    private InputPwdDialog dialog;
    private InverterListPresenter inverterListPresenter;
    private Plant plant;
    /**
     * The inverter whose menu was last opened; the menu callbacks and startActivity read it.
     */
    private Inverter inverter;
    private Activity activity;
    private ProgressBar progressBar;
    /**
     * Last value received by getEnableStatus; it is sent to the edit screen as the "status" extra.
     */
    private String status;
    private EditInveterPresenterImp editInveterPresenterImp;
    private DeviceInfoPresentImp deviceInfoPresentImp;
    /**
     * Power-edit dialog, created on the first device-info result and refilled with setData on
     * later results.
     */
    private EditPowerDialog powerDialog;

    public InverterListAdapter(RecyclerView mRecyclerView, Plant plant, InverterListPresenter
            inverterListPresenter, Activity activity, ProgressBar progressBar) {
        super(mRecyclerView);
        this.inverterListPresenter = inverterListPresenter;
        this.plant = plant;
        this.activity = activity;
        this.progressBar = progressBar;
        // Both presenters get this adapter as their view, which is why the interface callbacks
        // below receive their results.
        editInveterPresenterImp = new EditInveterPresenterImp(activity, this);
        deviceInfoPresentImp = new DeviceInfoPresentImp(activity, this);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // getItemViewType only ever returns TYPE_HEADER or TYPE_ITEM, so the default branch builds
        // every inverter row.
        switch (viewType) {
            case TYPE_HEADER:
                Log.d("onPlantImageUpdated", "onPlantImageUpdated====22");
                View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout
                        .view_plant_detail_header, parent, false);
                holder = new HeaderViewHolder(headerView);
                break;
            default:
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout
                        .view_inverter_item, parent, false);
                holder = new ItemViewHolder(itemView);
                break;
        }

        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the plant header; every later position is an inverter row.
        return position == 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String class1 = holder.getClass().toString();
        Log.d("", "==>>class1:" + "" + class1 + ":" + position);
        // Dispatches on the holder's class; only item rows need the position, since the header
        // reads the adapter's plant.
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            itemViewHolder.bind(position);
        } else {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            headerViewHolder.bind();
        }
    }

    /**
     * Only updates the plant model and sends no change notification, so the header shows the new
     * picture the next time it is bound.
     */
    public void setIcData(String url) {
        plant.setPicture(url);
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView tvCapacity;
        private TextView tvDate;
        private ImageView ivStatus;
        private TextView tvAddress;
        private ImageView iv_plant_picture;

        HeaderViewHolder(View itemView) {
            super(itemView);
            tvCapacity = itemView.findViewById(R.id.tv_capacity);
            tvDate = itemView.findViewById(R.id.tv_date);
            tvAddress = itemView.findViewById(R.id.tv_address);
            ivStatus = itemView.findViewById(R.id.iv_status);
            iv_plant_picture = itemView.findViewById(R.id.iv_plant_picture);
        }

        void bind() {
            if (plant != null) {
                final PlantDetailActivity mContext = (PlantDetailActivity) InverterListAdapter
                        .this.mContext;
                // A non-empty static filePath from PlantDetailActivity takes precedence over the
                // plant's stored picture for the displayed image.
                final String filePath = PlantDetailActivity.filePath;
                Glide.with(InverterListAdapter.this.mContext)
                        .load(TextUtils.isEmpty(filePath) ? plant.getPicture() : filePath)
                        .placeholder(R.drawable.ic_placeholder)
                        .error(R.drawable.ic_placeholder)
                        .crossFade()
                        .into(iv_plant_picture);

                iv_plant_picture.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The click passes the plant's own picture unless it is empty, in which
                        // case filePath is passed; this is the reverse of the display preference
                        // above.
                        PlantImageActivity.launch(InverterListAdapter.this.mContext, plant
                                .getPlantUid(), TextUtils.isEmpty(plant.getPicture()) ? filePath :
                                plant.getPicture());

                    }
                });
                //参数容错处理
                if (plant.getSystemPower() > 0.0) {
                    // Capacity is shown only when it is positive; zero or a negative value shows
                    // "N/A".
                    tvCapacity.setText(InverterListAdapter.this.mContext.getString(R.string
                            .plant_detail_tv_capacity_value, String.valueOf(plant
                            .getSystemPower())));
                } else {
                    tvCapacity.setText("N/A");
                }
                // Only the exact string "online" selects the enabled icon; null or any other
                // status shows the disabled one.
                ivStatus.setImageResource("online".equals(plant.getPlantStatus()) ? R.drawable
                        .ic_plant_enable : R.drawable.ic_plant_unable);
                // Keeps the text before the first space; a value with no space is shown whole.
                tvDate.setText(plant.getCommissionDate().split(" ")[0]);
                tvAddress.setText(Utils.getFormatAddress(plant.getCountry(), plant.getCity(),
                        plant.getAddress()));
            }
        }
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_name;
        TextView tv_running_power;
        TextView tv_etoday;
        TextView tv_etotal;
        TextView tv_warranty_date;
        TextView tv_delete;
        ImageView iv_status;
        ImageView iv_picture;
        ImageView iv_invest_operation;
        FrameLayout ll_item;
        RelativeLayout relativeLayout;

        ItemViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_running_power = itemView.findViewById(R.id.tv_running_power);
            tv_etoday = itemView.findViewById(R.id.tv_etoday);
            tv_etotal = itemView.findViewById(R.id.tv_etotal);
            tv_delete = itemView.findViewById(R.id.tv_delete);
            iv_status = itemView.findViewById(R.id.iv_status);
            iv_picture = itemView.findViewById(R.id.iv_picture);
            iv_invest_operation = itemView.findViewById(R.id.iv_invest_operation);
            ll_item = itemView.findViewById(R.id.ll_item);
            relativeLayout = itemView.findViewById(R.id.relativeLayout);
            tv_warranty_date = itemView.findViewById(R.id.tv_warranty_date);
            // A logged-in user named "demo", in any letter case, gets both the delete button and
            // the operations menu hidden. The listeners below are still attached.
            if (AuthManager.getInstance().getUser() != null && AuthManager.getInstance()
                    .getUser().getName().equalsIgnoreCase("demo")) {
                tv_delete.setVisibility(View.GONE);
                relativeLayout.setVisibility(View.GONE);
            }
            tv_delete.setOnClickListener(this);
            ll_item.setOnClickListener(this);
            relativeLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition is read at click time, so the action applies to the item
            // currently shown in this row and not to the position it was bound at.
            switch (v.getId()) {
                case R.id.ll_item: {
                    Inverter inverter = getItem(getAdapterPosition()).getInverter();
                    InverterDetailActivity.launch(mContext, inverter, inverterListPresenter
                            .getPlantName(), 0);
                    break;
                }

                case R.id.tv_delete:
                    deleteItem();
                    break;
                case R.id.relativeLayout:
                    // Stored in the adapter field, not a local, because the dropdown callbacks and
                    // the later startActivity call need it after this method returns.
                    inverter = getItem(getAdapterPosition()).getInverter();
                    final PlantOperationDialog plantOperationDialog = new
                            PlantOperationDialog(mContext, true, 1);
                    plantOperationDialog.setPlantOperationClickListener(new PlantOperationDialog
                            .PlantOperationClickListener() {
                        @Override
                        public void onDelete() {
                            plantOperationDialog.dismiss();
                            deleteItem();
                        }

                        @Override
                        public void onShare() {
                            progressBar.setVisibility(View.VISIBLE);
                            // Type 2 makes getInverterParam ask for the password before the edit
                            // screen opens.
                            type = TYPE_EDIT_DATA;
                            editInveterPresenterImp.findDeviceParam(inverter.getDeviceSN());
                            plantOperationDialog.dismiss();
                        }

                        @Override
                        public void onUpdatePower() {
                            progressBar.setVisibility(View.VISIBLE);
                            // Dereferences the current user without a check, so this path needs a
                            // logged-in user. The result arrives in getDeviceInfoSucess or
                            // getDeviceInfoFailed.
                            deviceInfoPresentImp.getDeviceInfo(AuthManager.getInstance().getUser
                                    ().getUserUid(), plant.getPlantUid(), inverter.getDeviceSN());
                            plantOperationDialog.dismiss();
                        }

                        @Override
                        public void onUpdate() {
                            progressBar.setVisibility(View.VISIBLE);
                            // Type 1 skips the password dialog in getInverterParam and changes the
                            // noData message.
                            type = 1;
                            editInveterPresenterImp.findDeviceParam(inverter.getDeviceSN());
                            plantOperationDialog.dismiss();
                        }
                    });
                    // The dropdown is anchored to the overflow icon and shifted 60 dp to the left,
                    // converted to pixels.
                    plantOperationDialog.showAsDropDown(iv_invest_operation, ViewUtils
                            .getPxFromDp(-60.0F), 0);
                    break;
            }
        }

        /**
         * Deletion needs the typed text to equal the password held in GlobalSharedPreference. On a
         * mismatch it shows a toast and the item stays. On a match the presenter is asked to
         * delete; this method does not change the adapter's list itself.
         */
        private void deleteItem() {
            final android.support.v7.app.AlertDialog.Builder builder =
                    new android.support.v7.app.AlertDialog.Builder(mContext);
            View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_delete_confirm,
                    null);
            builder.setView(view);
            TextView tv_message = view.findViewById(R.id.tv_message);
            tv_message.setText(R.string.inverter_message_delete);
            final EditText et_password = view.findViewById(R.id.et_password);
            builder.setPositiveButton(mContext.getString(R.string.confirm), new
                    DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The keyboard is hidden 100 ms later. The call is posted before the
                            // password check, so it runs on both the mismatch and the success
                            // path.
                            AppContext.getInstance().getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ViewUtils.hiddenKeyBoard(mContext);
                                }
                            }, 100);
                            if (!et_password.getText().toString().equals(new GlobalSharedPreference()
                                    .getPassword())) {
                                Utils.toast(R.string.password_error);
                                return;
                            }
                            // The row's position is read again when confirm is pressed, so the
                            // item deleted is the one in this row at that moment.
                            inverterListPresenter.deleteInverter(getItem
                                    (getAdapterPosition()));
                        }
                    });
            builder.setNegativeButton(mContext.getString(R.string.cancel), new
                    DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
            Dialog dialog = builder.create();
            // A tap outside the dialog dismisses it, like the cancel button, and nothing is
            // deleted.
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }

        /**
         * Each energy figure is formatted into its string resource only when it is positive.
         * Otherwise the label is shown followed by "N/A". For example, a running power of 2.5
         * inserts "2.5" into plant_tv_power_now, while 0 gives the power_now label plus "N/A".
         */
        public void bind(int position) {
            InverterViewModel inverterViewModel = getItem(position);
            String runningPower;
            if (inverterViewModel.getRunningPower() > 0) {
                runningPower = AppContext.getInstance().getString(R.string.plant_tv_power_now,
                        String.valueOf(inverterViewModel.getRunningPower()));
            } else {
                runningPower = AppContext.getInstance().getString(R.string.power_now) + "N/A";
            }

            String eToday;
            if (inverterViewModel.geteToday() > 0) {
                eToday = AppContext.getInstance().getString(R.string.plant_tv_today_energy,
                        String.valueOf(inverterViewModel.geteToday()));
            } else {
                eToday = AppContext.getInstance().getString(R.string.today_energy) + "N/A";
            }

            String eTotal;
            if (inverterViewModel.geteTotal() > 0) {
                eTotal = AppContext.getInstance().getString(R.string.plant_tv_total_energy,
                        String.valueOf(inverterViewModel.geteTotal()));
            } else {
                eTotal = AppContext.getInstance().getString(R.string.total_energy) + "N/A";
            }
            String warrant_date;
            // Only a null warranty date falls back to "N/A"; any non-null string, including an
            // empty one, is appended as it is.
            if (inverterViewModel.getWarrantyDate() != null) {
                warrant_date = AppContext.getInstance().getString(R.string.inverter_warranty_date)
                        + inverterViewModel.getWarrantyDate();
            } else {
                warrant_date = AppContext.getInstance().getString(R.string
                        .inverter_warranty_date) + "N/A";
            }

            // A disabled inverter always gets the disabled icon. An enabled one with no device
            // status falls back to the inverter's "online" status. Otherwise, codes "1", "2" and
            // "3" select the standby, normal and fault icons, and any other code sets no image.
            if (inverterViewModel.isEnable()) {
                if (TextUtils.isEmpty(inverterViewModel.getDeviceStatus())) {
                    if ("online".equals(inverterViewModel.getInverter().getStatus())) {
                        iv_status.setImageResource(R.drawable.ic_plant_enable);
                    } else {
                        iv_status.setImageResource(R.drawable.ic_plant_unable);
                    }

                } else {
                    if (inverterViewModel.getDeviceStatus().equals("1")) {
                        iv_status.setImageResource(R.drawable.standby);
                    } else if (inverterViewModel.getDeviceStatus().equals("2")) {
                        iv_status.setImageResource(R.drawable.normal);
                    } else if (inverterViewModel.getDeviceStatus().equals("3")) {
                        iv_status.setImageResource(R.drawable.fault_icon);
                    }
                }

            } else {
                iv_status.setImageResource(R.drawable.ic_plant_unable);
            }
            tv_name.setText(inverterViewModel.getName());
            tv_running_power.setText(runningPower);
            tv_etoday.setText(eToday);
            tv_etotal.setText(eTotal);
            tv_warranty_date.setText(warrant_date);
            // With no picture URL the row shows the model's local drawable from getInverterPic.
            // Otherwise Glide loads the URL, showing the default inverter drawable until it
            // arrives.
            if (TextUtils.isEmpty(inverterViewModel.getPicture())) {
                iv_picture.setImageResource(inverterViewModel.getInverterPic());
            } else {
                Glide.with(mContext)
                        .load(TextUtils.isEmpty(inverterViewModel.getPicture()) ? R.drawable.inverter :
                                inverterViewModel.getPicture())
                        .placeholder(R.drawable.inverter)
                        .crossFade()
                        .into(iv_picture);
                Log.d("", "==>>Glide:" + inverterViewModel.getPicture().length() + ";url=" + inverterViewModel.getPicture());
            }


        }
    }

    /**
     * Holds the parameters from the last getInverterParam call. It is sent to the edit screen only
     * when it is non-empty.
     */
    ArrayList<InverterDevice> list_inverter = new ArrayList<InverterDevice>();
    /**
     * Which flow last requested device parameters. It starts at 0, onUpdate sets 1 and onShare
     * sets TYPE_EDIT_DATA. It selects the path in getInverterParam and the message in noData, and
     * is sent to the edit screen as the "type" extra.
     */
    private int type;
    private static final int TYPE_EDIT_DATA = 2;

    /**
     * Sends the type, status and inverter fields as extras. "data" is added only when
     * list_inverter is non-empty, so an empty result reaches the edit screen with no "data" extra
     * at all.
     */
    private void startActivity() {
        Intent intent = new Intent(mContext, EditInverterDataActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("status", status);
        intent.putExtra(INVERTER, inverter);
        if (list_inverter.size() > 0) {
            intent.putExtra("data", list_inverter);
        }
        mContext.startActivity(intent);
    }

    /**
     * Intentionally does nothing; a regained parameter string is ignored here.
     */
    @Override
    public void regainDeviceParam(String info) {
        //暂不使用
    }

    /**
     * With type 1 the dialog shows the check message; any other type shows the no-data message.
     * The button only closes the dialog.
     */
    @Override
    public void noData() {
        progressBar.setVisibility(View.GONE);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        if (type == 1) {
            builder.setMessage(R.string.inveret_dialog_check);
        } else {
            builder.setMessage(R.string.inveret_dialog_no_data);
        }
        builder.setPositiveButton(R.string.inveret_dialog_sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        Dialog mDialog = builder.create();
        mDialog.show();
    }

    @Override
    public void getUserLevel(String userLevel) {
        //暂不使用
    }

    /**
     * The previous parameters are replaced by this result. Type 1 opens the edit screen at once.
     * Any other type shows the password dialog, which is given the edit presenter and the progress
     * bar.
     */
    @Override
    public void getInverterParam(List<InverterDevice> list) {
        Log.d("", "==>> InverterListAdapter list: " + list);
        progressBar.setVisibility(View.GONE);
        list_inverter.clear();
        list_inverter.addAll(list);
        // Opening directly here is what lets the update flow skip the password prompt that the
        // share flow needs.
        if (type == 1) {
            startActivity();
        } else {
            if (dialog == null) {
                dialog = new InputPwdDialog(mContext, progressBar, editInveterPresenterImp);
                dialog.setCanceledOnTouchOutside(false);
            }
            dialog.show();
        }
    }

    @Override
    public void comparePwdCallback(String result) {
        Log.d("", "==>> InverterListAdapter comparePwdCallback:" + result);
        progressBar.setVisibility(View.GONE);
        // Only the exact string "success" opens the edit screen; any other result shows a message
        // and leaves the user on the list.
        if (result.equals("success")) {
            startActivity();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setMessage(R.string.inveret_dialog_message);
            builder.setPositiveButton(R.string.inveret_dialog_done, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            Dialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }
    }

    @Override
    public void getEnableStatus(String status) {
        progressBar.setVisibility(View.GONE);
        // Nothing clears this value, so it is kept for every later startActivity call until a new
        // status arrives.
        this.status = status;
        Log.d("", "==>> Inverter ListAdapter getEnableStatus:" + status);
    }

    @Override
    public void getError() {
        Log.d("", "==>> Inverter ListAdapter Error  失败！！");
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void getDeviceInfoStart() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void getDeviceInfoSucess(GetInvInfoResponse.InverterInfo result) {
        progressBar.setVisibility(View.GONE);
        // Read before the null check, so the plant must be set even when the result is null. A
        // null result only hides the progress bar.
        String plantUid = plant.getPlantUid();
        if (result != null) {
            // The dialog keeps the plantUid and presenter it was first built with; later results
            // only replace its inverter info through setData.
            if (powerDialog == null) {
                powerDialog = new EditPowerDialog(mContext, progressBar, deviceInfoPresentImp,
                        result, plantUid);
                powerDialog.setCanceledOnTouchOutside(false);
            } else {
                powerDialog.setData(result);
            }
            powerDialog.show();
        }
    }

    @Override
    public void getEditPowerSucess(boolean isSucess) {
        progressBar.setVisibility(View.GONE);
        // Reports success after the power edit started from the power dialog completes.
        Utils.toastShort(R.string.inverter_message_edit_success);
    }

    @Override
    public void getDeviceInfoFailed(Throwable e) {
        progressBar.setVisibility(View.GONE);
        // Failure to load device info only shows a toast; no dialog is opened.
        Utils.toastShort(R.string.inverter_message_get_inverterinfo);
    }

    @Override
    public void EditPowerFailed(Throwable e) {
        progressBar.setVisibility(View.GONE);
        // A failed power edit is reported with a toast, and any open power dialog is left as it
        // is.
        Utils.toastShort(R.string.inverter_message_edit_failed);

    }
}
