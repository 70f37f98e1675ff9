/*
 * Shows a ranking list under three tabs, week, month and year, with week selected at start.
 * ToBaseFragment calls createView, initViews, initData and initListeners, and initListeners and
 * initData depend on the views that initViews finds. Choosing a tab changes only the tabs'
 * selected state and background colors; the list is filled once with fixed values and does not
 * change with the tab.
 */
package com.callemex.training.ui.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.callemex.training.R;
import com.callemex.training.base.ToBaseFragment;
import com.callemex.training.ui.fragment.adapter.RankingAdapter;

import java.util.ArrayList;

public class RankingFragment extends ToBaseFragment implements View.OnClickListener {

	private TextView yearView = null;
	private TextView monthView = null;
	private TextView weekView = null;

	private ListView rankingList = null;

	@Override
	protected View createView() {
		return View.inflate(getContext(), R.layout.fragment_ranking, null);
	}

	@Override
	protected void initListeners() {

		ArrayList<Integer> list = new ArrayList<Integer>();

		// Fills ten items: 10, 20 and so on up to 100.
		for (int i = 1; i <= 10; i++) {
			list.add(i * 10);
		}
		
		this.rankingList.setAdapter(new RankingAdapter(getContext(), list));
	}

	@Override
	protected void initViews() {

		yearView = (TextView) rootView.findViewById(R.id.tv_year);
		monthView = (TextView) rootView.findViewById(R.id.tv_month);
		weekView = (TextView) rootView.findViewById(R.id.tv_week);
		
		rankingList = (ListView) rootView.findViewById(R.id.lv_ranking);
	}

	@Override
	protected void initData() {

		yearView.setOnClickListener(this);
		monthView.setOnClickListener(this);
		weekView.setOnClickListener(this);

		// Week (tab 1) is the tab selected when the data is set up.
		selectTab(1);
	}

	@Override
	public void onClick(View v) {
		// Week maps to 1, month to 2 and year to 3; clicks from any other view id are ignored.
		switch (v.getId()) {
		case R.id.tv_week:
			this.selectTab(1);
			break;

		case R.id.tv_month:
			this.selectTab(2);
			break;

		case R.id.tv_year:
			this.selectTab(3);
			break;
		}
	}

	/**
	 * In each case exactly one tab is marked selected and given the red background, and the other
	 * two get actionbar_title; a value other than 1 to 3 leaves all three unchanged.
	 */
	private void selectTab(int i) {

		switch (i) {

		case 1:

			yearView.setSelected(false);
			monthView.setSelected(false);
			weekView.setSelected(true);

			weekView.setBackgroundResource(R.color.bm_text_light_red_color);

			monthView.setBackgroundResource(R.color.actionbar_title);
			yearView.setBackgroundResource(R.color.actionbar_title);
			break;

		case 2:

			yearView.setSelected(false);
			monthView.setSelected(true);
			weekView.setSelected(false);

			weekView.setBackgroundResource(R.color.actionbar_title);
			monthView.setBackgroundResource(R.color.bm_text_light_red_color);

			yearView.setBackgroundResource(R.color.actionbar_title);

			break;

		case 3:

			yearView.setSelected(true);
			monthView.setSelected(false);
			weekView.setSelected(false);

			weekView.setBackgroundResource(R.color.actionbar_title);
			monthView.setBackgroundResource(R.color.actionbar_title);

			yearView.setBackgroundResource(R.color.bm_text_light_red_color);
			break;
		}
	}
}
