/*
 * Shows a monitoring screen with a short list of specially followed plans and two classroom lists
 * (专业 and 企业), all filled from one POST request in loadPlanData. A reload runs on resume, on
 * pull-down, on a "delete_msg" broadcast and on a JiankongEvent whose fromType is 1. The response
 * is JSON nested inside JSON: RequestResult's data holds a PeiXunLuoDiJiHuaModel, whose fields are
 * JSON strings for each list, and the plans sit one level deeper in a PlanListModel. Each plan row
 * has a cancel action that posts its own request, removes the row locally and then reloads.
 * planList and loadingDialog are fragment state shared by the loader, the click listeners and the
 * adapter.
 */
package com.callemex.training.bm_ui.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.callemex.training.R;
import com.callemex.training.app.RTApplication;
import com.callemex.training.bm_ui.JianKongLuoDiActivity;
import com.callemex.training.bm_ui.LuoDiDianPingActivity;
import com.callemex.training.bm_ui.MoJiHuaBottomListActivity;
import com.callemex.training.bm_ui.MoJiHuaQiYeActivity;
import com.callemex.training.bm_ui.MoLuoDiJiLuaMoreListActivity;
import com.callemex.training.bm_ui.adapter.ClassRoomNameAdapter2;
import com.callemex.training.bm_ui.adapter.ClassRoomNameAdapter3;
import com.callemex.training.bm_ui.deleteview.DelSlideListView;
import com.callemex.training.bm_ui.deleteview.DeleteListener;
import com.callemex.training.bm_ui.deleteview.OnSingleTapListener;
import com.callemex.training.bm_ui.model.ClassRoomZYModel;
import com.callemex.training.bm_ui.model.JiankongEvent;
import com.callemex.training.bm_ui.model.PeiXunListModel;
import com.callemex.training.bm_ui.model.PeiXunLuoDiJiHuaModel;
import com.callemex.training.bm_ui.model.PlanListModel;
import com.callemex.training.bm_ui.model.RequestResult;
import com.callemex.training.bm_ui.util.LoadingDialog;
import com.callemex.training.bm_ui.util.ToastUtil;
import com.callemex.training.bm_ui.view.ListViewForScrollView;
import com.callemex.training.ui.activity.LoginActivity;
import com.callemex.training.util.NetworkUtil;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

@SuppressLint("ValidFragment")
public class PlanFragment2 extends Fragment {

	public View rootView;
	protected LoadingDialog loadingDialog;
	/**
	 * Shared by every loadPlanData call; the timeout is set again before each post.
	 */
	public FinalHttp http = new FinalHttp();
	PullToRefreshScrollView scrollView;
	public TextView unapprovedText;
	/**
	 * Plan rows with a swipe-to-reveal cancel action; its adapter is PlanAdapter.
	 */
	private DelSlideListView likeListView;// 计划
	private ListViewForScrollView zyListView;// 专业
	private ListViewForScrollView qiyeListView;// 企业
	private Button moreButton;// 更多
	private Button dianpingButton;// 点评
	private TextView noQyMsgView;// 暂无内容
	private TextView noZyMsgView;// 暂无内容
	List<ClassRoomZYModel> classRoomZyList;// 专业
	List<ClassRoomZYModel> classRoomQyList;// 企业
	/**
	 * Replaced on each successful load; item clicks index into it, so row positions must match
	 * this list.
	 */
	List<PeiXunListModel> planList;// 列表
	/**
	 * Records the row whose cancel action was tapped last.
	 */
	int currentPosition = 0;
	PlanAdapter planAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initViews must run first, because initListeners attaches to the views it looks up.
		rootView = inflater.inflate(R.layout.bm_jihua_view, container, false);
		initViews();
		initListeners();
		initData();
		return rootView;
	}

	/**
	 * Only fromType 1 triggers a reload; any other type is ignored.
	 */
	public void onEvent(JiankongEvent event) {
		if (event == null) {
			return;
		}
		switch (event.getFromType()) {
		case 1:
			loadPlanData();
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Undoes the registration that initViews makes through registerRefreshReceiver.
		getActivity().unregisterReceiver(refreshReceiver);
	}

	/**
	 * Reloads the plan data whenever a "delete_msg" broadcast arrives.
	 */
	private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			intent.getExtras().getString("result_msg");
			loadPlanData();
		}
	};

	/**
	 * 注册刷新广播
	 */
	protected void registerRefreshReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("delete_msg");
		// Registered on the host activity, so it stays active until onDestroy unregisters it.
		getActivity().registerReceiver(refreshReceiver, filter);
	}

	private void initViews() {
		registerRefreshReceiver();
		noQyMsgView = (TextView) rootView.findViewById(R.id.no_qy_msg);
		noZyMsgView = (TextView) rootView.findViewById(R.id.no_zy_msg);
		noQyMsgView.setVisibility(View.GONE);
		noZyMsgView.setVisibility(View.GONE);
		scrollView = (PullToRefreshScrollView) rootView
				.findViewById(R.id.scrollView);
		unapprovedText = (TextView) rootView.findViewById(R.id.show_nochuli);
		dianpingButton = (Button) rootView.findViewById(R.id.dianping_msg);
		moreButton = (Button) rootView.findViewById(R.id.more_jihua_msg);
		// Stays hidden until a load returns more than three plans.
		moreButton.setVisibility(View.GONE);
		likeListView = (DelSlideListView) rootView.findViewById(R.id.like_show);
		zyListView = (ListViewForScrollView) rootView
				.findViewById(R.id.zy_show);
		qiyeListView = (ListViewForScrollView) rootView
				.findViewById(R.id.qiye_show);
		// Every position may be swiped for deletion.
		likeListView.setDeleteListioner(new DeleteListener() {
			@Override
			public boolean canDelete(int position) {
				return true;
			}
		});
		likeListView.setSingleTapUpListenner(new OnSingleTapListener() {

			@Override
			public void onSingleTapUp() {

			}
		});

	}

	@Override
	public void onResume() {
		super.onResume();
		// Also covers the first display, because initData does nothing, and it refreshes the data
		// after returning from a detail screen.
		loadPlanData();
	}

	private void initListeners() {
		scrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						loadPlanData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// Pull-up loads nothing; it only ends the refresh indicator.
						scrollView.onRefreshComplete();
					}
				});

		likeListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent(getActivity(),
								JianKongLuoDiActivity.class);
						// The whole PeiXunListModel for the tapped row is passed, under the key
						// "distribution_id".
						intent.putExtra("distribution_id", planList.get(position));
						getActivity().startActivity(intent);
					}
				});
		
		moreButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(getActivity(),
						MoLuoDiJiLuaMoreListActivity.class);
				getActivity().startActivity(intent);

			}

		});
		
		zyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(),
						MoJiHuaBottomListActivity.class);
				// Passes the id of the tapped 专业 entry from the list of the latest load.
				intent.putExtra("good_id", classRoomZyList.get(position).getId());
				getActivity().startActivity(intent);
			}
		});
		
		qiyeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(),
						MoJiHuaQiYeActivity.class);
				// Same as the 专业 list, but it reads from classRoomQyList and opens the 企业 screen.
				intent.putExtra("good_id", classRoomQyList.get(position).getId());
				getActivity().startActivity(intent);
			}
		});
		
		// 点评
		dianpingButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						LuoDiDianPingActivity.class);
				getActivity().startActivity(intent);
			}
		});
	}

	private void initData() {
	}

	public void goToLogin() {
		Intent intent = new Intent(getActivity(), LoginActivity.class);
		getActivity().startActivity(intent);
	}
	
	/**
	 * Each early exit and each callback calls onRefreshComplete, so the pull indicator always
	 * stops. When offline, no request is made. When logged out, the login screen opens instead.
	 */
	public void loadPlanData() {
		if (!NetworkUtil.isNetworkConnected(getActivity())) {
			ToastUtil.show(getActivity(), "当前网络不通，请检查网络");
			scrollView.onRefreshComplete();
			return;
		}
		if (!RTApplication.getInstance().isLoggedIn()) {
			goToLogin();
			scrollView.onRefreshComplete();
		} else {
			showLoading(getActivity(), "");
			AjaxParams params = new AjaxParams();
			params.put("org_id", RTApplication.getInstance().getCurrentUser()
					.getEnterpriseId());
			params.put("user_id", RTApplication.getInstance().getCurrentUser()
					.getUserId());
			// Paging fields are sent as empty strings.
			params.put("pageRow", "");
			params.put("pageNo", "");
			// The timeout is 30 000 ms (1000 × 30).
			http.configTimeout(1000 * 30);
			http.post("https://server.example:8445/EBM/mobi/"
					+ "MobiTrainMonitorAction/getSpecialAttentionPlan", params,
					new AjaxCallBack<String>() {
						@Override
						public void onSuccess(String t) {
							super.onSuccess(t);
							// The refresh is ended before parsing, so even an error response stops
							// the indicator.
							scrollView.onRefreshComplete();
							System.out.println(t);
							dismissLoading();
							RequestResult rqt = JSON.parseObject(t,
									RequestResult.class);
							// The code "999999" marks a server error: its message is toasted and
							// all lists keep their previous contents.
							if ("999999".equals(rqt.getRepCode())) {
								ToastUtil.show(getActivity(), rqt.getRepMsg());
								return;
							} else {
								PeiXunLuoDiJiHuaModel allData = JSON.parseObject(
										rqt.getData(),
										PeiXunLuoDiJiHuaModel.class);
								// The unapproved count is shown with the suffix 个; for example, 5
								// becomes "5个".
								unapprovedText.setText(allData.getUnapproved()
										+ "个");
								classRoomZyList = JSON.parseArray(
										allData.getClassRoomZY(),
										ClassRoomZYModel.class);
								classRoomQyList = JSON.parseArray(
										allData.getClassRoomQY(),
										ClassRoomZYModel.class);
								// With an empty list the adapter is cleared, and the no-content
								// text is shown.
								if (classRoomZyList.size() > 0) {
									// 设置教室专业
									ClassRoomNameAdapter3 adapter = new ClassRoomNameAdapter3(
											getActivity(), classRoomZyList);
									zyListView.setAdapter(adapter);
									noZyMsgView.setVisibility(View.GONE);
								} else {
									zyListView.setAdapter(null);
									noZyMsgView.setVisibility(View.VISIBLE);
								}
								if (classRoomQyList.size() > 0) {
									ClassRoomNameAdapter2 adapters = new ClassRoomNameAdapter2(
											getActivity(), classRoomQyList);
									qiyeListView.setAdapter(adapters);
									noQyMsgView.setVisibility(View.GONE);
								} else {
									qiyeListView.setAdapter(null);
									noQyMsgView.setVisibility(View.VISIBLE);
								}
								// specialAttention is itself a JSON string for a PlanListModel,
								// whose list is a further JSON string.
								PlanListModel allList = JSON.parseObject(
										allData.getSpecialAttention(),
										PlanListModel.class);
								planList = JSON.parseArray(allList.getList(),
										PeiXunListModel.class);
								// More than three plans shows the more button. For example, 4
								// plans show the button, and PlanAdapter still displays at most 4
								// rows.
								if (planList.size() > 3) {
									moreButton.setVisibility(View.VISIBLE);
								} else {
									moreButton.setVisibility(View.GONE);
								}
								// A new adapter is built on each load rather than updating the old
								// one.
								planAdapter = new PlanAdapter(getActivity(),
										planList);
								likeListView.setAdapter(planAdapter);
							}
						}

						@Override
						public void onLoading(long count, long current) {
							super.onLoading(count, current);
						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							// On failure the dialog closes, the error text is toasted and the
							// lists stay as they were.
							dismissLoading();
							super.onFailure(t, errorNo, strMsg);
							ToastUtil.show(getActivity(), strMsg);
							scrollView.onRefreshComplete();
						}
					});
		}

	}

	/**
	 * Any earlier dialog is dismissed before a new one is created and stored, so dismissLoading
	 * closes the only one open.
	 */
	public void showLoading(Context context, String msg) {
		dismissLoading();
		loadingDialog = new LoadingDialog(context, R.style.Dialog_image, msg);
		loadingDialog.show();
	}

	/**
	 * The reference is kept after dismissal, so a later call dismisses the same dialog again.
	 */
	public void dismissLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}
	
	// 计划的适配器
	public class PlanAdapter extends BaseAdapter {

		private Context context;
		/**
		 * A separate client used only for cancel requests.
		 */
		public FinalHttp http = new FinalHttp();
		private List<PeiXunListModel> planList;

		public PlanAdapter(Context context, List<PeiXunListModel> planList) {
			this.context = context;
			this.planList = planList;
		}

		@Override
		public int getCount() {
			// Caps the visible rows at four: 6 plans give 4 rows, 2 plans give 2.
			return planList.size() > 4 ? 4 : planList.size();
		}

		@Override
		public Object getItem(int position) {
			return planList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			PlanViewHolder holder = null;
			// A new row is inflated only when there is no recycled view; otherwise the holder
			// stored in the tag is reused.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.bm_mo_jihua_item, null);
				holder = new PlanViewHolder();
				convertView.setTag(holder);
				holder.titleView = (TextView) convertView
						.findViewById(R.id.tv_title);
				holder.timeView = (TextView) convertView
						.findViewById(R.id.tv_time);
				holder.locationView = (TextView) convertView
						.findViewById(R.id.tv_luodi);
				holder.scoreView = (TextView) convertView
						.findViewById(R.id.tv_zj);
				holder.deleteButton = (TextView) convertView
						.findViewById(R.id.delete_action);
			} else {
				holder = (PlanViewHolder) convertView.getTag();
			}

			// Plan and summary percentages are shown with a "%" suffix.
			holder.titleView.setText(planList.get(position).getCoursename());
			holder.timeView.setText("分配时间："
					+ planList.get(position).getCreate_time());
			holder.scoreView.setText(planList.get(position)
					.getSummarypercent() + "%");
			holder.locationView.setText(planList.get(position).getPlanpercent()
					+ "%");

			// The listener is set again on every bind, so a recycled row captures its current
			// position.
			holder.deleteButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 取消关注
					currentPosition = position;
					// The model is captured before the request, so the callback removes that
					// object by equality rather than by a position that may have shifted.
					final PeiXunListModel item = planList.get(position);
					AjaxParams params = new AjaxParams();
					// Sends the row's distribution_id as the "ids" parameter.
					params.put("ids", planList.get(position).getDistribution_id());
					http.configTimeout(1000 * 30);
					http.post("https://server.example:8445/EBM/mobi/"
							+ "MobiTrainMonitorAction/cancelSpecialAttention",
							params, new AjaxCallBack<String>() {
								@Override
								public void onSuccess(String t) {
									super.onSuccess(t);
									RequestResult rr = JSON.parseObject(t, RequestResult.class);
									// rr is null-checked here; a "999999" result leaves the row in
									// place and only shows the message.
									if (rr != null && "999999".equals(rr.getRepCode())) {
										ToastUtil.show(context, rr.getRepMsg());
										return;
									}
									// The row is removed and the swipe state reset before the
									// adapter redraws, and then a full reload fetches the server's
									// view.
									PlanFragment2.this.planList.remove(item);// 取消专注，删除item
									likeListView.resetItemState();
									System.out.println(t.toString());
									planAdapter.notifyDataSetChanged();
									loadPlanData();
								}

								@Override
								public void onLoading(long count, long current) {
									super.onLoading(count, current);
								}

								@Override
								public void onFailure(Throwable t, int errorNo,
										String strMsg) {
									// On failure only a toast is shown, and the row stays.
									super.onFailure(t, errorNo, strMsg);
									ToastUtil.show(context, strMsg);
								}
							});

				}
			});

			return convertView;
		}
	}

	// 计划的ViewHolder
	class PlanViewHolder {
		TextView titleView;
		TextView timeView;
		TextView locationView;
		TextView scoreView;
		TextView deleteButton;
	}
}
