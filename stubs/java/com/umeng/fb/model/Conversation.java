// Stand-in for the Umeng feedback SDK's Conversation: the replies are kept on the device
// (SharedPreferences); sync marks the user's unsent replies as sent and reports them, with no
// developer replies, through the listener on the main thread.
package com.umeng.fb.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.fb.SyncListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Conversation {
	private static final String PREFS = "umeng_feedback";
	private static final String KEY = "default_conversation";

	private Context context;
	private List<Reply> replies = new ArrayList<Reply>();

	private Conversation(Context context) {
		this.context = context;
	}

	public static Conversation load(Context context) {
		Conversation c = new Conversation(context);
		String json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, "[]");
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				Reply r = new Reply(o.optString("content"), o.optString("type"));
				r.status = o.optString("status", Reply.STATUS_NOT_SENT);
				c.replies.add(r);
			}
		} catch (JSONException e) {
			c.replies.clear();
		}
		return c;
	}

	public List<Reply> getReplyList() {
		return replies;
	}

	public void addUserReply(String content) {
		replies.add(new Reply(content, Reply.TYPE_USER_REPLY));
		save();
	}

	public void sync(final SyncListener listener) {
		final List<Reply> sent = new ArrayList<Reply>();
		for (Reply r : replies) {
			// Every unsent user reply is marked sent at once, with no network call, whereas the
			// SDK delivers replies to its server.
			if (Reply.TYPE_USER_REPLY.equals(r.type) && !Reply.STATUS_SENT.equals(r.status)) {
				r.status = Reply.STATUS_SENT;
				sent.add(r);
			}
		}
		save();
		if (listener == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onSendUserReply(sent);
				listener.onReceiveDevReply(new ArrayList<Reply>());
			}
		});
	}

	private void save() {
		JSONArray array = new JSONArray();
		try {
			for (Reply r : replies) {
				JSONObject o = new JSONObject();
				o.put("content", r.content);
				o.put("type", r.type);
				o.put("status", r.status);
				array.put(o);
			}
		} catch (JSONException e) {
			return;
		}
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY, array.toString()).commit();
	}
}
