/*
 * Shows the default feedback conversation from the Umeng feedback agent and lets the user send
 * replies. Developer replies are pulled on start, after each send and on a swipe. syncReplies
 * starts the agent's sync, and refreshHandler redraws the reply list on the main thread when
 * replies change.
 */
package com.callemex.training.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.callemex.training.R;
import com.callemex.training.base.BaseActivity2;
import com.callemex.training.ui.activity.adapter.FeedbackReplyAdapter;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;

import java.util.List;

public class UmengFeedbackActivity extends BaseActivity2 {

    private SwipeRefreshLayout refreshLayout;
    private ListView replyList;
    private EditText contentInput;
    private Button sendButton;
    private FeedbackReplyAdapter replyAdapter;
    private Conversation conversation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_umengfeedback);
        initViews();
        setListeners();

        // Runs after initViews because replyList must already be found before the adapter is
        // attached.
        conversation = new FeedbackAgent(this).getDefaultConversation();
        replyAdapter = new FeedbackReplyAdapter(conversation);
        replyList.setAdapter(replyAdapter);
        syncReplies();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateTopBarColor();
    }

    private void setListeners() {
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = contentInput.getText().toString();
                // The input is cleared even when it is empty; only a non-empty string, which may
                // be only whitespace, becomes a reply.
                contentInput.getEditableText().clear();
                if (!TextUtils.isEmpty(content)) {
                    // Add the user's reply to the conversation, then sync it.
                    conversation.addUserReply(content);
                    refreshHandler.sendMessage(new Message());
                    syncReplies();
                }
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                syncReplies();
            }
        });
    }

    private void initViews() {
        replyList = (ListView) findViewById(R.id.fb_reply_list);
        sendButton = (Button) findViewById(R.id.fb_send_btn);
        contentInput = (EditText) findViewById(R.id.fb_send_content);
        initTopBar();
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.fb_reply_refresh);
    }

    private void syncReplies() {
        conversation.sync(new SyncListener() {
            @Override
            public void onSendUserReply(List<Reply> replyList) {

            }

            @Override
            public void onReceiveDevReply(List<Reply> replyList) {
                // A developer reply ends the swipe spinner and redraws the list through the
                // handler, which runs the update on the main thread.
                refreshLayout.setRefreshing(false);
                refreshHandler.sendMessage(new Message());
                if (replyList != null && replyList.size() < 1) {

                }
            }
        });
        // The list is also notified right after the sync starts, apart from whenever the listener
        // runs.
        replyAdapter.notifyDataSetChanged();
    }

    /**
     * Built on the main thread while the activity is constructed, so its messages run there and it
     * exists before onCreate calls syncReplies.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            replyAdapter.notifyDataSetChanged();
        }
    };

}
