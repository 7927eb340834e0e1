/*
 * Shows a summary card of the signed-in user's messages. initViews shows a spinner and asks the
 * presenter for the user's messages. getUserMessage then fills in the latest time, the detail text
 * and the unread dot. Tapping the card opens the message list and, 5000 ms later, sends setRead
 * for every stored message when an unread one was seen. Static fields keep the latest result and
 * the parameter label maps, which initViews fills.
 */
package com.norverio.esolar.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norverio.esolar.AppContext;
import com.norverio.esolar.R;
import com.norverio.esolar.api_json.Impview.ImpMessage;
import com.norverio.esolar.api_json.Response.SimleJPrimitiveResponse;
import com.norverio.esolar.api_json.Response.UserMessageResponse;
import com.norverio.esolar.api_json.imp.MessagePresentImp;
import com.norverio.esolar.manager.AuthManager;
import com.norverio.esolar.model.MessageBody;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageAvtivity extends BaseActivity implements ImpMessage {
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.tv_message_date)
    TextView tv_message_date;
    @BindView(R.id.tv_message_title)
    TextView tv_message_title;
    @BindView(R.id.tv_message_detail)
    TextView tv_message_detail;
    @BindView(R.id.iv_action_1)
    ImageView iv_action_1;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.img_message)
    TextView img_message;
    @BindView(R.id.layout_message)
    LinearLayout layout_message;
    @BindView(R.id.flag_message)
    ImageView flag_message;

    private MessagePresentImp messagePresentImp;

    /**
     * Set when getUserMessage finds an unread entry. It is never cleared here, and it gates the
     * delayed setRead calls.
     */
    private boolean hasUnread=false;

    /**
     * Static, so the list and label maps are shared by every instance and outlive the screen.
     * getUserMessage replaces list_user's contents rather than appending.
     */
    public static List<UserMessageResponse> list_user = new ArrayList<>();
    public static Map<String,String> map=new HashMap<>();
    public static Map<String,String> map_zn=new HashMap<>();
    /**
     * param_key, param and param_zn are parallel by index. initViews pairs key i with English
     * label i in map and Chinese label i in map_zn, so all three need the same length.
     */
    public static String[] param_key={
            "GridVoltHigh","GridVoltLow","GridFreqHigh","GridFreqLow",
            "GridVoltHigh2","GridVoltLow2","GridFreqHigh2","GridFreqLow2"
    };
    public static String[] param={
            "Grid Over-Voltage Protection","Grid Under-Voltage Protection",
            "Grid Over Frequency Protection", "Grid Under Frequency Protection",
            "2nd Grid Over-Voltage Protection", "2nd Grid Under-Voltage Protection",
            "2nd Grid Over Frequency Protection", "2nd Grid Under Frequency Protection"
    };

    public static String[] param_zn={
            "电网电压过压保护值","电网电压欠压保护值",
            "电网频率过频保护值","电网频率欠频保护值",
            "二阶电网电压过压保护值","二阶电网电压欠压保护值",
            "二阶电网频率过频保护值","二阶电网频率欠频保护值"
    };

    @Override
    int getLayoutId() {
        return R.layout.activity_message_avtivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        iv_action_1.setImageResource(R.drawable.ic_exit);
        tv_title.setText(R.string.message);
        tv_message_detail.setVisibility(View.GONE);
        messagePresentImp = new MessagePresentImp(this,this);
        if(messagePresentImp!=null){
            progressBar.setVisibility(View.VISIBLE);
            // The request is keyed by the signed-in user's uid. getUserMessage or error hides the
            // spinner again.
            messagePresentImp.getUserMessage(AuthManager.getInstance().getUser().getUserUid());
        }

        // put overwrites, so refilling these static maps on each visit still leaves one entry per
        // key.
        for(int i=0;i<param_key.length;i++){
            map.put(param_key[i],param[i]);
            map_zn.put(param_key[i],param_zn[i]);
        }

    }

    public static void launch(Context context){
        Intent intent = new Intent(context,MessageAvtivity.class);
        context.startActivity(intent);
    }

    @OnClick({R.id.iv_action_1, R.id.layout_message})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_action_1:
                finish();
                break;
            case R.id.layout_message:
                MessageListActivity.launch(this, 0);
                // 延时把所有消息标记为已读
                AppContext.getInstance().getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // setRead goes out once per stored message id, read or not, and only if
                        // the list is non-empty and an unread entry was seen.
                        if (list_user.size() > 0&&hasUnread) {
                            for (int i = 0; i < list_user.size(); i++) {
                                messagePresentImp.setRead(list_user.get(i).getMsgId());
                            }
                        }
                    }
                },5000);

                break;
        }
    }


    @Override
    public void messageList(List<ArrayList<MessageBody>> list) {

    }

    @Override
    public void errorMsg(String msg) {

    }

    @Override
    public void getUserMessage(List<UserMessageResponse> list) {
        progressBar.setVisibility(View.GONE);
        if(list.size()>0){
            // The date shown is the create time of the last element; for three messages it is
            // index 2's. An empty result leaves the date, detail text and stored list as they
            // were.
            String time = list.get(list.size()-1).getCreateTime();
            tv_message_date.setText(time);
            if(list_user.size()>0){
                list_user.clear();
            }
            list_user.addAll(list);
            tv_message_detail.setVisibility(View.VISIBLE);
        }
        // The loop stops at the first isRead of "0". For "1","0" it hides the dot, then shows it
        // and sets hasUnread. With no unread entry the dot ends hidden; with an empty list it is
        // untouched.
        for(int i=0;i<list.size();i++){
            if(list.get(i).getIsRead().equals("0")){
                flag_message.setVisibility(View.VISIBLE);
                hasUnread = true;
                break;
            }else{
                flag_message.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setRead(SimleJPrimitiveResponse jsonObject) {
        // setRead only logs the reply; error logs and hides the spinner.
        Log.d("", "==>>setRead jsonObject:" + jsonObject.toString());
    }

    @Override
    public void error() {
        Log.d("", "==>>error");
        progressBar.setVisibility(View.GONE);
    }
}
