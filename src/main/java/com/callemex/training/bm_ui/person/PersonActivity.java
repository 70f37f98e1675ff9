/*
 * Loads the people list once on creation into groups, which the adapter also holds, and rebuilds
 * the tick count from that list after each change. selectedPeople walks the same list both for the
 * count and for confirm, so the label and what gets returned or posted always agree. Both network
 * calls go through the base class httpPost, and onNetSuccess tells their replies apart by request
 * code.
 */
package com.callemex.training.bm_ui.person;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.callemex.training.R;
import com.callemex.training.app.RTApplication;
import com.callemex.training.bm_ui.bmbase.BaseActivity;
import com.callemex.training.bm_ui.model.RequestResult;
import com.callemex.training.bm_ui.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

/**
 * 选择人员: the enterprise's people by department, with checkboxes. With tag "notify" the chosen
 * people go back to the caller (result 20001, extra result_msg = List of SelectResult); with tag
 * "ketang" (a whole classroom) or "kecheng" (chosen courses) the assignment from the extras is
 * sent for them.
 */
public class PersonActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request codes passed to httpPost and matched again in onNetSuccess to tell the people load
	 * from the submit.
	 */
	private static final int LOAD_PEOPLE = 1;
	private static final int SUBMIT = 2;

	private ExpandableListView listView;
	private TextView countText;
	private TextView emptyView;
	private RelativeLayout titleBarContainer;
	private MyExListAdapter adapter;
	/**
	 * Shared with the adapter by reference; it is cleared and refilled in place and never
	 * reassigned, so the adapter always sees the current rows.
	 */
	private List<Group> groups = new ArrayList<Group>();
	/**
	 * Read once from the Intent; confirm uses it to choose between returning the picks and posting
	 * them.
	 */
	private String tag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set, so this comes before
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bm_activity_person);
		tag = getIntent().getStringExtra("tag");
		titleBarContainer = (RelativeLayout) findViewById(R.id.re_tp_bar_container);
		findViewById(R.id.top_back).setOnClickListener(this);
		Button okButton = (Button) findViewById(R.id.btn_ok);
		okButton.setOnClickListener(this);
		countText = (TextView) findViewById(R.id.tv_count);
		emptyView = (TextView) findViewById(R.id.no_msg);
		listView = (ExpandableListView) findViewById(R.id.listView);
		adapter = new MyExListAdapter(this, this, groups);
		listView.setAdapter(adapter);
		// A tap on a person's row ticks it like its checkbox; department rows expand.
		listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// Returning true consumes the click so a person row does not toggle expansion;
				// returning false lets a department row expand as usual.
				if (groups.get(groupPosition).getLevel() == -1) {
					v.findViewById(R.id.childCheckBox).performClick();
					return true;
				}
				return false;
			}
		});
		listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// A child can be a person or a sub-department with a different layout, so when the
				// child checkbox id is absent the group checkbox id is tried instead.
				View checkbox = v.findViewById(R.id.childCheckBox);
				if (checkbox == null) {
					checkbox = v.findViewById(R.id.groupCheckBox);
				}
				checkbox.performClick();
				return true;
			}
		});
		loadPeople();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the title bar takes the enterprise color if a login happened
		// while the screen was away; without a login it uses the fixed fallback color.
		if (RTApplication.getInstance().isLoggedIn()) {
			titleBarContainer.setBackgroundColor(RTApplication.getInstance().getCurrentUser().getEnterpriseColorValue());
		} else {
			titleBarContainer.setBackgroundColor(Color.parseColor("#EF5B4F"));
		}
	}

	private void loadPeople() {
		// Without a login there is no enterprise or user id to send, so the screen goes to login
		// instead of posting.
		if (!RTApplication.getInstance().isLoggedIn()) {
			jumpLogin();
			return;
		}
		AjaxParams params = new AjaxParams();
		params.put("org_id", RTApplication.getInstance().getCurrentUser().getEnterpriseId());
		params.put("user_id", RTApplication.getInstance().getCurrentUser().getUserId());
		params.put("dept_id", valueOf("dept_id"));
		httpPost("MobiPersonAction/getPersonList", params, LOAD_PEOPLE, true);
	}

	private String valueOf(String extra) {
		String value = getIntent().getStringExtra(extra);
		// Maps a missing extra to "", so every posted parameter has a non-null value.
		return value == null ? "" : value;
	}

	/** The ticked people: top-level people and people inside departments. */
	private List<SelectResult> selectedPeople() {
		List<SelectResult> results = new ArrayList<SelectResult>();
		for (Group group : groups) {
			// A top-level person counts by its own flag and has no children to scan. A department
			// counts only its person children, so ticked sub-departments add nobody: for ticked
			// person A plus department D holding ticked person B and a ticked sub-department S,
			// the result is A, B.
			if (group.getLevel() == -1) {
				if (group.isSelect()) {
					results.add(newResult(group.getId(), group.getName()));
				}
				continue;
			}
			for (ChildModel child : group.getList()) {
				if (child.getLevel() == -1 && child.isSelect()) {
					results.add(newResult(child.getId(), child.getName()));
				}
			}
		}
		return results;
	}

	private SelectResult newResult(String id, String name) {
		SelectResult result = new SelectResult();
		result.setId(id);
		result.setName(name);
		return result;
	}

	/** Called by the adapter after every tick. */
	public void countPeople() {
		// Recounts from the whole list each time instead of keeping a counter, so the label cannot
		// drift from the ticks; two ticked people show 已选择2人.
		countText.setText("已选择" + selectedPeople().size() + "人");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.btn_ok:
			confirm();
			break;
		}
	}

	private void confirm() {
		List<SelectResult> people = selectedPeople();
		// An empty pick stops here in every mode, so neither the caller nor the server ever
		// receives an empty selection.
		if (people.isEmpty()) {
			ToastUtil.show(this, "请选择人员");
			return;
		}
		// notify returns before the login check, so returning picks to the caller needs no login
		// here.
		if ("notify".equals(tag)) {
			Intent data = new Intent();
			// The cast holds because selectedPeople builds an ArrayList, which is Serializable,
			// and its SelectResult items are Serializable too.
			data.putExtra("result_msg", (Serializable) people);
			setResult(20001, data);
			finish();
			return;
		}
		if (!RTApplication.getInstance().isLoggedIn()) {
			jumpLogin();
			return;
		}
		// Joins the ids with commas and no trailing comma: ids 7, 9 and 12 give "7,9,12".
		String ids = "";
		for (int i = 0; i < people.size(); i++) {
			ids += (i == 0 ? "" : ",") + people.get(i).getId();
		}
		AjaxParams params = new AjaxParams();
		params.put("org_id", RTApplication.getInstance().getCurrentUser().getEnterpriseId());
		params.put("user_id", RTApplication.getInstance().getCurrentUser().getUserId());
		params.put("user_ids", ids);
		// A null tag is sent as an empty string, like the extras read through valueOf.
		params.put("tag", tag == null ? "" : tag);
		params.put("class_id", valueOf("class_id"));
		// only "kecheng" names the courses; "ketang" assigns the whole classroom
		params.put("course_id", valueOf("course_id"));
		params.put("type_id", valueOf("type_id"));
		params.put("peixun_id", valueOf("peixun_id"));
		params.put("gz_id", valueOf("gz_id"));
		params.put("zg_id", valueOf("zg_id"));
		params.put("time_id", valueOf("time_id"));
		httpPost("MobiClassRoomAction/allotCourse", params, SUBMIT, true);
	}

	@Override
	public void onNetSuccess(RequestResult result, int requestCode) {
		super.onNetSuccess(result, requestCode);
		// The error code is checked before the switch, so a failed load keeps the old rows and a
		// failed submit keeps the screen open.
		if ("999999".equals(result.getRepCode())) {
			showToast(result.getRepMsg(), 0);
			return;
		}
		switch (requestCode) {
		case LOAD_PEOPLE:
			// Clearing first makes a reload replace the rows instead of appending to them; a null
			// parse result leaves the list empty, which shows the empty view.
			groups.clear();
			List<Group> list = JSON.parseArray(result.getData(), Group.class);
			if (list != null) {
				groups.addAll(list);
			}
			// Passes the refilled list to the adapter, then sets the empty view and the count from
			// that same list.
			adapter.setExList(groups);
			emptyView.setVisibility(groups.isEmpty() ? View.VISIBLE : View.GONE);
			// Resets the label after a load, so rows that arrive already ticked are counted too.
			countPeople();
			break;
		case SUBMIT:
			// Shows the server's message and closes the screen once the assignment is accepted.
			showToast(result.getRepMsg(), 0);
			finish();
			break;
		}
	}

	@Override
	protected void onNetFailure(Throwable t, int errorNo, String strMsg, int requestCode) {
		super.onNetFailure(t, errorNo, strMsg, requestCode);
		// Shows the failure text on top of the base class handling; the screen stays open so the
		// user can try again.
		ToastUtil.show(this, strMsg);
	}
}
