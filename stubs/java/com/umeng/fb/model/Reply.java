// Stand-in for the Umeng feedback SDK's Reply: one message of the feedback conversation.
package com.umeng.fb.model;

public class Reply {
	public static final String TYPE_USER_REPLY = "user_reply";
	public static final String TYPE_DEV_REPLY = "dev_reply";
	public static final String STATUS_NOT_SENT = "not_sent";
	public static final String STATUS_SENT = "sent";

	public String reply_id;
	public String content;
	public String type;
	public String status;
	public long created_at;

	public Reply(String content, String reply_id, String type, long created_at) {
		this.content = content;
		this.reply_id = reply_id;
		this.type = type;
		this.created_at = created_at;
		this.status = STATUS_NOT_SENT;
	}
}
