/*
 * Binds each PlantViewModel to a plant card showing its row number, system power, name, running
 * power, today and total energy, address, an online icon and a picture, and wires each card to a
 * per-plant operation menu. Rows are built with ListBaseAdapter's inflater, context and getItem.
 * Each bind also records the card's picture view in hashMap under the plant uid. Tapping the
 * overlay layout opens a PlantOperationDialog whose callbacks pass delete, share and update to the
 * PlantOperationPresenter, and delete first asks for a password.
 */
package com.norverio.esolar.ui.adapter;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norverio.esolar.AppContext;
import com.norverio.esolar.R;
import com.norverio.esolar.model.Plant;
import com.norverio.esolar.sharedpreference.GlobalSharedPreference;
import com.norverio.esolar.ui.activity.PlantDetailActivity;
import com.norverio.esolar.ui.presenter.PlantOperationPresenter;
import com.norverio.esolar.ui.viewmodel.PlantViewModel;
import com.norverio.esolar.utils.Utils;
import com.norverio.esolar.utils.ViewUtils;
import com.norverio.esolar.widget.PlantOperationDialog;

import java.util.HashMap;

public class PlantListAdapter extends ListBaseAdapter<PlantViewModel> {

    /**
     * Maps a plant uid to the ImageView last bound for that plant; this class only adds entries,
     * so a recycled view can stay listed under several uids.
     */
    public HashMap<String, ImageView> hashMap = new HashMap<>();

    /**
     * May be null, in which case the view holder attaches no click listeners at all; when
     * non-null, its isDemo() decides whether the operation overlay is visible.
     */
    private PlantOperationPresenter plantOperationPresenter;


    public PlantListAdapter(RecyclerView mRecyclerView, PlantOperationPresenter plantOperationPresenter) {
        super(mRecyclerView);
        this.plantOperationPresenter = plantOperationPresenter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.view_plant_item, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        PlantViewModel item = getItem(position);

        // Disabled plants show the power label followed by "N/A"; enabled plants always format
        // getRunningPower() into the label, even when it is zero.
        String power_now;
        if (!item.isEnable()) {
            power_now = AppContext.getInstance().getString(R.string.power_now) + "N/A";
        } else {
            power_now = AppContext.getInstance().getString(R.string.plant_tv_power_now, item.getRunningPower());
        }

        String energy_today;
        // Values of zero or below count as missing: a geteToday() of 0 renders the today_energy
        // label plus "N/A", while 12 is passed as "12" into the formatted string.
        if (item.geteToday() > 0) {
            energy_today = AppContext.getInstance().getString(R.string.plant_tv_today_energy,
                    String.valueOf(item.geteToday()));
        } else {
            energy_today = AppContext.getInstance().getString(R.string.today_energy) + "N/A";
        }

        String energy_total;
        if (item.geteTotal() > 0) {
            energy_total = AppContext.getInstance().getString(R.string.plant_tv_total_energy,
                    String.valueOf(item.geteTotal()));
        } else {
            energy_total = AppContext.getInstance().getString(R.string.total_energy) + "N/A";
        }

        // Rows are numbered from 1, so position 0 shows "1".
        viewHolder.tv_num.setText(String.valueOf(position + 1));
        viewHolder.tv_system_power.setText(item.getSystemPower());
        viewHolder.tv_name.setText(item.getName());
        viewHolder.tv_running_power.setText(power_now);
        viewHolder.tv_etoday.setText(energy_today);
        viewHolder.tv_etotal.setText(energy_total);

        viewHolder.tv_address.setText(mContext.getString(R.string.plant_tv_address, item.getAddress()));
        // The status icon follows isOnline(), which is read separately from the isEnable() flag
        // that drives the power text.
        viewHolder.iv_status.setImageResource(
                item.isOnline() ? R.drawable.ic_plant_enable : R.drawable.ic_plant_unable);


        // A non-empty picture string that Utils.isTrueURL accepts is loaded by Glide as a URL; any
        // other value, including an empty one, goes through Utils.decodePicture and is loaded as
        // bytes. Both paths show ic_placeholder while loading and on error.
        Object objectUrl = item.getPicture();
        if (!TextUtils.isEmpty(item.getPicture()) && Utils.isTrueURL(item.getPicture())) {
            Glide.with(mContext).load(
                    TextUtils.isEmpty(item.getPicture()) ? R.drawable.ic_placeholder : objectUrl).
                    placeholder(R.drawable.ic_placeholder).error(R.drawable.ic_placeholder).crossFade().
                    into(viewHolder.iv_picture);
        } else {
            Glide.with(mContext).fromBytes().load(Utils.decodePicture(item.getPicture())).
                    placeholder(R.drawable.ic_placeholder).error(R.drawable.ic_placeholder).crossFade().
                    into(viewHolder.iv_picture);
        }

        // Written after every bind, so the uid points at the view now showing this plant; when a
        // holder is recycled for another plant, the earlier uid still points at the same view.
        hashMap.put(item.getPlant().getPlantUid(), viewHolder.iv_picture);
    }


    /**
     * Holds one card's views and handles both overlay and card taps, reading getAdapterPosition()
     * at click time so it acts on the item currently shown in that holder.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_num, tv_system_power,tv_name, tv_running_power, tv_etoday, tv_etotal, tv_address;
        ImageView iv_operation, iv_status, iv_picture;
        RelativeLayout relativeLayout;

        public ItemViewHolder(View itemView) {
            super(itemView);

            tv_num = itemView.findViewById(R.id.tv_num);
            tv_system_power=itemView.findViewById(R.id.tv_system_power);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_running_power = itemView.findViewById(R.id.tv_running_power);
            tv_etoday = itemView.findViewById(R.id.tv_etoday);
            tv_etotal = itemView.findViewById(R.id.tv_etotal);
            tv_address = itemView.findViewById(R.id.tv_address);
            iv_status = itemView.findViewById(R.id.iv_status);
            iv_operation = itemView.findViewById(R.id.iv_operation);
            relativeLayout = itemView.findViewById(R.id.relativeLayout);
            // Raises the overlay above its siblings in the card so it sits on top and receives its
            // own touches.
            relativeLayout.bringToFront();
            iv_picture = itemView.findViewById(R.id.iv_picture);

            // In demo mode the overlay is hidden but the listeners below are still attached; only
            // a null presenter leaves the card with no listeners.
            if (plantOperationPresenter == null || plantOperationPresenter.isDemo()) {
                relativeLayout.setVisibility(View.GONE);
            }
            if (plantOperationPresenter != null) {
                relativeLayout.setOnClickListener(this);
                itemView.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.relativeLayout:
                    // The dialog is told whether this plant's type equals 2.
                    boolean isPlantTypeTwo = getItem(getAdapterPosition()).getPlant().getPlantType() == 2;
                    PlantOperationDialog plantOperationDialog = new PlantOperationDialog(mContext, isPlantTypeTwo, 0);

                    plantOperationDialog.setPlantOperationClickListener(new PlantOperationDialog.PlantOperationClickListener() {
                        @Override
                        public void onDelete() {
                            // The menu closes before the confirmation dialog is built, so only one
                            // of them is on screen.
                            plantOperationDialog.dismiss();
                            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                            View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_delete_confirm, null);
                            builder.setView(view);
                            ((TextView) view.findViewById(R.id.tv_message)).setText(R.string.delete_confirm);
                            final EditText et_password = view.findViewById(R.id.et_password);
                            builder.setPositiveButton(mContext.getString(R.string.confirm), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //延迟100ms隐藏软键盘
                                    AppContext.getInstance().getHandler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {

                                            ViewUtils.hiddenKeyBoard(mContext);

                                        }
                                    }, 100);
                                    // The typed text must exactly equal the password held in
                                    // GlobalSharedPreference; on a mismatch only a toast appears
                                    // and nothing is deleted. The delayed keyboard hide above is
                                    // queued first, so it runs on both branches.
                                    if (!et_password.getText().toString().equals(new GlobalSharedPreference().getPassword())) {
                                        Utils.toast(R.string.password_error);
                                    } else {
                                        // The position is read again at confirmation time, not
                                        // when the menu opened.
                                        plantOperationPresenter.deletePlant(getItem(getAdapterPosition()));
                                    }
                                }
                            });
                            builder.setNegativeButton(mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                            Dialog dialog = builder.create();
                            // Touching outside cancels the prompt in the same way as the cancel
                            // button.
                            dialog.setCanceledOnTouchOutside(true);
                            dialog.show();
                        }

                        @Override
                        public void onShare() {
                            // Hands the presenter the plant and its type as separate arguments,
                            // then closes the menu.
                            plantOperationPresenter.sharePlant(getItem(getAdapterPosition()).getPlant(), getItem(getAdapterPosition()).getPlant().getPlantType());
                            plantOperationDialog.dismiss();
                        }

                        @Override
                        public void onUpdatePower() {
                            plantOperationDialog.dismiss();
                        }

                        @Override
                        public void onUpdate() {
                            plantOperationPresenter.update(getItem(getAdapterPosition()).getPlant());
                            plantOperationDialog.dismiss();
                        }
                    });
                    // Shown below the operation icon, moved 60dp to the left through
                    // ViewUtils.getPxFromDp(-60).
                    plantOperationDialog.showAsDropDown(iv_operation, ViewUtils.getPxFromDp(-60), 0);
                    break;
                // Matches only when the clicked view's id is ll_item; it opens PlantDetailActivity
                // for the plant at the current adapter position.
                case R.id.ll_item:
                    Plant plant = getItem(getAdapterPosition()).getPlant();
                    PlantDetailActivity.launch(mContext, plant);
                    break;
            }
        }
    }
}
