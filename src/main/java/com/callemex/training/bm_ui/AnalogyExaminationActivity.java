/*
 * Shows a pageable set of research questions and submits the answers. onCreate wires the back
 * button, installs a custom scroller into the pager, creates the adapter over two empty lists and
 * then requests the problems for the researchId extra. The shared callback onNetSuccess tells the
 * two requests apart by their type code. Code 1 fills one inflated page per returned TextModel.
 * Code 2 confirms a submission, sends a broadcast and closes the screen. Both requests first check
 * login and send the user to the login screen instead when nobody is logged in.
 */
package com.callemex.training.bm_ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.callemex.training.R;
import com.callemex.training.app.RTApplication;
import com.callemex.training.bm_ui.adapter.AnalogyPagerAdapter;
import com.callemex.training.bm_ui.bmbase.BaseActivity;
import com.callemex.training.bm_ui.model.RequestResult;
import com.callemex.training.bm_ui.model.TextModel;
import com.callemex.training.bm_ui.view.VoteSubmitViewPager;
import com.callemex.training.bm_ui.widget.FixedSpeedScroller;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

public class AnalogyExaminationActivity extends BaseActivity {

	TextView topBackText;
	VoteSubmitViewPager viewPager;
	AnalogyPagerAdapter adapter;
	/**
	 * Both lists start empty and are handed to the adapter before any data arrives; the load reply
	 * refills them.
	 */
	List<View> pageViews = new ArrayList<View>();
	List<TextModel> textModels = new ArrayList<TextModel>();
	/**
	 * Replaced in onCreate by the researchId intent extra, which is null when the extra is absent;
	 * both requests send it as research_id.
	 */
	String researchId = "";
	RelativeLayout topBarContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_practice_test);
		initTop();
		// Read before setupAdapter, because loadProblems sends this id.
		researchId = getIntent().getStringExtra("researchId");
		initViewPager();
		setupAdapter();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (RTApplication.getInstance().isLoggedIn()) {
			// Rechecked on every resume, so the bar color follows the current login state: the
			// user's enterprise color when logged in, a fixed default otherwise.
			topBarContainer.setBackgroundColor(RTApplication.getInstance()
					.getCurrentUser().getEnterpriseColorValue());
		} else {
			topBarContainer
					.setBackgroundColor(Color.parseColor("#EF5B4F"));
		}
	}

	@Override
	public void initTop() {
		topBarContainer = (RelativeLayout) findViewById(R.id.re_tp_bar_container);
		topBackText = (TextView) findViewById(R.id.top_back);
		topBackText.setText("答题");
		topBackText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AnalogyExaminationActivity.this.finish();
			}
		});
	}

	public void initViewPager() {
		viewPager = (VoteSubmitViewPager) findViewById(R.id.vote_submit_viewpager);
		fixScrollerSpeed();

	}

	private void setupAdapter() {
		adapter = new AnalogyPagerAdapter(this, pageViews, textModels);
		viewPager.setAdapter(adapter);
		// Passing false lets the parent view intercept touch events again.
		viewPager.getParent().requestDisallowInterceptTouchEvent(false);
		// Runs after setAdapter, so the loaded pages go into the adapter that is already attached
		// to the pager.
		loadProblems();
	}

	// Replaces the ViewPager's private scroller through reflection
	private void fixScrollerSpeed() {
		// If the field is missing or can't be set, the exceptions are ignored and the pager keeps
		// its default scroller.
		try {
			Field mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			FixedSpeedScroller scroller = new FixedSpeedScroller(
					viewPager.getContext());
			mScroller.set(viewPager, scroller);
		} catch (NoSuchFieldException e) {

		} catch (IllegalArgumentException e) {

		} catch (IllegalAccessException e) {

		}
	}

	public void setCurrentPage(int position) {
		viewPager.setCurrentItem(position);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Delegates to submitResearch; the JSON text is sent unchanged as the jsonStr parameter.
	 */
	public void submitAnswers(String jsonStr) {
		submitResearch(jsonStr);
	}

	private void loadProblems() {
		if (!RTApplication.getInstance().isLoggedIn()) {
			jumpLogin();
		} else {
			AjaxParams params = new AjaxParams();
			params.put("research_id", researchId);
			httpPost("MobiResearchAction/getResearchProblems", params,
					1, true);
		}
	}

	private void submitResearch(String jsonStr) {

		if (!RTApplication.getInstance().isLoggedIn()) {
			jumpLogin();
		} else {
			AjaxParams params = new AjaxParams();
			params.put("research_id", researchId);
			params.put("user_id", RTApplication.getInstance().getCurrentUser()
					.getUserId());
			params.put("jsonStr", jsonStr);
			// Type 2 sends the reply to the submission branch of onNetSuccess, while loadProblems
			// uses type 1 for the loading branch.
			httpPost("MobiResearchAction/submitResearch", params,
					2, true);
		}
	}

	@Override
	public void onNetSuccess(RequestResult objectResult, int type) {
		super.onNetSuccess(objectResult, type);
		switch (type) {
		case 1:
			// Rep code 999999 is treated as an error: its message is shown and the pages stay as
			// they are.
			if ("999999".equals(objectResult.getRepCode())) {
				showToast(objectResult.getRepMsg(), Toast.LENGTH_SHORT);
			} else {

				// Null and the texts [null], [] and null all mean there are no problems, so the
				// current pages are kept.
				if (objectResult.getData() != null
						&& !"[null]".equals(objectResult.getData())
						&& !"[]".equals(objectResult.getData())
						&& !"null".equals(objectResult.getData())) {
					List<TextModel> list = new ArrayList<TextModel>(
							com.alibaba.fastjson.JSON.parseArray(
									objectResult.getData(), TextModel.class));
					if (list != null && list.size() > 0) {
						textModels = list;
						pageViews.clear();
						// One page view per question: with 5 models the pager gets 5 inflated item
						// layouts, in the same order.
						for (int i = 0; i < textModels.size(); i++) {
							View item = getLayoutInflater().inflate(
									R.layout.vote_submit_viewpager_item, null);
							pageViews.add(item);
						}
						adapter.updateData(pageViews, list);
					}
				}
			}
			break;
		case 2:
			if ("999999".equals(objectResult.getRepCode())) {
				showToast(objectResult.getRepMsg(), Toast.LENGTH_SHORT);
			} else {
				// On success the message is shown with duration 100 passed straight to showToast,
				// a broadcast with the action below goes out, and the screen closes.
				showToast(objectResult.getRepMsg(), 100);
				Intent brocastIntent = new Intent();
				brocastIntent.setAction("android.intent.aciton.mydati");
				sendBroadcast(brocastIntent);
				finish();
			}
			break;
		}
	}

}
