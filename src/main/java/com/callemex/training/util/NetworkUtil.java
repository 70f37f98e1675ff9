/*
 * Answers two device questions through the given Context: whether any network reports a connected
 * state, and how many pixels a dp length covers on this screen. Both methods are static and keep
 * no state.
 */
package com.callemex.training.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

/**
 * 网络工具类
 */
public class NetworkUtil {
	/**
	 * 描述：判断是否有网络连接
	 *
	 * @param context
	 * @return boolean
	 */

	public static boolean isNetworkConnected(Context context) {
		boolean connnected = false;
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			// Scans every network the manager reports and stops at the first one in the CONNECTED
			// state; a missing manager or a null array leaves the result false.
			NetworkInfo info[] = cm.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						connnected = true;
						break;
					}
				}
			}
		}
		return connnected;
	}

	/** dp 转换为 px 的工具类 */
	public static class DensityUtil {
		/**
		 * 根据手机的分辨率从 dp 的单位 转成为 px
		 */
		public static int dipToPx(Context context, float dpValue) {
			final float scale = context.getResources().getDisplayMetrics().density;
			Log.i("dip2px", "scale=" + scale);
			// Adding 0.5 before the int cast rounds to the nearest pixel: 3 dp at density 1.5
			// gives 4.5 + 0.5 = 5.0, cast to 5.
			return (int) (dpValue * scale + 0.5f);
		}

	}
}
