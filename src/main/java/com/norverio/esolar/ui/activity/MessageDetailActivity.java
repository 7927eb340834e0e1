/*
 * Lists the parameter records and time passed in by launch. initViews reads the "data" and "time"
 * extras and shows only the back action in the title bar. It then hands the records, with map and
 * map_zn, to MessageInfoAdapter in a vertical RecyclerView. Callers must use launch or the same
 * extra keys, since initViews reads exactly those.
 */
package com.norverio.esolar.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norverio.esolar.R;
import com.norverio.esolar.model.MessageBody;
import com.norverio.esolar.ui.adapter.MessageInfoAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows one message's parameter records handed over as a serializable extra.
 */
public class MessageDetailActivity extends BaseActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    List<MessageBody> data;

    MessageInfoAdapter messageListAdapter;

    @BindView(R.id.tv_message_time)
    TextView tv_message_time;
    @BindView(R.id.iv_action_1)
    ImageView ivAction1;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_action_2)
    ImageView ivAction2;

    /**
     * These label maps and key arrays are per instance, and the keys here start lower-case.
     */
    public Map<String,String> map=new HashMap<>();
    public Map<String,String> map_zn=new HashMap<>();
    public List<Map<String,String>> list_param=new ArrayList<>();
    public List<Map<String,String>> list_param_zn=new ArrayList<>();
    public String[] param_key={
            "gridVoltHigh","gridVoltLow","gridFreqHigh","gridFreqLow",
            "gridVoltHigh2","gridVoltLow2","gridFreqHigh2","gridFreqLow2"
    };
    public String[] param={
            "Grid Over-Voltage Protection","Grid Under-Voltage Protection",
            "Grid Over Frequency Protection", "Grid Under Frequency Protection",
            "2nd Grid Over-Voltage Protection", "2nd Grid Under-Voltage Protection",
            "2nd Grid Over Frequency Protection", "2nd Grid Under Frequency Protection"
    };

    public String[] param_zn={
            "电网电压过压保护值","电网电压欠压保护值",
            "电网频率过频保护值","电网频率欠频保护值",
            "二阶电网电压过压保护值","二阶电网电压欠压保护值",
            "二阶电网频率过频保护值","二阶电网频率欠频保护值"
    };



    @Override
    int getLayoutId() {
        return R.layout.activity_message_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            // The cast holds because launch stores an ArrayList of MessageBody. Without a "data"
            // extra, data stays null and the adapter receives null.
            data = (List<MessageBody>) intent.getSerializableExtra("data");
            tv_message_time.setText(intent.getStringExtra("time"));
        }
        tvTitle.setText(R.string.message_title);
        ivAction1.setVisibility(View.VISIBLE);
        ivAction1.setImageResource(R.drawable.ic_exit);
        ivAction2.setVisibility(View.INVISIBLE);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setNestedScrollingEnabled(false);
        messageListAdapter = new MessageInfoAdapter(this, data,map,map_zn);
        recyclerView.setAdapter(messageListAdapter);


    }

    /**
     * Only the back icon is wired; it finishes the screen.
     */
    @OnClick({ R.id.iv_action_1})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_action_1:
                finish();
                break;
        }
    }

    /**
     * The list travels as a Serializable extra, so each MessageBody in it must be serializable as
     * well.
     */
    public static void launch(Context context, int type, ArrayList<MessageBody> list,String time) {
        Intent intent = new Intent(context, MessageDetailActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("time",time);
        intent.putExtra("data",list);
        context.startActivity(intent);
    }


}
