/*
 * Lists notification messages page by page in a pull-to-refresh list. The first load in onCreate
 * and every pull-down reload from the start and replace the list; a pull-up appends the next page.
 * Each load posts the base class's offset and pageSize. Gson parses the reply into
 * NotifyMessageEntity objects, which are added to the messages list the adapter shows. Tapping a
 * row passes that message as an extra to MessageDetailActivity.
 */
package com.callemex.training.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.callemex.training.R;
import com.callemex.training.base.BaseActivity2;
import com.callemex.training.base.RequestManager;
import com.callemex.training.net.DecodingResponseListener;
import com.callemex.training.net.SecureRequest;
import com.callemex.training.entity.NotifyMessageEntity;
import com.callemex.training.ui.activity.adapter.MessageCenterAdapter;
import com.callemex.training.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageListActivity extends BaseActivity2 implements android.view.View.OnClickListener {
	private static final String TAG = MessageListActivity.class.getSimpleName();
	private PullToRefreshListView listView = null;
	private MessageCenterAdapter adapter = null;
	/**
	 * The adapter and the click handler share this one list. Loads change it in place and then
	 * notify the adapter.
	 */
	private List<NotifyMessageEntity> messages = new ArrayList<NotifyMessageEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);

		initViews(this);

		bindListeners(this);

		adapter = new MessageCenterAdapter(this, messages);
		listView.setAdapter(adapter);
		// The no-notices empty view shows whenever messages is empty.
		listView.setEmptyView(createEmptyViewWithText("暂无通知"));

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Intent intent = new Intent(MessageListActivity.this, MessageDetailActivity.class);
				// The row id, cast to int, indexes messages; the position argument is not used.
				intent.putExtra("message", MessageListActivity.this.messages.get((int) id));
				MessageListActivity.this.startActivity(intent);

			}
		});
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				Log.e(TAG, "onPullDownToRefresh");
				loadMessages(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				Log.e(TAG, "onPullUpToRefresh");
				loadMessages(false);
			}
		});

		// The first page is requested as a refresh, so it is stored from a cleared list.
		loadMessages(true);
	}

	private void initViews(MessageListActivity context) {
		super.initTopBar();

		backButton.setText(context.getString(R.string.message_center));
		secondaryButton.setVisibility(View.GONE);

		listView = (PullToRefreshListView) findViewById(R.id.listView);

	}

	private void bindListeners(MessageListActivity context) {
		backButton.setOnClickListener(this);
		secondaryButton.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * With refresh true, messages is cleared before the parsed page is added; with false the page
	 * is appended. onRefreshComplete runs on every path so the pull indicator stops, whether the
	 * reply parses, fails to parse, or the network fails.
	 */
	public void loadMessages(final boolean refresh) {
		// Before the request: getParams reads offset when the request is sent.
		updatePaging(refresh);
		SecureRequest request = new SecureRequest(Request.Method.POST, "http://api.training.example:80/appApi/api/getNotifyMessage", new DecodingResponseListener() {
			@Override
			public void onDecodedResponse(String response) {
				Logger.log(TAG, response);
				try {
					List<NotifyMessageEntity> messages = new Gson().fromJson(response,
							new TypeToken<List<NotifyMessageEntity>>() {
							}.getType());

					// The local messages hides the field, so the shared list is reached as
					// MessageListActivity.this.messages.
					if (refresh)
						MessageListActivity.this.messages.clear();
					MessageListActivity.this.messages.addAll(messages);
					adapter.notifyDataSetChanged();
					listView.onRefreshComplete();
				} catch (Exception e) {
					// A reply that is not a JSON array of messages leaves the list as it was, even
					// on refresh, because the clear happens only after parsing succeeds.
					e.printStackTrace();
					adapter.notifyDataSetChanged();
					listView.onRefreshComplete();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Logger.log(TAG, "error");
				listView.onRefreshComplete();
			}
		},this) {

			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = new HashMap<String, String>();
				// "from" is filled from offset and "to" from pageSize, not from offset plus
				// pageSize.
				map.put("from", offset + "");
				map.put("to", pageSize + "");
				return map;
			}
		};

		RequestManager.getInstance().addRequest(request);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		}
	}
}
