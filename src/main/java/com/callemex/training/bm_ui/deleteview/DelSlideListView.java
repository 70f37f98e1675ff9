package com.callemex.training.bm_ui.deleteview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.callemex.training.R;

/**
 * ListView whose rows slide left to show their delete button (R.id.delete_action, laid out past the
 * row's right edge). It measures to its full height, since it sits inside a scroll view.
 */
public class DelSlideListView extends ListView implements GestureDetector.OnGestureListener {

	private GestureDetector detector;
	private DeleteListener deleteListener;
	private OnSingleTapListener singleTapListener;
	/** The row slid open, or null. */
	private View openRow;
	private int downPosition = INVALID_POSITION;

	public DelSlideListView(Context context) {
		super(context);
		init(context);
	}

	public DelSlideListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		detector = new GestureDetector(context, this);
	}

	public void setDeleteListioner(DeleteListener listener) {
		this.deleteListener = listener;
	}

	public void setSingleTapUpListenner(OnSingleTapListener listener) {
		this.singleTapListener = listener;
	}

	/** Called after the open row's item was removed: closes it. */
	public void deleteItem() {
		resetItemState();
	}

	/** Slides the open row back. */
	public void resetItemState() {
		if (openRow != null) {
			openRow.scrollTo(0, 0);
			openRow = null;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean handled = detector.onTouchEvent(ev);
		if (handled && ev.getAction() == MotionEvent.ACTION_UP) {
			// The slide or close used this touch, so the list gets a cancel instead of a click.
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
			return true;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		downPosition = pointToPosition((int) e.getX(), (int) e.getY());
		return false;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// A tap while a row is open only closes it.
		if (openRow != null) {
			resetItemState();
			return true;
		}
		if (singleTapListener != null) {
			singleTapListener.onSingleTapUp();
		}
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (e1 == null || Math.abs(velocityX) <= Math.abs(velocityY)) {
			return false;
		}
		if (velocityX > 0) {
			// Slide right: close.
			if (openRow != null) {
				resetItemState();
				return true;
			}
			return false;
		}
		if (downPosition == INVALID_POSITION) {
			return false;
		}
		if (deleteListener != null && !deleteListener.canDelete(downPosition)) {
			return false;
		}
		View row = getChildAt(downPosition - getFirstVisiblePosition());
		if (row == null) {
			return false;
		}
		View deleteView = row.findViewById(R.id.delete_action);
		if (deleteView == null || deleteView.getWidth() == 0) {
			return false;
		}
		resetItemState();
		row.scrollTo(deleteView.getWidth(), 0);
		openRow = row;
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}
}
