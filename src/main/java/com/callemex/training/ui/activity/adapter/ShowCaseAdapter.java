/*
 * Lists the user's showcase items with a name, icon, price, success count and total money. Rows
 * reuse recycled views through a view holder kept in the tag, and each field is bound again from
 * the entry at that position.
 */
package com.callemex.training.ui.activity.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.callemex.training.R;
import com.callemex.training.entity.ClientBean;

import java.util.List;

public class ShowCaseAdapter extends BaseAdapter {
    private List<ClientBean.MyShowCasesBean> showCases;

    /**
     * Private, so the adapter can only be built with a list, which may still be null.
     */
    private ShowCaseAdapter() {

    }

    public ShowCaseAdapter(List<ClientBean.MyShowCasesBean> showCases) {
        this.showCases = showCases;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return showCases == null ? 0 : showCases.size();
    }

    @Override
    public Object getItem(int position) {
        return showCases.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ShowCaseViewHolder holder;

        if (convertView == null) {
            holder = new ShowCaseViewHolder();
            convertView = View.inflate(parent.getContext(),
                    R.layout.item_show_case, null);

            holder.titleView = (TextView) convertView
                    .findViewById(R.id.tv_title);
            holder.headIconView = (ImageView) convertView
                    .findViewById(R.id.iv_head_icon);
            holder.priceView = (TextView) convertView
                    .findViewById(R.id.tv_shopping_jiage);

            holder.successCountView = (TextView) convertView
                    .findViewById(R.id.tv_succeed_number);
            holder.moneyView = (TextView) convertView
                    .findViewById(R.id.tv_money_number);

            convertView.setTag(holder);
        } else {
            holder = (ShowCaseViewHolder) convertView.getTag();
        }

        ClientBean.MyShowCasesBean entity =  showCases.get(position);

        // A null entry leaves the row's views untouched, so a recycled view keeps whatever the
        // previous entry put there.
        if (entity!=null){
            // The name and price lines begin with a label and a colon, and the price also gets a ￥
            // sign; for example, a price of 30 reads "价格 : ￥ 30".
            holder.titleView.setText("商品名称" + " : " + entity.getShoppingName());
            // The mall icon shows while the item's icon loads.
            Glide.with(parent.getContext())
                    .load(entity.getShoppingIcon())
                    .placeholder(R.drawable.mall_one_icon)
                    .into(holder.headIconView);
            holder.priceView.setText("价格" + " : " + "￥ " + entity.getShoppingPrice());
            // The success count and total money are shown as the entity returns them, with no
            // added label.
            holder.successCountView.setText(entity.getSccceedNumber());
            holder.moneyView.setText(entity.getPriceAll());
        }
        return convertView;
    }

    static class ShowCaseViewHolder {
        TextView titleView;

        ImageView headIconView;

        TextView priceView;

        TextView successCountView;

        TextView moneyView;
    }
}
