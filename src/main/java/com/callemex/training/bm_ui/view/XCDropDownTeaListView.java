/*
 * A horizontal bar holds the chosen name and an arrow, and tapping it opens a PopupWindow listing
 * the names of the items passed to setData. Choosing a row updates the text, closes the popup and
 * sends the broadcast. Until setData supplies items, a tap does nothing.
 */
package com.callemex.training.bm_ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.callemex.training.R;
import com.callemex.training.bm_ui.model.TrainTeaBuMenModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down of the report classes: shows the chosen class and, when tapped, a list of all. Picking
 * one sends the "pos_index" broadcast with result_msg (class id) and result_type (its mytype).
 */
public class XCDropDownTeaListView extends LinearLayout {

	private TextView selectedText;
	private PopupWindow popup;
	/**
	 * Starts empty, so a tap before setData finds no items and opens nothing.
	 */
	private List<TrainTeaBuMenModel> items = new ArrayList<TrainTeaBuMenModel>();

	public XCDropDownTeaListView(Context context) {
		super(context);
		init(context);
	}

	public XCDropDownTeaListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		selectedText = new TextView(context);
		selectedText.setText("选择课程");
		addView(selectedText, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		TextView arrow = new TextView(context);
		arrow.setText("▼");
		addView(arrow);
		setClickable(true);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showPopup();
			}
		});
	}

	/**
	 * Fills the list and shows its first entry, which is returned (an empty model when there is
	 * none).
	 */
	public TrainTeaBuMenModel setData(List<TrainTeaBuMenModel> list) {
		// A null list becomes empty; a non-null list is kept as given, not copied, so later
		// changes to it show up in the next popup.
		items = list == null ? new ArrayList<TrainTeaBuMenModel>() : list;
		if (items.isEmpty()) {
			selectedText.setText("");
			return new TrainTeaBuMenModel();
		}
		selectedText.setText(items.get(0).getName());
		return items.get(0);
	}

	private void showPopup() {
		if (items.isEmpty()) {
			return;
		}
		// The list is rebuilt on every tap from the current items, so row position equals item
		// index in onItemClick.
		List<String> names = new ArrayList<String>();
		for (TrainTeaBuMenModel item : items) {
			names.add(item.getName());
		}
		ListView listView = new ListView(getContext());
		listView.setId(R.id.listView);
		listView.setAdapter(new ArrayAdapter<String>(getContext(),
				android.R.layout.simple_list_item_1, names));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				select(items.get(position));
				popup.dismiss();
			}
		});
		// Matches the bar's width once it has been laid out, else wraps its content; the true flag
		// makes the popup focusable.
		popup = new PopupWindow(listView, getWidth() > 0 ? getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// The background drawable lets a touch outside dismiss the popup.
		popup.setBackgroundDrawable(new ColorDrawable(0xffffffff));
		popup.setOutsideTouchable(true);
		popup.showAsDropDown(this);
	}

	private void select(TrainTeaBuMenModel item) {
		selectedText.setText(item.getName());
		Intent intent = new Intent("pos_index");
		// setPackage keeps the broadcast inside this app.
		intent.setPackage(getContext().getPackageName());
		intent.putExtra("result_msg", item.getId());
		intent.putExtra("result_type", item.getMytype());
		getContext().sendBroadcast(intent);
	}
}
