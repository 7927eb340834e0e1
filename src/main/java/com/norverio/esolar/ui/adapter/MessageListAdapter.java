/*
 * Lists messages with one row per group of MessageBody entries, reading the adapter's own data
 * list for both the count and the binding. For type 0, a row shows the group's device serial and
 * update time, plus three parameter lines built from the group's first three entries. Those lines
 * are labelled through MessageAvtivity's static maps according to the app language. Any other type
 * only sets a different icon. Tapping a row opens MessageDetailActivity with that row's group and
 * the time this holder stored at its last bind.
 */
package com.norverio.esolar.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norverio.esolar.AppContext;
import com.norverio.esolar.R;
import com.norverio.esolar.model.MessageBody;
import com.norverio.esolar.ui.activity.MessageAvtivity;
import com.norverio.esolar.ui.activity.MessageDetailActivity;
import com.norverio.esolar.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息adapter
 */
public class MessageListAdapter extends ListBaseAdapter<List<MessageBody>> {
    /**
     * Outer list has one entry per row; for type 0 each inner list must hold at least three
     * entries, since bind reads indexes 0, 1 and 2 and a shorter group throws
     * IndexOutOfBoundsException.
     */
    private List<ArrayList<MessageBody> > data;
    private Context context;
    /**
     * 0 selects the inverter message display with serial, time and parameter lines; any other
     * value only swaps the icon.
     */
    private int type;

    public MessageListAdapter(RecyclerView mRecyclerView, Context context, List<ArrayList<MessageBody> > data,int type) {
        super(mRecyclerView);
        this.context = context;
        this.data = data;
        this.type = type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_message, parent, false);
        return new MessageHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MessageHolder messageHolder = (MessageHolder) holder;
        messageHolder.bind(position);
    }

    @Override
    public int getItemCount() {
        // Counts the groups in data, so the row count follows the list passed to the constructor.
        return data.size();
    }

    private class MessageHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tv_read,tv_msg_list_date,tv_message0,tv_message1,tv_message2,tv_message3;
        private LinearLayout layout_message_item;
        private ImageView img_msg_icon;
        /**
         * Update time of the group last bound to this holder; onClick passes it on, so it reflects
         * the last bind of type 0, not the moment of the tap.
         */
        private String time;
        MessageHolder(View itemView) {
            super(itemView);
            tv_msg_list_date = itemView.findViewById(R.id.tv_msg_list_date);
            tv_message0 = itemView.findViewById(R.id.tv_message0);
            tv_message1 = itemView.findViewById(R.id.tv_message1);
            tv_message2 = itemView.findViewById(R.id.tv_message2);
            tv_message3 = itemView.findViewById(R.id.tv_message3);
            img_msg_icon = itemView.findViewById(R.id.img_msg_icon);
            tv_read = itemView.findViewById(R.id.tv_read);
            // The read marker is hidden for every row, whatever the message type.
            tv_read.setVisibility(View.GONE);
            layout_message_item = itemView.findViewById(R.id.layout_message_item);
            // Only the row layout gets this listener, which is why onClick handles just that id.
            layout_message_item.setOnClickListener(this);
        }

        void bind(int position) {
            if (type == 0) {
                tv_msg_list_date.setTag(position);
                tv_message0.setText("SN:"+data.get(position).get(0).getDeviceSN());
                img_msg_icon.setImageResource(R.drawable.inverter_message_icon);
                // Serial and time both come from the first entry of the group.
                time =data.get(position).get(0).getUpdateTime();
                tv_msg_list_date.setText(time);
                if(Utils.isZh(AppContext.getInstance())){
                    // Each line reads "label:valueunits"; for example, label "Voltage", value
                    // "230" and units "V" give "Voltage:230V", and a code absent from the map
                    // makes the label print as "null" through string concatenation.
                    tv_message1.setText(MessageAvtivity.map_zn.get(data.get(position).get(0).getParaCode()) + ":" + data.get(position).get(0).getParaValue() + data.get(position).get(0).getParaUnits());
                    tv_message2.setText(MessageAvtivity.map_zn.get(data.get(position).get(1).getParaCode()) + ":" + data.get(position).get(1).getParaValue() + data.get(position).get(1).getParaUnits());
                    tv_message3.setText(MessageAvtivity.map_zn.get(data.get(position).get(2).getParaCode()) + ":" + data.get(position).get(2).getParaValue() + data.get(position).get(2).getParaUnits());
                }
                else {
                    tv_message1.setText(MessageAvtivity.map.get(data.get(position).get(0).getParaCode()) + ":" + data.get(position).get(0).getParaValue() + data.get(position).get(0).getParaUnits());
                    tv_message2.setText(MessageAvtivity.map.get(data.get(position).get(1).getParaCode()) + ":" + data.get(position).get(1).getParaValue() + data.get(position).get(1).getParaUnits());
                    tv_message3.setText(MessageAvtivity.map.get(data.get(position).get(2).getParaCode()) + ":" + data.get(position).get(2).getParaValue() + data.get(position).get(2).getParaUnits());
                }
            } else {
                // Non-zero types leave the date and message texts as the layout or an earlier bind
                // of this holder set them.
                img_msg_icon.setImageResource(R.drawable.app_message_icon);
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.layout_message_item:
                    // The group is looked up by the holder's current adapter position at click
                    // time and passed with the constant 1 and the stored time.
                    MessageDetailActivity.launch(MessageListAdapter.this.context,1,data.get(getAdapterPosition()),time);
                    break;
            }
        }
    }
}
