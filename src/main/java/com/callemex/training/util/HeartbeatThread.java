/*
 * Runs a daemon thread that, every four seconds, posts an empty message to a handler: code 1001 by
 * default, or the subclass's code. Sending can be paused and resumed without stopping the loop,
 * and setRunning(false) ends the thread.
 */
package com.callemex.training.util;

import android.os.Handler;

/**
 * 轮播线程: 每隔几秒向 handler 发送消息 1001 (翻页)
 */
public class HeartbeatThread extends Thread {

    private static final long INTERVAL = 4000;
    private final Handler handler;
    private final int what;
    private volatile boolean running = true;
    private volatile boolean sending = true;

    public HeartbeatThread(Handler handler) {
        this(handler, 1001);
    }

    /**
     * Lets a subclass post a different message code on the same schedule.
     */
    protected HeartbeatThread(Handler handler, int what) {
        this.handler = handler;
        this.what = what;
        // A daemon thread does not keep the process alive on its own.
        setDaemon(true);
    }

    @Override
    public void run() {
        while (running) {
            try {
                Thread.sleep(INTERVAL);
            } catch (InterruptedException e) {
                // An interrupt, such as the one setRunning(false) sends, ends the thread.
                return;
            }
            // running is checked again after the sleep, so a stop that comes in during the sleep
            // sends nothing.
            if (running && sending) {
                handler.sendEmptyMessage(what);
            }
        }
    }

    /** 暂停发送（手指按住时） */
    public void pauseSending() {
        sending = false;
    }

    public void resumeSending() {
        sending = true;
    }

    /** false 结束线程 */
    public void setRunning(boolean running) {
        this.running = running;
        if (!running) {
            // Wakes the thread from its sleep so it ends now instead of after up to four seconds.
            interrupt();
        }
    }
}
