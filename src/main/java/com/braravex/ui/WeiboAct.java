/*
 * Group screen that loads the weibo address from a new ServerIp.
 */
package com.braravex.ui;

import com.braravex.serverip.ServerIp;

/**
 * 微博页面，在actGroup中显示
 */
public class WeiboAct extends GroupWebAct {

	@Override
	protected String address() {
		return new ServerIp().weibo;
	}
}
