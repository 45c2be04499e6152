/*
 * Group screen that loads the login address from a new ServerIp.
 */
package com.braravex.ui;

import com.braravex.serverip.ServerIp;

/**
 * 登录页面，在actGroup中显示
 */
public class LoginAct extends GroupWebAct {

	@Override
	protected String address() {
		return new ServerIp().login;
	}
}
