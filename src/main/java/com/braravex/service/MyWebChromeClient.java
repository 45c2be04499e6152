/*
 * Opens a page's new-window request in a child WebView shown in place of the main browser layout.
 * onCreateWindow builds the child, adds it to childLayout, swaps the two layouts' visibility and
 * returns the child to the engine through the request message. closeChild removes and destroys the
 * child and swaps the layouts back; it runs when the child page closes itself or when called from
 * outside. childView is the only state and is non-null while a child is shown.
 */
package com.braravex.service;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braravex.R;

/**
 * 网页要求打开新窗口时，在子窗口布局中显示一个子WebView
 */
public class MyWebChromeClient extends WebChromeClient {
	private Activity activity;
	private RelativeLayout childLayout;
	private RelativeLayout browserLayout;
	private TextView titleText;
	private WebView childView;

	public MyWebChromeClient(Activity activity, RelativeLayout childLayout,
			RelativeLayout browserLayout, TextView titleText) {
		this.activity = activity;
		this.childLayout = childLayout;
		this.browserLayout = browserLayout;
		this.titleText = titleText;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public boolean onCreateWindow(WebView view, boolean isDialog,
			boolean isUserGesture, Message resultMsg) {
		childView = new WebView(activity);
		childView.getSettings().setJavaScriptEnabled(true);
		childView.setWebViewClient(new WebViewClient());
		// The child's title drives the shared title text, and the child page closing its own
		// window runs closeChild.
		childView.setWebChromeClient(new WebChromeClient() {
			public void onReceivedTitle(WebView view, String title) {
				titleText.setText(title);
			}

			public void onCloseWindow(WebView window) {
				closeChild();
			}
		});
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.BELOW, R.id.mainCloseButton);
		childLayout.addView(childView, params);
		childLayout.setVisibility(View.VISIBLE);
		browserLayout.setVisibility(View.GONE);
		// The engine's transport arrives in resultMsg.obj; the new window is bound only once the
		// message is sent, and returning true confirms that the window was created.
		WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
		transport.setWebView(childView);
		resultMsg.sendToTarget();
		return true;
	}

	public boolean isChildOpen() {
		return childView != null;
	}

	public void closeChild() {
		if (childView != null) {
			childLayout.removeView(childView);
			childView.destroy();
			childView = null;
		}
		// Visibility is reset even when no child is open.
		childLayout.setVisibility(View.GONE);
		browserLayout.setVisibility(View.VISIBLE);
	}
}
