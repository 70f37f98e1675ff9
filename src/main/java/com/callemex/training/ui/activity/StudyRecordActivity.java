/*
 * Lists study records kept in preferences, reloads them each time the screen starts, and opens a
 * lecture at its saved play time when a row is tapped. Records are stored by index from 0 up to a
 * stored count, each as JSON that Gson turns into a RetailList_ItemEntity. records is the list
 * that StudyRecordAdapter shows.
 */
package com.callemex.training.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.callemex.training.R;
import com.callemex.training.base.BaseActivity2;
import com.callemex.training.entity.RetailList_ItemEntity;
import com.callemex.training.ui.activity.adapter.StudyRecordAdapter;
import com.callemex.training.util.Logger;
import com.callemex.training.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class StudyRecordActivity extends BaseActivity2 implements View.OnClickListener {
    private final static String TAG = StudyRecordActivity.class.getSimpleName();
    private PullToRefreshListView listView = null;
    private StudyRecordAdapter recordAdapter = null;

    List<RetailList_ItemEntity> records = new ArrayList<RetailList_ItemEntity>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);

        initViews(this);
        bindListeners(this);

        recordAdapter = new StudyRecordAdapter(this, records);
        listView.setAdapter(recordAdapter);

        listView.setEmptyView(createEmptyView());

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The row id, not the position, is the index into records, so this holds only
                // while the adapter returns each record's index as its id.
                RetailList_ItemEntity record = records.get((int) id);
                Logger.debug(TAG, "----last:" + record.getPlayTime());
                openLectureDetailWithPlayTime(record.getLectureId(), record.getVideoImage(), record.getPlayTime());
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Loading in onStart refreshes the list when the user returns from a lecture; onCreate has
        // already created recordAdapter by then.
        loadRecords();
    }

    void loadRecords() {
        int count = PreferenceUtil.getStudyRecordCount(this);
        // Clearing first keeps repeated starts from duplicating rows.
        records.clear();
        for (int i = 0; i < count; i++) {
            String record = PreferenceUtil.getStudyRecord(this, i);
            // Each stored string must be JSON for RetailList_ItemEntity; a new Gson is built for
            // every record.
            RetailList_ItemEntity item = new Gson().fromJson(record, RetailList_ItemEntity.class);
            Logger.debug(TAG, "record_" + i + ":" + record);
            records.add(item);
        }

        recordAdapter.notifyDataSetChanged();
    }

    private void initViews(StudyRecordActivity activity) {
        initTopBar();
        backButton.setText(activity.getString(R.string.study_record));
        // The secondary top-bar button is hidden, and onClick has no case for it.
        secondaryButton.setVisibility(View.GONE);
        listView = (PullToRefreshListView) findViewById(R.id.listView);
    }

    private void bindListeners(StudyRecordActivity activity) {
        backButton.setOnClickListener(this);
        secondaryButton.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
        }
    }
}
