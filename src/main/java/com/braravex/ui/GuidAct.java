/*
 * Shows a guide page bundled in the app's assets in a full-screen WebView with JavaScript enabled.
 * Tapped links in that page are never loaded: MyWebViewClient opens the Welcome activity instead.
 * The Back key steps back through the WebView's history before falling through to the default
 * behaviour.
 */
package com.braravex.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class GuidAct extends Activity{
	private WebView webview;	
	GuidAct context = this;
	@SuppressLint("SetJavaScriptEnabled")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 实例化webview
		webview = new WebView(this);
		webview.getSettings().setJavaScriptEnabled(true);
		// 装入webview
		setContentView(webview);
		// 配置webview
		WebSettings webSettings = webview.getSettings();
		webview.setWebViewClient(new MyWebViewClient());
		// 更改“Java Script”的支持
		webSettings.setJavaScriptEnabled(true);
		// 更改plugin的状态
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webview.loadUrl("file:///android_asset/index.html");

	}

	// 点击引导页中的任意链接时进入欢迎页面
	private class MyWebViewClient extends WebViewClient{
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			
			// The tapped URL is ignored, and each tap starts Welcome again.
			Intent intent = new Intent(GuidAct.this, Welcome.class);
			GuidAct.this.startActivityForResult(intent, 0);
			// Returning true keeps the WebView from navigating to the link.
			return true;
		}
	}
	//回退
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 判断是否返回按键
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
			webview.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
