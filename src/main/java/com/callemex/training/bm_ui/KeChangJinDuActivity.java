/*
 * Shows the completion progress of one course distribution, passed in as an intent extra, by
 * sorting its learners into three grids: finished, in progress and not started. onCreate builds
 * the views, and initTimeSelector sends the first load before setting up a date-time picker.
 * Picking a time, or a department in the department screen, reloads the learners with those
 * filters through the same request code 1. onNetSuccess code 1 replaces the three lists, rebuilds
 * the adapters and stores pid and the department options for the picker. Not-started learners can
 * be checked, and the notice checkbox sends a reminder for them as request code 2.
 */
package com.callemex.training.bm_ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.callemex.training.R;
import com.callemex.training.app.RTApplication;
import com.callemex.training.bm_ui.adapter.KeChengCompleteAdapter;
import com.callemex.training.bm_ui.adapter.KeChengDoingAdapter;
import com.callemex.training.bm_ui.adapter.KeChengNoAdapter;
import com.callemex.training.bm_ui.bmbase.BaseActivity;
import com.callemex.training.bm_ui.model.KeChengJinDuModel;
import com.callemex.training.bm_ui.model.KeChengJinDuUserModel;
import com.callemex.training.bm_ui.model.PeiXunListModel;
import com.callemex.training.bm_ui.model.RequestResult;
import com.callemex.training.bm_ui.model.TrainDataDEMsgModel;
import com.callemex.training.bm_ui.model.TrainDataSearchModel;
import com.callemex.training.bm_ui.util.DateUtils2;
import com.callemex.training.bm_ui.util.StringUtils;
import com.callemex.training.bm_ui.util.ToastUtil;
import com.callemex.training.bm_ui.view.TimeSelector;
import com.callemex.training.ui.customview.MyGridView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

/**
 * 课程完成进度
 */
public class KeChangJinDuActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Request code for the department picker; onActivityResult matches it to read the chosen
	 * department.
	 */
	private final static int CHOICE_BU_MEN=1001;
	
	TextView topBackText;
	RelativeLayout titleBarContainer;
	private Button timeButton;
	private TextView titleText,timeText;
	private CheckBox noticeCheckBox;
	private ImageView completedListIcon,notStartedListIcon,doingListIcon;
	private MyGridView completedGrid,notStartedGrid,doingGrid;
	private TextView completedEmptyText,notStartedEmptyText,doingEmptyText;
	private Button departButton;
	
	KeChengCompleteAdapter completedAdapter;
	private KeChengNoAdapter notStartedAdapter;
	/**
	 * Comma-joined ids of checked not-started learners, each followed by a comma;
	 * collectCheckedUserIds rebuilds it and remindUnfinishedUsers sends it as user_ids.
	 */
	String	selectedUserIds = "";
	List<KeChengJinDuUserModel> notStartedUsers = new ArrayList<KeChengJinDuUserModel>();
	/**
	 * Department options from the latest successful load, handed to the picker; it stays empty
	 * until a load succeeds.
	 */
	List<TrainDataDEMsgModel> departList=new ArrayList<TrainDataDEMsgModel>();
	List<KeChengJinDuUserModel> doingUsers = new ArrayList<KeChengJinDuUserModel>();
	/**
	 * Taken from the load response and forwarded to the department picker; it is null before the
	 * first success.
	 */
	private String pid;//编号
	private PeiXunListModel listModel;
	/**
	 * Last time chosen in the picker, sent as end_time; it stays empty until the user picks one.
	 */
	private String  endTime="";
	/**
	 * Department id returned by the picker; it is sent only after the department button text no
	 * longer reads "选择部门".
	 */
	String departId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature has to be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// no title bar
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bm_activity_kecheng_jindu);
		initViews();
		// initTimeSelector also fires the first load, so the views and listModel must already be
		// set up by initViews.
		initTimeSelector();
		initListeners();
	}
	
	/**
	 * onNetSuccess assigns a new list to this field rather than refilling it. The grid click
	 * listeners read the field when a click happens, so they index the list the current adapter
	 * was built from.
	 */
	List<KeChengJinDuUserModel> completedUsers = new ArrayList<KeChengJinDuUserModel>();
	
	@Override
	protected void onResume() {
		super.onResume();
		final RTApplication app = RTApplication.getInstance();
		if( app.isLoggedIn() ){
			titleBarContainer.setBackgroundColor(app.getCurrentUser().getEnterpriseColorValue());
		}else{
			// Fallback title bar color when no user is logged in and no enterprise color is
			// available.
			titleBarContainer.setBackgroundColor(Color.parseColor("#EF5B4F"));
		}
	}
	private void initViews(){
		// Every request and both header texts dereference listModel, so the activity needs this
		// extra to start.
		listModel=(PeiXunListModel) getIntent().getSerializableExtra("distribution_id");
		departButton=(Button)findViewById(R.id.choice_bumen);
		titleText=(TextView)findViewById(R.id.show_title);
		timeText=(TextView)findViewById(R.id.show_time);
		titleText.setText(listModel.getCoursename());
		timeText.setText("分配时间："+listModel.getCreate_time());
		titleBarContainer = (RelativeLayout) findViewById(R.id.re_tp_bar_container);
		completedEmptyText = (TextView) findViewById(R.id.no_wancheng);
		notStartedEmptyText = (TextView) findViewById(R.id.no_no);
		doingEmptyText = (TextView) findViewById(R.id.no_doing);
		// All three empty-state texts stay hidden until a load response decides which sections are
		// empty.
		completedEmptyText.setVisibility(View.GONE);
		notStartedEmptyText.setVisibility(View.GONE);
		doingEmptyText.setVisibility(View.GONE);
		timeButton = (Button) findViewById(R.id.choice_time);
		noticeCheckBox = (CheckBox) findViewById(R.id.notice_msg);
		completedListIcon = (ImageView) findViewById(R.id.show_list_wc);
		notStartedListIcon = (ImageView) findViewById(R.id.show_list_no);
		doingListIcon = (ImageView) findViewById(R.id.show_list_doing);
		completedGrid = (MyGridView) findViewById(R.id.show_complete);
		notStartedGrid = (MyGridView) findViewById(R.id.show_no);
		doingGrid = (MyGridView) findViewById(R.id.show_doing);
		topBackText=(TextView)findViewById(R.id.top_back);
		topBackText.setText("课程进度详情");
		topBackText.setOnClickListener(this);
		departButton.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.top_back:
			this.finish();
			break;
		case R.id.choice_bumen:
			intent = new Intent(KeChangJinDuActivity.this, TrainChoiceBuMenActivity.class);
			intent.putExtra("list_bumen_intent", (Serializable) departList);
			intent.putExtra("pid", pid);
		startActivityForResult(intent, CHOICE_BU_MEN);
		break;
			default:
				break;
		}

	}
	
	private TimeSelector timeSelector;
	private void initTimeSelector() {
		long currentTime= DateUtils2.toMillis(DateUtils2.getCurrentTime());
		long dayEndTime=currentTime+24*60*60*1000;
		String nowTime=DateUtils2.getCurrentTime();
		// The first four characters are read as the year and one is subtracted. The rest of the
		// string is appended unchanged, so the range starts at the same moment one year earlier.
		// This assumes getCurrentTime begins with a four-digit year.
		String reNowTime=nowTime.substring(0,4);
		long longYear=Long.valueOf(reNowTime);
		long rexianTime=longYear-1;
		// selectable range starts one year before now
		String timeStart=rexianTime+nowTime.substring(4,nowTime.length());
		// The first load sends no end_time or depart_id.
		loadAllLearners(true);// 初次加载
		timeSelector = new TimeSelector(KeChangJinDuActivity.this,  new TimeSelector.OnTimeSelectListener() {

			@Override
			public void onTimeSelected(String time) {//时间选择回调
				// The chosen time is stored before the reload because loadLearnersByEndTime reads
				// endTime.
				endTime=time;
				System.out.println("----------time-------"+time);
				loadLearnersByEndTime(true);
				timeButton.setText(time + "");
			}
		},timeStart, DateUtils2.getCurrentTime());
		// Lets the user scroll year, month, day, hour and minute.
		timeSelector.setScrollTypes(TimeSelector.SCROLLTYPE.YEAR,TimeSelector.SCROLLTYPE.MONTH,TimeSelector.SCROLLTYPE.DAY
				,TimeSelector.SCROLLTYPE.HOUR,TimeSelector.SCROLLTYPE.MINUTE);
	}

	private void initListeners() {
		timeButton.setOnClickListener(new View.OnClickListener() {// 时间

					@Override
					public void onClick(View v) {
						timeSelector.show();
					}
				});
		noticeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {// 提醒

					@Override
					public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
						// The adapter exists only after a load returned at least one not-started
						// learner.
						if (notStartedAdapter != null) {
							// Checking turns on selection mode 1, marks every learner and gathers
							// their ids at once, so the reminder has recipients without any
							// tapping.
							if (isChecked) {
								notStartedAdapter.setMode(1);
								noticeCheckBox.setText("完成");
								notStartedAdapter.selectAll();
								collectCheckedUserIds();
							} else {
								// When the box is unchecked with nothing selected, only a toast
								// shows and the adapter stays in mode 1. When ids are present, it
								// returns to mode 0 and sends the reminder.
								if (selectedUserIds == null|| StringUtils.isEmpty(selectedUserIds)) {
									ToastUtil.show(KeChangJinDuActivity.this, "请选择人员");
								} else {
									notStartedAdapter.setMode(0);
									noticeCheckBox.setText("提醒上课");
									remindUnfinishedUsers(true);
								}
							}
							// Redraws the grid so the new mode and check marks appear.
							notStartedAdapter.notifyDataSetChanged();

						} else {
							ToastUtil.show(KeChangJinDuActivity.this, "此时不存在数据 ");
						}
					}
				});
		completedGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {// 完成进度

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent(KeChangJinDuActivity.this,KeChengCompleteMsgActivity.class);
						// The position indexes completedUsers, the list this grid's adapter was
						// built from.
						intent.putExtra("list_result_finish", completedUsers.get(position));
						startActivity(intent);
					}
				});
		doingGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {// 学习中

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent(KeChangJinDuActivity.this,KeChengNoMsgActivity.class);
						intent.putExtra("person", doingUsers.get(position));
						intent.putExtra("check_state", "wc_msg");
						startActivity(intent);
					}
				});
		notStartedGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {// 			未开始

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						KeChengJinDuUserModel user = notStartedUsers
								.get(position);
						// Flips the learner's check flag, then refreshes that cell and rebuilds
						// selectedUserIds so the string matches the grid.
						if (user.isCheckFlag()) {
							user.setCheckFlag(false);
						} else {
							user.setCheckFlag(true);
						}
						notStartedAdapter.updateModel(user);
						collectCheckedUserIds();// 选择用户存储
					}
				});
		completedListIcon.setOnClickListener(new View.OnClickListener() {//完成进度，查看全部

					@Override
					public void onClick(View v) {
						Intent intent=new Intent(KeChangJinDuActivity.this,KeChengCompleteListActivity.class);
						intent.putExtra("distribution_id", listModel.getDistribution_id());
						startActivity(intent);
					}
				});
		notStartedListIcon.setOnClickListener(new View.OnClickListener() {//未开始，查看全部

					@Override
					public void onClick(View v) {
						Intent intent=new Intent(KeChangJinDuActivity.this,KeChengNoListActivity.class);
						intent.putExtra("distribution_id", notStartedUsers.get(0));
						startActivity(intent);
					}
				});
		doingListIcon.setOnClickListener(new View.OnClickListener() {//进行中查看全部

					@Override
					public void onClick(View v) {
						Intent intent=new Intent(KeChangJinDuActivity.this,KeChengDoingListActivity.class);
						intent.putExtra("distribution_id", listModel.getDistribution_id());
						startActivity(intent);
					}
				});
	}
//查看所有学习进度
	private void loadAllLearners(boolean showLoading){
		// When no one is logged in, the user is sent to login and no request is made.
		if( !RTApplication.getInstance().isLoggedIn() ){
			jumpLogin();
		}else{
			AjaxParams params = new AjaxParams();
			params.put("org_id", RTApplication.getInstance().getCurrentUser().getEnterpriseId());
			params.put("user_id",RTApplication.getInstance().getCurrentUser().getUserId());
			params.put("distribution_id", listModel.getDistribution_id());
			// Request code 1 routes the response to the list-building branch of onNetSuccess.
			httpPost("MobiTrainMonitorAction/getAllTypeLearner", params, 1, showLoading);
		}	
	}
	private void loadLearnersByEndTime(boolean showLoading){
		if( !RTApplication.getInstance().isLoggedIn() ){
			jumpLogin();
		}else{
			AjaxParams params = new AjaxParams();
			params.put("org_id", RTApplication.getInstance().getCurrentUser().getEnterpriseId());
			params.put("user_id",RTApplication.getInstance().getCurrentUser().getUserId());
			params.put("distribution_id", listModel.getDistribution_id());
			params.put("end_time",endTime);
			// The department filter is added only after a department has been picked and the
			// button label has changed from its default.
			if(!departButton.getText().toString().equals("选择部门")){
				params.put("depart_id",departId );
			}
			// It uses the same endpoint and code as loadAllLearners, so filtered results are drawn
			// by the same branch.
			httpPost("MobiTrainMonitorAction/getAllTypeLearner", params, 1, showLoading);
		}	
	}
	
	private void remindUnfinishedUsers(boolean showLoading){//提醒所选人员上课
		
		AjaxParams params = new AjaxParams();
		// The ids go as one comma-joined string with a trailing comma, together with the course
		// id, type "1" and the current user as manager.
		params.put("user_ids", selectedUserIds);
		params.put("course_id", listModel.getId());
		params.put("type","1");
		params.put("manager_user_id",RTApplication.getInstance().getCurrentUser().getUserId());
		params.put("org_id",RTApplication.getInstance().getCurrentUser().getEnterpriseId());
		httpPost("MobiTrainMonitorAction/remindToFinishPlanOrCourse", params, 2, showLoading);
	}
	
	@Override
	public void onNetSuccess(RequestResult result, int requestCode) {
		super.onNetSuccess(result, requestCode);
		
	switch(requestCode) {
	case 1:
		// The repCode "999999" is treated as an error: its message is shown and the current lists
		// and grids are left unchanged.
		if("999999".equals(result.getRepCode())){
			showToast(result.getRepMsg(), 0);
		}else{
			completedUsers.clear();
			notStartedUsers.clear();
			doingUsers.clear();
			KeChengJinDuModel keChengJinDuModel=JSON.parseObject(result.getData(), KeChengJinDuModel.class);
			pid=keChengJinDuModel.getPid();
			// Each parseArray result replaces its field, so the grids and click handlers work from
			// fresh lists.
			doingUsers=JSON.parseArray(keChengJinDuModel.getDoing(), KeChengJinDuUserModel.class);
			completedUsers=JSON.parseArray(keChengJinDuModel.getFinished(), KeChengJinDuUserModel.class);
			notStartedUsers=JSON.parseArray(keChengJinDuModel.getNotStart(), KeChengJinDuUserModel.class);
			
			//完成进度
			if(completedUsers.size()>0){
				completedAdapter=new KeChengCompleteAdapter(this, completedUsers);
				completedGrid.setAdapter(completedAdapter);
				completedEmptyText.setVisibility(View.GONE);
				completedGrid.setVisibility(View.VISIBLE);
				// The view-all icon is shown only above six learners. With 7 it appears, and with
				// 6 this branch leaves it as it was.
				if(completedUsers.size()>6){
					completedListIcon.setVisibility(View.VISIBLE);
				}
				
			}else{
				completedGrid.setVisibility(View.GONE);
				completedListIcon.setVisibility(View.GONE);
				completedEmptyText.setVisibility(View.VISIBLE);
			}
			//未开始
			if(notStartedUsers.size()>0){
				notStartedAdapter=new KeChengNoAdapter(this, notStartedUsers,0);
				notStartedAdapter.setGridView(notStartedGrid);
				notStartedGrid.setAdapter(notStartedAdapter);
				notStartedEmptyText.setVisibility(View.GONE);
				notStartedGrid.setVisibility(View.VISIBLE);
				if(notStartedUsers.size()>6){
					notStartedListIcon.setVisibility(View.VISIBLE);
				}
				
			}else{
				notStartedGrid.setVisibility(View.GONE);
				// With no not-started learners there is nothing to remind, so the notice checkbox
				// is hidden as well.
				noticeCheckBox.setVisibility(View.GONE);
				notStartedEmptyText.setVisibility(View.VISIBLE);
				notStartedListIcon.setVisibility(View.GONE);
			}
			//进行中
			if(doingUsers.size()>0){
				KeChengDoingAdapter doingAdapter=new KeChengDoingAdapter(this, doingUsers);
				doingGrid.setAdapter(doingAdapter);
				doingEmptyText.setVisibility(View.GONE);
				doingGrid.setVisibility(View.VISIBLE);
				if(doingUsers.size()>6){
					doingListIcon.setVisibility(View.VISIBLE);
				}
				
			}else{
				doingGrid.setVisibility(View.GONE);
				doingEmptyText.setVisibility(View.VISIBLE);
				doingListIcon.setVisibility(View.GONE);
			}
			//责任部门
			TrainDataSearchModel searchModel=JSON.parseObject(keChengJinDuModel.getSearch(), TrainDataSearchModel.class);
			departList=JSON.parseArray(searchModel.getDepart(), TrainDataDEMsgModel.class);
			
		}
		
		break;
	case 2:
		System.out.println(result.getRepMsg());
		// Code 2 is the reminder response; its message is shown whatever the result code.
		ToastUtil.show(this, result.getRepMsg());
		break;
	}
	}
	@Override
	protected void onNetFailure(Throwable Throwable, int statusCode,
			String strMsg, int tapeIndex) {
		super.onNetFailure(Throwable, statusCode, strMsg, tapeIndex);
		
		// Both request codes handle failure the same way, by showing the failure message.
		switch(tapeIndex) {
		case 1:
			ToastUtil.show(KeChangJinDuActivity.this, strMsg);
			break;
		case 2:
			ToastUtil.show(KeChangJinDuActivity.this, strMsg);
			break;
		}
	}
	public void collectCheckedUserIds() {
		// Resets the string and then appends the user_id of each checked learner plus a comma.
		// Checking users 12 and 34 gives "12,34,", and checking none gives "", which the checkbox
		// handler rejects.
		selectedUserIds = "";
		for (int i = 0; i < notStartedUsers.size(); i++) {
			if (notStartedUsers.get(i).isCheckFlag()) {
				selectedUserIds += notStartedUsers.get(i).getUser_id() + ",";
			}
		}
	}
	
	//责任部门回调
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		switch (requestCode) {
		case CHOICE_BU_MEN:
			// A null intent means the picker closed without a choice, so the filter and the list
			// stay as they are.
			if (intent == null) {
				break;
			}
			Bundle departBundle=intent.getExtras();
			String departMsg=departBundle.getString("result_msg");
			 // Stores the department id and label before reloading, because loadLearnersByEndTime
			 // reads both. It also keeps any end time chosen earlier.
			 departId=departBundle.getString("result_id");
			departButton.setText(departMsg);
			loadLearnersByEndTime(true);
			break;
			default:
				break;
		}
	}
}
