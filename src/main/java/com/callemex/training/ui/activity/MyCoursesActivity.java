/*
 * Lists the courses the user is learning and opens a course's lecture list on a tap. The list
 * first shows the copy RTApplication holds. loadCourses then posts a request with no parameters
 * and, on a parsed reply, replaces both the shown list and RTApplication's copy. Pulling down or
 * up runs the same full reload, so there is no paging. Both the reply path and the error path end
 * the refresh indicator and the progress started with the request.
 */
package com.callemex.training.ui.activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.callemex.training.app.RTApplication;
import com.callemex.training.base.BaseActivity2;
import com.callemex.training.base.RequestManager;
import com.callemex.training.entity.MyCourseList_ItemEntity;
import com.callemex.training.net.DecodingResponseListener;
import com.callemex.training.net.SecureRequest;
import com.callemex.training.ui.activity.adapter.MyCourseAdapter;
import com.callemex.training.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我学的: the courses the user is learning, from the same list as the Courses tab; a row opens
 * its lectures.
 */
public class MyCoursesActivity extends BaseActivity2 implements View.OnClickListener {
    private final static String TAG = MyCoursesActivity.class.getSimpleName();
    private PullToRefreshListView listView = null;
    private MyCourseAdapter courseAdapter = null;
    /**
     * Owned here and changed only in place. The adapter is handed this list, so refills go through
     * clear and addAll followed by notifyDataSetChanged.
     */
    private List<MyCourseList_ItemEntity> courses = new ArrayList<MyCourseList_ItemEntity>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        initTopBar();
        backButton.setText("我学的");
        backButton.setOnClickListener(this);
        secondaryButton.setVisibility(View.GONE);
        listView = (PullToRefreshListView) findViewById(R.id.listView);

        // The list kept by the Courses tab shows at once; the reply replaces it.
        if (RTApplication.getInstance().getMyCourses() != null) {
            // addAll copies the elements into courses, so later changes to courses leave
            // RTApplication's list as it was.
            courses.addAll(RTApplication.getInstance().getMyCourses());
        }
        courseAdapter = new MyCourseAdapter(this, courses);
        listView.setAdapter(courseAdapter);
        // Shown when the adapter has no rows, for example after an empty reply.
        listView.setEmptyView(createEmptyViewWithText("还没有在学的课程"));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // id is the index into courses.
                Intent intent = new Intent(MyCoursesActivity.this, MyCourseSubListActivity.class);
                intent.putExtra("productId", courses.get((int) id).getProductId());
                startActivity(intent);
            }
        });
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadCourses();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadCourses();
            }
        });
        loadCourses();
    }

    void loadCourses() {
        // Paired with hideProgress in both the reply handler and the error handler.
        showProgress();
        SecureRequest req = new SecureRequest(Request.Method.POST, "http://training.example:80/trainingApi/api/myLectureMainList", new DecodingResponseListener() {

            @Override
            public void onDecodedResponse(String response) {
                Logger.print(TAG, response);
                try {
                    // A reply that is not a JSON array of course rows throws here, before clear,
                    // so the shown list stays as it was.
                    List<MyCourseList_ItemEntity> list = new Gson().fromJson(response, new TypeToken<List<MyCourseList_ItemEntity>>() {
                    }.getType());
                    courses.clear();
                    courses.addAll(list);
                    courseAdapter.notifyDataSetChanged();
                    // Stores the parsed list itself, which onCreate copies from the next time this
                    // screen opens.
                    RTApplication.getInstance().setMyCourses(list);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Placed in finally so the pull indicator and the progress end whether parsing
                    // succeeds or throws.
                    listView.onRefreshComplete();
                    hideProgress();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.print(TAG, error.getMessage());
                listView.onRefreshComplete();
                hideProgress();
            }
        }, this) {

            @Override
            protected Map<String, String> getParams() {
                // An empty map, so the request carries no form parameters of its own.
                return new HashMap<String, String>();
            }
        };
        RequestManager.getInstance().addRequest(req);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the top bar's back button is handled; it closes the screen.
            case R.id.top_back:
                finish();
                break;
        }
    }
}
