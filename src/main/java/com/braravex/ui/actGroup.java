/*
 * Hosts the second tab: it starts my_info under the id "my_info" and shows that window as its own
 * content.
 */
package com.braravex.ui;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

/**
 * “我的”标签：在本组中显示my_info及其打开的界面
 */
public class actGroup extends ActivityGroup {
	/**
	 * The last created group, read by GroupWebAct and by tests to swap screens.
	 */
	public static actGroup group;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		group = this;
		Intent intent = new Intent(this, my_info.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Window w = getLocalActivityManager().startActivity("my_info", intent);
		setContentView(w.getDecorView());
	}
}
