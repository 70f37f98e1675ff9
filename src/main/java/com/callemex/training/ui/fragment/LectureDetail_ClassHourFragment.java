/*
 * Shows a lecture's video list, which is passed in through the constructor rather than fetched, in
 * a list view and reacts to taps. When type is 2, a tapped row goes to the host activity's
 * recordBeginLearn. Otherwise the row opens the player if the activity reports the lecture
 * playable, or asks the activity to show the purchase screen if not. setParams supplies the type
 * and lecture id that the click handler reads, so it must run before rows are tapped. onAttach
 * keeps the host as a LectureDetailActivity, so the fragment only works inside that activity.
 */
package com.callemex.training.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.callemex.training.R;
import com.callemex.training.base.VTBaseFragment;
import com.callemex.training.entity.LectureDetail_VideoListEntity;
import com.callemex.training.ui.activity.LectureDetailActivity;
import com.callemex.training.ui.customview.MyListView;
import com.callemex.training.ui.fragment.adapter.LectureVideoAdapter;
import com.callemex.training.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程主页->课时tab
 */
@SuppressLint("ValidFragment")
public class LectureDetail_ClassHourFragment extends VTBaseFragment implements
        View.OnClickListener {

    protected final static String TAG = LectureDetail_ClassHourFragment.class
            .getSimpleName();
    /**
     * Read on every tap: the value 2 selects the recordBeginLearn branch, and any other value,
     * including the default 0, takes the playability check.
     */
    int type = 0;
    String lectureId = "";
    String lectureTitle = "";
    /**
     * The constructor replaces this default list, and onCreateView builds the adapter over the
     * same list reference, so rows and click indexes refer to one list.
     */
    private List<LectureDetail_VideoListEntity> videoList = new ArrayList<LectureDetail_VideoListEntity>();
    private MyListView listView = null;
    private LectureVideoAdapter adapter = null;
    private LectureDetailActivity activity = null;

    public LectureDetail_ClassHourFragment() {
    }

    public LectureDetail_ClassHourFragment(
            List<LectureDetail_VideoListEntity> vList) {
        videoList = vList;
    }

    /**
     * Values set here are read when a row is tapped, not copied anywhere at call time, so a later
     * call changes what the next tap sends.
     */
    public void setParams(int type, String lectureId, String lectureTitle) {
        this.type = type;
        this.lectureId = lectureId;
        this.lectureTitle = lectureTitle;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the fragment is attached to any other activity;
        // the click handler calls methods on this reference.
        this.activity = (LectureDetailActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = layoutInflater.inflate(R.layout.fragment_lecturedetail_classhour,
                null);
        // The list view must be looked up before the adapter, empty view and click listener are
        // set on it, or these calls hit a null field.
        findListView(rootView);
        setupViews(rootView);
        adapter = new LectureVideoAdapter(getActivity(), videoList);
        listView.setAdapter(adapter);
        listView.setEmptyView(createEmptyView());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long id) {
                if (type == 2) {
                    // The row id, cast to int, is used directly as the index into videoList for
                    // each field read here.
                    String ccvid = videoList.get((int) id).getCcVideoId();
                    String userId = videoList.get((int) id).getCcUserId();
                    String apiKey = videoList.get((int) id).getCcApiKey();
                    Logger.debug(TAG, "ccvid:" + ccvid);
                    activity.recordBeginLearn(ccvid, userId, apiKey, type,
                            lectureId, videoList.get((int) id).getTitle(), 1);
                } else {
                    if (activity.isPlayable()) {
                        LectureDetail_VideoListEntity e = videoList
                                .get((int) id);
                        String ccvid = e.getCcVideoId();
                        String userId = e.getCcUserId();
                        String apiKey = e.getCcApiKey();

                        Logger.debug(TAG, "ccvid:" + ccvid);
                        // In this branch the lecture id comes from the host activity, while the
                        // recordBeginLearn branch sends the lectureId field set through setParams.
                        openVideoPlayer(ccvid, userId, e.getTitle(), apiKey,
                                ((LectureDetailActivity) getActivity())
                                        .getLectureId());
                    } else {
                        activity.openWannaBuy();
                    }
                }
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
        return "";
    }

    public void refresh() {

    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

}
