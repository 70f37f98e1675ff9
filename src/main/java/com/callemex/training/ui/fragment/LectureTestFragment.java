/*
 * Lists lecture tests for one product, fetched page by page from a POST endpoint and parsed with
 * Gson into LectureTestEntity objects. Tapping a test opens PositionCertTestActivity. The toTest
 * flag chosen at construction sets the type sent to the server and the isReport extra, and it is
 * also passed to the adapter. Fetching starts when setProductId is called and repeats through
 * refresh on every resume once a product id is known. The host must be a MyLectureTestActivity,
 * whose stopRefresh runs after each response, whether parsed or failed, and after each network
 * error.
 */
package com.callemex.training.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.callemex.training.R;
import com.callemex.training.base.RequestManager;
import com.callemex.training.base.VTBaseFragment;
import com.callemex.training.entity.LectureTestEntity;
import com.callemex.training.net.DecodingResponseListener;
import com.callemex.training.net.SecureRequest;
import com.callemex.training.ui.activity.MyLectureTestActivity;
import com.callemex.training.ui.activity.PositionCertTestActivity;
import com.callemex.training.ui.customview.MyListView;
import com.callemex.training.ui.fragment.adapter.LectureTestAdapter;
import com.callemex.training.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressLint("ValidFragment")
public class LectureTestFragment extends VTBaseFragment implements
        View.OnClickListener {

    protected final static String TAG = LectureTestFragment.class
            .getSimpleName();

    /**
     * Shared between the adapter and the response handler; rows are added only through the
     * handler, and clicks index into it by row id.
     */
    private List<LectureTestEntity> testList = new ArrayList<LectureTestEntity>();
    private MyListView listView = null;
    private LectureTestAdapter adapter = null;
    /**
     * Set in onAttach and checked for null before each stopRefresh call, so a response that
     * arrives before attach skips that call.
     */
    private MyLectureTestActivity activity = null;

    /**
     * Null until setProductId runs; refresh skips fetching while it is null or empty.
     */
    private String productId = null;

    /**
     * Sent to the server as "type": 0 when toTest, 1 otherwise, including for the no-argument
     * constructor.
     */
    private int type = 1;
    private boolean toTest = false;
    private Set<Integer> selectedIds = new HashSet<Integer>();

    public LectureTestFragment() {
    }

    /**
     * For example, new LectureTestFragment(true) sends type 0 to the server and opens tests with
     * isReport false.
     */
    public LectureTestFragment(boolean toTest) {
        if (toTest)
            this.type = 0;
        else
            this.type = 1;
        this.toTest = toTest;
    }

    /**
     * Fetches immediately, even before onCreateView; if the adapter is still null, the notify call
     * throws inside the try and is printed, but the rows stay in testList for the adapter created
     * later.
     */
    public void setProductId(String pid) {
        this.productId = pid;
        fetchTests(type, true, productId);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The cast throws ClassCastException under any other host activity.
        this.activity = (MyLectureTestActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = layoutInflater.inflate(R.layout.fragment_my_lecture_test,
                null);
        findListView(rootView);
        setupViews(rootView);
        adapter = new LectureTestAdapter(getActivity(), testList, toTest);

        // The empty view is added to the list's parent and hidden at first; once it is registered
        // with setEmptyView, the list shows or hides it depending on whether the adapter has rows.
        TextView emptyView = (TextView) createEmptyViewWithText("暂无课程哦，快去学习吧！");
        emptyView.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        emptyView.setVisibility(View.GONE);
        ((ViewGroup) listView.getParent()).addView(emptyView);

        listView.setEmptyView(emptyView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                    int position, long id) {
                // The row id, cast to int, selects the entry whose lectureId is passed on.
                LectureTestEntity entity = testList.get((int) id);
                Intent intent = new Intent(getActivity(),
                        PositionCertTestActivity.class);
                intent.putExtra("lectureId", entity.getLectureId());
                // The extra always carries the opposite of this fragment's toTest flag.
                if (!toTest)
                    intent.putExtra("isReport", true);
                else
                    intent.putExtra("isReport", false);
                startActivity(intent);
            }
        });
        return rootView;
    }

    void setupViews(View view) {

    }

    void findListView(View view) {
        listView = (MyListView) view.findViewById(R.id.listView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        default:
            break;
        }
    }

    @Override
    public String getRequestTag() {
        return "http://service.example:80/secApi/api/myLectureTest";
    }

    public void refresh(boolean clear) {
        // A null or empty productId skips the fetch, so resumes before setProductId send nothing.
        if (!TextUtils.isEmpty(productId))
            fetchTests(type, clear, productId);
    }

    private void fetchTests(final int type, final boolean clear,
            final String productId) {
        Logger.debug(TAG, "mylectureTest___pid:" + productId + "___type:" + type);
        // The paging fields are updated first; getParams reads offset and pageSize when Volley
        // builds the body.
        updatePaging(clear);
        SecureRequest request = new SecureRequest(Request.Method.POST,
                "http://service.example:80/secApi/api/myLectureTest",
                new DecodingResponseListener() {

                    @Override
                    public void onDecodedResponse(String response) {
                        Logger.debug(TAG, response);
                        Gson gson = new Gson();
                        try {
                            // Parsing runs before clearing, so a malformed response throws before
                            // testList is touched and the previous rows remain.
                            List<LectureTestEntity> tests = gson.fromJson(
                                    response,
                                    new TypeToken<List<LectureTestEntity>>() {
                                    }.getType());
                            if (clear)
                                testList.clear();
                            testList.addAll(tests);
                            adapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // Runs on success and parse failure alike, so the host's stopRefresh
                            // is called once per decoded response.
                            if (activity != null)
                                activity.stopRefresh();
                        }

                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.debug(TAG, error.getMessage());
                        if (activity != null)
                            activity.stopRefresh();
                    }
                }, getActivity()) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> tempParams = new HashMap<String, String>();
                // This type is the method parameter captured by the anonymous request, not the
                // field, although every call site in this class passes the field.
                tempParams.put("type", type + "");
                tempParams.put("from", offset + "");
                tempParams.put("to", pageSize + "");
                // May be null here, because setProductId fetches without the empty check that
                // refresh applies.
                tempParams.put("productId", productId);
                return tempParams;

            }
        };
        RequestManager.getInstance().addRequest(request);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the first page on every resume once a product id is set, replacing the previous
        // rows when the response arrives.
        refresh(true);
    }

}
