/*
 * Shows one plant's details as a header row followed by rows of plant events. Position 0 is always
 * the header. The header is built from the Plant given to the constructor and from the hosting
 * activity's local picture path. Every later position is an event row filled from getItem. Tapping
 * the picture opens a full image screen, and tapping an event opens a dialog titled with its
 * content and showing its solution text. setIcData replaces the plant picture that the header uses
 * the next time it binds.
 */
package com.norverio.esolar.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norverio.esolar.R;
import com.norverio.esolar.model.Plant;
import com.norverio.esolar.ui.activity.PlantDetailActivity;
import com.norverio.esolar.ui.activity.PlantImageActivity;
import com.norverio.esolar.ui.viewmodel.PlantEventViewModel;
import com.norverio.esolar.utils.Utils;
import com.norverio.esolar.widget.EventAlertDialog;

public class PlantEventListAdapter extends ListBaseAdapter<PlantEventViewModel> {

    private Plant plant;
    /**
     * Shared by all item holders and overwritten on each bind, so it holds the last bound event
     * rather than any particular visible row.
     */
    private PlantEventViewModel mPlantEventViewModel;
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;


    public PlantEventListAdapter(RecyclerView mRecyclerView,Plant plant) {
        super(mRecyclerView);
        this.plant = plant;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType){
            case TYPE_HEADER:
                View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_plant_detail_header, parent, false);
                holder = new HeaderViewHolder(headerView);
                break;
            default:
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_plant_event_item, parent, false);
                holder = new ItemViewHolder(itemView);
                break;
        }
        return holder;
    }

    /**
     * Only updates the Plant model; the header shows the new picture after it is rebound.
     */
    public void setIcData(String image){
        plant.setPicture(image);
    }


    @Override
    public int getItemViewType(int position) {
        // Header only at 0, so for example position 3 is an event row.
        return position == 0?TYPE_HEADER:TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof ItemViewHolder){
            ItemViewHolder itemViewHolder = (ItemViewHolder)holder;
            itemViewHolder.bind(position);
        }else {
            // Any holder that is not an ItemViewHolder is the header, the only other type
            // onCreateViewHolder makes.
            HeaderViewHolder headerViewHolder = (HeaderViewHolder)holder;
            headerViewHolder.bind();
        }
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv_plant_picture;
        private TextView tvCapacity, tvDate,tvAddress;
        private ImageView ivStatus;
        HeaderViewHolder(View itemView) {
            super(itemView);
            iv_plant_picture = itemView.findViewById(R.id.iv_plant_picture);
            tvCapacity = itemView.findViewById(R.id.tv_capacity);
            tvDate = itemView.findViewById(R.id.tv_date);
            tvAddress = itemView.findViewById(R.id.tv_address);
            ivStatus = itemView.findViewById(R.id.iv_status);
        }

        void bind() {
            // With a null plant the header keeps its layout defaults and gets no picture click
            // listener.
            if(plant != null){
                // Precondition: mContext must be a PlantDetailActivity, or this cast throws
                // ClassCastException.
                final String filePath = ((PlantDetailActivity)mContext).filePath;
                // A non-empty local file path wins over the plant's stored picture; the
                // placeholder shows while loading and when loading fails.
                Glide.with(mContext)
                        .load(TextUtils.isEmpty(filePath)?plant.getPicture():filePath)
                        .placeholder(R.drawable.ic_placeholder)
                        .error(R.drawable.ic_placeholder)
                        .crossFade()
                        .into(iv_plant_picture);
                iv_plant_picture.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The preference here is reversed: the stored picture when it is
                        // non-empty, otherwise the local file path.
                        PlantImageActivity.launch(mContext,plant.getPlantUid(),TextUtils.isEmpty(plant.getPicture())?filePath:plant.getPicture());
                    }
                });
                // Zero or negative power shows "N/A" instead of the formatted capacity string.
                if (plant.getSystemPower() > 0) {
                    tvCapacity.setText(mContext.getString(R.string.plant_detail_tv_capacity_value, String.valueOf(plant.getSystemPower())));
                } else {
                    tvCapacity.setText("N/A");
                }
                // Only the exact string "online" selects the enabled icon; null or any other
                // status shows the disabled one.
                ivStatus.setImageResource("online".equals(plant.getPlantStatus()) ? R.drawable.ic_plant_enable : R.drawable.ic_plant_unable);
                // Keeps the text before the first space, so "A B" shows "A"; a value with no space
                // is shown whole, and a null date throws NullPointerException.
                tvDate.setText(plant.getCommissionDate().split(" ")[0]);
                tvAddress.setText(Utils.getFormatAddress(plant.getCountry(), plant.getCity(), plant.getAddress()));
            }
        }
    }

    private class ItemViewHolder extends  RecyclerView.ViewHolder implements View.OnClickListener{
        TextView tv_name,tv_number,tv_num,tv_datetime,tv_content;
        LinearLayout ll_item;
        /**
         * Position captured at bind time so onClick opens the dialog for this row's event.
         */
        int mPosition;
        ItemViewHolder(View itemView){
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_datetime = itemView.findViewById(R.id.tv_datetime);
            tv_number = itemView.findViewById(R.id.tv_number);
            tv_content = itemView.findViewById(R.id.tv_content);
            tv_num = itemView.findViewById(R.id.tv_num);
            ll_item = itemView.findViewById(R.id.ll_item);
        }
        void bind(int position){
            mPosition = position;
            mPlantEventViewModel = getItem(position);
            tv_name.setText(mPlantEventViewModel.getName());
            tv_datetime.setText(mPlantEventViewModel.getDatetime());
            tv_number.setText(mPlantEventViewModel.getNumber());
            tv_content.setText(mPlantEventViewModel.getContent());
            // Shows the raw adapter position; because the header takes 0, the first event row
            // shows 1.
            tv_num.setText(String.valueOf(position));
            ll_item.setOnClickListener(this);
        }
        @Override
        public void onClick(View v) {
            PlantEventViewModel event = getItem(mPosition);
            new EventAlertDialog(mContext).builder()
                    .setTitle(event.getContent())
                    .setMsg(event.getSolutionText())
                    .setPositiveButton(R.string.event_dialog_close, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
        }
    }

}
