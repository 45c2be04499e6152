/*
 * Holds the log tag HomeAct uses when logging URLs its WebView is asked to load.
 */
package com.braravex.service;

public class Constants {
	public final static String LOG_TAG = "WebView";
	
}
