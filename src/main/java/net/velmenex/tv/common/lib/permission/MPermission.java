package net.velmenex.tv.common.lib.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import net.velmenex.tv.common.lib.permission.annotation.OnMPermissionDenied;
import net.velmenex.tv.common.lib.permission.annotation.OnMPermissionGranted;
import net.velmenex.tv.common.lib.permission.annotation.OnMPermissionNeverAskAgain;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission request for an activity. The result is delivered to the activity's methods
 * annotated with {@link OnMPermissionGranted}, {@link OnMPermissionDenied} or
 * {@link OnMPermissionNeverAskAgain} whose value is the request code (they may be private).
 * The activity must forward onRequestPermissionsResult to
 * {@link #onRequestPermissionsResult(Activity, int, String[], int[])}.
 * <pre>
 * MPermission.with(activity).addRequestCode(1).permissions(a, b).request();
 * </pre>
 */
public class MPermission {

    private static final String TAG = "MPermission";

    private final Activity activity;
    /**
     * Stays 0 unless addRequestCode is called. Annotation values must match it exactly.
     */
    private int requestCode;
    /**
     * Empty by default, so request() with no permissions calls the granted method at once.
     */
    private String[] permissions = new String[0];

    private MPermission(Activity activity) {
        this.activity = activity;
    }

    public static MPermission with(Activity activity) {
        return new MPermission(activity);
    }

    public MPermission addRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public MPermission permissions(String... permissions) {
        // Null counts as no permissions.
        this.permissions = permissions != null ? permissions : new String[0];
        return this;
    }

    /**
     * Asks the system for the permissions not granted yet; if all are already granted the
     * granted method is called at once.
     */
    public void request() {
        List<String> denied = new ArrayList<>();
        // Only the missing permissions are asked for; granted ones are left out of the system
        // prompt.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            invoke(activity, OnMPermissionGranted.class, requestCode);
        } else {
            ActivityCompat.requestPermissions(activity, denied.toArray(new String[denied.size()]), requestCode);
        }
    }

    /**
     * Calls the granted method when every permission was granted. Otherwise, when a denied
     * permission may not be asked again (the system shows no rationale any more), the
     * never-ask-again method, or the denied method if there is none; else the denied method.
     * Empty results (a cancelled request) count as denied.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        List<String> denied = new ArrayList<>();
        if (permissions != null && grantResults != null) {
            // Walks the shorter of the two arrays, so entries beyond the other's length are
            // ignored.
            for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permissions[i]);
                }
            }
        }
        // With no results nothing is denied, yet this still goes to the denied method below and
        // never to granted.
        boolean cancelled = grantResults == null || grantResults.length == 0;
        if (!cancelled && denied.isEmpty()) {
            invoke(activity, OnMPermissionGranted.class, requestCode);
            return;
        }
        boolean neverAskAgain = false;
        for (String permission : denied) {
            // Asked after the denial, false means the system will not prompt again for this
            // permission.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                neverAskAgain = true;
                break;
            }
        }
        // Falls back to the denied method only when no never-ask-again method carries this code.
        if (neverAskAgain && invoke(activity, OnMPermissionNeverAskAgain.class, requestCode)) {
            return;
        }
        invoke(activity, OnMPermissionDenied.class, requestCode);
    }

    /**
     * Calls every method of the target's class (and its superclasses) that carries the given
     * annotation with the request code. Returns whether one was found.
     */
    private static boolean invoke(Object target, Class<? extends Annotation> annotationClass, int requestCode) {
        if (target == null) {
            return false;
        }
        boolean found = false;
        // Superclasses up to Object are searched too, so annotated methods in a base activity also
        // receive results. Every matching method is called, not only the first.
        for (Class<?> clazz = target.getClass(); clazz != null && clazz != Object.class; clazz = clazz.getSuperclass()) {
            for (Method method : clazz.getDeclaredMethods()) {
                Annotation annotation = method.getAnnotation(annotationClass);
                if (annotation == null || valueOf(annotation) != requestCode) {
                    continue;
                }
                // Counted as found even when the call below throws, so a failing never-ask-again
                // method still keeps the denied one from running.
                found = true;
                try {
                    // Lets private methods be called.
                    method.setAccessible(true);
                    // Called with no arguments. A method with parameters fails here, and that is
                    // only logged.
                    method.invoke(target);
                } catch (Exception e) {
                    Log.e(TAG, "invoke " + method.getName() + " failed", e);
                }
            }
        }
        return found;
    }

    private static int valueOf(Annotation annotation) {
        if (annotation instanceof OnMPermissionGranted) {
            return ((OnMPermissionGranted) annotation).value();
        } else if (annotation instanceof OnMPermissionDenied) {
            return ((OnMPermissionDenied) annotation).value();
        } else if (annotation instanceof OnMPermissionNeverAskAgain) {
            return ((OnMPermissionNeverAskAgain) annotation).value();
        }
        // Not reached for the three annotation types invoke asks for.
        return -1;
    }
}
