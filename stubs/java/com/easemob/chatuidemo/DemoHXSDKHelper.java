// Stand-in for the Easemob demo UI's DemoHXSDKHelper: loading the signed-in chat user's contacts and
// groups only checks that a chat user is signed in (there is no chat server to fetch them from).
package com.easemob.chatuidemo;

import android.content.Context;

import com.easemob.chat.EMChatManager;

public class DemoHXSDKHelper {

    private static DemoHXSDKHelper instance;

    public static synchronized DemoHXSDKHelper getInstance() {
        if (instance == null) {
            instance = new DemoHXSDKHelper();
        }
        return instance;
    }

    public void processContactsAndGroups(Context context) throws Exception {
        if (EMChatManager.getInstance().getCurrentUser() == null) {
            throw new Exception("not logged in");
        }
    }
}
