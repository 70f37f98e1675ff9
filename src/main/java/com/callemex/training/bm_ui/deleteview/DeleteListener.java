package com.callemex.training.bm_ui.deleteview;

/**
 * Asked by DelSlideListView before a row is slid open to show its delete button.
 */
public interface DeleteListener {
	boolean canDelete(int position);
}
