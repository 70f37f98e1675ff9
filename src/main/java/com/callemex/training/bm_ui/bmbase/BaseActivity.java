/*
 * Base for enterprise screens, built on BaseFragmentActivity. Each screen registers on create and
 * unregisters on destroy, and closes its progress dialog before a new one is shown and when it is
 * destroyed. initTop binds the title bar's back and title views, and setToLayout sizes a spacer to
 * the status-bar height.
 */
package com.callemex.training.bm_ui.bmbase;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callemex.training.R;

/***
 * 企业端activity的基类（BaseFragmentActivity 的工具 & 协议约定，另加 XAtyTask2、标题栏与状态栏占位）
 * 
 */
public class BaseActivity extends BaseFragmentActivity {

	/** 标题栏的返回与标题（initTop 绑定 top_back / top_title） */
	public TextView top_back;
	public TextView top_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Base setup runs before the screen is registered.
		super.onCreate(savedInstanceState);
		// Enterprise screens are also kept in XAtyTask2, so leaving the enterprise closes them.
		XAtyTask2.getInstance().addAty(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes any open dialog so it does not outlive the destroyed screen's window.
		dismissDialog();
		XAtyTask2.getInstance().removeAty(this);
	}

	/** 新的转圈先关掉上一个 */
	@Override
	public void showDialog(Context cxt, String text) {
		dismissDialog();
		super.showDialog(cxt, text);
	}

	/**
	 * 标题栏：top_back 关闭本页，top_title 显示标题。布局里没有的 view 保持为 null。
	 */
	public void initTop() {
		View back = findViewById(R.id.top_back);
		// A back view that is not a TextView is still wired to finish, but top_back stays null.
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

	/**
	 * 把状态栏占位条设为状态栏的高度
	 */
	public void setToLayout(RelativeLayout layout) {
		int height = 0;
		// The system status-bar height is looked up by name; if it is not found the height stays 0
		// and the spacer collapses.
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			height = getResources().getDimensionPixelSize(resourceId);
		}
		ViewGroup.LayoutParams lp = layout.getLayoutParams();
		// A layout with no params yet, such as one not added to a parent, is left unchanged.
		if (lp != null) {
			lp.height = height;
			layout.setLayoutParams(lp);
		}
	}
}
