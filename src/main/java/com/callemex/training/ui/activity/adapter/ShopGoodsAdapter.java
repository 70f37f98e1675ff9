/*
 * Binds shop goods to rows that show a title, an image, a buyer count and a price line, with the
 * number in each line highlighted in red, plus a buy button. Tapping buy sends a signed-out user
 * to the login screen and otherwise starts the payment-type screen with the good's price id. The
 * activity passed in launches both screens, and it must be a BaseActivity2 for the login path.
 */
package com.callemex.training.ui.activity.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.callemex.training.R;
import com.callemex.training.app.RTApplication;
import com.callemex.training.base.BaseActivity2;
import com.callemex.training.bm_ui.util.StringUtils;
import com.callemex.training.entity.ShopListBeans;
import com.callemex.training.ui.activity.ChoosePayTypeActivity;
import com.callemex.training.ui.activity.LoginActivity;

import java.util.List;

public class ShopGoodsAdapter extends BaseAdapter {
	private List<ShopListBeans.GoodListBean> goods = null;
	private final Activity activity;

	/**
	 * Accepts an untyped list and stores it as the goods list without checking its element type.
	 */
	public ShopGoodsAdapter(Activity activity, List goods) {
		super();
		this.activity = activity;
		this.goods = goods;
	}

	@Override
	public int getCount() {
		return goods ==null?0:goods.size();
	}

	@Override
	public Object getItem(int position) {
		return goods.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Returns the same list the adapter reads, so changes made through it show on the next
	 * refresh.
	 */
	public List<ShopListBeans.GoodListBean> getGoods() {
		return goods;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShopGoodsViewHolder holder;
		if (convertView == null) {
			holder = new ShopGoodsViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_main_one_type, null);

			holder.iconView = (ImageView) convertView
					.findViewById(R.id.iv_lec_icon);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.tv_lecturer_title);
			holder.buyCountView = (TextView) convertView
					.findViewById(R.id.tv_shoping_number);
			holder.priceView = (TextView) convertView
					.findViewById(R.id.tv_price);
			holder.buyButton = (TextView) convertView
					.findViewById(R.id.bt_textnumber);

			convertView.setTag(holder);
		} else {
			holder = (ShopGoodsViewHolder) convertView.getTag();
		}

		final ShopListBeans.GoodListBean entry = goods.get(position);
		String buyNum = entry.getBuyNum() + "";
		String price = entry.getPrice();
		String validity =  entry.getValidity();
		SpannableStringBuilder buy = new SpannableStringBuilder("已经有"+buyNum+"人购买");
		SpannableStringBuilder priceSp = new SpannableStringBuilder(validity+"￥"+price+"元");
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#DE392C"));
		// The red span starts after the three-character prefix 已经有 and covers the digits. For
		// example, 12 buyers give "已经有12人购买" with characters 3 to 5 coloured.
		buy.setSpan(colorSpan, 3, 3 + buyNum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The price span is applied only when both parts are non-empty, and it skips the validity
		// text and the ￥ sign. For example, validity "一年" and price "99" give "一年￥99元" with
		// characters 3 to 5 coloured.
		if (!StringUtils.isEmpty(validity) && !StringUtils.isEmpty(price)){
			priceSp.setSpan(colorSpan,validity.length() +  1,validity.length() + price.length() + 1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		holder.buyCountView.setText(buy);
		holder.priceView.setText(priceSp);
		holder.titleView.setText(entry.getTitle());
		Glide.with(parent.getContext())
				.load(entry.getGoodImage())
				.placeholder(R.drawable.ic_cor_sy_tu).into(holder.iconView);

		// The listener captures the entry bound in this call, so a recycled button acts on the
		// good it currently shows.
		holder.buyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (!RTApplication.getInstance()
						.isLoggedIn()) {
					((BaseActivity2) activity)
							.openActivity(LoginActivity.class);
				} else {

					Intent intent = new Intent(activity,
							ChoosePayTypeActivity.class);
					intent.putExtra("productId", entry.getPriceId());
					activity.startActivity(intent);


				}
			}
		});
		return convertView;
	}

	static class ShopGoodsViewHolder {
		TextView titleView; // 标题

		ImageView iconView; // 图片

		TextView buyCountView; // 购买人数

		TextView priceView; // 价格

		TextView buyButton; // 购买
	}

}
