/*
 * Shows a list of chat users, each row with an avatar loaded by Glide, a name and an add button
 * that hands the row's position to the hosting AddContactActivity. Rows reuse find_firend_item
 * views through a ContactViewHolder kept in the view's tag.
 */
package com.callemex.training.ui.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.easemob.chatuidemo.activity.AddContactActivity;
import com.easemob.chatuidemo.domain.HxUserEntity;
import com.callemex.training.R;

import java.util.List;

/**
 * 联系人适配器
 **/
public class ContactAdapter extends BaseAdapter {

    private Context context = null;
    private List<HxUserEntity> entities = null;
    private LayoutInflater inflater;
    /**
     * Holds only the holder of the most recent getView call; it is reassigned on every bind and
     * carries nothing between calls.
     */
    private ContactViewHolder holder;

    private static class ContactViewHolder {
        ImageView avatar;
        TextView name;
        Button indicator;
    }

    public  ContactAdapter(Context context, List<HxUserEntity> entities) {
        this.context = context;
        this.entities = entities;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        // The list must be non-null; there is no guard here.
        return entities.size();
    }

    @Override
    public Object getItem(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {

            holder = new ContactViewHolder();

            convertView = inflater.inflate(R.layout.find_firend_item, null);

            holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.indicator = (Button) convertView.findViewById(R.id.indicator);

            convertView.setTag(holder);
        } else {
            holder = (ContactViewHolder) convertView.getTag();
        }

        HxUserEntity entity = entities.get(position);
        Glide.with(parent.getContext()).load(entity.getHeadImage()).into(holder.avatar);
        holder.name.setText(entity.getName());
        // The click casts the constructor's context to AddContactActivity, so this adapter must be
        // built with that activity as its context or the click throws ClassCastException. The
        // activity receives the row index, not the entity, and the index is the final position
        // captured at bind time.
        holder.indicator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AddContactActivity) context).addContact(position);
            }
        });
        return convertView;
    }
}
