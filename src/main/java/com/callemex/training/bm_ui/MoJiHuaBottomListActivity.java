package com.callemex.training.bm_ui;

import android.widget.BaseAdapter;
import android.widget.ListView;

import com.callemex.training.bm_ui.adapter.JiHuaAdapter;
import com.callemex.training.bm_ui.model.PeiXunListModel;

import java.util.List;

/**
 * 专业课堂计划列表: the landing plans of one professional classroom (extra good_id), ten a page,
 * with a course-name search; a row opens the plan's learners.
 */
public class MoJiHuaBottomListActivity extends MoCePingBottomListActivity {

    @Override
    protected Class<?> rowTarget() {
        return JianKongLuoDiActivity.class;
    }

    @Override
    protected BaseAdapter createAdapter(List<PeiXunListModel> items, ListView listView) {
        JiHuaAdapter adapter = new JiHuaAdapter(this, items);
        adapter.setListView(listView);
        return adapter;
    }
}
