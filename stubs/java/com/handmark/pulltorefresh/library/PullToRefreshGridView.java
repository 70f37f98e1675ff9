// Stand-in for the handmark pull-to-refresh library's PullToRefreshGridView: wraps a real GridView.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class PullToRefreshGridView extends PullToRefreshAdapterViewBase<GridView> {

	public PullToRefreshGridView(Context context) {
		super(context);
	}

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected GridView createRefreshableView(Context context, AttributeSet attrs) {
		GridView gv = new GridView(context, attrs);
		// The library sets its own id, R.id.gridview, on this grid, while this stub clears any id,
		// including one from the XML attributes.
		gv.setId(View.NO_ID);
		return gv;
	}
}
