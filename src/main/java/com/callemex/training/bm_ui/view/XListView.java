/*
 * The header text shows the pull state and a running refresh. The footer text is a tappable
 * load-more button, shown only while pull load is on. onTouchEvent tracks a drag's vertical
 * distance in pulled. On release it starts a refresh after a long pull down at the top, or a load
 * after a pull up at the bottom. Both starts notify the listener and block repeats until
 * stopRefresh or stopLoadMore is called.
 */
package com.callemex.training.bm_ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.callemex.training.R;

/**
 * ListView with a pull-down refresh header and a "load more" footer. The header is always row 0,
 * so item positions are one ahead of the data index.
 */
public class XListView extends ListView {

	/** Pull distance in pixels that starts a refresh. */
	private static final int PULL_DISTANCE = 120;

	private TextView headerText;
	private TextView footerText;
	private OnXListViewListener listener;
	private boolean pullRefreshEnable = true;
	private boolean pullLoadEnable = false;
	private boolean refreshing = false;
	private boolean loading = false;
	/**
	 * -1 means no reference point; it is reset at down and at every release.
	 */
	private float lastY = -1;
	/**
	 * Positive for a pull down at the top, negative for a pull up at the bottom, zero otherwise.
	 */
	private float pulled = 0;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// 12dp of padding in pixels.
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		LinearLayout header = new LinearLayout(context);
		headerText = new TextView(context);
		headerText.setId(R.id.xlistview_header);
		headerText.setGravity(Gravity.CENTER);
		headerText.setPadding(pad, pad, pad, pad);
		headerText.setVisibility(View.GONE);
		header.addView(headerText, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		// Added even while its text is hidden, so the header keeps row 0 and is not selectable.
		addHeaderView(header, null, false);

		LinearLayout footer = new LinearLayout(context);
		footerText = new TextView(context);
		footerText.setId(R.id.xlistview_footer);
		footerText.setGravity(Gravity.CENTER);
		footerText.setPadding(pad, pad, pad, pad);
		footerText.setText("查看更多");
		footerText.setVisibility(View.GONE);
		footerText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		footer.addView(footerText, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		addFooterView(footer, null, false);
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
		if (!enable) {
			headerText.setVisibility(View.GONE);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		footerText.setVisibility(enable ? View.VISIBLE : View.GONE);
		if (enable) {
			footerText.setText("查看更多");
		}
	}

	public void setXListViewListener(OnXListViewListener listener) {
		this.listener = listener;
	}

	/** Ends the refresh shown in the header. */
	public void stopRefresh() {
		refreshing = false;
		headerText.setVisibility(View.GONE);
	}

	/** Ends the loading shown in the footer. */
	public void stopLoadMore() {
		loading = false;
		if (pullLoadEnable) {
			footerText.setText("查看更多");
		}
	}

	private void startRefresh() {
		if (refreshing || listener == null) {
			headerText.setVisibility(View.GONE);
			return;
		}
		refreshing = true;
		headerText.setText("正在刷新...");
		headerText.setVisibility(View.VISIBLE);
		listener.onRefresh();
	}

	private void startLoadMore() {
		// Both the footer tap and a pull up end here, so these guards stop onLoadMore from firing
		// again before stopLoadMore.
		if (!pullLoadEnable || loading || listener == null) {
			return;
		}
		loading = true;
		footerText.setText("正在加载...");
		listener.onLoadMore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			pulled = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (lastY < 0) {
				lastY = ev.getRawY();
			}
			float delta = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// A pull down counts only at the top of the list; once pulled is positive it follows
			// the finger both ways until it is back at zero.
			if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0
					&& (delta > 0 || pulled > 0)) {
				pulled = Math.max(0, pulled + delta);
				headerText.setVisibility(pulled > 0 ? View.VISIBLE : View.GONE);
				headerText.setText(pulled > PULL_DISTANCE ? "松开刷新数据" : "下拉刷新");
			} else if (pullLoadEnable && delta < 0
					&& getLastVisiblePosition() == getCount() - 1) {
				// Example: moves of 30 and 40 pixels up give pulled -70, below -60 (half of
				// PULL_DISTANCE in integer division), so the release starts a load.
				pulled = Math.min(0, pulled + delta);
			}
			break;
		default:
			// up or cancel
			lastY = -1;
			// Example: a 150-pixel pull down exceeds 120 and starts a refresh; 80 pixels only
			// hides the header again.
			if (pulled > PULL_DISTANCE) {
				startRefresh();
			} else if (pulled > 0 && !refreshing) {
				headerText.setVisibility(View.GONE);
			} else if (pulled < -PULL_DISTANCE / 2) {
				startLoadMore();
			}
			pulled = 0;
			break;
		}
		// Always passed on, so the list still scrolls during a pull.
		return super.onTouchEvent(ev);
	}

	/** Told when the list is pulled down or asks for more rows. */
	public interface OnXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
