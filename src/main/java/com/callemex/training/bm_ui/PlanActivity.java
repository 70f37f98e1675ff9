/*
 * Hosts three tabs of plan screens in one container and switches between them by showing and
 * hiding fragments instead of replacing them. onCreate binds the tab bar, recovers any fragments
 * already attached under their tags, then selects tab 0. showTab resets all tab colours and hides
 * every fragment it holds. It then either shows the chosen fragment or creates and adds it on
 * first use, all in one transaction. Each fragment is created at most once per activity instance
 * and stays attached afterwards.
 */
package com.callemex.training.bm_ui;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callemex.training.R;
import com.callemex.training.app.RTApplication;
import com.callemex.training.bm_ui.fragment.PlanSummaryFragment;
import com.callemex.training.bm_ui.fragment.PlanWaitAllFragment;
import com.callemex.training.bm_ui.fragment.WaitPlanFragment;

/**
 * 计划
 */
public class PlanActivity extends Activity implements OnClickListener {

    private View messageLayout;
    private View contactsLayout;
    private View newsLayout;
    private TextView messageText;
    private TextView contactsText;
    private TextView newsText;
    private View line1;
    private View line2;
    private View line3;

    private FragmentManager fragmentManager;
    /**
     * Tab 0 holds a PlanWaitAllFragment under the tag message, tab 1 a PlanSummaryFragment under
     * contacts, and tab 2 a WaitPlanFragment under news; the tags must match between onCreate and
     * showTab.
     */
    private Fragment messageFragment;
    private PlanSummaryFragment contactsFragment;
    private WaitPlanFragment newsFragment;

    TextView topBack;
    RelativeLayout barContainer;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The feature request comes before setContentView, which it must do to take effect.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.bm_acticity_luodijihua);
        initViews();
        fragmentManager = getFragmentManager();
        // After a recreation the fragment manager already holds the fragments; finding them by tag
        // lets showTab hide and show them rather than add duplicates.
        messageFragment = fragmentManager.findFragmentByTag("message");
        contactsFragment = (PlanSummaryFragment) fragmentManager.findFragmentByTag("contacts");
        newsFragment = (WaitPlanFragment) fragmentManager.findFragmentByTag("news");
        // Tab 0 is selected on every creation, including recreation.
        showTab(0);
    }

    /**
     * 通过ID获取控件
     */
    private void initViews() {
        line1 = findViewById(R.id.line_1);
        line2 = findViewById(R.id.line_2);
        line3 = findViewById(R.id.line_3);
        // All underlines start hidden; showTab makes exactly one visible for a valid index.
        line1.setVisibility(View.GONE);
        line2.setVisibility(View.GONE);
        line3.setVisibility(View.GONE);
        messageLayout = findViewById(R.id.message_layout);
        contactsLayout = findViewById(R.id.contacts_layout);
        newsLayout = findViewById(R.id.news_layout);
        messageText = (TextView) findViewById(R.id.message_text);
        contactsText = (TextView) findViewById(R.id.contacts_text);
        newsText = (TextView) findViewById(R.id.news_text);
        messageLayout.setOnClickListener(this);
        contactsLayout.setOnClickListener(this);
        newsLayout.setOnClickListener(this);
        // initTop runs here, so barContainer is set before onResume reads it.
        initTop();
    }


	@Override
    protected void onResume() {
        // Recoloured on each resume from the logged-in user's enterprise colour, or with a fixed
        // colour when logged out.
        super.onResume();
        if(RTApplication.getInstance().isLoggedIn()) {
            // 已经登录状态
            barContainer.setBackgroundColor(RTApplication.getInstance().getCurrentUser().getEnterpriseColorValue());
        }else {
            // 未登录状态
            barContainer.setBackgroundColor(Color.parseColor("#EF5B4F"));
        }
    }

    public void initTop() {
        barContainer = (RelativeLayout) findViewById(R.id.re_tp_bar_container);
        topBack = (TextView) findViewById(R.id.top_back);
        topBack.setText(getString(R.string.bm_luodi));
        topBack.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
        // The back title and the three tab areas share this listener, and each tab area maps to
        // its index.
        switch (v.getId()) {
        case R.id.top_back:
            finish();
            break;
            case R.id.message_layout:
                showTab(0);
                break;
            case R.id.contacts_layout:
                showTab(1);
                break;
            case R.id.news_layout:
                showTab(2);
                break;
            default:
                break;
        }
    }

    /**
     * 根据传入的index参数来设置选中的tab页。
     * 
     * @param index
     *            每个tab页对应的下标，0、1、2分别对应三个tab页。
     */
    private void showTab(int index) {
        // Colours are reset first so that only the selected tab is highlighted afterwards.
        resetTabColors();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Every existing fragment is hidden before one is shown, so only one tab is visible. For
        // example, switching from 0 to 2 hides tab 0's fragment and, the first time, adds tab 2's.
        hideFragments(transaction);
        switch (index) {
        case 0:
        	line1.setVisibility(View.VISIBLE);
        	line2.setVisibility(View.GONE);
        	line3.setVisibility(View.GONE);
            messageText.setTextColor(Color.parseColor("#ff0000"));
            // Created lazily on first selection and tagged so that onCreate can find it after a
            // recreation.
            if (messageFragment == null) {
                messageFragment = new PlanWaitAllFragment();
                transaction.add(R.id.content, messageFragment, "message");
            } else {
                transaction.show(messageFragment);
            }
            break;
        case 1:
        	line2.setVisibility(View.VISIBLE);
        	line1.setVisibility(View.GONE);
        	line3.setVisibility(View.GONE);
            contactsText.setTextColor(Color.parseColor("#ff0000"));
            if (contactsFragment == null) {
                contactsFragment = new PlanSummaryFragment();
                transaction.add(R.id.content, contactsFragment, "contacts");
            } else {
                transaction.show(contactsFragment);
            }
            break;
        case 2:
        	line3.setVisibility(View.VISIBLE);
        	line1.setVisibility(View.GONE);
        	line2.setVisibility(View.GONE);
            newsText.setTextColor(Color.parseColor("#ff0000"));
            if (newsFragment == null) {
                newsFragment = new WaitPlanFragment();
                transaction.add(R.id.content, newsFragment, "news");
            } else {
                transaction.show(newsFragment);
            }
            break;
        // Any other index leaves all fragments hidden and no tab highlighted.
        default:
            break;
        }
        // The hide, show and add operations take effect together when the transaction commits.
        transaction.commit();
    }

	/**
	 * 清除掉所有的选中状态。
	 */
	private void resetTabColors() {
		// Neutral colour for every tab; showTab then overwrites the selected tab's colour.
		messageText.setTextColor(Color.parseColor("#82858b"));
		contactsText.setTextColor(Color.parseColor("#82858b"));
		newsText.setTextColor(Color.parseColor("#82858b"));
	}
	/**
	 * 将所有的Fragment都置为隐藏状态。
	 * 
	 * @param transaction
	 *            用于对Fragment执行操作的事务
	 */
	private void hideFragments(FragmentTransaction transaction) {
		// The null checks skip tabs that have never been opened, since their fragments do not
		// exist yet.
		if (messageFragment != null) {
			transaction.hide(messageFragment);
		}
		if (contactsFragment != null) {
			transaction.hide(contactsFragment);
		}
		if (newsFragment != null) {
			transaction.hide(newsFragment);
		}
	}

}
