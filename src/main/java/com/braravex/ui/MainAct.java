/*
 * Tab screen with two tabs, HomeAct first and actGroup second; addTab inflates a custom indicator
 * with the given icon and label and launches the given class as the tab's content.
 */
package com.braravex.ui;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.braravex.R;

/**
 * 主界面：“首页”与“我的”两个标签
 */
public class MainAct extends TabActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		addTab("首页", R.drawable.maintab_1_selector, HomeAct.class);
		addTab("我的", R.drawable.maintab_4_selector, actGroup.class);
	}

	private void addTab(String label, int icon, Class<?> cls) {
		TabHost tabHost = getTabHost();
		View tab = getLayoutInflater().inflate(R.layout.tab_widget, null);
		((ImageView) tab.findViewById(R.id.tab_imageView)).setImageResource(icon);
		((TextView) tab.findViewById(R.id.tab_textView)).setText(label);
		// The label is also the tab tag, which becomes the content activity's id in the local
		// activity manager, so tests find the home screen as "首页".
		tabHost.addTab(tabHost.newTabSpec(label).setIndicator(tab)
				.setContent(new Intent(this, cls)));
	}
}
