/*
 * Lists course models as rows with a title, a cover image and a check-mark image chosen from each
 * model's checked flag. setCourses swaps the whole list and triggers a redraw, so a changed
 * isChecked flag shows up only after a redraw. getItem returns the position rather than the model,
 * so the model has to be looked up in the list itself.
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
import com.callemex.training.bm_ui.model.KeChengListModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class KeChengAdapter extends BaseAdapter{

	private Context context;
	private List<KeChengListModel> courses = new ArrayList<>();
	
	public KeChengAdapter(Context context, List<KeChengListModel> courses) {
		super();
		this.context = context;
		this.courses = courses;
	}
	
	public void setCourses(List<KeChengListModel> courses) {
		this.courses = courses;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return courses.size();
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
			// Inflating with the parent and attachToRoot false keeps the row layout's own layout
			// params without adding the view to the parent; the list adds it itself.
			view =  LayoutInflater.from(this.context).inflate(R.layout.bm_distribution_course_item, parent, false);
		}
		TextView show_title = ViewHolders.findView(view, R.id.show_title);
		ImageView show_sl = ViewHolders.findView(view, R.id.img_sl);
		ImageView show_icon = ViewHolders.findView(view, R.id.show_icon);
		
		KeChengListModel listModel = courses.get(position);
		// Prefixing "" turns a null course name into the text "null" instead of passing null to
		// setText.
		show_title.setText(""+listModel.getCoursename());
		if(!TextUtils.isEmpty(listModel.getCoverimg())){
			Picasso.with(context).load(listModel.getCoverimg()).placeholder(R.drawable.list_tu_default).into(show_icon);
		}else{
			// Cancelling first stops a pending load for an earlier course on this recycled view
			// from replacing the default cover.
			Picasso.with(context).cancelRequest(show_icon);
			show_icon.setImageResource(R.drawable.list_tu_default);
		}
		if(listModel.isChecked()){
			show_sl.setImageResource(R.drawable.checkbox_selected);
		}else{
			show_sl.setImageResource(R.drawable.checkbox_normal);
		}
		return view;
	}

	
}
