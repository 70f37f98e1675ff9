/*
 * Abstract base for the app's fragments: a subclass gives a layout id through InitLayer and its
 * setup through Init, which onCreateView calls once the root view exists. httpGet and httpPost
 * check connectivity, optionally show a loading dialog, and send the request through the shared
 * FinalHttp client to a fixed base address plus the given path. They pass each outcome to the
 * overridable onNetSuccess, onNetLoading and onNetFailure hooks with the caller's actionId. Bodies
 * are parsed by BaseFragmentActivity.parseResult. The rest is a reused toast, one- and two-button
 * dialogs that report clicks through onDialogOne and onDialogTwo, and Picasso image loading.
 */
package com.callemex.training.bm_ui.bmbase;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
 * fragment的基类（集合了本app的一些常用工具 & 协议约定）
 * 
 */
public abstract class BaseFragment extends Fragment {

	/**
	 * Created on the first showToast that has an activity, then reused, so later messages change
	 * the text and duration of this same Toast.
	 */
	private Toast tipsToast;
	/**
	 * Holds the dialog from the latest showDialog; it is null only until the first call, and
	 * dismissDialog and onDestroy close it through this field.
	 */
	protected LoadingDialog loadingDialog;
	/**
	 * One client per fragment, shared by httpGet and httpPost, which both set its timeout to 30000
	 * before every request.
	 */
	public FinalHttp fh = new FinalHttp();
	/** fragment的根view */
	protected View rootView;
	/** 当前类的名称,便于开发调试 */
	public String TAG = this.getClass().getSimpleName();

	/**
	 * 初始化布局资源
	 */
	protected abstract int InitLayer();

	/**
	 * 初始化数据
	 */
	protected abstract void Init();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated with no parent, and rootView is assigned before Init runs, so
		// Init can look up views through rootView.
		rootView = inflater.inflate(InitLayer(), null);
		Init();
		return rootView;
	}

	/**
	 * Closes any loading dialog still showing, so it does not stay on screen after the fragment is
	 * gone.
	 */
	@Override
	public void onDestroy() {
		dismissDialog();
		super.onDestroy();
	}

	/**
	 * Depends on getActivity(), so the fragment must be attached when this is called.
	 */
	public void jumpLogin() {
		Intent intent = new Intent(getActivity(), LoginActivity.class);
		getActivity().startActivity(intent);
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
		// For a reused toast only the duration is changed here; the new text is applied after show
		// is called.
		if (tipsToast != null) {
			// API 14以下先取消上一个toast
			if (Build.VERSION.SDK_INT < 14) {
				tipsToast.cancel();
			}
			tipsToast.setDuration(showTime);
		} else {
			// A detached fragment has no context for a first toast, so the message is dropped and
			// nothing is shown.
			if (getActivity() == null) {
				return;
			}
			tipsToast = Toast.makeText(getActivity(), text, showTime);
		}
		tipsToast.show();
		tipsToast.setText(text);
	}

	public void showDialog(Context cxt, String text) {
		// Each call closes any earlier dialog, then creates a new one and replaces the field, so
		// dismissDialog only reaches the most recent one.
		dismissDialog();
		loadingDialog = new LoadingDialog(cxt, R.style.Dialog_image, text);
		loadingDialog.show();
	}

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
		// The full request address is logged only when params are given; a null params object is
		// still passed on to the client.
		if (mAjaxParams != null) {
			Log.i(url + "---->AjaxParams", "https://server.example:8445/EBM/mobi/" + url
					+ mAjaxParams.getParamString());
		}
		// When offline, no dialog is shown, no request is made and no hook runs; the only result
		// is a toast.
		if (NetworkUtil.isNetworkConnected(getActivity())) {
			if (isShowDialog) {
				showDialog(getActivity(), "");
			}
			fh.configTimeout(30000);
			// The address is the fixed base followed by url, so url is a path relative to that
			// base.
			fh.get("https://server.example:8445/EBM/mobi/" + url, mAjaxParams,
					new AjaxCallBack<String>() {

						@Override
						public void onSuccess(String t) {
							// The dialog is closed and the raw body is printed before parsing, so
							// both happen even when parsing fails.
							super.onSuccess(t);
							dismissDialog();
							System.out.println(t);
							RequestResult rbean = BaseFragmentActivity.parseResult(TAG, t);
							// When parseResult gives null, neither onNetSuccess nor onNetFailure
							// runs, so the caller gets no callback for that actionId.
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
							// Closes the dialog, shows a fixed message, and only then passes the
							// error details to the subclass hook.
							super.onFailure(t, errorNo, strMsg);
							dismissDialog();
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
		if (mAjaxParams != null) {
			Log.i(url + "---->AjaxParams", "https://server.example:8445/EBM/mobi/" + url + "?"
					+ mAjaxParams.getParamString());
		}
		if (NetworkUtil.isNetworkConnected(getActivity())) {
			if (isShowDialog) {
				showDialog(getActivity(), "");
			}

			fh.configTimeout(30000);
			// Same flow as httpGet, except the request is a POST, the log line adds "?" before the
			// params, and the failure toast has a different fixed message.
			fh.post("https://server.example:8445/EBM/mobi/" + url, mAjaxParams,
					new AjaxCallBack<String>() {

						@Override
						public void onSuccess(String t) {
							super.onSuccess(t);
							System.out.println(t);
							dismissDialog();
							RequestResult rbean = BaseFragmentActivity.parseResult(TAG, t);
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
		// Logs progress as current/count; for example 512 of 2048 logs "512/2048".
		Log.i(TAG + "/callBackLoading", current + "/" + count);
	}

	/**
	 * 网络访问失败后的回调
	 */
	protected void onNetFailure(Throwable t, int errorNo, String strMsg,
			int actionId) {
		// Only logs the message by default; subclasses override this to react to a failed request.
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
		// The new dialog replaces the shared dialog field. Click listeners read that field when
		// clicked, so they dismiss whichever dialog was created last.
		dialog = new Dialog(getActivity(), R.style.Dialog_image);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.xdg_one_bt);
		// 获取dialog布局属性
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		TextView message = (TextView) dialog.findViewById(R.id.text_message);
		TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_title);
		Button btn = (Button) dialog.findViewById(R.id.btn_one);
		// A null or empty title hides the title view instead of showing a blank line.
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
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The hook runs before the dialog closes; the single button reports 1.
				onDialogOne(1);
				dialog.dismiss();
			}
		});
	}

	/**
	 * Hook for button clicks: 1 comes from the single-button dialog and 2 from the left button of
	 * the two-button dialog.
	 */
	protected void onDialogOne(int i) {
	}

	/**
	 * Shared by both dialog helpers and their click listeners.
	 */
	Dialog dialog;

	protected void onDialogTwo() {
	}

	/**
	 * rightText comes before leftText in the parameters; the left text goes on btn_one and the
	 * right text on btn_two.
	 */
	protected void showTwoDialog(String msg, String rightText, String leftText,
			String title) {
		dialog = new Dialog(getActivity(), R.style.Dialog_image);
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
				// Unlike the single-button dialog, the dialog closes before the hook runs.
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
		int idRes =0;
		// A type of 0 selects the avatar default image; any other value selects the list default
		// image.
		if (type==0) {
			idRes=R.drawable.touxiang_default;
		}else {
			idRes=R.drawable.list_tu_default;
		}
		// With a non-empty url, Picasso shows the default image as a placeholder while it loads;
		// with a null or empty url, the default image is set directly.
		if (!TextUtils.isEmpty(url)) {
			Picasso.with(context).load(url)
					.placeholder(idRes)
					.into(imageView);

		} else {
			imageView.setImageResource(idRes);
		}
	}

}
