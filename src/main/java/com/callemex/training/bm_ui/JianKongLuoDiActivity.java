/*
 * Shows the progress of one distributed training plan, splitting its members into finished,
 * not-yet-perfected and not-started groups, and lets a manager remind chosen not-started members.
 * The plan comes in the launching intent, initTimeSelector issues the first load, and a picked
 * time or department later reloads the same endpoint with filters. Responses with request code 1
 * rebuild the three lists, their grid adapters and the department list, while code 2 reports the
 * reminder result. Selection lives in each LuoJiJinDuModel's check flag and is flattened into
 * selectedUserIds, which remindUnfinished sends.
 */
package com.callemex.training.bm_ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.callemex.training.R;
import com.callemex.training.app.RTApplication;
import com.callemex.training.bm_ui.adapter.LuoJiJinDuPreviewAdapter;
import com.callemex.training.bm_ui.adapter.LuoJiNoAdapter;
import com.callemex.training.bm_ui.adapter.LuoJiSimpleAdapter;
import com.callemex.training.bm_ui.bmbase.BaseActivity;
import com.callemex.training.bm_ui.model.LuoJiJinDuDataModel;
import com.callemex.training.bm_ui.model.LuoJiJinDuModel;
import com.callemex.training.bm_ui.model.PeiXunListModel;
import com.callemex.training.bm_ui.model.RequestResult;
import com.callemex.training.bm_ui.model.TrainDataDEMsgModel;
import com.callemex.training.bm_ui.model.TrainDataSearchModel;
import com.callemex.training.bm_ui.util.DateUtils2;
import com.callemex.training.bm_ui.util.ToastUtil;
import com.callemex.training.bm_ui.view.TimeSelector;
import com.callemex.training.ui.customview.MyGridView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

public class JianKongLuoDiActivity extends BaseActivity implements
		OnClickListener {
	TextView backTitleView;

	// 完成、未完善、未开始列表
	private MyGridView finishSummaryGrid;
	private MyGridView finishPlanGrid;
	private MyGridView notStartGrid;
	/**
	 * Rebuilt on every code-1 response with a non-empty not-started list, so the checkbox listener
	 * null-checks it before use.
	 */
	LuoJiNoAdapter notStartAdapter;
	/**
	 * Created only when the not-perfected list is non-empty, so it stays null until such data
	 * arrives.
	 */
	LuoJiSimpleAdapter finishPlanAdapter;
	// 展示完成列表的更多操作ImageView
	private ImageView finishSummaryMore;
	private ImageView finishPlanMore;
	private ImageView notStartMore;

	// 提醒完成，提醒完善CheckBox
	private CheckBox notStartCheckBox;
	private CheckBox finishPlanCheckBox;
	/**
	 * These lists are swapped for freshly parsed lists on each load, so grid click positions
	 * always index the data of the latest response.
	 */
	List<LuoJiJinDuModel> notStartList = new ArrayList<LuoJiJinDuModel>();
	List<LuoJiJinDuModel> finishPlanList = new ArrayList<LuoJiJinDuModel>();
	/**
	 * Comma-joined ids of checked not-started users, each followed by a comma, for example "7,9,";
	 * rebuilt only by refreshSelectedUsers.
	 */
	String selectedUserIds = "";
	// 完成人员信息
	List<LuoJiJinDuModel> finishSummaryList = new ArrayList<LuoJiJinDuModel>();

	// 选择按钮时间的TimeSelector时间选择器
	private TimeSelector timeSelector;
	private Button chooseTimeButton;
	// 选着时间
	private String endTime = "";

	// 提示框
	private TextView emptyFinishSummaryView;
	private TextView emptyFinishPlanView;
	private TextView emptyNotStartView;

	// 展示title标题信息
	private TextView titleView;
	private TextView timeView;

	/**
	 * Recolored in onResume, so the enterprise color is applied again each time the screen returns
	 * to the foreground.
	 */
	RelativeLayout topBarContainer;
	/**
	 * Read by every request and most click handlers, so it must be set before initTimeSelector
	 * issues the first load.
	 */
	PeiXunListModel plan;

	// 选择部门
	List<TrainDataDEMsgModel> departList;
	/**
	 * Its label doubles as the department filter flag: while it still reads the default text, no
	 * depart_id is sent.
	 */
	private Button chooseDeptButton;
	/**
	 * Set from the department picker result and sent as depart_id once the button label has
	 * changed.
	 */
	String departId;
	/**
	 * Taken from each load response and handed to the department picker.
	 */
	private String parentId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before content is set, so this precedes
		// setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bm_activity_jindu_luodi);
		// Views are bound first because the first load in initTimeSelector reads plan and the time
		// callback writes to chooseTimeButton.
		initViews();
		initTimeSelector();
		initListeners();
	}

	/**
	 * 适配Title颜色
	 */
	@Override
	protected void onResume() {
		// 适配Title颜色
		super.onResume();
		// Logged-in users see their enterprise color; otherwise a fixed color is used.
		if (RTApplication.getInstance().isLoggedIn()) {
			topBarContainer.setBackgroundColor(RTApplication.getInstance()
					.getCurrentUser().getEnterpriseColorValue());
		} else {
			topBarContainer.setBackgroundColor(Color.parseColor("#EF5B4F"));
		}
	}

	private void initViews() {
		// 在线培训分配信息
		plan = (PeiXunListModel) getIntent().getSerializableExtra(
				"distribution_id");
		// 展示名称与时间
		titleView = (TextView) findViewById(R.id.show_title);
		timeView = (TextView) findViewById(R.id.show_time);
		// The intent must carry a PeiXunListModel under "distribution_id", since its course name
		// and creation time are shown at once.
		titleView.setText(plan.getCoursename());
		timeView.setText("分配时间：" + plan.getCreate_time());

		chooseDeptButton = (Button) findViewById(R.id.choice_bumen);

		// topBarContainer
		topBarContainer = (RelativeLayout) findViewById(R.id.re_tp_bar_container);

		// 没有完成
		emptyFinishSummaryView = (TextView) findViewById(R.id.no_wancheng);

		emptyFinishPlanView = (TextView) findViewById(R.id.no_no);
		emptyNotStartView = (TextView) findViewById(R.id.no_doing);
		// Empty-state labels start hidden and are shown by onNetSuccess only when a group comes
		// back empty.
		emptyFinishSummaryView.setVisibility(View.GONE);
		emptyFinishPlanView.setVisibility(View.GONE);
		emptyNotStartView.setVisibility(View.GONE);
		// 选择时间
		chooseTimeButton = (Button) findViewById(R.id.choice_time);
		// 提醒完成操作
		notStartCheckBox = (CheckBox) findViewById(R.id.wancheng_msg);
		// 提醒完善操作
		finishPlanCheckBox = (CheckBox) findViewById(R.id.wanshan_msg);
		// 添加更多点击
		finishSummaryMore = (ImageView) findViewById(R.id.show_list_wc);
		finishPlanMore = (ImageView) findViewById(R.id.show_list_no);
		notStartMore = (ImageView) findViewById(R.id.show_list_doing);

		finishSummaryGrid = (MyGridView) findViewById(R.id.show_complete);
		finishPlanGrid = (MyGridView) findViewById(R.id.show_no);
		notStartGrid = (MyGridView) findViewById(R.id.show_doing);

		backTitleView = (TextView) findViewById(R.id.top_back);
		backTitleView.setText("落地计划详情");
		backTitleView.setOnClickListener(this);
		chooseDeptButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.choice_bumen:
			// 跳转选择部门
			Intent intent = new Intent(this, TrainChoiceBuMenActivity.class);
			intent.putExtra("list_bumen_intent",
					(Serializable) departList);
			intent.putExtra("pid", (Serializable) departList);
			intent.putExtra("pid", parentId);
			// Request code 1001 is matched in onActivityResult to apply the chosen department.
			startActivityForResult(intent, 1001);
			break;
		default:
			break;
		}
	}

	// TimeSelector
	private void initTimeSelector() {
		// The first, unfiltered load is issued here; its response fills the grids through
		// onNetSuccess with request code 1.
		loadPlanData(true);
		long nowDate = DateUtils2.toMillis(DateUtils2.getCurrentTime());
		long endDate = nowDate + 86400000;
		String minDate = DateUtils2.getCurrentTime();
		// The first four characters of the current time are read as the year, so year N becomes
		// N-1 and the rest is kept, letting the picker reach one year back.
		long preYear = Long
				.valueOf(minDate.substring(0, 4).toString()) - 1 ;// 获得上一年
		String shortDate = minDate.substring(4, minDate.length());
		minDate = preYear + shortDate;
		// 时间选择器实例化
		timeSelector = new TimeSelector(JianKongLuoDiActivity.this,
				new TimeSelector.OnTimeSelectListener() {
					@Override
					public void onTimeSelected(String time) {
						// A chosen time is kept as the end_time filter and the data is reloaded
						// with the current department filter applied too.
						endTime = time;
						loadPlanDataByDepart(true);
						chooseTimeButton.setText("" + time);
					}
				}, minDate, DateUtils2.getCurrentTime());
		// 显示样式
		timeSelector.setScrollTypes(TimeSelector.SCROLLTYPE.YEAR,
				TimeSelector.SCROLLTYPE.MONTH, TimeSelector.SCROLLTYPE.DAY,
				TimeSelector.SCROLLTYPE.HOUR, TimeSelector.SCROLLTYPE.MINUTE);
	}

	private void initListeners() {
		// 设置选择
		notStartGrid.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				LuoJiJinDuModel userModel = ((LuoJiJinDuModel) notStartList
						.get(position));
				// Each tap flips the user's check flag, the adapter redraws, and the selected-id
				// string is rebuilt so it always matches the flags.
				if (userModel.isCheckFlag()) {
					userModel.setCheckFlag(false);
				} else {
					userModel.setCheckFlag(true);
				}
				notStartAdapter.updateModel(userModel);
				notStartAdapter.notifyDataSetChanged();
				refreshSelectedUsers();
			}
		});

		// 提醒界面点击事件
		finishPlanCheckBox
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (finishPlanAdapter != null) {
							// Checking switches the grid to selection mode 1 and selects all;
							// unchecking returns to mode 0 without sending anything.
							if (isChecked) {
								// 设置提醒完善成为选择模式，
								finishPlanAdapter.setMode(1);
								finishPlanCheckBox.setText("完成");
								// 全选效果
								finishPlanAdapter.selectAll();
								// refreshSelectedUsers reads only notStartList, so the
								// not-perfected selection does not change selectedUserIds.
								refreshSelectedUsers();

							} else {
								finishPlanAdapter.setMode(0);
								finishPlanCheckBox.setText("提醒完善");
							}
							finishPlanAdapter.notifyDataSetChanged();
						} else {
							ToastUtil.show(JianKongLuoDiActivity.this, "此时不存在数据 ");
						}
					}
				});

		notStartCheckBox
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (notStartAdapter != null) {
							// Checking starts selection mode with everyone selected; the box label
							// becomes the confirm text, and unchecking it sends the reminder.
							if (isChecked) {
								// 设置提醒完成成为选择模式，
								notStartAdapter.setMode(1);
								notStartCheckBox.setText("完成");
								// 全选效果
								notStartAdapter.selectAll();
								refreshSelectedUsers();
							} else {
								// 没点击提醒进行选人和处理的时候
								if (TextUtils.isEmpty(selectedUserIds)) {
									ToastUtil.show(JianKongLuoDiActivity.this,
											"请选择人员");
									notStartAdapter.setMode(0);
									notStartCheckBox.setText("提醒完成");
									notStartAdapter.notifyDataSetChanged();
									return;
								}
								// 提醒完成操作
								notStartAdapter.setMode(0);
								notStartCheckBox.setText("提醒完成");
								// Mode is reset before sending; the reminder result arrives in
								// onNetSuccess under request code 2.
								remindUnfinished(true);
							}
							notStartAdapter.notifyDataSetChanged();
						} else {
							ToastUtil.show(JianKongLuoDiActivity.this, "此时不存在数据 ");
						}
					}
				});

		// "完成", "未完善", "未完成"列表跳转事件（查看培训信息）
		finishSummaryGrid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 点击跳转方式
				Intent intent = new Intent(JianKongLuoDiActivity.this,
						LuoDiYoupyActivity.class);
				// Opens one member's detail using the tapped row's user id together with the
				// plan's distribution id and course name.
				intent.putExtra("uid",
						finishSummaryList.get(position).getUser_id());
				intent.putExtra("distribute_id",
						plan.getDistribution_id());
				intent.putExtra("title",
						plan.getCoursename());
				startActivity(intent);
			}
		});

		finishPlanGrid.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 点击跳转方式
				Intent intent = new Intent(JianKongLuoDiActivity.this,
						LuoDiYoupyActivity.class);
				intent.putExtra("uid",
						finishPlanList.get(position).getUser_id());
				intent.putExtra("distribute_id",
						plan.getDistribution_id());
				intent.putExtra("title",
						plan.getCoursename());
				startActivity(intent);
			}
		});

		// 完成更多
		finishSummaryMore.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The more buttons are shown only when a group has over six members, for example
				// seven finished users.
				Intent intent = new Intent(JianKongLuoDiActivity.this,
						LuoDiCompleteListActivity.class);
				intent.putExtra("distribution_id",
						plan.getDistribution_id());
				intent.putExtra("msg_title", plan.getCoursename());
				startActivity(intent);
			}
		});
		// 未完善更多
		finishPlanMore.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(JianKongLuoDiActivity.this,
						LuoDiCompleteTwoListActivity.class);
				intent.putExtra("distribution_id",
						plan.getDistribution_id());
				intent.putExtra("msg_title", plan.getCoursename());
				intent.putExtra("name_msg",
						plan.getDistribution_id());
				startActivity(intent);
			}
		});
		// 未开始更多
		notStartMore.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(JianKongLuoDiActivity.this,
						LuoDiNoListActivity.class);
				intent.putExtra("distribution_id", notStartList.get(0));
				startActivity(intent);
			}
		});

		// 选择时间
		chooseTimeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				timeSelector.show();
			}
		});
	}

	/**
	 * Without a login the user is sent to login and no request is made.
	 */
	private void loadPlanData(boolean showLoading) {
		if (!RTApplication.getInstance().isLoggedIn()) {
			jumpLogin();
			return;
		} else {
			AjaxParams params = new AjaxParams();
			params.put("org_id", RTApplication.getInstance()
					.getCurrentUser().getEnterpriseId());
			params.put("user_id", RTApplication.getInstance()
					.getCurrentUser().getUserId());
			params.put("distribution_id",
					plan.getDistribution_id());

			// Request code 1 routes the reply to the list-rebuilding branch of onNetSuccess.
			httpPost("MobiTrainMonitorAction/getAllTypePlanUser", params, 1,
					showLoading);
		}
	}
	// 先展示部门数据再加加载跳转选择部门的用户数据

	private void loadPlanDataByDepart(boolean showLoading) {
		if (!RTApplication.getInstance().isLoggedIn()) {
			jumpLogin();
			return;
		} else {
			AjaxParams params = new AjaxParams();
			params.put("org_id", RTApplication.getInstance()
					.getCurrentUser().getEnterpriseId());
			params.put("user_id", RTApplication.getInstance()
					.getCurrentUser().getUserId());
			params.put("distribution_id",
					plan.getDistribution_id());
			// Both filters go to the same endpoint as loadPlanData; an unpicked time sends the
			// initial empty endTime.
			params.put("end_time", endTime);
			if (!chooseDeptButton.getText().toString().equals("选择部门")) {
				// 更改成部门ID
				params.put("depart_id", departId);
			}

			httpPost("MobiTrainMonitorAction/getAllTypePlanUser", params, 1,
					showLoading);
		}
	}

	/**
	 * 提醒完成
	 */
	private void remindUnfinished(boolean showLoading) {
		if (!RTApplication.getInstance().isLoggedIn()) {
			jumpLogin();
			return;
		} else {
			AjaxParams params = new AjaxParams();
			// The trailing comma is cut off, so "7,9," becomes "7,9"; the caller makes sure the
			// string is non-empty.
			params.put(
					"user_ids",
					selectedUserIds.substring(0,
							selectedUserIds.length() - 1));
			params.put("course_id", plan.getId());
			// The fixed type "1" is what the server receives for this reminder, with the manager
			// being the current user.
			params.put("type", "1");
			params.put("manager_user_id", RTApplication
					.getInstance().getCurrentUser().getUserId());
			params.put("org_id", RTApplication.getInstance()
					.getCurrentUser().getEnterpriseId());
			httpPost("MobiTrainMonitorAction/remindToFinishPlanOrCourse", params,
					2, showLoading);
		}
	}

	@Override
	public void onNetSuccess(RequestResult result, int requestCode) {
		super.onNetSuccess(result, requestCode);
		switch (requestCode) {
		case 1: // 加载数据
			// A "999999" rep code is shown as a message and the current lists and grids are kept.
			if ("999999".equals(result.getRepCode())) {
				showToast(result.getRepMsg(), 0);
			} else {
				finishPlanList.clear();
				finishSummaryList.clear();
				finishPlanList.clear();
				LuoJiJinDuDataModel dataModel = JSON.parseObject(result.getData(),
						LuoJiJinDuDataModel.class);

				// Parent id and the three groups are parsed from JSON strings nested inside the
				// data object, so each group is parsed again on its own.
				parentId = dataModel.getPid();

				// 获取完成人员列表
				String f_people = dataModel.getFinishSuammary();
				finishSummaryList = JSON.parseArray(f_people,
						LuoJiJinDuModel.class);
				// 获取未开始
				String ready = dataModel.getNotStart();
				notStartList = JSON.parseArray(ready,
						LuoJiJinDuModel.class);

				// 获取未完善人员
				String notPerfect = dataModel.getFinishPlan();
				finishPlanList = JSON.parseArray(notPerfect,
						LuoJiJinDuModel.class);

				// A non-empty group gets a new adapter and shows its grid, for example three
				// finished users show the grid and hide the empty label.
				if (finishSummaryList.size() > 0) {
					LuoJiJinDuPreviewAdapter preViewAdapter = new LuoJiJinDuPreviewAdapter(
							this, finishSummaryList);
					finishSummaryGrid.setAdapter(preViewAdapter);
					finishSummaryGrid.setVisibility(View.VISIBLE);
					emptyFinishSummaryView.setVisibility(View.GONE);
					if (finishSummaryList.size() > 6) {
						finishSummaryMore.setVisibility(View.VISIBLE);
					}
				} else {
					finishSummaryGrid.setVisibility(View.GONE);
					emptyFinishSummaryView.setVisibility(View.VISIBLE);
					finishSummaryMore.setVisibility(View.GONE);
				}

				if (finishPlanList.size() > 0) {
					finishPlanAdapter = new LuoJiSimpleAdapter(this,
							finishPlanList, 0);
					finishPlanGrid.setAdapter(finishPlanAdapter);
					finishPlanGrid.setVisibility(View.VISIBLE);
					emptyFinishPlanView.setVisibility(View.GONE);
					finishPlanCheckBox.setVisibility(View.VISIBLE);
					if (finishPlanList.size() > 6) {
						finishPlanMore.setVisibility(View.VISIBLE);
					}
				} else {
					emptyFinishPlanView.setVisibility(View.VISIBLE);
					finishPlanGrid.setVisibility(View.GONE);
					finishPlanCheckBox.setVisibility(View.GONE);
					finishPlanMore.setVisibility(View.GONE);

				}

				// The not-started adapter is given the grid too and starts in mode 0, which clears
				// any earlier selection mode.
				if (notStartList.size() > 0) {
					notStartAdapter = new LuoJiNoAdapter(this,
							notStartList, 0);
					notStartAdapter.setGridView(notStartGrid);
					notStartGrid.setAdapter(notStartAdapter);
					notStartGrid.setVisibility(View.VISIBLE);
					emptyNotStartView.setVisibility(View.GONE);
					notStartCheckBox.setVisibility(View.VISIBLE);
					if (notStartList.size() > 6) {
						notStartMore.setVisibility(View.VISIBLE);
					}
				} else {
					notStartGrid.setVisibility(View.GONE);
					emptyNotStartView.setVisibility(View.VISIBLE);
					notStartCheckBox.setVisibility(View.GONE);
					notStartMore.setVisibility(View.GONE);
				}
				// The department list is nested two levels deep: the search JSON holds a depart
				// JSON string that is parsed into the list.
				String comepeople = JSON.parseObject(dataModel.getSearch(),
						TrainDataSearchModel.class).getDepart();

				departList = JSON.parseArray(comepeople,
						TrainDataDEMsgModel.class);

			}
			break;
		case 2:
			// Reminder replies are shown as they are, with no rep-code check.
			System.out.println(result.getRepMsg());
			ToastUtil.show(this, result.getRepMsg());
			break;
		}
	}

	@Override
	protected void onNetFailure(Throwable throwable, int errorNo,
			String strMsg, int requestCode) {
		super.onNetFailure(throwable, errorNo, strMsg, requestCode);
		switch (requestCode) {
		// Both request codes show the failure message; the lists on screen are left as they were.
		case 1:
			ToastUtil.show(this, strMsg);
			break;
		case 2:
			ToastUtil.show(this, strMsg);
			break;
		}
	}

	/**
	 * 刷新已经选择的人员信息
	 */
	public void refreshSelectedUsers() {
		// Rebuilds from scratch on each call, so unchecked users drop out; with nobody checked the
		// string stays empty.
		selectedUserIds = "";
		for (int i = 0; i < notStartList.size(); i++) {
			if (notStartList.get(i).isCheckFlag()) {
				selectedUserIds += (notStartList.get(i).getUser_id() + ",");
			}
		}
		System.out.println("选择的数据是：" + selectedUserIds);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		switch (requestCode) {
		case 1001:
			// 未选择部门直接返回时没有数据
			if (intent == null || intent.getExtras() == null) {
				break;
			}
			Bundle bundle = intent.getExtras();
			String result_msg = bundle.getString("result_msg");
			departId = bundle.getString("result_id");
			// Changing the label turns on the depart_id filter in loadPlanDataByDepart, which
			// reloads straight away.
			chooseDeptButton.setText(result_msg);
			loadPlanDataByDepart(true);
			break;
		}
	}
}
