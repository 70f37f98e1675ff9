/*
 * Fills a grid of people, each cell showing a name, a picture loaded with Picasso and one
 * statistic line. viewMode chooses the picture field and the statistic: mode 1 uses the head image
 * plus either a click count or a score, depending on statType. Any other mode uses the head photo
 * plus a login count. updateData swaps the items together with both switches and redraws the grid.
 */
package com.callemex.training.bm_ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.callemex.training.R;
import com.callemex.training.bm_ui.model.FirstXuebaModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class FirstXuebaGridAdapter extends BaseAdapter {

	List<FirstXuebaModel> items = new ArrayList<FirstXuebaModel>();
	private Context context;
	/**
	 * Starts at 0, so until updateData sets it to 1, cells use the headphoto picture and the login
	 * count.
	 */
	int viewMode = 0;
	String statType = "";

	public FirstXuebaGridAdapter(Context context, List<FirstXuebaModel> items,
			String statType) {
		this.context = context;
		this.items = items;
		this.statType = statType;
	}

	public void updateData(List<FirstXuebaModel> items, int viewMode,
			String statType) {
		this.items = items;
		this.viewMode = viewMode;
		this.statType = statType;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the model, so callers get an Integer back.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.bm_main_grid_item, parent, false);
		}
		TextView item_grid_txtView = (TextView) ViewHolders.findView(convertView,
				R.id.tv_item);
		TextView item_grid_txtView2 = (TextView) ViewHolders.findView(convertView,
				R.id.tv_item2);
		ImageView item_grid_imageView = (ImageView) ViewHolders.findView(convertView,
				R.id.iv_item);
		// 设置员工的名字
		item_grid_txtView.setText(items.get(position).getRealname());
		if (1 == viewMode) {
			if (!TextUtils.isEmpty(items.get(position).getHeadimage())) {
				Picasso.with(context).load(items.get(position).getHeadimage())
						.placeholder(R.drawable.touxiang_default)
						.into(item_grid_imageView);
			} else {
				item_grid_imageView.setImageResource(R.drawable.touxiang_default);
			}
			// A statType of "1", or a null or empty statType, shows the monthly click amount; any
			// other value shows the score.
			if (!TextUtils.isEmpty(statType)) {
				if ("1".equals(statType)) {
					item_grid_txtView2.setText("月点击"
							+ items.get(position).getAmount() + "次");
				} else {
					item_grid_txtView2.setText("评分"
							+ items.get(position).getScore());
				}
			} else {
				item_grid_txtView2.setText("月点击"
						+ items.get(position).getAmount() + "次");
			}
		} else {
			item_grid_txtView2.setText("月登录"
					+ items.get(position).getAmount() + "次");
			// Picasso shows the default avatar while loading; without a URL the default is set
			// directly.
			if (!TextUtils.isEmpty(items.get(position).getHeadphoto())) {
				Picasso.with(context).load(items.get(position).getHeadphoto())
						.placeholder(R.drawable.touxiang_default)
						.into(item_grid_imageView);
			} else {
				item_grid_imageView.setImageResource(R.drawable.touxiang_default);
			}
		}

		return convertView;
	}

}
