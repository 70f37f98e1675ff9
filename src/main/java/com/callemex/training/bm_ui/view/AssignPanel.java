/*
 * Builds every view of the panel in code inside a plain Dialog placed at the bottom of the window.
 * It exposes the date text, the time and confirm buttons and the three radio groups so the hosting
 * screen attaches click listeners and reads the choices. Nothing here listens for clicks or stores
 * a date; the host fills dateText and reads which radio is checked.
 */
package com.callemex.training.bm_ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.callemex.training.R;

/**
 * Bottom panel of the course assignment: the date, three two-way choices (training type, job,
 * qualification; each with radio1 and radio2) and the confirm button.
 */
public class AssignPanel {

	private Dialog dialog;
	private TextView dateText;
	private Button timeButton;
	private Button confirmButton;
	private RadioGroup trainingTypeGroup;
	private RadioGroup jobTypeGroup;
	private RadioGroup qualificationGroup;

	public AssignPanel(Activity activity) {
		dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		// 12dp converted by hand from the display density: at density 2 the padding is 24 pixels.
		int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
		root.setPadding(pad, pad, pad, pad);

		LinearLayout dateRow = new LinearLayout(activity);
		dateRow.setOrientation(LinearLayout.HORIZONTAL);
		dateRow.setGravity(Gravity.CENTER_VERTICAL);
		TextView dateLabel = new TextView(activity);
		dateLabel.setText("完成时间：");
		dateRow.addView(dateLabel);
		dateText = new TextView(activity);
		// Ids come from app resources, so a host can also find these views by id inside the
		// dialog.
		dateText.setId(R.id.tv_time);
		// Width 0 with weight 1 lets the date text take all the space to the left of the button.
		dateRow.addView(dateText, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		timeButton = new Button(activity);
		timeButton.setId(R.id.choice_time);
		timeButton.setText("选择时间");
		dateRow.addView(timeButton);
		root.addView(dateRow);

		// Each call appends one row to root, so the rows appear as training type, job,
		// qualification.
		trainingTypeGroup = addGroup(activity, root, "培训方式：", "个人", "集体");
		jobTypeGroup = addGroup(activity, root, "与岗位挂钩：", "是", "否");
		qualificationGroup = addGroup(activity, root, "与资格挂钩：", "是", "否");

		confirmButton = new Button(activity);
		confirmButton.setId(R.id.btn_ok);
		confirmButton.setText("确定分配");
		root.addView(confirmButton);
		dialog.setContentView(root);
		// getWindow can return null, so the gravity is set only when a window exists.
		Window window = dialog.getWindow();
		if (window != null) {
			window.setGravity(Gravity.BOTTOM);
		}
	}

	/**
	 * All three groups reuse the same radio1 and radio2 ids, so a host must read a choice through
	 * the group object with getCheckedRadioButtonId, not by looking the id up in the dialog.
	 */
	private RadioGroup addGroup(Activity activity, LinearLayout root, String label, String first, String second) {
		RadioGroup group = new RadioGroup(activity);
		group.setOrientation(LinearLayout.HORIZONTAL);
		TextView title = new TextView(activity);
		title.setText(label);
		// The label is the group's first child; the RadioGroup only tracks its RadioButton
		// children as the checked choice.
		group.addView(title);
		RadioButton radio1 = new RadioButton(activity);
		radio1.setId(R.id.radio1);
		radio1.setText(first);
		group.addView(radio1);
		RadioButton radio2 = new RadioButton(activity);
		radio2.setId(R.id.radio2);
		radio2.setText(second);
		group.addView(radio2);
		// radio1 is what both screens send until a choice is made ("1": 个人 / 是)
		group.check(R.id.radio1);
		root.addView(group);
		return group;
	}

	public void show() {
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}

	public TextView getDateText() {
		return dateText;
	}

	/**
	 * Returned as a View, which is enough for the host to attach a click listener.
	 */
	public View getTimeButton() {
		return timeButton;
	}

	public View getConfirmButton() {
		return confirmButton;
	}

	public RadioGroup getTrainingTypeGroup() {
		return trainingTypeGroup;
	}

	public RadioGroup getJobTypeGroup() {
		return jobTypeGroup;
	}

	public RadioGroup getQualificationGroup() {
		return qualificationGroup;
	}
}
