/*
 * Finds a child view by id once and caches it in a SparseArray stored as the parent's tag, so
 * later calls for the same id skip findViewById. The parent's tag must be unset or already hold
 * such a SparseArray, or the cast throws ClassCastException.
 */
package com.callemex.training.bm_ui.adapter;

import android.util.SparseArray;
import android.view.View;

public class ViewHolders {

	// 子View缓存在父View的tag中
	@SuppressWarnings("unchecked")
	public static <T extends View> T findView(View parent, int id) {
		SparseArray<View> viewHolder = (SparseArray<View>) parent.getTag();
		if (viewHolder == null) {
			viewHolder = new SparseArray<View>();
			parent.setTag(viewHolder);
		}
		View childView = viewHolder.get(id);
		// A lookup that returns null is not cached, so it is retried on the next call.
		if (childView == null) {
			childView = parent.findViewById(id);
			viewHolder.put(id, childView);
		}
		return (T) childView;
	}
	
}
