/*
 * Shows a list of reward amounts, with one button per entry labelled with the value followed by 元.
 * The list is untyped, so each element is turned into text by string concatenation. A null list
 * reports zero rows.
 */
package com.callemex.training.ui.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.callemex.training.R;

import java.util.ArrayList;

public class RewardAmountAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList rewards;

    public RewardAmountAdapter(Context context, ArrayList rewards) {
        this.rewards = rewards;
        this.context = context;
    }


    @Override
    public int getCount() {
        return rewards == null ? 0 : rewards.size();
    }

    @Override
    public Object getItem(int position) {
        return rewards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        RewardAmountViewHolder holder;
        if (convertView == null) {
            holder = new RewardAmountViewHolder();
            // Inflated only when no recycled view is supplied; the button is then cached in the
            // holder stored as the tag.
            convertView = View.inflate(context, R.layout.item_new_reward,
                    null);
            holder.amountButton = (Button) convertView
                    .findViewById(R.id.bt_textnumber);
            convertView.setTag(holder);
        } else {
            holder = (RewardAmountViewHolder) convertView.getTag();
        }
        // For example, an element 5 gives "5元".
        holder.amountButton.setText(rewards.get(position) + "元");
        return convertView;
    }

    static class RewardAmountViewHolder {
        public Button amountButton;
    }
}
