/*
 * Shows a course arrangement list that a caller hands in through setCourseArranges; this fragment
 * loads no data itself. The adapter is built in onCreateView from whatever list courseArranges
 * holds at that moment. Tapping a row opens the lecture detail for that entry's course id.
 */
package com.callemex.training.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.callemex.training.R;
import com.callemex.training.base.VTBaseFragment;
import com.callemex.training.entity.ShopDetailBean;
import com.callemex.training.ui.activity.adapter.CoursePlanAdapter;

import java.util.List;

/**
 * 课程安排
 *
 */
public class PlanFragment extends VTBaseFragment {
    /**
     * The inflated view is kept in this field and not in the base rootView field.
     */
    private View rootView2;
    private ListView planList;
    private CoursePlanAdapter planAdapter;
    private List<ShopDetailBean.CourseArrange> courseArranges = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView2 = inflater.inflate(R.layout.fragment_plan, null);
        bindViews();
        setupListeners();
        setupAdapter();

        return rootView2;
    }

    private void bindViews() {
        planList = (ListView) rootView2.findViewById(R.id.lv_plan);
        planList.setEmptyView(createEmptyView());
    }

    private void setupListeners() {
        planList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A plain ListView adds no header rows here, so position indexes courseArranges
                // directly; the null check skips taps when no list was given.
                if (courseArranges != null)
                    openLectureDetail(courseArranges.get(position).getCourseId());
            }
        });
    }

    private void setupAdapter() {
        // The adapter keeps the list reference it was given here, so a list must be set before
        // onCreateView runs for the rows to show.
        planAdapter = new CoursePlanAdapter(courseArranges);
        planList.setAdapter(planAdapter);
    }

    public void setCourseArranges(List<ShopDetailBean.CourseArrange> courseArranges) {
        // Only replaces the field; once the adapter exists, it keeps using the earlier list.
        this.courseArranges = courseArranges;
    }

    @Override
    public String getRequestTag() {
        return null;
    }
}
