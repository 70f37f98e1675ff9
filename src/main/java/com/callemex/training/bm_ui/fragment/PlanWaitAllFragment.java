/*
 * Fetches the plan overview from the server and fills two classroom lists and one plan list,
 * reloading on every resume and on pull-down. onResume and onPullDownToRefresh both reach
 * loadPlans, which sends the logged-in user's ids to requestData or opens the login screen
 * instead. The post callback parses the body into a RequestResult and hands it, with code 2, to
 * handleResult. handleResult assigns the classroom list fields, sets the adapters and chooses
 * whether the tips text or the more button is visible. Row clicks read the same list fields to
 * pick the classroom id they pass on.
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
import com.callemex.training.bm_ui.MyPlanWaitSpecMoreActivity;
import com.callemex.training.bm_ui.ZhongYanListActivity;
import com.callemex.training.bm_ui.adapter.ClassRoomPlanAdapter;
import com.callemex.training.bm_ui.adapter.ClassRoomPlanAdapter2;
import com.callemex.training.bm_ui.adapter.PlanMsgAdapter2;
import com.callemex.training.bm_ui.model.ClassRoomZYModel;
import com.callemex.training.bm_ui.model.PlanListModel;
import com.callemex.training.bm_ui.model.PlanMsgModel;
import com.callemex.training.bm_ui.model.PlanWaitFeiLeiModel;
import com.callemex.training.bm_ui.model.RequestResult;
import com.callemex.training.bm_ui.util.LoadingDialog;
import com.callemex.training.bm_ui.view.ListViewForScrollView;
import com.callemex.training.ui.activity.LoginActivity;
import com.callemex.training.util.NetworkUtil;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

@SuppressLint("ValidFragment")
public class PlanWaitAllFragment extends Fragment implements
		PullToRefreshBase.OnRefreshListener2<ScrollView> {

	private View contentView;
	private ListViewForScrollView planListView;
	
	private ListViewForScrollView classRoomZYListView;
	private ListViewForScrollView classRoomQYListView;
	
	TextView topTipsView,moreButton;

	protected LoadingDialog loadingDialog;
	private Toast toast;
	
	/**
	 * Both lists are null until the first successful reply. handleResult assigns each of them
	 * together with the adapter whose rows the click listeners index.
	 */
	private List<ClassRoomZYModel> classRoomZYList,classRoomQYList;

	public FinalHttp http = new FinalHttp();

	public String tagName = getClass().getSimpleName();
	
	PullToRefreshScrollView refreshScrollView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.bm_view_quanbu, container,
				false);
		initViews();
		// The list views that bindListeners uses are looked up in initViews, so initViews has to
		// run first.
		bindListeners();
		initEmpty();

		return contentView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume starts a full reload, and the view created in onCreateView is already in
		// place by then.
		this.onPullDownToRefresh(refreshScrollView);
	}

	private void initViews() {		
		this.planListView = (ListViewForScrollView) contentView
				.findViewById(R.id.wait_plan_show);
		this.classRoomZYListView = (ListViewForScrollView) contentView
				.findViewById(R.id.wait_ketang_show);
		this.classRoomQYListView=(ListViewForScrollView) contentView
				.findViewById(R.id.wait_qiye_show);
		this.topTipsView=(TextView)contentView.findViewById(R.id.tv_top_tips);
		this.moreButton=(TextView)contentView.findViewById(R.id.tv_tb_more);
		
		this.refreshScrollView = (PullToRefreshScrollView) contentView
				.findViewById(R.id.scrollView);
		this.refreshScrollView.setOnRefreshListener(this);
		
		
		moreButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {	
				Intent intent=new Intent(getActivity(),MyPlanWaitSpecMoreActivity.class);
				getActivity().startActivity(intent);
			}
		});
	}

	private void bindListeners() {
		
		this.classRoomZYListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent=new Intent(getActivity(),ZhongYanListActivity.class);
				// The row position arg2 indexes classRoomZYList because that list backs the
				// adapter. flag_msg tells ZhongYanListActivity which list the id belongs to.
				intent.putExtra("classroom_id", classRoomZYList.get(arg2).getId());
				intent.putExtra("flag_msg", "check_zy");
				getActivity().startActivity(intent);
			}
		});
		
		this.classRoomQYListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent=new Intent(getActivity(),ZhongYanListActivity.class);
				intent.putExtra("classroom_id", classRoomQYList.get(arg2).getId());
				intent.putExtra("flag_msg", "check_qy");
				getActivity().startActivity(intent);
			}		
		});
		
	}

	private void initEmpty() {

	}

	public void goToLogin() {
		Intent intent = new Intent(getActivity(), LoginActivity.class);
		startActivity(intent);
	}

	/**
	 * 当前用户的通用参数
	 */
	public void loadPlans() {
		if (RTApplication.getInstance().isLoggedIn() == false) {
			// When no user is logged in, only the login screen opens and no request is made.
			goToLogin();
		} else {
			AjaxParams params = new AjaxParams();
			params.put("org_id", RTApplication.getInstance().getCurrentUser()
					.getEnterpriseId());
			params.put("user_id", RTApplication.getInstance().getCurrentUser()
					.getUserId());
			// Four rows of page one are requested, and four is also the count at which
			// handleResult switches to showing moreButton.
			params.put("pageRow", "4");
			params.put("pageNo", "1");
			// The endpoint suffix is appended to the base address. Code 2 routes the reply to the
			// only case in handleResult, and true shows the loading dialog.
			this.requestData("MobiMyAction/getPlan", params, 2, true);
		}
	}
	
	

	public void showToast(String msg, int duration) {
		// The first call creates the Toast with msg. Later calls reuse it, cancelling it first
		// only below API 14, and then show it with its text set to msg.
		if (this.toast != null) {
			if (Build.VERSION.SDK_INT < 14) {
				toast.cancel();
			}
		} else {
			this.toast = Toast.makeText(getActivity(), msg, duration);
		}
		toast.show();
		toast.setText(msg);
	}

	/**
	 * Any earlier dialog is dismissed before a new one is built and kept for dismissLoadingDialog
	 * to close.
	 */
	public void showLoadingDialog(Context context, String msg) {
		dismissLoadingDialog();
		this.loadingDialog = new LoadingDialog(context, R.style.Dialog_image,
				msg);
		this.loadingDialog.show();
	}

	public void dismissLoadingDialog() {
		if (this.loadingDialog != null) {
			this.loadingDialog.dismiss();
		}
	}

	public void requestData(String suffix, AjaxParams params,
			final int requestCode, boolean showLoadingDialog) {
		if (null != params) {
			// The log shows the target address with the parameters as a query string, while the
			// parameters themselves travel in the POST body.
			Log.i(suffix + "---->AjaxParams", "https://server.example:8445/EBM/mobi/" + suffix + "?"
					+ params.getParamString());
		}
		// With no connection, a toast is shown and the indicator ends before any dialog opens, so
		// nothing is left waiting on a callback.
		if (NetworkUtil.isNetworkConnected(getActivity()) == false) {
			this.showToast("当前网络不通，请检查网络", 0);
			refreshScrollView.onRefreshComplete();
			return;
		}
		if (showLoadingDialog) {
			this.showLoadingDialog(getActivity(), "");
		}
		// 设置请求超时时间
		http.configTimeout(30 * 1000);
		http.post("https://server.example:8445/EBM/mobi/" + suffix, params, new AjaxCallBack() {

			@Override
			public void onSuccess(Object t) {
				// The Object body is cast to String. handleSuccess prints it, closes the dialog
				// and only then parses it.
				handleSuccess((String) t);
			}

			public void handleSuccess(String t) {
				super.onSuccess(t);
				System.out.println(t);
				dismissLoadingDialog();
				RequestResult result = JSON.parseObject(t, RequestResult.class);
				handleResult(result, requestCode);
			}

			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
				onLoadingProgress(count, current, requestCode);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				dismissLoadingDialog();
				// A detached fragment has no activity, so the toast and onRequestFailure are
				// skipped.
				if (getActivity() == null) {
					return;
				}
				showToast("网络访问失败", 0);
				onRequestFailure(t, errorNo, strMsg, requestCode);
			}
		});
	}

	protected void handleResult(RequestResult result, final int requestCode) {
		switch (requestCode) {
		case 2:
			// The indicator stops before the reply code is checked, so error replies and data
			// replies both end it.
			refreshScrollView.onRefreshComplete();
			// A reply code equal to this fixed string shows the server message and leaves every
			// list as it was.
			if ("999999".equals(result.getRepCode()) == true) {
				showToast(result.getRepMsg(), 0);
			} else {
				// data carries nested JSON strings for the two classroom arrays and the plan list,
				// and each is parsed separately.
				PlanWaitFeiLeiModel model=JSON.parseObject(result.getData(),
						PlanWaitFeiLeiModel.class);
				classRoomZYList=JSON.parseArray(model.getClassRoomZY(), ClassRoomZYModel.class);
				classRoomQYList=JSON.parseArray(model.getClassRoomQY(), ClassRoomZYModel.class);
				
				ClassRoomPlanAdapter2 zyAdapter = new ClassRoomPlanAdapter2(
						getActivity(), classRoomZYList);
				classRoomZYListView.setAdapter(zyAdapter);
				
				ClassRoomPlanAdapter qyAdapter= new ClassRoomPlanAdapter(
						getActivity(), classRoomQYList);
				classRoomQYListView.setAdapter(qyAdapter);
				
				//planList
				PlanListModel planListModel = JSON.parseObject(model.getPlanList(),PlanListModel.class);
				// The plan list and the visibility change only when planList exists and totalRow
				// is non-empty, so otherwise the earlier state remains.
				if(planListModel!=null){
					String totalRequest=planListModel.getTotalRow();
					if(!TextUtils.isEmpty(totalRequest)){
						int numRequest=Integer.parseInt(totalRequest);
						List<PlanMsgModel> resultList=JSON.parseArray(planListModel.getList(),PlanMsgModel.class);
						PlanMsgAdapter2 resultAdapter=new PlanMsgAdapter2(getActivity(), resultList);
						planListView.setAdapter(resultAdapter);
						
						// The decision uses the server's total, not the rows returned. For
						// example, totalRow "5" shows more and hides the tips, "1" hides both, and
						// "0" shows only the tips.
						if(numRequest>=4){
							topTipsView.setVisibility(View.GONE);
							moreButton.setVisibility(View.VISIBLE);
						}else{
							if(numRequest==0){
								topTipsView.setVisibility(View.VISIBLE);
							}else{
								topTipsView.setVisibility(View.GONE);						
							}
							moreButton.setVisibility(View.GONE);
						}
					}				
			
				}
			}
			break;
		}

	}

	/**
	 * This progress hook does nothing here.
	 */
	protected void onLoadingProgress(long count, long current,
			final int requestCode) {

	}

	protected void onRequestFailure(Throwable t, int errorNo, String strMsg,
			final int requestCode) {
		// Reached only while attached, and it ends the pull-to-refresh after a failed post.
		refreshScrollView.onRefreshComplete();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		this.loadPlans();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Pull-up loads nothing further and only stops the indicator.
		refreshScrollView.onRefreshComplete();
	}

}
