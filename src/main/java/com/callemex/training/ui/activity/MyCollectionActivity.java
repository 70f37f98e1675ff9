/*
 * Shows the user's collections in one of two CollectionFragment instances, built with 0 and 1,
 * which the title's left and right icons swap into R.id.content. The activity keeps currentTab as
 * an index into fragments and one editMode flag for whichever fragment is visible. Each tab click
 * first takes the current fragment out of edit mode and resets the edit label, then replaces the
 * content. Toggling edit mode off also calls cancelCollect on the visible fragment, while toggling
 * it on only relabels the button.
 */
package com.callemex.training.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.callemex.training.R;
import com.callemex.training.app.RTApplication;
import com.callemex.training.base.BaseActivity2;
import com.callemex.training.ui.fragment.CollectionFragment;

/**
 * 我的收藏
 */

public class MyCollectionActivity extends BaseActivity2 implements
		View.OnClickListener {

	private static final String TAG = MyCollectionActivity.class
			.getSimpleName();
	private PullToRefreshListView pullListView = null;
	private ListView listView = null;

	private LinearLayout titleBackground = null;
	private ImageView titleLeftIcon = null;
	private ImageView titleRightIcon = null;
	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;
	private CollectionFragment lectureFragment = new CollectionFragment(0);
	private CollectionFragment livingFragment = new CollectionFragment(1);

	private RelativeLayout topBar;



	/**
	 * Index into fragments; it starts at 0 to match lectureFragment, which onCreate shows first.
	 */
	private int currentTab = 0;

	/**
	 * The array order must match the currentTab values: index 0 is the lecture tab and index 1 is
	 * the living tab.
	 */
	private CollectionFragment[] fragments = {
			lectureFragment, livingFragment };

	private TextView editText;


	/**
	 * One flag serves both tabs, so every tab click resets it to false before another fragment is
	 * shown.
	 */
	private boolean editMode = false;
	public boolean isEditMode() {
		return editMode;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_collection);


		titleBackground = (LinearLayout) findViewById(R.id.top_title_bg);
		titleLeftIcon = (ImageView) findViewById(R.id.top_title_left);
		titleRightIcon = (ImageView) findViewById(R.id.top_title_right);
		titleLeftIcon.setOnClickListener(this);
		titleRightIcon.setOnClickListener(this);

		editText = (TextView) findViewById(R.id.tx_edit);
		findViewById(R.id.tx_edit).setOnClickListener(this);
		findViewById(R.id.top_back).setOnClickListener(this);
		topBar=(RelativeLayout)findViewById(R.id.topbar);
		fragmentManager = getSupportFragmentManager();
		// The first fragment shown is the one for tab 0, which agrees with currentTab's starting
		// value.
		fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.replace(R.id.content, lectureFragment);
		fragmentTransaction.commit();
		adjustStatusBar();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Either branch applies the same color, so the top bar looks the same whether or not a
		// user is logged in.
		if (topBar != null && RTApplication.getInstance().isLoggedIn()) {
			topBar.setBackgroundColor(Color.parseColor("#EF5B4F"));
		} else {
			topBar.setBackgroundColor(Color.parseColor("#EF5B4F"));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;

		case R.id.tx_edit:
			// Entering edit mode only relabels the button to the delete string, while leaving it
			// relabels the button to edit and calls cancelCollect on the visible fragment after
			// its edit mode is switched off.
			editMode = !editMode;
			fragments[currentTab].setEditMode(editMode);
			if (editMode) {
				editText.setText(getString(R.string.delete));
			} else {
				editText.setText(getString(R.string.edit));
				fragments[currentTab].cancelCollect();
			}
			break;

		case R.id.top_title_left:
			// The fragment being left must exit edit mode before currentTab changes, because
			// afterwards fragments[currentTab] refers to the newly chosen fragment.
			editMode = false;
			fragments[currentTab].setEditMode(false);
			editText.setText(getString(R.string.edit));
			currentTab = 0;
			titleBackground.setBackgroundResource(R.drawable.mylecture_tab_lecture);
			// A new transaction is begun for each switch, because a FragmentTransaction that has
			// already been committed cannot be committed again.
			fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.replace(R.id.content, lectureFragment);
			fragmentTransaction.commit();
			break;

		case R.id.top_title_right:
			editMode = false;
			fragments[currentTab].setEditMode(false);
			editText.setText(getString(R.string.edit));
			currentTab = 1;
			titleBackground.setBackgroundResource(R.drawable.mylecture_tab_living);
			fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.replace(R.id.content, livingFragment);
			fragmentTransaction.commit();
			break;
		}
	}

}
