/*
 * Builds a review dialog entirely in code: a star rating, a multi-line text box and a
 * cancel/submit button row, stacked vertically. The owner reads the rating and text through the
 * getters, attaches its own click listeners to the two buttons, and then calls showDialog and
 * dismissDialog.
 */
package com.callemex.training.bm_ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.callemex.training.R;

/**
 * 点评对话框：星级、点评内容、提交 / 取消（视图在代码里建立，按钮的监听由调用方设置）
 */
public class ReviewDialog {

	private Dialog dialog;
	private RatingBar ratingBar;
	private EditText msgEditText;
	private Button submitButton;
	private Button noButton;

	public ReviewDialog(Activity activity) {
		dialog = new Dialog(activity, R.style.Dialog_image);
		// The no-title feature has to be requested before setContentView, which runs at the end of
		// the constructor.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		// Padding values are raw pixels, not density-scaled units.
		layout.setPadding(30, 30, 30, 30);
		ratingBar = new RatingBar(activity);
		ratingBar.setId(R.id.ratingBar);
		ratingBar.setNumStars(5);
		// A step of 1 keeps ratings at whole stars, from 0 to 5.
		ratingBar.setStepSize(1f);
		// Wrap-content width keeps the bar at exactly five stars instead of stretching it.
		layout.addView(ratingBar, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		msgEditText = new EditText(activity);
		// The fixed ids let code that only holds the dialog's views find them by id.
		msgEditText.setId(R.id.edt_content);
		msgEditText.setHint("\u8bf7\u8f93\u5165\u70b9\u8bc4\u5185\u5bb9");
		msgEditText.setMinLines(3);
		layout.addView(msgEditText, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		LinearLayout buttons = new LinearLayout(activity);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		noButton = new Button(activity);
		noButton.setId(R.id.btn_cancel);
		noButton.setText("\u53d6\u6d88");
		submitButton = new Button(activity);
		submitButton.setId(R.id.btn_submit);
		submitButton.setText("\u63d0\u4ea4");
		// Zero width with weight 1 on both buttons splits the row into two equal halves.
		buttons.addView(noButton, new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
		buttons.addView(submitButton, new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
		layout.addView(buttons);
		dialog.setContentView(layout);
	}

	public void showDialog() {
		dialog.show();
	}

	/**
	 * Dismissing only while showing makes repeated calls harmless.
	 */
	public void dismissDialog() {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public Button getSubmitButton() {
		return submitButton;
	}

	public Button getNoButton() {
		return noButton;
	}

	public RatingBar getRatingBar() {
		return ratingBar;
	}

	public EditText getMsgEditText() {
		return msgEditText;
	}
}
