/*
 * Shows the parameters of one message as rows. Each row pairs a label, looked up by the
 * parameter's code, with the parameter's value and unit. The list holds MessageBody objects. Each
 * bind takes the label from MessageAvtivity's static map_zn when the app language is Chinese and
 * from its static map otherwise, so rows show whatever those maps hold at bind time.
 */
package com.norverio.esolar.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norverio.esolar.AppContext;
import com.norverio.esolar.R;
import com.norverio.esolar.model.MessageBody;
import com.norverio.esolar.ui.activity.MessageAvtivity;
import com.norverio.esolar.utils.Utils;

import java.util.List;
import java.util.Map;

public class MessageInfoAdapter extends RecyclerView.Adapter{

    List list;
    Map<String,String> map;
    Map<String,String> map_zn;
    /**
     * Holds the holder bound most recently; every call to onBindViewHolder overwrites it.
     */
    ItemViewHolder itemViewHolder;
    Activity activity;
    public MessageInfoAdapter(Activity activity, List list, Map<String,String> map, Map<String,String> map_zn ){
         this.activity = activity;
         this.list = list;
         this.map = map;
         this.map_zn = map_zn;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever creates ItemViewHolder, so this check passes for every row.
        if (holder instanceof ItemViewHolder){
           itemViewHolder = (ItemViewHolder)holder;
           itemViewHolder.bind(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_detail,parent,false);
        return new ItemViewHolder(itemView);
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder{

        TextView tv_message_paramName,tv_message_value;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tv_message_paramName = itemView.findViewById(R.id.tv_message_paramName);
            tv_message_value = itemView.findViewById(R.id.tv_message_value);
        }

        void bind(int position){
            if (Utils.isZh(AppContext.getInstance())) {
                // The label comes from the static map on MessageAvtivity, not from this adapter's
                // own map fields; get returns null for a code the map lacks.
                tv_message_paramName.setText(MessageAvtivity.map_zn.get(((MessageBody)(list.get(position))).getParaCode()));
            } else {
                tv_message_paramName.setText(MessageAvtivity.map.get(((MessageBody)(list.get(position))).getParaCode()));
            }
            // Value and units are joined with no separator, so value "230" and units "V" show as
            // "230V".
            tv_message_value.setText(((MessageBody)(list.get(position))).getParaValue()+((MessageBody)(list.get(position))).getParaUnits());
        }
    }
}
