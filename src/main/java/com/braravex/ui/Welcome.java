/*
 * Splash screen: shows the welcome layout, and a task posted to the main looper starts MainAct
 * after 2000 ms and finishes this activity so that back does not return to it.
 */
package com.braravex.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.braravex.R;

/**
 * 欢迎页：显示片刻后进入主界面
 */
public class Welcome extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_welcome);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				startActivity(new Intent(Welcome.this, MainAct.class));
				finish();
			}
		}, 2000);
	}
}
