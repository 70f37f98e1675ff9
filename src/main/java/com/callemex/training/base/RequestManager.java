/*
 * Holds one process-wide Volley request queue, created on the first init call and returned by
 * getInstance, which returns null until then. Every request added through addRequest gets the same
 * tag, so cancelAll cancels all of them at once. The queue's HTTP stack passes each URL through
 * rewriteUrl before sending it.
 */
package com.callemex.training.base;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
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

    /**
     * context is stored before getRequestQueue runs, because building the queue needs it.
     */
    private RequestManager(Context ctx) {
        context = ctx;
        requestQueue = getRequestQueue();
    }

    /**
     * Only the first call's context is kept; later calls return the existing instance.
     */
    static synchronized private RequestManager initInstance(Context ctx) {
        if (null == instance) {
            instance = new RequestManager(ctx);
        }
        return instance;
    }

    /**
     * Always returns true; it has to run before getInstance is used, for example by
     * VTBaseFragment.onStop.
     */
    static public boolean init(Context ctx) {
        RequestManager.initInstance(ctx);
        return true;
    }

    static public synchronized RequestManager getInstance() {
        return instance;
    }

    /**
     * Builds the queue lazily on first use and returns that same queue afterwards.
     */
    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context, new HurlStack(new HurlStack.UrlRewriter() {
                @Override
                public String rewriteUrl(String url) {
                    return RequestManager.rewriteUrl(url);
                }
            }));
        }

        return requestQueue;
    }

    /** With the system property training.server (e.g. http://127.0.0.1:41234) set, requests go there: path and query stay. */
    static public String rewriteUrl(String url) {
        String server = System.getProperty("training.server");
        if (TextUtils.isEmpty(server) || url == null) {
            return url;
        }
        int start = url.indexOf("://");
        int path = start < 0 ? -1 : url.indexOf('/', start + 3);
        return server + (path < 0 ? "/" : url.substring(path));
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

    /**
     * The parameter hides the static tag field, so the log call names RequestManager.tag
     * explicitly; it removes the cache entry stored under the given key, and null or empty keys
     * are skipped.
     */
    public void cancelRequest(String tag)  {
        if (!TextUtils.isEmpty(tag))  {
            getRequestQueue().getCache().remove(tag);
            Logger.debug(RequestManager.tag, "remove:" + tag);
        }
    }
}
