/*
 * Lists training warning items with their content, creation time and at most one status marker.
 * Tapping a visible marker opens CorTiXingDzActivity with the item's id. A status of "1" shows the
 * reminded marker and "2" the liked marker; null, empty or any other value hides both. Rows are
 * recycled, so both markers' visibility and both click listeners are set again on every bind.
 */
package com.callemex.training.bm_ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callemex.training.R;
import com.callemex.training.bm_ui.CorTiXingDzActivity;
import com.callemex.training.bm_ui.model.PeiXunYuJingModel;

import java.util.ArrayList;
import java.util.List;

/*	
* @ClassName PeiXunWarningAdapter 
*/
public class PeiXunWarningAdapter extends BaseAdapter{
	private Context context;
	List<PeiXunYuJingModel> items = new ArrayList<PeiXunYuJingModel>();
	
	public PeiXunWarningAdapter(Context context, List<PeiXunYuJingModel> items) {
		super();
		this.context = context;
		this.items = items;
	}
	
	/**
	 * Replaces the list reference and redraws, so later changes to the old list are no longer
	 * shown.
	 */
	public void setItems(List<PeiXunYuJingModel> items) {
		this.items = items;
		this.notifyDataSetChanged();;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view==null) {
			view = LayoutInflater.from(this.context).inflate(R.layout.bm_activity_pxyj_item, parent, false);
		}
		TextView tv_tixing = ViewHolders.findView(view, R.id.tv_tixing);
		TextView tv_content = ViewHolders.findView(view, R.id.tv_text);
		TextView tv_time = ViewHolders.findView(view, R.id.tv_time);
		TextView tv_zan = ViewHolders.findView(view, R.id.tv_zan);
		
		tv_content.setText(items.get(position).getContent());
		tv_time.setText(items.get(position).getCreate_time());
		
		
		//状态   1已提醒 2已点赞
		String message = items.get(position).getStatus();
		// TextUtils.isEmpty is true for null as well as "", so a missing status hides both markers
		// without a separate null check.
		if (TextUtils.isEmpty(message)) {
			tv_tixing.setVisibility(View.GONE);
			tv_zan.setVisibility(View.GONE);
		}else {
			if ("1".equals(message)) {
				tv_tixing.setVisibility(View.VISIBLE);
				tv_zan.setVisibility(View.GONE);
			}else if("2".equals(message)) {
				tv_tixing.setVisibility(View.GONE);
				tv_zan.setVisibility(View.VISIBLE);
			}else {
				tv_tixing.setVisibility(View.GONE);
				tv_zan.setVisibility(View.GONE);
			}
		}
		
		// The id is captured on each bind, so a recycled row's listeners open the activity for the
		// item it currently shows.
		final String id  = items.get(position).getId();
		tv_tixing.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//点击图标，跳到点赞和提醒门店界面
				Intent intent1 = new Intent(context, CorTiXingDzActivity.class);
				intent1.putExtra("id", id);
				context.startActivity(intent1);
			}
		});
		
		// Both markers lead to the same screen with the same extra; they differ only in which one
		// is visible.
		tv_zan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//点击图标，跳到点赞和提醒门店界面
				Intent intent1 = new Intent(context, CorTiXingDzActivity.class);
				intent1.putExtra("id", id);
				context.startActivity(intent1);
			}
		});
		return view;
	}

}
