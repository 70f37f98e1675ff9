/*
 * Single callback signalling that friend information was fetched successfully.
 */
package com.callemex.training.util.callback;

/**
 * 获取好友信息回调接口
 */
public interface FriendInfoCallback {
    public void getFirendInfoSuccessCallback();
}
