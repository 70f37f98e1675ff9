/*
 * Lists the answers to one survey question, ten per page, with pull-down refresh and pull-up
 * paging. Each request posts question_id, pageRow and pageNo. onNetSuccess parses the page and
 * sends it to messageHandler tagged with requestMode. The handler replaces or extends
 * questionList, advances pageNo and passes the list to AnswerAdapter. The pull callbacks and the
 * handler share requestMode and pageNo, so each callback sets them before it issues its request.
 */
package com.callemex.training.bm_ui;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.callemex.training.R;
import com.callemex.training.app.RTApplication;
import com.callemex.training.bm_ui.adapter.AnswerAdapter;
import com.callemex.training.bm_ui.bmbase.BaseActivity;
import com.callemex.training.bm_ui.model.PxWenDaListModel;
import com.callemex.training.bm_ui.model.RequestResult;
import com.callemex.training.bm_ui.model.ResultDataModel;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

public class ExameWenMsgActivity extends BaseActivity implements
		OnClickListener, OnRefreshListener2<ListView> {

	TextView topBackView, titleView;
	String questionText = "";
	String questionId = "";

	private PullToRefreshListView pullRefreshList;
	// 标题栏
	RelativeLayout titleBarContainer;

	AnswerAdapter questionAdapter;// 回答问题的数据

	/**
	 * Message tags for the two pull gestures; -1 marks the first load started from initViews.
	 */
	final int refreshWhat = 17;
	final int loadMoreWhat = 18;
	int requestMode = -1;
	/**
	 * Next page to request; only messageHandler advances it, after a non-empty page has arrived.
	 */
	int pageNo = 1;
	List<PxWenDaListModel> questionList = new ArrayList<PxWenDaListModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bm_activity_exame_wen);
		questionText = getIntent().getStringExtra("question");
		questionId = getIntent().getStringExtra("questionId");

		initViews();

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (RTApplication.getInstance().isLoggedIn()) {
			titleBarContainer.setBackgroundColor(RTApplication.getInstance()
					.getCurrentUser().getEnterpriseColorValue());
		} else {
			titleBarContainer.setBackgroundColor(Color.parseColor("#EF5B4F"));
		}
	}

	private void initViews() {

		titleBarContainer = (RelativeLayout) findViewById(R.id.re_tp_bar_container);
		pullRefreshList = (PullToRefreshListView) findViewById(R.id.show_listview);
		

		topBackView = (TextView) findViewById(R.id.top_back);
		topBackView.setText("问答详情");
		topBackView.setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(questionText);
		// Resets to the first-load state before the initial request.
		questionList.clear();
		requestMode = -1;
		pageNo = 1;
		requestQuestionList();

		questionAdapter = new AnswerAdapter(this, questionList);
		pullRefreshList.setAdapter(questionAdapter);

		// The list shows this view while the adapter has no rows.
		pullRefreshList.setEmptyView(createEmptyView("暂无数据~~"));

		pullRefreshList.setOnRefreshListener(this);

	}

	public View createEmptyView(String tips) {
		// Inflated with no parent; tips replaces the layout's default text only when it is
		// non-empty.
		View view = LayoutInflater.from(this).inflate(
				R.layout.bm_common_empty, null);
		TextView tipsView = (TextView) view.findViewById(R.id.tv_empty_tips);
		if (!TextUtils.isEmpty(tips)) {
			tipsView.setText(tips);
		}
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;

		default:
			break;
		}
	}

	private void requestQuestionList() {
		if (!RTApplication.getInstance().isLoggedIn()) {
			jumpLogin();
			return;
		}

		AjaxParams localAjaxParams = new AjaxParams();

		localAjaxParams.put("question_id", questionId);
		// Page size sent with every request.
		localAjaxParams.put("pageRow", "10");
		localAjaxParams.put("pageNo", "" + pageNo);

		httpPost("MobiResearchActionAction/getShortQuestionList",
				localAjaxParams, 1, true);

	}

	@Override
	public void onNetSuccess(RequestResult result, int what) {
		super.onNetSuccess(result, what);
		switch (what) {

		// Every exit path calls pullRefreshList.onRefreshComplete(), including code 999999 and empty data, as
		// onNetFailure and messageHandler also do.
		case 1:
			if ("999999".equals(result.getRepCode())) {
				showToast(result.getRepMsg(), 0);
				pullRefreshList.onRefreshComplete();
				return;
			}

			if (result.getData() == null || "[null]".equals(result.getData())
					|| "[]".equals(result.getData())
					|| "null".equals(result.getData())) {
				pullRefreshList.onRefreshComplete();
				return;
			}

			ResultDataModel resultDataModel = JSON.parseObject(
					result.getData(), ResultDataModel.class);
			// getList holds the raw JSON array text; its empty or null forms end the refresh
			// without touching pageNo, so a later pull-up asks for the same page again.
			if (TextUtils.isEmpty(resultDataModel.getList())
					|| resultDataModel.getList() == null
					|| "[null]".equals(resultDataModel.getList())
					|| "[]".equals(resultDataModel.getList())
					|| "null".equals(resultDataModel.getList())) {
				pullRefreshList.onRefreshComplete();
				return;
			}
			List<PxWenDaListModel> messageList = JSON.parseArray(
					resultDataModel.getList(), PxWenDaListModel.class);
			// Passed to messageHandler with the mode that is current when the response arrives.
			Message message = new Message();
			message.obj = messageList;
			message.what = requestMode;
			messageHandler.sendMessage(message);

			break;

		default:
			break;
		}
	}

	@Override
	protected void onNetFailure(Throwable arg0, int arg1, String arg2, int what) {
		super.onNetFailure(arg0, arg1, arg2, what);
		pullRefreshList.onRefreshComplete();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Refresh restarts from page 1 and clears the rows at once, before the new page arrives.
		requestMode = refreshWhat;
		pageNo = 1;
		questionList.clear();
		questionAdapter.setModels(questionList);
		requestQuestionList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// pageNo already points to the next page, so only the mode changes.
		requestMode = loadMoreWhat;
		requestQuestionList();
	}

	/**
	 * Built with the no-argument constructor while the activity is being constructed on the main
	 * thread, so it handles messages on that thread's looper.
	 */
	Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			List<PxWenDaListModel>list = (List<PxWenDaListModel>) msg.obj;
			// Example: the first load delivers page 1 and pageNo becomes 2; a pull-up requests
			// page 2, appends its rows, and pageNo becomes 3; a pull-down resets it to 1.
			pageNo +=1;
			switch (msg.what) {
			// The first load and a refresh both swap in the parsed page as the list; load-more
			// appends each row to the current list instead.
			case -1:
				questionList = list;
				break;
			case refreshWhat:
				questionList = list;
				break;
			case loadMoreWhat:
				for (int i = 0; i < list.size(); i++) {
					((List<PxWenDaListModel>) questionList).add(list.get(i));
				}
				break;

			default:
				break;
			}
			questionAdapter.setModels(questionList);
			pullRefreshList.onRefreshComplete();

		}
	};
}
