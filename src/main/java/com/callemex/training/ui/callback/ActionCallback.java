/*
 * Callback interface with a single no-argument method that callers use to signal an action.
 */
package com.callemex.training.ui.callback;

public interface ActionCallback {

    /**
     * 回调方法
     */
    void onAction();
}
