// Stand-in for the Easemob demo UI's AddContactActivity: find a user by chat name (the app's
// HxUserInfoSearcher) and list the answer with the app's ContactAdapter; addContact makes the user at
// a row of that list a friend (RTApplication.updateFriendMap).
package com.easemob.chatuidemo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.callemex.training.R;
import com.callemex.training.account.HxUserInfoSearcher;
import com.callemex.training.app.RTApplication;
import com.callemex.training.ui.activity.adapter.ContactAdapter;
import com.callemex.training.util.callback.FriendInfoCallback;
import com.easemob.chatuidemo.domain.HxUserEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AddContactActivity extends Activity {

    /** The users shown in the list. */
    protected List<HxUserEntity> users = new ArrayList<HxUserEntity>();
    private ContactAdapter adapter;
    private EditText nameText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("添加好友");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        nameText = new EditText(this);
        nameText.setId(R.id.add_contact_name);
        nameText.setHint("请输入对方的用户名");
        root.addView(nameText);
        Button search = new Button(this);
        search.setId(R.id.add_contact_search);
        search.setText("查找");
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(nameText.getText().toString().trim());
            }
        });
        root.addView(search);
        ListView listView = new ListView(this);
        listView.setId(R.id.add_contact_list);
        adapter = new ContactAdapter(this, users);
        listView.setAdapter(adapter);
        root.addView(listView);
        setContentView(root);
    }

    private void search(final String name) {
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, "请输入用户名", Toast.LENGTH_SHORT).show();
            return;
        }
        HxUserInfoSearcher.searchUserInfo(this, name, new FriendInfoCallback() {
            @Override
            public void getFirendInfoSuccessCallback() {
                users.clear();
                HxUserEntity user = RTApplication.getInstance().getHxUserMap().get(name);
                if (user != null) {
                    users.add(user);
                } else {
                    Toast.makeText(AddContactActivity.this, "用户不存在", Toast.LENGTH_SHORT).show();
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    public void addContact(int position) {
        if (position < 0 || position >= users.size()) {
            return;
        }
        HxUserEntity user = users.get(position);
        RTApplication.getInstance().updateFriendMap(Collections.singletonMap(user.getHuanxinUserName(), user));
        Toast.makeText(this, "已添加 " + user.getName(), Toast.LENGTH_SHORT).show();
    }
}
