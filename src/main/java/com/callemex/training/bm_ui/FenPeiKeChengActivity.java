/*
 * Fetches the logged-in user's pending classrooms and enterprises with one POST request, shows
 * them in two lists, and lets the user filter both lists by keyword or open a detail screen for an
 * item. onCreate binds the views, starts the request and then attaches listeners. onNetSuccess
 * fills classRoomList and enterpriseList, which search, the list click handlers and the reminder
 * checkbox all read afterwards. search only appends matches to the two result lists, so each
 * caller clears them first, and emptying the input box swaps the full lists back in. Taps open
 * FenPeiListZYActivity with the item id and a type_id of "2" for classrooms or "1" for
 * enterprises.
 */
package com.callemex.training.bm_ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.callemex.training.R;
import com.callemex.training.app.RTApplication;
import com.callemex.training.bm_ui.adapter.ClassRoomAdapter;
import com.callemex.training.bm_ui.adapter.ClassRoomNameAdapter;
import com.callemex.training.bm_ui.adapter.ClassRoomPrintAdapter;
import com.callemex.training.bm_ui.adapter.ClassRoomPrintDebugAdapter;
import com.callemex.training.bm_ui.bmbase.BaseActivity;
import com.callemex.training.bm_ui.model.ClassRoomZYModel;
import com.callemex.training.bm_ui.model.FeiPeiDataModel;
import com.callemex.training.bm_ui.model.RequestResult;
import com.callemex.training.bm_ui.util.ToastUtil;
import com.callemex.training.bm_ui.view.ListViewForScrollView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

/**
 * 
 * 分配课程
 * 
 */
public class FenPeiKeChengActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Assigned in onCreate and recoloured in onResume, which Android always runs after onCreate,
	 * so it is set by the time it is used.
	 */
	RelativeLayout topBarContainer;

	private TextView topBackText;
	/** 待排课堂列表 */
	private ListViewForScrollView classRoomListView;
	/** 待排企业列表 */
	private ListViewForScrollView enterpriseListView;
	/** 底部提醒checkbox */
	private CheckBox reminderCheckBox;
	/** 待排课堂列表适配 */
	private ClassRoomPrintAdapter classRoomAdapter;
	/** 待排企业列表适配 */
	private ClassRoomAdapter enterpriseAdapter;
	/** 搜索输入框 */
	private EditText searchInput;
	/** 放大镜搜索按钮 */
	private ImageView searchButton;
	/** 搜索结果列表 */
	private ListView searchResultList;
	/** scrollView */
	private ScrollView contentScrollView;
	/** 无企业数据 */
	private TextView noEnterpriseText;
	/** 无课堂数据 */
	private TextView noClassRoomText;
	/** 无搜索到结果 */
	private TextView noSearchText;
	private ListViewForScrollView classRoomSearchListView;
	private ListViewForScrollView enterpriseSearchListView;

	/** 课堂列表集合 */
	List<ClassRoomZYModel> classRoomList;
	/** 企业列表集合 */
	List<ClassRoomZYModel> enterpriseList;
	/** 搜索结果集合 */
	List<ClassRoomZYModel> searchResults = new ArrayList<ClassRoomZYModel>();

	/** 课堂搜索结果集合 */
	List<ClassRoomZYModel> classRoomSearchResults = new ArrayList<ClassRoomZYModel>();
	/** 企业搜索结果结合 */
	List<ClassRoomZYModel> enterpriseSearchResults = new ArrayList<ClassRoomZYModel>();

	@Override
	protected void onResume() {
		super.onResume();
		// onResume runs each time the screen returns, so the bar colour follows the current login
		// state: the enterprise colour when logged in, otherwise a fixed red.
		if (RTApplication.getInstance().isLoggedIn()) {
			topBarContainer.setBackgroundColor(RTApplication.getInstance()
					.getCurrentUser().getEnterpriseColorValue());
		} else {
			topBarContainer.setBackgroundColor(Color.parseColor("#EF5B4F"));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before setContentView, or it throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bm_activity_feipei_kecheng);
		// Keeps the keyboard hidden on entry even though the layout contains the search EditText.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		topBarContainer = (RelativeLayout) findViewById(R.id.re_tp_bar_container);
		// initViews must run before setListeners because the listeners attach to fields assigned
		// there; loadData only starts the request, so the data lists stay null until onNetSuccess.
		initViews();
		loadData();
		setListeners();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		noEnterpriseText = (TextView) findViewById(R.id.no_qy);
		noClassRoomText = (TextView) findViewById(R.id.no_zy);
		// The placeholders and search lists start hidden; only an empty response or a search makes
		// them visible.
		noEnterpriseText.setVisibility(View.GONE);
		noClassRoomText.setVisibility(View.GONE);
		classRoomSearchListView = (ListViewForScrollView) findViewById(R.id.wait_ketang_show_search);
		enterpriseSearchListView = (ListViewForScrollView) findViewById(R.id.wait_qiye_show_search);
		classRoomSearchListView.setVisibility(View.GONE);
		enterpriseSearchListView.setVisibility(View.GONE);
		noSearchText = (TextView) findViewById(R.id.no_search);
		noSearchText.setVisibility(View.GONE);
		contentScrollView = (ScrollView) findViewById(R.id.show_scrollview);

		searchResultList = (ListView) findViewById(R.id.show_search_list);
		searchResultList.setVisibility(View.GONE);
		searchButton = (ImageView) findViewById(R.id.show_search);
		searchInput = (EditText) findViewById(R.id.show_input);
		reminderCheckBox = (CheckBox) findViewById(R.id.show_tixing);
		classRoomListView = (ListViewForScrollView) findViewById(R.id.wait_ketang_show);
		enterpriseListView = (ListViewForScrollView) findViewById(R.id.wait_qiye_show);
		topBackText = (TextView) findViewById(R.id.top_back);

		topBackText.setText("分配课程");
		topBackText.setOnClickListener(this);
		searchButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.show_search:
			// Cleared here because search appends to these lists instead of replacing them.
			enterpriseSearchResults.clear();
			classRoomSearchResults.clear();
			search(searchInput.getText().toString());
			break;
		}
	}

	/**
	 * 加载数据
	 */
	private void loadData() {

		// Passes true as showProgressDialog for the first load.
		requestClassList(true);
	}

	/**
	 * 设置listener
	 */
	private void setListeners() {
		/** 软键盘搜索按钮监听 */
		searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Reacts to the keyboard's search action or a hardware Enter key-down; returning
				// true consumes the event so the default action does not also run.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| (event != null
								&& event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event
								.getAction() == KeyEvent.ACTION_DOWN)) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus()
							.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					enterpriseSearchResults.clear();
					classRoomSearchResults.clear();
					search(searchInput.getText().toString());
					return true;
				}
				return false;
			}

		});
		/** 搜索结果监听 */
		searchResultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int index,
					long arg3) {
				Intent intent = new Intent(FenPeiKeChengActivity.this,
						FenPeiListZYActivity.class);
				intent.putExtra("class_id", searchResults.get(index).getId());
				// Item type "1" maps to type_id "2" and any other type maps to "1", the opposite
				// numbering from the type field itself.
				if (searchResults.get(index).getType().equals("1")) {
					intent.putExtra("type_id", "2");
				} else {
					intent.putExtra("type_id", "1");
				}
				startActivity(intent);
			}
		});
		/** input框内容监听 */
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
				// Emptying the box restores the full lists; the search lists keep their old
				// adapters until the next search replaces them.
				if (s.toString() == null || s.toString().length() == 0) {
					classRoomSearchListView.setVisibility(View.GONE);
					enterpriseSearchListView.setVisibility(View.GONE);
					classRoomListView.setVisibility(View.VISIBLE);
					enterpriseListView.setVisibility(View.VISIBLE);
				}
			}
		});
		classRoomSearchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Intent intent = new Intent(FenPeiKeChengActivity.this,
						FenPeiListZYActivity.class);
				intent.putExtra("class_id",
						classRoomSearchResults.get(position).getId());
				// Classroom search hits send "2", like the unfiltered classroom list.
				intent.putExtra("type_id", "2");
				startActivity(intent);
			}
		});
		/** 待排课堂监听 */
		classRoomListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Intent intent = new Intent(FenPeiKeChengActivity.this,
						FenPeiListZYActivity.class);
				// The position indexes classRoomList directly because the adapter for this view
				// was built from that same list in onNetSuccess.
				intent.putExtra("class_id", classRoomList.get(position).getId());
				intent.putExtra("type_id", "2");
				startActivity(intent);
			}
		});

		/** 待排企业监听 */
		enterpriseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Intent intent = new Intent(FenPeiKeChengActivity.this,
						FenPeiListZYActivity.class);
				intent.putExtra("class_id", enterpriseList.get(position)
						.getId());
				intent.putExtra("type_id", "1");
				startActivity(intent);
			}
		});
		/** 搜索监听 */
		enterpriseSearchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Intent intent = new Intent(FenPeiKeChengActivity.this,
						FenPeiListZYActivity.class);
				intent.putExtra("class_id", enterpriseSearchResults.get(
						position).getId());
				intent.putExtra("type_id", "1");
				startActivity(intent);
			}
		});
		reminderCheckBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FenPeiKeChengActivity.this,
						FenPeiKeChengChoiceActivity.class);
				// Both lists go along as Serializable extras; before onNetSuccess has run, both
				// fields are still null and the extras carry null.
				intent.putExtra("qiye_msg", (Serializable) enterpriseList);
				intent.putExtra("zy_msg", (Serializable) classRoomList);
				startActivity(intent);
			}
		});

	}

	/**
	 * 请求企业、课堂列表信息
	 */
	private void requestClassList(boolean showProgressDialog) {
		// Without a login, no request is sent and the user is sent to the login flow instead.
		if (!RTApplication.getInstance().isLoggedIn()) {
			jumpLogin();
		} else {
			AjaxParams params = new AjaxParams();
			params.put("org_id", RTApplication.getInstance().getCurrentUser()
					.getEnterpriseId());
			params.put("user_id", RTApplication.getInstance().getCurrentUser().getUserId());
			// class_name is sent empty; keyword filtering is done locally in search.
			params.put("class_name", "");
			// Request code 2 comes back as the type argument of onNetSuccess or onNetFailure,
			// though onNetSuccess does not check it.
			httpPost("MobiClassRoomAction/getAllotClassRoomList", params, 2,
					showProgressDialog);
		}
	}

	@Override
	public void onNetSuccess(RequestResult results, int type) {
		super.onNetSuccess(results, type);
		// The data payload is parsed twice: the outer object holds the classroom and enterprise
		// lists as JSON array strings, and each string is parsed again into models.
		FeiPeiDataModel feiPeiDataModel = JSON.parseObject(results.getData(),
				FeiPeiDataModel.class);
		classRoomList = JSON.parseArray(feiPeiDataModel.getClassRoomZL(),
				ClassRoomZYModel.class);
		enterpriseList = JSON.parseArray(feiPeiDataModel.getClassRoomQY(),
				ClassRoomZYModel.class);
		// An empty list shows its placeholder and leaves the list view without an adapter.
		if (classRoomList.size() > 0) {
			// 待排课堂
			classRoomAdapter = new ClassRoomPrintAdapter(this, classRoomList);
			classRoomListView.setAdapter(classRoomAdapter);
		} else {
			noClassRoomText.setVisibility(View.VISIBLE);
		}
		if (enterpriseList.size() > 0) {
			// 待排企业
			enterpriseAdapter = new ClassRoomAdapter(this, enterpriseList);
			enterpriseListView.setAdapter(enterpriseAdapter);
		} else {
			noEnterpriseText.setVisibility(View.VISIBLE);
		}

	}

	@Override
	protected void onNetFailure(Throwable error, int errorNo, String strMsg,
			int type) {
		// On failure the request's message is shown as a toast, and the lists keep whatever they
		// showed before.
		ToastUtil.show(this, strMsg);
	}

	/**
	 * 搜索方法
	 * 
	 * @param keyword
	 */
	public void search(String keyword) {
		// Matching is a case-sensitive substring test via indexOf: keyword "math" matches "Applied
		// math" but not "Math", and an empty keyword matches every item because indexOf("")
		// returns 0.
		searchResults.clear();
		// The null check in the loop condition lets a search before the response arrives run
		// without error and find nothing.
		for (int i = 0; classRoomList != null && i < classRoomList.size(); i++) {
			if (classRoomList.get(i).getClassName().indexOf(keyword) != -1) {
				classRoomSearchResults.add(classRoomList.get(i));
			}
		}
		for (int i = 0; enterpriseList != null && i < enterpriseList.size(); i++) {
			if (enterpriseList.get(i).getClassName().indexOf(keyword) != -1) {
				enterpriseSearchResults.add(enterpriseList.get(i));
			}
		}
		System.out.println("搜索到的数据是：" + classRoomSearchResults.size());
		System.out.println("搜索到的数据是：" + enterpriseSearchResults.size());
		// The search lists replace the full lists even when nothing matched; in that case only the
		// toast reports it.
		classRoomSearchListView.setVisibility(View.VISIBLE);
		enterpriseSearchListView.setVisibility(View.VISIBLE);
		classRoomListView.setVisibility(View.GONE);
		enterpriseListView.setVisibility(View.GONE);
		// 调出搜索不到信息提示语句
		if (classRoomSearchResults.size() == 0
				&& enterpriseSearchResults.size() == 0) {
			ToastUtil.show(FenPeiKeChengActivity.this, "搜索数据不存在");
		}
		// A new adapter is built over each result list on every search, so the views always show
		// the latest matches.
		ClassRoomNameAdapter searchadapter1 = new ClassRoomNameAdapter(this,
				classRoomSearchResults);
		classRoomSearchListView.setAdapter(searchadapter1);
		ClassRoomPrintDebugAdapter searchadapter2 = new ClassRoomPrintDebugAdapter(
				this, enterpriseSearchResults);
		enterpriseSearchListView.setAdapter(searchadapter2);
	}
}
