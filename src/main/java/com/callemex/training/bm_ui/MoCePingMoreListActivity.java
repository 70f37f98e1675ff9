/*
 * Shows a paged, searchable list of course rows in one of two modes chosen by the "flag" extra: 0
 * lists special-attention items, which can be multi-selected and removed from attention, and any
 * other value lists newly distributed courses. Requests go out through loadList with request id 1
 * and come back in onNetSuccess, which parses the rows and posts them to handler. handler either
 * replaces or appends dataList depending on loadMode, and advances pageNo. Searching,
 * pull-to-refresh and a successful cancel each reset to page 1 in replace mode, while load-more
 * appends the next page.
 */
package com.callemex.training.bm_ui;

import android.content.Context;
import android.content.Intent;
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
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.alibaba.fastjson.JSON;
import com.callemex.training.R;
import com.callemex.training.app.RTApplication;
import com.callemex.training.bm_ui.adapter.PeiXunCheckAdapter;
import com.callemex.training.bm_ui.bmbase.BaseActivity;
import com.callemex.training.bm_ui.model.PeiXunJianKongModel;
import com.callemex.training.bm_ui.model.PeiXunListModel;
import com.callemex.training.bm_ui.model.PlanListModel;
import com.callemex.training.bm_ui.model.RequestResult;
import com.callemex.training.bm_ui.util.StringUtils;
import com.callemex.training.bm_ui.util.ToastUtil;
import com.callemex.training.bm_ui.view.XListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

public class MoCePingMoreListActivity extends BaseActivity implements OnClickListener, XListView.OnXListViewListener {
	private EditText searchInput;
	private ImageView searchImage;
	private XListView listView;
	private List<PeiXunListModel> dataList = new ArrayList<PeiXunListModel>();
	private PeiXunCheckAdapter adapter;
	/**
	 * Copied from the "flag" intent extra in initViews; 0 selects the special-attention endpoint
	 * and enables editing, any other value selects the new-distribution endpoint.
	 */
	private int mode = 0;
	RelativeLayout topBarContainer;
	private Button deleteButton;
	private LinearLayout choiceLayout;
	private ImageView selectAllImage;
	private CheckBox editCheckBox;
	/**
	 * 1 while the select-all icon shows selected, 0 otherwise; it decides which way the next
	 * select-all tap flips every row.
	 */
	int allSelected = 0;
	boolean editMode = false;
	/**
	 * Comma-terminated ids of the checked rows, built by the delete button and trimmed in
	 * cancelAttention.
	 */
	String selectedIds = "";
	private int pageRowCount = 1;
	/**
	 * Becomes msg.what in handler: -1 (first load) and 0 replace dataList, and 1 appends to it.
	 */
	int loadMode = -1;
	/**
	 * Next page to request; handler increments it after each non-empty page, so load-more asks for
	 * the following page.
	 */
	private int pageNo = 1;
	private int pendingIndex = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before the content view is set, so it precedes super.onCreate and
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bm_activity_mo_ceping_list);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// Views are created before initData because loadList reads searchInput and mode.
		initViews();
		initData();
		initListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the bar follows a login or logout made in another screen; it
		// falls back to a fixed default color when nobody is logged in.
		if (RTApplication.getInstance().isLoggedIn()) {
			topBarContainer.setBackgroundColor(RTApplication.getInstance().getCurrentUser().getEnterpriseColorValue());
		} else {
			topBarContainer.setBackgroundColor(Color.parseColor("#EF5B4F"));
		}
	}

	TextView topTitle;

	private void initViews() {
		mode = getIntent().getIntExtra("flag", 0);
		searchInput = (EditText) findViewById(R.id.show_input);
		searchImage = (ImageView) findViewById(R.id.show_search);
		searchImage.setOnClickListener(this);
		topBarContainer = (RelativeLayout) findViewById(R.id.re_tp_bar_container);
		deleteButton = (Button) findViewById(R.id.action_delete);
		choiceLayout = (LinearLayout) findViewById(R.id.show_choice);
		choiceLayout.setVisibility(View.GONE);
		selectAllImage = (ImageView) findViewById(R.id.img_quanxuan);
		editCheckBox = (CheckBox) findViewById(R.id.show_bianji);
		adapter = new PeiXunCheckAdapter(this, dataList, editMode);

		listView = (XListView) findViewById(R.id.ceping_more_show);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		listView.setFooterDividersEnabled(false);
		listView.setHeaderDividersEnabled(false);
		listView.setAdapter(adapter);
		// Shown by the list whenever the adapter has no rows.
		listView.setEmptyView(createEmptyView("暂无数据~~"));

		topTitle = (TextView) findViewById(R.id.top_back);
		topTitle.setOnClickListener(this);
		// Only mode 0 exposes the edit toggle, so selection and cancelling can happen only for
		// special-attention items.
		if (mode == 0) {
			topTitle.setText("特别关注");
			editCheckBox.setVisibility(View.VISIBLE);
		} else {
			topTitle.setText("最新分配");
			editCheckBox.setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.show_search:
			if (StringUtils.isEmpty(searchInput.getText().toString())) {
				ToastUtil.show(this, "搜索的内容不可为空");
			} else {
				// A new search starts at page 1 in replace mode, so the results overwrite the
				// current rows instead of being appended.
				pageNo = 1;
				loadMode = 0;
				loadList();

			}
			break;
		default:
			break;
		}
	}

	private void initData() {
		loadList();
	}

	private void initListeners() {

		searchInput.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Fires for a hardware ENTER key-down or the keyboard's search action; any other
				// action returns false so the editor handles it normally.
				if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) || actionId == EditorInfo.IME_ACTION_SEARCH) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					if (StringUtils.isEmpty(searchInput.getText().toString())) {
						ToastUtil.show(MoCePingMoreListActivity.this, "搜索的人员姓名不可为空");
						return true;
					}
					loadMode = 0;
					pageNo = 1;
					loadList();
					return true;
				}
				return false;
			}
		});

		selectAllImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (allSelected == 0) {
					allSelected = 1;
					// Every row is checked or unchecked together, then the adapter is refreshed
					// with the new state.
					for (int i = 0; i < dataList.size(); i++) {
						dataList.get(i).setChecked(true);
					}
					adapter.setData(dataList, editMode);
					selectAllImage.setImageResource(R.drawable.checkbox_selected);

				} else {
					allSelected = 0;
					for (int i = 0; i < dataList.size(); i++) {
						dataList.get(i).setChecked(false);
					}
					adapter.setData(dataList, editMode);
					selectAllImage.setImageResource(R.drawable.checkbox_normal);
				}
			}
		});

		searchInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Clearing the search box reloads the unfiltered first page; this also fires when
				// onNetSuccess clears the text after a cancel.
				if (editable.toString() == null || editable.toString().length() == 0) {
					pageNo = 1;
					loadMode = 0;
					System.out.println("----------------------->");
					loadList();
				}
			}
		});

		deleteButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// 点击删除
				selectedIds = "";
				// Example: if rows with ids 12 and 15 are checked, selectedIds becomes "12,15,".
				for (int i = 0; i < dataList.size(); i++) {
					if (dataList.get(i).isChecked()) {
						selectedIds += dataList.get(i).getDistribution_id() + ",";
					}
				}
				// Nothing checked leaves selectedIds empty, so no request is sent.
				if (StringUtils.isEmpty(selectedIds)) {
					ToastUtil.show(MoCePingMoreListActivity.this, "请选择要取消关注的数据");
				} else {
					cancelAttention();
				}

			}
		});

		editCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					editMode = true;
					editCheckBox.setText("完成");
					choiceLayout.setVisibility(View.VISIBLE);
					// Pull refresh and load-more stay off while editing, so the rows do not change
					// during selection.
					listView.setPullRefreshEnable(false);
					listView.setPullLoadEnable(false);
				} else {
					editMode = false;
					editCheckBox.setText("编辑");
					choiceLayout.setVisibility(View.GONE);
					listView.setPullRefreshEnable(true);
					listView.setPullLoadEnable(true);
				}
				// Both entering and leaving edit mode clear every check and the select-all state.
				for (int i = 0; i < dataList.size(); i++) {
					dataList.get(i).setChecked(false);
				}
				resetSelection();
				adapter.setData(dataList, editMode);

			}
		});

		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

				if (mode == 0) {

					if (editMode) {
						// List positions run one ahead of dataList indexes, so position - 1 picks
						// the row.
						if (dataList.get(position - 1).isChecked()) {
							dataList.get(position - 1).setChecked(false);
						} else {
							dataList.get(position - 1).setChecked(true);
						}
						adapter.setData(dataList, editMode);
						updateSelectAllState();
					} else {
						// 特别关注详情
						Intent intent = new Intent(MoCePingMoreListActivity.this, KeChangJinDuActivity.class);
						// The whole row model is passed as a Serializable extra under the
						// "distribution_id" key, not just its id.
						intent.putExtra("distribution_id", (Serializable) dataList.get(position - 1));
						startActivity(intent);
					}
				} else {

					Intent intent = new Intent(MoCePingMoreListActivity.this, KeChangJinDuActivity.class);
					intent.putExtra("distribution_id", (Serializable) dataList.get(position - 1));
					startActivity(intent);

				}
			}
		});

	}

	/**
	 * Counts unchecked rows; zero unchecked shows select-all as selected. An empty dataList also
	 * gives zero and so shows it selected.
	 */
	protected void updateSelectAllState() {
		int count = 0;
		for (int i = 0; i < dataList.size(); i++) {
			if (!dataList.get(i).isChecked()) {
				count++;
			}
		}
		if (count == 0) {
			selectAllImage.setImageResource(R.drawable.checkbox_selected);
			allSelected = 1;
		} else {
			selectAllImage.setImageResource(R.drawable.checkbox_normal);
			allSelected = 0;
		}
	}

	/**
	 * Resets only the id string and the select-all icon; the rows' own checked flags are left as
	 * they are.
	 */
	public void resetSelection() {
		selectedIds = "";
		selectAllImage.setImageResource(R.drawable.checkbox_normal);
		allSelected = 0;
	}

	/**
	 * Called only after the delete button has found at least one checked row, so ids ends in a
	 * comma and the substring drops it, turning "12,15," into "12,15". The reply comes back as
	 * request id 3.
	 */
	public void cancelAttention() {
		if (!RTApplication.getInstance().isLoggedIn()) {
			jumpLogin();
		} else {
			String ids = selectedIds + "";
			System.out.println(ids.substring(0, ids.length() - 1));
			AjaxParams params = new AjaxParams();
			params.put("ids", ids.substring(0, ids.length() - 1));
			httpPost("MobiTrainMonitorAction/cancelSpecialAttention", params, 3, true);
		}
	}

	/**
	 * 空视图
	 */
	public View createEmptyView(String value) {
		// Inflated with no parent; a blank value keeps the tip text from the layout.
		View v = LayoutInflater.from(this).inflate(R.layout.bm_common_empty, null);
		TextView tips = (TextView) v.findViewById(R.id.tv_empty_tips);
		if (!TextUtils.isEmpty(value)) {
			tips.setText(value);
		}
		return v;
	}

	private void loadList() {
		if (!RTApplication.getInstance().isLoggedIn()) {
			jumpLogin();
		} else {

			// Page size is fixed at 10, and a blank search box sends an empty course_name. Both
			// endpoints reply as request id 1.
			AjaxParams params = new AjaxParams();
			params.put("org_id", RTApplication.getInstance().getCurrentUser().getEnterpriseId());
			params.put("user_id", RTApplication.getInstance().getCurrentUser().getUserId());
			params.put("pageRow", "10");
			params.put("pageNo", pageNo + "");
			if (StringUtils.isEmpty(searchInput.getText().toString())) {
				params.put("course_name", "");
			} else {
				params.put("course_name", searchInput.getText().toString());
			}
			if (mode == 0) {
				httpPost("MobiTrainMonitorAction/getSpecialAttention", params, 1, true);
			} else {
				httpPost("MobiTrainMonitorAction/getNewDistributionCourse", params, 1, true);
			}

		}
	}

	/**
	 * Receives the parsed page from onNetSuccess, with msg.what carrying loadMode.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			List<PeiXunListModel> list = (List<PeiXunListModel>) msg.obj;

			// pageNo moves on only after a non-empty page. Example: the first load requests page 1
			// and gets 10 rows, so pageNo becomes 2 and the next load-more requests page 2.
			if (list != null && list.size() != 0) {
				pageNo++;
			}
			switch (msg.what) {
			case -1:
				// Replaces the list with the received one for the first load and for refresh or
				// search.
				dataList = list;
				break;
			case 0:
				dataList = list;
				break;
			case 1:
				// Load-more appends the page to the rows already shown.
				dataList.addAll(list);
				break;
			default:
				break;
			}
			adapter.setData(dataList, editMode);
			listView.stopLoadMore();
		};
	};

	@Override
	public void onNetSuccess(RequestResult result, int id) {
		super.onNetSuccess(result, id);
		switch (id) {
		case 3:
			// Rep code "999999" is handled as an error, and its message is shown as a toast.
			if ("999999".equals(result.getRepCode())) {
				showToast(result.getRepMsg(), 0);

			} else {
				// After a successful cancel this leaves edit mode, hides the choice bar and resets
				// paging. Clearing the search text then fires the text watcher, which reloads page
				// 1.
				editMode = false;
				editCheckBox.setText("编辑");
				editCheckBox.setChecked(editMode);
				choiceLayout.setVisibility(View.GONE);
				loadMode = 0;
				pageNo = 1;
				resetSelection();
				searchInput.setText("");

			}

			break;
		case 1:
			// The refresh and load-more indicators are stopped before the reply is examined.
			stopRefresh();
			if ("999999".equals(result.getRepCode())) {
				showToast(result.getRepMsg(), 0);
			} else {
				// The data string is treated as empty when it is null or one of the literals
				// "[null]", "[]" and "null".
				if (result.getData() != null && !"[null]".equals(result.getData()) && !"[]".equals(result.getData()) && !"null".equals(result.getData())) {
					PeiXunJianKongModel peiXunJianKongModel = JSON.parseObject(result.getData(), PeiXunJianKongModel.class);
					if (peiXunJianKongModel != null) {
						// For both modes the rows are read from the specialAttention field, which
						// holds a JSON object whose list field is a JSON array of rows.
						PlanListModel listModel = JSON.parseObject(peiXunJianKongModel.getSpecialAttention(), PlanListModel.class);
						List<PeiXunListModel> datalist = JSON.parseArray(listModel.getList(), PeiXunListModel.class);
						if (datalist != null && datalist.size() > 0) {
							Message message = new Message();
							message.obj = datalist;
							message.what = loadMode;
							handler.sendMessage(message);
						} else if (pageNo == 1) {
							dataList.clear();
							adapter.setData(dataList, editMode);
							resetSelection();
						}
					} else if (pageNo == 1) {
						dataList.clear();
						adapter.setData(dataList, editMode);
						resetSelection();
					}

				} else if (pageNo == 1) {
					dataList.clear();
					adapter.setData(dataList, editMode);
					resetSelection();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onNetFailure(Throwable error, int id, String errorMsg, int errorNo) {
		super.onNetFailure(error, id, errorMsg, errorNo);
		// Stops both indicators so a failed request does not leave them spinning.
		stopRefresh();
	}

	@Override
	public void onRefresh() {
		loadMode = 0;
		pageNo = 1;
		loadList();
		// The refresh indicator is stopped right after the request is sent, without waiting for
		// the reply.
		stopRefresh();
	}

	@Override
	public void onLoadMore() {
		loadMode = 1;
		// pageNo is not changed here because handler already advanced it past the last loaded
		// page.
		loadList();
	}

	public void stopRefresh() {
		listView.stopRefresh();
		listView.stopLoadMore();
	}

}
