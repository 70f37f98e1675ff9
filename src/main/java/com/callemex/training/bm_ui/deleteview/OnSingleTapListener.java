package com.callemex.training.bm_ui.deleteview;

/**
 * Told by DelSlideListView when a tap lands while no row is slid open.
 */
public interface OnSingleTapListener {
	void onSingleTapUp();
}
