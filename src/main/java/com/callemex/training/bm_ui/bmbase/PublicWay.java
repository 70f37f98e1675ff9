/*
 * Holds one static, mutable list of Activity objects that any code can read or change.
 */
package com.callemex.training.bm_ui.bmbase;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity的管理类
 * 
 * 
 */
public class PublicWay {
	public static List<Activity> activityList = new ArrayList<Activity>();
}
