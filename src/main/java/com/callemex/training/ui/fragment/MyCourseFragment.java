/*
 * Shows the current user's course list. onStart and both pull directions call refresh, which posts
 * a SecureRequest through RequestManager; the decoded response is parsed by Gson as a JSON array
 * of MyCourseList_ItemEntity. The parsed items replace the contents of courseList, the list
 * instance the adapter displays, and the same list is stored in RTApplication. Tapping a row opens
 * MyCourseSubListActivity with its productId, and the search icon opens SearchActivity.
 */
package com.callemex.training.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.callemex.training.R;
import com.callemex.training.app.RTApplication;
import com.callemex.training.base.RequestManager;
import com.callemex.training.base.VTBaseFragment;
import com.callemex.training.entity.MyCourseList_ItemEntity;
import com.callemex.training.net.DecodingResponseListener;
import com.callemex.training.net.SecureRequest;
import com.callemex.training.ui.activity.MyCourseSubListActivity;
import com.callemex.training.ui.activity.SearchActivity;
import com.callemex.training.ui.activity.adapter.MyCourseAdapter;
import com.callemex.training.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的课程信息
 */
@SuppressLint("ValidFragment")
public class MyCourseFragment extends VTBaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

	private static final String TAG = MyCourseFragment.class.getSimpleName();
	private PullToRefreshListView listView = null;
	/**
	 * Shared with courseAdapter. It is refilled in place with clear and addAll rather than
	 * reassigned, so the adapter keeps seeing the same list object.
	 */
	private List<MyCourseList_ItemEntity> courseList = new ArrayList<MyCourseList_ItemEntity>();
	private MyCourseAdapter courseAdapter = null;

	@Override
	public String getRequestTag() {
		return null;
	}

	/**
	 * There is no paging: every call reloads the whole list.
	 */
	public void refresh() {
		loadCourses();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_mycourse, null);
		// 初始化控件
		bindViews(rootView);
		setupListeners(rootView);
		// 给listVie设置适配器
		courseAdapter = new MyCourseAdapter(getActivity(), courseList);// 课程显示的适配器
		listView.setAdapter(courseAdapter);
		listView.setOnItemClickListener(this);
		listView.setEmptyView(createEmptyView());
		// Pull-up and pull-down both reload from scratch, so pulling up replaces the list instead
		// of appending to it.
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				refresh();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				refresh();
			}
		});
		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Reloads each time the fragment starts, not only on first creation.
		refresh();
	}

	/**
	 * 设置各控件点击监听的方法
	 */
	private void setupListeners(View convertView) {
		convertView.findViewById(R.id.img_search).setOnClickListener(this);

	}

	/**
	 * 初始化各控件的方法
	 */
	private void bindViews(View convertView) {
		listView = (PullToRefreshListView) convertView.findViewById(R.id.listView);
		topBarLayout = (RelativeLayout) convertView.findViewById(R.id.topbar);
	}

	/**
	 * 回调请求我的课程列表
	 */
	public void loadCourses() {
		// Each exit path of the request, success or error, calls hideProgress, so the indicator is
		// not left showing.
		showProgress();
		SecureRequest req = new SecureRequest(Request.Method.POST, "http://training.example:80/trainingApi/api/myLectureMainList", new DecodingResponseListener() {

			@Override
			public void onDecodedResponse(String response) {
				Logger.print(TAG, response);
				// 创建一个Gson对象
				Gson gson = new Gson();
				try {
					// A response that does not parse as a JSON array throws here; the exception is
					// caught and printed, and courseList keeps its previous contents.
					List<MyCourseList_ItemEntity> list = gson.fromJson(response, new TypeToken<List<MyCourseList_ItemEntity>>() {
					}.getType());
					courseList.clear();
					courseList.addAll(list);
					// the broadcast after a payment reloads before the tab was ever shown
					if (courseAdapter != null)
						courseAdapter.notifyDataSetChanged();
					// 保存我的课程列表
					RTApplication.getInstance().setMyCourses(list);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// The pull-to-refresh indicator is stopped whether parsing succeeded or
					// failed. The null checks let loadCourses run before onCreateView has assigned
					// listView.
					if (listView != null)
						listView.onRefreshComplete();
				}
				hideProgress();

			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Logger.print(TAG, error.getMessage());
				hideProgress();
				// Same null check as on the success path, so an error arriving before the view
				// exists does not throw.
				if (listView != null)
					listView.onRefreshComplete();
			}
		}, getActivity()) {

			@Override
			protected Map<String, String> getParams() {
				// Sends an empty parameter map.
				Map<String, String> map = new HashMap<String, String>();
				return map;
			}
		};
		RequestManager.getInstance().addRequest(req);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_search:// 搜索按钮
			openActivity(SearchActivity.class);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), MyCourseSubListActivity.class);
		// The adapter row id is used as the index into courseList, so this relies on the adapter's
		// getItemId returning the item's index.
		MyCourseList_ItemEntity entity = courseList.get((int) id);
		intent.putExtra("productId", entity.getProductId());
		System.out.println("productId======" + entity.getProductId());
		startActivity(intent);
	}

	@Override
	public void onResume() {
		// Nothing extra runs here; the list is reloaded in onStart instead.
		super.onResume();
	}

}
