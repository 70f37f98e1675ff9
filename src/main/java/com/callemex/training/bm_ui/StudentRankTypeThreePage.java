/*
 * Loads one unpaged student ranking for the logged-in user's organisation with type "3" and shows
 * it in the zhuanxian_show list. The constructor finds the list and sends the request at once; the
 * callback parses the nested JSON and sets a new YearlyRankAdapter on each response, while a
 * failure only toasts its message. Without a logged-in user the login screen opens instead.
 */
package com.callemex.training.bm_ui;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.callemex.training.R;
import com.callemex.training.app.RTApplication;
import com.callemex.training.bm_ui.adapter.YearlyRankAdapter;
import com.callemex.training.bm_ui.model.RequestResult;
import com.callemex.training.bm_ui.model.ResultDataModel;
import com.callemex.training.bm_ui.model.StuRankModel;
import com.callemex.training.bm_ui.util.ToastUtil;
import com.callemex.training.ui.activity.LoginActivity;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class StudentRankTypeThreePage {

	public View view;
	private StudentRankActivity activity;
	public FinalHttp http = new FinalHttp();

	private ListView listView;

	public StudentRankTypeThreePage(StudentRankActivity activity, View view) {
		this.activity = activity;
		this.view = view;
		// The list view is looked up first because the response callback sets its adapter.
		initListView();
		initData();
		initExtras();

	}

	private void initListView() {
		listView = (ListView) activity.findViewById(R.id.zhuanxian_show);

	}

	private void initData() {
		loadStudentRank();

	}

	private void initExtras() {

	}

	public void startLoginActivity() {
		Intent i = new Intent(activity, LoginActivity.class);
		activity.startActivity(i);
	}

	
	public void loadStudentRank() {
		
		// No request is sent unless a user is logged in.
		if (!RTApplication.getInstance().isLoggedIn()) {
			startLoginActivity();
		} else {
			final AjaxParams params = new AjaxParams();
			params.put("org_id", RTApplication.getInstance().getCurrentUser().getEnterpriseId());
			params.put("type", "3");
			// Empty pageRow and pageNo are sent, so this request does not ask for a page.
			params.put("pageRow", "");
			params.put("pageNo", "");
			http.configTimeout(30000);
			http.post("https://training.example:8445/EBM/mobi/MobiIndexAction/getLoginMostStudent",
					params, new AjaxCallBack() {

						@Override
						public void onSuccess(Object t) {

							handleResponse((String) t);
						}

						public void handleResponse(String t) {
							super.onSuccess(t);

							System.out.println(t);

							// Three parses: the envelope, its data string into ResultDataModel,
							// then that model's list string into rank rows.
							RequestResult result = JSON.parseObject(t,
									RequestResult.class);

							ResultDataModel data = JSON.parseObject(result
									.getData(), ResultDataModel.class);
							List<StuRankModel> rankList = JSON.parseArray(
									data.getList(), StuRankModel.class);
							
							
                            // Each response sets a fresh adapter, replacing the list's earlier
                            // contents.
                            YearlyRankAdapter adapter = new YearlyRankAdapter(activity, rankList);
							listView.setAdapter(adapter);
							};

						@Override
						public void onLoading(long count, long current) {

							super.onLoading(count, current);

						}

						@Override
						public void onFailure(Throwable t, int strMsg, String msg) {
							super.onFailure(t, strMsg, msg);

							// On failure the message is toasted and the list is left unchanged.
							ToastUtil.show(activity, msg);
						}
					});
		}
	}
	

}
