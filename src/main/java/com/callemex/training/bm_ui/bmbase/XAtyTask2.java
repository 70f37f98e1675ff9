/*
 * Second, separate singleton list of Activities. killAllAty finishes them together, addAty skips
 * duplicates, and removeAty only unlists without finishing.
 */
package com.callemex.training.bm_ui.bmbase;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 企业相关页面的栈：被移出企业时 killAllAty 把它们全部关闭
 */
public class XAtyTask2 {

	private static XAtyTask2 instance;
	private List<Activity> atyList = new ArrayList<Activity>();

	private XAtyTask2() {
	}

	public static synchronized XAtyTask2 getInstance() {
		if (instance == null) {
			instance = new XAtyTask2();
		}
		return instance;
	}

	public void addAty(Activity aty) {
		if (!atyList.contains(aty)) {
			atyList.add(aty);
		}
	}

	public void removeAty(Activity aty) {
		atyList.remove(aty);
	}

	public void killAllAty() {
		// Works on a copy, so the stored list is already empty while each Activity is finishing.
		List<Activity> all = new ArrayList<Activity>(atyList);
		atyList.clear();
		for (Activity aty : all) {
			if (!aty.isFinishing()) {
				aty.finish();
			}
		}
	}
}
