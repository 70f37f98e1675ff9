package com.callemex.training.ui.activity.adapter;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;

import java.util.List;

/**
 * The replies of the feedback conversation, oldest first: the user's on the right, the developer's
 * on the left. It reads the conversation's list on every redraw, so new replies show after
 * notifyDataSetChanged.
 */
public class FeedbackReplyAdapter extends BaseAdapter {

    private Conversation conversation;

    public FeedbackReplyAdapter(Conversation conversation) {
        this.conversation = conversation;
    }

    private List<Reply> replies() {
        return conversation.getReplyList();
    }

    @Override
    public int getCount() {
        List<Reply> list = replies();
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return replies().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) convertView;
        if (textView == null) {
            // one text per row, so the row is built in code
            textView = new TextView(parent.getContext());
            int pad = (int) (10 * parent.getResources().getDisplayMetrics().density);
            textView.setPadding(pad, pad, pad, pad);
        }
        Reply reply = replies().get(position);
        if (Reply.TYPE_DEV_REPLY.equals(reply.type)) {
            textView.setGravity(Gravity.LEFT);
            textView.setText("客服：" + reply.content);
        } else {
            textView.setGravity(Gravity.RIGHT);
            textView.setText(reply.content);
        }
        return textView;
    }
}
