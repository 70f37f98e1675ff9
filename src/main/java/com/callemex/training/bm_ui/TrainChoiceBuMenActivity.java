/*
 * Lets the user pick a department from a flat list passed in the intent, shown as up to three
 * cascading menus. The top menu holds entries whose pId equals the "pid" extra. Tapping an entry
 * whose isParent is "true" fills the next menu with entries whose pId equals that entry's id; any
 * other entry returns at once. Every exit sets RESULT_OK with "result_msg" and "result_id" extras:
 * a pick sends its path of names joined by ">", while backing out sends the placeholder title and
 * an empty id. bumen_str and xujian_str carry the path prefix from one menu's clicks to the next.
 */
package com.callemex.training.bm_ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.callemex.training.R;
import com.callemex.training.app.RTApplication;
import com.callemex.training.bm_ui.adapter.DepartmentAdapter;
import com.callemex.training.bm_ui.adapter.TrainDataNameAdapter;
import com.callemex.training.bm_ui.adapter.TrainDataFlagAdapter;
import com.callemex.training.bm_ui.model.TrainDataDEMsgModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TrainChoiceBuMenActivity extends Activity implements
		OnClickListener {
	TextView backButton;
	RelativeLayout barContainer;

	/*一级菜单显示的控件*/
	private ListView levelOneList;
	/*二级菜单显示的控件*/
	private ListView levelTwoList;
	/*三级菜单显示的控件*/
	private ListView levelThreeList;

	String xujian_str, jiangjie_str, bumen_str;
	TrainDataFlagAdapter subDepartmentAdapter;
	DepartmentAdapter departmentAdapter;
	List<TrainDataDEMsgModel> children=null, topList=null;
	List<TrainDataDEMsgModel> listThree;
	List<TrainDataDEMsgModel> bumenList;
	Map<String, List<TrainDataDEMsgModel>> childrenMap = null;

	private String pid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bm_activity_train_bumen);
		pid = getIntent().getStringExtra("pid");
		// initTitleBar must run first because it also looks up the three ListViews that the next
		// two calls use.
		initTitleBar();
		initDepartment();
		bindTabListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (RTApplication.getInstance().isLoggedIn()) {
			barContainer.setBackgroundColor(RTApplication.getInstance()
					.getCurrentUser().getEnterpriseColorValue());
		} else {
			barContainer.setBackgroundColor(Color.parseColor("#EF5B4F"));
		}
	}

	private void initTitleBar() {
		barContainer = (RelativeLayout) findViewById(R.id.re_tp_bar_container);
		levelOneList = (ListView) findViewById(R.id.show_one);
		levelTwoList = (ListView) findViewById(R.id.show_two);
		levelThreeList = (ListView) findViewById(R.id.show_three);
		backButton = (TextView) findViewById(R.id.top_back);
		backButton.setText("选择部门");
		backButton.setOnClickListener(this);
	}
	/*
	 * 按钮点击实现-按钮触发事件和返回键
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back: 
			// setResult only hands these extras back to the caller; the TrainMsgActivity component
			// named here is not started.
			Intent intent = new Intent(TrainChoiceBuMenActivity.this,
					TrainMsgActivity.class);
			// Backing out still reports RESULT_OK, with the placeholder text and an empty id
			// rather than a department.
			intent.putExtra("result_msg", "选择部门");
			intent.putExtra("result_id", "");
			setResult(RESULT_OK, intent);
			this.finish(); 
			break;
		}
	}

	
	/**
	 * 获取Intent传过来的部门列表,显示一级菜单
	 */
	private void initDepartment() {
		topList = new ArrayList<TrainDataDEMsgModel>();
		// getSerializableExtra returns null when the extra is missing, which leads to the toast;
		// the first list then gets no adapter.
		bumenList = (List<TrainDataDEMsgModel>) getIntent()
				.getSerializableExtra("list_bumen_intent");
		if (bumenList == null) {
			Toast.makeText(TrainChoiceBuMenActivity.this, "找不到部门列表",
					Toast.LENGTH_SHORT).show();
		} else {
			// This is a linear scan of the whole flat list that keeps only direct children of pid.
			for (int i = 0; i < bumenList.size(); i++) {
				if (bumenList.get(i).getpId().equals(pid)) {
					topList.add(bumenList.get(i));
				}

			} 
			departmentAdapter = new DepartmentAdapter(
					TrainChoiceBuMenActivity.this, topList);
			levelOneList.setAdapter(departmentAdapter);
		} 

	}

	/*
	 * 实现各级菜单的点击监听
	 */
	private void bindTabListeners() {
		// 一级菜单选项
		levelOneList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The first tap on an entry marks it, and a second tap on a marked entry returns
				// it as the choice. For example, tapping parent A once shows its children, and
				// tapping A again returns "A" with A's id.
				if (topList.get(arg2).isFlagCheck()) {
					bumen_str = topList.get(arg2).getName();
					Intent intent = new Intent(TrainChoiceBuMenActivity.this,
							TrainMsgActivity.class);
					intent.putExtra("result_msg", bumen_str);
					intent.putExtra("result_id", topList.get(arg2).getId());
					setResult(RESULT_OK, intent);
					finish();
					bumen_str = topList.get(arg2).getName();
				} else {
					// The entry is replaced by a new model and not changed in place; only name, id
					// and isParent are copied into it. Marks on other entries are never cleared.
					TrainDataDEMsgModel depart = new TrainDataDEMsgModel();
					depart.setFlagCheck(true);
					depart.setName(topList.get(arg2).getName());
					depart.setId(topList.get(arg2).getId());
					depart.setIsParent(topList.get(arg2).getIsParent());
					topList.set(arg2, depart);

					// isParent is a string compared with "true"; any other value, including
					// "TRUE", counts as a leaf.
					if (topList.get(arg2).getIsParent().equals("true")) {
						children = new ArrayList<TrainDataDEMsgModel>();
						String pid_s = topList.get(arg2).getId();
						children.clear();
						for (int i = 0; i < bumenList.size(); i++) {
							if (bumenList.get(i).getpId().equals(pid_s)) {
								children.add(bumenList.get(i));
							}

						}
						subDepartmentAdapter = new TrainDataFlagAdapter(
								TrainChoiceBuMenActivity.this, children);
						// A new adapter replaces the second menu's contents, and the third menu is
						// hidden because it held the previous branch. INVISIBLE keeps its space in
						// the layout.
						levelTwoList.setAdapter(subDepartmentAdapter);
						subDepartmentAdapter.notifyDataSetChanged();
						levelThreeList.setVisibility(View.INVISIBLE);
						// The trailing ">" lets level-two names be appended directly, so "A>" plus
						// "B" gives "A>B".
						bumen_str = topList.get(arg2).getName() + ">";
					} else { 
						bumen_str = topList.get(arg2).getName();
						Intent intent = new Intent(
								TrainChoiceBuMenActivity.this,
								TrainMsgActivity.class);
						intent.putExtra("result_msg", bumen_str);
						intent.putExtra("result_id", topList.get(arg2).getId());
						setResult(RESULT_OK, intent);
						finish();
					}
					// This redraws the first menu after its entry was replaced by the marked copy.
					departmentAdapter.notifyDataSetChanged();
				}
			}

		});
		// 二级菜单操作
		levelTwoList
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The same two-tap rule applies at this level. A second tap returns
						// bumen_str plus the name, for example "A>B".
						if (children.get(position).isFlagCheck()) {
							xujian_str = bumen_str
									+ children.get(position).getName();
							Intent intent = new Intent(
									TrainChoiceBuMenActivity.this,
									TrainMsgActivity.class);
							intent.putExtra("result_msg", xujian_str);
							intent.putExtra("result_id", children.get(position).getId());
							setResult(RESULT_OK, intent);
							finish();
							xujian_str = bumen_str
									+ children.get(position).getName();
						} else {
							TrainDataDEMsgModel depart = new TrainDataDEMsgModel();
							depart.setFlagCheck(true);
							depart.setName(children.get(position).getName());
							depart.setId(children.get(position).getId());
							depart.setIsParent(children.get(position).getIsParent());
							children.set(position, depart);
							// For a parent, the third menu is built from entries whose pId equals
							// this entry's id, and xujian_str becomes "A>B>".
							if (children.get(position).getIsParent().equals("true")) {
								listThree = new ArrayList<TrainDataDEMsgModel>();
								String pid_input = children.get(position)
										.getId();
								for (int i = 0; i < bumenList.size(); i++) {
									if (bumenList.get(i).getpId()
											.equals(pid_input)) {
										listThree.add(bumenList.get(i));
									}

								}
								// The third level has no marking step, so a single tap returns at
								// once.
								TrainDataNameAdapter nameAdapter = new TrainDataNameAdapter(
										TrainChoiceBuMenActivity.this, listThree);
								levelThreeList.setAdapter(nameAdapter);
								nameAdapter.notifyDataSetChanged();
								levelThreeList.setVisibility(View.VISIBLE);
								xujian_str = bumen_str
										+ children.get(position).getName()
										+ ">";
							} else {
								xujian_str = bumen_str
										+ children.get(position).getName();
								Intent intent = new Intent(
										TrainChoiceBuMenActivity.this,
										TrainMsgActivity.class);
								intent.putExtra("result_msg", xujian_str);
								intent.putExtra("result_id",
										children.get(position).getId());
								setResult(RESULT_OK, intent);
								finish();
							}
							subDepartmentAdapter.notifyDataSetChanged();
						}
					}

				});
		// 三级菜单
		levelThreeList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The full path is built here, for example "A>B>" plus "C" giving "A>B>C".
				jiangjie_str = xujian_str + listThree.get(arg2).getName();
				System.out.println("bumen_str:" + jiangjie_str);
				Intent intent = new Intent(TrainChoiceBuMenActivity.this,
						TrainMsgActivity.class);
				intent.putExtra("result_msg", jiangjie_str);
				intent.putExtra("result_id", listThree.get(arg2).getId());
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}
	/*
	 * 监听手机返回键
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the first key-down of a press, with repeat count 0, sets the result, so holding the
		// key does not repeat it.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			Intent intent = new Intent(TrainChoiceBuMenActivity.this,
					TrainMsgActivity.class);
			intent.putExtra("result_msg", "选择部门");
			intent.putExtra("result_id","");
			setResult(RESULT_OK, intent);
			finish();
		}
		// The event is still passed to the default dispatch after the result is set.
		return super.dispatchKeyEvent(event);
	}
}
