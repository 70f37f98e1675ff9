/*
 * Shows a pull-to-refresh, paged list of plan users for one distribution, with a server-side name
 * search and a toggle between two sort codes. Plain loads go through fetchPlanUsers as request 1.
 * onNetSuccess parses the JSON and posts the rows to handler, which replaces or appends dataList
 * depending on pendingWhat and advances pageNo. Searches go through searchPlanUsers as request 2
 * and fill searchResultList, which is swapped into the shared adapter; clearing the search box
 * swaps dataList back. Tapping a row opens the detail screen with that row and the two display
 * strings this screen received.
 */
package com.callemex.training.bm_ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.callemex.training.R;
import com.callemex.training.app.RTApplication;
import com.callemex.training.bm_ui.adapter.LuoJiJinDuTwoItemAdapter;
import com.callemex.training.bm_ui.bmbase.BaseActivity;
import com.callemex.training.bm_ui.model.LuoJiJinDuModel;
import com.callemex.training.bm_ui.model.RequestResult;
import com.callemex.training.bm_ui.model.ResultDataModel;
import com.callemex.training.bm_ui.util.StringUtils;
import com.callemex.training.bm_ui.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

public class LuoDiCompleteTwoListActivity extends BaseActivity implements View.OnClickListener,PullToRefreshBase.OnRefreshListener2<ListView>{
	
	private PullToRefreshListView listView;
	private ImageView searchButton;
	TextView backView;
	private EditText searchInput;
	RelativeLayout topBarContainer;
	/**无数据提示*/
	private TextView emptyMsgView;
	/**
	 * Rows of the paged list. The handler either replaces this reference with a parsed page or
	 * appends to it, and the adapter is handed the list again each time.
	 */
	List<LuoJiJinDuModel> dataList = new ArrayList<LuoJiJinDuModel>();
	/**
	 * Rows of the last name search, kept in a separate list so showing results never disturbs
	 * dataList; updateAdapter picks which of the two the adapter shows.
	 */
	List<LuoJiJinDuModel> searchResultList = new ArrayList<>();
	LuoJiJinDuTwoItemAdapter adapter;
	private int searchMode = 0;
	/**
	 * Sort code sent as the sort parameter of both requests; the sort button flips it between 4
	 * and 3.
	 */
	int sortOrder = 4;
	final int refreshWhat = 17;
	final int loadMoreWhat = 18;
	/**
	 * Message code that the next non-empty response is posted with. It starts at -1, which the
	 * handler treats like refreshWhat, so the first load replaces dataList; the pull callbacks set
	 * it before each request.
	 */
	int pendingWhat = -1;
	/**
	 * Page number of the next plain request. It is reset to 1 on pull-down and incremented only in
	 * the handler, after a non-empty page arrives. Example: the first load asks for page 1 and
	 * leaves 2, a pull-up asks for page 2 and leaves 3, and a pull-down asks for page 1 again.
	 */
	int pageNo = 1;
	private String nameMsg;
	private String msgTitle;
	private String distributionId;
	/**排序时间按钮*/
	TextView sortTimeView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bm_activity_luodi_wc_two);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// initViews must run first, because it reads distributionId and creates the adapter and
		// list that the first response is delivered to.
		initViews();
		loadFirstPage();
		bindListeners();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Doing this in onResume reapplies the bar colour every time the screen comes back to the
		// front, so it follows the current login state.
		if (RTApplication.getInstance().isLoggedIn()) {
			int color = RTApplication.getInstance().getCurrentUser().getEnterpriseColorValue();
			topBarContainer.setBackgroundColor(color);
		} else {
			topBarContainer.setBackgroundColor(Color.parseColor("#EF5B4F"));
		}
	}
	private void initViews(){
		// The three extras come from the launching intent. distribution_id goes into every
		// request, and the two display strings are passed on unchanged when a row is opened.
		msgTitle = getIntent().getStringExtra("msg_title");
		nameMsg = getIntent().getStringExtra("name_msg");
		distributionId  = getIntent().getStringExtra("distribution_id");
		topBarContainer = (RelativeLayout)findViewById(R.id.re_tp_bar_container);
		emptyMsgView = (TextView)findViewById(R.id.no_msg);
		emptyMsgView.setVisibility(View.GONE);
		sortTimeView = (TextView)findViewById(R.id.tv_sort_time);
		sortTimeView.setOnClickListener(this);
		searchInput = (EditText)findViewById(R.id.show_input);
		searchButton = (ImageView)findViewById(R.id.show_search);
		listView = (PullToRefreshListView)findViewById(R.id.wc_two_show);
		backView = (TextView)findViewById(R.id.top_back);
		backView.setText("完成落地计划");
		backView.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		// One adapter serves both lists. setData swaps which list it shows, starting with the
		// still empty dataList.
		adapter = new LuoJiJinDuTwoItemAdapter(this, dataList);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(this);
		// This view appears whenever the adapter has no rows, for example after an empty first
		// page or an empty search.
		listView.setEmptyView(createEmptyView("暂无数据"));
	}
	/**
	 * 创建空视图
	 */
	public View createEmptyView(String emptyMsg) {
		View emptyView = LayoutInflater.from(this).inflate(R.layout.bm_common_empty, null);
		TextView tvTips = (TextView) emptyView.findViewById(R.id.tv_empty_tips);
		// A null or empty message keeps whatever tip text the layout defines.
		if (!TextUtils.isEmpty(emptyMsg)) {
			tvTips.setText(emptyMsg);
		}
		return emptyView;
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.top_back:
			this.finish();
			break;
		case R.id.show_search:
			searchMode = 1;
			// An empty search box only shows a toast and sends nothing.
			if(StringUtils.isEmpty(searchInput.getText().toString())){
				ToastUtil.show(this, "搜索的人员姓名不可为空");
				break;
			}
			searchPlanUsers(true);
			break;
		case R.id.tv_sort_time:
			// Each tap flips the code between 4 and 3 and swaps the arrow icon to match. It then
			// reloads from page 1 through the same path as a pull-down, so the list never mixes
			// pages in two orders.
			if (sortOrder == 4) {
				sortOrder = 3;
				Drawable drawable=getResources().getDrawable(R.drawable.p_wc_jiantou_up);  
	            /// 这一步必须要做,否则不会显示.  
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());  
				sortTimeView.setCompoundDrawables(null, null, drawable, null);
			} else {
				sortOrder = 4;
				Drawable drawable=getResources().getDrawable(R.drawable.p_wc_jiantou);  
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());  
				sortTimeView.setCompoundDrawables(null, null, drawable, null);
			}
			onPullDownToRefresh(listView);
			break;
			default:
				break;
		}
	}
	private void loadFirstPage() {
		fetchPlanUsers(true);
	}
	private void bindListeners() {
		searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean result = false;
				// actionId 3 is the IME search action. The second test accepts the Enter key
				// (keycode 66) only on its down event (action 0), so one key press starts one
				// search.
				if (actionId == 3
						|| (event != null && event.getKeyCode() == 66 && event.getAction() == 0)) {
					result = true;
					// 不显示键盘
					InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					// The keyboard is hidden before the text is checked, so it closes even when
					// the box is empty.
					m.hideSoftInputFromWindow(LuoDiCompleteTwoListActivity.this.getCurrentFocus ()
							.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					if(StringUtils.isEmpty(searchInput.getText().toString())){
						ToastUtil.show(LuoDiCompleteTwoListActivity.this, "搜索的人员姓名不可为空");
					} else {
						searchPlanUsers(true);
					}
				}
				return result;
			}

		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(LuoDiCompleteTwoListActivity.this, LuoDiDianPingMsgActivity.class);
				// The row of the list shown (search results or the full list).
				intent.putExtra("person", (LuoJiJinDuModel) adapter.getItem(position));
				intent.putExtra("name_msg", nameMsg);
				intent.putExtra("msg_title", msgTitle);
				startActivity(intent);
			}

		});
		searchInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence charSequence, int start,
					int before, int count) {

			}
			@Override
			public void afterTextChanged(Editable editable) {
				// Emptying the box switches the adapter back to the paged dataList; typing on its
				// own never starts a search.
				if (editable.toString() == null || editable.toString().length()==0) {
					updateAdapter(0);
				}
			}
		});
	}
	/**
	 * 获取计划列表
	 */
	private void fetchPlanUsers(boolean isShowDialog) {
		// Without a login no request is sent, and jumpLogin is called instead.
		if (!RTApplication.getInstance().isLoggedIn()) {
			jumpLogin();
		} else {
			AjaxParams params = new AjaxParams();
			params.put("org_id", RTApplication.getInstance().getCurrentUser().getEnterpriseId());
			params.put("user_id", RTApplication.getInstance().getCurrentUser().getUserId());

			params.put("type", "1");
			params.put("distribution_id", distributionId);
			params.put("search_name", "");
			params.put("sort", sortOrder + "");
			// The page size is fixed at 12 rows, pageNo selects the page, and search_name is sent
			// empty, unlike in searchPlanUsers.
			params.put("pageRow", "12");
			params.put("pageNo", "" + pageNo);
			// Request id 1 routes the answer to the first case of onNetSuccess, or to
			// onNetFailure.
			httpPost("MobiTrainMonitorAction/getPlanUser", params, 1, isShowDialog);
		}

	}

	private void searchPlanUsers(boolean isShowDialog) {
		if (!RTApplication.getInstance().isLoggedIn()) {
			jumpLogin();
		} else {
			AjaxParams params = new AjaxParams();
			params.put("org_id", RTApplication.getInstance().getCurrentUser().getEnterpriseId());
			params.put("user_id", RTApplication.getInstance().getCurrentUser().getUserId());

			params.put("type", "1");
			params.put("distribution_id", distributionId);
			// The search sends the typed name with empty paging fields under request id 2. Its
			// result never touches dataList or pageNo.
			params.put("search_name", searchInput.getText().toString());
			params.put("sort", sortOrder + "");
			params.put("pageRow", "");
			params.put("pageNo", "");
			httpPost("MobiTrainMonitorAction/getPlanUser", params, 2, isShowDialog);
		}

	}
	@Override
	public void onNetSuccess(RequestResult result, int requestId) {
		super.onNetSuccess(result, requestId);
		switch (requestId) {

		case 1:// 获取计划列表
			// The code 999999 only shows the server's message and stops the refresh indicator; the
			// list stays as it was.
			if ("999999".equals(result.getRepCode())) {
				showToast(result.getRepMsg(), Toast.LENGTH_SHORT);
				listView.onRefreshComplete();
			}else if (result.getData() != null && !"[null]".equals(result.getData()) &&!"[]".equals(result.getData())&&!"null".equals(result.getData())) {

				ResultDataModel resultData = JSON.parseObject(result.getData(), ResultDataModel.class);
				if (resultData != null) {
					// This local list shadows the field, which is why the field is reached as
					// this.dataList below.
					List<LuoJiJinDuModel> dataList = JSON.parseArray(resultData.getList(),
							LuoJiJinDuModel.class);
					if (dataList != null && dataList.size()>0) {
						// The rows go to the handler rather than straight to the adapter. The
						// handler gets them tagged with pendingWhat, chooses between replacing and
						// appending, and advances pageNo.
						Message message = new Message();
						message.obj = dataList;
						message.what = pendingWhat;
						handler.sendMessage(message);
					} else {// 没有数据，清空list
						// An empty page clears the list only when it was page 1; an empty later
						// page keeps what is shown. Because pageNo is not advanced here, the next
						// pull-up asks for the same page again.
						if (pageNo == 1) {
							this.dataList.clear();
							adapter.setData(this.dataList);
							
						}
						listView.onRefreshComplete();
					}
				} else {
					if (pageNo == 1) {
						this.dataList.clear();
						adapter.setData(this.dataList);
						
					}
					listView.onRefreshComplete();
				}

			} else {
				listView.onRefreshComplete();
			}
			break;
			// 按名字搜索
		case 2:
			// Missing or empty-form data, or a null parsed list, ends up as an empty
			// searchResultList rather than null.
			ResultDataModel resultData2 = null;
			if (result.getData() != null && !"[null]".equals(result.getData()) &&!"[]".equals(result.getData())&&!"null".equals(result.getData())) {
				resultData2 = JSON.parseObject(result.getData(), ResultDataModel.class);
			}
			searchResultList = resultData2 == null ? null : JSON.parseArray(resultData2.getList(),
					LuoJiJinDuModel.class);
			if (searchResultList == null) {
				searchResultList = new ArrayList<LuoJiJinDuModel>();
			}
			// No rows puts the empty list into the adapter, so the empty view shows instead of the
			// paged list.
			if (searchResultList.size() > 0) {
				updateAdapter(1);
			} else {
				searchResultList.clear();
				adapter.setData(searchResultList);
			}

			break;
		}
	}
	/**
	 * Created on the main thread with no looper argument, so it binds to the main looper and
	 * changes the views there.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			List<LuoJiJinDuModel> dataLists = (List<LuoJiJinDuModel>) msg.obj;
			// pageNo advances before the switch on every message, refreshes included. After a
			// refresh it is 2, the next page to load.
			pageNo++;
			System.out.println("pageNo=============:" + pageNo);
			switch (msg.what) {
			// -1 is the initial pendingWhat used by the first load, and like refreshWhat it
			// replaces the list instead of appending.
			case -1:
				dataList = dataLists;
				break;

			case refreshWhat:
				dataList = dataLists;
				break;

			case loadMoreWhat:
				// Load-more appends to the current list; for example, 12 rows shown plus 12
				// received gives 24.
				for (int i = 0; i < dataLists.size(); i++) {
					dataList.add(dataLists.get(i));
				}
				break;
			}
			// The adapter is handed the list again because a replace changes which list object
			// dataList refers to.
			adapter.setData(dataList);
			listView.onRefreshComplete();
		}
	};
	@Override
	protected void onNetFailure(Throwable error, int requestId, String err, int errCode) {
		super.onNetFailure(error, requestId, err, errCode);
		// Stops the pull-to-refresh indicator on any failed request so it does not keep spinning.
		listView.onRefreshComplete();
	}
	/**
	 * 0 shows dataList, and any other value shows searchResultList.
	 */
	public void updateAdapter(int stage) {
		if (stage == 0) {
			adapter.setData(dataList);
		} else {
			adapter.setData(searchResultList);
		}
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On a touch-down, a focused EditText loses the keyboard when the touch falls outside its
		// bounds. The event is still dispatched normally, so the touched view receives it.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isOutsideEditText(v, ev)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(ev);
		}
		// Other actions go to the window first and fall back to onTouchEvent when no view consumes
		// them.
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	/**
	 * Returns true only when v is an EditText and the touch lies outside its rectangle in the
	 * window; null or any other view gives false. The bounds are strict. For an EditText at left
	 * 20, top 100, 200 wide and 40 high, the touch must have x between 20 and 220 and y between
	 * 100 and 140, so a touch at y 140 counts as outside.
	 */
	public boolean isOutsideEditText(View v, MotionEvent event) {
		if ((v != null) && (v instanceof EditText)) {
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			int left = l[0];
			int top = l[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			boolean isInEt = (event.getX() > left) && (event.getX() < right)
					&& (event.getY() > top) && (event.getY() < bottom);

			return !isInEt;
		}

		return false;
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down marks the answer as a replacement and restarts at page 1.
		pendingWhat = refreshWhat;
		pageNo = 1;
		fetchPlanUsers(true);
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-up keeps pageNo, which already points at the next page, and marks the answer to be
		// appended.
		pendingWhat = loadMoreWhat;
		fetchPlanUsers(true);
	}
}
