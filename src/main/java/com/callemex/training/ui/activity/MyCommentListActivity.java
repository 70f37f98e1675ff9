/*
 * Lists the current user's own comments in a pull-to-refresh list, fetched page by page with a
 * POST whose from and to parameters come from the inherited offset and pageSize. Pulling down
 * reloads from the start and pulling up appends, and both go through loadComments. On both the
 * success and error paths, loadComments hides the progress indicator and ends the refresh. Tapping
 * a comment opens its lecture and also posts the comment id to the reply-count clearing endpoint,
 * whose answer is only logged.
 */
package com.callemex.training.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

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
import com.callemex.training.entity.LectureCommentEntity;
import com.callemex.training.ui.activity.adapter.MyCommentAdapter;
import com.callemex.training.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MyCommentListActivity extends BaseActivity2 implements View.OnClickListener {

	private static final String TAG = MyCommentListActivity.class.getSimpleName();

	private PullToRefreshListView pullListView = null;
	private MyCommentAdapter adapter = null;
	/**
	 * The adapter is given this same list object, and it is changed in place before
	 * notifyDataSetChanged, so it must never be replaced by another instance.
	 */
	List<LectureCommentEntity> commentList = new ArrayList<LectureCommentEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_message);
		// 初始化控件
		setupView(this);
		// 设置监听
		setTitleClickListeners(this);
		adapter = new MyCommentAdapter(this, commentList);
		pullListView.setAdapter(adapter);
		pullListView.setEmptyView(createEmptyViewWithText("暂无评论"));
		pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The row is looked up by the reported id cast to int, so that id must equal the
				// comment's index in commentList.
				LectureCommentEntity comment = commentList.get((int) id);
				String lectureId = comment.getLectureId();
				String commentId = comment.getCommentId();

				openLectureDetail(lectureId);

				// The clear request does not wait for or block the lecture from opening, and its
				// outcome is only logged.
				clearCommentReplyCount(commentId);
			}

		});

		pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				Log.e(TAG, "onPullDownToRefresh");
				loadComments(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				Log.e(TAG, "onPullUpToRefresh");
				loadComments(false);
			}

		});

		loadComments(true);
	}

	/**
	 * Sends commentId in the POST body, then logs success when the JSON status is 1 and failure
	 * for any other status. An unparsable body is caught and printed, and neither the list nor the
	 * screen changes.
	 */
	public void clearCommentReplyCount(final String commentId) {

		SecureRequest request = new SecureRequest(Request.Method.POST, "http://training.example:80/trainingApi/api/clearReplyCount", new DecodingResponseListener() {

			@Override
			public void onDecodedResponse(String response) {

				Logger.debug(TAG, response);
				try {
					JSONObject json = new JSONObject(response);
					int status = json.getInt("status");
					if (status == 1) {
						Logger.debug(TAG, "评论清除成功");
					} else {
						Logger.debug(TAG, "评论清除失败");
					}
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Logger.debug(TAG, error.getMessage());
			}
		}, this) {

			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("commentId", commentId);
				return map;
		}};

		RequestManager.getInstance().addRequest(request);
	}

	/**
	 * @Description 初始化控件
	 */
	private void setupView(MyCommentListActivity activity) {
		initTopBar();
		backButton.setText(activity.getString(R.string.my_comment));
		secondaryButton.setVisibility(View.GONE);
		pullListView = (PullToRefreshListView) findViewById(R.id.listView);
	}

	/**
	 * @Description 设置监听
	 */
	private void setTitleClickListeners(MyCommentListActivity activity) {
		backButton.setOnClickListener(this);
		secondaryButton.setOnClickListener(this);
	}


	@Override
	protected void onResume() {
		super.onResume();
	}
	
	
	/**
	 * 加载评论
	 * 
	 * @param refresh
	 *            {true:刷新；false:加载更多}
	 */
	public void loadComments(final boolean refresh) {

		// updatePaging is called before the request is built, so getParams, which runs when the
		// request is sent, reads an offset and pageSize already set for this refresh or load-more.
		showProgress();
		updatePaging(refresh);

		SecureRequest request = new SecureRequest(Request.Method.POST, "http://training.example:80/trainingApi/api/getMyComment", new DecodingResponseListener() {

			@Override
			public void onDecodedResponse(String response) {

				Logger.debug(TAG, response);

				try {
					Gson gson = new Gson();
					// The body is expected to be a bare JSON array of comments; a parse failure
					// throws here, before any clearing happens.
					List<LectureCommentEntity> list = gson.fromJson(response, new TypeToken<List<LectureCommentEntity>>() {}.getType());

					// Because clearing comes after a successful parse, a refresh that gets bad
					// JSON leaves the old rows on screen.
					if (refresh) {
						commentList.clear();
					}

					// A null parse result adds nothing, so a refresh then leaves the list empty.
					if (list != null) {
						commentList.addAll(list);
					}

					adapter.notifyDataSetChanged();

				} catch (Exception e) {

					e.printStackTrace();
					// Only parse failures show a toast; network errors reach the error listener
					// and are only logged.
					Toast.makeText(MyCommentListActivity.this, "评论加载失败", Toast.LENGTH_SHORT).show();
				}

				hideProgress();
				pullListView.onRefreshComplete();

			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {

				Logger.debug(TAG, error.getMessage());

				hideProgress();
				pullListView.onRefreshComplete();

			}
		}, this) {

			@Override
			protected Map<String, String> getParams() {

				Map<String, String> map = new HashMap<String, String>();
				// The to parameter carries the page size rather than an end index; for example,
				// offset 20 and pageSize 10 send from=20 and to=10.
				map.put("from", "" + offset);
				map.put("to", "" + pageSize);
				return map;
			}
		};

		RequestManager.getInstance().addRequest(request);

	}
	
	


	@Override
	public void onClick(View v) {

		// Only the back button is handled here, since setupView hides the secondary button.
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		}
	}

}
