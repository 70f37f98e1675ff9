/*
 * Shows a banner's detail page in a WebView. onCreate reads the id extra and appends it as the
 * picture_id query parameter of a fixed server address, then logs the URL. It loads the page after
 * initTop has wired the title and back button. onResume colors the top bar with the logged-in
 * user's enterprise color, or with a fixed default.
 */
package com.callemex.training.bm_ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callemex.training.R;
import com.callemex.training.app.RTApplication;
import com.callemex.training.bm_ui.bmbase.BaseActivity;

public class CorBannerDetailActivity extends BaseActivity implements
		View.OnClickListener {

	TextView titleBackText;
	WebView webView;
	RelativeLayout topBarContainer;
	String url = "";
	String bannerId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bm_activity_banner_detail);
		bannerId=getIntent().getStringExtra("id");
		// A missing id extra appends the text null, since string concatenation turns a null
		// reference into "null".
		url="https://portal.example:8445/EBM/mobi/MobiIndexAction/getPictureInfo?picture_id="+bannerId;
		System.out.println("detail_url:"+url);
		initTop();
		initWebView();
	}

	private void initWebView() {
		webView = (WebView) findViewById(R.id.mWebView);
		webView.loadUrl(url);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (RTApplication.getInstance().isLoggedIn()) {
			topBarContainer.setBackgroundColor(RTApplication.getInstance()
					.getCurrentUser().getEnterpriseColorValue());
		} else {
			topBarContainer
					.setBackgroundColor(Color.parseColor("#EF5B4F"));
		}
	}

	@Override
	public void initTop() {
		topBarContainer = (RelativeLayout) findViewById(R.id.re_tp_bar_container);
		titleBackText = (TextView) findViewById(R.id.top_back);
		titleBackText.setText("图文详情");
		titleBackText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the back text is handled; any other click does nothing.
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;

		default:
			break;
		}
	}
}
