/*
 * Shows the page given in the "url" extra inside a WebView wrapped in a pull-to-refresh layout.
 * The top bar shows the "title" extra as text, or an icon when the title is empty. The refresh
 * spinner tracks loading: it runs while progress is below 100 and stops at 100 or when a page
 * finishes, and pulling down reloads the current page. Both the hardware back key and the back
 * image step back through the WebView history before the activity closes.
 */
package com.callemex.training.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.callemex.training.R;
import com.callemex.training.base.BaseActivity2;
import com.callemex.training.bm_ui.util.StringUtils;

public class WebViewActivity extends BaseActivity2 implements View.OnClickListener{

	private WebView webView;
	private SwipeRefreshLayout swipeRefresh;
	private ImageView titleIcon;
	/**
	 * Set from the intent in onCreate; getUrl returns it for the first load.
	 */
	private String url = "";
	
	private TextView titleText;
	private String title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		url = getIntent().getStringExtra("url");
		title = getIntent().getStringExtra("title");
		setContentView(R.layout.activity_webview);
		webView = (WebView) findViewById(R.id.webView1);
		titleIcon = (ImageView) findViewById(R.id.top_title);
		titleText = (TextView) findViewById(R.id.tv_title);
		
		// A non-empty title replaces the top-bar icon with text; otherwise the icon shows and the
		// text stays hidden.
		if(!StringUtils.isEmpty(title)){
			titleIcon.setVisibility(View.GONE);
			titleText.setVisibility(View.VISIBLE);
			titleText.setText(title);
		}else{
			titleIcon.setVisibility(View.VISIBLE);
			titleText.setVisibility(View.GONE);
		}
		
        webView.getSettings().setJavaScriptEnabled(true);//支持js
        webView.getSettings().setDomStorageEnabled(true);
		this.findViewById(R.id.img_back).setOnClickListener(this);
		// Must be found before configureWebView, which sets the spinner running and attaches its
		// refresh listener.
		swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		configureWebView(webView);
		adjustStatusBar();
		webView.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress){
				// Progress 100 stops the spinner; any lower value starts it only if it is not
				// already running.
				if(newProgress == 100) {
					swipeRefresh.setRefreshing(false);
				}else{
					if(!swipeRefresh.isRefreshing()){
						swipeRefresh.setRefreshing(true);
					}
				}
				super.onProgressChanged(view, newProgress);
			}
		});
	}
	
	@Override
	public void onResume(){
		super.onResume();
	}
	
	
	 @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean back = false;
         // Back first pops the WebView history; only when there is none does the key go to the
         // default handling.
         if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
        	 this.webView.goBack();
        	 back = true;
         }else{
        	 back = super.onKeyDown(keyCode, event);
         }
         return back;
     }

	
	private void configureWebView(final WebView webView){
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		
		// SINGLE_COLUMN lays the page out in one column to fit the screen width.
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		
		swipeRefresh.setRefreshing(true);
		WebViewClient webViewClient = new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);	
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				swipeRefresh.setRefreshing(false);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}
		};
		
		swipeRefresh.setColorSchemeResources(R.color.btn_logout_normal,R.color.white);
		swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Pull-to-refresh reloads whatever page is shown now, not the starting URL.
				webView.loadUrl(webView.getUrl());
			}
		});
		
		
		webView.getSettings().setJavaScriptEnabled(true);
		webView.requestFocus();
		// A WebView holds one client, so the webViewClient set a few lines below replaces this
		// one.
		webView.setWebViewClient(new WebViewClient(){
			  @Override
			  public boolean shouldOverrideUrlLoading(WebView view, String url) {
			    view.loadUrl(url);
			    return true;
			  }
		});
		
		// Later settings calls win, so zoom ends up off despite the earlier setSupportZoom(true).
		webView.getSettings().setSupportZoom(false);
		webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
		webView.requestFocus();
		webView.setWebViewClient(webViewClient);
		webView.loadUrl(getUrl());
	}
	
	
	public String getUrl(){
		return url;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.img_back:
				// The back image behaves like the back key: history first, then it closes the
				// activity.
				if(webView .canGoBack()){
					webView .goBack();
				}else{
					this.finish();
				}
				break;
			default:
				break;
		}
	}
}
