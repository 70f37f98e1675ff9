/*
 * Shows a department comparison screen: a line chart of four percentage rates per department, with
 * filters for time range, department, course and a type received by broadcast. On create it posts
 * an unfiltered request. The search button posts the same endpoint with the filters. Both replies
 * pass through onNetSuccess with request code 1, which draws the chart, refreshes pid and the
 * department list, and fills the course drop-down. Filters are shared through fields: the
 * "pos_index" broadcast sets resultMsg and resultType, the department screen's result sets
 * departId, and the two time texts are read as shown. The department picker needs pid and bumList,
 * which only a successful reply fills.
 */
package com.callemex.training.bm_ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.callemex.training.R;
import com.callemex.training.app.RTApplication;
import com.callemex.training.bm_ui.bmbase.BaseActivity;
import com.callemex.training.bm_ui.util.DateUtils2;
import com.callemex.training.bm_ui.util.ToastUtil;
import com.callemex.training.bm_ui.model.RequestResult;
import com.callemex.training.bm_ui.model.TrainDataDEMsgModel;
import com.callemex.training.bm_ui.model.TrainDuiBiDataModel;
import com.callemex.training.bm_ui.model.TrainDuiBiPictureModel;
import com.callemex.training.bm_ui.model.TrainDuiBiSearchClassroomModel;
import com.callemex.training.bm_ui.model.TrainDuiBiSearchDataModel;
import com.callemex.training.bm_ui.model.TrainTeaBuMenModel;
import com.callemex.training.bm_ui.view.TimeSelector;
import com.callemex.training.bm_ui.view.XCDropDownTeaListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

/**
 * 部门对比-训控主界面显示
 */
public class TrainDuiBiActivity extends BaseActivity implements
		View.OnClickListener {
	private String pid;
	private Button searchButton;
	private TextView startMonitorText, endMonitorText, classroomMonitorText;
	private RelativeLayout barContainer;
	private TimeSelector startSelector, endSelector;// 开始和结束时间的两个不同的实例对象
	/**
	 * Departments from the last reply's search block. It starts as an empty list, not null, so the
	 * picker can open before any reply and then receives an empty list.
	 */
	List<TrainDataDEMsgModel> bumList = new ArrayList<TrainDataDEMsgModel>();
	TextView titleView;
	private XCDropDownTeaListView selectCourse;// 选择课程的下拉控件
	private LineChart mLineChart;// 折线图
	/**
	 * Indexed by drawChart: 3 for the achievement line, 2 for execution, 1 for participation and 0
	 * for the pass rate.
	 */
	private String[] colors = new String[] { "#ffbf00", "#a5a5a5", "#ed7e32",
			"#5b9bd5" };
	List<TrainDuiBiPictureModel> lDuiBisList = new ArrayList<TrainDuiBiPictureModel>();// 部门对比折线图数据
	/**
	 * Set only by the broadcast receiver. It stays null until a broadcast arrives and is sent as
	 * bigType.
	 */
	String resultMsg;
	/**
	 * Stays empty until the department screen returns a result id. It is sent as depart_id.
	 */
	String departId = "";

    /**选中的数据类型*/
	private String resultType = "";
	/**
	 * Only copies the two extras into fields and starts no request, so a new type takes effect on
	 * the next search.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle bundle = intent.getExtras();
			resultMsg = bundle.getString("result_msg");
			resultType = bundle.getString("result_type");
			System.out.println("mytype:====" + resultType);
		}
	};

	/***
	 * 绑定的model对象
	 */
	TrainDuiBiSearchDataModel  nameMdoels;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, because Android refuses window feature requests once
		// content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bm_activity_train_duibi);
		// Views and the receiver are bound before the first request, so the reply handlers find
		// mLineChart and selectCourse already set.
		initViews();
		loadData();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate on every resume, so barContainer is already bound. The fixed red is
		// used only when nobody is logged in.
		if (RTApplication.getInstance().isLoggedIn()) {
			barContainer.setBackgroundColor(RTApplication.getInstance()
					.getCurrentUser().getEnterpriseColorValue());
		} else {
			barContainer.setBackgroundColor(Color.parseColor("#EF5B4F"));
		}
	}

	private void initViews() {
		// Registered here and unregistered in onDestroy, so broadcasts still update the filters
		// while the screen is paused or stopped.
		registerPosIndexReceiver();

		// 86,400,000 ms is one day, so this is the current time in millis plus one day.
		long currentTime = DateUtils2.toMillis(DateUtils2
				.getCurrentTime()) + 86400000;
		String currentDate = DateUtils2.getCurrentTime();
		// Reads the first four characters of the current time string as the year and subtracts
		// one. With a year prefix N, the string built below is N-1 followed by the rest of the
		// current string unchanged. A string that does not start with digits throws
		// NumberFormatException here.
		long currentYearTime = Long.valueOf(currentDate.substring(0, 4));
		currentYearTime = currentYearTime - 1;
		barContainer = (RelativeLayout) findViewById(R.id.re_tp_bar_container);

		// The listener reads startMonitorText when it runs, not when it is created, so it uses the
		// view assigned later in this method.
		startSelector = new TimeSelector(this, new TimeSelector.OnTimeSelectListener() {
			@Override
			public void onTimeSelected(String time) {
				startMonitorText.setText(time + "");
			}
		}, currentYearTime
				+ currentDate.substring(4, currentDate.length()), DateUtils2.getCurrentTime());
		startSelector.setScrollTypes(TimeSelector.SCROLLTYPE.YEAR, TimeSelector.SCROLLTYPE.MONTH,
				TimeSelector.SCROLLTYPE.DAY, TimeSelector.SCROLLTYPE.HOUR, TimeSelector.SCROLLTYPE.MINUTE);

		endSelector = new TimeSelector(this, new TimeSelector.OnTimeSelectListener() {
			@Override
			public void onTimeSelected(String time) {
				endMonitorText.setText(time + "");
			}
		}, currentYearTime
				+ currentDate.substring(4, currentDate.length()), DateUtils2.getCurrentTime());
		endSelector.setScrollTypes(TimeSelector.SCROLLTYPE.YEAR, TimeSelector.SCROLLTYPE.MONTH,
				TimeSelector.SCROLLTYPE.DAY, TimeSelector.SCROLLTYPE.HOUR, TimeSelector.SCROLLTYPE.MINUTE);

		// 搜索
		searchButton = (Button) findViewById(R.id.secrch_msg);

		// 开始时间
		startMonitorText = (TextView) findViewById(R.id.choice_time_start);

		// 结束时间
		endMonitorText = (TextView) findViewById(R.id.choice_time_end);

		// Both texts start as the current time, and searchData sends them unchanged unless the
		// user picks other times.
		startMonitorText.setText(DateUtils2.getCurrentTime());
		endMonitorText.setText(DateUtils2.getCurrentTime());

		// 选择课程
		selectCourse = (XCDropDownTeaListView) findViewById(R.id.choice_kecheng);
		// 选择部门
		classroomMonitorText = (TextView) findViewById(R.id.choice_feilei);

		// 折线图
		mLineChart = (LineChart) findViewById(R.id.chart1);

		titleView = (TextView) findViewById(R.id.top_back);
		titleView.setText("部门对比");
		titleView.setOnClickListener(this);

		// 设置时间
		startMonitorText.setOnClickListener(this);
		endMonitorText.setOnClickListener(this);
		// 选择部门
		classroomMonitorText.setOnClickListener(this);
		// 搜索事件
		searchButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.choice_feilei:
			// 跳转到部门选择界面
			if (bumList == null) {
				Toast.makeText(this, "找不到部门列表", Toast.LENGTH_SHORT).show();
				return;
			}

			// pid and bumList come from the latest reply; before any reply pid is null and the
			// list is empty. The list is passed as a Serializable extra, so the cast needs a
			// Serializable list object at runtime, and request code 1001 is matched in
			// onActivityResult.
			intent = new Intent(this, TrainChoiceBuMenActivity.class);
			intent.putExtra("list_bumen_intent", (Serializable) bumList);
			intent.putExtra("pid", pid);
			startActivityForResult(intent, 1001);

			break;

		case R.id.choice_time_start:
			startSelector.show();
			break;

		case R.id.choice_time_end:
			endSelector.show();
			break;
		case R.id.secrch_msg:
			// Sends the current filters; the reply replaces the chart and the filter data just as
			// the first load does.
			searchData(true);
			break;
		default:
			break;
		}
	}
	
	private void loadData() {
		// Unfiltered first request; only org_id and user_id are sent.
		requestCompareData(true);
	}

	private void initData() {

		}

	
	
	/**
	 * 画折线图
	 * 
	 * @param series
	 */
	private void drawChart(List<TrainDuiBiPictureModel> series) {
		// One x label per department in series order; entry index i ties each point to label i.
		ArrayList<String> xValues = new ArrayList<String>();
		for (int i = 0; i < series.size(); i++) {
			// x轴的刻度
			xValues.add(series.get(i).getName());
		}

		/**
		 * y轴刻度
		 */
		// 结果达成率
		ArrayList<Entry> PlanValues = new ArrayList<Entry>();
		for (int i = 0; i < series.size(); i++) {
			// Each percentage arrives as a string, and Float.valueOf throws on null or non-numeric
			// text, which stops drawing before setData. For two departments with "80" and "65.5",
			// this loop yields Entry(80, 0) and Entry(65.5, 1).
			float value = Float.valueOf(series.get(i).getSummaryPercent()).floatValue();
			PlanValues.add(new Entry(value, i));
		}
		LineDataSet set_1 = new LineDataSet(PlanValues, "结果达成率");
		set_1.setDrawCubic(false);
		set_1.setAxisDependency(YAxis.AxisDependency.LEFT);
		set_1.setColor(Color.parseColor(colors[3]));
		set_1.setCircleColor(Color.parseColor(colors[3]));
		set_1.setDrawFilled(false); // 是否填充曲线下面的区域
		set_1.setLineWidth(2f);
		set_1.setCircleSize(3f);
		set_1.setFillAlpha(65);
		set_1.setFillColor(Color.parseColor(colors[3]));
		set_1.setHighLightColor(Color.parseColor(colors[3]));
		set_1.setDrawCircleHole(true); // 圆点现空心

		// 落地执行率
		ArrayList<Entry> LearnedValues = new ArrayList<Entry>();
		for (int i = 0; i < series.size(); i++) {
			float value = Float.valueOf(series.get(i).getPlanPercent()).floatValue();
			LearnedValues.add(new Entry(value, i));
		}
		LineDataSet set_2 = new LineDataSet(LearnedValues, "落地执行率");
		set_2.setDrawCubic(false);
		set_2.setAxisDependency(YAxis.AxisDependency.LEFT);
		set_2.setColor(Color.parseColor(colors[2]));
		set_2.setCircleColor(Color.parseColor(colors[2]));
		set_2.setDrawFilled(false); // 是否填充曲线下面的区域
		set_2.setLineWidth(2f);
		set_2.setCircleSize(3f);
		set_2.setFillAlpha(65);
		set_2.setFillColor(Color.parseColor(colors[2]));
		set_2.setHighLightColor(Color.parseColor(colors[2]));
		set_2.setDrawCircleHole(true); // 圆点现空心

		// 参与率
		ArrayList<Entry> RequiredValues = new ArrayList<Entry>();
		for (int i = 0; i < series.size(); i++) {
			float value = Float.valueOf(series.get(i).getJoinPercent()).floatValue();
			RequiredValues.add(new Entry(value, i));
		}
		LineDataSet set_3 = new LineDataSet(RequiredValues, "参与率");
		set_3.setDrawCubic(false);
		set_3.setAxisDependency(YAxis.AxisDependency.LEFT);
		set_3.setColor(Color.parseColor(colors[1]));
		set_3.setCircleColor(Color.parseColor(colors[1]));
		set_3.setLineWidth(2f);
		set_3.setCircleSize(3f);
		set_3.setFillAlpha(65);
		set_3.setFillColor(Color.parseColor(colors[1]));
		set_3.setHighLightColor(Color.parseColor(colors[1]));
		set_3.setDrawCircleHole(true); // 圆点现空心

		// 通过率
		ArrayList<Entry> ExamValues = new ArrayList<Entry>();
		for (int i = 0; i < series.size(); i++) {
			float value = Float.valueOf(series.get(i).getPassPercent()).floatValue();
			ExamValues.add(new Entry(value, i));
		}
		LineDataSet set_4 = new LineDataSet(ExamValues, "通过率");
		// Only the pass-rate set uses the right axis, whose range is not set here. The other three
		// share the left axis, which onNetSuccess fixes at 0 to 100.
		set_4.setAxisDependency(YAxis.AxisDependency.RIGHT);
		set_4.setDrawCubic(false);
		set_4.setColor(Color.parseColor(colors[0]));
		set_4.setCircleColor(Color.parseColor(colors[0]));
		set_4.setLineWidth(2f);
		set_4.setCircleSize(3f);
		set_4.setFillAlpha(65);
		set_4.setFillColor(Color.parseColor(colors[0]));
		set_4.setDrawCircleHole(true); // 圆点现空心
		set_4.setHighLightColor(Color.parseColor(colors[0]));

		ArrayList<LineDataSet> LineDataSets = new ArrayList<LineDataSet>();
		// The list order is set_4, set_3, set_2, set_1, and this fixes their order inside the
		// LineData.
		LineDataSets.add(set_4); // add the datasets
		LineDataSets.add(set_3); // add the datasets
		LineDataSets.add(set_2); // add the datasets
		LineDataSets.add(set_1); // add the datasets

		// create a data object with the datasets
		LineData data = new LineData(xValues, LineDataSets);
		// Value labels on the points are white and 9 units in size.
		data.setValueTextColor(Color.WHITE); // 数据点的值（y轴刻度）
		data.setValueTextSize(9f);
		// set data
		mLineChart.setData(data);

	}

	private void requestCompareData(boolean isShowProgress) {
		if (!RTApplication.getInstance().isLoggedIn()) {
			jumpLogin();
		} else {
			// Not logged in means jumpLogin runs and nothing is posted; otherwise the enterprise
			// and user ids identify the caller.
			AjaxParams jsonParams = new AjaxParams();
			jsonParams.put("org_id", RTApplication.getInstance()
					.getCurrentUser().getEnterpriseId());
			jsonParams.put("user_id",RTApplication.getInstance().getCurrentUser().getUserId());
			httpPost("MobiTrainReportForDepartAction/getDepartCompare", jsonParams,
					1, isShowProgress);
		}
	}
	
	private void searchData(boolean isShowProgress) {
		if (!RTApplication.getInstance().isLoggedIn()) {
			jumpLogin();
		} else {
			AjaxParams jsonParams = new AjaxParams();
			jsonParams.put("org_id", RTApplication.getInstance()
					.getCurrentUser().getEnterpriseId());
			jsonParams.put("user_id",RTApplication.getInstance().getCurrentUser().getUserId());
			// bigType and myType come from the last broadcast, so bigType is null and myType is
			// empty until one arrives. depart_id stays empty until a department is chosen.
			jsonParams.put("bigType", resultMsg);
			jsonParams.put("myType", resultType);
			jsonParams.put("depart_id", departId);
			jsonParams.put("start_time", startMonitorText.getText().toString());
			jsonParams.put("end_time", endMonitorText.getText().toString());
			// Same endpoint and request code 1 as requestCompareData, so onNetSuccess treats
			// search replies and the first load the same way.
			httpPost("MobiTrainReportForDepartAction/getDepartCompare", jsonParams,
					1, isShowProgress);
		}
	}

	@Override
	public void onNetSuccess(RequestResult result, int requestCode) {
		super.onNetSuccess(result, requestCode);

		// "999999" is handled as a failure; its message is shown and no view or field changes.
		if ("999999".equals(result.getRepCode())) {
			showToast(result.getRepMsg(), Toast.LENGTH_SHORT);
		} else {
			// Clearing empties only the old list object. The field is reassigned below when
			// picture data exists and stays empty otherwise.
			lDuiBisList.clear();
			TrainDuiBiDataModel moniterMsgModel = com.alibaba.fastjson.JSON
					.parseObject(result.getData(), TrainDuiBiDataModel.class);
			// Overwritten on every non-error reply, so the department picker always gets the
			// latest pid.
			pid=moniterMsgModel.getPid();
		
			// 折线图数据
			if (moniterMsgModel.getPicture() == null
					|| "[null]".equals(moniterMsgModel.getPicture())
					|| "[]".equals(moniterMsgModel.getPicture())
					|| "null".equals(moniterMsgModel.getPicture())) {
				// Picture data counts as missing when it is null or the literal text "[null]",
				// "[]" or "null". The chart is then hidden, but its earlier data is not cleared.
				mLineChart.setVisibility(View.GONE);
				ToastUtil.show(TrainDuiBiActivity.this,"数据不存在");
			}else{
				lDuiBisList= com.alibaba.fastjson.JSON.parseArray(
						moniterMsgModel.getPicture(),
					TrainDuiBiPictureModel.class);
				
				drawChart(lDuiBisList);
				mLineChart.setVisibility(View.VISIBLE);
				
			}
			
			
			// 搜索条件
			if (moniterMsgModel.getSearch() == null
					|| "[null]".equals(moniterMsgModel.getSearch())
					|| "[]".equals(moniterMsgModel.getSearch())
					|| "null".equals(moniterMsgModel.getSearch())) {
			} else {
				// When the search block is missing, nameMdoels and bumList keep the values from
				// the previous reply.
				nameMdoels = com.alibaba.fastjson.JSON.parseObject(
						moniterMsgModel.getSearch(),
						TrainDuiBiSearchDataModel.class);
				// 部门集合
				bumList = com.alibaba.fastjson.JSON.parseArray(
						nameMdoels.getDepart(), TrainDataDEMsgModel.class);

			}
			
			// 加载下拉课程的集合
			if (nameMdoels == null
					|| nameMdoels.getClassroom() == null
					|| "[null]".equals(nameMdoels
							.getClassroom())
					|| "[]".equals(nameMdoels
							.getClassroom())
					|| "null".equals(nameMdoels
							.getClassroom())) {
			} else {
				// 所有课程集合
				List<TrainDuiBiSearchClassroomModel> mModels = com.alibaba.fastjson.JSON
				.parseArray(nameMdoels
						.getClassroom(), TrainDuiBiSearchClassroomModel.class);
				//Model类
				List<TrainTeaBuMenModel> planBumenModels = new ArrayList<TrainTeaBuMenModel>();
			
				// Copies id, name and mytype of each course into the model the drop-down takes, in
				// server order.
				for (int j = 0; j < mModels.size(); j++) {
					TrainTeaBuMenModel planBumenModel = new TrainTeaBuMenModel();
					planBumenModel.setId(mModels.get(j)
							.getId());
					planBumenModel.setName(mModels.get(j)
							.getName());
					planBumenModel.setMytype(mModels.get(j)
							.getMytype());
					planBumenModels.add(planBumenModel);
					
					
				}
				
				
				// 数据渲染到下拉控件里
				selectCourse.setData(
						planBumenModels).getId();
				
			}

			/**
			 * 设置折线图，
			 */
			mLineChart.setDescription(""); // 数据描述
			mLineChart.setNoDataTextDescription("没有数据哦，赶快去安排学习吧！"); // 如果没有数据的时候会显示这个，类似listview的emtpyview

			mLineChart.setHighlightEnabled(true); // 是否可以高亮表现(拖拽或点击产生的highliht)
			mLineChart.setTouchEnabled(true); // 设置是否可以触摸

			mLineChart.setDragDecelerationFrictionCoef(0.9f); // 拖拽摩擦系数（0,1]之间,值越小,阻尼越大
			mLineChart.setDragEnabled(true); // 是否开启拖拽
			mLineChart.setScaleEnabled(true); // 是否可以缩放 x和y轴, 默认是true
			mLineChart.setDrawGridBackground(false); // 是否显示表格颜色
			mLineChart.setHighlightPerDragEnabled(true); // 拖拽时高亮
			mLineChart.setPinchZoom(true); // 设置x轴和y轴能否同时缩放。默认是否
			mLineChart.setBackgroundColor(Color.WHITE); // 设置背景

			// This styling and the 1000 ms X animation rerun after every non-error reply,
			// including replies with no picture data.
			mLineChart.animateX(1000);

			Legend mLegend = mLineChart.getLegend(); // 得到图例
			mLegend.setForm(Legend.LegendForm.LINE); // 设置样式
			mLegend.setTextSize(11f); // 字体大小
			// 颜色
			mLegend.setTextColor(Color.BLACK);
			// 位置
			mLegend.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);

			// x轴
			XAxis mXAxis = mLineChart.getXAxis();
			mXAxis.setPosition(XAxis.XAxisPosition.BOTTOM); // 设置x轴的显示位置
			mXAxis.setDrawAxisLine(true); // 是否绘制轴线
			mXAxis.setDrawGridLines(false); // 设置x轴上每个点对应的线
			mXAxis.setGridLineWidth(0.3f); // 设置竖线大小
			mXAxis.setAvoidFirstLastClipping(true); // 图表将避免第一个和最后一个标签条目被减掉在图表或屏幕的边缘

			// 左侧y轴
			YAxis mLeftYAxis = mLineChart.getAxisLeft();
			mLeftYAxis.setDrawAxisLine(false); // 是否绘制Y轴上的刻度竖线
			mLeftYAxis.setDrawGridLines(false); // 是否绘制Y轴上的每个点对应的线
			mLeftYAxis.setGridLineWidth(0.3f); // 设置网格线宽度
			// Fixes the left axis at 0 to 100 for the three rates plotted on it.
			mLeftYAxis.setAxisMaxValue(100);
			mLeftYAxis.setAxisMinValue(0);
			// 右边的
			YAxis mRightYAxis = mLineChart.getAxisRight();
			mRightYAxis.setDrawAxisLine(false);
			mRightYAxis.setDrawGridLines(true);
			// The right axis draws grid lines but no labels or axis line.
			mRightYAxis.setDrawLabels(false);

		}

	}

	@Override
	protected void onNetFailure(Throwable error, int errorNo, String strMsg,
			int requestCode) {
		super.onNetFailure(error, errorNo, strMsg, requestCode);
		// On failure only strMsg is shown; the chart and filter fields keep their previous values.
		ToastUtil.show(this, strMsg);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		 // resultCode is not checked. Any return to request 1001 that carries an intent updates
		 // the department, and a null intent keeps the previous departId.
		 switch (requestCode) {
		case 1001:
			if (data == null) {
				break;
			}
			Bundle bundle = data.getExtras();
			
			String sig=bundle.getString("result_msg");//显示的内容
			classroomMonitorText.setText(sig);
			String oneid=bundle.getString("result_id");//选中的部门id
			// Used only by the next searchData call; no request is sent here.
			departId = oneid;
			
		
			break;
		
		default:
		break;
		}
		}
	
	// 注册广播
	protected void registerPosIndexReceiver() {
		IntentFilter mIntentFilter = new IntentFilter();
		mIntentFilter.addAction("pos_index");
		registerReceiver(receiver, mIntentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration made in initViews during onCreate.
		unregisterReceiver(receiver);
	}
}
