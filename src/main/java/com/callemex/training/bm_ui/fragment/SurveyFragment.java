/*
 * Lists surveys for the user's organisation in a pull-to-refresh list, filtered by four tabs that
 * each set the status parameter. initViews highlights tabUnlimited and starts the first load. A
 * tab click or pull-down restarts at page 1 in refresh mode, and a pull-up asks for the next page.
 * loadSurveys posts through request, and handleResult parses the reply and passes the rows to
 * handler. handler advances pageNo, replaces or extends surveys, and pushes them with status into
 * the adapter. listView can still be null during the first load, so the early exit paths check it.
 */
package com.callemex.training.bm_ui.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.callemex.training.R;
import com.callemex.training.app.RTApplication;
import com.callemex.training.bm_ui.adapter.PeiXunSurveyAdapter;
import com.callemex.training.bm_ui.model.PeiXunSurveyDy;
import com.callemex.training.bm_ui.model.RequestResult;
import com.callemex.training.bm_ui.model.ResultDataModel;
import com.callemex.training.bm_ui.util.LoadingDialog;
import com.callemex.training.ui.activity.LoginActivity;
import com.callemex.training.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * ValidFragment is suppressed for the framework Fragment subclass. OnRefreshListener2 routes both
 * pull directions here, and OnClickListener handles the four tabs.
 */
@SuppressLint("ValidFragment")
public class SurveyFragment extends Fragment implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {

	PullToRefreshListView listView;
	PeiXunSurveyAdapter adapter;
	Context context;

	TextView tabUnlimited, tabNotStarted, tabInProgress, tabEnded;
	/**
	 * One bar sits under each tab, and only the selected tab's bar is visible.
	 */
	TextView tabUnlimitedBar, tabNotStartedBar, tabInProgressBar, tabEndedBar;

	protected LoadingDialog loadingDialog;
	private View rootView;
	private Toast toast;
	List<PeiXunSurveyDy> surveys = new ArrayList<PeiXunSurveyDy>();
	/**
	 * Sent as the status parameter. It is empty for tabUnlimited and "0", "1" or "2" for the other
	 * three tabs.
	 */
	String status = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.bm_frag_pxsurvey_dy, container,
				false);
		context = getActivity();
		initViews();
		return rootView;
	}

	private void initViews() {
		tabUnlimited = (TextView) rootView.findViewById(R.id.tv_buxian);
		tabNotStarted = (TextView) rootView.findViewById(R.id.tv_weikaishi);
		tabInProgress = (TextView) rootView.findViewById(R.id.tv_jinxingzhong);
		tabEnded = (TextView) rootView.findViewById(R.id.tv_yijieshu);

		tabUnlimitedBar = (TextView) rootView.findViewById(R.id.tv_bx);
		tabNotStartedBar = (TextView) rootView.findViewById(R.id.tv_wks);
		tabInProgressBar = (TextView) rootView.findViewById(R.id.tv_jxz);
		tabEndedBar = (TextView) rootView.findViewById(R.id.tv_yjs);

		tabUnlimited.setOnClickListener(this);
		tabNotStarted.setOnClickListener(this);
		tabInProgress.setOnClickListener(this);
		tabEnded.setOnClickListener(this);

		tabUnlimited.setTextColor(Color.parseColor("#EF5B4F"));
		tabUnlimitedBar.setVisibility(View.VISIBLE);

		// -1 marks the first load, which handler treats like a refresh.
		requestMode = -1;
		pageNo = 1;

		// loadSurveys runs before listView is assigned below, which is why its login and offline
		// paths check listView for null.
		loadSurveys();

		listView = (PullToRefreshListView) rootView
				.findViewById(R.id.mListView);
		adapter = new PeiXunSurveyAdapter(context, surveys, "");

		listView.setEmptyView(createEmptyView("暂无数据~~"));
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(this);

	}

	/**
	 * Puts all four tabs in the unselected colour with hidden bars. onClick calls it before
	 * highlighting the clicked tab.
	 */
	public void resetTabColors() {
		tabUnlimited.setTextColor(Color.parseColor("#333333"));
		tabNotStarted.setTextColor(Color.parseColor("#333333"));
		tabInProgress.setTextColor(Color.parseColor("#333333"));
		tabEnded.setTextColor(Color.parseColor("#333333"));

		tabUnlimitedBar.setVisibility(View.INVISIBLE);
		tabNotStartedBar.setVisibility(View.INVISIBLE);
		tabInProgressBar.setVisibility(View.INVISIBLE);
		tabEndedBar.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onClick(View v) {
		// Each tab click sets status and then takes the pull-down path, so the list restarts at
		// page 1 with the new filter.
		switch (v.getId()) {
		case R.id.tv_weikaishi:
			resetTabColors();
			tabNotStarted.setTextColor(Color.parseColor("#EF5B4F"));
			tabNotStartedBar.setVisibility(View.VISIBLE);
			status = "0";
			onPullDownToRefresh(listView);
			break;
		case R.id.tv_jinxingzhong:
			resetTabColors();
			tabInProgress.setTextColor(Color.parseColor("#EF5B4F"));
			tabInProgressBar.setVisibility(View.VISIBLE);
			status = "1";
			onPullDownToRefresh(listView);
			break;
		case R.id.tv_yijieshu:
			resetTabColors();
			tabEnded.setTextColor(Color.parseColor("#EF5B4F"));
			tabEndedBar.setVisibility(View.VISIBLE);
			status = "2";
			onPullDownToRefresh(listView);
			break;
		case R.id.tv_buxian:
			resetTabColors();
			tabUnlimited.setTextColor(Color.parseColor("#EF5B4F"));
			tabUnlimitedBar.setVisibility(View.VISIBLE);
			status = "";
			onPullDownToRefresh(listView);
			break;
		}
	}

	public View createEmptyView(String msg) {
		View emptyView = LayoutInflater.from(getActivity()).inflate(
				R.layout.bm_common_empty, null);
		TextView tipsTextView = (TextView) emptyView
				.findViewById(R.id.tv_empty_tips);
		if (!TextUtils.isEmpty(msg))
			tipsTextView.setText(msg);
		return emptyView;
	}

	public void goToLogin() {
		Intent intent = new Intent(getActivity(), LoginActivity.class);
		startActivity(intent);
	}

	/**
	 * Builds the request for the current status and pageNo with 10 rows per page. Without a login
	 * it opens LoginActivity and sends nothing.
	 */
	private void loadSurveys() {
		if (!RTApplication.getInstance().isLoggedIn()) {
			goToLogin();
			if (listView != null)
				listView.onRefreshComplete();
			return;
		}

		AjaxParams params = new AjaxParams();
		params.put("org_id", RTApplication.getInstance().getCurrentUser()
				.getEnterpriseId());
		params.put("status", status);
		params.put("pageNo", pageNo + "");
		params.put("pageRow", "10");
		request("MobiResearchActionAction/getResearchList", params, 2, true);
	}

	/**
	 * Reuses one Toast. Later calls keep the first duration and only replace the text, and below
	 * API 14 the old toast is cancelled first.
	 */
	public void showToast(String msg, int duration) {
		if (toast != null) {
			if (Build.VERSION.SDK_INT < 14) {
				toast.cancel();
			}
		} else {
			toast = Toast.makeText(getActivity(), msg, duration);
		}
		toast.show();
		toast.setText(msg);
	}

	/**
	 * Closes any previous loading dialog before replacing the field.
	 */
	public void showLoading(Context context, String message) {
		dismissLoading();
		loadingDialog = new LoadingDialog(context, R.style.Dialog_image,
				message);
		loadingDialog.show();
	}

	public void dismissLoading() {
		if (loadingDialog != null)
			loadingDialog.dismiss();
	}

	public FinalHttp http = new FinalHttp();
	public String tag = getClass().getSimpleName();
	final int REFRESH_MODE = 17, LOAD_MORE_MODE = 18;
	// -1: initial load, REFRESH_MODE: replace the list, LOAD_MORE_MODE: append
	int requestMode = -1;
	int pageNo = 1;

	public void request(final String url, AjaxParams params,
			final int resultCode, boolean showDialog) {
		if (params != null) {
			Log.i(url + "---->AjaxParams", "https://training-api.example:8445/EBM/mobi/" + url + "?"
					+ params.getParamString());
		}
		// When offline, a toast is shown and the pull view is reset, and no callback runs.
		if (!NetworkUtil.isNetworkConnected(getActivity())) {
			showToast("当前网络不通，请检查网络", Toast.LENGTH_SHORT);
			if (listView != null)
				listView.onRefreshComplete();
		} else {
			if (showDialog)
				showLoading(getActivity(), "");
			http.configTimeout(30000);
			http.post("https://training-api.example:8445/EBM/mobi/" + url, params, new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String txt) {
					super.onSuccess(txt);
					System.out.println(txt);
					dismissLoading();
					// The reply text is parsed directly into RequestResult and passed on.
					RequestResult retObj = JSON.parseObject(
							txt, RequestResult.class);
					handleResult(retObj, resultCode);
				}

				@Override
				public void onLoading(long count, long already) {
					super.onLoading(count, already);
					onLoadingProgress(count, already, resultCode);
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					dismissLoading();
					if (getActivity() == null) {
						return;
					}
					showToast("网络访问失败", Toast.LENGTH_SHORT);
					onRequestFailure(t, errorNo, strMsg, resultCode);
				}
			});
		}
	}

	protected void handleResult(RequestResult result, int resultCode) {
		switch (resultCode) {
		case 2:
			// A repCode equal to this sentinel carries a message to show instead of data.
			if ("999999".equals(result.getRepCode())) {
				showToast(result.getRepMsg(), Toast.LENGTH_SHORT);
				listView.onRefreshComplete();
			} else {
				if (result.getData() != null && !"[null]".equals(result.getData())
						&& !"[]".equals(result.getData())
						&& !"null".equals(result.getData())) {
					ResultDataModel bean = JSON
							.parseObject(result.getData(), ResultDataModel.class);
					if (!TextUtils.isEmpty(bean.getList()) && bean.getList() != null
							&& !"[null]".equals(bean.getList())
							&& !"[]".equals(bean.getList())
							&& !"null".equals(bean.getList())) {
						List<PeiXunSurveyDy> lists = JSON.parseArray(
								bean.getList(), PeiXunSurveyDy.class);
						Message mess = new Message();
						mess.obj = lists;
						mess.what = requestMode;
						handler.sendMessage(mess);
					} else {
						// The no-data toast appears only when the empty answer is for page 1. An
						// empty later page is silent and pageNo stays put, so another pull-up asks
						// for the same page.
						if (pageNo == 1) {
							showToast("暂无数据~~", Toast.LENGTH_SHORT);
						}
						listView.onRefreshComplete();
					}
				} else {
					if (pageNo == 1) {
						showToast("暂无数据~~", Toast.LENGTH_SHORT);
					}
					listView.onRefreshComplete();
				}
			}
			break;
		}
	}

	/**
	 * pageNo grows once per non-empty page. Example: the first load fetches page 1 and pageNo
	 * becomes 2; a pull-up then fetches page 2, appends its rows, and pageNo becomes 3.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			List<PeiXunSurveyDy> list = (List<PeiXunSurveyDy>) msg.obj;
			pageNo++;
			switch (msg.what) {

			case REFRESH_MODE:
				// Refresh and the first load take the reply list itself as surveys.
				surveys = list;

				break;
			case LOAD_MORE_MODE:
				for (int i = 0; i < list.size(); i++) {
					surveys.add(list.get(i));
				}
				break;
			case -1:
				surveys = list;
				break;
			}

			// The current adapter is updated with every reply so it carries the current status.
			// Pull-down still calls updateData on whichever adapter is current.
			adapter.updateData(surveys, status);
			listView.onRefreshComplete();
		};
	};

	/**
	 * Progress hook that does nothing here.
	 */
	protected void onLoadingProgress(final long count, final long already,
			final int resultCode) {
	}

	/**
	 * Failure hook that runs after the toast and resets the pull indicator.
	 */
	protected void onRequestFailure(Throwable t, int errorNo, String strMsg,
			int resultCode) {
		listView.onRefreshComplete();
	}

	// Pull down: reload from the first page
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// surveys is cleared and the adapter updated at once, so old rows vanish before the reply
		// arrives.
		surveys.clear();
		adapter.updateData(surveys, status);
		requestMode = REFRESH_MODE;
		pageNo = 1;
		loadSurveys();
	}

	// Pull up: load the next page
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// pageNo already names the next page, so only the mode changes before the request.
		requestMode = LOAD_MORE_MODE;
		loadSurveys();
	}

}
