/*
 * Shows a paged grid of users for the distribution passed in the intent, lets the manager search
 * them by name, select some and send those a reminder. Every request goes through
 * BaseActivity.httpPost with a request code that onNetSuccess switches on: 1 for a list page, 2
 * for the reminder, 3 for a search. A list page is handed to the Handler as a Message whose what
 * is pendingWhat. The handler then replaces or extends planlist, advances pageNo and pushes the
 * list to the adapter. Selection lives in each model's checkFlag, and collectCheckedIds turns it
 * into the subStr that sendReminder sends.
 */
package com.callemex.training.bm_ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.callemex.training.R;
import com.callemex.training.app.RTApplication;
import com.callemex.training.bm_ui.adapter.KeChengCompleteUserAdapter;
import com.callemex.training.bm_ui.bmbase.BaseActivity;
import com.callemex.training.bm_ui.model.KeChengJinDuUserModel;
import com.callemex.training.bm_ui.model.RequestResult;
import com.callemex.training.bm_ui.model.ResultDataModel;
import com.callemex.training.bm_ui.util.StringUtils;
import com.callemex.training.bm_ui.util.ToastUtil;
import com.callemex.training.ui.customview.MyGridView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

/**
 * 
 * 未听课人员列表
 * 
 */
public class KeChengNoListActivity extends BaseActivity implements OnClickListener,
		OnRefreshListener2<ScrollView> {

	RelativeLayout titleBar;
	TextView topBackView;
	private TextView emptyTipView;
	/** 计划id */
	private KeChengJinDuUserModel distribution;
	/** 搜索图标 */
	private ImageView searchIcon;
	/** 搜索框的输入 */
	private EditText searchInput;
	/** 提醒按钮 */
	private Button remindButton;
	/** checkbox全选 */
	private CheckBox allChoiceCheckBox;
	private CheckBox remindCheckBox;
	private LinearLayout choiceLayout;

	/** 为0代表非搜索状态，1代表处在搜索状态 */
	private int searchMode = 0;
	/**
	 * Starts at -1 and is passed to every adapter built here. The remind checkbox sets it to 2,
	 * which only affects adapters created later by switchAdapter.
	 */
	private int adapterMode = -1;
	KeChengCompleteUserAdapter learnerAdapter;

	/**
	 * 网格视图
	 */
	private MyGridView gridView;
	/**
	 * 下拉PullToRefreshScrollView刷新
	 */
	PullToRefreshScrollView refreshScrollView;

	/**
	 * 计划用户 集体
	 */
	List<KeChengJinDuUserModel> planlist = new ArrayList<KeChengJinDuUserModel>();
	/**
	 * 搜索返回 集体
	 */
	List<KeChengJinDuUserModel> searchPlanList = new ArrayList<KeChengJinDuUserModel>();
	/**
	 * 常量刷新标志
	 */
	final int refreshWhat = 0x11;
	/**
	 * 常量加载更多标志
	 */
	final int loadMoreWhat = 0x12;
	/**
	 * 下一次加载的页码
	 */
	int pageNo = 1;
	/**
	 * 下一次列表数据消息的what
	 */
	int pendingWhat = -1;

	/**
	 * 提醒用户id
	 */
	String subStr = "";

	/**
	 * 接收数据
	 */
	Handler handler = new Handler() {
		// msg.obj is always the list parsed in onNetSuccess case 1, so the unchecked cast below
		// holds.
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			List<KeChengJinDuUserModel> list = (List<KeChengJinDuUserModel>) msg.obj;
			// pageNo moves forward once per delivered page, whatever the what. For example, a
			// refresh sent with pageNo 1 leaves it at 2, so the next pull-up asks for page 2.
			pageNo++;
			System.out.println("pageNo=============:" + pageNo);
			switch (msg.what) {
			case refreshWhat:
				// 刷新
				planlist = list;
				break;

			case loadMoreWhat:
				for (int i = 0; i < list.size(); i++) {
					planlist.add(list.get(i));
				}
				break;
			// pendingWhat starts at -1, so the first load from onCreate lands here and replaces
			// the list just as a refresh does.
			case -1:
				planlist = list;
				break;

			}

			// The adapter is handed planlist after the switch because the refresh cases replace
			// the reference rather than filling the old list.
			learnerAdapter.setList(planlist);
			// 停止刷新
			refreshScrollView.onRefreshComplete();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature has to be requested before content is set, so this comes before
		// setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bm_activity_kc_list_no);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		// initViews must run first: loadLearn reads distribution, and initListeners attaches to
		// the views that initViews looks up.
		initViews();
		loadData();
		initListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (RTApplication.getInstance().isLoggedIn()) {
			titleBar.setBackgroundColor(RTApplication.getInstance().getCurrentUser()
					.getEnterpriseColorValue());
		} else {
			titleBar.setBackgroundColor(Color.parseColor("#EF5B4F"));
		}
	}

	/**
	 * 初始化
	 */
	private void initViews() {
		titleBar = (RelativeLayout) this.findViewById(R.id.re_tp_bar_container);

		// This extra is dereferenced by loadLearn, searchLearn and sendReminder to get the
		// distribution and course ids.
		distribution = (KeChengJinDuUserModel) getIntent().getSerializableExtra(
				"distribution_id");

		emptyTipView = (TextView) findViewById(R.id.no_msg);
		emptyTipView.setVisibility(View.GONE);
		searchIcon = (ImageView) findViewById(R.id.show_search);
		searchInput = (EditText) findViewById(R.id.show_input);

		remindButton = (Button) findViewById(R.id.btn_tixing);
		choiceLayout = (LinearLayout) findViewById(R.id.show_choice);
		allChoiceCheckBox = (CheckBox) findViewById(R.id.all_choice);
		remindCheckBox = (CheckBox) findViewById(R.id.show_tixing);
		gridView = (MyGridView) findViewById(R.id.show_no_list);
		gridView.setEmptyView(createEmptyView("\u6682\u65e0\u6570\u636e"));
		topBackView = (TextView) findViewById(R.id.top_back);
		topBackView.setText("\u672a\u542c\u8bfe");
		topBackView.setOnClickListener(this);

		searchIcon.setOnClickListener(this);

		// 下拉刷新
		refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.scrollView);
		refreshScrollView.setOnRefreshListener(this);
		// BOTH turns on pull-down, which reloads page 1, and pull-up, which loads the next page.
		refreshScrollView.setMode(Mode.BOTH);

		// The adapter starts over the empty planlist; the grid shows the empty view until the
		// first page arrives.
		learnerAdapter = new KeChengCompleteUserAdapter(this, planlist, adapterMode);
		gridView.setAdapter(learnerAdapter);
	}

	/**
	 * 创建空状态显示View
	 */
	public View createEmptyView(String desc) {
		View emptyView = LayoutInflater.from(this).inflate(R.layout.bm_common_empty, null);
		TextView tvTips = (TextView) emptyView.findViewById(R.id.tv_empty_tips);
		// A null or empty description keeps whatever text the layout already defines.
		if (!TextUtils.isEmpty(desc)) {
			tvTips.setText(desc);
		}
		return emptyView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// 返回
		case R.id.top_back:
			finish();
			break;

		// 搜索
		case R.id.show_search:
			searchMode = 1;
			// An empty name only shows a toast and sends no request.
			if (StringUtils.isEmpty(searchInput.getText().toString()) == true) {
				ToastUtil.show(this, "\u641c\u7d22\u7684\u4eba\u5458\u59d3\u540d\u4e0d\u53ef\u4e3a\u7a7a");
				break;
			} else {
				searchLearn(true);
			}
			break;

		}

	}

	private void loadData() {
		// 加载用户列表
		loadLearn(true);
	}

	// 监听事件
	private void initListeners() {
		// 软键盘的搜索键或回车键触发搜索
		searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Fires on the keyboard's search action or on a hardware Enter key-down. Returning
				// true consumes the event so the key is not handled again.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event
								.getAction() == KeyEvent.ACTION_DOWN)) {
					((InputMethodManager) KeChengNoListActivity.this
							.getSystemService(Context.INPUT_METHOD_SERVICE))
							.hideSoftInputFromWindow(
									KeChengNoListActivity.this.getCurrentFocus()
											.getWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);

					if (StringUtils.isEmpty(searchInput.getText().toString()) == true) {
						ToastUtil.show(KeChengNoListActivity.this, "\u641c\u7d22\u7684\u4eba\u5458\u59d3\u540d\u4e0d\u53ef\u4e3a\u7a7a");
						return true;
					}
					searchLearn(true);
					return true;
				}
				return false;
			}
		});

		// 输入框的监听事件
		searchInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only clearing the field reloads. pendingWhat and pageNo are reset so the handler
				// replaces the search results with page 1 of the full list instead of appending to
				// them.
				if ((s.toString() == null) || (s.toString().length() == 0)) {
					// 输入框清空后重新加载第一页
					pendingWhat = refreshWhat;
					pageNo = 1;
					loadLearn(true);
				}

			}
		});

		// 提醒按钮监听
		remindButton.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The reminder uses the ids gathered by collectCheckedIds. Unchecking
				// remindCheckBox afterwards also runs its listener, which turns pull-to-refresh
				// back on.
				sendReminder(true);
				learnerAdapter.setMode(0);
				remindCheckBox.setText("\u63d0 \u9192");
				choiceLayout.setVisibility(View.GONE);
				remindCheckBox.setChecked(false);
			}
		});

		// 点击切换用户的选中状态
		gridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The position indexes planlist, which after a search points at searchPlanList,
				// the same list the adapter then shows.
				KeChengJinDuUserModel user = planlist.get(position);
				if (user.isCheckFlag())
					user.setCheckFlag(false);
				else
					user.setCheckFlag(true);
				learnerAdapter.updateUser(user);
				learnerAdapter.notifyDataSetChanged();
				// subStr is rebuilt after every toggle so it always matches the current check
				// flags.
				collectCheckedIds();
			}
		});
		remindCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				// Entering selection mode disables pulling, so the list cannot be reloaded or
				// extended while users are being picked.
				if (isChecked) {
					adapterMode = 2;
					learnerAdapter.setMode(1);
					remindCheckBox.setText("\u5b8c\u6210");
					refreshScrollView.setMode(Mode.DISABLED);
					choiceLayout.setVisibility(View.VISIBLE);

				} else {
					learnerAdapter.setMode(0);
					remindCheckBox.setText("\u63d0 \u9192");
					choiceLayout.setVisibility(View.GONE);
					refreshScrollView.setMode(Mode.BOTH);

				}
				learnerAdapter.notifyDataSetChanged();
			}
		});
		allChoiceCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Select-all only marks the users already loaded. Pages fetched later keep
				// whatever flag the server gave them.
				if (isChecked) {
					learnerAdapter.setMode(2);
					for (int j = 0; j < planlist.size(); j++) {
						KeChengJinDuUserModel p = planlist.get(j);
						p.setCheckFlag(true);
						planlist.set(j, p);
					}
					collectCheckedIds();
				} else {
					for (int j = 0; j < planlist.size(); j++) {
						KeChengJinDuUserModel p = planlist.get(j);
						p.setCheckFlag(false);
						planlist.set(j, p);
					}
					collectCheckedIds();
				}
				learnerAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * 加载用户列表
	 */
	private void loadLearn(boolean isShowLoading) {
		// When logged out it goes to login and sends nothing, so no refresh completion arrives for
		// this call.
		if (!RTApplication.getInstance().isLoggedIn()) {
			this.jumpLogin();
			return;
		}
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("org_id", RTApplication.getInstance().getCurrentUser()
				.getEnterpriseId());// 企业id
		ajaxParams.put("user_id", RTApplication.getInstance().getCurrentUser().getUserId());
		ajaxParams.put("type", "0");
		ajaxParams.put("distribution_id", distribution.getDistribution_id());
		ajaxParams.put("search_name", "");
		ajaxParams.put("sort", "");
		// Pages hold 12 rows. The current pageNo is sent and is advanced by the handler only after
		// a non-empty page arrives.
		ajaxParams.put("pageRow", "12");//每页显示数
		ajaxParams.put("pageNo", pageNo + "");//页面标志位
		httpPost("MobiTrainMonitorAction/getLearner", ajaxParams,
				1, isShowLoading);
	}

	/**
	 * 按姓名搜索用户
	 */
	private void searchLearn(boolean isShowLoading) {
		if (!RTApplication.getInstance().isLoggedIn()) {
			this.jumpLogin();
			return;
		}
		AjaxParams ajaxParams = new AjaxParams();

		ajaxParams.put("org_id", RTApplication.getInstance().getCurrentUser()
				.getEnterpriseId());
		ajaxParams.put("user_id", RTApplication.getInstance().getCurrentUser().getUserId());
		ajaxParams.put("type", "0");
		ajaxParams.put("distribution_id", distribution.getDistribution_id());
		ajaxParams.put("search_name", searchInput.getText().toString());
		ajaxParams.put("sort", "");
		// Search sends empty paging fields and is answered under code 3, so its results bypass the
		// handler and pageNo.
		ajaxParams.put("pageRow", "");
		ajaxParams.put("pageNo", "");

		httpPost("MobiTrainMonitorAction/getLearner", ajaxParams,
				3, isShowLoading);
	}

	/**
	 * 提醒选中的用户完成课程
	 * 
	 * @param isShowProgress
	 *            是否显示进度条
	 */
	private void sendReminder(boolean isShowProgress) {
		if (!RTApplication.getInstance().isLoggedIn()) {
			this.jumpLogin();
			return;
		}
		// 没有选中的用户
		if (this.subStr.length() == 0) {
			return;
		}
		// Drops the trailing comma that collectCheckedIds leaves, e.g. "12,15," becomes "12,15".
		String subStr = this.subStr.substring(0, this.subStr.length() - 1);
		System.out.println("subStr:" + subStr);

		AjaxParams ajxaRequestParams = new AjaxParams();

		ajxaRequestParams.put("user_ids", subStr);
		ajxaRequestParams.put("course_id", distribution.getCourse_id());
		ajxaRequestParams.put("type", "1");
		ajxaRequestParams.put("org_id", RTApplication.getInstance().getCurrentUser()
				.getEnterpriseId());
		ajxaRequestParams.put("manager_user_id", RTApplication.getInstance()
				.getCurrentUser().getUserId());

		httpPost("MobiTrainMonitorAction/remindToFinishPlanOrCourse",
				ajxaRequestParams, 2, isShowProgress);
	}

	@Override
	public void onNetSuccess(RequestResult result, int reqeustStat) {
		super.onNetSuccess(result, reqeustStat);
		switch (reqeustStat) {
		case 1:
			// Code "999999" is shown as an error toast and only stops the refresh indicator,
			// leaving the list unchanged.
			if ("999999".equals(result.getRepCode())) {
				this.showToast(result.getRepMsg(), Toast.LENGTH_SHORT);
				refreshScrollView.onRefreshComplete();
				break;
			}
			// A null body or one of these literal empty forms also only stops the indicator, so
			// the rows already loaded stay.
			if (result.getData() == null || "[null]".equals(result.getData())
					|| "[]".equals(result.getData()) || "null".equals(result.getData())) {
				refreshScrollView.onRefreshComplete();
				break;
			}
			// 解析数据
			ResultDataModel modelData = JSON.parseObject(result.getData(),
					ResultDataModel.class);

			if (modelData != null) {

				// The payload's list field is itself a JSON string that is parsed a second time
				// into user models.
				List<KeChengJinDuUserModel> list = JSON.parseArray(modelData.getList(),
						KeChengJinDuUserModel.class);

				if (list != null && list.size() > 0) {
					emptyTipView.setVisibility(View.GONE);
					Message msg = new Message();
					msg.obj = list;
					// The what tells the handler whether to replace or append; it was set by
					// whichever pull triggered this request.
					msg.what = this.pendingWhat;
					handler.sendMessage(msg);
				} else {
					// 当返回为null
					if (pageNo == 1) {
						showToast("\u6682\u65e0\u6570\u636e", 100);
						planlist.clear();
						learnerAdapter.setList(planlist);
                        emptyTipView.setVisibility(View.VISIBLE);
					}
					refreshScrollView.onRefreshComplete();
				}
			} else {
				// 当返回为null
				if (pageNo == 1) {
					showToast("\u6682\u65e0\u6570\u636e", 100);
					planlist.clear();
					learnerAdapter.setList(planlist);
                    emptyTipView.setVisibility(View.VISIBLE);
				}
				refreshScrollView.onRefreshComplete();
			}
			break;
		// 提醒
		case 2:
			System.out.println(result.getRepMsg());
			ToastUtil.show(this, result.getRepMsg());
			learnerAdapter.notifyDataSetChanged();
			break;
		// 搜索人
		case 3:
			if ("999999".equals(result.getRepCode())) {
				this.showToast(result.getRepMsg(), Toast.LENGTH_SHORT);
				refreshScrollView.onRefreshComplete();
				break;
			}
			if (result.getData() == null || "[null]".equals(result.getData())
					|| "[]".equals(result.getData()) || "null".equals(result.getData())) {
				// Empty search data returns without clearing the list or stopping the refresh
				// indicator.
				break;
			}

			// 解析数据
			ResultDataModel modelData2 = JSON.parseObject(result.getData(),
					ResultDataModel.class);
			// A missing model or unparsable list becomes an empty list, so the size check below
			// never sees null.
			searchPlanList = modelData2 == null ? null : JSON.parseArray(modelData2.getList(),
					KeChengJinDuUserModel.class);
			if (searchPlanList == null) {
				searchPlanList = new ArrayList<KeChengJinDuUserModel>();
			}
			// planlist is pointed at the search results so item clicks, select-all and
			// collectCheckedIds act on what is shown.
			planlist = searchPlanList;
			if (searchPlanList.size() > 0) {
				emptyTipView.setVisibility(View.GONE);
				// A new adapter over searchPlanList replaces the one built in initViews.
				switchAdapter(1);
			} else {
				emptyTipView.setVisibility(View.VISIBLE);
				searchPlanList.clear();
				learnerAdapter.setList(searchPlanList);
			}

			break;
		}
	}

	@Override
	protected void onNetFailure(Throwable error, int reqeustStat, String msg,
			int errorCode) {
		super.onNetFailure(error, reqeustStat, msg, errorCode);
		// Stops the pull indicator on a failure of any of the three request codes.
		refreshScrollView.onRefreshComplete();
	}

	/**
	 * Rebuilds from scratch and appends each checked user's id followed by a comma. For example,
	 * checked ids 3 and 7 give "3,7,".
	 */
	public void collectCheckedIds() {
		subStr = "";
		for (int i = 0; i < planlist.size(); i++) {
			if (planlist.get(i).isCheckFlag())
				subStr += planlist.get(i).getUser_id() + ",";
		}
		System.out.println("==subStr==:" + subStr);
	}

	/**
	 * Mode 0 wraps planlist and any other value wraps searchPlanList. Each call builds a fresh
	 * adapter with the current adapterMode.
	 */
	public void switchAdapter(int mode) {
		if (mode == 0) {
			learnerAdapter = new KeChengCompleteUserAdapter(this, planlist, adapterMode);
			learnerAdapter.setGridView(gridView);
			gridView.setAdapter(learnerAdapter);
		} else {
			learnerAdapter = new KeChengCompleteUserAdapter(this, searchPlanList,
					adapterMode);
			learnerAdapter.setGridView(gridView);
			gridView.setAdapter(learnerAdapter);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// 刷新
		pendingWhat = refreshWhat;
		pageNo = 1;
		loadLearn(true);

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// 加载更多
		pendingWhat = loadMoreWhat;
		// pageNo is left as it is, so this fetches the page after the last one delivered.
		loadLearn(true);
	}

}
