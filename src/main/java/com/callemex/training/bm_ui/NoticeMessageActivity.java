/*
 * Shows one notice's detail page in a WebView. The page address is built from the notice id passed
 * by the list screen and the current user's id. onCreate reads the id, builds the address and sets
 * up the title bar before loading the page, and onResume recolours the bar according to login
 * state.
 */
package com.callemex.training.bm_ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callemex.training.R;
import com.callemex.training.app.RTApplication;
import com.callemex.training.bm_ui.bmbase.BaseActivity;

public class NoticeMessageActivity extends BaseActivity implements OnClickListener {
    
    /**
     * 页面布局
     */
    TextView backView;
    WebView webView;
    RelativeLayout barContainer;
    
    private String noticeUrl;
    
    String pageUrl = "";
    String noticeId = "";
    String userId = "";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bm_activity_banner_detail);
        noticeId = getIntent().getStringExtra("id");
        // getCurrentUser is called here without a login check, so this screen expects a logged-in
        // user.
        userId = RTApplication.getInstance().getCurrentUser().getUserId();
        // user_id and notice_id are concatenated into the query string of the notice-detail
        // endpoint.
        pageUrl = "https://training.example:8445/EBM/mobi/MobiIndexAction/getNoticeInfo?user_id=" + userId + "&notice_id=" + noticeId;
         noticeUrl = "https://training.example:8445/EBM/mobi/MobiIndexAction/getNoticeInfo?user_id=" + userId + "&notice_id=" + noticeId;
        // initTop assigns barContainer, which onResume reads; onCreate finishes before onResume,
        // so the field is set in time.
        initTop();
        initWebView();
    }
    
    private void initWebView() {
        webView = (WebView) findViewById(R.id.mWebView);
        webView.loadUrl(pageUrl);
    }

    
    @Override
    protected void onResume() {
        super.onResume();
        if(RTApplication.getInstance().isLoggedIn()) {
            // 已经登录状态
            barContainer.setBackgroundColor(RTApplication.getInstance().getCurrentUser().getEnterpriseColorValue());
        }else {
            // 未登录状态
            barContainer.setBackgroundColor(Color.parseColor("#EF5B4F"));
        }
    }

    /**
     * Overrides the base-class hook: it sets the title to the detail caption and makes tapping it
     * close the screen.
     */
    @Override
    public void initTop() {
        barContainer = (RelativeLayout) findViewById(R.id.re_tp_bar_container);
        backView = (TextView) findViewById(R.id.top_back);
        backView.setText("详情");
        backView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
    
            default:
                break;
        }
    }

}
