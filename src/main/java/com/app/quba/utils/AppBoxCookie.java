/*
 * Keeps one process-wide cookie string built from named pairs followed by device identifiers read
 * from GlobalConfig. Every add or remove rebuilds the string while holding the lock on the map,
 * and getCookie reads the cached string under the same lock. init builds the string before any
 * pair has been added.
 */
package com.app.quba.utils;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * APP的COOKIE管理类
 * 
 */
public class AppBoxCookie {

	private static Map<String, String> mNameValuePair = new HashMap<String, String>();

	/**
	 * Holds "" until the first generateCookie call; after that it always contains at least the
	 * device fields.
	 */
	private static String cookieString = "";

	/**
	 * 增加一项名、值对，写同步方法，以保证线程安全
	 */
	public static void addCookie(String key, String value) {
		synchronized (mNameValuePair) {
			mNameValuePair.put(key, value);
			generateCookie();
		}
	}

	/**
	 * 删除一项名值对，写同步方法，以保证线程安全
	 */
	public static void removeCookie(String key) {
		synchronized (mNameValuePair) {
			// Removing a key that is absent skips the rebuild.
			if (mNameValuePair.containsKey(key)) {
				mNameValuePair.remove(key);
				generateCookie();
			}
		}
	}

	/**
	 * 初始化COOKIE缓存
	 */
	public static void init() {
		synchronized (mNameValuePair) {
			generateCookie();
		}
	}

	/**
	 * Callers hold the map's lock. Pairs come first in HashMap iteration order, not insertion
	 * order. With only token=abc stored, the result starts "token=abc;device_id=" followed by the
	 * device id and the remaining device fields.
	 */
	private static void generateCookie() {
		String cookie = "";
		for (Map.Entry<String, String> entry : mNameValuePair.entrySet()) {
			if (StringUtil.isNotEmpty(cookie)) {
				cookie += ";";
			}
			cookie += entry.getKey() + "=" + entry.getValue();
		}
		// With no pairs the string starts directly with device_id, so it never begins with a
		// separator.
		if(TextUtils.isEmpty(cookie)){
			cookie = cookie + "device_id=" + GlobalConfig.instance().getDeviceID();
		}else{
			cookie = cookie + ";device_id=" + GlobalConfig.instance().getDeviceID();
		}
		cookie = cookie + ";mac_addr=" + GlobalConfig.instance().getMAC();
		cookie = cookie + ";android_id=" + GlobalConfig.instance().getANDROIDID();
		cookie = cookie + ";imei=" + GlobalConfig.instance().getIMEI();

		cookie = cookie + ";device_serial=" + GlobalConfig.instance().getSerial();
		cookie = cookie + ";wifi_mac_addr=" + GlobalConfig.instance().getLocalMac();

		cookieString = cookie;
	}

	/**
	 * 取得Cookie
	 * 
	 * @return Cookie字符串
	 */
	public static String getCookie() {
		synchronized (mNameValuePair) {
			return cookieString;
		}
	}
}
