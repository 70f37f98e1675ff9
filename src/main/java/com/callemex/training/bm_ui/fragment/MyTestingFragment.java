/*
 * Shows the user's test records in a pull-to-refresh list, either the passed set or the not-passed
 * set, chosen by the constructor flag. Loading starts in initView and runs again on pull-down,
 * pull-up, or a resume after an item was opened. Each path sets requestMode and pageNo, then calls
 * loadPassList or loadNotPassList, which post through request. The HTTP callback passes the reply
 * to handleResult, which parses it and hands the row list to handler. There pageNo advances,
 * models is replaced or extended, and the adapter is refreshed. Every exit path calls
 * onRefreshComplete so the pull indicator resets.
 */
package com.callemex.training.bm_ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.callemex.training.R;
import com.callemex.training.app.RTApplication;
import com.callemex.training.bm_ui.MyTestingActivity;
import com.callemex.training.bm_ui.adapter.MyTestingAdapter;
import com.callemex.training.bm_ui.bmbase.BaseFragmentActivity;
import com.callemex.training.bm_ui.model.MyTestingModel;
import com.callemex.training.bm_ui.model.RequestResult;
import com.callemex.training.bm_ui.model.ResultDataModel;
import com.callemex.training.bm_ui.util.LoadingDialog;
import com.callemex.training.ui.activity.LoginActivity;
import com.callemex.training.ui.activity.PositionCertTestActivity;
import com.callemex.training.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * ValidFragment is suppressed because the class has a constructor with an argument alongside the
 * no-arg one. OnRefreshListener2 routes both pull directions to this class.
 */
@SuppressLint("ValidFragment")
public class MyTestingFragment extends Fragment implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	View rootView;
	/**
	 * Backing list for the adapter. handler either replaces it with a reply's list or appends to
	 * it, and each change is followed by adapter.updateTestings.
	 */
	private List<MyTestingModel> models = new ArrayList<MyTestingModel>();
	private PullToRefreshListView listView = null;
	private MyTestingAdapter adapter = null;
	private Toast toast;
	protected LoadingDialog loadingDialog;
	private MyTestingActivity activity = null;
	private String title = null;
	private int startPage = 1;

	/**
	 * Selects the not-passed endpoint and the adapter mode, and sets isReport to false when an
	 * item is opened.
	 */
	private boolean notPassed = false;

	public MyTestingFragment(boolean notPassed) {
		super();
		if (notPassed) {
			startPage = 0;
		} else {
			startPage = 1;
		}
		this.notPassed = notPassed;
	}

	/**
	 * Leaves notPassed false, so a fragment built this way shows the passed list.
	 */
	public MyTestingFragment() {
		super();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Only the item click sets this flag. So returning from the test screen reloads page 1 in
		// refresh mode, while other resumes do nothing.
		if (reloadOnResume) {
			reloadOnResume = false;
			requestMode = MODE_REFRESH;
			pageNo = 1;
			models.clear();
			adapter.updateTestings(models, notPassed);
			if (notPassed) {
				loadNotPassList();
			} else {
				loadPassList();
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a MyTestingActivity, otherwise this cast throws ClassCastException.
		this.activity = (MyTestingActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.bm_frag_my_testing_list, null);
		initView(rootView);
		return rootView;
	}

	/**
	 * Builds the view shown while the list has no rows. A null or empty msg keeps the layout's own
	 * text.
	 */
	public View createEmptyView(String msg) {
		View emptyView = LayoutInflater.from(getActivity()).inflate(
				R.layout.bm_common_empty, null);
		TextView tipsTextView = (TextView) emptyView
				.findViewById(R.id.tv_empty_tips);
		if (!TextUtils.isEmpty(msg))
			tipsTextView.setText(msg);
		return emptyView;
	}

	public void initView(View rootView) {

		listView = (PullToRefreshListView) rootView
				.findViewById(R.id.listView);
		adapter = new MyTestingAdapter(getActivity(), models, notPassed);

		listView.setEmptyView(createEmptyView("暂无课程哦，快去学习吧！"));

		models.clear();
		// -1 marks the first load, which handler treats like a refresh by taking the reply list as
		// models.
		requestMode = -1;
		pageNo = 1;
		if (notPassed) {
			loadNotPassList();
		} else {
			loadPassList();
		}

		listView.setAdapter(adapter);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				MyTestingModel model = models.get((int) id);
				Intent intent = new Intent(MyTestingFragment.this
						.getActivity(), PositionCertTestActivity.class);
				intent.putExtra("lectureId", model.getId());
				intent.putExtra("distribution_id", model.getDistribution_id());
				// Course names longer than 4 characters are cut to 4 plus an ellipsis, e.g.
				// "ABCDEFG" becomes "ABCD...", while "ABCD" is passed unchanged.
				if (model.getCoursename().length() > 4) {
					intent.putExtra("title", model.getCoursename().substring(0,
							4)
							+ "...");
				} else {
					intent.putExtra("title", model.getCoursename());
				}
				intent.putExtra("whereFrom", 2);
				if (!notPassed) {
					intent.putExtra("isReport", true);
				} else {
					intent.putExtra("isReport", false);
				}
				startActivity(intent);
				// Makes onResume reload from page 1 when the user comes back from the started
				// activity.
				reloadOnResume = true;
			}
		});
	}

	private void loadPassList() {
		// Without a login the user is sent to LoginActivity and the pull indicator is reset, so no
		// request is sent.
		if (!RTApplication.getInstance().isLoggedIn()) {
			goToLogin();
			listView.onRefreshComplete();
			return;
		}

		AjaxParams params = new AjaxParams();
		params.put("org_id", RTApplication.getInstance().getCurrentUser()
				.getEnterpriseId());
		params.put("user_id", RTApplication.getInstance().getCurrentUser()
				.getUserId());
		// Pages hold 10 rows. pageNo is the next page to fetch; it starts at 1 and only handler
		// advances it.
		params.put("pageRow", "10");
		params.put("pageNo", pageNo + "");
		// resultCode 2 is the only case handleResult acts on.
		request("MobiEvaluatingAction/getPassList", params, 2, true);
	}

	public void goToLogin() {
		Intent intent = new Intent(getActivity(), LoginActivity.class);
		startActivity(intent);
	}

	private void loadNotPassList() {
		if (!RTApplication.getInstance().isLoggedIn()) {
			goToLogin();
			listView.onRefreshComplete();
			return;
		}

		AjaxParams params = new AjaxParams();
		params.put("user_id", RTApplication.getInstance().getCurrentUser()
				.getUserId());
		params.put("org_id", RTApplication.getInstance().getCurrentUser()
				.getEnterpriseId());
		params.put("pageRow", "10");
		params.put("pageNo", pageNo + "");
		request("MobiEvaluatingAction/getNotPassList", params, 2, true);
	}

	/**
	 * Reuses one Toast. The first call creates it with msg and duration; later calls keep that
	 * first duration and only replace the text. Below API 14 the old toast is cancelled first.
	 */
	public void showToast(String msg, int duration) {
		if (toast != null) {
			if (Build.VERSION.SDK_INT < 14) {
				toast.cancel();
			}
		} else {
			toast = Toast.makeText(getActivity(), msg, duration);
		}
		toast.show();
		toast.setText(msg);
	}

	public void showLoading(Context context, String message) {
		// Each call closes any previous loading dialog before replacing the field.
		dismissLoading();
		loadingDialog = new LoadingDialog(context, R.style.Dialog_image,
				message);
		loadingDialog.show();
	}

	public void dismissLoading() {
		if (loadingDialog != null)
			loadingDialog.dismiss();
	}

	public FinalHttp http = new FinalHttp();
	public String tag = getClass().getSimpleName();
	final int MODE_REFRESH = 17, MODE_LOAD_MORE = 18;
	// -1: initial load, MODE_REFRESH: replace the list, MODE_LOAD_MORE: append
	int requestMode = -1;
	int pageNo = 1;

	public void request(final String url, AjaxParams params,
			final int resultCode, boolean showDialog) {
		if (params != null) {
			Log.i(url + "---->AjaxParams", "https://training-api.example:8445/EBM/mobi/" + url + "?"
					+ params.getParamString());
		}
		// When offline, a toast is shown and the pull view is reset. Neither handleResult nor
		// onRequestFailure runs.
		if (!NetworkUtil.isNetworkConnected(getActivity())) {
			showToast("当前网络不通，请检查网络", Toast.LENGTH_SHORT);
			listView.onRefreshComplete();
		} else {
			if (showDialog)
				showLoading(getActivity(), "");
			// Sets a 30-second timeout on the shared client before each post.
			http.configTimeout(30000);
			http.post("https://training-api.example:8445/EBM/mobi/" + url, params, new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String txt) {
					super.onSuccess(txt);
					System.out.println(txt);
					dismissLoading();
					// parseResult returns null for a reply it cannot use. In that case only the
					// pull indicator is reset.
					RequestResult retObj = BaseFragmentActivity.parseResult(tag, txt);
					if (retObj == null) {
						listView.onRefreshComplete();
						return;
					}
					handleResult(retObj, resultCode);
				}

				@Override
				public void onLoading(long count, long already) {
					super.onLoading(count, already);
					onLoadingProgress(count, already, resultCode);
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					dismissLoading();
					// Once the fragment is detached, no toast or failure hook runs.
					if (getActivity() == null) {
						return;
					}
					showToast("网络访问失败", Toast.LENGTH_SHORT);
					onRequestFailure(t, errorNo, strMsg, resultCode);
				}
			});
		}
	}

	protected void handleResult(RequestResult result, int resultCode) {
		switch (resultCode) {
		case 2:
			// A repCode equal to this sentinel carries a message to show instead of data.
			if ("999999".equals(result.getRepCode())) {
				showToast(result.getRepMsg(), Toast.LENGTH_SHORT);
				listView.onRefreshComplete();
			} else {
				// data must be present and must not be an empty or null JSON text. An empty answer
				// only ends the refresh and leaves pageNo unchanged, so the next pull-up asks for
				// the same page again.
				if (result.getData() != null && !"[null]".equals(result.getData())
						&& !"[]".equals(result.getData())
						&& !"null".equals(result.getData())) {
					ResultDataModel bean = JSON
							.parseObject(result.getData(), ResultDataModel.class);
					if (!TextUtils.isEmpty(bean.getList()) && bean.getList() != null
							&& !"[null]".equals(bean.getList())
							&& !"[]".equals(bean.getList())
							&& !"null".equals(bean.getList())) {
						List<MyTestingModel> positionTestModelList = JSON
								.parseArray(bean.getList(), MyTestingModel.class);
						// The rows go through handler, so models and the adapter change in
						// handleMessage. requestMode is read here, when the reply arrives.
						Message mess = new Message();
						mess.obj = positionTestModelList;
						mess.what = requestMode;
						handler.sendMessage(mess);
					} else {
						listView.onRefreshComplete();
					}
				} else {
					listView.onRefreshComplete();
				}
			}
			break;
		}
	}

	/**
	 * pageNo grows once per non-empty page. Example: the first load fetches page 1 and pageNo
	 * becomes 2. A pull-up then fetches page 2, appends its rows, and pageNo becomes 3. A
	 * pull-down sets pageNo back to 1.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			List<MyTestingModel> list = (List<MyTestingModel>) msg.obj;
			pageNo++;
			switch (msg.what) {

			case MODE_REFRESH:
				models = list;

				break;
			case MODE_LOAD_MORE:
				for (int i = 0; i < list.size(); i++) {
					models.add(list.get(i));
				}
				break;
			case -1:
				models = list;
				break;
			}
			adapter.updateTestings(models, notPassed);
			listView.onRefreshComplete();
		};
	};

	/**
	 * Progress hook for the download; here it only logs the byte counts.
	 */
	protected void onLoadingProgress(final long count, final long already,
			final int resultCode) {
		Log.i(tag + "/callBackLoading", already + "/" + count);
	}

	/**
	 * Runs after the failure toast and resets the pull indicator.
	 */
	protected void onRequestFailure(Throwable t, int errorNo, String strMsg,
			int resultCode) {
		Log.i(tag + "/callBackFailure", strMsg);
		listView.onRefreshComplete();
	}

	/**
	 * Set by the item click and cleared by onResume before it reloads.
	 */
	boolean reloadOnResume = false;

	// Pull down: reload from the first page
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// models is cleared and the adapter shown empty at once, before the reply arrives.
		requestMode = MODE_REFRESH;
		pageNo = 1;
		models.clear();
		adapter.updateTestings(models, notPassed);
		if (notPassed) {
			loadNotPassList();
		} else {
			loadPassList();
		}
	}

	// Pull up: load the next page
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// pageNo is left as is because it already names the next page to fetch.
		requestMode = MODE_LOAD_MORE;
		if (notPassed) {
			loadNotPassList();
		} else {
			loadPassList();
		}
	}
}
