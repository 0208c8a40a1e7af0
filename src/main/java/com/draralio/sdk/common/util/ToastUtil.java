package com.draralio.sdk.common.util;

import android.content.Context;

/** The SDK's toasts: the common library's ToastUtil, with a string resource. */
public class ToastUtil extends net.velmenex.tv.common.lib.utils.ToastUtil {

    public static void show(Context context, int resId) {
        // The text is resolved with the caller's context and shown as a short toast.
        shortShow(context, context.getString(resId));
    }
}
