/*
 * When run, asks a fixed server endpoint for the current Android app version and tells the
 * subclass whether the installed app already matches it. The GET request is queued on the shared
 * request manager. Its response is parsed as a string map, and the "version" entry is compared by
 * ImagePicker.isLatestVersion using the application context. The result selects onUpToDate or
 * onUpdateAvailable. Network errors are dropped, so neither callback fires then.
 */
package com.callemex.training.util.abs;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.callemex.training.device.ImagePicker;
import com.google.gson.reflect.TypeToken;
import com.callemex.training.app.RTApplication;
import com.callemex.training.base.RequestManager;
import com.callemex.training.net.SecureRequest;
import com.callemex.training.util.JsonUtil;

import java.util.Map;

/**
 * 检测更新抽象任务
 */
public abstract class CheckVersionTask implements Runnable {

	@Override
	public void run() {

		SecureRequest mRequest = new SecureRequest(Request.Method.GET,
				"http://api.demo.example:80/demoApi/api/appversion/android", new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						handleVersionResponse(response);
					}

					public void handleVersionResponse(String response) {
						Map<String, String> map = (Map<String, String>) JsonUtil.fromJson(response,
								new TypeToken<Map<String, String>>() {
								}.getType());
						// A response without a "version" key passes null to the comparison.
						String server_version = map.get("version");
						boolean is_latest = ImagePicker.isLatestVersion(
								server_version, RTApplication.getAppContext());
						if (is_latest) {
							onUpToDate();
						} else {
							onUpdateAvailable();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				}, RTApplication.getAppContext());

		// Allows one retry after an initial 3000 ms timeout.
		mRequest.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1.0f));
		RequestManager.getInstance().addRequest(mRequest);

	}

	public abstract void onUpToDate();

	protected abstract void onUpdateAvailable();

}
