/*
 * Base screen for pages shown inside actGroup. A subclass names the address; onCreate fills the
 * window with a JavaScript-enabled WebView that keeps link navigation inside itself, and loads
 * that address. The back key does not finish the screen: it restarts my_info in actGroup.group and
 * shows that window there, so actGroup.group must already be set.
 */
package com.braravex.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * actGroup中显示一个网页的界面，返回键回到本组的my_info
 */
public abstract class GroupWebAct extends Activity {

	/** 要显示的网址 */
	protected abstract String address();

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webview = new WebView(this);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebViewClient(new WebViewClient());
		setContentView(webview);
		webview.loadUrl(address());
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent(this, my_info.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Window w = actGroup.group.getLocalActivityManager().startActivity("my_info", intent);
		actGroup.group.setContentView(w.getDecorView());
	}
}
