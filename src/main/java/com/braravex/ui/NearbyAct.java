/*
 * Group screen that loads the nearby address from a new ServerIp.
 */
package com.braravex.ui;

import com.braravex.serverip.ServerIp;

/**
 * 周边页面，在actGroup中显示
 */
public class NearbyAct extends GroupWebAct {

	@Override
	protected String address() {
		return new ServerIp().nearby;
	}
}
