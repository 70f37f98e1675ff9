/*
 * Hosts two survey tabs in one screen by swapping two fragments in the content container. onCreate
 * binds the tab views and top bar, looks up any fragments the FragmentManager already holds under
 * the tags message and contacts, and selects tab 0. Every tab switch goes through showTab. In one
 * transaction it resets both tab colours, hides each existing fragment, highlights the chosen tab,
 * and either adds that tab's fragment the first time or shows the one already added.
 */
package com.callemex.training.bm_ui;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callemex.training.R;
import com.callemex.training.app.RTApplication;
import com.callemex.training.bm_ui.fragment.ResearchListFragment;
import com.callemex.training.bm_ui.fragment.SurveyFragment;

//培训调研
public class CorPxSurveyActivity extends Activity implements OnClickListener {
	TextView tvTitle;
	RelativeLayout topBar;

	/**
	 * Tab选中指示线
	 */
	private View lineMessage;

	private View lineContacts;

	/**
	 * Tab页面布局
	 */
	private View messageLayout;

	private View contactsLayout;

	/**
	 * 消息标题
	 */
	private TextView messageText;

	/**
	 * 通讯录标题
	 */
	private TextView contactsText;

	/**
	 * Fragment管理器
	 */
	private FragmentManager fragmentManager;
	private ResearchListFragment contactsFragment;
	private SurveyFragment messageFragment;


	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bm_acticity_px_survey);

		initViews();
		fragmentManager = getFragmentManager();
		// These lookups use the same tags that showTab adds fragments under. A recreated activity
		// therefore reuses fragments the system restored instead of adding a second copy over
		// them.
		messageFragment = (SurveyFragment) fragmentManager.findFragmentByTag("message");
		contactsFragment = (ResearchListFragment) fragmentManager.findFragmentByTag("contacts");
		// 第一次启动时选中第0个tab
		showTab(0);
	}

	/**
	 * 在这里获取到每个需要用到的控件的实例，并给它们设置好必要的点击事件。
	 */
	private void initViews() {

		lineMessage = findViewById(R.id.line_1);
		lineContacts = findViewById(R.id.line_2);
		// Both indicator lines start hidden; showTab(0) in onCreate then reveals the first one.
		lineMessage.setVisibility(View.GONE);
		lineContacts.setVisibility(View.GONE);
		messageLayout = findViewById(R.id.message_layout);
		contactsLayout = findViewById(R.id.contacts_layout);
		messageText = (TextView) findViewById(R.id.message_text);
		contactsText = (TextView) findViewById(R.id.contacts_text);
		messageLayout.setOnClickListener(this);
		contactsLayout.setOnClickListener(this);
		// initTopBar runs inside initViews, so topBar is set before onResume colours it.
		initTopBar();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The top bar uses the enterprise colour when logged in and a fixed colour otherwise,
		// reapplied on each resume.
		if(RTApplication.getInstance().isLoggedIn()){//已经登陆
			topBar.setBackgroundColor(RTApplication.getInstance().getCurrentUser().getEnterpriseColorValue());
		}else{//未登录
			topBar.setBackgroundColor(Color.parseColor("#EF5B4F"));
		}
	}
	
	public void initTopBar(){
		topBar = (RelativeLayout) findViewById(R.id.re_tp_bar_container);
		tvTitle = (TextView) findViewById(R.id.top_back);
		tvTitle.setText("培训调研");
		tvTitle.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.message_layout:
			// 当点击了消息tab时，选中第1个tab
			showTab(0);
			break;
		case R.id.contacts_layout:
			// 当点击了通讯录tab时，选中第2个tab
			showTab(1);
			break;
			case R.id.top_back:
				finish();
				break;
		default:
			break;
		}
	}

	/**
	 * 根据传入的index参数来设置选中的tab页。
	 * 
	 * @param index
	 *            每个tab页对应的下标。0表示消息，1表示通讯录。
	 */
	private void showTab(int index) {
		// Clearing both colours first means only the tab coloured below stays highlighted.
		resetTabColors();//重置tab颜色
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// Hiding every existing fragment before showing one keeps a single fragment visible. For
		// an index other than 0 or 1, both fragments end up hidden.
		hideFragments(transaction);
		switch (index) {
		case 0:
			// 当点击了消息tab时，改变控件的图片和文字颜色

			lineMessage.setVisibility(View.VISIBLE);
			lineContacts.setVisibility(View.GONE);
			messageText.setTextColor(Color.parseColor("#EF5B4F"));
			// The fragment is created on first selection only. After that the same instance is
			// hidden and shown, so its view is kept across tab switches.
			if (messageFragment == null) {
				// 如果MessageFragment为空，则创建一个并添加到界面上
				messageFragment = new SurveyFragment();
				transaction.add(R.id.content, messageFragment, "message");
			} else {
				// 如果MessageFragment不为空，则直接将它显示出来
				transaction.show(messageFragment);
			}
			break;
		case 1:
			// 当点击了通讯录tab时，改变控件的图片和文字颜色
			lineContacts.setVisibility(View.VISIBLE);
			lineMessage.setVisibility(View.GONE);
			contactsText.setTextColor(Color.parseColor("#EF5B4F"));
			if (contactsFragment == null) {
				// 如果ContactsFragment为空，则创建一个并添加到界面上
				contactsFragment = new ResearchListFragment();
				transaction.add(R.id.content, contactsFragment, "contacts");
			} else {
				// 如果ContactsFragment不为空，则直接将它显示出来
				transaction.show(contactsFragment);
			}
			break;
		default:
			break;
		}
		// None of the hide, add or show steps above take effect until this commit.
		transaction.commit();
	}

	/**
	 * 将所有的文字都设置成未点击状态
	 */
	private void resetTabColors() {
		messageText.setTextColor(Color.parseColor("#333333"));
		contactsText.setTextColor(Color.parseColor("#333333"));

	}

	/**
	 * 将所有的Fragment都置为隐藏状态。
	 * 
	 * @param transaction
	 *            用于对Fragment执行操作的事务
	 */
	private void hideFragments(FragmentTransaction transaction) {
		// The null checks cover fragments that have not yet been created by showTab or restored in
		// onCreate.
		if (contactsFragment != null) {
			transaction.hide(contactsFragment);
		}
		if (messageFragment != null) {
			transaction.hide(messageFragment);
		}
	}

}
