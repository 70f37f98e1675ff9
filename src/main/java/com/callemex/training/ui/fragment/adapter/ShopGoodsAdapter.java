/*
 * Binds a shop's goods to cards showing image, title, purchase count and price, and wires two
 * actions on each row. The buy button sends a logged-out user to the login screen and otherwise
 * opens the payment-type screen with the good's price id. Tapping the card opens the good's
 * content through openShoppingContent from ShoppingBaseAdapter, using the shop name and id given
 * at construction. Rows are recycled through a holder kept in each view's tag.
 */
package com.callemex.training.ui.fragment.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gc.materialdesign.views.Card;
import com.callemex.training.R;
import com.callemex.training.app.RTApplication;
import com.callemex.training.base.BaseActivity2;
import com.callemex.training.base.ShoppingBaseAdapter;
import com.callemex.training.bm_ui.util.StringUtils;
import com.callemex.training.bm_ui.util.ToastUtil;
import com.callemex.training.entity.shopHomeBean;
import com.callemex.training.ui.activity.ChoosePayTypeActivity;
import com.callemex.training.ui.activity.LoginActivity;

import java.util.List;

public class ShopGoodsAdapter extends ShoppingBaseAdapter {
	private final List<shopHomeBean.ShopListBean.GoodsListBean> goods;
	/**
	 * Must be a BaseActivity2 for the logged-out path, which casts it in order to call
	 * openActivity.
	 */
	private final android.app.Activity activity;
	private final String shopName;
	private final String shopId;

	public ShopGoodsAdapter(Activity activity, List<shopHomeBean.ShopListBean.GoodsListBean> goods, String shopName, String shopId) {
		this.activity = activity;
		this.goods = goods;
		this.shopName = shopName;
		this.shopId = shopId;
	}

	@Override
	public int getCount() {
		int count;
		// A null list is shown as empty; getItem and getView still need a non-null list.
		if (goods == null) {
			count = 0;
		} else {
			count = goods.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return goods.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ShopGoodsHolder holder;
		// Views are looked up only when a row is first inflated; recycled rows get the holder back
		// from their tag.
		if (convertView == null) {
			holder = new ShopGoodsHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_one_type, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_lec_icon);
			holder.title = (TextView) convertView.findViewById(R.id.tv_lecturer_title);
			holder.buyCount = (TextView) convertView.findViewById(R.id.tv_shoping_number);
			holder.price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.card = (Card) convertView.findViewById(R.id.card_content);
			holder.action = (TextView) convertView.findViewById(R.id.bt_textnumber);
			convertView.setTag(holder);
		} else {
			holder = (ShopGoodsHolder) convertView.getTag();
		}

		final shopHomeBean.ShopListBean.GoodsListBean good = goods.get(position);
		// Appending to an empty string turns the count into text so its length can bound the
		// highlight span.
		String buyNum = good.getBuyNum() + "";
		String pri = good.getPrice();
		String val = good.getValidity();
		SpannableStringBuilder spbulider = new SpannableStringBuilder(
				"已经有" + buyNum + "人购买");
		SpannableStringBuilder spPrice = new SpannableStringBuilder(
				val + "￥" + pri + "元");
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#DE392C"));
		// The purchase text starts with a three-character prefix, so 3 to length + 3 covers
		// exactly the count: a count of 42 is colored over [3, 5).
		spbulider.setSpan(colorSpan, 3, buyNum.length() + 3,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The price span is set only when both validity and price are non-empty; otherwise the
		// price text is shown with no highlight.
		if (!StringUtils.isEmpty(val) && !StringUtils.isEmpty(pri)) {
			// The span skips the validity text and the one-character currency sign and covers only
			// the price: a validity of length 4 and a price of "99" give [5, 7).
			spPrice.setSpan(colorSpan, val.length() + 1, val.length()
					+ pri.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		holder.buyCount.setText(spbulider);
		holder.price.setText(spPrice);
		holder.title.setText(good.getTitle());
		Glide.with(parent.getContext()).load
				(good.getGoodImage()).placeholder(R.drawable.ic_cor_sy_tu).into(holder.icon);

		// Listeners are replaced on every bind, so each click acts on the good now bound to that
		// row.
		holder.action.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The login state is read when the button is clicked, not when the row is bound.
				if (!RTApplication.getInstance().isLoggedIn()) {
					((BaseActivity2) activity).openActivity(LoginActivity.class);
				} else {
					Intent intent = new Intent(activity, ChoosePayTypeActivity.class);
					// The price id is sent as a string under the productId key.
					intent.putExtra("productId", "" + good.getPriceId());
					activity.startActivity(intent);
				}
			}
		});

		holder.card.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (good != null) {
					// The good id is turned into a string before being passed along with the
					// title, shop name and shop id.
					openShoppingContent(good.getTitle(), shopName, shopId, (good.getGoodId() + "")
							, activity);
				} else {
					ToastUtil.show(activity, "没有这堂课,请联系管理员");
				}

			}
		});

		return convertView;
	}


	static class ShopGoodsHolder {
		ImageView icon;
		TextView title;
		TextView buyCount;
		TextView price;
		TextView action;
		Card card;
	}
}
