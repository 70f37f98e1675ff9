/*
 * Shows a teacher report as one combined chart, with bars for each teacher's course count, a line
 * for their positive-rating percentage, and teacher names on the x axis. onCreate wires the views
 * and registers a broadcast receiver. setupChart then sends the first report request with an empty
 * class_id and styles the chart. Every reply reaches onNetSuccess, which rebuilds the chart from
 * the teacher list; the class drop-down is filled only from the first reply that carries
 * classrooms. A "pos_index" broadcast supplies a class id and result type, which are posted to the
 * same endpoint under request code 1, so filtered and unfiltered replies share one handler.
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
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.callemex.training.R;
import com.callemex.training.app.RTApplication;
import com.callemex.training.bm_ui.bmbase.BaseActivity;
import com.callemex.training.bm_ui.model.RequestResult;
import com.callemex.training.bm_ui.model.TrainTeaBuMenModel;
import com.callemex.training.bm_ui.model.TrainTeaDataModel;
import com.callemex.training.bm_ui.model.TrainTeaPersonModel;
import com.callemex.training.bm_ui.util.ToastUtil;
import com.callemex.training.bm_ui.view.XCDropDownTeaListView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

/**
 * 讲师报表：课程量与好评率图表
 */
public class TrainTeacherActivity extends BaseActivity implements View.OnClickListener{
	TextView titleView;	
	RelativeLayout barContainer;
	List<TrainTeaPersonModel> teacherList;
	List<TrainTeaBuMenModel> classroomList;
	private CombinedChart chart;	
	private XCDropDownTeaListView classDropDown;	
	/**
	 * -1 means the class drop-down has not been filled yet; onNetSuccess sets it to 0 after the
	 * first fill, so later filtered replies never reset the drop-down's list.
	 */
	int selectedIndex = -1;
	/**
	 * Holds the last "result_type" extra received by the broadcast receiver and is sent as myType
	 * in filtered requests; it stays empty until the first broadcast.
	 */
	String resultType = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//去除标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bm_activity_train_teacher);
		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		
		// initViews must run before setupChart, because setupChart uses the chart field and the
		// reply handler uses classDropDown, both of which are looked up here.
		initViews();
		setupChart();
		initData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		//如果登录了，那么显示企业的颜色
		if(RTApplication.getInstance().isLoggedIn()) {
			barContainer.setBackgroundColor(RTApplication.getInstance().getCurrentUser().getEnterpriseColorValue());
		} else {
			barContainer.setBackgroundColor(Color.parseColor("#EF5B4F"));
		}	
	}
	
	@Override
	protected void onDestroy() {
		// Pairs with the registration done in initViews; the receiver is only registered there,
		// once per activity instance.
		unregisterReceiver(resultReceiver);
		super.onDestroy();
	}
	
	private void initViews() {
		barContainer = (RelativeLayout) this.findViewById(R.id.re_tp_bar_container);
		
		registerResultReceiver();
		classDropDown = (XCDropDownTeaListView) findViewById(R.id.choice_kecheng);
		chart = (CombinedChart) findViewById(R.id.train_tea_show);
        
		titleView = (TextView) findViewById(R.id.top_back);
		titleView.setText(getString(R.string.bm_report_tea));
		titleView.setOnClickListener(this);		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			this.finish();
			break;		
		default:
			break;
		}
	}
     /**
      * 准备图表
      */
	private void setupChart() {
		
		// If no user is logged in, this jumps to login and sends nothing. Otherwise the data
		// arrives later through onNetSuccess, and the styling below does not depend on it.
		loadTeacherData(true);
		
        chart.setDescription("");
        chart.setNoDataTextDescription("没有数据哦，赶快去安排学习吧！");

       
        chart.setBackgroundColor(Color.WHITE);

        
        chart.setDrawGridBackground(false);
        chart.setDrawBarShadow(false);

        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);

        chart.setPinchZoom(true);

        
        // draw bars behind lines
        chart.setDrawOrder(new CombinedChart.DrawOrder[] { CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.BUBBLE, CombinedChart.DrawOrder.CANDLE, CombinedChart.DrawOrder.LINE, CombinedChart.DrawOrder.SCATTER });

			XAxis xAxis = chart.getXAxis();
			xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
	        xAxis.setDrawAxisLine(true);
	        xAxis.setDrawGridLines(false);
	        xAxis.setGridLineWidth(0.3f);
			
			YAxis leftAxis = chart.getAxisLeft();
			leftAxis.setDrawAxisLine(false);
			leftAxis.setDrawGridLines(false);
			leftAxis.setGridLineWidth(0.3f);
			
			YAxis rightAxis = chart.getAxisRight();
			rightAxis.setDrawAxisLine(false);
			// Only the right axis draws grid lines, while both data sets are bound to the left
			// axis.
			rightAxis.setDrawGridLines(true);
			
        chart.animateY(1000);
    }   
	private void initData() {
	}
	
	

	/**
	 * Builds one Entry per teacher, with the x index equal to the list position and the value
	 * parsed from getHaop by Float.valueOf. For example "85.5" at position 2 gives Entry(85.5f,
	 * 2). A non-numeric string throws NumberFormatException. Requires teacherList, which only
	 * onNetSuccess sets before calling this.
	 */
	private LineData buildLineData() {
		
		LineData d = new LineData();

		
		ArrayList<Entry> entries = new ArrayList<Entry>();
		
		for (int index = 0; index < teacherList.size(); index++) {
            entries.add(new Entry((Float.valueOf(teacherList.get(index).getHaop())), index));
		}
		LineDataSet set = new LineDataSet(entries, "好评率(%)");
		set.setColor(Color.parseColor("#ed7828"));
		set.setLineWidth(2.5f);
		set.setCircleColor(Color.rgb(240, 238, 70));
		set.setCircleSize(5f);
		set.setFillColor(Color.rgb(240, 238, 70));
		set.setDrawCubic(false);
		set.setDrawValues(true);
		set.setValueTextSize(10f);
		set.setValueTextColor(Color.parseColor("#ff0000"));
		set.setAxisDependency(YAxis.AxisDependency.LEFT);	
		
		d.addDataSet(set);
		
		return d;
	}
	/**
	 * 画条形图
	 */
	private BarData buildBarData() {
		// Same index mapping as buildLineData but from getKec, so each bar lines up with the line
		// point and x label of the same teacher.
		BarData d = new BarData();
		
		ArrayList<BarEntry> entries = new ArrayList<BarEntry>();
		
		for (int index = 0; index < teacherList.size(); index++) {
			entries.add(new BarEntry((Float.valueOf(teacherList.get(index).getKec())), index));
		}
		
		BarDataSet set = new BarDataSet(entries, "课程量");
		set.setColor(Color.parseColor("#5b9bd5"));
		set.setValueTextColor(Color.rgb(60, 220, 78));
		set.setValueTextSize(10f);
		set.setDrawValues(true);
		d.addDataSet(set);

		// Set after addDataSet, which still takes effect because the data set object itself is
		// changed.
		set.setAxisDependency(YAxis.AxisDependency.LEFT);

		return d;
	}	
	
	/**
	 * Unfiltered report: class_id is empty and no myType is sent. The request uses request code 1,
	 * the same as loadReportByClass.
	 */
	private void loadTeacherData(boolean dialogFlag) {
		if (!RTApplication.getInstance().isLoggedIn()) {
			jumpLogin();
			return;
		}
				
		AjaxParams params = new AjaxParams();
		params.put("org_id", RTApplication.getInstance().getCurrentUser()
				.getEnterpriseId());
		params.put("user_id", RTApplication.getInstance().getCurrentUser().getUserId());
		params.put("class_id", "");
        httpPost("MobiReportTeacherAction/getReportTeacher", params, 1, dialogFlag);
	}

	/**
	 * Filtered report: sends the class id from the broadcast, plus resultType as myType.
	 */
	private void loadReportByClass(boolean dialogFlag,String classId) {
		if (!RTApplication.getInstance().isLoggedIn()) {
			jumpLogin();
			return;
		}
				
		AjaxParams params = new AjaxParams();
		params.put("org_id", RTApplication.getInstance().getCurrentUser()
				.getEnterpriseId());
		params.put("user_id", RTApplication.getInstance().getCurrentUser().getUserId());
		params.put("class_id", classId);
		params.put("myType", resultType);
        httpPost("MobiReportTeacherAction/getReportTeacher", params, 1, dialogFlag);
	}

	@Override
	public void onNetSuccess(RequestResult result, int requestCode) {
		super.onNetSuccess(result, requestCode);
		// Rep code "999999" is treated as an error. Only its message is shown, and the chart and
		// drop-down keep their previous state.
		if ("999999".equals(result.getRepCode())) {
			showToast(result.getRepMsg(), 0);
		} else {
			TrainTeaDataModel dataModel = JSON.parseObject(result
					.getData(), TrainTeaDataModel.class);
			
			// The teacher field is itself a JSON string. Null and the literal strings "[null]",
			// "[]" and "null" all count as no data. In that case the chart is cleared, so a
			// filtered request with no teachers does not leave the previous chart showing.
			if (dataModel.getTeacher()!= null&&(!"[null]".equals(dataModel.getTeacher()))&&(!"[]".equals(dataModel.getTeacher()))&&(!"null".equals(dataModel.getTeacher()))) {				
				teacherList = JSON.parseArray(dataModel.getTeacher(),
						TrainTeaPersonModel.class);
				List<String> xv = new ArrayList<String>();
				 for (int i = 0; i < teacherList.size(); i++) {
					// x轴显示讲师姓名
				    xv.add(teacherList.get(i).getRealname());
				}
				 // The x labels are teacher names in list order; the entry indexes built below
				 // refer to these positions.
				 CombinedData data = new CombinedData(xv);

		        data.setData(buildLineData());
		        data.setData(buildBarData());
		        
				chart.setData(data);
		        // buildBarData turned bar values on, so this toggle turns them off, leaving only
		        // the rating labels on the line. The sets are new on each reply, so the toggle
		        // runs once per set.
		        for (DataSet<?> set : chart.getData().getDataSets()) {
		            if (set instanceof BarDataSet) {
		                set.setDrawValues(!set.isDrawValuesEnabled());
		            }
		        }
				chart.invalidate();
			} else {
				chart.clear();
			}
			// The classroom list uses the same four-way emptiness check as the teacher list.
			if ((dataModel.getClassroom()!=null)&&(!"[null]".equals(dataModel.getClassroom()))&&(!"[]".equals(dataModel.getClassroom()))&&(!"null".equals(dataModel.getClassroom()))) {
				//培训班
				classroomList = JSON.parseArray(dataModel.getClassroom(),TrainTeaBuMenModel.class);
				if(selectedIndex == -1 ){
					classDropDown.setData(classroomList);
					selectedIndex = 0;
				}
			}
		}
	}
	@Override
	protected void onNetFailure(Throwable t, int errorNo, String strMsg,
			int requestCode) {
		super.onNetFailure(t, errorNo, strMsg, requestCode);
		// Shows the failure message as a toast after the base handling.
		ToastUtil.show(this, strMsg);
	}
	protected void registerResultReceiver(){
		IntentFilter filter = new IntentFilter();
		filter.addAction("pos_index");
		this.registerReceiver(resultReceiver, filter);
	}
	/**
	 * Reads the class id from "result_msg" and stores "result_type" before the request, because
	 * loadReportByClass sends resultType as myType.
	 */
	private BroadcastReceiver resultReceiver = new BroadcastReceiver() {
    	@Override
		public void onReceive(Context context, Intent intent) {
    		Bundle bundle = intent.getExtras();
    		String classid = bundle.getString("result_msg");
    		resultType = bundle.getString("result_type");
    		System.out.println("------------result-----"+resultType);
    		loadReportByClass(true,classid);
    	}
    };	
}
