/*
 * Lists an inverter's parameters in a RecyclerView, either read-only (type 1) or as editable
 * fields that flag values outside each parameter's min and max. Edits are written straight back
 * into the InverterDevice items of the shared list. When EditInverterDataActivity fires its
 * CustomCallBack, commitInverterData posts every parameter code and value for the device in one
 * form request. The outcome reaches the callback set through setCustomCallBack, posted on the
 * given Handler, as true or false.
 */
package com.norverio.esolar.ui.adapter;

import android.app.Activity;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.norverio.esolar.R;
import com.norverio.esolar.manager.AuthManager;
import com.norverio.esolar.model.Inverter;
import com.norverio.esolar.model.InverterDevice;
import com.norverio.esolar.ui.activity.EditInverterDataActivity;
import com.norverio.esolar.ui.callback.CustomCallBack;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class EditInverterDataAdapter extends ListBaseAdapter<InverterDevice> {
    private Activity activity;
    private List<InverterDevice> list;
    int maxValue;
    int minValue;
    ItemEditViewHolder editViewHolder;
    private int type;
    OkHttpClient mOkHttpClient;
    Handler handler;
    private Inverter inverter;
    CustomCallBack customCallBack;

    /**
     * Must be set before a commit finishes, since the network callbacks call it without a null
     * check.
     */
    public void setCustomCallBack(CustomCallBack customCallBack) {
        this.customCallBack = customCallBack;
    }

    /**
     * Every commit result is posted through this handler, so the callback runs on the handler's
     * thread.
     */
    public EditInverterDataAdapter(RecyclerView mRecyclerView, Activity activity, List<InverterDevice> list, int type, Handler handler, Inverter inverter) {
        super(mRecyclerView);
        this.activity = activity;
        this.list = list;
        this.type = type;
        this.handler = handler;
        this.inverter = inverter;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the position itself, so every row has its own view type and a holder is only
        // ever reused for the same position.
        return position;
    }

    /**
     * Empties the list in place; it is the same object the constructor received, so the caller's
     * list is cleared too.
     */
    public void clearData(){
        if(list != null && list.size() > 0){
            list.clear();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_inverter_edit_item, parent, false);
        return new ItemEditViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof ItemEditViewHolder){
            editViewHolder= (ItemEditViewHolder)holder;
            editViewHolder.bind(position, editViewHolder);
        }else {
            Log.d("","==>>onBindViewHolder:" +holder);
        }
    }
    private class ItemEditViewHolder extends RecyclerView.ViewHolder{

        TextView tv_inverter_edit_name;
        TextView tv_inverter_edit_unit;
        TextView tv_inverter_edit_range;
        TextView tv_inverter_edit_over;
        TextView tv_inverter_check_value;
        EditText edit_inverter_data;

        int currPosition;
        public ItemEditViewHolder(View view) {
            super(view);
            tv_inverter_edit_name = view.findViewById(R.id.tv_inverter_edit_name);
            tv_inverter_edit_unit = view.findViewById(R.id.tv_inverter_edit_unit);
            tv_inverter_edit_range = view.findViewById(R.id.tv_inverter_edit_range);
            tv_inverter_edit_over = view.findViewById(R.id.tv_inverter_edit_over);
            tv_inverter_check_value = view.findViewById(R.id.tv_inverter_check_value);
            edit_inverter_data = view.findViewById(R.id.edit_inverter_data);
            ((EditInverterDataActivity) activity).setCustomCallBack(new CustomCallBack() {
                @Override
                public void customCallback(boolean sucess) {
                    commitInverterData(inverter.getDeviceSN());
                }
            });
        }

        void bind(final int position, final ItemEditViewHolder holder){

            // Min and max must be integer strings and the value a float string; otherwise parsing
            // throws and the bind fails.
            int minValue = Integer.parseInt(list.get(position).getMinValue());
            int maxValue = Integer.parseInt(list.get(position).getMaxValue());

            tv_inverter_edit_name.setText(list.get(position).getParaName());
            tv_inverter_edit_unit.setText(list.get(position).getParaUnits());
            // With min 0, max 100 and unit V, the label ends in ":0-100V)".
            tv_inverter_edit_range.setText( "(" + activity.getResources().getString(R.string.inverter_tv_range)  +":" + minValue + "-" + maxValue + list.get(position).getParaUnits() + ")" );
            float num = Float.parseFloat(list.get(position).getParaValue());

            // Type 1 shows the value as text with its unit. Other types show an editable field
            // with a separate unit label and mark out-of-range values; for example, min 0, max 100
            // and value 120.5 shows the over-range label.
            if(type == 1){
                holder.edit_inverter_data.setVisibility(View.INVISIBLE);
                tv_inverter_check_value.setVisibility(View.VISIBLE);
                tv_inverter_edit_unit.setVisibility(View.INVISIBLE);
                tv_inverter_check_value.setText(num + list.get(position).getParaUnits());
            }else {
                holder.edit_inverter_data.setVisibility(View.VISIBLE);
                tv_inverter_check_value.setVisibility(View.INVISIBLE);
                tv_inverter_edit_unit.setVisibility(View.VISIBLE);
                // Float formatting means a stored "50" is shown as "50.0".
                holder.edit_inverter_data.setText(num+"");

                if(num < minValue || num > maxValue){
                    tv_inverter_edit_over.setVisibility(View.VISIBLE);
                }else{
                    tv_inverter_edit_over.setVisibility(View.GONE);
                }
            }

            // The tag records which row this field was last bound to. Watchers compare it with
            // their own position and do nothing on a mismatch.
            holder.edit_inverter_data.setTag(position);

            // The setText above runs before this watcher is added, so the watcher does not react
            // to the filled-in value.
            holder.edit_inverter_data.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    currPosition = start;
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if((int) holder.edit_inverter_data.getTag() == position){
                        // Only text changed while the field has focus is checked and stored; text
                        // set while it is unfocused is ignored.
                        if(holder.edit_inverter_data.hasFocus()){
                            // An empty field skips the range check but is still stored below.
                            if(holder.edit_inverter_data.getText() != null && holder.edit_inverter_data.getText().toString().length() > 0 ){
                                int minValue = Integer.parseInt(list.get(position).getMinValue());
                                int maxValue = Integer.parseInt(list.get(position).getMaxValue());
                                try{
                                    float num = Float.parseFloat(edit_inverter_data.getText().toString());
                                    if(num < minValue || num > maxValue){
                                        tv_inverter_edit_over.setVisibility(View.VISIBLE);
                                    }else{
                                        tv_inverter_edit_over.setVisibility(View.GONE);
                                    }
                                }catch (NumberFormatException e){
                                    // incomplete input such as "-" or "."
                                    tv_inverter_edit_over.setVisibility(View.VISIBLE);
                                }
                            }
                            // Stores the raw text even when it failed to parse; commitInverterData
                            // later sends exactly this text.
                            list.get(position).setParaValue(holder.edit_inverter_data.getText().toString());
                        }
                    }
                }
            });
        }
    }

    /**
     * Sends one form POST. passKey and userId both carry the current user's uid, followed by one
     * field per parameter code with its current value. A cached user is required.
     */
    private void commitInverterData(String deviceSN){
        // The client is created on the first commit and reused afterwards.
        if (mOkHttpClient == null){
            mOkHttpClient = new OkHttpClient();
        }

        String passkey = AuthManager.getInstance().getUser().getUserUid();
        FormBody.Builder form = new FormBody.Builder();
        form.add("passKey", passkey);
        form.add("deviceSN", deviceSN);
        form.add("userId", passkey);
        for (int i=0; i < list.size();i++){
            form.add(list.get(i).getParaCode(), list.get(i).getParaValue());
        }
        RequestBody requestBody = form.build();
        final Request request = new Request.Builder().url("https://inverter-api.example:5800/appApi/api/paraTask/createTask").post(requestBody).build();
        Log.d("","==>> commitInverterData  requestBody: " + requestBody.toString());
        Call call = mOkHttpClient.newCall(request);
        // OkHttp runs these callbacks on a background thread, so every result is posted through
        // the handler before the callback is called.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        customCallBack.customCallback(false);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseText = response.body().string();
                Log.d("","==>> commitInverterData  onResponse！！"+ responseText);
                try{
                    final JSONObject object = new JSONObject(responseText);
                    final String data = object.getString("data");
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(data.equals("success")){
                                customCallBack.customCallback(true);
                            }else {
                                customCallBack.customCallback(false);
                            }
                        }
                    });
                }catch (Exception e){
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            customCallBack.customCallback(false);
                        }
                    });
                    Log.d("","==>>  失败！！"+ e);
                }
            }
        });
    }
}
