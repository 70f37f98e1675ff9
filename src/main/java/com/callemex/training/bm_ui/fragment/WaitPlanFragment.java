/*
 * Shows a page of three lists (plans, classroom entries and enterprise entries), all filled from
 * one POST request that runs each time the fragment resumes or is pulled down. onResume and
 * onPullDownToRefresh call loadCompleteData. That method opens login for a logged-out user and
 * otherwise calls requestData with code 2. The success callback parses a RequestResult and passes
 * it to handleResult, which builds new adapters and sets the tip and more-link visibility.
 * classRoomZYList and classRoomQYList are written by handleResult and read by the item click
 * listeners by row position. The no-network, success and attached-failure paths each end the pull
 * view's refresh.
 */
package com.callemex.training.bm_ui.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.callemex.training.R;
import com.callemex.training.app.RTApplication;
import com.callemex.training.bm_ui.MyPlanWaitWanChengSpecMoreActivity;
import com.callemex.training.bm_ui.PlanWcListActivity;
import com.callemex.training.bm_ui.adapter.ClassRoomDetailAdapter;
import com.callemex.training.bm_ui.adapter.ClassRoomDetailAdapter2;
import com.callemex.training.bm_ui.adapter.PlanMsgAdapter;
import com.callemex.training.bm_ui.util.LoadingDialog;
import com.callemex.training.bm_ui.model.ClassRoomZYModel;
import com.callemex.training.bm_ui.model.PlanListModel;
import com.callemex.training.bm_ui.model.PlanMsgModel;
import com.callemex.training.bm_ui.model.PlanWaitFeiLeiModel;
import com.callemex.training.bm_ui.model.RequestResult;
import com.callemex.training.bm_ui.view.ListViewForScrollView;
import com.callemex.training.ui.activity.LoginActivity;
import com.callemex.training.util.NetworkUtil;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

@SuppressLint("ValidFragment")
public class WaitPlanFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2<ScrollView> {

	/**
	 * One client is shared by every request from this fragment, and requestData sets its timeout
	 * before each post.
	 */
	public FinalHttp http = new FinalHttp();

	public String tag = getClass().getSimpleName();
	protected LoadingDialog loadingDialog;
	/**
	 * Created on the first showToast call and then reused, so later messages replace the text of
	 * this one toast instead of stacking new ones.
	 */
	private Toast toast;

	private View rootView;
	/**
	 * This fragment is its refresh listener, and the refresh indicator stays up until a request
	 * path calls onRefreshComplete.
	 */
	PullToRefreshScrollView refreshScrollView;

	// 方案，课堂，企业
	private ListViewForScrollView planListView, ketangListView, qiyeListView;

	TextView tipsText, moreText;

	/**
	 * Replaced on each successful response; the click listeners index them by row position, so
	 * they must be the same lists the adapters were built from.
	 */
	List<ClassRoomZYModel> classRoomZYList;
	List<ClassRoomZYModel> classRoomQYList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.bm_view_yiguanbi, container,
				false);

		initViews();
		initData();
		initItemListeners();
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume, not only the first, by calling the refresh listener directly
		// instead of waiting for a pull gesture.
		onPullDownToRefresh(refreshScrollView);
	}

	private void initViews() {
		planListView = (ListViewForScrollView) rootView
				.findViewById(R.id.wait_plan_show);
		ketangListView = (ListViewForScrollView) rootView
				.findViewById(R.id.wait_ketang_show);
		qiyeListView = (ListViewForScrollView) rootView
				.findViewById(R.id.wait_qiye_show);
		tipsText = (TextView) rootView.findViewById(R.id.tv_top_tips);
		moreText = (TextView) rootView.findViewById(R.id.tv_tb_more);
		refreshScrollView = (PullToRefreshScrollView) rootView
				.findViewById(R.id.scrollView);
		refreshScrollView.setOnRefreshListener(this);

		moreText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						MyPlanWaitWanChengSpecMoreActivity.class);
				getActivity().startActivity(intent);
			}
		});
	}

	private void initData() {

	}

	private void initItemListeners() {
		// position matches an index in classRoomZYList because the adapter for this list was built
		// from that same list.
		ketangListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(),
						PlanWcListActivity.class);
				intent.putExtra("classroom_id", classRoomZYList.get(position)
						.getId());
				intent.putExtra("flag_msg", "check_zy");
				getActivity().startActivity(intent);
			}
		});

		qiyeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(),
						PlanWcListActivity.class);
				intent.putExtra("classroom_id", classRoomQYList.get(position)
						.getId());
				intent.putExtra("flag_msg", "check_qy");
				getActivity().startActivity(intent);
			}
		});

	}

	public void gotoLogin() {
		startActivity(new Intent(getActivity(), LoginActivity.class));
	}

	/**
	 * A logged-out user is sent to login and no request is made; otherwise the current user's
	 * organisation and user ids are posted.
	 */
	public void loadCompleteData() {

		if (!RTApplication.getInstance().isLoggedIn()) {
			gotoLogin();
		} else {
			AjaxParams params = new AjaxParams();
			params.put("org_id", RTApplication.getInstance().getCurrentUser()
					.getEnterpriseId());
			params.put("user_id", RTApplication.getInstance().getCurrentUser()
					.getUserId());
			params.put("pageRow", "");
			params.put("pageNo", "");

			requestData("MobiMyAction/getComplete", params, 2, true);
		}
	}

	/**
	 * On SDK versions below 14 a reused toast is cancelled before being shown again.
	 */
	public void showToast(String text, int duration) {
		if (toast != null) {
			if (Build.VERSION.SDK_INT < 14) {
				toast.cancel();
			}
		} else {
			toast = Toast.makeText(getActivity(), text, duration);
		}
		// Calling setText after show swaps the new message into a reused toast; on the first call
		// it sets the same text again.
		toast.show();
		toast.setText(text);
	}

	/**
	 * Dismissing first means two back-to-back calls leave one dialog showing, not two.
	 */
	public void showLoadingDialog(Context context, String text) {
		dismissLoadingDialog();
		loadingDialog = new LoadingDialog(context, R.style.Dialog_image, text);
		loadingDialog.show();
	}

	public void dismissLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * code is handed back unchanged to handleResult, onLoadingProgress and onRequestFailure so
	 * they can tell requests apart. With no network a toast is shown and the pull view is reset,
	 * and none of those callbacks run.
	 */
	public void requestData(final String url, final AjaxParams params,
			final int code, boolean loadingFlag) {
		if (params != null) {
			Log.i(url + "---->AjaxParams", "https://server.example:8445/EBM/mobi/" + url + "?"
					+ params.getParamString());
		}

		boolean isHaveNet = NetworkUtil.isNetworkConnected(this.getActivity());
		if (!isHaveNet) {
			showToast("当前网络不通，请检查网络", Toast.LENGTH_SHORT);
			refreshScrollView.onRefreshComplete();
		} else {
			if (loadingFlag) {
				showLoadingDialog(this.getActivity(), "");
			}
			http.configTimeout(30000);
			http.post("https://server.example:8445/EBM/mobi/" + url, params, new AjaxCallBack() {

				// The dialog is dismissed before parsing, so it closes even if the response cast
				// or parse throws.
				@Override
				public void onSuccess(Object arg0) {
					super.onSuccess(arg0);
					System.out.println(arg0);
					dismissLoadingDialog();
					RequestResult result = JSON
							.parseObject((String) arg0, RequestResult.class);

					// 数据处理
					handleResult(result, code);
				}

				@Override
				public void onLoading(long count, long current) {
					super.onLoading(count, current);
					onLoadingProgress(count, current, code);
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					dismissLoadingDialog();
					// A detached fragment has no activity for the toast, so the callback stops
					// here and onRequestFailure is not called.
					if (getActivity() == null) {
						return;
					}
					showToast("网络访问失败", Toast.LENGTH_SHORT);
					onRequestFailure(t, errorNo, strMsg, code);
				}
			});
		}
	}

	/**
	 * Only code 2 is handled; any other code does nothing. The refresh is ended before the result
	 * is checked, so both branches finish it.
	 */
	protected void handleResult(RequestResult result, int RequestCode) {
		switch (RequestCode) {
		case 2:
			refreshScrollView.onRefreshComplete();
			// A repCode of 999999 shows repMsg, and all three lists keep their previous contents.
			if ("999999".equals(result.getRepCode())) {
				showToast(result.getRepMsg(), Toast.LENGTH_SHORT);
			} else {
				// data is a JSON object whose classroom, enterprise and plan parts are themselves
				// JSON strings, and each is parsed separately below.
				PlanWaitFeiLeiModel feilei = JSON.parseObject(result.getData(),PlanWaitFeiLeiModel.class);
				classRoomZYList = JSON.parseArray(feilei.getClassRoomZY(),ClassRoomZYModel.class);
				classRoomQYList = JSON.parseArray(feilei.getClassRoomQY(),ClassRoomZYModel.class);

				// 课堂
				ClassRoomDetailAdapter2 classRoomKTAdapter = new ClassRoomDetailAdapter2(
						getActivity(), classRoomZYList);
				ketangListView.setAdapter(classRoomKTAdapter);

				// 企业
				ClassRoomDetailAdapter classRoomQYAdapter = new ClassRoomDetailAdapter(
						getActivity(), classRoomQYList);
				qiyeListView.setAdapter(classRoomQYAdapter);
				
				// 方案
				PlanListModel planListModel = JSON.parseObject(feilei.getPlanList(),PlanListModel.class);
				// With no plan part or an empty totalRow, the plan list and both texts keep their
				// previous state.
				if (planListModel != null) {
					String totalRow = planListModel.getTotalRow();
					if (!TextUtils.isEmpty(totalRow)) {
						// A non-numeric totalRow makes Integer.parseInt throw
						// NumberFormatException.
						int totalCount = Integer.parseInt(totalRow);						
						List<PlanMsgModel> data = JSON.parseArray(planListModel.getList(),PlanMsgModel.class);
						PlanMsgAdapter planMsgAdapter = new PlanMsgAdapter(
								getActivity(), data);
						planListView.setAdapter(planMsgAdapter);
						// A totalRow of 5 hides the tip and shows the more link. A totalRow of 0
						// shows the tip and hides the link. A totalRow of 2 hides both.
						if(totalCount>=4){
							// 大于等于4,显示查看更多
							tipsText.setVisibility(View.GONE);
							moreText.setVisibility(View.VISIBLE);
						}else{
							if(totalCount==0){
								tipsText.setVisibility(View.VISIBLE);
							}else{
								tipsText.setVisibility(View.GONE);
							}
							moreText.setVisibility(View.GONE);
						}
					}
				}				
			}
			break;
		}
	}

	protected void onLoadingProgress(long count, long current, int code) {
		Log.i(tag + "/callBackLoading", current + "/" + count);
	}

	protected void onRequestFailure(Throwable t, int errorNo, String strMsg,
			int requestCode) {
		Log.i(tag + "/callBackFailure", strMsg);
		// Failure calls refreshScrollView.onRefreshComplete() just as the code 2 success path does, so the pull
		// view is handled the same way on both outcomes.
		refreshScrollView.onRefreshComplete();
	}

	// 刷新时重新加载数据
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		loadCompleteData();
	}

	// 只结束刷新状态，不加载数据
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		refreshScrollView.onRefreshComplete();

	}
}
