package com.callemex.training.base;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.callemex.training.util.Logger;

/**
 * @description 发送请求时对请求队列进行管理的类，主要用于更改请求tag及请求的取消
 */
public class RequestManager {
    static private RequestManager instance = null;
    static private final String tag = RequestManager.class.getSimpleName();
	private RequestQueue requestQueue = null;
    private Context context = null;

    private RequestManager(Context ctx) {
        context = ctx;
        requestQueue = getRequestQueue();
    }

    static synchronized private RequestManager initInstance(Context ctx) {
        if (null == instance) {
            instance = new RequestManager(ctx);
        }
        return instance;
    }

    static public boolean init(Context ctx) {
        RequestManager.initInstance(ctx);
        return true;
    }

    static public synchronized RequestManager getInstance() {
        return instance;
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }

        return requestQueue;
    }

    public void cancelAll() {
        if (requestQueue != null) {
            requestQueue.cancelAll(tag);
        }
    }

    public <T> void addRequest(Request<T> request) {
        request.setTag(tag);
        getRequestQueue().add(request);
    }

    public void cancelRequest(String tag)  {
        if (!TextUtils.isEmpty(tag))  {
            getRequestQueue().getCache().remove(tag);
            Logger.debug(RequestManager.tag, "remove:" + tag);
        }
    }
}
