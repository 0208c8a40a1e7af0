package net.velmenex.tv.common.lib.permission.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the no-argument method MPermission calls when every permission of the request
 * is granted (also at once when they were granted before).
 * The value is the request code given to MPermission.addRequestCode.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnMPermissionGranted {
    /**
     * Also matched when request() finds every permission already granted, with the same code.
     */
    int value();
}
