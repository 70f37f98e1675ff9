/*
 * Shows a paged list of plan entries from the server in a pull-to-refresh list, replacing or
 * extending the rows depending on the gesture. The constructor finds the views, registers a
 * broadcast receiver and sends the first request with org, user, type "1", ten rows and the
 * current pageNo. A response with rows goes to the handler with the request kind in msg.what, and
 * the handler replaces or extends planList, advances pageNo and ends the refresh animation.
 * requestWhat and pageNo are shared by the pull listeners, the response callback, the handler and
 * the receiver.
 */
package com.callemex.training.bm_ui;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.callemex.training.R;
import com.callemex.training.app.RTApplication;
import com.callemex.training.bm_ui.adapter.LuoDiDianPingAdapter;
import com.callemex.training.bm_ui.model.LuoDiMsgModel;
import com.callemex.training.bm_ui.model.RequestResult;
import com.callemex.training.bm_ui.model.ResultDataModel;
import com.callemex.training.ui.activity.LoginActivity;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class PlanListPage {

	private PullToRefreshListView listview ;
	public View view;
	private LuoDiDianPingActivity activity;

	LuoDiDianPingAdapter adapter;
	TextView tipsView;

	public FinalHttp http = new FinalHttp();

	/**
	 * The adapter first gets this list, but refresh and the initial load reassign it to the parsed
	 * response list, so later appends go into that list.
	 */
	private List<LuoDiMsgModel> planList = new ArrayList<LuoDiMsgModel>();

    /**
     * Message codes kept in requestWhat and used as msg.what; both are compile-time constants so
     * they can be switch labels.
     */
    final int refreshWhat = 17;
    final int loadMoreWhat = 18;


    /**
     * Starts at -1, which the handler treats like a refresh; it is read when the response arrives,
     * so the latest gesture decides replace or append.
     */
    int requestWhat = -1;
    /**
     * Page requested next; starts at 1 and is reset to 1 by pull-down and the receiver, and the
     * handler advances it after each delivered page.
     */
    int pageNo = 1;

	public PlanListPage(LuoDiDianPingActivity activity, View view) {

		this.activity = activity;
		this.view = view;
		// initViews must run before loadPlans, because the callback and handler use listview,
		// adapter and tipsView.
		initViews();
		loadPlans();
		initExtras();
	}

	private void initViews() {
		registerUpdateReceiver();
		listview = (PullToRefreshListView) activity.findViewById(R.id.week_show);
		adapter = new LuoDiDianPingAdapter(activity,planList);
		listview.setAdapter(adapter);
		tipsView = (TextView) activity.findViewById(R.id.tv_jihua_tips);

		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                requestWhat = refreshWhat;
                // Resetting to page 1 makes the server return the first rows again, and
                // refreshWhat makes the handler replace the list rather than append.
                pageNo = 1;
				loadPlans();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // pageNo is left as the handler advanced it, so a pull-up after the first page
                // asks for page 2.
                requestWhat = loadMoreWhat;
                loadPlans();
			}
		});

	}

	private void initExtras() {

	}

	public void startLoginActivity() {
		Intent i = new Intent(activity, LoginActivity.class);
		activity.startActivity(i);
	}

	/**
	 * Built with no Looper argument, so it runs on the looper of the thread that constructs this
	 * page; list and adapter changes happen there.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
            super.handleMessage(msg);
            List<LuoDiMsgModel> list = (List<LuoDiMsgModel>)msg.obj;
            // Advanced for every delivered page whatever its kind: the first load moves 1 to 2, a
            // pull-up then fetches 2 and moves to 3, and a pull-down resets to 1 and moves to 2.
            pageNo++;
            System.out.println("pageNo=============:"+pageNo);
			switch (msg.what)
			{
            // -1 is the value requestWhat holds for the constructor's first load, so the first
            // page replaces the list.
            case -1:
            {
                planList = list;
            }
				break;
            case refreshWhat: {
                planList = list;
                }
				break;
            case loadMoreWhat:
				// 加入新数据，并更新视图
				for (int i = 0; i < list.size(); i++) {
					planList.add(list.get(i));
				}
            break;
        }
			// Runs for every case so the adapter sees the new list and the pull indicator stops.
			adapter.setModels(planList);
			listview.onRefreshComplete();
        }

	};


	public void loadPlans() {

		// Without a logged-in user no request is sent; the login screen is opened instead.
		if (!RTApplication.getInstance().isLoggedIn()) {
			startLoginActivity();
		} else {
			final AjaxParams params = new AjaxParams();
			params.put("org_id", RTApplication.getInstance().getCurrentUser()
					.getEnterpriseId());
			params.put("user_id", RTApplication.getInstance().getCurrentUser()
					.getUserId());
			params.put("type", "1");
			params.put("pageRow", "10");
			params.put("pageNo", pageNo + "");
			// A 30000 ms timeout is set on the shared client before each post.
			http.configTimeout(30000);
			http.post("https://training.example:8445/EBM/mobi/MobiTrainMonitorAction/getPlanList",
					params, new AjaxCallBack() {

						@Override
						public void onSuccess(Object t) {

							handleResponse((String) t);
						}

						public void handleResponse(String t) {
							super.onSuccess(t);

							System.out.println(t);


							RequestResult result = JSON.parseObject(t,
									RequestResult.class);

							// A repCode of "999999" shows repMsg as a toast and stops the
							// indicator, leaving the rows unchanged.
							if ("999999".equals(result.getRepCode())) {
								Toast.makeText(activity, result.getRepMsg(),
										Toast.LENGTH_SHORT).show();
								listview.onRefreshComplete();
							} else if (result.getData() != null
									&& !"[null]".equals(result.getData()) && !"[]".equals(result.getData())
                                    && !"null".equals(result.getData())) {

								// Reached only when data is non-null and not the text "[null]",
								// "[]" or "null"; data is itself JSON, and its list field is JSON
								// again, so the rows are parsed in two steps.
								ResultDataModel searchresult = JSON
										.parseObject(result.getData(),
                                                ResultDataModel.class);
								if (searchresult != null) {
									List<LuoDiMsgModel> mResultList = JSON
											.parseArray(
													searchresult
															.getList(),
                                                    LuoDiMsgModel.class);
									// Rows found: the empty-list tip is hidden and the rows go to
									// the handler tagged with the current requestWhat.
									if (mResultList!=null&&mResultList.size() > 0) {
										tipsView.setVisibility(View.GONE);
										Message msg = new Message();
										msg.obj = mResultList;
										msg.what = requestWhat;
										handler.sendMessage(msg);
									} else {
										// An empty page clears the list and shows the tip only on
										// page 1; on later pages the rows already shown stay and
										// only the indicator stops.
										if (pageNo == 1)
										{
											if (mResultList == null) {
												mResultList = new ArrayList<LuoDiMsgModel>();
											}
											planList.clear();
											adapter.setModels(planList);
											tipsView.setVisibility(View.VISIBLE);
										}
										listview.onRefreshComplete();
									}
								} else {
									// A data object that parses to null is handled like an empty
									// page.
									if (pageNo == 1) {
                                        planList.clear();
										adapter.setModels(planList);
										tipsView.setVisibility(View.VISIBLE);
									}
									listview.onRefreshComplete();
								}
							} else {
								// Missing or literally empty data only stops the indicator; the
								// list and tip are left as they are.
								listview.onRefreshComplete();

							}

						};

						@Override
						public void onLoading(long count, long current) {

							super.onLoading(count, current);

						}

						@Override
						public void onFailure(Throwable t, int strMsg, String msg) {
							super.onFailure(t, strMsg, msg);
							// A failed request stops the indicator without a message or list
							// change.
							listview.onRefreshComplete();
						}
					});
		}
	}



	// 注册通知广播
	protected void registerUpdateReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("update_action");
		activity.registerReceiver(updateReceiver, intentFilter);
		// Ties removal of this receiver to the activity's destruction.
		unregisterOnDestroy(activity, updateReceiver);
	}

	/**
	 * Unregisters the receiver when the activity is destroyed; SummaryListPage uses it too.
	 */
	static void unregisterOnDestroy(final Activity activity, final BroadcastReceiver receiver) {
		// The callback is registered on the Application, so it hears every activity; it acts only
		// on the given activity's destroy and then removes itself so the Application stops holding
		// it.
		activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity a, Bundle b) {}
			public void onActivityStarted(Activity a) {}
			public void onActivityResumed(Activity a) {}
			public void onActivityPaused(Activity a) {}
			public void onActivityStopped(Activity a) {}
			public void onActivitySaveInstanceState(Activity a, Bundle b) {}
			public void onActivityDestroyed(Activity a) {
				if (a == activity) {
					activity.unregisterReceiver(receiver);
					a.getApplication().unregisterActivityLifecycleCallbacks(this);
				}
			}
		});
	}

	/**
	 * Any "update_action" broadcast reloads page 1 as a refresh, replacing the rows.
	 */
	private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			Bundle bundle = intent.getExtras();
			bundle.getString("result_msg");
                requestWhat = refreshWhat;
                pageNo = 1;
                loadPlans();
		}
	};
}
