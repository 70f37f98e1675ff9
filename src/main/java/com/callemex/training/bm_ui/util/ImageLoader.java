/*
 * Loads an image URL into an ImageView with Picasso, showing a default picture while it loads or
 * when there is no URL.
 */
package com.callemex.training.bm_ui.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.callemex.training.R;
import com.squareup.picasso.Picasso;

/**
 * 加载网络图片
 */
public class ImageLoader {

	/**
	 * @param type 0：用户头像默认图，其他：普通图片默认图
	 */
	public static void loadImage(Context context, String url, ImageView imageView, int type) {
		int idRes = type == 0 ? R.drawable.touxiang_default : R.drawable.list_tu_default;
		if (!TextUtils.isEmpty(url)) {
			Picasso.with(context).load(url).placeholder(idRes).into(imageView);
		} else {
			// Cancelling first stops an earlier load into the same view, such as from a reused
			// list row, from later replacing the default picture.
			Picasso.with(context).cancelRequest(imageView);
			imageView.setImageResource(idRes);
		}
	}
}
