// Stand-in for the Easemob demo UI's AddContactActivity: a plain screen (no screen of the app opens
// it); addContact adds the user at a row of its list to the in-memory contacts.
package com.easemob.chatuidemo.activity;

import android.app.Activity;
import android.widget.Toast;

import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.domain.HxUserEntity;

import java.util.ArrayList;
import java.util.List;

public class AddContactActivity extends Activity {

    /** The users shown in the list. */
    protected List<HxUserEntity> users = new ArrayList<HxUserEntity>();

    public void addContact(int position) {
        if (position < 0 || position >= users.size()) {
            return;
        }
        HxUserEntity user = users.get(position);
        DemoHXSDKHelper.getInstance().addContact(user.getHuanxinUserName());
        Toast.makeText(this, "已添加 " + user.getName(), Toast.LENGTH_SHORT).show();
    }
}
