/*
 * Lists course-based tests, one row per MyTestingModel with the course name and an action label. A
 * single hasTest flag, set at construction or through updateTestings, decides the label for every
 * row at once. Rows are recycled through a holder kept in the view's tag.
 */
package com.callemex.training.bm_ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callemex.training.R;
import com.callemex.training.bm_ui.model.MyTestingModel;

import java.util.List;

/**
 * @explain 基于课包的测试
 */
public class MyTestingAdapter extends BaseAdapter{

	private Context context = null;
	private List<MyTestingModel> testings = null;
	/**
	 * Kept as a field but reassigned at the start of each getView, so it only holds the views of
	 * the row currently being bound.
	 */
	private MyTestingViewHolder holder;
	private LayoutInflater inflater;
	private boolean hasTest = false;
	
	public MyTestingAdapter(Context context, List<MyTestingModel> testings, boolean hasTest) {
		this.context = context;
		this.testings = testings;
		inflater = LayoutInflater.from(this.context);
		this.hasTest = hasTest;
	}
	
	/**
	 * Replaces both the list and the flag together before redrawing, so the labels always match
	 * the list they were passed with.
	 */
	public void updateTestings(List<MyTestingModel> testings, boolean hasTest) {
		this.testings = testings;
		this.hasTest = hasTest;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return testings.size();
	}

	@Override
	public Object getItem(int position) {
		return testings.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			holder = new MyTestingViewHolder();
			convertView = inflater.inflate(R.layout.bm_frag_my_testing_list_item, null);
			
			holder.nameView = (TextView)convertView.findViewById(R.id.tx_test_name);
			holder.detailView = (TextView)convertView.findViewById(R.id.tx_detail);
			
			convertView.setTag(holder);
		}else{
			holder = (MyTestingViewHolder)convertView.getTag();
		}
		
		MyTestingModel testing = testings.get(position);

		holder.nameView.setText(testing.getCoursename());
		// The label depends on the adapter-wide flag rather than on the item, so either every row
		// shows "去测试" or every row shows "报告".
		if (hasTest) {
			holder.detailView.setText("去测试");
		} else {
			holder.detailView.setText("报告");
		}
		return convertView;
	}
	
	static class MyTestingViewHolder{
		TextView nameView;
		TextView detailView;
	}
}
