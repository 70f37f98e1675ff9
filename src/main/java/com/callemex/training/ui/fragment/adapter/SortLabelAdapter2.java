/*
 * Builds one row per sort category, each with a title and a run of clickable label views made from
 * the category's sub-entries. A label click stores the chosen index on the category entity,
 * highlights that label in the row, and reports the category position and label index to the
 * activity's selectCourse. Because the entity keeps the index, a row rebuilt later highlights the
 * same label.
 */
package com.callemex.training.ui.fragment.adapter;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callemex.training.R;
import com.callemex.training.entity.RetailList_SortEntity;
import com.callemex.training.entity.RetailList_Sort_SubEntity;
import com.callemex.training.ui.activity.MyLectureTestActivity;
import com.callemex.training.ui.customview.SortTitleLinearLayout;
import com.callemex.training.util.Logger;

import java.util.List;

public class SortLabelAdapter2 extends BaseAdapter {
	protected static final String tag = SortLabelAdapter2.class.getSimpleName();
	private LayoutInflater inflater;
	private MyLectureTestActivity activity = null;
	private List<RetailList_SortEntity> sortEntities = null;

	private int selectedIndex=0;

	public SortLabelAdapter2(MyLectureTestActivity activity,
			List<RetailList_SortEntity> sortEntities) {
		this.activity = activity;
		this.sortEntities = sortEntities;
		inflater = LayoutInflater.from(this.activity);
	}

	@Override
	public int getCount() {

		// Needs the non-null list given to the constructor.
		return sortEntities.size();
	}

	@Override
	public Object getItem(int position) {

		return sortEntities.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	/**
	 * Inflates a fresh row on every call, ignoring convertView, and rebuilds its labels from the
	 * entity; the entity is the only place the selection survives.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// 获取控件 ，填充数据
		convertView = inflater.inflate(R.layout.item_retaillist_sortlabel, null);
		TextView txtTitle = (TextView) convertView
				.findViewById(R.id.tx_sorttitle);
		final SortTitleLinearLayout sortlayout = (SortTitleLinearLayout) convertView
				.findViewById(R.id.liner_sort_parent);

		// 获取子节点
		RetailList_SortEntity sortEntity = sortEntities.get(position);
		txtTitle.setText(sortEntity.getTitle());
		// getList must not return null; an empty list gives a row with only its title.
		final List<RetailList_Sort_SubEntity> sublist = sortEntity.getList();

		// Empties the container before labels are appended, so it holds one label per sub-entry in
		// list order.
		sortlayout.removeAllViews();

		int index = 0;
		for (RetailList_Sort_SubEntity retailSort_SubEntity : sublist) {
			final TextView labelView = new TextView(activity);
			// setPadding takes raw pixels, so this spacing does not scale with screen density.
			labelView.setPadding(0, 5, 20, 0);
			LinearLayout.LayoutParams txt_params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			txt_params.gravity = Gravity.CENTER_VERTICAL;
			labelView.setText(retailSort_SubEntity.getTitle());

			Logger.debug(tag, labelView.getText().toString());
			// The tag keeps the label's index for the click handler, because the loop counter
			// keeps changing and the listener cannot capture it.
			labelView.setTag(index);
			sortlayout.addView(labelView, txt_params);
			labelView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int index = (Integer) labelView.getTag();
					Logger.debug(tag, "--click__" + index+"====="+position);
					// 设置数据
					sortEntities.get(position).setSelectedSortLabelIndex(index);

					// The highlight updates at once, without waiting for the list to rebuild the
					// row.
					sortlayout.setSelectedIndex(index);

					// Clicking the third label in the second row calls selectCourse(1, 2).
					activity.selectCourse(position, index);

				}
			});

			index++;
		}
		// A rebuilt row highlights the label index stored on its entity.
		sortlayout.setSelectedIndex(sortEntity.getSelectedSortLabelIndex());
		return convertView;
	}

}
