/*
 * Process-wide list of live Activities: addAty records each one once, killAty unlists and finishes
 * one, and onExit finishes every listed Activity. The singleton is created lazily and only
 * getInstance is synchronized; the list itself has no locking, so calls are expected on one
 * thread.
 */
package com.callemex.training.bm_ui.bmbase;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity 栈：基类在创建时 addAty，销毁时 killAty
 */
public class XAtyTask {

	private static XAtyTask instance;
	private List<Activity> atyList = new ArrayList<Activity>();

	private XAtyTask() {
	}

	public static synchronized XAtyTask getInstance() {
		if (instance == null) {
			instance = new XAtyTask();
		}
		return instance;
	}

	public void addAty(Activity aty) {
		if (!atyList.contains(aty)) {
			atyList.add(aty);
		}
	}

	/** 移出栈并关闭该 Activity */
	public void killAty(Activity aty) {
		atyList.remove(aty);
		if (aty != null && !aty.isFinishing()) {
			aty.finish();
		}
	}

	/** 退出程序：关闭栈中所有 Activity */
	public void onExit(Context context) {
		// The loop runs over a copy and the stored list is emptied first, so a later removal from
		// atyList cannot disturb it.
		List<Activity> all = new ArrayList<Activity>(atyList);
		atyList.clear();
		for (Activity aty : all) {
			if (!aty.isFinishing()) {
				aty.finish();
			}
		}
	}
}
