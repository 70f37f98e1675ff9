package com.callemex.training.bm_ui.bmbase;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.callemex.training.R;
import com.callemex.training.bm_ui.model.RequestResult;
import com.callemex.training.bm_ui.util.LoadingDialog;
import com.callemex.training.ui.activity.LoginActivity;
import com.callemex.training.util.NetworkUtil;
import com.squareup.picasso.Picasso;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/***
 * 企业端activity的基类（与BaseFragmentActivity同一套工具 & 协议约定）
 * 
 */
public class BaseActivity extends Activity {

	private Toast tipsToast;
	protected LoadingDialog loadingDialog;
	public FinalHttp fh = new FinalHttp();

	/** 标题栏的返回与标题（initTop 绑定 top_back / top_title） */
	public TextView top_back;
	public TextView top_title;

	/** 当前类的名称,便于开发调试 */
	public String TAG = this.getClass().getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		XAtyTask.getInstance().addAty(this);
		// Enterprise screens are also kept in XAtyTask2, so leaving the enterprise closes them.
		XAtyTask2.getInstance().addAty(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		dismissDialog();
		XAtyTask.getInstance().killAty(this);
		XAtyTask2.getInstance().removeAty(this);
	}

	/**
	 * 标题栏：top_back 关闭本页，top_title 显示标题。布局里没有的 view 保持为 null。
	 */
	public void initTop() {
		View back = findViewById(R.id.top_back);
		if (back instanceof TextView) {
			top_back = (TextView) back;
		}
		if (back != null) {
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		View title = findViewById(R.id.top_title);
		if (title instanceof TextView) {
			top_title = (TextView) title;
		}
	}

	public void jumpLogin() {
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
		if (tipsToast != null) {
			// API 14以下先取消上一个toast
			if (Build.VERSION.SDK_INT < 14) {
				tipsToast.cancel();
			}
		} else {
			tipsToast = Toast.makeText(getApplicationContext(), text, showTime);
		}
		tipsToast.setText(text);
		tipsToast.show();
	}

	public void showDialog(Context cxt, String text) {
		dismissDialog();
		loadingDialog = new LoadingDialog(cxt, R.style.Dialog_image, text);
		loadingDialog.show();
	}

	public void dismissDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	/**
	 * http的post请求
	 * 
	 * @param url
	 *            接口地址（拼在 EBM 基地址之后）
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
							dismissDialog();
							RequestResult rbean = JSON.parseObject(t,
									RequestResult.class);
							onNetSuccess(rbean, actionId);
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
	 * 网络访问失败后的回调
	 */
	protected void onNetFailure(Throwable t, int errorNo, String strMsg,
			int actionId) {
		Log.i(TAG + "/callBackFailure", "" + strMsg);
	}

	Dialog dialog;

	protected void onDialogOne(int i) {
	}

	protected void onDialogTwo() {
	}

	/**
	 * rightText comes before leftText. btn_one is the left button (onDialogOne(2)) and btn_two
	 * the right one (onDialogTwo).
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
	 * @param type  0：用户头像默认图，其他：普通图片默认图
	 */
	public void imgLoad(Context context, String url, ImageView imageView, int type) {
		int idRes = 0;
		if (type == 0) {
			idRes = R.drawable.touxiang_default;
		} else {
			idRes = R.drawable.list_tu_default;
		}
		if (!TextUtils.isEmpty(url)) {
			Picasso.with(context).load(url)
					.placeholder(idRes)
					.into(imageView);
		} else {
			imageView.setImageResource(idRes);
		}
	}

	/**
	 * 把状态栏占位条设为状态栏的高度
	 */
	public void setToLayout(RelativeLayout layout) {
		int height = 0;
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			height = getResources().getDimensionPixelSize(resourceId);
		}
		ViewGroup.LayoutParams lp = layout.getLayoutParams();
		if (lp != null) {
			lp.height = height;
			layout.setLayoutParams(lp);
		}
	}
}
