/*
 * Shows a paged list of notices for the current user's enterprise. Pull-down reloads from page 1,
 * and pull-up fetches the next page. loadNotices posts the current pageNo; onNetSuccess parses the
 * reply and passes the rows to the handler tagged with requestMode. The handler then replaces or
 * extends notices and advances pageNo. A receiver registered in onCreate and unregistered in
 * onDestroy triggers the same reload as a pull-down. Tapping a row opens the detail screen with
 * that notice's id, and the send button opens the compose screen.
 */
package com.callemex.training.bm_ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.callemex.training.R;
import com.callemex.training.app.RTApplication;
import com.callemex.training.bm_ui.adapter.TongZhiListAdapter;
import com.callemex.training.bm_ui.bmbase.BaseActivity;
import com.callemex.training.bm_ui.model.RequestResult;
import com.callemex.training.bm_ui.model.ResultDataModel;
import com.callemex.training.bm_ui.model.TongZhiListModel;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

public class CorTzGgActivity extends BaseActivity
implements OnClickListener,OnItemClickListener,OnRefreshListener2<ListView>{
	RelativeLayout topBar;
	TextView backView;
	
	PullToRefreshListView listView;
	TongZhiListAdapter adapter;
	
	Button sendButton;
	
	NoticeReceiver receiver;
	
	/**
	 * Message codes that tell the handler whether a reply replaces the list (pull-down) or is
	 * appended (pull-up).
	 */
	final int pullDownWhat = 17;
	final int pullUpWhat = 18;
	/**
	 * Set before each load and read only when its reply is handled; -1 marks the first load from
	 * initViews.
	 */
	int requestMode = -1;
	/**
	 * The page to request next. It starts at 1 and rises only after a page with rows has been
	 * handled.
	 */
	int pageNo = 1;
	
	/**
	 * Shared with the adapter. The handler may swap this reference for a new list, so setItems is
	 * called afterwards to hand the current one over.
	 */
	List<TongZhiListModel> notices = new ArrayList<TongZhiListModel>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bm_activity_tzgg);
		receiver = new NoticeReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.aciton.fatongzhi");
		registerReceiver(receiver, filter);
		initTop();
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	private void initViews(){
		// The first load uses mode -1 and page 1, which the handler treats like a pull-down: the
		// reply replaces the list.
		requestMode = -1;
		pageNo = 1;
		loadNotices();

		listView = (PullToRefreshListView) findViewById(R.id.tListView);
		sendButton = (Button) findViewById(R.id.btn_send);
		sendButton.setOnClickListener(this);
		
		adapter = new TongZhiListAdapter(this, notices);
		listView.setAdapter(adapter);
		listView.setEmptyView(createEmptyView("暂无数据~~"));
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
	}

	public View createEmptyView(String defaultText){
		View emptyView = LayoutInflater.from(this).inflate(R.layout.bm_common_empty, null);
		
		TextView textView = (TextView)emptyView.findViewById(R.id.tv_empty_tips);
		if(!TextUtils.isEmpty(defaultText))
			textView.setText(defaultText);
		return emptyView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, CorTzGgDetailActivity.class);
		intent.putExtra("id", notices.get(position).getId());
		startActivity(intent);
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		if(RTApplication.getInstance().isLoggedIn()){
			topBar.setBackgroundColor(RTApplication.getInstance().getCurrentUser().getEnterpriseColorValue());
		}
		else{
			topBar.setBackgroundColor(Color.parseColor("#EF5B4F"));
		}
	}
	
	@Override
	public void initTop() {
		topBar = (RelativeLayout) findViewById(R.id.re_tp_bar_container);
		backView = (TextView) this.findViewById(R.id.top_back);
		backView.setText("通知公告");
		backView.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.btn_send:
			startActivity(new Intent(this, CorFaTzActivity.class));
			break;
		default:
			break;
		}
	}
	
	/**
	 * 加载通知公告列表
	 */
	private void loadNotices() {
		if(!RTApplication.getInstance().isLoggedIn()){
			this.jumpLogin();
			return;
		}
		
		AjaxParams params = new AjaxParams();
		params.put("org_id", RTApplication.getInstance().getCurrentUser().getEnterpriseId());
		params.put("user_id", RTApplication.getInstance().getCurrentUser().getUserId());
		params.put("pageRow", "10");
		params.put("pageNo", pageNo + "");//pageNo:要显示的页码数
		httpPost("MobiMessageNoticeAction/getMessageNoticeList", params, 1, false);
	}
	
	@Override
	public void onNetSuccess(RequestResult result, int method) {
		super.onNetSuccess(result, method);
		switch (method) {
		case 1:
			List<TongZhiListModel> tmpData;
			if("999999".equals(result.getRepCode())){
				showToast(result.getRepMsg(), 0);
				listView.onRefreshComplete();
			}
			else{
				// A reply whose data is null, "null", "[]" or "[null]" means no rows. The spinner
				// stops and pageNo stays the same, so the next pull-up asks for the same page
				// again.
				if(result.getData() == null
						|| "[null]".equals(result.getData())
						|| "[]".equals(result.getData())
						|| "null".equals(result.getData())){
					if(pageNo == 1){
					}
					listView.onRefreshComplete();
				}
				else{
					// The data field holds an object whose list field is itself a JSON array
					// string. It is therefore parsed twice: first into ResultDataModel, then into
					// TongZhiListModel rows.
					ResultDataModel dataModel = JSON.parseObject(result.getData(), ResultDataModel.class);
					if(TextUtils.isEmpty(dataModel.getList())
							||dataModel.getList() == null
							|| "[null]".equals(dataModel.getList())
							|| "[]".equals(dataModel.getList())
							|| "null".equals(dataModel.getList())){
						 if(pageNo == 1){
						 }
						listView.onRefreshComplete();
					}
					else{
						tmpData = JSON.parseArray(dataModel.getList(), TongZhiListModel.class);
						
						// Rows go through the handler, so notices and pageNo change only in
						// handleMessage.
						Message msg = new Message();
						msg.obj = tmpData;
						msg.what = requestMode;
						handler.sendMessage(msg);
					}
				}
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onNetFailure(Throwable t,int method,String strMsg,int errorNo){
		super.onNetFailure(t, method, strMsg, errorNo);
		// Stops the refresh indicator after a failed request as well.
		listView.onRefreshComplete();
	}
	
	
	Handler handler = new Handler(){
		List<TongZhiListModel> mm_list;
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			mm_list = (List<TongZhiListModel>)msg.obj;
			
			// Advances on every handled page, pull-down included. For example, after a reload of
			// page 1 the next pull-up asks for page 2.
			pageNo++;
			switch (msg.what) {
			case -1:
				// The first load and a pull-down both replace the list reference with the parsed
				// rows.
				notices = mm_list;
				break;
			case pullDownWhat:
				notices = mm_list;
				break;
			case pullUpWhat:	
				// Appends in order. For example, 10 rows plus a 4-row page gives 14.
				for(int i = 0; i < mm_list.size(); i++)
					notices.add(mm_list.get(i));
				break;

			default:
				break;
			}
			
			adapter.setItems(notices);
			listView.onRefreshComplete();
		}
	};
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		requestMode = pullDownWhat;
		pageNo = 1;
		// The list is cleared and shown empty before page 1 is requested again.
		notices.clear();
		adapter.setItems(notices);
		loadNotices();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		requestMode = pullUpWhat;
		loadNotices();
	}
	
	public class NoticeReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the custom notice action is acted on, and it reloads exactly as a user
			// pull-down would.
			if(intent.getAction().equals("android.intent.aciton.fatongzhi")){
				onPullDownToRefresh(listView);
			}
		}
	}
}
