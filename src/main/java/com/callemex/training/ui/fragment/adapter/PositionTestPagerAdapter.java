/*
 * Drives a ViewPager of test questions, one page per question in the PositionTestEntity, with the
 * hosting PositionCertTestActivity as its partner. Each page shows the question type and text, a
 * position counter, a choice list backed by its own TestChoiceAdapter, and a submit button on the
 * last page only. Tapping a choice records it on the question and asks the activity to reload.
 * getItemPosition then uses the activity's current index so that only the current page is rebuilt.
 * The view fields point at the page instantiated last.
 */
package com.callemex.training.ui.fragment.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.callemex.training.R;
import com.callemex.training.entity.PositionTestEntity;
import com.callemex.training.ui.activity.PositionCertTestActivity;
import com.callemex.training.ui.customview.MyListView;
import com.callemex.training.util.Logger;

import java.util.List;

/**
 * 测试题目 Adapter
 */
public class PositionTestPagerAdapter extends PagerAdapter implements View.OnClickListener {

    protected static final String TAG = PositionTestPagerAdapter.class.getSimpleName();

    private LayoutInflater inflater = null;
    /**
     * Used both as the inflater context and as the callback target for reloadQuestion, saveAnswers
     * and getCurrentIndex; a null activity leaves inflater null.
     */
    private PositionCertTestActivity activity = null;

    private TextView titleView = null;
    private TextView subTitleView = null;
    private TextView indexView = null;
    private ImageView submitView = null;
    private PositionTestEntity testEntity;

    /**
     * Like the other view fields, initViews overwrites it for each new page, so once several pages
     * exist it refers to the latest page, not the visible one.
     */
    private MyListView choiceList = null;

    private TestChoiceAdapter choiceAdapter = null;
    private PositionTestEntity.Question currentQuestion = null;

    public PositionTestPagerAdapter(PositionCertTestActivity activity, PositionTestEntity testEntity) {
        this.activity = activity;
        if (activity != null) {
            inflater = LayoutInflater.from(activity);
        }
        this.testEntity = testEntity;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // Returns 0 when either the entity or its question list is null, so the pager shows no
        // pages.
        if (testEntity != null && testEntity.getQuestions() != null) {
            return testEntity.getQuestions().size();
        } else {
            return 0;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final View view = inflater.inflate(R.layout.item_pager_lecture_test, container, false);
        // getItemPosition compares the position stored in this tag against the activity's current
        // index.
        view.setTag(position);

        assert view != null;

        final PositionTestEntity.Question question = testEntity.getQuestions().get(position);

        List<Integer> list = question.getUserOption();
        // Joins the chosen options for the log only: options 1 and 3 give "+1+3".
        String userChoice = "";
        for (int pos : list) {
            userChoice += "+" + pos;
        }

        Logger.debug(TAG,"question:index:" + position + "__userChoice:" + userChoice);

        // initViews must run before bindListeners and bindQuestion, which both use the fields it
        // assigns.
        initViews(view);
        bindListeners();

        bindQuestion(question);

        indexView.getPaint().setFakeBoldText(true);
        // The counter is one-based: the first of five pages shows "1/5".
        indexView.setText((position + 1) + "/" + getCount());

        container.addView(view);

        // Held in a final local so each page's listeners refresh their own adapter, while
        // choiceAdapter tracks only the newest page.
        final TestChoiceAdapter pageChoiceAdapter = new TestChoiceAdapter(activity, question);
        choiceAdapter = pageChoiceAdapter;
        choiceList.setAdapter(choiceAdapter);
        choiceList.setDivider(null);
        choiceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int clickedPos, long id) {
                // Stores the one-based choice number: tapping the third row records 3 on that
                // page's question.
                testEntity.getQuestions().get(position).setUserOption(clickedPos + 1);
                pageChoiceAdapter.notifyDataSetChanged();

                activity.reloadQuestion();
            }
        });

        // Only the final page shows the submit button.
        if (position != getCount() - 1) {
            submitView.setVisibility(View.GONE);
        } else {
            submitView.setVisibility(View.VISIBLE);
        }

        // Replaces the listener set in bindListeners, so tapping submit calls saveAnswers(true) on
        // the activity and then refreshes this page's choices.
        view.findViewById(R.id.img_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                activity.saveAnswers(true);

                pageChoiceAdapter.notifyDataSetChanged();

            }
        });

        return view;
    }

    /**
     * init views
     */
    private void initViews(View convertView) {
        titleView = (TextView) convertView.findViewById(R.id.tx_title);
        indexView = (TextView) convertView.findViewById(R.id.tx_index);
        subTitleView = (TextView) convertView.findViewById(R.id.tx_sub_title);
        submitView = (ImageView) convertView.findViewById(R.id.img_submit);

        choiceList = (MyListView) convertView.findViewById(R.id.lv_choices);
    }

    void bindQuestion(PositionTestEntity.Question question) {
        String typePrefix = "";

        // Chooses the single-choice or multiple-choice tag shown in front of the title.
        if (question.isSingle()) {
            typePrefix = "[ 单选 ] ";
        } else {
            typePrefix = "[ 多选 ] ";
        }

        titleView.setText(typePrefix + question.getTitle());

        subTitleView.setText(question.getContent());
    }

    void bindListeners() {
        submitView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }


    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE for the page whose tag matches the activity's current index
        // makes the pager destroy and rebuild that page on notifyDataSetChanged; every other page
        // is kept as is.
        View view = (View)object;
        int pos = activity.getCurrentIndex();
        if (pos == (Integer)view.getTag()) {
            Logger.debug(TAG, "getItemPo:___" + pos + "_____none");
            return POSITION_NONE; // 重绘
        }
        Logger.debug(TAG, "getItemPo:___" + pos + "_____unchanged");
        return POSITION_UNCHANGED;
    }
}
