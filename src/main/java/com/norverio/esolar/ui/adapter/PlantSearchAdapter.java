/*
 * Feeds a RecyclerView whose first row is a search form and whose remaining rows are plant cards.
 * Row 0 holds a placeholder PlantViewModel built from null, added by the constructor and by
 * setData, so the header is at index 0 and plants start at 1. The header collects filters, some
 * typed and some picked from list dialogs, and hands them to the search presenter. Each card shows
 * a plant's power, energy, address, status and picture, opens the plant's details, and offers
 * update, share and password-confirmed delete through the operation presenter.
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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norverio.esolar.AppContext;
import com.norverio.esolar.R;
import com.norverio.esolar.manager.GlobalDataManager;
import com.norverio.esolar.model.Country;
import com.norverio.esolar.sharedpreference.GlobalSharedPreference;
import com.norverio.esolar.ui.activity.PlantDetailActivity;
import com.norverio.esolar.ui.presenter.PlantOperationPresenter;
import com.norverio.esolar.ui.presenter.PlantSearchPresenter;
import com.norverio.esolar.ui.viewmodel.PlantViewModel;
import com.norverio.esolar.utils.Utils;
import com.norverio.esolar.utils.ViewUtils;
import com.norverio.esolar.widget.ListDialog;
import com.norverio.esolar.widget.PlantOperationDialog;

import java.util.HashMap;
import java.util.List;

/**
 * 搜索电站的适配器
 */

public class PlantSearchAdapter extends ListBaseAdapter<PlantViewModel> {
    /**
     * View types are chosen purely by position in getItemViewType: position 0 is the search form,
     * and every other position is a plant card.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    private PlantSearchPresenter plantSearchPresenter;
    private PlantOperationPresenter plantOperationPresenter;

    /**
     * Maps a plant's UID to the picture ImageView most recently bound for it. bind only adds
     * entries, and because holders are recycled, one ImageView can end up stored under several
     * UIDs.
     */
    public HashMap<String, ImageView> hashMap = new HashMap<>();

    /**
     * A null operation presenter hides each card's menu button and leaves cards without click
     * listeners. The placeholder added here gives the header row its slot before any data arrives.
     */
    public PlantSearchAdapter(RecyclerView mRecyclerView, PlantSearchPresenter plantSearchPresenter, PlantOperationPresenter plantOperationPresenter) {
        super(mRecyclerView);
        this.plantSearchPresenter = plantSearchPresenter;
        this.plantOperationPresenter = plantOperationPresenter;
        addItem(new PlantViewModel(null));
    }

    @Override
    public synchronized void setData(List<PlantViewModel> data) {
        // Inserts the header placeholder into the caller's own list, so the list passed in must be
        // modifiable and gains one element. For example, a list of 10 plants becomes 11 items,
        // with plants at positions 1 to 10.
        data.add(0, new PlantViewModel(null));
        super.setData(data);
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
        switch (viewType) {
            case TYPE_HEADER:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_plant_search, parent, false);
                holder = new HeaderViewHolder(view);
                break;
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_plant_item, parent, false);
                holder = new ItemViewHolder(view);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header is never rebound here, so its fields keep whatever the user typed.
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            itemViewHolder.bind(position);
        }
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView iv_picture, iv_status, iv_operation;
        TextView tv_num, tv_system_power, tv_name, tv_running_power, tv_etoday, tv_etotal, tv_address;
        RelativeLayout relativeLayout;

        ItemViewHolder(View itemView) {
            super(itemView);
            tv_num = itemView.findViewById(R.id.tv_num);
            tv_system_power = itemView.findViewById(R.id.tv_system_power);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_running_power = itemView.findViewById(R.id.tv_running_power);
            tv_etoday = itemView.findViewById(R.id.tv_etoday);
            tv_etotal = itemView.findViewById(R.id.tv_etotal);
            tv_address = itemView.findViewById(R.id.tv_address);
            iv_status = itemView.findViewById(R.id.iv_status);
            iv_operation = itemView.findViewById(R.id.iv_operation);
            iv_picture = itemView.findViewById(R.id.iv_picture);
            relativeLayout = itemView.findViewById(R.id.relativeLayout);
            // Raises the menu button's z-order among its siblings so it sits above the rest of the
            // card.
            relativeLayout.bringToFront();
            //游客不显示
            if (plantOperationPresenter == null || plantOperationPresenter.isDemo()) {
                relativeLayout.setVisibility(View.GONE);
            }
            // Without an operation presenter, neither the menu nor the card registers this holder
            // as a click listener, so taps do nothing.
            if (plantOperationPresenter != null) {
                relativeLayout.setOnClickListener(this);
                itemView.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_item:
                    // This case runs only when the clicked view has the id ll_item.
                    // getAdapterPosition is read at click time, so it reflects the card's current
                    // place in the list.
                    PlantDetailActivity.launch(mContext, getItem(getAdapterPosition()).getPlant());
                    break;
                case R.id.relativeLayout:
                    // A plant type of 2 is passed to the dialog as the shared flag.
                    boolean isShare = getItem(getAdapterPosition()).getPlant().getPlantType() == 2;
                    final PlantOperationDialog plantOperationDialog = new PlantOperationDialog(mContext, isShare, 0);
                    plantOperationDialog.setPlantOperationClickListener(new PlantOperationDialog.PlantOperationClickListener() {
                        @Override
                        public void onUpdatePower() {
                            plantOperationDialog.dismiss();
                        }

                        @Override
                        public void onUpdate() {
                            // The position is looked up again when the menu entry is chosen, not
                            // when the menu was opened.
                            plantOperationPresenter.update(getItem(getAdapterPosition()).getPlant());
                            plantOperationDialog.dismiss();
                        }

                        @Override
                        public void onDelete() {
                            // The operation menu closes before the confirmation dialog opens, and
                            // deletion then waits for the user to type the password.
                            plantOperationDialog.dismiss();
                            final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                            View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_delete_confirm, null);
                            builder.setView(view);
                            TextView tv_message = view.findViewById(R.id.tv_message);
                            tv_message.setText(R.string.delete_confirm);
                            final EditText et_password = view.findViewById(R.id.et_password);
                            builder.setPositiveButton(mContext.getString(R.string.confirm), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Hiding the keyboard is posted 100 ms later and runs whether
                                    // or not the password matches.
                                    AppContext.getInstance().getHandler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            ViewUtils.hiddenKeyBoard(mContext);
                                        }
                                    }, 100);
                                    // The typed text must equal the password held in shared
                                    // preferences. On a mismatch a toast is shown and deletePlant
                                    // is not called. On a match, the whole view model, not just
                                    // the plant, goes to the presenter.
                                    if (!et_password.getText().toString().equals(new GlobalSharedPreference().getPassword())) {
                                        Utils.toast(R.string.password_error);
                                        return;
                                    }
                                    plantOperationPresenter.deletePlant(getItem(getAdapterPosition()));
                                }
                            });
                            builder.setNegativeButton(mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                            // Tapping outside the confirmation dialog cancels it without deleting
                            // anything.
                            Dialog dialog = builder.create();
                            dialog.setCanceledOnTouchOutside(true);
                            dialog.show();
                        }

                        @Override
                        public void onShare() {
                            // Passes the plant together with its type, the same value that set the
                            // shared flag for the menu.
                            plantOperationPresenter.sharePlant(getItem(getAdapterPosition()).getPlant(), getItem(getAdapterPosition()).getPlant().getPlantType());
                            plantOperationDialog.dismiss();
                        }
                    });
                    // Opens the menu under the menu icon, shifted 60 dp to the left.
                    plantOperationDialog.showAsDropDown(iv_operation, ViewUtils.getPxFromDp(-60.0F), 0);
                    break;
            }
        }

        /**
         * Fills a card from the view model at this adapter position. Because the header occupies
         * 0, the position doubles as the row number, so the third plant shows 3.
         */
        void bind(int position) {
            PlantViewModel plantViewModel = getItem(position);
            // A disabled plant shows the power label followed by N/A instead of its running power.
            String power = !plantViewModel.isEnable() ? (AppContext.getInstance().getString(R.string.power_now) + "N/A") : (AppContext.getInstance().getString(R.string.plant_tv_power_now, plantViewModel.getRunningPower()));
            // Energy values of zero or below fall back to N/A, so a plant that produced 0 today
            // shows the label plus N/A rather than 0.
            String todayEnergy = plantViewModel.geteToday() > 0 ? AppContext.getInstance().getString(R.string.plant_tv_today_energy, String.valueOf(plantViewModel.geteToday())) : (AppContext.getInstance().getString(R.string.today_energy) + "N/A");
            String totalEnergy = plantViewModel.geteTotal() > 0 ? (AppContext.getInstance().getString(R.string.plant_tv_total_energy, String.valueOf(plantViewModel.geteTotal()))) : (AppContext.getInstance().getString(R.string.total_energy) + "N/A");

            tv_num.setText(String.valueOf(position));
            tv_system_power.setText(plantViewModel.getSystemPower());
            tv_name.setText(plantViewModel.getName());
            tv_running_power.setText(power);
            tv_etoday.setText(todayEnergy);
            tv_etotal.setText(totalEnergy);
            tv_address.setText(mContext.getString(R.string.plant_tv_address, plantViewModel.getAddress()));
            // Online state alone picks the status icon, independent of the enabled flag used for
            // power.
            iv_status.setImageResource(plantViewModel.isOnline() ? R.drawable.ic_plant_enable : R.drawable.ic_plant_unable);
            Object model = plantViewModel.getPicture();
            // The picture is either a URL or Base64-encoded image data
            if (!TextUtils.isEmpty(plantViewModel.getPicture()) && Utils.isTrueURL((String) model)) {
                Glide.with(mContext).load(TextUtils.isEmpty(plantViewModel.getPicture()) ? R.drawable.ic_placeholder : model).placeholder(R.drawable.ic_placeholder).error(R.drawable.ic_placeholder).crossFade().into(iv_picture);
            } else {
                Glide.with(mContext).fromBytes().load(Utils.decodePicture(plantViewModel.getPicture())).placeholder(R.drawable.ic_placeholder).error(R.drawable.ic_placeholder).crossFade().into(iv_picture);
            }
            // Recorded after each bind so code holding this adapter can find the ImageView showing
            // a given plant by its UID.
            hashMap.put(plantViewModel.getPlant().getPlantUid(), iv_picture);
        }
    }

    /**
     * Holds the filter state for the search. Typed fields are read at search time, while country,
     * status and inverter status are stored when picked from a dialog and stay null until then.
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        EditText et_plant_name, et_sn_code, et_capacity, et_owner, et_city;
        TextView et_country, et_status, et_invert_status;
        ImageView iv_search;
        private String country;
        private String status;
        private String invert_status;

        HeaderViewHolder(View itemView) {
            super(itemView);
            et_plant_name = itemView.findViewById(R.id.et_plant_name);
            et_sn_code = itemView.findViewById(R.id.et_sn_code);
            et_capacity = itemView.findViewById(R.id.et_capacity);
            et_owner = itemView.findViewById(R.id.et_owner);
            et_country = itemView.findViewById(R.id.et_country);
            et_city = itemView.findViewById(R.id.et_city);
            et_status = itemView.findViewById(R.id.et_status);
            et_invert_status = itemView.findViewById(R.id.et_invert_status);
            iv_search = itemView.findViewById(R.id.iv_search);
            iv_search.setOnClickListener(this);
            et_country.setOnClickListener(this);
            et_status.setOnClickListener(this);
            et_invert_status.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            ListDialog listDialog;
            switch (v.getId()) {
                case R.id.iv_search:
                    // The presenter's paging is reset before each new search started from the
                    // button.
                    plantSearchPresenter.resetPage();
                    plantSearchPresenter.searchPlant(et_plant_name.getText().toString(), et_sn_code.getText().toString(), et_capacity.getText().toString(), et_owner.getText().toString(), country, et_city.getText().toString(), status, invert_status, 1);
                    break;
                case R.id.et_country:
                    final ListDialog countryDialog = new ListDialog(mContext);
                    countryDialog.show();
                    final List<Country> countryList = GlobalDataManager.getInstance().getCountryList();
                    // One extra slot at index 0 holds the "all" entry, so the dialog index runs
                    // one ahead of the country list. With 5 countries the array has 6 entries, and
                    // picking entry 3 selects countryList.get(2).
                    String[] countryData = new String[countryList.size() + 1];
                    countryData[0] = mContext.getString(R.string.search_plant_tv_all);
                    for (int i = 0; i < countryList.size(); i++) {
                        // The label follows the Chinese or default environment, but the value
                        // stored for the search below is always the non-Chinese country name.
                        countryData[i + 1] = Utils.isChineseEnv() ? countryList.get(i).getCountryNameCN() : countryList.get(i).getCountryName();
                    }
                    countryDialog.setData(countryData);
                    countryDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            et_country.setText(countryDialog.getData()[position]);
                            if (position == 0) {
                                // Choosing "all" stores an empty string, which differs from the
                                // null held before any choice.
                                country = "";
                            } else {
                                country = countryList.get(position - 1).getCountryName();
                            }
                            countryDialog.dismiss();
                        }
                    });
                    break;
                case R.id.et_status:
                    listDialog = new ListDialog(mContext);
                    listDialog.show();
                    listDialog.setData(mContext.getResources().getStringArray(R.array.plant_status_list));
                    final ListDialog finalStatusDialog = listDialog;
                    listDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            et_status.setText(finalStatusDialog.getData()[position]);
                            finalStatusDialog.dismiss();
                            // The selected row index becomes the status code, so row 0 sends "0".
                            status = String.valueOf(position);

                        }
                    });
                    break;
                case R.id.et_invert_status:
                    listDialog = new ListDialog(mContext);
                    listDialog.show();
                    listDialog.setData(mContext.getResources().getStringArray(R.array.invert_status_list));
                    final ListDialog finalInvertDialog = listDialog;
                    listDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            et_invert_status.setText(finalInvertDialog.getData()[position]);
                            finalInvertDialog.dismiss();
                            // List order differs from the status codes: entries 1 and 2 are swapped
                            if (position == 1) {
                                position = 2;
                            } else if (position == 2) {
                                position = 1;
                            }
                            invert_status = String.valueOf(position);
                        }
                    });
                    break;
            }
        }
    }
}
