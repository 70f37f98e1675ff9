/*
 * Review form with a rating bar, a grid of selectable labels loaded from the server, and a text
 * box. onCreate posts the label request (flag 1); the response becomes messages and the grid's
 * adapter. Tapping a grid cell toggles that label's check flag, and updateSelectedLabels rebuilds
 * the comma-joined labels string. The submit button checks rating, labels and content in that
 * order, then posts the review (flag 2); the screen closes only when the response code is
 * "000000".
 */
package com.callemex.training.bm_ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.callemex.training.R;
import com.callemex.training.app.RTApplication;
import com.callemex.training.bm_ui.adapter.ShopChoiceAdapter;
import com.callemex.training.bm_ui.bmbase.BaseActivity;
import com.callemex.training.bm_ui.model.RequestResult;
import com.callemex.training.bm_ui.model.ShopChoiceMessage;
import com.callemex.training.bm_ui.util.ToastUtil;
import com.callemex.training.bm_ui.view.ContainsEmojiEditText;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

public class LuoDiReviewActivity extends BaseActivity implements
		OnClickListener
{
	TextView titleView;
	Button submitButton;
	ShopChoiceAdapter adapter;
	/**
	 * The checked labels in grid order, rebuilt from scratch on every toggle.
	 */
	List<ShopChoiceMessage> selectedMessages;
	RelativeLayout topBarContainer;

	private RatingBar ratingBar;
	private GridView tagGrid;
	private ContainsEmojiEditText contentInput;
	private String distributionId;
	private String userId;
	/**
	 * Starts empty, so updating the labels before the load finds nothing. The parsed response
	 * replaces this list, and the adapter is built on the same list object.
	 */
	private List<ShopChoiceMessage> messages = new ArrayList<ShopChoiceMessage>();
	/**
	 * Ids of the checked labels, each followed by a comma, e.g. "3,7,". An empty string means none
	 * are checked and blocks submission.
	 */
	String labels = "";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bm_activity_luodi_review);

		initViews();
		loadLabels();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if (RTApplication.getInstance().isLoggedIn())
		{
			topBarContainer.setBackgroundColor(RTApplication.getInstance()
					.getCurrentUser().getEnterpriseColorValue());
		}
		else
		{
			topBarContainer.setBackgroundColor(Color.parseColor("#EF5B4F"));
		}
	}

	private void initViews()
	{
		distributionId = getIntent().getStringExtra("distribution_id");
		userId = getIntent().getStringExtra("user_id");

		topBarContainer = (RelativeLayout) findViewById(R.id.re_tp_bar_container);
		ratingBar = (RatingBar) findViewById(R.id.ratingBar);
		contentInput = (ContainsEmojiEditText) findViewById(R.id.add_msg);
		tagGrid = (GridView) findViewById(R.id.show_biaoqian);

		titleView = (TextView) findViewById(R.id.top_back);
		titleView.setText("点评");
		titleView.setOnClickListener(this);
		submitButton = (Button) findViewById(R.id.btn_fpl);
		submitButton.setOnClickListener(this);

		// 点评gridView的监听器
		tagGrid.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				// The position indexes messages directly. The change goes to the adapter for
				// redrawing, and then labels is recomputed.
				ShopChoiceMessage model = messages.get(position);
				if (messages.get(position).isFlag_check())
				{
					model.setFlag_check(false);
				}
				else
				{
					model.setFlag_check(true);
				}
				adapter.updateModel(model);
				updateSelectedLabels();
			}
		});
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.top_back:
			LuoDiReviewActivity.this.finish();
			break;
		case R.id.btn_fpl:
			// A rating of zero prints as "0.0"; e.g. 2.5 prints "2.5" and passes. The first
			// failing check shows its toast and stops.
			if (("" + ratingBar.getRating()).equals("0.0"))
			{
				ToastUtil.show(LuoDiReviewActivity.this, "请选择满意度");
			}
			else if (TextUtils.isEmpty(labels))
			{
				ToastUtil.show(LuoDiReviewActivity.this, "请选择标签");
			}
			else if (TextUtils.isEmpty(contentInput.getText().toString()))
			{
				ToastUtil.show(LuoDiReviewActivity.this, "请输入点评内容");
			}
			else
			{
				submitReview();
			}
			break;
		default:
			break;
		}
	}

	// 获取点评标签
	private void loadLabels()
	{
		if (!RTApplication.getInstance().isLoggedIn())
		{
			jumpLogin();
		}
		else
		{
			AjaxParams params = new AjaxParams();
			params.put("user_id", userId);
			// Flag 1 routes the response to the label branch of onNetSuccess.
			httpPost("MobiTrainMonitorAction/getCommentLabel", params, 1, true);
		}
	}

	// 提交数据
	private void submitReview()
	{
		if (!RTApplication.getInstance().isLoggedIn())
		{
			jumpLogin();
		}
		else
		{
			AjaxParams params = new AjaxParams();
			params.put("distribution_id", distributionId);
			params.put("user_id", userId);
			// Sent as float text, e.g. "4.0".
			params.put("score", ratingBar.getRating() + "");
			params.put("labels", labels);
			params.put("content", contentInput.getText().toString());
			httpPost("MobiTrainMonitorAction/addStudyComment", params, 2, true);
		}
	}

	@Override
	public void onNetSuccess(RequestResult result, int methodFlag)
	{
		super.onNetSuccess(result, methodFlag);
		switch (methodFlag)
		{
		case 1:
			// A "999999" code only shows the server message. Data that is null, "null", "[]" or
			// "[null]" leaves the grid without items, so no label can be checked and submission
			// stops at the label check.
			if ("999999".equals(result.getRepCode()))
			{
				showToast(result.getRepMsg(), Toast.LENGTH_SHORT);
			}
			else if (result.getData() != null && !"[null]".equals(result.getData())
					&& !"[]".equals(result.getData())
					&& !"null".equals(result.getData()))
			{
				messages = com.alibaba.fastjson.JSON.parseArray(
						result.getData(), ShopChoiceMessage.class);
				// The adapter also gets a reference to the grid through setGridView before the
				// grid uses it.
				adapter = new ShopChoiceAdapter(LuoDiReviewActivity.this,
						messages);
				adapter.setGridView(tagGrid);
				tagGrid.setAdapter(adapter);
			}
			break;
		case 2:
			// Codes other than "999999" and "000000" are ignored and the form stays open.
			if ("999999".equals(result.getRepCode()))
			{
				showToast(result.getRepMsg(), Toast.LENGTH_SHORT);
			}
			else if ("000000".equals(result.getRepCode()))
			{
				showToast(result.getRepMsg(), Toast.LENGTH_SHORT);
				finish();
			}
			break;
		default:
			break;
		}
	}

	/*******
	 * 改变labels的数据
	 */
	public void updateSelectedLabels()
	{
		// Example: ids 3, 5 and 7 with 3 and 7 checked give labels "3,7,". The trailing comma is
		// kept in what is sent.
		selectedMessages = new ArrayList<ShopChoiceMessage>();
		labels = "";
		for (int i = 0; i < messages.size(); i++)
		{
			if (messages.get(i).isFlag_check())
			{
				labels = labels + messages.get(i).getId() + ",";
				selectedMessages.add(messages.get(i));
			}
		}
	}
}
