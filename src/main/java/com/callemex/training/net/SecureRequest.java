/*
 * Volley StringRequest that adds the app's device and user headers from SecureRequestHelper to
 * each request and sets a 30-second timeout with one retry.
 */
package com.callemex.training.net;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

public class SecureRequest  extends StringRequest {
	
    private int MY_SOCKET_TIMEOUT_MS = 30 * 1000; // 服务器30秒没有响应，超时
	private Context context;
	boolean flog = false;

	public SecureRequest(int method, String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener,Context context) {
		super(method, url, listener, errorListener);
		this.context = context;
		setRequestTimeOut();
	}


	public SecureRequest(int method, String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener,Context context,boolean flog) {
		super(method, url, listener, errorListener);
		this.context = context;
		setRequestTimeOut();
		this.flog=flog;
	}
	   public SecureRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener,Context context) {
	        super(url, listener, errorListener);
	        this.context = context;
	        setRequestTimeOut();
	    }
	 
	   
		@Override
		public Map<String, String> getHeaders() {
			// Headers are rebuilt on each call, so the userId header follows whoever is the
			// current user when Volley asks for them.
			return SecureRequestHelper.buildHeaders(context);
		}
		
	
	private void setRequestTimeOut() {
		// DefaultRetryPolicy allows one retry and grows the timeout by the multiplier, so the
		// retry waits 60 seconds.
		setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS, 1, 1.0f));
	}

}
