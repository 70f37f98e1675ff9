/*
 * Shows the page whose URL arrives in the intent extra "url" inside a WebView, using a
 * swipe-to-refresh layout as the loading spinner. Links load in the same WebView, the spinner
 * follows page progress and page finish, and a swipe reloads the current URL.
 */
package com.callemex.training.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.callemex.training.R;
import com.callemex.training.base.BaseActivity2;

/**
 * 加载传入url的网页界面
 */
public class SinginWebViewActivity extends BaseActivity2 implements View.OnClickListener {

    /**
     * Returns the URL that onCreate read from the intent.
     */
    public String getPageUrl() {
        return pageUrl;
    }

    private WebView webView;
    private SwipeRefreshLayout refreshLayout;

    private String pageUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageUrl = getIntent().getStringExtra("url");
        setContentView(R.layout.activity_webview);
        webView = (WebView) findViewById(R.id.webView1);
        // JavaScript and DOM storage are switched on before setupWebView starts the load.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        findViewById(R.id.img_back).setOnClickListener(this);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        setupWebView(webView);
        adjustStatusBar();
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The spinner shows while progress is below 100 and is cleared at 100; checking
                // isRefreshing avoids setting it again on each progress tick.
                if (newProgress == 100) {
                    refreshLayout.setRefreshing(false);
                } else {
                    if (!refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(true);
                    }
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void setupWebView(WebView webView2) {
        // The spinner starts before the first load so that it stays visible until the page
        // finishes.
        refreshLayout.setRefreshing(true);
        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        };
        refreshLayout.setColorSchemeResources(R.color.btn_logout_normal, R.color.white);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe reloads whatever URL the view currently shows, which need not be the
                // starting one.
                webView.loadUrl(webView.getUrl());
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.requestFocus();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView2.getSettings().setSupportZoom(false);
        webView2.setOverScrollMode(View.OVER_SCROLL_NEVER);
        webView2.requestFocus();
        // webView2 is the same view as webView, and a WebView keeps only the last client set. So
        // this client, which clears the spinner when a page finishes, replaces the one set above.
        webView2.setWebViewClient(webViewClient);
        webView2.loadUrl(getPageUrl());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back://返回
                finish();
                break;
            default:
                break;
        }
    }

}
