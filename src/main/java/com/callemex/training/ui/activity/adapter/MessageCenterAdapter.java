/*
 * Lists notification messages by title in item_message_center rows, reusing each row's views
 * through a MessageViewHolder kept in the view's tag.
 */
package com.callemex.training.ui.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.callemex.training.R;
import com.callemex.training.entity.NotifyMessageEntity;

import java.util.List;

public class MessageCenterAdapter extends BaseAdapter
{
    private static final String TAG = MessageCenterAdapter.class.getSimpleName();
    private Context context;
    private LayoutInflater inflater;
    private MessageViewHolder holder;
    private List<NotifyMessageEntity> messages;
    private NotifyMessageEntity currentMessage;

    static class MessageViewHolder
    {
        TextView title;
        ImageView arrow;
    }

    /**
     * Leaves messages and inflater null; getCount and getView need the two-argument constructor.
     */
    public MessageCenterAdapter()
    {
    }

    public MessageCenterAdapter(Context context, List<NotifyMessageEntity> messages)
    {
        this.messages = messages;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount()
    {
        return messages.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Returns the position boxed as an Integer, not the message, so a caller of getItem gets
        // an index and must look up the message itself.
        return position;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            holder = new MessageViewHolder();

            convertView = inflater.inflate(R.layout.item_message_center, null);
            holder.arrow = (ImageView) convertView.findViewById(R.id.img_arrows);
            holder.title = (TextView) convertView.findViewById(R.id.tx_message);
            convertView.setTag(holder);
        }
        else
        {
            holder = (MessageViewHolder) convertView.getTag();
        }

        // Kept in a field but overwritten on every bind, so it holds only the message of the row
        // drawn last, not a selection.
        currentMessage = messages.get(position);
        holder.title.setText(currentMessage.getTitle());

        return convertView;
    }
}
