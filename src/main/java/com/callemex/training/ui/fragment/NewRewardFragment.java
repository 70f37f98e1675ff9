/*
 * Shows ten reward amounts, from 10 to 100 in steps of 10, in a list through RewardAmountAdapter,
 * using the createView, initViews and initListeners hooks of ToBaseFragment.
 */
package com.callemex.training.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.callemex.training.R;
import com.callemex.training.base.ToBaseFragment;
import com.callemex.training.ui.activity.adapter.RewardAmountAdapter;

import java.util.ArrayList;
import java.util.List;

public class NewRewardFragment extends ToBaseFragment {
    private Button rewardButton;
    private ListView rewardList;


    @Override
    protected View createView() {
        return View.inflate(getContext(), R.layout.fragment_new_reward, null);
    }

    @Override
    protected void initViews() {
        rewardButton = (Button) rootView.findViewById(R.id.but_myreward);
        rewardList = (ListView) rootView.findViewById(R.id.lv_new_reward);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {
        // The local list has the same name as the ListView field, so the field is reached as
        // NewRewardFragment.this.rewardList. The loop yields 10 for i=1 up to 100 for i=10.
        ArrayList<Integer> rewardList = new ArrayList<>();
        for (int i = 1; i <= 10; i++) {
            rewardList.add(i * 10);
        }
        NewRewardFragment.this.rewardList.setAdapter(new RewardAmountAdapter(getContext(), rewardList));
    }
}
