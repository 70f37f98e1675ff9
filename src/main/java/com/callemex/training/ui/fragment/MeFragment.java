/*
 * Drives the personal-centre screen. onCreateView inflates the layout, looks up its views and
 * registers a receiver for the "logout_color_change" broadcast, which onDestroyView unregisters.
 * Each onResume re-reads the current user from RTApplication through refreshUserInfo. That call
 * sets the name and duty and shows or hides the logout row, and applyUserType shows or hides the
 * lecturer and sell sections by user type. onClick opens the matching activity, or sends a
 * logged-out user to LoginActivity or a toast. logout clears the session, preferences, push alias
 * and notifications, then sends "logout_color_change", which this fragment's own receiver also
 * hears.
 */
package com.callemex.training.ui.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.callemex.training.R;
import com.callemex.training.app.RTApplication;
import com.callemex.training.base.VTBaseFragment;
import com.callemex.training.entity.SecUserEntity;
import com.callemex.training.ui.activity.LoginActivity;
import com.callemex.training.ui.activity.MainActivity;
import com.callemex.training.ui.activity.MeSignInActivity;
import com.callemex.training.ui.activity.MessageListActivity;
import com.callemex.training.ui.activity.MyCollectionActivity;
import com.callemex.training.ui.activity.MyCommentListActivity;
import com.callemex.training.ui.activity.MyCoursesActivity;
import com.callemex.training.ui.activity.MyLectureCertActivity;
import com.callemex.training.ui.activity.MyLectureTestActivity;
import com.callemex.training.ui.activity.MyOrderActivity;
import com.callemex.training.ui.activity.MyRewardActivity;
import com.callemex.training.ui.activity.SellActivity;
import com.callemex.training.ui.activity.SettingActivity;
import com.callemex.training.ui.activity.UserInfoActivity;
import com.callemex.training.ui.activity.WannaBuyProductListActivity;
import com.callemex.training.util.AppLifecycleUtils;
import com.callemex.training.util.PreferenceUtil;

/**
 * 我的fragment
 */
@SuppressLint("ValidFragment")
public class MeFragment extends VTBaseFragment implements View.OnClickListener {

	private static final String TAG = MeFragment.class.getSimpleName();

	/**
	 * Shown only for user type 2; hidden for types 0 and 1 and when nobody is logged in.
	 */
	private LinearLayout lecturerInfoLayout;
	private RelativeLayout signInLayout;// 签到Layout
	private RelativeLayout myCoursesLayout;// 我学的课
	private LinearLayout lecturerIconLayout;
	private RelativeLayout indentLayout;// 我的叫卖
	/**
	 * Shown for user types 1 and 2, hidden for type 0; the logged-out branch of refreshUserInfo
	 * leaves it as it was.
	 */
	private LinearLayout indentListLayout;
	/**
	 * Shown for user types 0 and 1 and hidden for type 2; nothing in the logged-out path changes
	 * it.
	 */
	private LinearLayout offJsLayout;
	private RelativeLayout rewardLayout;// 我的赏金
	private TextView currentViewsText;// 当前浏览量
	private TextView currentRankingText;// 当前排名
	private LinearLayout spareLinearLayout = null;
	private RelativeLayout spareRelativeLayout = null;
	private RelativeLayout spareRelativeLayout2 = null;
	private RelativeLayout spareRelativeLayout3 = null;
	private RelativeLayout spareRelativeLayout4 = null;
	private RelativeLayout spareRelativeLayout5 = null;
	private RelativeLayout spareRelativeLayout6 = null;
	/**
	 * Assigned in setListeners rather than initViews, so refreshUserInfo must not run before
	 * setListeners has.
	 */
	private RelativeLayout logoutLayout = null;
	private TextView nameText = null;
	private TextView levelText = null;
	/**
	 * Snapshot of the application's current user, taken again on every refreshUserInfo call.
	 */
	private SecUserEntity user = null;
	private ImageView headImage = null;

	/**
	 * Restores the top bar colour when a logout broadcast arrives, including the one logout sends
	 * itself; the null check covers a broadcast that arrives while topBarLayout is unassigned.
	 */
	BroadcastReceiver logoutReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("logout_color_change")) {
				System.out.println("mytest me========================================================");
				if (topBarLayout != null) {
					resetTopBarColor();
				}
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_me, null);
		// Order matters: setListeners attaches click handlers to signInLayout, rewardLayout,
		// myCoursesLayout and indentLayout, which initViews assigns, so swapping these calls would
		// throw a NullPointerException.
		initViews(rootView);
		setListeners(rootView);
		return rootView;
	}

	private void initViews(View rootView) {

		// Registers once per created view; the matching unregister in onDestroyView keeps
		// registrations from piling up when the view is rebuilt.
		IntentFilter filter = new IntentFilter();
		filter.addAction("logout_color_change");
		getActivity().registerReceiver(logoutReceiver, filter);

		nameText = (TextView) rootView.findViewById(R.id.tx_name);
		levelText = (TextView) rootView.findViewById(R.id.tx_level);
		headImage = (ImageView) rootView.findViewById(R.id.img_head);
		signInLayout = (RelativeLayout) rootView.findViewById(R.id.re_me_signin);
		topBarLayout = (RelativeLayout) rootView.findViewById(R.id.topbar);
		indentListLayout = (LinearLayout) rootView.findViewById(R.id.ll_indent);
		lecturerInfoLayout = (LinearLayout) rootView.findViewById(R.id.ll_lecturerinfo);
		lecturerIconLayout = (LinearLayout) rootView.findViewById(R.id.ll_lecturer_icon);
		myCoursesLayout = (RelativeLayout) rootView.findViewById(R.id.rl_mycourses);
		rewardLayout = (RelativeLayout) rootView.findViewById(R.id.rl_reward);
		currentViewsText = (TextView) rootView.findViewById(R.id.tv_current_views);
		currentRankingText = (TextView) rootView.findViewById(R.id.tv_current_ranking);
		indentLayout = (RelativeLayout) rootView.findViewById(R.id.rl_indent);
		offJsLayout = (LinearLayout) rootView.findViewById(R.id.ll_offJS);

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with the registration in initViews, which runs from every onCreateView, so each
		// view lifetime registers and unregisters exactly once.
		getActivity().unregisterReceiver(logoutReceiver);
	}

	private void setListeners(View convertView) {
		convertView.findViewById(R.id.liner_my_account).setOnClickListener(this);// 我的账号
		convertView.findViewById(R.id.re_wanna_buy).setOnClickListener(this); // 我买的
		convertView.findViewById(R.id.re_collect).setOnClickListener(this); // 我的收藏
		convertView.findViewById(R.id.re_my_order).setOnClickListener(this); // 我的订单
		convertView.findViewById(R.id.re_my_evaluating).setOnClickListener(this);// 我的授课测试
		convertView.findViewById(R.id.re_certificate).setOnClickListener(this);// 授课证书
		convertView.findViewById(R.id.re_comment).setOnClickListener(this);// 我的评论
		convertView.findViewById(R.id.re_message).setOnClickListener(this);// 消息管理
		convertView.findViewById(R.id.re_logout).setOnClickListener(this);// 注销
		convertView.findViewById(R.id.re_userimg_container).setOnClickListener(this);// 用户头像
		convertView.findViewById(R.id.img_setting).setOnClickListener(this);// 设置
		signInLayout.setOnClickListener(this);// 签到
		// logoutLayout is looked up here, so refreshUserInfo, which sets its visibility, depends
		// on this method having run.
		logoutLayout = (RelativeLayout) convertView.findViewById(R.id.re_logout);
		rewardLayout.setOnClickListener(this);// 我的赏金
		myCoursesLayout.setOnClickListener(this);// 我的课程
		indentLayout.setOnClickListener(this);// 我的叫卖
	}

	/** 刷新用户信息与顶部栏状态 */
	@Override
	public void onResume() {
		// The user info is refreshed first, so the top bar check below sees the same login state
		// that the screen now shows.
		super.onResume();
		refreshUserInfo();
		// The top bar colour is reset when nobody is logged in or when the logged-in user has an
		// empty enterprise id; a user with an enterprise id keeps the current colour. The second
		// test runs only when logged in, so getCurrentUser is expected to be non-null there.
		if (!RTApplication.getInstance().isLoggedIn()) {
			resetTopBarColor();
		} else if (TextUtils.isEmpty(RTApplication.getInstance().getCurrentUser().getEnterpriseId())) {
			resetTopBarColor();
		}

		// The static flag is cleared before logout runs, so one request produces one logout and
		// later resumes do not repeat it.
		if (RTApplication.logoutFromUserCentre) {
			RTApplication.logoutFromUserCentre = false;
			logout();
		}
	}

	/**
	 * 个人中心各点击事件
	 */
	@Override
	public void onClick(View v) {
		// Settings, wanna-buy and messages open without a login check. When logged out, the
		// account and avatar, collection, order, lecture test, certificate, comment and logout
		// entries open LoginActivity. The reward, courses, sell and sign-in entries only show a
		// toast.
		switch (v.getId()) {
		case R.id.img_setting:
			openActivity(SettingActivity.class);
			break;
		// The avatar container and the account row share one branch and reach the same screen.
		case R.id.re_userimg_container:
		case R.id.liner_my_account:
			if (RTApplication.getInstance().isLoggedIn()) {
				openActivity(UserInfoActivity.class);
			} else {
				openActivity(LoginActivity.class);
			}
			break;
		case R.id.re_wanna_buy:// 线上线下
			openActivity(WannaBuyProductListActivity.class);
			break;
		case R.id.re_collect:// 我的收藏
			if (RTApplication.getInstance().isLoggedIn()) {
				openActivity(MyCollectionActivity.class);
			} else {
				openActivity(LoginActivity.class);
			}
			break;
		case R.id.re_my_order:// 我的订单
			if (RTApplication.getInstance().isLoggedIn()) {
				openActivity(MyOrderActivity.class);
			} else {
				openActivity(LoginActivity.class);
			}
			break;
		case R.id.re_my_evaluating:// 授课测试
			if (RTApplication.getInstance().isLoggedIn()) {
				openActivity(MyLectureTestActivity.class);
			} else {
				openActivity(LoginActivity.class);
			}
			break;
		case R.id.re_certificate:// 授课证书
			if (RTApplication.getInstance().isLoggedIn()) {
				openActivity(MyLectureCertActivity.class);
			} else {
				openActivity(LoginActivity.class);
			}
			break;
		case R.id.re_message:// 消息管理
			openActivity(MessageListActivity.class);
			break;
		case R.id.re_comment:// 我的评论
			if (RTApplication.getInstance().isLoggedIn()) {
				openActivity(MyCommentListActivity.class);
			} else {
				openActivity(LoginActivity.class);
			}
			break;
		case R.id.re_logout:// 注销
			// refreshUserInfo hides this row when logged out, but the branch still routes to login
			// if it is tapped in that state.
			if (!RTApplication.getInstance().isLoggedIn()) {
				openActivity(LoginActivity.class);
			} else {
				showLogoutDialog();
			}
			break;
		case R.id.rl_reward:// 我的赏金
			if (RTApplication.getInstance().isLoggedIn()) {
				openActivity(MyRewardActivity.class);
			} else {
				Toast.makeText(getContext(), "", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.rl_mycourses:// 我学的
			if (RTApplication.getInstance().isLoggedIn()) {
				openActivity(MyCoursesActivity.class);
			} else {
				Toast.makeText(getContext(), "", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.rl_indent:// 我的叫卖
			if (RTApplication.getInstance().isLoggedIn()) {
				openActivity(SellActivity.class);
			} else {
				Toast.makeText(getContext(), "", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.re_me_signin:// 签到
			if (RTApplication.getInstance().isLoggedIn()) {
				openActivity(MeSignInActivity.class);
			} else {
				Toast.makeText(getContext(), "", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 退出登录
	 */
	private void showLogoutDialog() {
		final NiftyDialogBuilder dialog = NiftyDialogBuilder.getInstance(getActivity());
		Effectstype effectstype = Effectstype.Fall;
		// Neither the back key nor a touch outside closes the dialog, so the user must choose one
		// of its two buttons.
		dialog.setCancelable(false);
		dialog.withMessageColor("").withMessage("").withButton1Text("").withIcon(getResources().getDrawable(R.drawable.logo_sec)).isCancelableOnTouchOutside(false).withDuration(700).withEffect(effectstype).withTitle("").withButton2Text("").setButton1Click(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Button 1 confirms: logout runs before the dialog is dismissed. Button 2 only
				// dismisses it.
				logout();
				dialog.dismiss();
			}
		}).setButton2Click(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		}).show();

	}

	/**
	 * 退出登录后所执行的方法
	 */
	public void logout() {
		// The cast and the chained field access fail when the host is not MainActivity or its
		// recommend fragment has no layout yet. The exception is only printed, and the rest of
		// logout still runs: the session is cleared, the UI is refreshed to the logged-out state,
		// the avatar and push data are reset and the cached user is set to null.
		try {
			// 隐藏tab推课
			((MainActivity) getActivity()).recommendFragment.enterpriseClassLayout.setVisibility(View.GONE);
		} catch (Exception e) {
			// A failure here only prints the stack trace and does not stop the logout.
			e.printStackTrace();
		}
		// 退出登录
		RTApplication.getInstance().logout();
		// 更新登录状态
		refreshUserInfo();
		// 更改头像为默认状态
		Glide.with(getContext()).load(R.drawable.me_default_headimg).into(headImage);
		// 清除缓存
		PreferenceUtil.clearUserData(getActivity());
		// setTag为空
		AppLifecycleUtils.setPushAlias(getActivity(), "");
		// 清除接收到的通知
		JPushInterface.clearAllNotifications(getActivity());
		// 更新topBar
		resetTopBarColor();
		// 清除cache
		RTApplication.getInstance().setCurrentUser(null);

		// 更改底部状态
		Intent intent_logout_color_change = new Intent("logout_color_change");
		// Every receiver registered for this action reacts, this fragment's own receiver included,
		// so the top bar reset above runs a second time.
		getActivity().sendBroadcast(intent_logout_color_change);
	}

	@Override
	public String getRequestTag() {
		// This fragment issues no network requests, so it supplies no request tag.
		return null;
	}

	/**
	 * 刷新用户信息
	 */
	public void refreshUserInfo() {
		// The user is read before the login check and dereferenced only in the logged-in branch,
		// which relies on getCurrentUser being non-null whenever isLoggedIn is true.
		user = RTApplication.getInstance().getCurrentUser();
		if (RTApplication.getInstance().isLoggedIn()) {// 判断是否已经登录
			// 解析user对象
			if (!TextUtils.isEmpty(user.getHeadImage())) {// 加载头像
				// The avatar is replaced only when a URL is present; otherwise the image already
				// in headImage stays, such as the default that logout loads.
				Glide.with(getContext()).load(user.getHeadImage()).into(headImage);
			}
			levelText.setVisibility(View.VISIBLE);
			levelText.setText(user.getDuty() == "" ? "" : user.getDuty());// 显示用户的职务
			// Falls back to the phone number when the name is empty, so a user with name "" and a
			// phone number set sees the phone number as the title.
			nameText.setText(TextUtils.isEmpty(user.getName()) ? user.getPhone() : user.getName());// 显示用户名
			logoutLayout.setVisibility(View.VISIBLE);
			// 更新显示
			applyUserType(user.getUserType());
		} else {
			// The logged-out branch hides the duty text, the logout row and both lecturer
			// sections; indentListLayout and offJsLayout keep their last visibility.
			nameText.setText(getString(R.string.login_or_regist));
			levelText.setVisibility(View.GONE);
			logoutLayout.setVisibility(View.GONE);
			lecturerInfoLayout.setVisibility(View.GONE);
			lecturerIconLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 更新显示
	 */
	private void applyUserType(int user_type) {

		// Type 0 shows only offJsLayout. Type 1 adds the indent list. Type 2 shows the lecturer
		// info, the lecturer icon and the indent list and hides offJsLayout. Any other value, such
		// as 3, changes nothing and keeps the visibility left by the previous call.
		switch (user_type) {
		case 0:// 普通用户
			lecturerInfoLayout.setVisibility(View.GONE);
			lecturerIconLayout.setVisibility(View.GONE);
			indentListLayout.setVisibility(View.GONE);
			offJsLayout.setVisibility(View.VISIBLE);
			break;
		case 1:
			indentListLayout.setVisibility(View.VISIBLE);
			lecturerInfoLayout.setVisibility(View.GONE);
			lecturerIconLayout.setVisibility(View.GONE);
			offJsLayout.setVisibility(View.VISIBLE);
			break;
		case 2:// 讲师
			lecturerInfoLayout.setVisibility(View.VISIBLE);
			lecturerIconLayout.setVisibility(View.VISIBLE);
			indentListLayout.setVisibility(View.VISIBLE);
			offJsLayout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

}
