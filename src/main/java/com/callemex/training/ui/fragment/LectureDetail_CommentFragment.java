/*
 * Loads a lecture's comments from a POST endpoint and shows them in one flat list, each top-level
 * comment followed by its replies. fetchComments calls the base class's updatePaging, then sends
 * type, lectureId and the paging offset and pageSize. The decoded JSON array is turned into
 * LectureCommentEntity objects, each marked as a reply or not. The adapter receives this fragment
 * and the shared commentList, and selectedPosition indexes into that same list for the
 * selected-comment getters. onCreateView sets up the adapter before starting the first load,
 * because the response handler notifies it.
 */
package com.callemex.training.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.callemex.training.R;
import com.callemex.training.base.RequestManager;
import com.callemex.training.base.VTBaseFragment;
import com.callemex.training.entity.LectureCommentEntity;
import com.callemex.training.net.DecodingResponseListener;
import com.callemex.training.net.SecureRequest;
import com.callemex.training.ui.activity.LectureDetailActivity;
import com.callemex.training.ui.customview.MyListView;
import com.callemex.training.ui.fragment.adapter.LectureCommentAdapter;
import com.callemex.training.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class LectureDetail_CommentFragment extends VTBaseFragment implements
        View.OnClickListener {

    protected final static String TAG = LectureDetail_RecommendFragment.class
            .getSimpleName();
    private LectureDetailActivity activity;
    private int type = 0;
    private String lectureId = null;
    private MyListView listView = null;
    private LectureCommentAdapter adapter = null;
    /**
     * The getters treat -1 as no selection and return null; any other value is used as a raw index
     * into commentList, so callers must keep it inside the list's current size, even after a
     * reload.
     */
    private int selectedPosition = -1;

    public String getSelectedCommentId() {
        return (selectedPosition == -1) ? null : commentList
                .get(selectedPosition).getCommentId();
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    public LectureCommentEntity getSelectedComment() {
        return (selectedPosition == -1) ? null : commentList
                .get(selectedPosition);
    }

    /**
     * Top-level comments and replies share this list in server order; for example, comment A with
     * two replies and comment B with one become A, A1, A2, B, B1.
     */
    private List<LectureCommentEntity> commentList = new ArrayList<LectureCommentEntity>();

    public LectureDetail_CommentFragment() {
    }

    /**
     * Both values are stored and sent with every comment request built by fetchComments.
     */
    public LectureDetail_CommentFragment(int type, String lectureId) {
        this.type = type;
        this.lectureId = lectureId;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = layoutInflater.inflate(R.layout.fragment_lecturedetail_comment,
                null);
        findListView(rootView);
        setupViews(rootView);
        adapter = new LectureCommentAdapter(this, commentList);
        listView.setAdapter(adapter);
        listView.setEmptyView(createEmptyView());

        // The load starts only after the adapter exists, since the response handler calls
        // adapter.notifyDataSetChanged.
        reloadComments();

        return rootView;
    }

    void setupViews(View view) {

    }

    /**
     * Both public entry points pass true, so each restarts from the first page and replaces the
     * current rows once the response arrives.
     */
    public void reloadComments() {
        fetchComments(true);
    }

    public void refreshComments() {
        fetchComments(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (LectureDetailActivity) activity;
    }

    public void fetchComments(final boolean clear) {
        // Paging is updated before the request is queued; Volley calls getParams when it builds
        // the body, so the request reads offset and pageSize at that later point.
        updatePaging(clear);

        SecureRequest request = new SecureRequest(Request.Method.POST,
                "http://service.example:80/secApi/api/getCommentList",
                new DecodingResponseListener() {

                    @Override
                    public void onDecodedResponse(String response) {
                        try {
                            Logger.debug(TAG, response);
                            // Clearing happens inside the response, so the old rows stay visible
                            // until new data arrives, and a failed request leaves them in place.
                            if (clear) {
                                commentList.clear();
                                adapter.notifyDataSetChanged();
                            }
                            // A response that is not a JSON array throws here and is only printed;
                            // if clear was true, the list has already been emptied by then.
                            JSONArray array = new JSONArray(response);
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject o = array.getJSONObject(i);
                                LectureCommentEntity e = new LectureCommentEntity();
                                e.setAuthor(o.getString("author"));
                                e.setCommentId(o.getString("commentId"));
                                e.setContext(o.getString("context"));
                                // headImage is optional only for top-level comments: a missing key
                                // is printed and the entity is still added, while a missing key in
                                // a reply throws to the outer catch and ends the parse.
                                try {
                                    e.setHeadImage(o.getString("headImage"));
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                e.setTime(o.getString("time"));
                                e.setReply(false);
                                commentList.add(e);

                                // getJSONArray throws if replyList is absent, which stops the loop
                                // and keeps only the entries added before that point.
                                JSONArray reply = o.getJSONArray("replyList");
                                for (int j = 0; j < reply.length(); j++) {
                                    JSONObject r = reply.getJSONObject(j);
                                    LectureCommentEntity ce = new LectureCommentEntity();
                                    ce.setReply(true);
                                    ce.setAuthor(r.getString("replyAuthor"));
                                    ce.setCommentId(r.getString("replyId"));
                                    ce.setContext(r.getString("replyContext"));
                                    ce.setHeadImage(r.getString("headImage"));
                                    ce.setTime(r.getString("replyTime"));
                                    commentList.add(ce);
                                }
                                // The adapter is notified after each comment and its replies, so
                                // rows appear progressively as the array is walked.
                                adapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Errors are only logged; the list and selection stay unchanged.
                        Logger.debug(TAG, "error");
                    }
                }, getActivity()) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> tempParams = new HashMap<String, String>();
                tempParams.put("type", type + "");
                tempParams.put("lectureId", lectureId);
                // "from" carries the paging offset and "to" carries pageSize, a count rather than
                // an end index; for example, an offset of 20 with a page size of 10 sends from=20
                // and to=10.
                tempParams.put("from", offset + "");
                tempParams.put("to", pageSize + "");
                return tempParams;

            }

        };
        RequestManager.getInstance().addRequest(request);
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
        return "http://service.example:80/secApi/api/getCommentList";
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
