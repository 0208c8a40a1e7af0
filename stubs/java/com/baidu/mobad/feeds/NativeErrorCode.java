// Stand-in for the Baidu Mobads SDK: why a native load failed.
package com.baidu.mobad.feeds;

public enum NativeErrorCode {
    CONFIG_ERROR
}
