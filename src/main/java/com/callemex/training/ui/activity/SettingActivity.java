/*
 * Settings screen with a Wi-Fi notification switch and entries for help and feedback, about us and
 * a version check. The switch state is saved under the WIFINOTI_STRING preference, and every
 * change triggers a push-state refresh. onCreate restores the saved value only after the switch
 * listener is attached.
 */
package com.callemex.training.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.Switch;

import com.callemex.training.R;
import com.callemex.training.app.RTApplication;
import com.callemex.training.base.BaseActivity2;
import com.callemex.training.bm_ui.util.ToastUtil;
import com.callemex.training.util.AppLifecycleUtils;
import com.callemex.training.util.PreferenceUtil;
import com.callemex.training.util.Utils;
import com.callemex.training.util.abs.CheckVersionTask;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity2 implements OnClickListener {
	private final static String TAG = SettingActivity.class.getSimpleName();

	private Switch notifySwitch = null;

	/** WIFI通知开关 */
	private boolean wifiNotiEnabled = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);

		// 初始化Switch控件
		initSwitch(this);
		// 初始化监听事件
		initListeners(this);
		// This value is read after initSwitch has attached the listener. If the stored value
		// differs from the switch's current state, setChecked fires onCheckedChanged, which writes
		// the same value back and refreshes the push state.
		wifiNotiEnabled = PreferenceUtil.getBooleanValue(this,
				"WIFINOTI_STRING");
		notifySwitch.setChecked(wifiNotiEnabled);
	}

	/**
	 * 初始化Switch控件
	 */
	private void initSwitch(SettingActivity self) {
		// 初始化顶部导航栏
		initTopBar();
		backButton.setText(self.getString(R.string.set));
		// The secondary top-bar button is hidden. Its click is still routed to onClick, where it
		// falls to the default case.
		secondaryButton.setVisibility(View.GONE);

		// WIFI通知开关
		notifySwitch = (Switch) findViewById(R.id.switch1);
		notifySwitch
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton arg0,
							boolean isChecked) {
						// isChecked = true打开; regardless is open or close,
						// refresh it
						PreferenceUtil.putBooleanValue(SettingActivity.this,
								"WIFINOTI_STRING", isChecked);
						// Push state is refreshed on every toggle, whether on or off, right after
						// the new value is saved.
						AppLifecycleUtils.refreshPushState(SettingActivity.this);
					}
				});
	}

	/**
	 * 初始化监听事件
	 */
	private void initListeners(SettingActivity settingActivity) {
		backButton.setOnClickListener(this);
		secondaryButton.setOnClickListener(this);
		// 帮助和反馈
		findViewById(R.id.tx_help_feedback).setOnClickListener(this);
		// 关于我们
		findViewById(R.id.tx_about_us).setOnClickListener(this);
		// 版本更新
		findViewById(R.id.tx_upversion).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	// ===========================================================
	// Methods/Interfaces
	// ===========================================================

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.top_back:
			finish();
			break;
		// 版本更新
		case R.id.tx_upversion:
			// If the app is up to date, a toast says so. If an update is available, the download
			// page opens through ACTION_VIEW.
			Utils.runVersionCheck(new CheckVersionTask() {
				@Override
				public void onUpToDate() {
					ToastUtil.show(SettingActivity.this.getApplicationContext(),"已经是最新版本了");
				}

				@Override
				public void onUpdateAvailable() {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://fir.im/your-app-id"));
					startActivity(intent);
				}
			});
			break;
		/*** 友盟的意见和反馈界面*/
		case R.id.tx_help_feedback:
			// This activity is started from the application context rather than from this
			// activity.
			startActivity(new Intent(RTApplication.getAppContext(),UmengFeedbackActivity.class));
			break;
		// 关于我们
		case R.id.tx_about_us:
			openActivity(AboutUsActivity.class);
			break;
		default:
			break;
		}

	}

}
