/*
 * Binds a list of successful-client records to list rows showing avatar, name, phone, order count
 * and amount. Rows are recycled through a holder kept in each view's tag, so child views are
 * looked up only when a row is first inflated.
 */
package com.callemex.training.ui.fragment.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.callemex.training.R;
import com.callemex.training.entity.ClientIndentBean;
import com.callemex.training.ui.customview.view.CircularImageView;

import java.util.List;

public class ClientAdapter extends BaseAdapter {

    private List<ClientIndentBean.SucceedClientsBean> clients;

    public ClientAdapter(List<ClientIndentBean.SucceedClientsBean> data) {
        clients = data;
    }

    @Override
    public int getCount() {
        int count;
        // A null list is shown as an empty list rather than failing.
        if (clients == null) {
            count = 0;
        } else {
            count = clients.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this assumes a non-null list and a position inside it.
        return clients.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ClientHolder holder;
        // Only a freshly inflated row looks up its child views; a recycled row reuses the holder
        // stored in its tag, which is why setTag must follow the lookups.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_my_clinet, null);
            holder = new ClientHolder();
            holder.avatar = (CircularImageView) convertView.findViewById(R.id.iv_icon);
            holder.name = ((TextView) convertView.findViewById(R.id.tv_name));
            holder.phone = (TextView) convertView.findViewById(R.id.tv_phone);
            holder.succeedNumber = ((TextView) convertView.findViewById(R.id.succeed_number));
            holder.succeedMoney = ((TextView) convertView.findViewById(R.id.succeed_money));
            convertView.setTag(holder);
        } else {
            holder = (ClientHolder) convertView.getTag();
        }
        ClientIndentBean.SucceedClientsBean Client = clients.get(position);
        Client = clients.get(position);
        if (clients != null) {
            String clientIcon = Client.getClientIcon();
            // Glide shows the placeholder drawable while the avatar loads.
            Glide.with(parent.getContext())
                    .load(clientIcon)
                    .placeholder(R.drawable.icon_my_tx_test)
                    .into(holder.avatar);

            // A missing name or phone shows only the label (for the phone, a not-filled note)
            // instead of the text "null"; a name of "Li" shows the label followed by "Li".
            holder.name.setText(Client.getClientName() == null ? "客户姓名" : "客户姓名:" + Client.getClientName());
            holder.phone.setText(Client.getPhoneNumber() == null ? "手机号码:未填写" : "手机号码:" + Client.getPhoneNumber());
            holder.succeedNumber.setText(Client.getIndentNumber());
            holder.succeedMoney.setText(Client.getSucceedMoney());
        }

        return convertView;
    }

    /**
     * Caches a row's child views so binding a recycled row needs no findViewById calls.
     */
    static class ClientHolder {
        CircularImageView avatar;
        TextView name;
        TextView phone;
        TextView succeedNumber;
        TextView succeedMoney;
    }
}
