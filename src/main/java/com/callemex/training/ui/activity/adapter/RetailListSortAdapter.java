/*
 * Renders the course-list category filters, where each row shows a category title followed by its
 * labels as tappable text views, with arrow icons to expand or collapse long label sets. Per-row
 * state lives in two six-slot arrays indexed by row position: expanded says whether the row is
 * open and fourForms says how many labels to draw. The arrow handlers change that state and call
 * notifyDataSetChanged so that getView rebuilds the row. Tapping a label stores its index on the
 * category entity, highlights it and passes the choice to the owning activity.
 */
package com.callemex.training.ui.activity.adapter;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callemex.training.R;
import com.callemex.training.entity.RetailList_SortEntity;
import com.callemex.training.entity.RetailList_Sort_SubEntity;
import com.callemex.training.ui.activity.RetailListActivity;
import com.callemex.training.ui.customview.SortTitleLinearLayout;
import com.callemex.training.ui.customview.view.EduSohoIconView;
import com.callemex.training.util.Logger;

import java.util.List;

/**
 * 课程列表-分类标签，数据管理
 */
public class RetailListSortAdapter extends BaseAdapter {
	private static final String TAG = RetailListSortAdapter.class
			.getSimpleName();
	private RetailListActivity activity = null;
	/** 分类标签数据 */
	private List<RetailList_SortEntity> sortEntries = null;

	private LayoutInflater inflater;

	/** 被选中条目的索引 */
	private int selectedPosition = 0;

	/** 各分类是否展开 */
	private boolean[] expanded = new boolean[] { false, false, false, false,
			false, false };

	/** 是否可用 */
	private boolean enabled = true;

	/** 各分类显示的标签数，默认显示四个 */
	private int[] fourForms = new int[] { 4, 4, 4, 4, 4, 4 };

	/**
	 * 构造函数
	 * 
	 * @param activity
	 *            课程列表页面
	 * @param sortEntries
	 *            数据
	 */
	public RetailListSortAdapter(RetailListActivity activity,
			List<RetailList_SortEntity> sortEntries) {
		this.activity = activity;  //传递activity用来处理课程分类标签的点击事件 
		this.sortEntries = sortEntries;// 课程分类标签
		inflater = LayoutInflater.from(this.activity);
	}

	/** 获取记录条目 */
	@Override
	public int getCount() {
		return sortEntries.size();
	}

	/** 获取对象 */
	@Override
	public Object getItem(int position) {
		return sortEntries.get(position);
	}

	/** 获取在记录中的索引 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/** 获取条目视图 */
	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		// A fresh row is inflated on every call instead of reusing convertView, since each row's
		// label set is built from scratch.
		View view = inflater.inflate(R.layout.item_retaillist_sortlabel,
				null);
		final TextView textView = (TextView) view
				.findViewById(R.id.tx_sorttitle);
		final SortTitleLinearLayout linearLayout = (SortTitleLinearLayout) view
				.findViewById(R.id.liner_sort_parent);
		RelativeLayout contentView = (RelativeLayout) view.findViewById(R.id.rl_sort_content);

		// 收起图标
		final EduSohoIconView eduSohoIcon = (EduSohoIconView) view
				.findViewById(R.id.edu_arrowdown);

		// 展开图标
		final EduSohoIconView eduSohoIconOn = (EduSohoIconView) view
				.findViewById(R.id.edu_arrowup);

		int index = 0;// 标签的索引（唯一）

		RetailList_SortEntity sortItem = (RetailList_SortEntity) sortEntries.get(position);

		final String title = sortItem.getTitle();

		textView.setText(title);

		final List<RetailList_Sort_SubEntity> sortSubEntries = sortItem.getList();

		// 清理以免重复显示标签
		linearLayout.removeAllViews();

		// 讲师未展开时默认显示5个条目
		if (!expanded[position] && title.equals("讲师")) {
			fourForms[position] = 5;
		}

		// 不超过4个条目时全部显示
		if (sortSubEntries.size() <= 4) {
			fourForms[position] = sortSubEntries.size();
		} else {
			if (expanded[position]) {
				eduSohoIcon.setVisibility(View.VISIBLE);
				eduSohoIconOn.setVisibility(View.GONE);
			} else {
				eduSohoIcon.setVisibility(View.GONE);// 此时不显示收起图标，而显示展开图标
				eduSohoIconOn.setVisibility(View.VISIBLE);
			}
		}
		// 填充标签条目
		for (int i = 0; i < fourForms[position]; i++) {
			RetailList_Sort_SubEntity subSortEntity = sortSubEntries
					.get(i);
			final TextView labelView = new TextView(activity);
			labelView.setPadding(0, 5, 20, 0);

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

			layoutParams.gravity = Gravity.CENTER_VERTICAL;

			labelView.setText(subSortEntity.getTitle());
			// The tag holds the label's position within this row, which the click handler reads
			// back.
			labelView.setTag(index);

			linearLayout.addView(labelView, layoutParams);

			labelView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final int index = (Integer) labelView.getTag();
					Logger.log(TAG, "--click__" + index + "=====" + position);
					sortEntries.get(position).setSelectedSortLabelIndex(
							index);

					linearLayout.setSelectedIndex(index);
					// The selection is recorded on the entity, in the row and in the activity
					// before loadLectures(true) is called.
					activity.setSortIndex(position, index);// 赋值过程保存
					activity.loadLectures(true);
				}
			});
			index++;

			LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, 40);
			// Sets the label row to wrap its width, with a fixed height of 40 pixels.
			linearLayout.setLayoutParams(layoutParams2);
		}
		// 选中已保存的标签（默认第一个）
		linearLayout.setSelectedIndex(sortItem.getSelectedSortLabelIndex());

		// 收起条目
		eduSohoIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Collapsing resets the count to four and relies on notifyDataSetChanged to redraw
				// the row with fewer labels.
				fourForms[position] = 4;  //收缩条目
				eduSohoIcon.setVisibility(View.GONE);
				eduSohoIconOn.setVisibility(View.VISIBLE);

				expanded[position] = false;  //保存收缩的状态
				notifyDataSetChanged();  //更新列表
			}
		});

		// 展开条目
		eduSohoIconOn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				eduSohoIcon.setVisibility(View.VISIBLE);
				eduSohoIconOn.setVisibility(View.GONE);

				expanded[position] = true;  //保存展开的状态
				// Expanding draws every label in the category on the next bind.
				fourForms[position] = sortSubEntries.size();  //显示全部标签
				notifyDataSetChanged();   //刷新列表
			}
		});

		return view;
	}
}
