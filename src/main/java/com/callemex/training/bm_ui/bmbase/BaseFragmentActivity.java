/*
 * Concrete base activity with the same toast, loading dialog, HTTP and image helpers as
 * BaseFragment. It also registers itself with XAtyTask in onCreate and unregisters in onDestroy. A
 * destroyed flag set in onDestroy makes late success and failure callbacks return before they
 * touch dialogs, toasts or hooks. The static parseResult turns a response body into a
 * RequestResult for this class and for BaseFragment. httpGet and httpPost check connectivity,
 * optionally show a dialog, send the request to a fixed base address plus the given path, and pass
 * each outcome to overridable hooks with the caller's actionId.
 */
package com.callemex.training.bm_ui.bmbase;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.callemex.training.R;
import com.callemex.training.bm_ui.util.LoadingDialog;
import com.callemex.training.bm_ui.model.RequestResult;
import com.callemex.training.ui.activity.LoginActivity;
import com.callemex.training.util.NetworkUtil;
import com.squareup.picasso.Picasso;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/***
 * fragmentactivity的基类（集合了本app的一些常用工具 & 协议约定）
 * 
 */
public class BaseFragmentActivity extends FragmentActivity {

	/**
	 * Created on the first call and reused after that. It is built from the application context,
	 * so it does not depend on this activity's window.
	 */
	private Toast tipsToast;
	/**
	 * The dialog from the latest showDialog; it stays in the field after being dismissed.
	 */
	protected LoadingDialog loadingDialog;
	/**
	 * Set at the start of onDestroy and never cleared; the HTTP success and failure callbacks
	 * check it.
	 */
	private boolean destroyed;
	/**
	 * One client per activity; httpGet and httpPost both set its timeout to 30000 before sending.
	 */
	public FinalHttp fh = new FinalHttp();

	/**
	 * The body parsed as RequestResult, or null when it is empty or not JSON; the EBM fragments
	 * use it too.
	 */
	public static RequestResult parseResult(String tag, String body) {
		// Only a fastjson JSONException is caught. It is logged under the caller's tag and turned
		// into null, which callers treat as "no result".
		try {
			return JSON.parseObject(body, RequestResult.class);
		} catch (JSONException e) {
			Log.e(tag, "parse error", e);
			return null;
		}
	}

	/** 当前类的名称,便于开发调试 */
	public String TAG = this.getClass().getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration happens after super.onCreate, and each instance is added once per creation.
		XAtyTask.getInstance().addAty(this);
	}

	@Override
	protected void onDestroy() {
		// The flag is set first, so a callback that arrives after this point skips its work.
		destroyed = true;
		// The dialog is closed before super.onDestroy, and the activity leaves XAtyTask only after
		// super returns.
		dismissDialog();
		super.onDestroy();
		XAtyTask.getInstance().killAty(this);
	}

	public void jumpLogin() {
		// Starts LoginActivity on top of this one without finishing the current activity.
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
	}

	/**
	 * 显示toast
	 * 
	 * @param text
	 *            显示text
	 * @param showTime
	 *            时长
	 */
	@SuppressLint("ShowToast")
	public void showToast(String text, int showTime) {
		// Reusing one Toast means a new message changes the same object instead of building
		// another.
		if (tipsToast != null) {
			// API 14以下先取消上一个toast
			if (Build.VERSION.SDK_INT < 14) {
				tipsToast.cancel();
			}
			tipsToast.setDuration(showTime);
		} else {
			// The application context lets this work without any check on the activity's state.
			tipsToast = Toast.makeText(getApplicationContext(), text, showTime);
		}
		tipsToast.show();
		tipsToast.setText(text);
	}

	public void showDialog(Context cxt, String text) {
		// Each call closes any previous loading dialog before replacing the field.
		dismissDialog();
		loadingDialog = new LoadingDialog(cxt, R.style.Dialog_image, text);
		loadingDialog.show();
	}

	/**
	 * Calling this when nothing was shown has no effect; the field is not cleared afterwards.
	 */
	public void dismissDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * http的get请求
	 * 
	 * @param url
	 *            接口地址
	 * @param mAjaxParams
	 *            请求参数
	 * @param actionId
	 *            请求标示
	 * @param isShowDialog
	 *            是否显示转圈
	 */
	public void httpGet(final String url, AjaxParams mAjaxParams,
			final int actionId, boolean isShowDialog) {
		// Logs the full address with a "?" and the params only when params are non-null.
		if (mAjaxParams != null) {
			Log.i(url + "---->AjaxParams", "https://server.example:8445/EBM/mobi/" + url + "?"
					+ mAjaxParams.getParamString());
		}
		// Offline means no dialog, no request and no hook; only a toast is shown.
		if (NetworkUtil.isNetworkConnected(this)) {
			if (isShowDialog) {
				showDialog(this, "");
			}
			// The timeout is set on the shared client on every call, so each request uses the same
			// value.
			fh.configTimeout(30000);
			// The request goes to the fixed base address followed by url.
			fh.get("https://server.example:8445/EBM/mobi/" + url, mAjaxParams,
					new AjaxCallBack<String>() {

						@Override
						public void onSuccess(String t) {
							super.onSuccess(t);
							// After onDestroy the callback returns early, so no dialog, toast or
							// subclass hook runs on a destroyed activity.
							if (destroyed) {
								return;
							}
							dismissDialog();
							System.out.println(t);
							RequestResult rbean = parseResult(TAG, t);
							// A null parse result ends the callback silently, with no success or
							// failure hook.
							if (rbean == null) {
								return;
							}
							onNetSuccess(rbean, actionId);
						}

						@Override
						public void onLoading(long count, long current) {
							super.onLoading(count, current);
							// Progress has no destroyed check, so onNetLoading can still run after
							// onDestroy.
							onNetLoading(count, current, actionId);
						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							// Failures after destruction are ignored too, so no toast is shown for
							// them.
							if (destroyed) {
								return;
							}
							dismissDialog();
							// Fixed failure message for GET; the POST version uses a different
							// text.
							showToast("\u7f51\u7edc\u9519\u8bef", Toast.LENGTH_SHORT);
							onNetFailure(t, errorNo, strMsg, actionId);
						}
					});

		} else {
			showToast("\u5f53\u524d\u7f51\u7edc\u4e0d\u901a\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc", Toast.LENGTH_SHORT);
		}
	}

	/**
	 * http的post请求
	 * 
	 * @param url
	 *            接口地址
	 * @param mAjaxParams
	 *            请求参数
	 * @param actionId
	 *            请求标示
	 * @param isShowDialog
	 *            是否显示转圈
	 */
	public void httpPost(final String url, AjaxParams mAjaxParams,
			final int actionId, boolean isShowDialog) {
		// Same flow as httpGet, but the request is sent as a POST with the same params.
		if (mAjaxParams != null) {
			Log.i(url + "---->AjaxParams", "https://server.example:8445/EBM/mobi/" + url + "?"
					+ mAjaxParams.getParamString());
		}
		if (NetworkUtil.isNetworkConnected(this)) {
			if (isShowDialog) {
				showDialog(this, "");
			}

			fh.configTimeout(30000);
			fh.post("https://server.example:8445/EBM/mobi/" + url, mAjaxParams,
					new AjaxCallBack<String>() {

						@Override
						public void onSuccess(String t) {
							super.onSuccess(t);
							// Checked before printing or parsing, so a destroyed activity does
							// neither.
							if (destroyed) {
								return;
							}
							System.out.println(t);
							dismissDialog();
							RequestResult rbean = parseResult(TAG, t);
							if (rbean == null) {
								return;
							}
							onNetSuccess(rbean, actionId);
						}

						@Override
						public void onLoading(long count, long current) {
							super.onLoading(count, current);
							onNetLoading(count, current, actionId);
						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							// After destruction, no dialog is closed and no toast or hook runs.
							if (destroyed) {
								return;
							}
							dismissDialog();
							showToast("\u7f51\u7edc\u8bbf\u95ee\u5931\u8d25", Toast.LENGTH_SHORT);
							onNetFailure(t, errorNo, strMsg, actionId);
						}
					});
		} else {
			showToast("\u5f53\u524d\u7f51\u7edc\u4e0d\u901a\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc", Toast.LENGTH_SHORT);
		}

	}

	/**
	 * 网络访问成功返回后的回调
	 * 
	 * @param object
	 *            返回的json字符串反序列化后的对象
	 * @param actionId
	 *            请求标示
	 */
	protected void onNetSuccess(RequestResult object, int actionId) {

	}

	/**
	 * 加载进度的回调
	 * 
	 * @param count
	 *            总数
	 * @param current
	 *            当前
	 * @param actionId
	 *            请求标示
	 */
	protected void onNetLoading(long count, long current, int actionId) {
		// Logs current/count; for example 100 of 400 logs "100/400".
		Log.i(TAG + "/callBackLoading", current + "/" + count);
	}

	/**
	 * 网络访问失败后的回调
	 */
	protected void onNetFailure(Throwable t, int errorNo, String strMsg,
			int actionId) {
		// Only logs the message unless a subclass overrides it.
		Log.i(TAG + "/callBackFailure", strMsg);
	}

	/**
	 * 单按钮dialog
	 * 
	 * @param msg
	 * @param btnText
	 * @param title
	 */
	protected void showOneDialog(String msg, String btnText, String title) {
		// The dialog is built on this activity and replaces the shared dialog field that both
		// dialog helpers use.
		dialog = new Dialog(this, R.style.Dialog_image);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.xdg_one_bt);
		// 获取dialog布局属性
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		TextView message = (TextView) dialog.findViewById(R.id.text_message);
		TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_title);
		Button btn = (Button) dialog.findViewById(R.id.btn_one);
		// A null or empty title hides the title view.
		if (TextUtils.isEmpty(title)) {
			tvTitle.setVisibility(View.GONE);
		} else {
			tvTitle.setText(title);
		}
		message.setText(msg);
		btn.setText(btnText);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.show();
		// 设置show弹出窗口属性
		dialog.getWindow().setAttributes(params);
		// The listener reads the dialog field when clicked, so it closes the dialog created most
		// recently.
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onDialogOne(1);
				dialog.dismiss();
			}
		});
	}

	/**
	 * Shared by showOneDialog and showTwoDialog and read by their click listeners.
	 */
	Dialog dialog;

	/**
	 * Receives 1 from the single-button dialog and 2 from the left button of the two-button
	 * dialog.
	 */
	protected void onDialogOne(int i) {
	}

	/**
	 * Called only by the right button of the two-button dialog.
	 */
	protected void onDialogTwo() {
	}

	/**
	 * rightText comes before leftText in the parameters; the left text goes on btn_one and the
	 * right text on btn_two.
	 */
	protected void showTwoDialog(String msg, String rightText, String leftText,
			String title) {
		dialog = new Dialog(this, R.style.Dialog_image);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.xdg_two_bt);
		// 获取dialog布局属性
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		TextView message = (TextView) dialog.findViewById(R.id.text_message);
		TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_title);
		Button leftBtn = (Button) dialog.findViewById(R.id.btn_one);
		Button rightBtn = (Button) dialog.findViewById(R.id.btn_two);
		if (TextUtils.isEmpty(title)) {
			tvTitle.setVisibility(View.GONE);
		} else {
			tvTitle.setText(title);
		}
		message.setText(msg);
		leftBtn.setText(leftText);
		rightBtn.setText(rightText);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.show();
		// 设置show弹出窗口属性
		dialog.getWindow().setAttributes(params);
		leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The dialog closes first and the hook runs after, the reverse of the
				// single-button dialog.
				dialog.dismiss();
				onDialogOne(2);
			}
		});

		rightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				onDialogTwo();
			}
		});
	}
	/**
	 * 加载网络图片
	 * 
	 * @param context
	 * @param url
	 * @param imageView
	 * @param type  0：用户头像默认图，其他：普通图片默认图
	 */
	public void imgLoad(Context context,String url, ImageView imageView,int type) {
		// Type 0 selects the avatar default image; any other value selects the list default image.
		int idRes =0;
		if (type==0) {
			idRes=R.drawable.touxiang_default;
		}else {
			idRes=R.drawable.list_tu_default;
		}
		// A non-empty url loads through Picasso with the default image as placeholder; a null or
		// empty url shows the default image directly.
		if (!TextUtils.isEmpty(url)) {
			Picasso.with(context).load(url)
					.placeholder(idRes)
					.into(imageView);

		} else {
			imageView.setImageResource(idRes);
		}
	}
}
