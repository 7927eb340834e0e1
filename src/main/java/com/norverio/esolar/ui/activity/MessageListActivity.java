/*
 * Lists the signed-in user's message groups, each an ArrayList of MessageBody. initViews uses the
 * "type" extra to pick the title: 0 gives message notification, any other value push notification.
 * It requests the list through getMessageData on load and on each pull-to-refresh. messageList,
 * errorMsg and error receive the outcome, and all three stop the progress bar and refresh spinner.
 * The presenter is made on first request and reused.
 */
package com.norverio.esolar.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norverio.esolar.R;
import com.norverio.esolar.api_json.Impview.ImpMessage;
import com.norverio.esolar.api_json.Response.SimleJPrimitiveResponse;
import com.norverio.esolar.api_json.Response.UserMessageResponse;
import com.norverio.esolar.api_json.imp.MessagePresentImp;
import com.norverio.esolar.manager.AuthManager;
import com.norverio.esolar.model.MessageBody;
import com.norverio.esolar.ui.adapter.MessageListAdapter;

import java.util.ArrayList;
import java.util.List;

public class MessageListActivity extends BaseActivity implements ImpMessage {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    MessageListAdapter messageListAdapter;
    /**
     * Final and shared with the adapter, which is built over this same list. Results are copied
     * into it rather than replacing the reference, so notifyDataSetChanged sees them.
     */
    private final List<ArrayList<MessageBody>> messages = new ArrayList<>();

    MessagePresentImp messagePresentImp;

    @BindView(R.id.iv_action_1)
    ImageView ivAction1;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_action_2)
    ImageView ivAction2;
    @BindView(R.id.tv_no_message)
    TextView tv_no_message;
    private int type;// 0 消息通知，其他为推送通知

    @Override
    int getLayoutId() {
        return R.layout.activity_message_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shown before any result arrives; every result callback hides it.
        progressBar.setVisibility(View.VISIBLE);

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        ivAction1.setVisibility(View.VISIBLE);
        ivAction1.setImageResource(R.drawable.ic_exit);
        ivAction2.setVisibility(View.INVISIBLE);
        Intent intent = getIntent();
        type = intent.getIntExtra("type", 0);
        if (type == 0) {
            tvTitle.setText(R.string.message_notification);
        } else {
            tvTitle.setText(R.string.push_notification);
        }

        // The uid serves as both passKey and userId, on first load and on every refresh.
        String passKey = AuthManager.getInstance().getUser().getUserUid();
        getMessageData(passKey, passKey);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setNestedScrollingEnabled(false);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                String passKey = AuthManager.getInstance().getUser().getUserUid();
                getMessageData(passKey, passKey);
            }
        });
    }

    private void getMessageData(String passKey, String userId) {
        // Created on the first request and reused for each refresh afterwards.
        if (messagePresentImp == null) {
            messagePresentImp = new MessagePresentImp(this, this);
        }
        messagePresentImp.getMessageList(passKey, userId);
    }

    @OnClick({R.id.iv_action_1})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_action_1:
                finish();
                break;
        }
    }

    public static void launch(Context context, int type) {
        Intent intent = new Intent(context, MessageListActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }


    @Override
    public void messageList(List<ArrayList<MessageBody>> list) {
        progressBar.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);
        // Each result replaces the groups shown; an empty one shows the no-message label.
        messages.clear();
        messages.addAll(list);
        tv_no_message.setVisibility(list.size() >= 1 ? View.GONE : View.VISIBLE);
        // A first empty result shows the label and builds no adapter. A later non-empty one builds
        // it. After that, even an empty result notifies, so old rows disappear.
        if (list.size() >= 1 || messageListAdapter != null) {
            // The adapter is built once, over messages, with the first groups; later calls notify it.
            if (messageListAdapter == null) {
                messageListAdapter = new MessageListAdapter(recyclerView, this, messages, type);
                recyclerView.setAdapter(messageListAdapter);
            } else {
                messageListAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void errorMsg(String msg) {
        swipeRefreshLayout.setRefreshing(false);
        progressBar.setVisibility(View.GONE);
        // errorMsg also shows the no-message label; error just stops the spinners.
        tv_no_message.setVisibility(View.VISIBLE);
    }

    @Override
    public void getUserMessage(List<UserMessageResponse> list) {

    }

    @Override
    public void setRead(SimleJPrimitiveResponse jsonObject) {

    }

    @Override
    public void error() {
        // Unlike errorMsg, this leaves the no-message label as it was.
        swipeRefreshLayout.setRefreshing(false);
        progressBar.setVisibility(View.GONE);
    }
}
