/*
 * Shows a test report screen: onCreate inflates the report layout, then wires the shared top bar,
 * an answer grid, a submit image, and title, answer and index text views, and then attaches click
 * listeners. The back button closes the screen and is the only click with an action here.
 */
package com.callemex.training.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.callemex.training.R;
import com.callemex.training.base.BaseActivity2;
import com.callemex.training.entity.PositionTestEntity;
import com.callemex.training.ui.customview.MyGridView;
import com.callemex.training.ui.fragment.adapter.AnswerSheetAdapter;

import java.util.ArrayList;
import java.util.List;

public class PositionCertTest_ReportActivity    extends BaseActivity2 implements View.OnClickListener, AdapterView.OnItemClickListener {
	static final String TAG = PositionCertTest_ReportActivity.class.getSimpleName();

	private MyGridView gridView = null;
	private ImageView submitImage = null;
	private List<Integer> answerIndexes = new ArrayList<Integer>();
	private AnswerSheetAdapter adapter = null;

	private TextView title = null;
	private TextView subTitle = null;
	private TextView answerA = null;
	private TextView answerB = null;
	private TextView answerC = null;
	private TextView answerD = null;
	
	private TextView index = null;	// 第几题
	PositionTestEntity.Question question = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lecturecert_test_report);
		// Views must be looked up before bindListeners runs, because it calls setOnClickListener
		// on the fields initViews fills.
		initViews(this);
		bindListeners(this);
	}

	private void initViews(PositionCertTest_ReportActivity activity) {
		// initTopBar comes first because backButton and secondaryButton are used on the next lines
		// and are read from the base class.
		initTopBar();
		backButton.setText(activity.getString(R.string.message_center));
		secondaryButton.setVisibility(View.GONE);
		
		gridView = (MyGridView) findViewById(R.id.gridview);
		submitImage = (ImageView) findViewById(R.id.img_submit);
		title       = (TextView) findViewById(R.id.tx_title);
		subTitle    = (TextView) findViewById(R.id.tx_sub_title);
		answerA     = (TextView) findViewById(R.id.tx_answer_a);
		answerB     = (TextView) findViewById(R.id.tx_answer_b);
		answerC     = (TextView) findViewById(R.id.tx_answer_c);
		answerD     = (TextView) findViewById(R.id.tx_answer_d);
		
		index       = (TextView) findViewById(R.id.tx_index);
	}

	private void bindListeners(PositionCertTest_ReportActivity activity) {
		backButton.setOnClickListener(this);
		secondaryButton.setOnClickListener(this);
		submitImage.setOnClickListener(this);
		gridView.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		// Only the top bar's back id is matched, so clicks on the secondary button or the submit
		// image reach this switch and do nothing.
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		}
	}



	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}


}
