/*
 * Shows a two-tab training monitor screen. Each tab loads the same response shape from the server:
 * two classroom lists, each with an empty-list placeholder, and a list of special-attention
 * entries. Tab 0 (loadSpecialAttention) puts those entries in a slide-to-delete list. Tab 1
 * (loadNewCourses) puts them in a preview list. Both loaders post form parameters through one
 * shared FinalHttp, unwrap a RequestResult with fastjson, and replace the zyList, qyList and
 * specialList fields that the item click handlers index by position. A broadcast receiver,
 * onResume and the delete control in SpecialAttentionAdapter all trigger loadSpecialAttention, and
 * a successful load always switches the screen back to tab 0.
 */
package com.callemex.training.bm_ui.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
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
import com.callemex.training.bm_ui.KeChangJinDuActivity;
import com.callemex.training.bm_ui.MoCePingBottomListActivity;
import com.callemex.training.bm_ui.MoCePingMoreListActivity;
import com.callemex.training.bm_ui.MoCePingQiYeBottomListActivity;
import com.callemex.training.bm_ui.adapter.ClassRoomNameAdapter2;
import com.callemex.training.bm_ui.adapter.ClassRoomNameAdapter3;
import com.callemex.training.bm_ui.adapter.CePingPreviewAdapter;
import com.callemex.training.bm_ui.deleteview.DelSlideListView;
import com.callemex.training.bm_ui.deleteview.DeleteListener;
import com.callemex.training.bm_ui.deleteview.OnSingleTapListener;
import com.callemex.training.bm_ui.model.ClassRoomZYModel;
import com.callemex.training.bm_ui.model.PeiXunJianKongModel;
import com.callemex.training.bm_ui.model.PeiXunListModel;
import com.callemex.training.bm_ui.model.PlanListModel;
import com.callemex.training.bm_ui.model.RequestResult;
import com.callemex.training.bm_ui.util.LoadingDialog;
import com.callemex.training.bm_ui.util.ToastUtil;
import com.callemex.training.bm_ui.view.ListViewForScrollView;
import com.callemex.training.ui.activity.LoginActivity;
import com.callemex.training.util.NetworkUtil;

import java.io.Serializable;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

@SuppressLint("ValidFragment")
public class CePingFragment extends Fragment{
	/**
	 * Inflated once in onCreateView; every later view lookup searches inside it, so initViews must
	 * not run before inflation.
	 */
	public View rootView;
	PullToRefreshScrollView refreshScrollView;
	TextView tebieTab,zuixinTab;
	/**
	 * Replaced on each successful load; the ketang click handler reads it by row position, so it
	 * must be the same list that was given to the current adapter.
	 */
	List<ClassRoomZYModel> zyList;
	List<ClassRoomZYModel> qyList;
	protected LoadingDialog loadingDialog;
	/**
	 * 0 selects special attention and 1 selects new courses; pull-down refresh branches on it and
	 * the more button forwards it as the "flag" extra.
	 */
	int currentTab = 0;
	/**
	 * Shared by both loaders; each sets a 30*1000 = 30000 ms timeout before posting.
	 */
	public FinalHttp http = new FinalHttp();
	private DelSlideListView planListView;
	private ListViewForScrollView ketangListView;
	private ListViewForScrollView qiyeListView;
	/**
	 * Written by both loaders; the plan and zuixin click handlers both index it, so a click reads
	 * whatever the most recent successful load stored.
	 */
	private List<PeiXunListModel> specialList;
	/**
	 * Holds the position of the row whose delete control was tapped last.
	 */
	int selectedIndex=0;
	/**
	 * Rebuilt on every successful loadSpecialAttention; the delete callback notifies it after
	 * removing an entry.
	 */
	SpecialAttentionAdapter specialAdapter;
	private Button moreButton;
	private TextView noQyView;
	private TextView noZyView;
	private ListViewForScrollView zuixinListView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.bm_ceping_view, container, false);
		// initViews must run first because it finds the views the listener setup attaches to, and
		// it also registers the broadcast receiver.
		initViews();
		initListeners();
		initTabListeners();
		return rootView;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration made in initViews during onCreateView.
		getActivity().unregisterReceiver(receiver);
	}
	protected void registerDeleteReceiver() {
		IntentFilter filter = new IntentFilter();
		// Any broadcast with this action reaches the receiver at the end of the class, which
		// reloads the special-attention list.
		filter.addAction("delete_msg_ceping");
		getActivity().registerReceiver(receiver, filter);
	}
	private void initViews() {
		registerDeleteReceiver();
		zuixinListView = (ListViewForScrollView) rootView.findViewById(R.id.zuixin_show);
		// These views stay hidden until a successful load decides whether they are needed.
		zuixinListView.setVisibility(View.GONE);
		noQyView = (TextView) rootView.findViewById(R.id.no_qy);
		noZyView = (TextView) rootView.findViewById(R.id.no_zy);
		noQyView.setVisibility(View.GONE);
		noZyView.setVisibility(View.GONE);
		moreButton = (Button) rootView.findViewById(R.id.more_msg);
		moreButton.setVisibility(View.GONE);
		planListView = (DelSlideListView) rootView.findViewById(R.id.wait_plan_show);
		ketangListView = (ListViewForScrollView) rootView.findViewById(R.id.wait_ketang_show);
		qiyeListView = (ListViewForScrollView) rootView.findViewById(R.id.wait_qiye_show);
		refreshScrollView = (PullToRefreshScrollView) rootView.findViewById(R.id.scrollView);
		tebieTab = (TextView) rootView.findViewById(R.id.tv_tebie);
		zuixinTab = (TextView) rootView.findViewById(R.id.tv_zuixin);
		// every row of the plan list may be slid open for deletion
		planListView.setDeleteListioner(new DeleteListener() {
            @Override
			public boolean canDelete(int position) {
				return true;
			}
		});
		// Single taps on the plan list trigger no extra action; row taps are handled by the item
		// click listener set in initListeners.
		planListView.setSingleTapUpListenner(new OnSingleTapListener() {
            @Override
            public void  onSingleTapUp() {
            }
        });
	}
	@Override
	public void onResume() {
		super.onResume();
		// Runs each time the fragment resumes, so the data is refetched and, on success, the
		// screen returns to tab 0.
		loadSpecialAttention();
	}
	private void initListeners() {
		refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// reload the data of the tab that is currently shown
				if(currentTab==0){
					resetTabColors();
					tebieTab.setTextColor(Color.parseColor("#EF5B4F"));
					currentTab = 0;
					loadSpecialAttention();
					zuixinListView.setVisibility(View.GONE);
					planListView.setVisibility(View.VISIBLE);
				}else{
					resetTabColors();
					zuixinTab.setTextColor(Color.parseColor("#EF5B4F"));
					currentTab = 1;
					loadNewCourses();
					zuixinListView.setVisibility(View.VISIBLE);
					planListView.setVisibility(View.GONE);
				}
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Pull-up loads nothing; the indicator is closed straight away.
				refreshScrollView.onRefreshComplete();
			}
		});
		ketangListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), MoCePingBottomListActivity.class);
				// The row position is used directly as an index into zyList.
				intent.putExtra("good_id", zyList.get(position).getId());
				getActivity().startActivity(intent);
			}
		});
		qiyeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), MoCePingQiYeBottomListActivity.class);
				intent.putExtra("good_id", qyList.get(position).getId());
				getActivity().startActivity(intent);
			}
		});
		planListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), KeChangJinDuActivity.class);
				// The whole entry object is sent under this key, not only its id.
				intent.putExtra("distribution_id",(Serializable) specialList.get(position));
				getActivity().startActivity(intent);
			}
		});
		zuixinListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), KeChangJinDuActivity.class);
				// On tab 1, loadNewCourses fills specialList with the same list it hands to this
				// list's preview adapter, so positions line up.
				intent.putExtra("distribution_id",(Serializable) specialList.get(position));
				getActivity().startActivity(intent);
			}
		});
		moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), MoCePingMoreListActivity.class);
				// Lets the opened screen know which tab was active: 0 or 1.
				intent.putExtra("flag", currentTab);
				getActivity().startActivity(intent);
			}
		});
	}
	private void initTabListeners() {
		tebieTab.setOnClickListener(new View.OnClickListener() {
            @Override
			public void onClick(View v) {
				// Both tabs are first reset to the default color, then the clicked one is
				// highlighted.
				resetTabColors();
				tebieTab.setTextColor(Color.parseColor("#EF5B4F"));
				currentTab = 0;
				loadSpecialAttention();
				zuixinListView.setVisibility(View.GONE);
				planListView.setVisibility(View.VISIBLE);
			}
		});
		zuixinTab.setOnClickListener(new View.OnClickListener() {
			
            @Override
			public void onClick(View v) {
				resetTabColors();
				zuixinTab.setTextColor(Color.parseColor("#EF5B4F"));
				currentTab = 1;
				loadNewCourses();
				zuixinListView.setVisibility(View.VISIBLE);
				planListView.setVisibility(View.GONE);
			}
		});
	}
	/**
	 * Binds special-attention entries to rows of the plan list. Each row's delete control asks the
	 * server to cancel that entry and then triggers a full reload.
	 */
	public class SpecialAttentionAdapter extends BaseAdapter {
		private Context context;
		private List<PeiXunListModel> items;
		public FinalHttp http = new FinalHttp();
		public SpecialAttentionAdapter(Context context, List<PeiXunListModel> items) {
			this.context = context;
			// Keeps the list by reference; the fragment passes specialList itself, so removing
			// from specialList in the delete callback also shrinks what this adapter shows.
			this.items = items;
		}

		// shows at most four entries
		@Override
		public int getCount() {
			// For example, 6 entries give 4 rows and 2 entries give 2 rows; the more button
			// appears once there are more than 3 entries.
			return items.size()<=4 ? items.size() : 4;
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Rows are recycled: a new layout and holder are created only when no old view is
			// offered; otherwise the holder is read back from the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.bm_mo_ceping_item, null);
				holder = new ViewHolder();
				convertView.setTag(holder);
				holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
				holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
				holder.numberView = (TextView)convertView.findViewById(R.id.show_number);
				holder.deleteView = (TextView) convertView.findViewById(R.id.delete_action);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.titleView.setText(items.get(position).getCoursename());
			holder.timeView.setText("分配时间："+items.get(position).getCreate_time());
			// The percent value is shown with a "%" sign appended.
			holder.numberView.setText(items.get(position).getPercent()+"%");
			// cancels the special attention of this entry on the server
			holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
				public void onClick(View v) {
					selectedIndex = position;
					// The entry is captured before the asynchronous post so the callback removes
					// that same object even if positions change meanwhile.
					final PeiXunListModel item = items.get(position);
					AjaxParams params=new AjaxParams();
					// The server identifies the entry to cancel by its distribution id, sent as
					// "ids".
					params.put("ids",items.get(position).getDistribution_id());
					http.configTimeout(30*1000);
					http.post("https://training-api.example:8445/EBM/mobi/MobiTrainMonitorAction/cancelSpecialAttention",params ,new AjaxCallBack<String>() {
						
						@Override
						public void onSuccess(String t) {
							super.onSuccess(t);
							RequestResult rr = JSON.parseObject(t,RequestResult.class);
							// A non-null result whose repCode is "999999" only shows the server
							// message; the list is left untouched.
							if(rr != null && "999999".equals(rr.getRepCode())){
								ToastUtil.show(context, rr.getRepMsg());
								return;
							}
							// First the entry is removed from the data and the slid row is closed,
							// then the adapter is notified, and finally the list is refetched so
							// it matches the server.
							specialList.remove(item);
							planListView.deleteItem();
							System.out.println(t.toString());
							specialAdapter.notifyDataSetChanged();
							reloadSpecialAttention();
						}
						@Override
						public void onLoading(long count, long current) {
							super.onLoading(count, current);
						}
						@Override
						public void onFailure(Throwable t, int errorNo, String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							// On failure nothing is removed; only the library's message is shown.
							ToastUtil.show(context, strMsg);
						}
					});
				}
			});
			return convertView;
		}
		class ViewHolder {
			TextView titleView;
			TextView timeView;
			TextView numberView;
			TextView deleteView;
		}
	}
	public void resetTabColors() {
		// Both tabs get the default text color; callers then highlight the active one.
		tebieTab.setTextColor(Color.parseColor("#2b2c30"));
		zuixinTab.setTextColor(Color.parseColor("#2b2c30"));
	}
	public void showLoading(Context context,String msg){
		// Any earlier dialog is dismissed before a new one is created and stored.
		if(loadingDialog!=null) loadingDialog.dismiss();
		loadingDialog =new LoadingDialog(context,R.style.Dialog_image,msg);
		loadingDialog.show();
	}
	public void hideLoading(){
		if(loadingDialog!=null) loadingDialog.dismiss();
	}
	public void gotoLogin(){
		Intent intent = new Intent(getActivity(), LoginActivity.class);
		getActivity().startActivity(intent);
	}
	public void loadNewCourses(){
		// This loader checks for a logged-in user, while loadSpecialAttention checks network
		// connectivity instead.
		if(!RTApplication.getInstance().isLoggedIn()){
			gotoLogin();
			refreshScrollView.onRefreshComplete();
		}else{
			AjaxParams params = new AjaxParams();  
			// Organisation and user come from the current user; the paging and name filters are
			// sent as empty strings.
			params.put("org_id",RTApplication.getInstance().getCurrentUser().getEnterpriseId());
			params.put("user_id",RTApplication.getInstance().getCurrentUser().getUserId());
			params.put("pageRow","");
			params.put("pageNo","");
			params.put("course_name","");
			showLoading(getActivity(), "");
			http.configTimeout( 30*1000);
			http.post("https://training-api.example:8445/EBM/mobi/MobiTrainMonitorAction/getNewDistributionCourse", params, new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String strMsg) {
					super.onSuccess(strMsg);
					hideLoading();
					System.out.println(strMsg);
					// The refresh indicator is closed before parsing, so it stops even when the
					// server reports an error code.
					refreshScrollView.onRefreshComplete();
					RequestResult rr =JSON.parseObject(strMsg,RequestResult.class);
					// A repCode of "999999" shows the server message and leaves every list as it
					// was.
					if("999999".equals(rr.getRepCode())){
						ToastUtil.show(getActivity(), rr.getRepMsg());
					} else {
						// The payload is nested: the result's data is a JSON string, and each
						// field of the parsed model is JSON again, parsed in a second step.
						PeiXunJianKongModel cpModel = JSON.parseObject(rr.getData(),PeiXunJianKongModel.class);
						zyList = JSON.parseArray(cpModel.getClassRoomZY(),ClassRoomZYModel.class);
						qyList= JSON.parseArray(cpModel.getClassRoomQY(),ClassRoomZYModel.class);
						// When the list is empty, the adapter is cleared and the placeholder text is
						// shown instead.
						if(zyList.size()>0){
							noZyView.setVisibility(View.GONE);
							ClassRoomNameAdapter3 cc = new ClassRoomNameAdapter3(getActivity(),zyList);
							ketangListView.setAdapter(cc);
						}else{
							ketangListView.setAdapter(null);
							noZyView.setVisibility(View.VISIBLE);
						}
						if(qyList.size()>0){
							noQyView.setVisibility(View.GONE);
							ClassRoomNameAdapter2 cc=new ClassRoomNameAdapter2(getActivity(),qyList);
							qiyeListView.setAdapter(cc);
						}else{
							qiyeListView.setAdapter(null);
							noQyView.setVisibility(View.VISIBLE);
						}
						PlanListModel pm=JSON.parseObject(cpModel.getSpecialAttention(),PlanListModel.class);
						specialList=JSON.parseArray(pm.getList(),PeiXunListModel.class);
						// For example, 4 entries show the more button and 3 hide it.
						if(specialList.size()>3){
							moreButton.setVisibility(View.VISIBLE);
						}else{
							moreButton.setVisibility(View.GONE);
						}
						// Tab 1 shows the special-attention entries through the preview adapter
						// rather than the deletable list.
						CePingPreviewAdapter adapter = new CePingPreviewAdapter(getActivity(),specialList);
						zuixinListView.setAdapter(adapter);
					}
				}
				@Override
				public void onLoading(long count, long current) {
					super.onLoading(count, current);
				}
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					hideLoading();
					refreshScrollView.onRefreshComplete();
					ToastUtil.show(getActivity(), strMsg);
				}
			});
		}
	}
	public void loadSpecialAttention(){
		// When there is no network, a toast is shown, the refresh ends and no request is sent.
		if(!NetworkUtil.isNetworkConnected(getActivity())){
			ToastUtil.show(getActivity(), "当前网络不通，请检查网络");
			refreshScrollView.onRefreshComplete();
		}else{
			AjaxParams params = new AjaxParams();  
			params.put("org_id",RTApplication.getInstance().getCurrentUser().getEnterpriseId());
			params.put("user_id",RTApplication.getInstance().getCurrentUser().getUserId());
			params.put("pageRow","");
			params.put("pageNo","");
			params.put("course_name","");
			showLoading(getActivity(), "");
			http.configTimeout( 30*1000);
			http.post("https://training-api.example:8445/EBM/mobi/MobiTrainMonitorAction/getSpecialAttention", params, new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String strMsg) {
					super.onSuccess(strMsg);
					hideLoading();
					System.out.println(strMsg);
					refreshScrollView.onRefreshComplete();
					// Every successful load switches the UI to tab 0, whichever tab was showing
					// when the request started.
					resetTabColors();
					tebieTab.setTextColor(Color.parseColor("#EF5B4F"));
					currentTab = 0;
					zuixinListView.setVisibility(View.GONE);
					planListView.setVisibility(View.VISIBLE);
					RequestResult rr =JSON.parseObject(strMsg,RequestResult.class);
					if("999999".equals(rr.getRepCode())){
						ToastUtil.show(getActivity(), rr.getRepMsg());
					} else {
						PeiXunJianKongModel cpModel = JSON.parseObject(rr.getData(),PeiXunJianKongModel.class);
						zyList = JSON.parseArray(cpModel.getClassRoomZY(),ClassRoomZYModel.class);
						qyList= JSON.parseArray(cpModel.getClassRoomQY(),ClassRoomZYModel.class);
						if(zyList.size()>0){
							noZyView.setVisibility(View.GONE);
							ClassRoomNameAdapter3 cc = new ClassRoomNameAdapter3(getActivity(),zyList);
							ketangListView.setAdapter(cc);
						}else{
							ketangListView.setAdapter(null);
							noZyView.setVisibility(View.VISIBLE);
						}
						if(qyList.size()>0){
							noQyView.setVisibility(View.GONE);
							ClassRoomNameAdapter2 cc=new ClassRoomNameAdapter2(getActivity(),qyList);
							qiyeListView.setAdapter(cc);
						}else{
							qiyeListView.setAdapter(null);
							noQyView.setVisibility(View.VISIBLE);
						}
						// The classroom lists and placeholders are handled exactly as in
						// loadNewCourses; only the special-attention list goes to a different
						// view.
						PlanListModel pm=JSON.parseObject(cpModel.getSpecialAttention(),PlanListModel.class);
						specialList=JSON.parseArray(pm.getList(),PeiXunListModel.class);
						if(specialList.size()>3){
							moreButton.setVisibility(View.VISIBLE);
						}else{
							moreButton.setVisibility(View.GONE);
						}
						// The new adapter wraps the specialList just parsed, so later removals
						// from specialList show up in it.
						specialAdapter = new SpecialAttentionAdapter(getActivity(),specialList);
						planListView.setAdapter(specialAdapter);
					}
				}
				@Override
				public void onLoading(long count, long current) {
					super.onLoading(count, current);
				}
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					hideLoading();
					// Unlike loadNewCourses, a failure here only stops the dialog and the refresh
					// indicator, without a toast.
					refreshScrollView.onRefreshComplete();
				}
			});
		}
		
	}
	/**
	 * Called from the adapter's delete callback after a successful cancel; it simply repeats the
	 * full load.
	 */
	public void reloadSpecialAttention(){
		loadSpecialAttention();
	}
	// reloads the special attention list when an entry was deleted elsewhere
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		 public void onReceive(Context context, Intent intent) {
			String msg = intent.getExtras().getString("result_msg");
			// Every matching broadcast triggers a full reload; the extra that was read has no
			// effect on it.
			loadSpecialAttention();
		 }
	};
}
