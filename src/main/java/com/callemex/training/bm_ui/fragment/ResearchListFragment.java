/*
 * Shows a paged demand list: a pull-down reloads page 1 and replaces the list, and a pull-up
 * appends the next page. Every request goes through postRequest with a code, 3 for list pages and
 * 5 for replies, and handleResult branches on that code. A parsed page is posted to loadHandler
 * with requestType as its what; loadHandler advances pageNo and replaces or appends surveyList.
 * The adapter reports reply submissions through actionHandler (what 122, obj holding id then
 * text), which submits the reply and rebuilds the adapter. A successful reply refreshes the list
 * after 500 ms.
 */
package com.callemex.training.bm_ui.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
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
import com.callemex.training.bm_ui.adapter.PeiXunSurveyAdapter2;
import com.callemex.training.bm_ui.model.PeiXunSurveyXq;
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

@SuppressLint("ValidFragment")
public class ResearchListFragment extends Fragment implements
		PullToRefreshBase.OnRefreshListener2<ListView> {
	private View contentView;
	PullToRefreshListView listView;
	PeiXunSurveyAdapter2 adapter;
	Context context;
	private Toast toast;
	protected LoadingDialog loadingDialog;
	List<PeiXunSurveyXq> surveyList = new ArrayList<PeiXunSurveyXq>();
	/**
	 * Message codes for loadHandler: -1 for the first load, 17 for refresh and 18 for load more;
	 * requestType holds the current one.
	 */
	final int refreshCode = 17;
	final int loadMoreCode = 18;
	int requestType = -1;
	/**
	 * The next page to request; it advances only when a page with items is delivered.
	 */
	int pageNo = 1;
	public FinalHttp http = new FinalHttp();
	public String tag = getClass().getSimpleName();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.bm_frag_pxsurvey_xq, container,
				false);
		context = getActivity();
		initList();
		return contentView;
	}

	private void initList() {
		requestType = -1;
		pageNo = 1;
		// The request starts before listView is assigned, which is why the logged-out and offline
		// paths check listView for null.
		loadSurveyList();
		listView = (PullToRefreshListView) contentView
				.findViewById(R.id.nListView);
		// Built on the empty surveyList at first; pages later arrive through updateData.
		adapter = new PeiXunSurveyAdapter2(context, surveyList, actionHandler);
		listView.setEmptyView(createEmptyView("暂无数据~~"));
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(this);
	}

	public View createEmptyView(String txt) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.bm_common_empty, null);
		TextView emptyTv = (TextView) view.findViewById(R.id.tv_empty_tips);
		// An empty argument keeps the layout's default tip text.
		if (!TextUtils.isEmpty(txt)) {
			emptyTv.setText(txt);
		}
		return view;
	}

	/**
	 * 提交回复内容
	 */
	private void submitReply(String id, String text) {
		if (!RTApplication.getInstance().isLoggedIn()) {
			goToLogin();
		} else {
			AjaxParams params = new AjaxParams();
			params.put("text", text);
			params.put("id", id);
			params.put("user_id", RTApplication.getInstance().getCurrentUser()
					.getUserId());
			// Request code 5 routes the response to the reply branch of handleResult, with a
			// loading dialog.
			postRequest("MobiResearchActionAction/back", params, 5, true);
		}
	}

	public void goToLogin() {
		Intent intent = new Intent(getActivity(), LoginActivity.class);
		startActivity(intent);
	}

	/**
	 * 加载需求列表
	 */
	private void loadSurveyList() {
		if (!RTApplication.getInstance().isLoggedIn()) {
			goToLogin();
			if (listView != null) {
				listView.onRefreshComplete();
			}
		} else {
			AjaxParams params = new AjaxParams();
			params.put("org_id", RTApplication.getInstance().getCurrentUser()
					.getEnterpriseId());
			params.put("pageNo", "" + pageNo);
			// Requests pages of 10 rows.
			params.put("pageRow", "10");
			postRequest("MobiResearchActionAction/getDemandList", params, 3,
					true);
		}
	}

	/**
	 * One Toast is reused. Below API 14 an existing toast is cancelled first; otherwise its text
	 * is simply replaced and it is shown again.
	 */
	public void showToast(String msg, int last) {
		if (toast != null) {
			if (Build.VERSION.SDK_INT >= 14) {

			} else {
				toast.cancel();
			}
		} else {
			toast = Toast.makeText(getActivity(), msg, last);
		}
		toast.show();
		toast.setText(msg);
	}

	/**
	 * 加载等待
	 */
	public void showLoading(Context context, String msg) {
		dismissLoading();
		loadingDialog = new LoadingDialog(context, R.style.Dialog_image, msg);
		loadingDialog.show();
	}

	public void dismissLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * 执行请求
	 */
	public void postRequest(String url, AjaxParams params, final int requestCode, boolean isShowToast) {
		if (null != params) {
			// Logs the full URL with its query string for the request.
			Log.i(url + "---->AjaxParams", "https://server.example:8445/EBM/mobi/"
					+ url + "?" + params.getParamString());
		}
		// When offline, no request is sent and no callback runs, so handleResult and
		// onRequestError are skipped.
		if (!NetworkUtil.isNetworkConnected(getActivity())) {
			showToast("当前网络不通，请检查网络", Toast.LENGTH_SHORT);
			if (listView != null) {
				listView.onRefreshComplete();
			}
			return;
		}
		if (isShowToast) {
			showLoading(getActivity(), "");
		}
		http.configTimeout(1000 * 30);
		http.post("https://server.example:8445/EBM/mobi/"
				+ url, params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				System.out.println(t);
				dismissLoading();
				RequestResult rqt = JSON.parseObject(t,
						RequestResult.class);
				handleResult(rqt, requestCode);
			}

			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
				onProgress(count, current, requestCode);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				dismissLoading();
				// A detached fragment has no activity, so the toast and onRequestError are
				// skipped.
				if (getActivity() == null) {
					return;
				}
				showToast("网络访问失败", Toast.LENGTH_SHORT);
				onRequestError(t, errorNo, strMsg, requestCode);
			}
		});
	}

	/**
	 * 进度回调方法，子类可覆盖
	 * 
	 * @param count
	 *            总进度
	 * @param current
	 *            当前进度
	 * @param requestCode
	 *            请求代码
	 */
	protected void onProgress(long count, long current, int requestCode) {

	}

	/**
	 * 结果解析方法，子类可覆盖
	 * 
	 * @param rqt
	 *            请求结果
	 * @param requestCode
	 *            请求代码
	 */
	protected void handleResult(RequestResult rqt, int requestCode) {
		switch (requestCode) {
		case 3:// 加载需求列表
			if ("999999".equals(rqt.getRepCode())) {
				showToast(rqt.getRepMsg(), Toast.LENGTH_SHORT);
				listView.onRefreshComplete();
			} else {
				// null, "[null]", "[]" and "null" all count as no data; the toast appears only on
				// page 1, so reaching the end during load-more is silent.
				if (rqt.getData() == null
						|| "[null]".equals(rqt.getData())
						|| "[]".equals(rqt.getData())
						|| "null".equals(rqt.getData())) {
					if (pageNo == 1) {
						showToast("暂无数据~~", Toast.LENGTH_SHORT);
					}
					listView.onRefreshComplete();
				} else {
					ResultDataModel model = JSON.parseObject(rqt.getData(),
							ResultDataModel.class);
					// The same no-data checks, applied to the nested list string.
					if (TextUtils.isEmpty(model.getList())
							|| model.getList() == null
							|| "[null]".equals(model.getList())
							|| "[]".equals(model.getList())
							|| "null".equals(model.getList())) {
						if (pageNo == 1) {
							showToast("暂无数据~~", Toast.LENGTH_SHORT);
						}
						listView.onRefreshComplete();
					} else {
						List<PeiXunSurveyXq> list = JSON.parseArray(
								model.getList(), PeiXunSurveyXq.class);
						Message msg = new Message();
						msg.obj = list;
						// Passing requestType as what tells loadHandler whether to replace or
						// append.
						msg.what = requestType;
						loadHandler.sendMessage(msg);
					}
				}
			}
			break;
		case 5:// 提交回复
			if ("999999".equals(rqt.getRepCode())) {
				showToast(rqt.getRepMsg(), Toast.LENGTH_SHORT);
			} else {
				showToast(rqt.getRepMsg(), Toast.LENGTH_SHORT);
				// Refreshes 500 ms after a successful reply.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						onPullDownToRefresh(listView);
					}
				}, 500);
			}
			break;
		}
	}

	/**
	 * 加载需求列表的handler
	 */
	Handler loadHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			List<PeiXunSurveyXq> list = (List<PeiXunSurveyXq>) msg.obj;
			// For example, the first load requests page 1 and sets pageNo to 2, so the next
			// pull-up requests page 2.
			pageNo++;
			switch (msg.what) {
			// The first load and a refresh both replace the list with the new page.
			case -1:
				surveyList = list;
				break;
			case refreshCode:
				surveyList = list;
				break;
			case loadMoreCode:
				// Load-more appends the page to the existing list.
				for (int i = 0; i < list.size(); i++) {
					surveyList.add(list.get(i));
				}
				break;
			}
			// The existing adapter is given the updated surveyList on each page.
			adapter.updateData(surveyList, actionHandler);
			listView.onRefreshComplete();
		}
	};

	/**
	 * 修改列表的handler
	 */
	@SuppressWarnings("unchecked")
	Handler actionHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// obj holds two strings: index 0 is the id and index 1 is the reply text.
			case 122:// 点击提交按钮执行回复请求
				List<String> list = (List<String>) msg.obj;
				if (list != null) {
					String id = list.get(0);
					String text = list.get(1);
					submitReply(id, text);
				}
				break;
			}
			// After any message the adapter is recreated from the current surveyList and set
			// again.
			adapter = null;
			adapter = new PeiXunSurveyAdapter2(context, surveyList,
					actionHandler);
			listView.setAdapter(adapter);
			listView.onRefreshComplete();
		}
	};

	/**
	 * 网络访问失败调用此方法
	 * 
	 * @param t
	 *            错误
	 * @param errorNo
	 *            代码
	 * @param strMsg
	 *            错误信息
	 * @param requestCode
	 *            请求代码
	 */
	protected void onRequestError(Throwable t, int errorNo, String strMsg,
			int requestCode) {
		// On failure the list is left unchanged and only the refresh indicator is stopped.
		listView.onRefreshComplete();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Resets to page 1 and empties the shown list before the reload; the reload replaces
		// surveyList when its page arrives.
		requestType = refreshCode;
		pageNo = 1;
		surveyList.clear();
		adapter.updateData(surveyList, actionHandler);
		loadSurveyList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// pageNo is not reset, because it already points past the last delivered page.
		requestType = loadMoreCode;
		loadSurveyList();
	}
}
