/*
 * Shows a paged, pull-to-refresh grid of users who have not finished the training distribution
 * passed in the intent, with a name search and a selection mode for sending reminders. Each server
 * call goes through httpPost with a code: 1 for the list, 2 for a search, 3 for a reminder.
 * onNetSuccess uses that code to pick a branch. For list pages it posts the parsed models to
 * messageHandler, which either replaces or appends to unfinishedItems according to msg.what, taken
 * from pendingWhat. pageIndex is shared: it is reset to 1 on pull-down or when the search text is
 * cleared, and the handler raises it after each delivered page. Selection lives in each model's
 * check flag, and updateSelectedIds rebuilds the id string that the reminder request sends.
 */
package com.callemex.training.bm_ui;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.callemex.training.R;
import com.callemex.training.app.RTApplication;
import com.callemex.training.bm_ui.adapter.LuoJiWcPlanAdapter;
import com.callemex.training.bm_ui.bmbase.BaseActivity;
import com.callemex.training.bm_ui.model.LuoJiJinDuModel;
import com.callemex.training.bm_ui.model.RequestResult;
import com.callemex.training.bm_ui.model.ResultDataModel;
import com.callemex.training.bm_ui.util.StringUtils;
import com.callemex.training.bm_ui.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

/**
 * Acts as its own click listener for the back and search views, and as the scroll view's listener
 * for both pull-down and pull-up.
 */
public class LuoDiNoListActivity extends BaseActivity implements OnClickListener,PullToRefreshBase.OnRefreshListener2<ScrollView>{
	TextView topBackView;
	PullToRefreshScrollView scrollView;
	RelativeLayout tpBarContainer;
	private TextView emptyView;
	private EditText searchInput;// 搜索输入框
	private ImageView searchIcon;// 搜索图片
	private LinearLayout choiceLayout;// 选择按钮
	private CheckBox allChoiceBox;// 选择按钮
	private CheckBox reminderCheckBox;// 提醒按钮
	private GridView listView;
	private Button remindButton;// 提醒按钮
	private LuoJiWcPlanAdapter adapter;
	/**
	 * This is the list the grid shows and that selection works on. A refresh, the first load or a
	 * search replaces the reference; a load-more appends to it.
	 */
	List<LuoJiJinDuModel> unfinishedItems = new ArrayList<LuoJiJinDuModel>();
	/**
	 * Holds search results. After a search, unfinishedItems points to this same list object.
	 */
	List<LuoJiJinDuModel> reminderItems = new ArrayList<LuoJiJinDuModel>();
	private int searchFlag=0;//是否点击了搜索按钮 1为已搜索
	private LuoJiJinDuModel distributionModel;// 安排培训的模型
	/**
	 * Never reassigned here; every adapter instance is built with this value.
	 */
	private int listMode = -1;
	final int refreshWhat = 17;
	final int loadMoreWhat = 18;
	/**
	 * Starts at -1, so the first load from onCreate reaches handler case -1, which replaces the
	 * list just as a refresh does.
	 */
	int pendingWhat = -1;
	/**
	 * One-based page number, sent as pageNo.
	 */
	int pageIndex = 1;
	Handler messageHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only onNetSuccess case 1 posts to this handler, and it always sends a non-empty
			// model list.
			List<LuoJiJinDuModel> source = (List<LuoJiJinDuModel>) msg.obj;
			// Raised for every delivered page. Example: the first load fetches page 1 and leaves
			// 2; a pull-up then requests pageNo=2, appends it and leaves 3.
			pageIndex++;
			System.out.println("pageNo=============:" + pageIndex);
			switch (msg.what) {
				case -1:
					unfinishedItems = source;
					break;
				case refreshWhat:
					unfinishedItems = source;
					break;
				case loadMoreWhat:
					for (int i = 0; i < source.size(); i++) {
						unfinishedItems.add(source.get(i));
					}
					break;
	
				default:
					break;
			}
			// Hands the adapter the current list reference, which may be a new object after a
			// replace, then stops the refresh indicator.
			adapter.setModels(unfinishedItems);
			scrollView.onRefreshComplete();
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before any content is set, so this precedes
		// setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bm_activity_luodi_list_no);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// initViews must run before loadData, because the request reads distributionModel and the
		// adapter, both set there.
		initViews();
		loadData();
		bindListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A logged-in user's enterprise colour tints the top bar; otherwise a fixed colour is
		// used.
		if (RTApplication.getInstance().isLoggedIn()) {
			tpBarContainer.setBackgroundColor(RTApplication.getInstance()
					.getCurrentUser().getEnterpriseColorValue());
		}else{
			tpBarContainer.setBackgroundColor(Color.parseColor("#EF5B4F"));
		}
	}

	private void initViews() {
		tpBarContainer = (RelativeLayout) findViewById(R.id.re_tp_bar_container);
		// Every request in this class reads a field of this model, so the intent must carry the
		// "distribution_id" extra.
		distributionModel = (LuoJiJinDuModel) getIntent().getSerializableExtra("distribution_id");
		// 设置标题和未完成按钮
		emptyView = (TextView) findViewById(R.id.no_msg);
		emptyView.setVisibility(View.GONE);
		searchInput = (EditText) findViewById(R.id.show_input);
		searchIcon = (ImageView) findViewById(R.id.show_search);
		remindButton = (Button) findViewById(R.id.btn_tixing);
		choiceLayout = (LinearLayout) findViewById(R.id.show_choice);
		allChoiceBox = (CheckBox) findViewById(R.id.all_choice);
		reminderCheckBox = (CheckBox) findViewById(R.id.show_tixing);
		listView = (GridView) findViewById(R.id.show_no_list);
		topBackView = (TextView) findViewById(R.id.top_back);
		topBackView.setText("未完成");
		topBackView.setOnClickListener(this);
		searchIcon.setOnClickListener(this);
		adapter = new LuoJiWcPlanAdapter(LuoDiNoListActivity.this,
				unfinishedItems, listMode);
		listView.setAdapter(adapter);
		scrollView = (PullToRefreshScrollView) findViewById(R.id.scrollView);
		scrollView.setOnRefreshListener(this);
		// BOTH enables pull-down refresh and pull-up load-more.
		scrollView.setMode(Mode.BOTH);

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			this.finish();
			break;
		case R.id.show_search:
			searchFlag = 1;
			// An empty name only shows a toast; no request is sent.
			if(StringUtils.isEmpty(searchInput.getText().toString())){
				ToastUtil.show(LuoDiNoListActivity.this, "搜索的人员姓名不可为空");
				break;
			}
			searchUsers(true);
			break;
		default:
			break;
		}
	}
	
	private void loadData(){
		loadUnfinishedUsers(true);
	}

	private void bindListeners() {
		searchInput.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = false;
				// Fires on the keyboard's search action, or on an Enter key-down from a hardware
				// key.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event
								.getAction() == KeyEvent.ACTION_DOWN)) {
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus()
							.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					if(StringUtils.isEmpty(searchInput.getText().toString())){
						ToastUtil.show(LuoDiNoListActivity.this, "搜索的人员姓名不可为空");
						// Returning true here consumes the action even though no search runs.
						return true;
					}
					searchUsers(true);
					handled = true;
				}
				return handled;
			}
		});
		allChoiceBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Select-all puts the adapter in mode 2 and flags every loaded item; unchecking
				// uses mode 3 and clears every flag. Either way the id string is rebuilt
				// afterwards.
				if (isChecked) {
					adapter.setMode(2);
					for (int i = 0; i < unfinishedItems.size(); i++) {
						LuoJiJinDuModel model = unfinishedItems.get(i);
						model.setCheckFlag(true);
						unfinishedItems.set(i, model);
					}
					updateSelectedIds();
				} else {
					adapter.setMode(3);
					for (int i = 0; i < unfinishedItems.size(); i++) {
						LuoJiJinDuModel model = unfinishedItems.get(i);
						model.setCheckFlag(false);
						unfinishedItems.set(i, model);
					}
					updateSelectedIds();
				}
				adapter.setModels(unfinishedItems);
			}
		});
		remindButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reminders need at least one selected id. After sending, the grid leaves
				// selection mode. If reminderCheckBox was checked, unchecking it also runs its own
				// listener, which repeats this reset and notifies the adapter.
				if (selectedUserIds != null && selectedUserIds.length() > 0) {
					remindUsers(true);
					adapter.setMode(0);// 不是选择模式
					reminderCheckBox.setText("提 醒");
					choiceLayout.setVisibility(View.GONE);
					reminderCheckBox.setChecked(false);
					scrollView.setMode(Mode.BOTH);
				} else {
					ToastUtil
							.show(LuoDiNoListActivity.this, "请选择提醒的人员");
				}
			}
		});
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position is used as an index into unfinishedItems. The flag toggles whatever
				// mode the adapter is in.
				LuoJiJinDuModel model = unfinishedItems.get(position);
				if (model.isCheckFlag()) {// 点击前为选择状态，点击后为未选中状态
					model.setCheckFlag(false);
				} else {// 点击前为未选择状态，点击后为选中状态
					model.setCheckFlag(true);
				}
				adapter.updateModel(model);
				adapter.notifyDataSetChanged();
				updateSelectedIds();
			}
		});
		searchInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Emptying the search box, for example by deleting the search term, reloads the
				// unfiltered first page with refresh semantics, so it replaces the search results.
				if(s.toString() == null || s.toString().length() == 0){
					pendingWhat = refreshWhat;// 刷新
					pageIndex = 1;
					loadUnfinishedUsers(true);
				}
				
			}
		});
		reminderCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				// Checking enters selection mode 1, relabels the box, shows the select-all row and
				// disables pulling, so no page loads while selecting. Unchecking reverses each of
				// these steps.
				if (isChecked) {
					adapter.setMode(1);
					reminderCheckBox.setText("完成");
					choiceLayout.setVisibility(View.VISIBLE);
					scrollView.setMode(Mode.DISABLED);
				} else {
					adapter.setMode(0);
					reminderCheckBox.setText("提 醒");
					choiceLayout.setVisibility(View.GONE);
					scrollView.setMode(Mode.BOTH);
				}
				adapter.notifyDataSetChanged();
			}
		});
	
	}
	// 查询未完成状态的人员
	private void loadUnfinishedUsers(boolean showDialog) {
		// Requests one page of 12 unfinished users (type "2", empty search and sort) using the
		// current pageIndex; the reply arrives as forWhat 1.
		if (RTApplication.getInstance().isLoggedIn()) {
			AjaxParams params = new AjaxParams();
			params.put("org_id", RTApplication.getInstance().getCurrentUser()
					.getEnterpriseId());
			params.put("user_id", RTApplication.getInstance().getCurrentUser()
					.getUserId());
			params.put("type", "2");
			params.put("distribution_id", distributionModel.getDistribution_id());
			params.put("search_name", "");
			params.put("sort", "");
			params.put("pageRow", "12");
			params.put("pageNo", "" + pageIndex);
			httpPost("MobiTrainMonitorAction/getPlanUser", params, 1,
					showDialog);
		} else {
			jumpLogin();
		}

	}
	// 查询
	private void searchUsers(boolean showDialog) {
		adapter.setMode(0);// 不是选择模式
		reminderCheckBox.setText("提 醒");
		choiceLayout.setVisibility(View.GONE);
		scrollView.setMode(Mode.BOTH);
		if (RTApplication.getInstance().isLoggedIn()) {
			AjaxParams params = new AjaxParams();
			params.put("org_id", RTApplication.getInstance().getCurrentUser()
					.getEnterpriseId());
			params.put("user_id", RTApplication.getInstance().getCurrentUser()
					.getUserId());
			params.put("type", "2");
			params.put("distribution_id", distributionModel.getDistribution_id());
			params.put("search_name", searchInput
					.getText().toString());
			params.put("sort", "");
			httpPost("MobiTrainMonitorAction/getPlanUser", params, 2,
					showDialog);
		} else {
			jumpLogin();
		}
	}
	// 提醒
	private void remindUsers(boolean showDialog) {
		// Callers only get here with a non-empty, comma-terminated id string. The substring drops
		// the trailing comma, for example "12,34," becomes "12,34".
		if (RTApplication.getInstance().isLoggedIn()) {
			AjaxParams params = new AjaxParams();
			params.put("user_ids", selectedUserIds.substring(0,
					selectedUserIds.length() - 1));
			params.put("course_id", distributionModel.getCourse_id());
			params.put("type", "1");
			params.put("manager_user_id", RTApplication.getInstance()
					.getCurrentUser().getUserId());
			params.put("org_id", RTApplication.getInstance().getCurrentUser()
					.getEnterpriseId());
			httpPost("MobiTrainMonitorAction/remindToFinishPlanOrCourse", params, 3,
					showDialog);
		} else {
			jumpLogin();
		}
	}
	@Override
	public void onNetSuccess(RequestResult requestResult, int forWhat) {
		super.onNetSuccess(requestResult, forWhat);
		String string;
		List<LuoJiJinDuModel> models;
		ResultDataModel resultData;
		switch (forWhat) {
		// 查询未完成状态的人员
		case 1:
			// A "999999" reply code is shown to the user as an error, and the refresh indicator is
			// stopped.
			if ("999999".equals(requestResult.getRepCode())) {
				showToast(requestResult.getRepMsg(), 0);
				scrollView.onRefreshComplete();
			} else {
				// Data that is null or the literal text "[null]", "[]" or "null" counts as no
				// data. It only stops the indicator and leaves the list as it is.
				if (requestResult.getData() != null
						&& !"[null]".equals(requestResult.getData())
						&& !"[]".equals(requestResult.getData())
						&& !"null".equals(requestResult.getData())) {
					// The data holds a wrapper object whose list field is itself a JSON string, so
					// it is parsed twice.
					resultData = JSON.parseObject(requestResult.getData(),
							ResultDataModel.class);
					if (resultData != null) {
						string = resultData.getList();
						models = JSON.parseArray(string, LuoJiJinDuModel.class);
						// A non-empty page goes to messageHandler, which decides between replace
						// and append and stops the indicator.
						if (models != null && models.size() > 0) {
							emptyView.setVisibility(View.GONE);
							Message msg = new Message();
							msg.obj = models;
							msg.what = pendingWhat;
							messageHandler.sendMessage(msg);
						}else{
							// An empty first page clears the grid and shows the empty view. An
							// empty later page keeps what is loaded, and pageIndex is not raised.
							// Example: pages 1 and 2 loaded leave 3; if page 3 is empty, the next
							// pull-up asks for page 3 again.
							if(pageIndex == 1){
								String noDataMsg = "暂无数据";
								showToast(noDataMsg, 100);
								unfinishedItems.clear();
								adapter.setModels(unfinishedItems);
								emptyView.setVisibility(View.VISIBLE);
							}
							adapter.setModels(unfinishedItems);
							adapter.notifyDataSetChanged();
							scrollView.onRefreshComplete();
						}
					}else{
						if(pageIndex == 1){
							String noDataMsg = "暂无数据";
							showToast(noDataMsg, 100);
							unfinishedItems.clear();
							adapter.setModels(unfinishedItems);
							emptyView.setVisibility(View.VISIBLE);
						}
						scrollView.onRefreshComplete();
					}
				}else{
					scrollView.onRefreshComplete();
				}
			}

			break;
			// 查询:被查询出数据之后触发
	
		case 2:
			if ("999999".equals(requestResult.getRepCode())) {
				showToast(requestResult.getRepMsg(), 0);
				scrollView.onRefreshComplete();
			} else {
				if (requestResult.getData() != null
						&& !"[null]".equals(requestResult.getData())
						&& !"[]".equals(requestResult.getData())
						&& !"null".equals(requestResult.getData())) {
					resultData = JSON.parseObject(requestResult.getData(),
							ResultDataModel.class);
					string = resultData == null ? null : resultData.getList();
					reminderItems = JSON.parseArray(string,
							LuoJiJinDuModel.class);
					if (reminderItems == null) {
						reminderItems = new ArrayList<LuoJiJinDuModel>();
					}
					// unfinishedItems now aliases the search results, so selection, select-all and
					// reminders act on the matched users.
					unfinishedItems = reminderItems;
					if (reminderItems.size() > 0) {
						// A non-empty result gets a fresh adapter bound to reminderItems.
						switchAdapter(1);
						emptyView.setVisibility(View.GONE);
					} else{
						// An empty result clears the shared list on the existing adapter and shows
						// the empty view.
						reminderItems.clear();
						adapter.setModels(reminderItems);
						emptyView.setVisibility(View.VISIBLE);
					}
				}
			}
			break;
		case 3:
			// Shows the server's message whatever the reply code, then redraws the grid.
			ToastUtil.show(LuoDiNoListActivity.this, requestResult.getRepMsg());
			adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	
	}
	@Override
	protected void onNetFailure(Throwable exception, int arg1, String arg2,
			int forWhat) {
		// Any failure only calls scrollView.onRefreshComplete(), the same call every success branch makes.
		scrollView.onRefreshComplete();

	}
	/**
	 * Flag 0 binds a new adapter to unfinishedItems and any other value binds one to
	 * reminderItems. The adapter is told its grid and then installed; the only call here passes 1.
	 */
	public void switchAdapter(int flag) {
		if (flag == 0) {
			adapter = new LuoJiWcPlanAdapter(
					LuoDiNoListActivity.this, unfinishedItems,
					listMode);
			adapter.setGridView(listView);
			listView.setAdapter(adapter);
		} else {
			adapter = new LuoJiWcPlanAdapter(
					LuoDiNoListActivity.this, reminderItems,
					listMode);
			adapter.setGridView(listView);
			listView.setAdapter(adapter);
		}

	}

	/**
	 * Comma-terminated user ids of the checked items, for example "12,34," when users 12 and 34
	 * are checked. An empty string means nothing is selected.
	 */
	String selectedUserIds = "";
	public void updateSelectedIds() {
		// Rebuilt from scratch by scanning every loaded item, so it always matches the current
		// check flags.
		selectedUserIds = "";
		for (int i = 0; i < unfinishedItems.size(); i++) {
			if (unfinishedItems.get(i).isCheckFlag()){
				selectedUserIds += "" + unfinishedItems.get(i).getUser_id()+ ",";
			}
		}
		System.out.println("==subStr==:" + selectedUserIds);
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// A touch-down outside the focused EditText hides the keyboard before normal dispatch
		// continues.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isTouchOutside(v, ev)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(ev);
		}
		// For other actions this follows Activity.dispatchTouchEvent's own order: the window
		// first, then onTouchEvent if nothing consumed the event.
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	public boolean isTouchOutside(View viewToCheck, MotionEvent event) {
		// Only an EditText is tested; a null or other focused view returns false, so the keyboard
		// stays open.
		if (viewToCheck != null && viewToCheck instanceof EditText) {
			int[] top_Left = { 0, 0 };
			viewToCheck.getLocationInWindow(top_Left);
			int left = top_Left[0];
			int top = top_Left[1];
			int bottom = top + viewToCheck.getHeight();
			int right = left + viewToCheck.getWidth();
			// The inequalities are strict, so the border counts as outside. Example: for an
			// EditText at left 20, top 100, 300 wide and 50 high, a touch at y=150 is outside.
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// A pull-down restarts at page 1, and the handler replaces the list.
		pendingWhat = refreshWhat;
		pageIndex = 1;
		loadUnfinishedUsers(true);
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// A pull-up keeps pageIndex, so the next page is requested and appended.
		pendingWhat = loadMoreWhat;
		loadUnfinishedUsers(true);
	}

}
