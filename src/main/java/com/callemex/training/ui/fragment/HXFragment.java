/*
 * Shows the signed-in user's friends as a plain list of display names, with a link above it that
 * opens the add-contact screen. The view is built in code, and the list's data is a local names
 * list that refreshContacts rebuilds from RTApplication's friend names and user map. Refreshing
 * happens when the view is created, on every resume, and whenever the fragment is shown again
 * after being hidden.
 */
package com.callemex.training.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.callemex.training.R;
import com.callemex.training.app.RTApplication;
import com.easemob.chatuidemo.activity.AddContactActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人 tab: the friends (loaded after login, or added), by their names in RTApplication's user cache.
 */
public class HXFragment extends Fragment {

	/**
	 * Stays null until onCreateView runs; refreshContacts checks for that null to tell whether the
	 * view exists yet.
	 */
	private ArrayAdapter<String> adapter;
	/**
	 * The same list object backs the adapter, so refreshContacts clears and refills it in place
	 * rather than replacing it.
	 */
	private List<String> names = new ArrayList<String>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// a title and a list, so the view is built in code
		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		TextView title = new TextView(getActivity());
		title.setText("联系人");
		title.setGravity(Gravity.CENTER);
		title.setPadding(pad, pad, pad, pad);
		root.addView(title);
		TextView add = new TextView(getActivity());
		add.setId(R.id.hx_add_contact);
		add.setText("添加好友");
		add.setPadding(pad, 0, pad, pad);
		add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), AddContactActivity.class));
			}
		});
		root.addView(add);
		TextView empty = new TextView(getActivity());
		empty.setText("暂无联系人");
		empty.setGravity(Gravity.CENTER);
		empty.setPadding(pad, pad, pad, pad);
		root.addView(empty);
		ListView listView = new ListView(getActivity());
		listView.setId(R.id.hx_contact_list);
		adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names);
		listView.setAdapter(adapter);
		// When names is empty, the list hides and "暂无联系人" shows in its place.
		listView.setEmptyView(empty);
		root.addView(listView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		// Runs after the adapter is set, so the guard in refreshContacts lets this first fill
		// through.
		refreshContacts();
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
		// back from adding a contact
		refreshContacts();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// The tab is shown again: the friends may have changed meanwhile.
		if (!hidden) {
			refreshContacts();
		}
	}

	/** Shows the friends as they are now. */
	public void refreshContacts() {
		// Calls that arrive before onCreateView, such as onHiddenChanged or a call from outside,
		// do nothing here.
		if (adapter == null) {
			return;
		}
		names.clear();
		// A logged-out user gets an empty list, so the empty text shows.
		if (RTApplication.getInstance().isLoggedIn()) {
			for (String friendName : RTApplication.getInstance().getFriendNames()) {
				// Each friend name is looked up in the user map and its display name is shown, so
				// the map needs an entry for every friend name.
				names.add(RTApplication.getInstance().getHxUserMap().get(friendName).getName());
			}
		}
		adapter.notifyDataSetChanged();
	}
}
