/*
 * Sets HeartbeatThread's second constructor argument to 1002 and adds no other behaviour.
 */
package com.callemex.training.util;

import android.os.Handler;

/**
 * 企业大学的轮播线程: 同 HeartbeatThread，但发送消息 1002
 */
public class SyncThread extends HeartbeatThread {

    public SyncThread(Handler handler) {
        super(handler, 1002);
    }
}
