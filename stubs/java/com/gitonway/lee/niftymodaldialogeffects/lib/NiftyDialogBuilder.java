// Stand-in for the niftydialogeffects library's NiftyDialogBuilder (replaces the AAR's class): the
// app's build of it also had a text input (android.R.id.edit) read by getInputText(). Uses the
// library's dialog_layout and Effectstype; only the members the app calls.
package com.gitonway.lee.niftymodaldialogeffects.lib;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * getInstance in this stub builds a new dialog on every call, while the library's getInstance
 * keeps one static instance and reuses it as long as the same context is passed.
 */
public class NiftyDialogBuilder extends Dialog implements DialogInterface {
	private Effectstype type = null;
	private int mDuration = -1;
	private View mDialogView;
	private LinearLayout mLinearLayoutView;
	private TextView mTitle;
	private TextView mMessage;
	private ImageView mIcon;
	private EditText mInput;
	private Button mButton1;
	private Button mButton2;

	public NiftyDialogBuilder(Context context, int theme) {
		super(context, theme);
		mDialogView = View.inflate(context, R.layout.dialog_layout, null);
		mLinearLayoutView = (LinearLayout) mDialogView.findViewById(R.id.parentPanel);
		mTitle = (TextView) mDialogView.findViewById(R.id.alertTitle);
		mMessage = (TextView) mDialogView.findViewById(R.id.message);
		mIcon = (ImageView) mDialogView.findViewById(R.id.icon);
		mButton1 = (Button) mDialogView.findViewById(R.id.button1);
		mButton2 = (Button) mDialogView.findViewById(R.id.button2);
		mInput = new EditText(context);
		mInput.setId(android.R.id.edit);
		mInput.setSingleLine(true);
		((FrameLayout) mDialogView.findViewById(R.id.customPanel)).addView(mInput,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		setContentView(mDialogView);
		setOnShowListener(new OnShowListener() {
			@Override
			public void onShow(DialogInterface dialogInterface) {
				mLinearLayoutView.setVisibility(View.VISIBLE);
				if (type == null) {
					type = Effectstype.Slidetop;
				}
				start(type);
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	public static NiftyDialogBuilder getInstance(Context context) {
		return new NiftyDialogBuilder(context, R.style.dialog_untran);
	}

	public NiftyDialogBuilder withTitle(CharSequence title) {
		mTitle.setText(title);
		return this;
	}

	public NiftyDialogBuilder withMessage(CharSequence msg) {
		mMessage.setText(msg);
		return this;
	}

	/** An empty colour string leaves the colour as it is. */
	public NiftyDialogBuilder withMessageColor(String colorString) {
		if (!TextUtils.isEmpty(colorString)) {
			mMessage.setTextColor(Color.parseColor(colorString));
		}
		return this;
	}

	public NiftyDialogBuilder withIcon(Drawable icon) {
		mIcon.setImageDrawable(icon);
		return this;
	}

	public NiftyDialogBuilder withDuration(int duration) {
		this.mDuration = duration;
		return this;
	}

	public NiftyDialogBuilder withEffect(Effectstype type) {
		this.type = type;
		return this;
	}

	public NiftyDialogBuilder withButton1Text(CharSequence text) {
		mButton1.setVisibility(View.VISIBLE);
		mButton1.setText(text);
		return this;
	}

	public NiftyDialogBuilder withButton2Text(CharSequence text) {
		mButton2.setVisibility(View.VISIBLE);
		mButton2.setText(text);
		return this;
	}

	public NiftyDialogBuilder setButton1Click(View.OnClickListener click) {
		mButton1.setOnClickListener(click);
		return this;
	}

	public NiftyDialogBuilder setButton2Click(View.OnClickListener click) {
		mButton2.setOnClickListener(click);
		return this;
	}

	public NiftyDialogBuilder isCancelableOnTouchOutside(boolean cancelable) {
		setCanceledOnTouchOutside(cancelable);
		return this;
	}

	/** The text typed into the dialog's input field. */
	public String getInputText() {
		return mInput.getText().toString();
	}

	private void start(Effectstype type) {
		com.gitonway.lee.niftymodaldialogeffects.lib.effects.BaseEffects animator = type.getAnimator();
		if (mDuration != -1) {
			animator.setDuration(Math.abs(mDuration));
		}
		animator.start(mLinearLayoutView);
	}
}
