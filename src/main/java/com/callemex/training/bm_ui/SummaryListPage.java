/*
 * Shows a paged list of summary entries in the zongjie_show pull-to-refresh list, using the same
 * server call as the plan list but with type "2". The constructor registers an "update_action_zj"
 * receiver, wires the pull gestures and loads page 1. A response with rows is passed to the
 * handler, which replaces or extends displayList by msg.what, advances pageNo and gives the list
 * to the adapter; an empty first page clears it and shows the tip. requestWhat and pageNo are
 * shared by the listeners, callback, handler and receiver.
 */
package com.callemex.training.bm_ui;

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
import com.callemex.training.bm_ui.adapter.LuoDiYouPyAdapter;
import com.callemex.training.bm_ui.model.LuoDiMsgModel;
import com.callemex.training.bm_ui.model.RequestResult;
import com.callemex.training.bm_ui.model.ResultDataModel;
import com.callemex.training.ui.activity.LoginActivity;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class SummaryListPage 
{
		private PullToRefreshListView idListview;
		public FinalHttp http = new FinalHttp();
		/**
		 * The list given to the adapter at construction. The receiver clears it, while the
		 * handler and the empty-data path use displayList instead.
		 */
		private List<LuoDiMsgModel> summaryList = new ArrayList<LuoDiMsgModel>();
		LuoDiYouPyAdapter adapter;//适配器
		public View view;
		private LuoDiDianPingActivity activity;

	   /**
	    * Message codes stored in requestWhat and used as switch labels in the handler.
	    */
	   final int refreshWhat = 17;
       final int loadMoreWhat = 18;

        /**
         * -1 marks the constructor's first load, which the handler treats as a replace.
         */
        int requestWhat = -1;
        /**
         * Next page to request; pull-down and the receiver reset it to 1, and the handler advances
         * it per delivered page.
         */
        int pageNo = 1;


        //空数据提示
        TextView tipsView;


		public SummaryListPage(LuoDiDianPingActivity activity, View view)
		{
			this.activity = activity;
			this.view = view;
			// initViews runs first because the callback and handler use idListview, adapter and
			// tipsView.
			initViews();
			loadSummaries();

		}

		private void initViews() 
		{
			registerUpdateReceiver();
			//列表
            idListview = (PullToRefreshListView) activity.findViewById(R.id.zongjie_show);
            adapter = new LuoDiYouPyAdapter(activity,summaryList);
            idListview.setAdapter(adapter);

            tipsView = (TextView) activity.findViewById(R.id.tv_zongjie_tips);
			idListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
				@Override
				public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                	requestWhat = refreshWhat;
                    // Page 1 with refreshWhat makes the handler replace the rows rather than
                    // append.
                    pageNo = 1;
                    loadSummaries();
				}

				@Override
				public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                    // pageNo keeps the value the handler advanced it to, so this fetches the page
                    // after the last one delivered.
                    requestWhat = loadMoreWhat;
                    loadSummaries();
				}
			});

		}


        /**
         * The handler's working list: refresh and the first load replace it with the parsed rows,
         * load-more appends to it, and an empty first page clears it.
         */
        List<LuoDiMsgModel> displayList = new ArrayList<LuoDiMsgModel>();
		/**
		 * With no Looper argument, this handler runs on the looper of the thread that builds the
		 * page.
		 */
		Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				List<LuoDiMsgModel> list = (List<LuoDiMsgModel>) msg.obj;
                // Advanced for every delivered page: first load 1 to 2, pull-up fetches 2 and
                // moves to 3, pull-down resets to 1 and moves to 2.
                pageNo++;
                System.out.println("pageNo=============:"+pageNo);

				switch (msg.what)
				{
                    case -1:
                    {
                        displayList = list;
                    }
                    break;
                    case refreshWhat: {
                        displayList = list;
                    }
                    break;
                    case loadMoreWhat:
                        // 加入新数据，并更新视图
                        for (int i = 0; i < list.size(); i++) {
                            displayList.add(list.get(i));
                        }
                        break;
				}
                // Every case ends by giving the list to the adapter and stopping the indicator.
                adapter.setModels(displayList);
                idListview.onRefreshComplete();

			}
		};
		
		public void loadSummaries(){

			// Without a logged-in user the login screen opens and no request is sent.
			if (!RTApplication.getInstance().isLoggedIn()) {
				startLoginActivity();
			} else {
				final AjaxParams params = new AjaxParams();
				params.put("org_id", RTApplication.getInstance().getCurrentUser().getEnterpriseId());
				params.put("user_id", RTApplication.getInstance().getCurrentUser().getUserId());
				params.put("type", "2");
				params.put("pageRow", "10");
				params.put("pageNo", pageNo+"");
				// A 30000 ms timeout is set on the shared client before each post.
				http.configTimeout(30000);
				http.post("https://training.example:8445/EBM/mobi/MobiTrainMonitorAction/getPlanList",
						params, new AjaxCallBack() {

							@Override
							public void onSuccess(Object t) {

								handleResponse((String) t);
							}

							public void handleResponse(String t) 
							{
								super.onSuccess(t);

								System.out.println(t);


								RequestResult result = JSON.parseObject(t,
										RequestResult.class);

								// A repCode of "999999" toasts repMsg and stops the indicator with
								// no change to the rows.
								if ("999999".equals(result.getRepCode())) {
									Toast.makeText(activity, result.getRepMsg(),
											Toast.LENGTH_SHORT).show();
									idListview.onRefreshComplete();
								}  else if (result.getData() != null
										&& !"[null]".equals(result.getData()) && !"[]".equals(result.getData())
                                            && !"null".equals(result.getData())) {

									// Reached only when data is non-null and not the text
									// "[null]", "[]" or "null"; data and its list field are both
									// JSON strings, so rows come from two parses.
									ResultDataModel searchresult = JSON
											.parseObject(result.getData(),
                                                    ResultDataModel.class);
									if (searchresult != null) {
										List<LuoDiMsgModel> mResultList = JSON
												.parseArray(
														searchresult
																.getList(),
                                                        LuoDiMsgModel.class);
										// Rows found: the tip is hidden and the rows go to the
										// handler with the current requestWhat.
										if (mResultList!=null&&mResultList.size() > 0) {
											tipsView.setVisibility(View.GONE);
											Message msg = new Message();
											msg.obj = mResultList;
											msg.what = requestWhat;
											handler.sendMessage(msg);
										} else {
											// An empty page clears the rows and shows the tip only
											// on page 1; later empty pages keep what is shown.
											if (pageNo == 1) {
												if (mResultList == null) {
													mResultList = new ArrayList<LuoDiMsgModel>();
												}
												displayList.clear();
												adapter.setModels(displayList);
												tipsView.setVisibility(View.VISIBLE);
											}
											idListview.onRefreshComplete();
										}
									} else {
										// A data object that parses to null is treated like an
										// empty page.
										if (pageNo == 1) {
											displayList.clear();
											adapter.setModels(displayList);
											tipsView.setVisibility(View.VISIBLE);
										}
										idListview.onRefreshComplete();
									}
								} else {
									// Missing or literally empty data only stops the indicator.
									idListview.onRefreshComplete();

								}

								};

							@Override
							public void onLoading(long count, long current) {

								super.onLoading(count, current);

							}

							@Override
							public void onFailure(Throwable t, int strMsg, String msg) {
								super.onFailure(t, strMsg, msg);
								// A failed request only stops the indicator.
								idListview.onRefreshComplete();
							}
						});
			}
		}


		
		


	public void startLoginActivity() {
		Intent i = new Intent(activity, LoginActivity.class);
		activity.startActivity(i);
	}
	// 注册通知广播
	protected void registerUpdateReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("update_action_zj");
		activity.registerReceiver(updateReceiver, intentFilter);
		// Reuses the plan page's helper so this receiver is unregistered when the activity is
		// destroyed.
		PlanListPage.unregisterOnDestroy(activity, updateReceiver);
	}

	private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			Bundle bundle = intent.getExtras();
			bundle.getString("result_msg");
			// Any "update_action_zj" broadcast reloads page 1 as a refresh.
			requestWhat = refreshWhat;
            pageNo = 1;
            // The adapter is emptied before the reload, so the list shows no rows until the
            // response delivers new ones through displayList.
            summaryList.clear();
            adapter.setModels(summaryList);

			loadSummaries();

		}
	};

		

}
