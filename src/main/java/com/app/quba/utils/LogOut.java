/*
 * Gates Android logging behind the constant isDebug, which is false, so every method returns at
 * its first check and nothing is logged. Past that check, trace and debug still write nothing,
 * while e and i log under the given tag, or under TAG when the tag is null.
 */
package com.app.quba.utils;

import android.util.Log;

import java.net.UnknownHostException;

public class LogOut {

	/** 不忍直视 */
	public static final String CANNOT_BEAR_TO_LOOK = "不忍直视  ";
	public static final String TRACE = "跟踪  ";
	
	protected final static String TAG = "Debug";
	
	/** 是否进行日志输出 */
	private static final boolean isDebug = false;

	public static void trace(String tag) {
		// new Throwable() captures the caller's stack for the two-argument trace.
		trace(tag, new Throwable());
	}

	public static void trace(Throwable e) {
		trace(null, e);
	}

	public static void trace(String tag, Throwable e) {
		if (!isDebug) {
			return;
		} else {
			if (e == null || e instanceof UnknownHostException) {
				return;
			}
		}
	}

	public static void debug(String message) {
		if (!isDebug || message == null) {
			return;
		}
	}

	static public void debug(String tag, String message) {
		if (!isDebug) {
			return;
		}
	}
	
	/**
	 * 打印日志信息
	 */
	static public void e(String tag, String message) {
		if (!isDebug) {
			return;
		} else {
			if (tag == null) {
				Log.e(TAG, message);
			} else {
				Log.e(tag, message);
			}
		}
	}
	
	/**
	 * 打印日志信息
	 */
	static public void i(String tag, String message) {
		if (!isDebug) {
			return;
		} else {
			if (tag == null) {
				Log.i(TAG, message);
			} else {
				Log.i(tag, message);
			}
		}
	}
}
