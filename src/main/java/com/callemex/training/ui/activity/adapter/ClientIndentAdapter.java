/*
 * Binds a list of client orders to rows of an order list: each row is filled from one entity and
 * has a button that opens IndentDetActivity with that entity. getView inflates item_indent only
 * when no recycled view is passed in. It caches the row's child views in an IndentViewHolder
 * stored as the view's tag, so later binds read them back from the tag. Every bind writes every
 * field, either with a labelled value or a cleared or default state, so a recycled row does not
 * show the previous row's data.
 */
package com.callemex.training.ui.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.callemex.training.R;
import com.callemex.training.bm_ui.util.StringUtils;
import com.callemex.training.entity.ClientIndentEntity;
import com.callemex.training.ui.activity.IndentDetActivity;

import java.util.ArrayList;

public class ClientIndentAdapter extends BaseAdapter
{
    private Context context;
    private ArrayList<ClientIndentEntity> entities;

    /**
     * Takes a raw ArrayList whose elements must be ClientIndentEntity objects, because getView
     * reads them through that type. A null list is allowed for counting, since getCount then
     * reports 0.
     */
    public ClientIndentAdapter(Context context, ArrayList entities)
    {
        this.entities = entities;
        this.context = context;
    }

    @Override
    public int getCount()
    {
        return null == entities ? 0 : entities.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, there is no null guard here; with a null list getCount is 0, so the
        // list view has no positions to ask for.
        return entities.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    /**
     * Only swaps the reference and notifies no observers, so the rows change only when the caller
     * triggers a refresh such as notifyDataSetChanged.
     */
    public void setEntities(ArrayList entities)
    {
        this.entities = entities;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        IndentViewHolder holder = null;
        if (convertView == null)
        {
            holder = new IndentViewHolder();
            LayoutInflater varInflate = LayoutInflater.from(parent.getContext());
            // The layout is inflated without a parent, so the row is created without being
            // attached to the list.
            convertView = varInflate.inflate(R.layout.item_indent, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.payStatusIcon = (ImageView) convertView.findViewById(R.id.iv_is_pay);
            holder.detailButton = (Button) convertView.findViewById(R.id.but_det);
            holder.clientName = (TextView) convertView.findViewById(R.id.tv_clientName);
            holder.shoppingTime = (TextView) convertView.findViewById(R.id.tv_shoppingTime);
            holder.shoppingName = (TextView) convertView.findViewById(R.id.tv_shoppingName);
            holder.shoppingPrice = (TextView) convertView.findViewById(R.id.tv_shoppingPrice);
            holder.validity = (TextView) convertView.findViewById(R.id.tv_validity);
            holder.unitPrice = (TextView) convertView.findViewById(R.id.tv_unitprice);
            convertView.setTag(holder);
        }
        else
        {
            holder = (IndentViewHolder) convertView.getTag();
        }

        final ClientIndentEntity entity = entities.get(position);
        String icon = entity.getShoppingIconUrl();
        String payflag = entity.getShoppingState();

        // "1" picks the paid icon and any other non-empty value picks the unpaid one. An empty
        // flag shows the layout's unpaid icon.
        if (!StringUtils.isEmpty(payflag))
        {
            if(payflag.equals("1"))
                holder.payStatusIcon.setImageResource(R.drawable.icon_is_pay);
            else
                holder.payStatusIcon.setImageResource(R.drawable.icon_is_unpay);
        }
        else
            holder.payStatusIcon.setImageResource(R.drawable.icon_is_unpay);

        // An empty URL still goes through Glide with a null model, so the default avatar
        // placeholder replaces any image that a recycled row was showing.
        if(!StringUtils.isEmpty(icon))
            Glide.with(context).load(icon).into(holder.icon);
        else
            Glide.with(context).load((String) null).placeholder(R.drawable.touxiang_default).into(holder.icon);

        // A missing name shows a fixed fallback text after the label instead of leaving the field
        // blank as the other fields do.
        String clientName = entity.getClientName();
        if(!StringUtils.isEmpty(clientName))
            holder.clientName.setText("客户姓名:  "+clientName);
        else
            holder.clientName.setText("客户姓名:  艾玛,没找到");

        String shoppingTime = entity.getShoppingTime();
        // The remaining fields show text only when present, each with its own label prefix,
        // and are cleared otherwise.
        if(!StringUtils.isEmpty(shoppingTime))
            holder.shoppingTime.setText("下单时间:  "+shoppingTime);
        else
            holder.shoppingTime.setText("");
        String shoppingName = entity.getShoppingName();
        if(!StringUtils.isEmpty(shoppingName))
            holder.shoppingName.setText("商品名称:  "+shoppingName);
        else
            holder.shoppingName.setText("");
        String shoppingPrice = entity.getShoppingPrice();
        if(!StringUtils.isEmpty(shoppingPrice))
            holder.shoppingPrice.setText("价格:  ￥"+shoppingPrice);
        else
            holder.shoppingPrice.setText("");
        String validity = entity.getValidity();
        if(!StringUtils.isEmpty(validity))
            holder.validity.setText("到期时间:  "+validity);
        else
            holder.validity.setText("");
        String unitprice = entity.getUnitprice();
        if(!StringUtils.isEmpty(unitprice))
            holder.unitPrice.setText("合计 : ￥" + unitprice);
        else
            holder.unitPrice.setText("");
        // A new listener is set on every bind so that it captures this position's entity; on a
        // recycled row it replaces the listener that held the previous entity.
        holder.detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, IndentDetActivity.class);
                Bundle bundle = new Bundle();
                // putSerializable requires ClientIndentEntity to be Serializable; the detail
                // screen receives it under the key ent.
                bundle.putSerializable("ent",entity);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    static class IndentViewHolder
    {
        ImageView icon;                     //商品图片
        ImageView payStatusIcon;            //支付状态图片
        Button detailButton;                //查看详情
        TextView clientName;                //客户姓名
        TextView shoppingTime;              //下单时间
        TextView shoppingName;              //商品名字
        TextView shoppingPrice;             //商品价格
        TextView unitPrice;                 //合计总数
        TextView validity;                  //有效期时间
    }
}
