package net.velmenex.tv.common.lib.permission.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the no-argument method MPermission calls when a permission of the request is denied;
 * also for "don't ask again" when the activity has no OnMPermissionNeverAskAgain method.
 * The value is the request code given to MPermission.addRequestCode.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnMPermissionDenied {
    /**
     * Must equal the request code exactly. Without addRequestCode that code is 0.
     */
    int value();
}
