/*
 * Lists the user's notices page by page in a pull-to-refresh list. Each resume, pull down, or
 * broadcast with the notify action resets to page 1 and clears the list, while a pull up requests
 * the next page; both post getMyNoticeList with ten rows per page. onNetSuccess hands a non-empty
 * page to the handler, which advances pageNo and either replaces or appends to noticeList
 * according to requestMode. The clear button asks for confirmation and then posts clearNotice, and
 * tapping a row opens the notice detail screen with its id.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.callemex.training.R;
import com.callemex.training.app.RTApplication;
import com.callemex.training.bm_ui.adapter.NoticeListAdapter;
import com.callemex.training.bm_ui.bmbase.BaseActivity;
import com.callemex.training.bm_ui.model.NoticeListAllModel;
import com.callemex.training.bm_ui.model.NoticeListItemModel;
import com.callemex.training.bm_ui.model.RequestResult;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

/**
 * 我的通知
 * 
 */
public class CorMyTzActivity extends BaseActivity implements OnClickListener,
		OnRefreshListener2<ListView> {
	TextView topBack;
	ImageView secButton;
	PullToRefreshListView listView;
	NoticeListAdapter adapter;
	RelativeLayout titleBarContainer;
	/**
	 * Backs the adapter. A refresh may replace it with the list parsed from a reply, so the
	 * adapter is handed the current reference after each change.
	 */
	List<NoticeListItemModel> noticeList = new ArrayList<NoticeListItemModel>();

	/**
	 * These are message codes: requestMode is set to one of them before a request and travels as
	 * Message.what, so the handler knows whether to replace or append.
	 */
	final int refreshWhat = 17;
	final int loadMoreWhat = 18;

	/**
	 * Starts at -1 before any request; the handler treats -1 like a refresh.
	 */
	int requestMode = -1;
	/**
	 * The next page to request. It is reset to 1 on refresh and advanced only when a page with at
	 * least one item arrives, so an empty page leaves it unchanged.
	 */
	int pageNo = 1;

	@Override
	protected void onCreate(Bundle arg0) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(arg0);
		setContentView(R.layout.bm_activity_my_tz);
		// Opening the notices screen dismisses all notifications currently shown through JPush.
		cn.jpush.android.api.JPushInterface.clearAllNotifications(getApplicationContext());
		initTop();
		initList();
	}

	private void initList() {

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.android.intent.two.notify.action");
		// Registered here and unregistered in onDestroy, so the list refreshes whenever this
		// action is broadcast while the activity exists.
		registerReceiver(receiver, filter);

		listView = (PullToRefreshListView) findViewById(R.id.tListView);
		adapter = new NoticeListAdapter(this, noticeList);
		listView.setAdapter(adapter);
		listView.setEmptyView(createEmptyView("暂无通知信息~~"));
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {

				Intent intent = new Intent(CorMyTzActivity.this,
						CorMyTzDetailActivity.class);
				// The pull-to-refresh list adds no header row, so the position is the data index.
				// The id is passed on as a string.
				intent.putExtra("id", noticeList.get(position).getId() + "");
				startActivity(intent);
			}
		});
	}

	/**
	 * Inflates the shared empty layout; a null or empty tip keeps the layout's own text.
	 */
	public View createEmptyView(String tips) {
		View emptyView = LayoutInflater.from(this).inflate(
				R.layout.bm_common_empty, null);
		TextView textView = (TextView) emptyView
				.findViewById(R.id.tv_empty_tips);
		if (!TextUtils.isEmpty(tips)) {
			textView.setText(tips);
		}
		return emptyView;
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
		// Every resume, including the first after onCreate, reloads from page 1, so returning from
		// the detail screen fetches the list again.
		onPullDownToRefresh(listView);
	}

	@Override
	public void initTop() {
		titleBarContainer = (RelativeLayout) findViewById(R.id.re_tp_bar_container);
		topBack = (TextView) findViewById(R.id.top_back);
		topBack.setText("我的消息");
		topBack.setOnClickListener(this);
		secButton = (ImageView) findViewById(R.id.top_sec_btn);
		secButton.setImageResource(R.drawable.bm_notice_clear);
		secButton.setVisibility(View.VISIBLE);
		secButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.top_sec_btn:
			// The clear runs only after confirmation, which arrives in onDialogOne.
			showTwoDialog("您确定要清空全部通知吗？", "取消", "确定", "提示");
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDialogOne(int flag) {
		super.onDialogOne(flag);
		switch (flag) {
		// Flag 2 from the dialog callback triggers the clear request.
		case 2:
			clearNotices();
			break;

		default:
			break;
		}
	}

	private void loadNotices() {
		if (!RTApplication.getInstance().isLoggedIn()) {
			jumpLogin();
		} else {
			AjaxParams params = new AjaxParams();
			params.put("org_id", RTApplication.getInstance().getCurrentUser()
					.getEnterpriseId());
			params.put("user_id", RTApplication.getInstance().getCurrentUser()
					.getUserId());
			// Page size is 10 rows and pageNo selects the page; after two successful pages, pageNo
			// is 3.
			params.put("pageRow", "10");
			params.put("pageNo", pageNo + "");
			// Flag 1 routes the reply to the list branch of onNetSuccess.
			httpPost("MobiIndexAction/getMyNoticeList", params, 1, true);
		}
	}

	private void clearNotices() {
		if (!RTApplication.getInstance().isLoggedIn()) {
			jumpLogin();
		} else {
			AjaxParams params = new AjaxParams();
			params.put("org_id", RTApplication.getInstance().getCurrentUser()
					.getEnterpriseId());
			params.put("user_id", RTApplication.getInstance().getCurrentUser()
					.getUserId());
			// Flag 2 routes the reply to the clear branch of onNetSuccess.
			httpPost("MobiIndexAction/clearNotice", params, 2, true);
		}
	}

	@Override
	public void onNetSuccess(RequestResult res, int flag) {
		super.onNetSuccess(res, flag);
		switch (flag) {
		case 1:
			// On this failure code the server message is shown and the refresh indicator stopped,
			// leaving the list as it is.
			if ("999999".equals(res.getRepCode())) {
				showToast(res.getRepMsg(), 0);
				listView.onRefreshComplete();
			} else {
				if (res.getData() != null && !"[null]".equals(res.getData())
						&& !"[]".equals(res.getData())
						&& !"null".equals(res.getData())) {
					NoticeListAllModel model = JSON
							.parseObject(res.getData(), NoticeListAllModel.class);
					if (null != model && null != model.getList()
							&& model.getList().size() > 0) {

						// The page is handed to the handler with requestMode as its code rather
						// than being applied here.
						Message msg = new Message();
						msg.obj = model.getList();
						msg.what = requestMode;
						handler.sendMessage(msg);
					} else {
						// Only an empty first page means there are no notices; an empty later page
						// just ends the load.
						if (pageNo == 1) {
							showToast("暂无通知信息", 100);
						}
						listView.onRefreshComplete();
					}
				} else {
					listView.onRefreshComplete();
				}
			}
			break;
		case 2:
			if ("999999".equals(res.getRepCode())) {
				showToast(res.getRepMsg(), 0);
			} else {
				// Both branches show the server message; only a non-failure reply empties the
				// list.
				showToast(res.getRepMsg(), 0);
				noticeList.clear();
				adapter.setItems(noticeList);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Created while the activity is constructed on the main thread, so messages are handled there;
	 * it also owns the pageNo increment.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			List<NoticeListItemModel> data = (List<NoticeListItemModel>) msg.obj;
			// Advances before the data is applied: a refresh that returned page 1 sets pageNo to
			// 2, so the next pull up asks for page 2.
			pageNo++;
			System.out.println("pageNo=============:" + pageNo);
			switch (msg.what) {
			case refreshWhat:
				// A refresh adopts the parsed list itself as noticeList.
				noticeList = data;
				break;
			case loadMoreWhat:
				// Load-more appends, so 10 existing items plus a page of 10 gives 20.
				for (int i = 0; i < data.size(); i++) {
					noticeList.add(data.get(i));
				}
				break;
			case -1:
				noticeList = data;
				break;
			default:
				break;
			}
			adapter.setItems(noticeList);
			listView.onRefreshComplete();
		}

	};

	@Override
	protected void onNetFailure(Throwable t, int flag, String des, int pastTime) {
		super.onNetFailure(t, flag, des, pastTime);
		// Stops the refresh indicator so the list does not keep spinning after a failed request.
		listView.onRefreshComplete();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> listView) {
		requestMode = refreshWhat;
		// Resetting and clearing before the request means the list shows empty until the first
		// page arrives.
		pageNo = 1;
		noticeList.clear();
		adapter.setItems(noticeList);
		loadNotices();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> listView) {
		// pageNo is not reset here, so the request continues from the next page.
		requestMode = loadMoreWhat;
		loadNotices();
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.android.intent.two.notify.action")) {
				onPullDownToRefresh(listView);
			}
		}
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in initList.
		unregisterReceiver(receiver);
	}

}
