/*
 * Fetches a summary screen from the server in one request and shows it as two classroom lists and
 * a plan list, reloading on pull-down and each time the fragment resumes. Both triggers call
 * loadSummary, which either opens the login screen or posts the user's ids through requestData.
 * The reply callback parses a RequestResult and passes it, with request code 2, to handleResult.
 * handleResult rebuilds all three adapters and sets the visibility of the tips text and the more
 * button. The classroom list fields are shared between handleResult, which replaces them, and the
 * row click listeners, which read them.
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
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.callemex.training.R;
import com.callemex.training.app.RTApplication;
import com.callemex.training.bm_ui.MyPlanWaitZongjieSpecMoreActivity;
import com.callemex.training.bm_ui.PlanSumListActivity;
import com.callemex.training.bm_ui.adapter.ClassRoomSummaryAdapter;
import com.callemex.training.bm_ui.adapter.ClassRoomSummaryAdapter2;
import com.callemex.training.bm_ui.adapter.PlanSummaryAdapter;
import com.callemex.training.bm_ui.model.ClassRoomZYModel;
import com.callemex.training.bm_ui.model.PlanListModel;
import com.callemex.training.bm_ui.model.PlanMsgModel;
import com.callemex.training.bm_ui.model.PlanWaitFeiLeiModel;
import com.callemex.training.bm_ui.model.RequestResult;
import com.callemex.training.bm_ui.util.LoadingDialog;
import com.callemex.training.bm_ui.view.ListViewForScrollView;
import com.callemex.training.ui.activity.LoginActivity;
import com.callemex.training.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

@SuppressLint("ValidFragment") 
public class PlanSummaryFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2<ScrollView>{
	private View contentView;
	private ListView planListView;
	private ListViewForScrollView classRoomZYListView;
	private ListViewForScrollView classRoomQYListView;
	
	/**
	 * topTipsView is shown only when the server reports zero plans, and moreButton only when it
	 * reports four or more.
	 */
	TextView topTipsView,moreButton;
	
	protected LoadingDialog loadingDialog;
	private Toast toast;
	PullToRefreshScrollView refreshScrollView;
	
	/**
	 * These lists are replaced on each successful load, and the click listeners index them by row
	 * position, so they must stay the same lists that were handed to the adapters.
	 */
	List<ClassRoomZYModel> classRoomZYList = new ArrayList<ClassRoomZYModel>();
	List<ClassRoomZYModel> classRoomQYList = new ArrayList<ClassRoomZYModel>();
	
	/**
	 * A single client is shared by every request, and its timeout is set again before each post.
	 */
	public FinalHttp http = new FinalHttp();
	public String tagName = getClass().getSimpleName();
	
	@Override
	public void onResume() {
		super.onResume();
		// refreshScrollView is assigned in onCreateView, which runs before onResume, so every
		// return to this screen reloads the data.
		this.onPullDownToRefresh(refreshScrollView);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.bm_view_jiaoyizhong, container,
				false);
		// initViews must run before bindListeners, because bindListeners uses the list views that
		// initViews looks up.
		initViews();
		initEmpty();
		bindListeners();
		return contentView;
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		this.planListView = (ListView) this.contentView.findViewById(R.id.wait_plan_show);
		this.classRoomZYListView = (ListViewForScrollView) this.contentView.findViewById(R.id.wait_ketang_show);
		this.classRoomQYListView = (ListViewForScrollView) this.contentView.findViewById(R.id.wait_qiye_show);
		this.topTipsView=(TextView) contentView.findViewById(R.id.tv_top_tips);
		this.moreButton=(TextView) contentView.findViewById(R.id.tv_tb_more);
		
		this.refreshScrollView = (PullToRefreshScrollView)this.contentView.findViewById(R.id.scrollView);
		this.refreshScrollView.setOnRefreshListener(this);
		
		this.moreButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(getActivity(),MyPlanWaitZongjieSpecMoreActivity.class);
				getActivity().startActivity(intent);
			}
		});
	}
	
	private void initEmpty() {	
	}
	
	/**
	 * 绑定点击事件
	 */
	private void bindListeners() {
		this.classRoomZYListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) { 
				Intent intent = new Intent(getActivity(), PlanSumListActivity.class);
				// arg2 is the clicked row position, which matches the index in classRoomZYList
				// because that list backs the adapter. flag_msg marks which of the two lists the
				// id came from.
				intent.putExtra("classroom_id", classRoomZYList.get(arg2).getId());
				intent.putExtra("flag_msg", "check_zy");
				getActivity().startActivity(intent);
			}
		});
		
		this.classRoomQYListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(getActivity(), PlanSumListActivity.class);
				intent.putExtra("classroom_id", classRoomQYList.get(arg2).getId());
				intent.putExtra("flag_msg", "check_qy");
				getActivity().startActivity(intent);
			}	
		});
		
	}
	
	/**
	 * 登录
	 */
	public void goToLogin() {
		Intent intent = new Intent(getActivity(), LoginActivity.class);
		startActivity(intent);
	}
	
	public void loadSummary() {
		// Without a logged-in user, only the login screen is opened and no request is sent.
		if (RTApplication.getInstance().isLoggedIn() == false) {
			goToLogin();
		} else {
			AjaxParams params = new AjaxParams();
			params.put("org_id", RTApplication.getInstance().getCurrentUser().getEnterpriseId());
			params.put("user_id", RTApplication.getInstance().getCurrentUser().getUserId());
			// Only the first page of 4 rows is requested, and the same 4 is the threshold that
			// handleResult uses to decide whether moreButton appears.
			params.put("pageRow", "4");
			params.put("pageNo", "1");
			// Request code 2 is the only case that handleResult acts on, and true shows the
			// loading dialog.
			this.requestData("MobiMyAction/getSummary", params, 2, true);
		}
	}
	
	public void showToast(String msg, int duration) {
		// One Toast is reused. The first call creates it with msg, and later calls reuse it,
		// cancelling it first only below API 14, before showing it and replacing its text with
		// msg.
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
	 * 创建数据获取Loading
	 */
	public void showLoadingDialog(Context context, String msg) {
		// Any earlier dialog is dismissed before a new one is built and kept for
		// dismissLoadingDialog.
		dismissLoadingDialog();
		this.loadingDialog = new LoadingDialog(context, R.style.Dialog_image, msg);
		this.loadingDialog.show();
	}
	
	/**
	 * 取消对话框显示
	 */
	public void dismissLoadingDialog() {
		if (this.loadingDialog != null) {
			this.loadingDialog.dismiss();
		}
	}
	
	/**
	 * Appends suffix to the base address and posts params there. requestCode travels to the
	 * result, progress and failure hooks. Without a network connection a toast is shown and
	 * the refresh indicator is stopped, so no dialog is left open.
	 */
	public void requestData(String suffix, AjaxParams params, final int requestCode, boolean showLoadingDialog) {
		if (null != params) {
			// Logs the full address with the encoded parameters appended as a query string,
			// although the request itself is sent as a POST body.
			Log.i(suffix + "---->AjaxParams", "https://server.example:8445/EBM/mobi/" + suffix + "?" + params.getParamString());
		}
		if (NetworkUtil.isNetworkConnected(getActivity()) == false) {
			this.showToast("当前网络不通，请检查网络", 0);
			this.refreshScrollView.onRefreshComplete();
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
				// The body arrives as an Object and is cast to String. handleSuccess then prints
				// it, closes the dialog and parses it.
				handleSuccess((String) t);
			}

			public void handleSuccess(String t) {
				super.onSuccess(t);
				System.out.println(t);
				dismissLoadingDialog();
				// Only the outer envelope is parsed here. handleResult parses its data field again
				// into the nested models.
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
				// After the fragment is detached, getActivity is null, so neither the toast nor
				// onRequestFailure runs.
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
    		// The indicator is stopped before the reply code is checked, so it ends for error
    		// replies as well as for data replies.
    		refreshScrollView.onRefreshComplete();
        	// When the reply code equals this fixed string, the server's message is shown and the
        	// lists and visibility are left unchanged.
        	if ("999999".equals(result.getRepCode()) == true) {
        		showToast(result.getRepMsg(), 0);
        	} else {
        		// data holds three nested JSON strings: two classroom arrays and a plan list
        		// object, each parsed on its own.
        		PlanWaitFeiLeiModel model = JSON.parseObject(result.getData(),PlanWaitFeiLeiModel.class);
				classRoomZYList = JSON.parseArray(model.getClassRoomZY(), ClassRoomZYModel.class);
				classRoomQYList = JSON.parseArray(model.getClassRoomQY(), ClassRoomZYModel.class);
				
				ClassRoomSummaryAdapter2 zyAdapter = new ClassRoomSummaryAdapter2(getActivity(), classRoomZYList);
				classRoomZYListView.setAdapter(zyAdapter);
				
				ClassRoomSummaryAdapter qyAdapter = new ClassRoomSummaryAdapter(getActivity(), classRoomQYList);
				classRoomQYListView.setAdapter(qyAdapter);
				
				//planList
				PlanListModel planListModel = JSON.parseObject(model.getPlanList(),PlanListModel.class);
				// The plan adapter and the visibility are updated only when planList is present
				// and totalRow is non-empty. Otherwise the previous plan rows and visibility stay
				// as they were.
				if (planListModel!=null) {
					String totalRequest = planListModel.getTotalRow();
					if (!TextUtils.isEmpty(totalRequest)) {
						int numRequest=Integer.parseInt(totalRequest);
						List<PlanMsgModel> resultList = JSON.parseArray(planListModel.getList(),PlanMsgModel.class);
						PlanSummaryAdapter resultAdapter = new PlanSummaryAdapter(getActivity(), resultList);
						planListView.setAdapter(resultAdapter);
						
						// The total count decides, not the rows returned. For example, totalRow
						// "7" hides the tips and shows more, "2" hides both, and "0" shows only
						// the tips.
						if (numRequest>=4) {
							topTipsView.setVisibility(View.GONE);
							moreButton.setVisibility(View.VISIBLE);
						} else {
							if (numRequest==0) {
								topTipsView.setVisibility(View.VISIBLE);
							}else {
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
    
    protected void onLoadingProgress(long count, long current, final int requestCode) {
    	// Logs progress as the current byte count over the total count.
    	Log.i(tagName + "/callBackLoading", current + "/" + count);
    }

	protected void onRequestFailure(Throwable t, int errorNo, String strMsg, final int requestCode) {
		Log.i(tagName + "/callBackFailure", strMsg);
		// Ends the pull-to-refresh after a failed request. This runs only while the fragment is
		// still attached.
		this.refreshScrollView.onRefreshComplete();		
	}
	
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {        
        this.loadSummary();
    }

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // There is no paging: a pull-up only ends the indicator at once.
        this.refreshScrollView.onRefreshComplete();
	}
}
