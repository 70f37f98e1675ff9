/*
 * Popup that shows one lecturer's photo, name, position and introduction from the entity passed to
 * the constructor, with a close button as its only action.
 */
package com.callemex.training.ui.customview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.callemex.training.R;
import com.callemex.training.entity.LectureDetailEntity;

public class LecturerInfoDialog extends Dialog{
	private ImageView headImage = null;
	private LectureDetailEntity lecturerDetail;
	private ImageView closeButton = null;
	private TextView nameText = null;
	private TextView positionText = null;
	private TextView describeText = null;
	
	public LecturerInfoDialog(Context context, int theme,
			LectureDetailEntity lecturerDetail) {
		super(context, theme);
		// The entity is read only in onCreate, so it must be non-null and filled in by the time
		// the dialog is first shown.
		this.lecturerDetail = lecturerDetail;		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_lecturer_info);
		
		headImage = (ImageView) findViewById(R.id.img_lecturer_head);
		closeButton = (ImageView) findViewById(R.id.img_close);
		nameText = (TextView) findViewById(R.id.tx_lecturer_name);
		positionText = (TextView) findViewById(R.id.tx_lecturer_position);
		describeText = (TextView) findViewById(R.id.tx_lecturer_describe);
		
		// Glide loads the photo asynchronously into headImage, so the text fields are set without
		// waiting for the image.
		Glide.with(getContext()).load(lecturerDetail.getLecturerImage()).into(headImage);
		
		nameText.setText(lecturerDetail.getLecturer());
		positionText.setText(lecturerDetail.getLecturerPosition());
		describeText.setText(lecturerDetail.getLecturerIntro());

		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LecturerInfoDialog.this.dismiss();
			}
		});
	}
}
