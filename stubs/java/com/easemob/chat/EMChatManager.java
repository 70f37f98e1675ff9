// Stand-in for the Easemob chat SDK's EMChatManager. There is no chat server: login is checked
// locally (a user name and a password must be given) and the session is kept in memory.
package com.easemob.chat;

import android.text.TextUtils;

import com.easemob.EMCallBack;

public class EMChatManager {

    private static EMChatManager instance;
    private String currentUser;
    private String nick;

    public static synchronized EMChatManager getInstance() {
        if (instance == null) {
            instance = new EMChatManager();
        }
        return instance;
    }

    public void login(String userName, String password, EMCallBack callback) {
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            callback.onError(-1, "用户名或密码为空");
            return;
        }
        currentUser = userName;
        callback.onSuccess();
    }

    public void logout(EMCallBack callback) {
        currentUser = null;
        nick = null;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public String getCurrentUser() {
        return currentUser;
    }

    /** Groups and conversations live only in memory here, so there is nothing to load. */
    public void loadAllLocalGroups() {
    }

    public void loadAllConversations() {
    }

    public boolean updateCurrentUserNick(String nick) {
        this.nick = nick;
        return true;
    }
}
