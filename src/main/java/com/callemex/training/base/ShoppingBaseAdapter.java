/*
 * Gives list adapters helpers that open screens through a Context supplied by the caller. Both
 * shopping helpers refuse an empty goodId with a toast; otherwise they pass the shop id, good id
 * and both titles as extras, and the typed variant also adds coursetype.
 */
package com.callemex.training.base;

import android.content.Context;
import android.content.Intent;
import android.widget.BaseAdapter;

import com.callemex.training.bm_ui.util.StringUtils;
import com.callemex.training.bm_ui.util.ToastUtil;
import com.callemex.training.ui.activity.ShoppingContentActivity;

public abstract class ShoppingBaseAdapter extends BaseAdapter {

	public void openShoppingContent(String contentTitle, String title,
			String shopId, String goodId, Context ctx) {
		Intent i = new Intent(ctx, ShoppingContentActivity.class);
		if(StringUtils.isEmpty(goodId)){
			ToastUtil.show(ctx, "没有此商品ID,请联系管理员");
		}else{
			i.putExtra("shopId", shopId);
			i.putExtra("goodId", goodId);
			i.putExtra("contentTitle", contentTitle);
			i.putExtra("title", title);
			ctx.startActivity(i);
		}
		
	}
	
	public void openShoppingContentWithType(String contentTitle, String title,
			String shopId, String goodId, Context ctx, int type) {
		Intent i = new Intent(ctx, ShoppingContentActivity.class);
		if(StringUtils.isEmpty(goodId)){
			ToastUtil.show(ctx, "没有此商品ID,请联系管理员");
		}else{
			i.putExtra("shopId", shopId);
			i.putExtra("goodId", goodId);
			i.putExtra("contentTitle", contentTitle);
			i.putExtra("title", title);
			i.putExtra("coursetype", type);
			ctx.startActivity(i);
		}
		
	}
	
	public void openActivity(Context ctx, Class activityClass) {
		Intent i = new Intent(ctx, activityClass);
		ctx.startActivity(i);
	}
}
