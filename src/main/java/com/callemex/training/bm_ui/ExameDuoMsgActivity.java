/*
 * Shows a screen titled 多选详情 whose list is bound to a DanBooksAdapter with no rows, and the back
 * label closes it. It extends Activity directly, so no request is made and no data is loaded.
 */
package com.callemex.training.bm_ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callemex.training.R;
import com.callemex.training.app.RTApplication;
import com.callemex.training.bm_ui.adapter.DanBooksAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class ExameDuoMsgActivity extends Activity implements
		OnClickListener {

	TextView topBackView;

	private ListView optionListView;
	// 标题栏
	RelativeLayout titleBarContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must precede setContentView, which adds the content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bm_activity_exame_duo);
		

		initViews();
		
		initAdapter();
		initPlaceholder();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Same title-bar colouring as the other screens here: the enterprise colour when logged
		// in, fixed red otherwise.
		if(RTApplication.getInstance().isLoggedIn()){
			titleBarContainer.setBackgroundColor(RTApplication.getInstance()
					.getCurrentUser().getEnterpriseColorValue());
		}else{
			titleBarContainer.setBackgroundColor(Color.parseColor("#EF5B4F"));
		}
	}

	private void initViews() {

		titleBarContainer = (RelativeLayout) findViewById(R.id.re_tp_bar_container);
		optionListView = (ListView) findViewById(R.id.show_listview);
		

		topBackView = (TextView) findViewById(R.id.top_back);
		topBackView.setText("多选详情");
		topBackView.setOnClickListener(this);
		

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

	private void initAdapter() {
			// An empty list gives the ListView an adapter that has no rows to draw.
			DanBooksAdapter adapter = new DanBooksAdapter(this, new ArrayList<HashMap<String, String>>());
			optionListView.setAdapter(adapter);
	}

	private void initPlaceholder() {
		
	}
	
}
