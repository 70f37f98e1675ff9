// Stand-in for the Easemob demo UI's DemoHXSDKHelper: the contact list of the signed-in chat user,
// kept in memory (there is no chat server to fetch it from).
package com.easemob.chatuidemo;

import android.content.Context;

import com.easemob.chat.EMChatManager;

import java.util.ArrayList;
import java.util.List;

public class DemoHXSDKHelper {

    private static DemoHXSDKHelper instance;
    private final List<String> contacts = new ArrayList<String>();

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

    public void addContact(String userName) {
        if (!contacts.contains(userName)) {
            contacts.add(userName);
        }
    }

    public List<String> getContactUserNames() {
        return contacts;
    }
}
