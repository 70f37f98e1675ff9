/*
 * Handles JPush broadcasts and one app-defined action by branching on the intent action. When a
 * notification is received, its title is checked. A removal title resets the current user's
 * enterprise fields and closes all activities. An acceptance title sends the user to login and
 * clears stored user data. When a notification is opened, its extras payload picks the target: an
 * empty payload, or one without "flag", opens the message list. A "flag" payload, for a logged-in
 * user with an enterprise, is parsed as JSON, and its "type" picks the screen. Any other action is
 * only logged.
 */
package com.callemex.training.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.callemex.training.app.RTApplication;
import com.callemex.training.bm_ui.CorMySurveyActivity;
import com.callemex.training.bm_ui.CorMyTzActivity;
import com.callemex.training.bm_ui.NoticeActivity;
import com.callemex.training.bm_ui.bmbase.XAtyTask2;
import com.callemex.training.ui.activity.LoginActivity;
import com.callemex.training.ui.activity.MessageListActivity;
import com.callemex.training.util.Logger;
import com.callemex.training.util.PreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GlobalReceiver extends BroadcastReceiver {

    private static final String TAG = GlobalReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        // Extras are read once and shared by every branch, but only the message and notification
        // branches use them.
        Bundle bundle = intent.getExtras();
        Logger.log(TAG, "onReceive - " + intent.getAction());

        // The registration-id broadcast is matched so it does not fall through to the
        // unhandled-action log, but nothing is done with it.
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            System.out.println("收到了自定义消息。消息内容是："
                    + bundle.getString(JPushInterface.EXTRA_MESSAGE));
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            System.out.println("收到了通知");

            String msgTitle = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
            // The extras string is the raw payload; in this branch it is only searched for the
            // substring "flag", never parsed.
            String tagString = bundle.getString(JPushInterface.EXTRA_EXTRA);

            // Any non-empty payload containing "flag" fires the app broadcast before the title is
            // examined, so the broadcast goes out whatever the title says.
            if (!TextUtils.isEmpty(tagString) && tagString.contains("flag")) {
                final Intent intent2 = new Intent(
                        "com.android.intent.two.notify.action");
                context.sendBroadcast(intent2);
            }

            // A null or empty title skips all title handling.
            if (TextUtils.isEmpty(msgTitle)) {
            } else {
                System.out.println("aaaaaaaaaaaaaaaaaaaaaa1" + msgTitle);

                // Titles are matched by substring, so the phrase may sit anywhere in the title;
                // the removal check wins if a title contains both phrases.
                if (msgTitle.contains("被移出企业")) {
                    System.out.println("aaaaaaaaaaaaaaaaaaaaaa");

                    // Removal is ignored when no user is logged in, because the fields reset below
                    // belong to the current user.
                    if (!RTApplication.getInstance().isLoggedIn()) {
                        System.out.println("bbbbbbbbbbbbbbbbbbbbbbbbb");
                    } else {
                        // All tracked activities are closed before the user fields are reset.
                        XAtyTask2.getInstance().killAllAty();
                        // 被踢出公司,需要把主题颜色恢复默认,并且把企业Id设置为""
                        RTApplication.getInstance().getCurrentUser()
                                .setEnterpriseColor("239,91,79");
                        RTApplication.getInstance().getCurrentUser()
                                .setEnterpriseId("");
                        RTApplication.getInstance().getCurrentUser()
                                .setEnterpriseLogo("");

                        // The broadcast is sent only after all three fields are updated, so its
                        // receivers see the reset state.
                        final Intent intent2 = new Intent(
                                "logout_color_change");
                        context.sendBroadcast(intent2);
                    }
                } else if (msgTitle.contains("同意您加入")) {
                    // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a
                    // receiver context rather than an activity; the conflict extra is passed on to
                    // the login screen.
                    Intent intent2 = new Intent(context, LoginActivity.class);
                    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent2.putExtra("conflict", true);
                    context.startActivity(intent2);
                    // Logout and clearing of stored user data run after the login screen has been
                    // started.
                    RTApplication.getInstance().logout();
                    PreferenceUtil.clearUserData(context);
                }
            }

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            System.out.println("用户点击打开了通知");

            String msgTitle = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
            String tagString = bundle.getString(JPushInterface.EXTRA_EXTRA);
            System.out.println("receiver:title===" + msgTitle);
            System.out.println("receiver:content===" + tagString);
            // 判断通知是否已经登陆，并且进入相应的界面
            if (TextUtils.isEmpty(tagString)) {
                Intent intent2 = new Intent(context, MessageListActivity.class);
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent2);
            } else {
                // Only payloads containing "flag" go through the login and enterprise checks; any
                // other non-empty payload opens the message list, just like an empty one.
                if (tagString.contains("flag")) {
                    if (!RTApplication.getInstance().isLoggedIn()) {
                        Toast.makeText(context, "您当前未登录，请登录后查看~",
                                100).show();
                    } else {
                        // A null or empty enterprise id, as set on removal above, shows the
                        // prompt instead of going on to the JSON routing.
                        if (!TextUtils.isEmpty(RTApplication.getInstance().getCurrentUser()
                                .getEnterpriseId())) {
                            try {
                                // Parse errors are caught below and only printed, so a malformed
                                // payload opens nothing. optString gives an empty string when
                                // "type" is missing, which skips all routing. For example,
                                // {"flag":1,"type":"2"} opens NoticeActivity, while type "4" opens
                                // nothing.
                                JSONObject object = new JSONObject(tagString);
                                String bdDataType = object.optString("type");
                                if (!TextUtils.isEmpty(bdDataType)) {
                                    if ("1".equals(bdDataType)) {// 跳转对应的通知界面
                                        Intent intent2 = new Intent(context,
                                                CorMyTzActivity.class);
                                        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(intent2);
                                    } else if ("2".equals(bdDataType)) {// 跳转对应的通知界面
                                        Intent intent2 = new Intent(context,
                                                NoticeActivity.class);
                                        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(intent2);
                                    } else if ("3".equals(bdDataType)) {// 跳转对应的通知界面
                                        Intent intent2 = new Intent(context,
                                                CorMySurveyActivity.class);
                                        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(intent2);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(context, "请进入您所在的企业大学中查看~",
                                    100).show();
                        }
                    }
                } else {
                    Intent intent2 = new Intent(context, MessageListActivity.class);
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent2);
                }
            }
        } else if ("com.callemex.training.action.ldid.deffrent"
                .equals(intent.getAction())) {
            // Handled like the acceptance case but without the conflict extra: the login screen
            // starts first, then logout and clearing of stored data.
            Intent intent2 = new Intent(context, LoginActivity.class);
            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent2);
            RTApplication.getInstance().logout();
            PreferenceUtil.clearUserData(context);
        } else {
            Logger.log(TAG, "Unhandled intent - " + intent.getAction());
        }
    }
}
