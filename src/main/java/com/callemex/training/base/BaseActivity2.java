/*
 * Shared base for portrait, title-less FragmentActivity screens: it turns on a translucent status
 * bar on API 19 and above, registers each instance with XAtyTask and with a broadcast receiver
 * that recolors the top bar, and removes both in onDestroy. Subclasses call initTopBar after
 * setting their layout so the bar views and the status-bar spacer can be found. Paging state
 * (offset and pageSize) is moved through updatePaging. showProgress and hideProgress share one
 * lazily built progress dialog. The remaining methods build intents for video, lecture and
 * shopping screens and fade the window's alpha.
 */
package com.callemex.training.base;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.FloatEvaluator;
import com.nineoldandroids.animation.ValueAnimator;
import com.bokecc.sdk.mobile.demo.play.MediaPlayActivity2;
import com.callemex.training.R;
import com.callemex.training.app.RTApplication;
import com.callemex.training.bm_ui.bmbase.XAtyTask;
import com.callemex.training.bm_ui.util.StringUtils;
import com.callemex.training.bm_ui.util.ToastUtil;
import com.callemex.training.util.NetworkUtil;
import com.callemex.training.device.ImagePicker;
import com.callemex.training.entity.LectureDetailEntity;
import com.callemex.training.ui.activity.ShoppingContentActivity;
import com.callemex.training.ui.activity.ShoppingLinkedActivity;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity2 extends FragmentActivity {
    static private final String tag = BaseActivity2.class.getSimpleName();

    /**
     * Created on the first showProgress call and reused by every later call; null until then.
     */
    public ProgressDialog progressDialog = null;
    
    protected int offset = 0;
    /**
     * Holds the inclusive end index of the current page rather than a row count, so the first page
     * covers rows 0 to 19, which is twenty rows.
     */
    protected int pageSize = 19;
    /**
     * Built once, when the field initializer runs, from offset 0 and pageSize 19, giving
     * "?&from=0&to=19"; later paging calls do not change this string.
     */
    protected String queryParams = "?&from=" + offset + "&to=" + pageSize;
    protected String searchKeyword = "";
    
    public TextView backButton = null;
    public ImageView secondaryButton = null;
    public TextView titleView = null;

    private android.widget.RelativeLayout statusBarView;

    private RelativeLayout topBarContainer = null;

    /**
     * Set to this in onCreate; the dialogs, intents and analytics calls that use it as a Context
     * need onCreate to have run first.
     */
    private BaseActivity2 activity = null;
    /**
     * True only when onCreate added the translucent-status flag; adjustStatusBar reads it to
     * decide whether to size the spacer view.
     */
    boolean translucentStatusBar = false;

    /**
     * Registered in onCreate and unregistered in onDestroy, so it only reacts while this activity
     * exists.
     */
    private BroadcastReceiver colorReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The top-bar action recolors only while logged out (see updateTopBarColor) and then
            // runs the onColorChanged hook; the logout action sets the color without checking
            // login state.
            if (intent.getAction().equals("com.callemex.training.action.change.topbar.color")) {
                updateTopBarColor();
                onColorChanged();
            } else if (intent.getAction().equals("logout_color_change")) {
                if (topBarContainer != null) {
                    topBarContainer.setBackgroundColor(Color.parseColor("#EF5B4F"));
                }
            }
        }
    };

    /**
     * Empty hook for subclasses, called after a top-bar color broadcast has been applied.
     */
    public void onColorChanged() {
    }

    public void resetPaging() {
    	offset = 0;
    	pageSize = 19;
    }
    
    /**
     * Moves to the next window of twenty rows: from offset 0 and pageSize 19, one call gives
     * offset 20 and pageSize 39, and a second gives 40 and 59.
     */
    public void nextPage() {
    	offset = pageSize + 1;
    	pageSize += 20;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before any content view is set, so it comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // FLAG_TRANSLUCENT_STATUS exists from API 19; it lets content draw under the status bar,
        // and adjustStatusBar then adds space for it.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            translucentStatusBar = true;
        }
        // 设置屏幕方向
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        // Tracked by XAtyTask until onDestroy calls killAty.
        XAtyTask.getInstance().addAty(this);
        activity = BaseActivity2.this;

        // The same receiver object listens for both actions; onReceive tells them apart by the
        // intent's action.
        IntentFilter filter = new IntentFilter("com.callemex.training.action.change.topbar.color");
        registerReceiver(colorReceiver, filter);

        IntentFilter filterX = new IntentFilter("logout_color_change");
        registerReceiver(colorReceiver, filterX);
    }

    /**
     * Must run after the subclass sets its content view, since it looks up the top-bar views by
     * id; until then the fields stay null and updateTopBarColor does nothing.
     */
    public void initTopBar() {
        topBarContainer = (RelativeLayout) findViewById(R.id.re_tp_bar_container);
        backButton = (TextView) findViewById(R.id.top_back);
        secondaryButton = (ImageView) findViewById(R.id.top_sec_btn);
        titleView = (TextView) findViewById(R.id.top_title);

        adjustStatusBar();
    }

    /**
     * Sets the given bar's height to the status-bar height; the bar's parent must be a
     * LinearLayout for these layout params to fit.
     */
    public void setStatusBarPadding(RelativeLayout reTopBar) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getStatusBarHeight());
        reTopBar.setLayoutParams(layoutParams);
    }

    /**
     * Acts only when the translucent flag was set; a layout without the rl_startbar view is left
     * unchanged.
     */
    public void adjustStatusBar() {
        if (translucentStatusBar) {
            statusBarView = (RelativeLayout) findViewById(R.id.rl_startbar);
            if (statusBarView != null) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getStatusBarHeight());
                statusBarView.setLayoutParams(params);
            }
        }
    }

    /**
     * Reads the framework's status_bar_height dimension by name and returns 0 when that resource
     * is not found.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Applies the fixed color only while no user is logged in; a logged-in user's bar color is not
     * changed here.
     */
    public void updateTopBarColor() {
        if (topBarContainer != null && !RTApplication.getInstance().isLoggedIn()) {
            topBarContainer.setBackgroundColor(Color.parseColor("#EF5B4F"));
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Rechecks the connection each time the activity comes back from being stopped.
        if (!NetworkUtil.isNetworkConnected(activity)) {
            showNetworkErrorDialog();
        }
    }

    /**
     * Repeated calls neither build a second dialog nor re-show one that is already visible.
     */
    public void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(BaseActivity2.this);
            progressDialog.setMessage("加载中...");
            progressDialog.setCancelable(true);
        }
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * The dialog cannot be dismissed by back or by an outside touch, so the user has to choose
     * either the cancel button, which finishes this activity, or the settings button, which opens
     * the network settings.
     */
    public void showNetworkErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("请检查网络是否连接");
        builder.setTitle("网络错误");
        builder.setPositiveButton("取消", new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }

        }).setNegativeButton("设置", new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 设置网络
                ImagePicker.openNetworkSettings(activity);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The analytics session calls are paired: onResume here and onPause below.
        MobclickAgent.onResume(activity);
        updateTopBarColor();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(activity);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void openActivity(Class cls) {
        Intent i = new Intent(activity, cls);
        startActivity(i);
    }
    
    /**
     * true restarts at offset 0 and false advances one page; see nextPage for the numbers.
     */
    public void updatePaging(boolean refresh) {
		if(refresh)
			resetPaging();
		else
			nextPage();
    }
    
	public View createEmptyView() {
		LayoutInflater inflater = LayoutInflater.from(activity);
		// Inflated without a parent, so the layout root's own layout_ attributes are dropped and
		// the caller must attach the view.
		return inflater.inflate(R.layout.include_empty_content, null);
	}
	
	public View createEmptyViewWithText(String text) {
		LayoutInflater inflater = LayoutInflater.from(activity);
		// The layout's root view must be a TextView, or the cast below throws ClassCastException.
		View v = inflater.inflate(R.layout.include_empty_content, null);
		((TextView)v).setText(text);
		return v;
	}

	/**
	 * lec must be non-null, because its lecture id is read; the other arguments go straight into
	 * the intent extras.
	 */
	public void playVideo(String viedoId, String userId, String apiKey,
			int playTime, String title, final LectureDetailEntity lec) {
		Intent i = new Intent(BaseActivity2.this, MediaPlayActivity2.class);
		i.putExtra("videoId", viedoId);
		i.putExtra("userId", userId);
		i.putExtra("apiKey", apiKey);
		i.putExtra("title", title);
		i.putExtra("playTime", playTime);
		i.putExtra("lectureId", lec.getLectureId());
		startActivity(i);
	}

	/**
	 * Same as playVideo, plus the whereFrom and distribution_id extras.
	 */
	public void playVideoWithSource(String viedoId, String userId,
									String apiKey, int playTime, int whereFrom, String distributionId, String title, final LectureDetailEntity lec ) {

		Intent i = new Intent(BaseActivity2.this, MediaPlayActivity2.class);
		i.putExtra("videoId", viedoId);
		i.putExtra("userId", userId);
		i.putExtra("apiKey", apiKey);
		i.putExtra("playTime", playTime);
		i.putExtra("whereFrom", whereFrom);
		i.putExtra("title", title);
		i.putExtra("distribution_id", distributionId);
		i.putExtra("lectureId", lec.getLectureId());
		startActivity(i);
	}
	
	public void openLectureDetail(String lectureId) {
		Intent i = new Intent(activity, com.callemex.training.ui.activity.LectureDetailActivity.class);
		i.putExtra("lectureId", lectureId);
		startActivity(i);
	}

	/**
	 * An empty goodId shows a toast and starts nothing; otherwise all four values are passed as
	 * extras.
	 */
	public void openShoppingContent(String contentTitle, String title,
			String shopId, String goodId) {
		Intent i = new Intent(getApplicationContext(), ShoppingContentActivity.class);
		if(StringUtils.isEmpty(goodId)){
			ToastUtil.show(getApplicationContext(), "没有此商品ID,请联系管理员");
		}else{
			i.putExtra("shopId", shopId);
			i.putExtra("contentTitle", contentTitle);
			i.putExtra("goodId", goodId);
			i.putExtra("title", title);
			startActivity(i);
		}
		
	}
	public void openShoppingLinked(String title, String shopId) {
		Intent i = new Intent(BaseActivity2.this, ShoppingLinkedActivity.class);
		// Unlike openShoppingContent, this checks shopId; an empty id only shows a toast.
		if(StringUtils.isEmpty(shopId)){
			ToastUtil.show(BaseActivity2.this, 	"没有此商品ID,请联系管理员");
		}else{
			i.putExtra("title", title);
			i.putExtra("shopId", shopId);
			startActivity(i);
		}
	}
	public void openLectureDetailWithPic(String lectureId,String picUrl) {
		Intent i = new Intent(activity, com.callemex.training.ui.activity.LectureDetailActivity.class);
		i.putExtra("lectureId", lectureId);
		i.putExtra("listPicUrl", picUrl);
		// Unlike openLectureDetailWithPlayTime, this variant sets coursetype, here to 302, while
		// openLectureDetailForCert sends 301.
		i.putExtra("coursetype", 302);
		startActivity(i);
	}

	public void openLectureDetailWithPlayTime(String lectureId,String picUrl,int playTime) {
		Intent i = new Intent(activity, com.callemex.training.ui.activity.LectureDetailActivity.class);
		i.putExtra("lectureId", lectureId);
		i.putExtra("listPicUrl", picUrl);
		i.putExtra("playTime", playTime);
		startActivity(i);
	}
	public void openLectureDetailForCert(String lectureId,String picUrl,boolean isPositionCert) {
		Intent i = new Intent(activity, com.callemex.training.ui.activity.LectureDetailActivity.class);
		i.putExtra("lectureId", lectureId);
		i.putExtra("listPicUrl", picUrl);
		i.putExtra("isPositionCert", isPositionCert);
		i.putExtra("coursetype", 301);
		startActivity(i);
	}

    /**
     * Dismisses a progress dialog that is still showing before the window goes away, then removes
     * this activity from XAtyTask and unregisters the receiver added in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        hideProgress();
        XAtyTask.getInstance().killAty(this);
        unregisterReceiver(colorReceiver);
    }

    /**
     * Animates the window's alpha from startA to endA over 300 ms with linear timing.
     */
    public void fadeWindow(final float startA, final float endA) {
        final WindowManager.LayoutParams params = getWindow().getAttributes();

        final FloatEvaluator floatEvaluator = new FloatEvaluator();
        getWindow().setAttributes(params);
        // Runs an int animation from 0 to 100 and turns each step into a fraction: at step 40 the
        // fraction is 0.4, so startA 1 and endA 0.5 give alpha 1 + 0.4 × (0.5 − 1) = 0.8.
        ValueAnimator animator = ValueAnimator.ofInt(0, 100);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animationValue = (Integer) animation.getAnimatedValue() / 100f;
                params.alpha = floatEvaluator.evaluate(animationValue, startA, endA);
                // Each update writes the params back to the window; changing the alpha field alone
                // is not applied.
                getWindow().setAttributes(params);
            }
        });
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(300);
        animator.setTarget(getWindow());
        animator.start();
    }
}
