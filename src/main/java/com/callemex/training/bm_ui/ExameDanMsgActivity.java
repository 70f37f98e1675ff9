/*
 * Shows one survey question with its answer options and a value for each option, fetched by
 * "question_id" and "id". The "type" extra picks the title: "1" gives 单选详情 and any other non-empty
 * value gives 多选详情. initViews binds the views and then posts the request. onNetSuccess parses the
 * JSON and builds one row map for each non-empty option from A to F for DanBooksAdapter.
 */
package com.callemex.training.bm_ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callemex.training.R;
import com.callemex.training.app.RTApplication;
import com.callemex.training.bm_ui.adapter.DanBooksAdapter;
import com.callemex.training.bm_ui.bmbase.BaseActivity;
import com.callemex.training.bm_ui.model.RequestResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class ExameDanMsgActivity extends BaseActivity implements
		OnClickListener {

	TextView questionView, topBackView;
	/**
	 * onCreate overwrites these defaults; getStringExtra yields null for a missing extra, and
	 * initViews treats a null type as single choice.
	 */
	String questionType = "1"; // 1 单选，其他为多选
	String questionId = "";
	String itemId="";
	private ListView optionListView;
	// 标题栏
	RelativeLayout titleBarContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bm_activity_exame_dan);
		questionType = getIntent().getStringExtra("type");
		itemId = getIntent().getStringExtra("id");
		questionId = getIntent().getStringExtra("question_id");
		

		initViews();
		

	}

	@Override
	protected void onResume() {
		super.onResume();
		if(RTApplication.getInstance().isLoggedIn()){
			titleBarContainer.setBackgroundColor(RTApplication.getInstance()
					.getCurrentUser().getEnterpriseColorValue());
		}else{
			titleBarContainer.setBackgroundColor(Color.parseColor("#EF5B4F"));
		}
	}

	private void initViews() {

		titleBarContainer = (RelativeLayout) findViewById(R.id.re_tp_bar_container);
		questionView = (TextView) findViewById(R.id.tv_question);
		optionListView = (ListView) findViewById(R.id.show_listview);
		

		topBackView = (TextView) findViewById(R.id.top_back);
		// A null or empty type falls back to the single-choice title.
		if(!TextUtils.isEmpty(questionType)){
			if("1".equals(questionType)){
				topBackView.setText("单选详情");
			}else{
				topBackView.setText("多选详情");
			}
		}else{
			topBackView.setText("单选详情");
		}	
		topBackView.setOnClickListener(this);
		
		// Issued last, so questionView and optionListView are bound before the response is
		// handled.
		loadQuestion();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;

		default:
			break;
		}
	}

	private void loadQuestion() {
		if (!RTApplication.getInstance().isLoggedIn()) {
			jumpLogin();
			return;
		}

		AjaxParams localAjaxParams = new AjaxParams();

		localAjaxParams.put("question_id", questionId);
		localAjaxParams.put("id", itemId);
		
		httpPost("MobiResearchActionAction/getQuestion",
				localAjaxParams, 1, true);
	}
	
	@Override
	public void onNetSuccess(RequestResult result, int what) {
		super.onNetSuccess(result, what);
		switch (what) {
		case 1:
			// "999999" shows the server message and leaves the list without rows.
			if ("999999".equals(result.getRepCode())) {
				showToast(result.getRepMsg(), 0);
				return;
			}
			// Null, empty-array or literal null payloads leave the screen untouched.
			if(result.getData()==null||"[null]".equals(result.getData())||"[]".equals(result.getData())||"null".equals(result.getData()))
			{
				return;
			}
			
			try {
				// optString returns "" for a missing key, so an absent option fails its isEmpty
				// check and gets no row.
				JSONObject jsonObject = new JSONObject(result.getData());
				questionView.setText(jsonObject.optString("question"));		
				List<HashMap<String,String>>listdata=new ArrayList<HashMap<String,String>>();
				// Options are checked in fixed order from A to F and the letter is part of the
				// label, so gaps keep their letters. With optiona "Yes", asum "3", no optionb and
				// optionc "No", the rows are "A: Yes" with "3" and "C: No" with csum. Each map
				// stores the label under "xuanxiang" and the matching sum under "daan".
				if(!TextUtils.isEmpty(jsonObject.optString("optiona"))){
					Map<String, String> map_A = new HashMap<String, String>();
					map_A.put("xuanxiang", "A" + ": " + jsonObject.optString("optiona"));
					map_A.put("daan", jsonObject.optString("asum"));
					
					// The cast holds because each map is built as a HashMap.
					listdata.add((HashMap<String, String>) map_A);
				}
				if(!TextUtils.isEmpty(jsonObject.optString("optionb"))){
					Map<String, String> map_B = new HashMap<String, String>();
					map_B.put("xuanxiang", "B" + ": " + jsonObject.optString("optionb"));
					map_B.put("daan", jsonObject.optString("bsum"));
					listdata.add((HashMap<String, String>) map_B);
				}
				if(!TextUtils.isEmpty(jsonObject.optString("optionc"))){
					Map<String, String> map_C = new HashMap<String, String>();
					map_C.put("xuanxiang", "C" + ": " + jsonObject.optString("optionc"));
					map_C.put("daan", jsonObject.optString("csum"));
					listdata.add((HashMap<String, String>) map_C);
				}
				if(!TextUtils.isEmpty(jsonObject.optString("optiond"))){
					Map<String, String> map_D = new HashMap<String, String>();
					map_D.put("xuanxiang", "D" + ": " + jsonObject.optString("optiond"));
					map_D.put("daan", jsonObject.optString("dsum"));
					listdata.add((HashMap<String, String>) map_D);
				}
				if(!TextUtils.isEmpty(jsonObject.optString("optione"))){
					Map<String, String> map_E = new HashMap<String, String>();
					map_E.put("xuanxiang", "E" + ": " + jsonObject.optString("optione"));
					map_E.put("daan", jsonObject.optString("esum"));
					listdata.add((HashMap<String, String>) map_E);
				}
				if(!TextUtils.isEmpty(jsonObject.optString("optionf"))){
					Map<String, String> map_F = new HashMap<String, String>();
					map_F.put("xuanxiang", "F" + ": " + jsonObject.optString("optionf"));
					map_F.put("daan", jsonObject.optString("fsum"));
					listdata.add((HashMap<String, String>) map_F);
				}
				// If every option is empty, the adapter gets an empty list and the ListView shows
				// no rows.
				DanBooksAdapter adapter = new DanBooksAdapter(this, listdata);
				optionListView.setAdapter(adapter);
				
			} catch (Exception e) {
				// On a parse failure the error is logged and no adapter is set; questionView may
				// already show the question text.
				Log.e("ExameDanMsgActivity", "Failed to parse question data", e);
			}
		
			
			break;

		default:
			break;
		}
	}


}
