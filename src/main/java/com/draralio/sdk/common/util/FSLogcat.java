package com.draralio.sdk.common.util;

import net.velmenex.tv.common.lib.utils.LogUtils;

/** The SDK's log: the common library's LogUtils (e, d, ... with a tag). */
public class FSLogcat extends LogUtils {
}
