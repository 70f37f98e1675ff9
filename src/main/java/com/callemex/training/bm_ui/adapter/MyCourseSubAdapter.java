/*
 * Binds sub-course rows with the ViewHolder pattern. When a row view is first inflated, its child
 * views are looked up once and stored in its tag, and recycled views fetch them back from that
 * tag. Each row shows the course name, the teacher and the cover image, and the time view is
 * hidden on every bind.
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
import com.callemex.training.bm_ui.model.MyCourserSubModel;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MyCourseSubAdapter extends BaseAdapter {

	private Context context = null;
	private List<MyCourserSubModel> courses = null;
	/**
	 * Overwritten on every getView call, so it refers only to the row currently being bound and
	 * carries no state between rows.
	 */
	private ViewHolder holder = null;
	private LayoutInflater inflater = null;
	private boolean showSelected = false;

	public MyCourseSubAdapter(Context context, List<MyCourserSubModel> courses) {
		this.context = context;
		this.courses = courses;
		// The inflater is created once from the context and reused for every new row.
		this.inflater = LayoutInflater.from(this.context);
	}

	public void setCourses(List<MyCourserSubModel> courses) {
		this.courses = courses;
		this.notifyDataSetChanged();
	}


	@Override
	public int getCount() {
		return courses.size();
	}

	@Override
	public Object getItem(int position) {
		// Unlike the other adapters here, returns the model itself. A position outside the list
		// throws IndexOutOfBoundsException.
		return this.courses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			// No parent is passed, so the layout_ attributes on the XML root are not applied from
			// a parent at inflation time.
			convertView = this.inflater.inflate(R.layout.bm_my_course_sub_item, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.tx_title);// 名称
			holder.teacherView = (TextView) convertView.findViewById(R.id.tx_teacher);// 讲师
			holder.timeView = (TextView) convertView.findViewById(R.id.tx_time);// 时长
			holder.videoImage = (ImageView) convertView.findViewById(R.id.img_video);// 封面
			
			// The tag ties the holder to this view, so the recycled path can skip findViewById.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final MyCourserSubModel item = this.courses.get(position);
		holder.titleView.setText(item.getCoursename());
		
		if(!TextUtils.isEmpty(item.getCoverimg())){			
			Picasso.with(context).load(item.getCoverimg()).placeholder(R.drawable.list_tu_default).into(holder.videoImage);
		}else{
			Picasso.with(context).cancelRequest(holder.videoImage);
			holder.videoImage.setImageResource(R.drawable.list_tu_default);
		}
		// Set to GONE on every bind, so the duration view never shows in this list, even on
		// recycled rows.
		holder.timeView.setVisibility(View.GONE);
		
		holder.teacherView.setText("讲师:"+item.getRealname());
		return convertView;
	}
	
	static class ViewHolder {
		TextView titleView;
		TextView teacherView;
		TextView timeView;
		ImageView videoImage;
	}
}
