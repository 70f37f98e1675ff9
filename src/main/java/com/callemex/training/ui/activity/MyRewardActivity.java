/*
 * Shows the rewards screen with two tabs, new rewards and ranking, each putting its fragment into
 * the content container. onCreate finds the views, then sets the listeners, then shows the
 * new-reward fragment. This order matters because initListeners uses the views found in initViews,
 * and switchFragment needs the fragment manager and the fragments created before it. Every click
 * goes through one onClick, which switches the tab markers, the withdraw button and the kiting
 * label. A second tap on ranking opens a popup whose two entries set isCurrentCourseOnly and
 * recolor themselves through updateTabColor.
 */
package com.callemex.training.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callemex.training.R;
import com.callemex.training.base.BaseActivity2;
import com.callemex.training.bm_ui.util.ToastUtil;
import com.callemex.training.ui.fragment.NewRewardFragment;
import com.callemex.training.ui.fragment.RankingFragment;
import com.callemex.training.util.NetworkUtil.DensityUtil;

/**
 * 我的奖励页面
 * 业务说明：
 * 1、点击新增奖励后，显示顶部的“提现”和“风筝标签”
 * 2、再次点击“排行”，显示“排行榜设置”弹出菜单
 */
public class MyRewardActivity extends BaseActivity2 implements OnClickListener {

	/**
	 * The rl views are the tab targets. The v views are the markers whose visibility shows the
	 * active tab, and onClick also reads vRanking to tell whether the ranking tab is active.
	 */
	private View rlNewReward, vNewReward, rlRanking, vRanking;
	private Button btnWithdraw;
	private RelativeLayout rlKiting; // 风筝标签
	private PopupWindow popupWindow; // 弹出的窗口
	private ImageView ivRanking; // 排序方式切换
	/**
	 * Assigned only when the popup is built, and updateTabColor reads them, so it can run only
	 * after showRankingPopup.
	 */
	private TextView tvRankingMyCurrent, tvRankingMyAll;// 显示我的课程和所有课程
	private FragmentManager fragmentManager; // 管理Fragment切换的
	/**
	 * Both fragments are created once in initViews and then reused, so each tab switch puts the
	 * same instance back into the container.
	 */
	private NewRewardFragment newRewardFragment; // 新增奖励的Fragment
	private RankingFragment rankingFragment; // 排行的Fragment
	
	/** 点击排行的时候，判断是不是第一次点击，再点才显示弹出窗口 */
	private boolean isRankingShown = false;
	/** 排列方式 */
	private boolean isListOrder = true;
	/** 只查询我的课程 */
	private boolean isCurrentCourseOnly = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_reward);
		adjustStatusBar();
		
		// Must be set before switchFragment runs at the end of onCreate.
		fragmentManager = getSupportFragmentManager();
		
		initViews();
		initListeners();
		switchFragment(newRewardFragment);
	}

	private void initListeners() {
		rlNewReward.setOnClickListener(this);
		rlRanking.setOnClickListener(this);
		ivRanking.setOnClickListener(this);
		btnWithdraw.setOnClickListener(this);
		// backButton is assigned in initViews, so this must run after it.
		backButton.setOnClickListener(this);
		rlKiting.setOnClickListener(this);
	}

	private void initViews() {
		backButton = (TextView) findViewById(R.id.top_back);
		rlNewReward = findViewById(R.id.rl_new_reward);
		vNewReward = findViewById(R.id.v_new_reward);
		rlRanking = findViewById(R.id.rl_rannking);
		ivRanking = (ImageView) findViewById(R.id.iv_ranking);
		vRanking = findViewById(R.id.v_rannking);
		btnWithdraw = (Button) findViewById(R.id.btn_withdraw);
		rlKiting = (RelativeLayout) findViewById(R.id.rl_kiting);
		
		// The starting state is the same as the rl_new_reward branch of onClick, so the screen
		// opens on the new-reward tab.
		vNewReward.setVisibility(View.VISIBLE);
		vRanking.setVisibility(View.INVISIBLE);
		btnWithdraw.setVisibility(View.VISIBLE);
		rlKiting.setVisibility(View.VISIBLE);
		
		newRewardFragment = new NewRewardFragment();
		rankingFragment = new RankingFragment();
	}

	/**
	 * 切换fragment
	 */
	public void switchFragment(Fragment fragment) {
		// replace removes whatever fragment is in fl_content. Fade-in animates the incoming
		// fragment and reward_out the outgoing one, and commit only schedules the change.
		fragmentManager.beginTransaction()
		.setCustomAnimations(android.R.anim.fade_in, R.anim.reward_out)
		.replace(R.id.fl_content, fragment).commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back: // 关闭
			finish();
			break;
		case R.id.rl_kiting: // 风筝标签
			Intent intent = new Intent(this, MyKitingActivity.class);
			startActivity(intent);
			break;
			
		case R.id.rl_new_reward: // 新增奖励
			vNewReward.setVisibility(View.VISIBLE);
			vRanking.setVisibility(View.INVISIBLE);
			btnWithdraw.setVisibility(View.VISIBLE);
			rlKiting.setVisibility(View.VISIBLE);
			// With the flag false, the next tap on ranking switches the fragment instead of
			// opening the popup.
			isRankingShown = false; // 下一次点击排行时重新切换到排行页面
			switchFragment(newRewardFragment);
			break;
			
		case R.id.rl_rannking: // 排行榜
			vNewReward.setVisibility(View.INVISIBLE);
			vRanking.setVisibility(View.VISIBLE);
			btnWithdraw.setVisibility(View.GONE);
			rlKiting.setVisibility(View.GONE);
			
			// Example: a tap on ranking from the new-reward tab finds false, switches the fragment
			// and sets true. A second tap opens the popup. A tap on new reward sets it back to
			// false.
			if (isRankingShown) {
				showRankingPopup();
			} else {
				switchFragment(rankingFragment);
				isRankingShown = true;
			}
			
			break;
			
		case R.id.iv_ranking: // 排序  a,b切换
			// vRanking is visible only on the ranking tab, so the icon does nothing on the
			// new-reward tab.
			if(vRanking.getVisibility() == View.VISIBLE){// 如果当前在排行页面，才可点击
				// Both branches flip the flag. Going from true to false shows image a, and going
				// from false to true shows image b.
				if(isListOrder){
					isListOrder = !isListOrder;
					ivRanking.setImageResource(R.drawable.image_paihang_a);
				} else {
					isListOrder = !isListOrder;
					ivRanking.setImageResource(R.drawable.image_paihang_b);
				}
				ToastUtil.show(getApplicationContext(), "相反顺序排列了课程");
			}
			
			break;
		// These ids belong to the popup's views, whose listener showRankingPopup sets, so
		// popupWindow is the window that is showing.
		case R.id.tv_ranking_mycurrent: // 只显示我的课堂
			ToastUtil.show(getApplicationContext(), "显示我的课堂");
			isCurrentCourseOnly = true;
			updateTabColor();
			
			popupWindow.dismiss();
			break;

		case R.id.tv_ranking_myall: // 显示所有课堂
			ToastUtil.show(getApplicationContext(), "显示全部课堂");
			isCurrentCourseOnly = false;
			updateTabColor();
			
			popupWindow.dismiss();
			break;
		default:
			break;
		}

	}

	/**
	 * 显示排行的popupWindow
	 */
	private void showRankingPopup() {
		// The content is inflated anew on each call, and the new PopupWindow replaces the field.
		View contentView = View.inflate(getApplicationContext(), R.layout.popup_ranking_manager, null);
		
		// 第一个参数是内容视图
	    // 最后两个参数分别是窗口的宽和高  
	    // 它们既可以填写绝对值(像素)，也可以使用WrapContent和FillParent
		popupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		tvRankingMyCurrent = (TextView) contentView.findViewById(R.id.tv_ranking_mycurrent);
		tvRankingMyAll = (TextView) contentView.findViewById(R.id.tv_ranking_myall);
		updateTabColor();

		tvRankingMyCurrent.setOnClickListener(this);
		tvRankingMyAll.setOnClickListener(this);

		// 点击外部可关闭
		popupWindow.setOutsideTouchable(true);

		// 透明背景
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		// Focusable, together with the background drawable set above, lets a touch outside or the
		// back key close the window.
		popupWindow.setFocusable(true);

		popupWindow.setAnimationStyle(R.style.PopAnimationRanking);
		// Offsets are given in dp and turned into pixels for the screen density: 40 dp to the
		// right and 13 dp up from the anchor's lower left corner.
		popupWindow.showAsDropDown(rlRanking, DensityUtil.dipToPx(this, 40.0F), -DensityUtil.dipToPx(this, 13.0F));
		
	}

	/** 更新弹出菜单选中的颜色 */
	private void updateTabColor() {
		// The selected entry gets the first color and the other entry the second, so only one
		// entry is marked at a time.
		if (isCurrentCourseOnly) {
			tvRankingMyCurrent.setTextColor(Color.parseColor("#EF5B4F"));
			tvRankingMyAll.setTextColor(Color.parseColor("#7E7E7E"));
		} else {
			tvRankingMyAll.setTextColor(Color.parseColor("#EF5B4F"));
			tvRankingMyCurrent.setTextColor(Color.parseColor("#7E7E7E"));
		}
	}
	
}
