package com.callemex.training.bm_ui;

import android.widget.BaseAdapter;
import android.widget.ListView;

import com.callemex.training.bm_ui.adapter.PeiXunListAdapter;
import com.callemex.training.bm_ui.model.PeiXunListModel;

import java.util.List;

/**
 * 企业课堂测评列表: the course assignments of one enterprise classroom (extra good_id), ten a
 * page, with a course-name search; a row opens its learners' progress.
 */
public class MoCePingQiYeBottomListActivity extends MoCePingBottomListActivity {

    @Override
    protected String title() {
        return "企业课堂";
    }

    @Override
    protected BaseAdapter createAdapter(List<PeiXunListModel> items, ListView listView) {
        PeiXunListAdapter adapter = new PeiXunListAdapter(this, items);
        adapter.setListView(listView);
        return adapter;
    }
}
