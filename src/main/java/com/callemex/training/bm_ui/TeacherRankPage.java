/*
 * Loads a teacher ranking with type "2" for the logged-in user's organisation and shows it in the
 * cheyuan_show list, opening a detail screen when a row is tapped. The response is unpacked in
 * three steps, envelope, then TeaTypeModel, then its teacher string into TeaTeaModel, whose list
 * becomes TeaRankModel rows. Those rows are stored in teachers and passed to MonthlyTeaRankAdapter
 * with the type from the response. The click listener reads from the same teachers list, so row
 * positions map to list indexes.
 */
package com.callemex.training.bm_ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.callemex.training.R;
import com.callemex.training.app.RTApplication;
import com.callemex.training.bm_ui.adapter.MonthlyTeaRankAdapter;
import com.callemex.training.bm_ui.model.RequestResult;
import com.callemex.training.bm_ui.model.TeaRankModel;
import com.callemex.training.bm_ui.model.TeaTeaModel;
import com.callemex.training.bm_ui.model.TeaTypeModel;
import com.callemex.training.bm_ui.util.ToastUtil;
import com.callemex.training.ui.activity.LoginActivity;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class TeacherRankPage {

	public View view;
	private TeacherRankActivity activity;
	public FinalHttp http = new FinalHttp();

	private ListView listView;
	
	
	
	/**
	 * Replaced by each response; the click listener looks up rows here by position, which matches
	 * because the adapter is built from this same list.
	 */
	List<TeaRankModel> teachers = new ArrayList<TeaRankModel>();

	public TeacherRankPage(TeacherRankActivity activity, View view) {
		this.activity = activity;
		this.view = view;
		initListView();
		initData();
		// Listeners are attached after the list view is looked up, since they are set on it.
		initListeners();

	}

	private void initListView() {
		listView = (ListView) activity.findViewById(R.id.cheyuan_show);

	}

	private void initData() {
		loadTeacherRank();

	}
	
	private void initListeners() 
    {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
            {
            	Intent intent = new Intent(activity, TeaRankMessageActivity.class);
            		// The tapped row's teacher id is passed to the detail screen as "tId".
            		intent.putExtra("tId", teachers.get(position).getId());
					
            	activity.startActivity(intent);
            	
            	
                       
            }
        });
    }

	public void startLoginActivity() {
		Intent i = new Intent(activity, LoginActivity.class);
		activity.startActivity(i);
	}

	
	public void loadTeacherRank() {
		
		// Without a logged-in user the login screen opens instead of sending a request.
		if (!RTApplication.getInstance().isLoggedIn()) {
			startLoginActivity();
		} else {
			final AjaxParams params = new AjaxParams();
			params.put("org_id", RTApplication.getInstance().getCurrentUser().getEnterpriseId());
			params.put("type", "2");
			// Empty pageRow and pageNo are sent, so this request does not ask for a page.
			params.put("pageRow", "");
			params.put("pageNo", "");
			http.configTimeout(30000);
			http.post("https://training.example:8445/EBM/mobi/MobiIndexAction/getTeacherList",
					params, new AjaxCallBack() {

						@Override
						public void onSuccess(Object t) {

							handleResponse((String) t);
						}

						public void handleResponse(String t) {
							super.onSuccess(t);
							
							
							System.out.println("type==2---------"+t);

							RequestResult result = JSON.parseObject(t,
									RequestResult.class);

							// data holds the type and a teacher field that is itself a JSON
							// string, parsed next into TeaTeaModel.
							TeaTypeModel data = JSON.parseObject(result
									.getData(), TeaTypeModel.class);

							TeaTeaModel data1 = JSON.parseObject(data.getTeacher(), TeaTeaModel.class);
							
							// Assigning here, before the adapter is built, keeps the click
							// listener's lookups in step with the shown rows.
							teachers = JSON.parseArray(data1.getList(),TeaRankModel.class);
							
							
							
                            // The type from the response is handed to the adapter along with the
                            // rows, and each response installs a new adapter.
                            MonthlyTeaRankAdapter adapter = new MonthlyTeaRankAdapter(activity, teachers, data.getType());
							listView.setAdapter(adapter);
							};

						@Override
						public void onLoading(long count, long current) {

							super.onLoading(count, current);

						}

						@Override
						public void onFailure(Throwable t, int strMsg, String msg) {
							super.onFailure(t, strMsg, msg);

							// On failure the message is toasted; teachers and the list keep their
							// earlier contents.
							ToastUtil.show(activity, msg);
						}
					});
		}
	}
	

}
