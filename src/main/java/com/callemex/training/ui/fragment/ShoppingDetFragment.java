/*
 * Hosts a WebView with a placeholder text that stays visible until loadUrl is called. initWebView
 * turns on JavaScript and DOM storage, fits pages to the screen width, turns off zoom and
 * over-scroll, and keeps followed links inside the same WebView. loadUrl uses webView and
 * defaultText, which are only assigned in onCreateView, so it must be called after the view is
 * created.
 */
package com.callemex.training.ui.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.callemex.training.R;
import com.callemex.training.base.VTBaseFragment;

public class ShoppingDetFragment extends VTBaseFragment {

	private TextView defaultText;

	private WebView webView;
	
	private View rootView4;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		rootView4 = inflater.inflate(R.layout.fragment_shopping_det, null);
		
		initWebView();
		return rootView4;
	}

	/**
	 * The deprecation warning being suppressed comes from the SINGLE_COLUMN layout algorithm.
	 */
	@SuppressWarnings("deprecation")
	private void initWebView() {

		webView = (WebView) this.rootView4.findViewById(R.id.wv_shopping_content);

		defaultText = (TextView) this.rootView4.findViewById(R.id.tv_def);

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		// Overview mode together with the wide viewport zooms the page out so its full width fits
		// the screen.
		webView.getSettings().setLoadWithOverviewMode(true);

		webView.getSettings().setUseWideViewPort(true);

		// This client is installed last, so it replaces the anonymous client set just below; both
		// load the link in the same view.
		WebViewClient webClient = new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView wb, String url) {
				// Loading the link here and returning true keeps navigation in this WebView
				// instead of handing the link to another app.
				wb.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView arg0, String arg1) {
				super.onPageFinished(arg0, arg1);
			}

			@Override
			public void onPageStarted(WebView arg0, String arg1, Bitmap arg2) {
				super.onPageStarted(arg0, arg1, arg2);
			}
		};

		webView.getSettings().setJavaScriptEnabled(true);

		webView.requestFocus();

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});

		webView.getSettings().setSupportZoom(false);

		webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);

		webView.requestFocus();

		webView.setWebViewClient(webClient);

		// The placeholder stays visible until loadUrl hides it.
		defaultText.setVisibility(View.VISIBLE);
	}

	@Override
	public String getRequestTag() {
		return "http://mp.weixin.qq.com/mp/homepage?__biz=YOUR_BIZ_ID&hid=1&sn=YOUR_SN&uin=YOUR_UIN&key=YOUR_KEY&devicetype=android-23&version=26031932&lang=zh_CN&nettype=3G+&pass_ticket=YOUR_PASS_TICKET&scene=1&from=singlemessage&isappinstalled=0&fontScale=100";
	}
	
	public void loadUrl(String url){
		
		// Hides the placeholder before the page starts loading.
		defaultText.setVisibility(View.GONE);
		webView.loadUrl(url);
	}

}
