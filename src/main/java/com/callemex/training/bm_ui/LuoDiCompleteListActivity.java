/*
 * Loads, in one request, every learner of a plan assignment who has finished the summary, keeps
 * them in allList, and shows in shownList those whose real name contains the search text. onCreate
 * builds the views and then loads with a progress bar; pull-to-refresh reloads without one. The
 * search button and the keyboard's search or enter key filter the loaded rows locally, without a
 * request. Each reply replaces allList and reapplies the current search text, so a filter survives
 * a refresh. On each resume the title bar takes the logged-in user's enterprise colour, or a fixed
 * colour otherwise.
 */
package com.callemex.training.bm_ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.callemex.training.R;
import com.callemex.training.app.RTApplication;
import com.callemex.training.bm_ui.adapter.LuoJiJinDuListAdapter;
import com.callemex.training.bm_ui.bmbase.BaseActivity;
import com.callemex.training.bm_ui.model.LuoJiJinDuDataModel;
import com.callemex.training.bm_ui.model.LuoJiJinDuModel;
import com.callemex.training.bm_ui.model.RequestResult;
import com.callemex.training.bm_ui.util.ToastUtil;
import com.callemex.training.bm_ui.view.XListView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

/**
 * 完成更多: every learner of one plan assignment (extras distribution_id, msg_title) who has
 * finished the summary, searchable by name; a row opens that learner's plan and summary.
 */
public class LuoDiCompleteListActivity extends BaseActivity implements View.OnClickListener,
		XListView.OnXListViewListener {

	private TextView emptyMsgView;
	private XListView listView;
	private EditText searchInput;
	private RelativeLayout titleBarContainer;
	/** everyone the server returned */
	private List<LuoJiJinDuModel> allList = new ArrayList<LuoJiJinDuModel>();
	/** the rows shown: allList filtered by the search text */
	private List<LuoJiJinDuModel> shownList = new ArrayList<LuoJiJinDuModel>();
	private LuoJiJinDuListAdapter adapter;
	private String distributionId;
	private String msgTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView; Android rejects window features requested after content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bm_activity_zhongyan_list2);
		// Keeps the keyboard closed on open even though the screen has a search field.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// initViews must run first because loadList reads distributionId.
		initViews();
		loadList(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (RTApplication.getInstance().isLoggedIn()) {
			// Checked on every resume, so the colour follows the user who is logged in when the
			// screen returns.
			titleBarContainer.setBackgroundColor(RTApplication.getInstance().getCurrentUser().getEnterpriseColorValue());
		} else {
			titleBarContainer.setBackgroundColor(Color.parseColor("#EF5B4F"));
		}
	}

	private void initViews() {
		// The id may arrive as a number or a string.
		Object id = getIntent().getExtras() == null ? null : getIntent().getExtras().get("distribution_id");
		// A missing extra becomes "", which is then sent as an empty distribution_id; a numeric 42
		// becomes "42".
		distributionId = id == null ? "" : String.valueOf(id);
		// Null when the extra is absent; it is passed on to the detail screen unchanged.
		msgTitle = getIntent().getStringExtra("msg_title");
		titleBarContainer = (RelativeLayout) findViewById(R.id.re_tp_bar_container);
		emptyMsgView = (TextView) findViewById(R.id.no_msg);
		emptyMsgView.setVisibility(View.GONE);
		searchInput = (EditText) findViewById(R.id.show_input);
		ImageView searchButton = (ImageView) findViewById(R.id.show_search);
		searchButton.setOnClickListener(this);
		TextView titleView = (TextView) findViewById(R.id.top_back);
		titleView.setText("已完成");
		titleView.setOnClickListener(this);

		listView = (XListView) findViewById(R.id.zy_list_show);
		// Pulling down calls onRefresh.
		listView.setPullRefreshEnable(true);
		// the whole list comes in one reply
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		adapter = new LuoJiJinDuListAdapter(this, shownList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position 0 是下拉刷新的头部
				int index = position - 1;
				// Ignores the header (index -1) and any position past the last shown row.
				if (index < 0 || index >= shownList.size()) {
					return;
				}
				Intent intent = new Intent(LuoDiCompleteListActivity.this, LuoDiYoupyActivity.class);
				// Sends the learner's user id with this screen's assignment id and title.
				intent.putExtra("uid", shownList.get(index).getUser_id());
				intent.putExtra("distribute_id", distributionId);
				intent.putExtra("title", msgTitle);
				startActivity(intent);
			}
		});
		searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Handles both the keyboard's search action and a hardware enter key-down;
				// returning true consumes it, while other actions keep their default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null
						&& event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
					showFiltered();
					return true;
				}
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.show_search:
			showFiltered();
			break;
		}
	}

	private void loadList(boolean showBar) {
		// With nobody logged in, the login screen opens and no request is sent, so the
		// getCurrentUser calls below never see null.
		if (!RTApplication.getInstance().isLoggedIn()) {
			jumpLogin();
			return;
		}
		AjaxParams params = new AjaxParams();
		params.put("org_id", RTApplication.getInstance().getCurrentUser().getEnterpriseId());
		params.put("user_id", RTApplication.getInstance().getCurrentUser().getUserId());
		params.put("distribution_id", distributionId);
		// Request code 1; showBar decides whether the progress dialog shows.
		httpPost("MobiTrainMonitorAction/getAllTypePlanUser", params, 1, showBar);
	}

	/** Shows the learners whose name holds the search text (all when it is empty). */
	private void showFiltered() {
		// Matching is a case-sensitive substring test: the key "Li" matches "Li Ming" but not "li
		// ming". An empty key keeps every row, and a row with a null name is shown only then.
		String key = searchInput.getText().toString().trim();
		shownList.clear();
		for (LuoJiJinDuModel model : allList) {
			if (key.length() == 0 || (model.getRealname() != null && model.getRealname().contains(key))) {
				shownList.add(model);
			}
		}
		// Both the refill and the empty message are redone on every filter, so an empty server
		// list also shows the message.
		adapter.setData(shownList);
		emptyMsgView.setVisibility(shownList.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onNetSuccess(RequestResult result, int requestCode) {
		super.onNetSuccess(result, requestCode);
		// Stopped before anything else, so the header stops spinning even for an error reply.
		listView.stopRefresh();
		// A reply with rep code "999999" only shows its message as a toast; the rows already
		// loaded stay.
		if ("999999".equals(result.getRepCode())) {
			showToast(result.getRepMsg(), 0);
			return;
		}
		// Cleared before parsing, so a reply without a finished list empties the screen.
		allList.clear();
		LuoJiJinDuDataModel dataModel = JSON.parseObject(result.getData(), LuoJiJinDuDataModel.class);
		if (dataModel != null && dataModel.getFinishSuammary() != null) {
			// The finished list arrives as a JSON string inside the data and is parsed a second
			// time.
			List<LuoJiJinDuModel> list = JSON.parseArray(dataModel.getFinishSuammary(), LuoJiJinDuModel.class);
			if (list != null) {
				allList.addAll(list);
			}
		}
		// Reapplies the current search text to the new rows.
		showFiltered();
	}

	@Override
	protected void onNetFailure(Throwable t, int errorNo, String strMsg, int requestCode) {
		super.onNetFailure(t, errorNo, strMsg, requestCode);
		// Stopped here too, so a failed refresh does not leave the header spinning.
		listView.stopRefresh();
		ToastUtil.show(this, strMsg);
	}

	@Override
	public void onRefresh() {
		loadList(false);
	}

	@Override
	public void onLoadMore() {
		// Load-more is switched off in initViews; this only resets the footer if it is ever
		// triggered.
		listView.stopLoadMore();
	}
}
