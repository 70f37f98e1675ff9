/*
 * Shows a list of enterprise entries as image-only rows, loading each entry's image with Picasso
 * into a reused item_enterprise_list view. The EnterpriseViewHolder kept as the view's tag saves
 * the findViewById lookup on recycled rows.
 */
package com.callemex.training.ui.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.callemex.training.R;
import com.callemex.training.entity.EnterpriseList_ItemEntity;
import com.squareup.picasso.Picasso;

import java.util.List;

public class EnterpriseAdapter extends BaseAdapter
{
    private Context context = null;
    private List<EnterpriseList_ItemEntity> entities = null;
    private LayoutInflater inflater;
    private EnterpriseViewHolder holder;

    static class EnterpriseViewHolder
    {
        ImageView image;
    }

    public  EnterpriseAdapter(Context context, List<EnterpriseList_ItemEntity> entities)
    {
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
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            holder = new EnterpriseViewHolder();

            convertView = inflater.inflate(R.layout.item_enterprise_list, null);
            holder.image = (ImageView) convertView.findViewById(R.id.img_gamevideo);
            convertView.setTag(holder);
        } else {
            holder = (EnterpriseViewHolder) convertView.getTag();
        }

        EnterpriseList_ItemEntity entity = entities.get(position);

        // A load is started on every bind, and Picasso's new request for the same ImageView
        // replaces one still pending from the row's previous position.
        Picasso.with(parent.getContext()).load(entity.getEnterpriseImage())
                .into(holder.image);

        return convertView;
    }
}
