/*
 * Renders the answered questions of a survey as a read-only list, one row per
 * AnswerarrayAllDataModel. getView picks a layout from the item's type: types 1 and 2 share the
 * choice layout with up to six option views A to F, and type 3 uses a text-answer layout. For
 * choice items, the comma-separated answer string decides which option labels are highlighted, and
 * the answerarray entries with non-empty values decide which option views get text and are made
 * visible. updateItems swaps the list and triggers a redraw.
 */
package com.callemex.training.bm_ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callemex.training.R;
import com.callemex.training.bm_ui.model.AnswerarrayAllDataModel;
import com.callemex.training.bm_ui.model.AnswerarrayDataModel;

import java.util.ArrayList;
import java.util.List;

public class DiaoyanDetailAdapter extends BaseAdapter {

	private Context context;
	private List<AnswerarrayAllDataModel> items;

	public DiaoyanDetailAdapter(Context context,
			List<AnswerarrayAllDataModel> items) {
		this.context = context;
		this.items = items;
	}

	/**
	 * Replaces the backing list reference and then notifies the list, so getCount and getView are
	 * called again against the new data.
	 */
	public void updateItems(List<AnswerarrayAllDataModel> items) {
		this.items = items;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list is treated as empty; getItem and getView still index the list directly, so
		// they rely on getCount having reported rows.
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every call inflates a fresh layout into convertView, ignoring the view passed in, so no
		// state from a previously shown row can carry into this one.
		AnswerarrayAllDataModel answerarrayAllDataModel = items.get(position);
		if (answerarrayAllDataModel.getType() == 1) {
			// 单选题
			convertView = LayoutInflater.from(context).inflate(
					R.layout.bm_activity_my_diaoyan_detail_item_xuanze_item,
					null);
			// 标题
			TextView item_tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			// 选项A
			TextView tv_a = (TextView) convertView.findViewById(R.id.tv_a);
			// 选项B
			TextView tv_b = (TextView) convertView.findViewById(R.id.tv_b);
			// 选项C
			TextView tv_c = (TextView) convertView.findViewById(R.id.tv_c);
			// 选项D
			TextView tv_d = (TextView) convertView.findViewById(R.id.tv_d);
			// 选项E
			TextView tv_e = (TextView) convertView.findViewById(R.id.tv_e);
			// 选项F
			TextView tv_f = (TextView) convertView.findViewById(R.id.tv_f);

			// Titles are numbered from 1, so position 0 shows as "1.(单选)" followed by the question
			// title.
			item_tv_title.setText((position + 1) + ".(单选)"
					+ answerarrayAllDataModel.getTitle());
			// 我选的选项
			String answerString = answerarrayAllDataModel.getAnswer();
			// 我的选择
			List<String> list = new ArrayList<String>();

			// An answer such as "A,C" splits into ["A", "C"]; a null or empty answer leaves the
			// list empty and nothing is highlighted. Pieces are compared exactly, so spaces around
			// the commas would stop a letter from matching.
			if (!TextUtils.isEmpty(answerString)) {
				String[] answerArray = answerString.split(",");
				for (int i = 0; i < answerArray.length; i++) {
					list.add(answerArray[i]);
				}
			}
			// The else-if chain highlights a single option: with ["A", "C"] only A is coloured,
			// because the first letter found in A-to-F order wins.
			if (null != list && list.size() > 0) {
				if (list.contains("A")) {
					tv_a.setTextColor(Color.parseColor("#EF5B4F"));
				} else if (list.contains("B")) {
					tv_b.setTextColor(Color.parseColor("#EF5B4F"));
				} else if (list.contains("C")) {
					tv_c.setTextColor(Color.parseColor("#EF5B4F"));
				} else if (list.contains("D")) {
					tv_d.setTextColor(Color.parseColor("#EF5B4F"));
				} else if (list.contains("E")) {
					tv_e.setTextColor(Color.parseColor("#EF5B4F"));
				} else if (list.contains("F")) {
					tv_f.setTextColor(Color.parseColor("#EF5B4F"));
				}
			}

			List<AnswerarrayDataModel> list_answerarray_datas = answerarrayAllDataModel
					.getAnswerarray();
			List<AnswerarrayDataModel> list_isShow = new ArrayList<AnswerarrayDataModel>();
			// Copies only the options whose value is non-empty into a new list of fresh models,
			// carrying over choice and value; options with empty text keep the visibility the
			// layout declares.
			for (int i = 0; i < list_answerarray_datas.size(); i++) {
				if (!TextUtils
						.isEmpty(list_answerarray_datas.get(i).getValue())) {
					// 如果不为空，需要显示
					AnswerarrayDataModel answerarrayDataModel = new AnswerarrayDataModel();
					answerarrayDataModel.setChoice(list_answerarray_datas
							.get(i).getChoice());
					answerarrayDataModel.setValue(list_answerarray_datas.get(i)
							.getValue());
					list_isShow.add(answerarrayDataModel);
				}
			}
			if (list_isShow != null && list_isShow.size() > 0) {
				for (int i = 0; i < list_isShow.size(); i++) {
					// Each choice key from optiona to optionf maps to one view, which gets a
					// letter prefix such as "A." plus the value and is made visible; any other key
					// is skipped.
					if ("optiona".equals(list_isShow.get(i).getChoice())) {
						tv_a.setText("A." + list_isShow.get(i).getValue());
						tv_a.setVisibility(View.VISIBLE);
					} else if ("optionb".equals(list_isShow.get(i).getChoice())) {
						tv_b.setText("B." + list_isShow.get(i).getValue());
						tv_b.setVisibility(View.VISIBLE);
					} else if ("optionc".equals(list_isShow.get(i).getChoice())) {
						tv_c.setText("C." + list_isShow.get(i).getValue());
						tv_c.setVisibility(View.VISIBLE);
					} else if ("optiond".equals(list_isShow.get(i).getChoice())) {
						tv_d.setText("D." + list_isShow.get(i).getValue());
						tv_d.setVisibility(View.VISIBLE);
					} else if ("optione".equals(list_isShow.get(i).getChoice())) {
						tv_e.setText("E." + list_isShow.get(i).getValue());
						tv_e.setVisibility(View.VISIBLE);
					} else if ("optionf".equals(list_isShow.get(i).getChoice())) {
						tv_f.setText("F." + list_isShow.get(i).getValue());
						tv_f.setVisibility(View.VISIBLE);
					}
				}
			}

		} else if (answerarrayAllDataModel.getType() == 2) {
			// 多选题
			convertView = LayoutInflater.from(context).inflate(
					R.layout.bm_activity_my_diaoyan_detail_item_xuanze_item,
					null);
			// 标题
			TextView item_tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			// 选项A
			TextView tv_a = (TextView) convertView.findViewById(R.id.tv_a);
			// 选项B
			TextView tv_b = (TextView) convertView.findViewById(R.id.tv_b);
			// 选项C
			TextView tv_c = (TextView) convertView.findViewById(R.id.tv_c);
			// 选项D
			TextView tv_d = (TextView) convertView.findViewById(R.id.tv_d);
			// 选项E
			TextView tv_e = (TextView) convertView.findViewById(R.id.tv_e);
			// 选项F
			TextView tv_f = (TextView) convertView.findViewById(R.id.tv_f);

			// Multiple-choice rows build the title, the answer list and the option views the same
			// way as single-choice rows. They differ only in the "(多选)" label and in how letters
			// are highlighted.
			item_tv_title.setText((position + 1) + ".(多选)"
					+ answerarrayAllDataModel.getTitle());
			// 我选的选项
			String answerString = answerarrayAllDataModel.getAnswer();
			// 我的选择
			List<String> list = new ArrayList<String>();

			if (!TextUtils.isEmpty(answerString)) {
				String[] answerArray = answerString.split(",");
				for (int i = 0; i < answerArray.length; i++) {
					list.add(answerArray[i]);
				}
			}
			if (null != list && list.size() > 0) {
				// These are independent ifs, unlike the single-choice chain, so every selected
				// letter is coloured: "A,C" highlights both A and C.
				if (list.contains("A")) {
					tv_a.setTextColor(Color.parseColor("#EF5B4F"));
				}
				if (list.contains("B")) {
					tv_b.setTextColor(Color.parseColor("#EF5B4F"));
				}
				if (list.contains("C")) {
					tv_c.setTextColor(Color.parseColor("#EF5B4F"));
				}
				if (list.contains("D")) {
					tv_d.setTextColor(Color.parseColor("#EF5B4F"));
				}
				if (list.contains("E")) {
					tv_e.setTextColor(Color.parseColor("#EF5B4F"));
				}
				if (list.contains("F")) {
					tv_f.setTextColor(Color.parseColor("#EF5B4F"));
				}
			}

			List<AnswerarrayDataModel> list_answerarray_datas = answerarrayAllDataModel
					.getAnswerarray();
			List<AnswerarrayDataModel> list_isShow = new ArrayList<AnswerarrayDataModel>();
			for (int i = 0; i < list_answerarray_datas.size(); i++) {
				if (!TextUtils
						.isEmpty(list_answerarray_datas.get(i).getValue())) {
					// 如果不为空，需要显示
					AnswerarrayDataModel answerarrayDataModel = new AnswerarrayDataModel();
					answerarrayDataModel.setChoice(list_answerarray_datas
							.get(i).getChoice());
					answerarrayDataModel.setValue(list_answerarray_datas.get(i)
							.getValue());
					list_isShow.add(answerarrayDataModel);
				}
			}
			if (list_isShow != null && list_isShow.size() > 0) {
				for (int i = 0; i < list_isShow.size(); i++) {
					if ("optiona".equals(list_isShow.get(i).getChoice())) {
						tv_a.setText("A." + list_isShow.get(i).getValue());
						tv_a.setVisibility(View.VISIBLE);
					} else if ("optionb".equals(list_isShow.get(i).getChoice())) {
						tv_b.setText("B." + list_isShow.get(i).getValue());
						tv_b.setVisibility(View.VISIBLE);
					} else if ("optionc".equals(list_isShow.get(i).getChoice())) {
						tv_c.setText("C." + list_isShow.get(i).getValue());
						tv_c.setVisibility(View.VISIBLE);
					} else if ("optiond".equals(list_isShow.get(i).getChoice())) {
						tv_d.setText("D." + list_isShow.get(i).getValue());
						tv_d.setVisibility(View.VISIBLE);
					} else if ("optione".equals(list_isShow.get(i).getChoice())) {
						tv_e.setText("E." + list_isShow.get(i).getValue());
						tv_e.setVisibility(View.VISIBLE);
					} else if ("optionf".equals(list_isShow.get(i).getChoice())) {
						tv_f.setText("F." + list_isShow.get(i).getValue());
						tv_f.setVisibility(View.VISIBLE);
					}
				}
			}
		} else if (answerarrayAllDataModel.getType() == 3) {
			// 问答题
			convertView = LayoutInflater.from(context).inflate(
					R.layout.bm_activity_my_diaoyan_detail_item_wenda_item,
					null);
			// 标题
			TextView item_tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			// 答案
			TextView tv_a = (TextView) convertView.findViewById(R.id.tv_answer);
			// A text-answer row shows only the title and the raw answer prefixed with "答："; a null
			// answer is concatenated as the text "null".
			item_tv_title.setText((position + 1) + ".(问答)"
					+ answerarrayAllDataModel.getTitle());
			// 我的回答
			tv_a.setText("答：" + answerarrayAllDataModel.getAnswer());
		}

		// For a type other than 1, 2 or 3, no layout is inflated and the view passed in by the
		// list is returned as is.
		return convertView;
	}

}
