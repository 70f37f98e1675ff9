/*
 * Backs a cart list in which each row shows a course, its price types, a checkbox and a count
 * stepper. getView binds each row and builds one text view per price type. It wires clicks that
 * write into the shared entities list and the selectedPosition field, then call the activity's
 * refreshPrices or send message 20001 to the handler. Since selectedPosition is a single int, at
 * most one row is checked at a time. The chosen type and the count live on each PriceListEntity.
 */
package com.callemex.training.bm_ui.adapter;

import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callemex.training.R;
import com.callemex.training.bm_ui.CorBuyChartListActivity;
import com.callemex.training.device.ResourceHelper;
import com.callemex.training.entity.PriceListEntity;
import com.callemex.training.ui.customview.ComboTypesLinearLayout;
import com.callemex.training.ui.customview.PriceListDialog;
import com.callemex.training.util.Logger;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CartAdapter extends BaseAdapter {
    private static final String TAG = CartAdapter.class.getSimpleName();
    private LayoutInflater inflater;
    /**
     * Receives the empty message 20001 whenever the count of the checked row changes.
     */
    Handler handler;
    private CorBuyChartListActivity activity;
    /**
     * -1 means no row is checked; getView compares it with each position to pick the checkbox
     * image.
     */
    private int selectedPosition = -1;
    private ColorStateList whiteColor;
    private ColorStateList grayColor;
    private List<PriceListEntity> entities;
    /**
     * Set at the start of every getView call and only meaningful during that call; click listeners
     * re-read entities.get(position) instead.
     */
    private PriceListEntity currentEntity;
    private CartHolder holder;

    /**
     * Leaves entities, inflater and activity unset, so getCount and getView need the
     * three-argument constructor.
     */
    public CartAdapter() {
        super();
    }

    public CartAdapter(CorBuyChartListActivity context, List<PriceListEntity> priceEntities, Handler handlerc) {
        super();
        entities = priceEntities;
        activity = context;
        inflater = LayoutInflater.from(activity);
        // Resolved once here and reused for every type view instead of being looked up per bind.
        whiteColor = ResourceHelper.getColorStateList(android.R.color.white);
        grayColor = ResourceHelper.getColorStateList(android.R.color.darker_gray);
        handler = handlerc;
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the PriceListEntity.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            holder = new CartHolder();
            convertView = inflater.inflate(R.layout.bm_buy_cart_item, null);
            holder.checkbox = (ImageView) convertView.findViewById(R.id.img_checkbox);
            holder.lectureName = (TextView) convertView.findViewById(R.id.tx_lecture_name);
            holder.preview = (ImageView) convertView.findViewById(R.id.img_lecture_preivew);
            holder.oldPrice = (TextView) convertView.findViewById(R.id.tx_old_price);
            holder.minusButton = (ImageView) convertView.findViewById(R.id.img_jian);
            holder.plusButton = (ImageView) convertView.findViewById(R.id.img_jia);
            holder.countView = (TextView) convertView.findViewById(R.id.tv_count);
            // Done only when a view is inflated, because the paint flag stays on the TextView when
            // the row is recycled.
            holder.oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            holder.nowPrice = (TextView) convertView.findViewById(R.id.tx_now_price);
            holder.detail = (TextView) convertView.findViewById(R.id.tx_detail);
            holder.typeContainer = (ComboTypesLinearLayout) convertView.findViewById(R.id.liner_type_container);
            convertView.setTag(holder);
        } else {
            holder = (CartHolder) convertView.getTag();
        }

        currentEntity = entities.get(position);
        if (position == selectedPosition) {
            holder.checkbox.setImageResource(R.drawable.checkbox_selected);
        } else {
            holder.checkbox.setImageResource(R.drawable.checkbox_normal);
        }

        // A recycled row still holds the type views of the position it showed before, so they are
        // cleared before rebuilding.
        holder.typeContainer.removeAllViews();
        holder.lectureName.setText(currentEntity.getTitle());
        Picasso.with(parent.getContext()).load(currentEntity.getImage()).into(holder.preview);
        // i is the type index, stored as each view's tag and compared with getSelectedTypeIndex to
        // highlight one type.
        int i = 0;
        for (final PriceListEntity.PriceListItemEntity typeItem : currentEntity.getTypeList()) {
            Logger.info(TAG, "====add====" + typeItem.getTypeString());
            final TextView typeView = new TextView(activity);
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = 10;
            params.rightMargin = 10;
            typeView.setText(typeItem.getTypeString());
            typeView.setTag(i);
            if (i == currentEntity.getSelectedTypeIndex()) {
                typeView.setTextColor(whiteColor);
                typeView.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.shape_combo_type_tx_bg_selected));
            } else {
                typeView.setTextColor(grayColor);
                typeView.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.shape_combo_type_tx_bg_normal));
            }
            // Prices come only from the selected type; if no index matches, both price views keep
            // their earlier text.
            if (currentEntity.getSelectedTypeIndex() == i) {

                holder.oldPrice.setText("￥ " + typeItem.getOldPrice());
                holder.nowPrice.setText("￥ " + typeItem.getPrice());
            }
            holder.typeContainer.addView(typeView, params);
            typeView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // For example, tapping the third type gives index 2, which is saved on the
                    // entity, highlighted in the container and passed as refreshPrices(position,
                    // 2).
                    int index = (Integer) typeView.getTag();
                    Logger.info(TAG, "--click__" + index + "=====" + position);
                    entities.get(position).setSelectedTypeIndex(index);
                    ((ComboTypesLinearLayout) typeView.getParent()).setSelectedIndex(index);
                    setSelectedPosition(position);
                    activity.refreshPrices(position,index);
                }
            });
            // Toggles this row. Unchecking passes (-1, 0) to refreshPrices, and checking passes
            // (this row, its selected type).
            holder.checkbox.setOnClickListener(new View.OnClickListener() {

                // The listener is replaced on each loop pass, so the one left captures the row's
                // last type view as typeView.
                @Override
                public void onClick(View v) {
                    if(selectedPosition==position){
                        typeView.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.shape_combo_type_tx_bg_normal));
                        setSelectedPosition(-1);
                        activity.refreshPrices(-1,0);
                    }else{
                        typeView.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.shape_combo_type_tx_bg_selected));
                        setSelectedPosition(position);
                        activity.refreshPrices(position,entities.get(position).getSelectedTypeIndex());
                    }

                }
            });
            i++;
        }
        holder.detail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showDetailDialog(position);
            }
        });
        // Concatenating with "" passes text, because setText(int) would treat the count as a
        // resource id.
        holder.countView.setText(""+entities.get(position).getCount());
        holder.minusButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The count never drops below 1; at 1 the tap does nothing.
                if(entities.get(position).getCount()!=1){
                    entities.get(position).setCount(entities.get(position).getCount() - 1);
                    notifyDataSetChanged();
                    if(selectedPosition==position){
                        Message m=new Message();
                        m.what=20001;
                        // sendEmptyMessage carries only the what code, so m serves only to hold
                        // 20001.
                        handler.sendEmptyMessage(m.what);
                    }
                }
            }
        });
        holder.plusButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // No upper limit; the count grows by one on each tap and the list is rebound to
                // show it.
                entities.get(position).setCount(entities.get(position).getCount() + 1);
                System.out.println(entities.get(position).getCount());
                notifyDataSetChanged();
                if(selectedPosition==position){
                    Message m=new Message();
                    m.what=20001;
                    handler.sendEmptyMessage(m.what);
                }
            }

        });
        return convertView;
    }

    /**
     * Only stores the value and does not call notifyDataSetChanged, so checkbox images change on
     * the next getView pass.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    /**
     * Opens a cancelable PriceListDialog for the entity at index i, passing the constant 1 through
     * unchanged.
     */
    void showDetailDialog(int i) {
        PriceListEntity entity = entities.get(i);
        PriceListDialog dialog = new PriceListDialog(activity, R.style.CustomDialog, entity, 1);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Cached in each inflated row's tag so findViewById runs once per view rather than once per
     * bind.
     */
    static class CartHolder {
        ImageView checkbox;
        TextView lectureName;
        ImageView preview;
        TextView oldPrice;
        TextView nowPrice;
        ComboTypesLinearLayout typeContainer;
        TextView detail;
        ImageView minusButton;
        ImageView plusButton;
        TextView countView;
    }

}
