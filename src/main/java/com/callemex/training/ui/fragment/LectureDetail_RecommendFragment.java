/*
 * Shows recommended lectures in a grid. The grid is built over a list handed to the constructor,
 * and no data is fetched. Tapping a cell looks up that entry's lecture id and opens it through the
 * base class's openLectureDetail.
 */
package com.callemex.training.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.callemex.training.R;
import com.callemex.training.base.VTBaseFragment;
import com.callemex.training.entity.RecoVideoEntity;
import com.callemex.training.ui.customview.MyGridView;
import com.callemex.training.ui.fragment.adapter.RecommendVideoAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程主页->推荐tab
 */
@SuppressLint("ValidFragment")
public class LectureDetail_RecommendFragment extends VTBaseFragment implements
        View.OnClickListener {

    protected final static String TAG = LectureDetail_RecommendFragment.class
            .getSimpleName();

    /**
     * The constructor replaces this default, and the adapter is created over the same reference,
     * so the click handler indexes exactly what the grid shows.
     */
    private List<RecoVideoEntity> recommendList = new ArrayList<RecoVideoEntity>();
    private MyGridView gridView = null;
    private RecommendVideoAdapter adapter = null;

    public LectureDetail_RecommendFragment() {
    }

    public LectureDetail_RecommendFragment(List<RecoVideoEntity> rList) {
        recommendList = rList;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = layoutInflater.inflate(
                R.layout.fragment_lecturedetail_recommend, null);
        findGridView(rootView);
        setupViews(rootView);
        adapter = new RecommendVideoAdapter(getActivity(), recommendList);
        gridView.setAdapter(adapter);
        gridView.setEmptyView(createEmptyView());
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                    int position, long id) {
                // The row id, cast to int, serves as the index into recommendList.
                String lid = recommendList.get((int) id).getLectureId();
                openLectureDetail(lid);
            }
        });
        return rootView;
    }

    void setupViews(View view) {

    }

    void findGridView(View view) {
        // The grid is looked up under the id listView; the view with that id in this layout must
        // be a MyGridView or the cast throws.
        gridView = (MyGridView) view.findViewById(R.id.listView);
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
