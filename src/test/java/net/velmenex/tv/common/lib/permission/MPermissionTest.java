/*
 * Checks that MPermission passes a result for request code 7 to the Asking method annotated for
 * that outcome. A denial goes to the denied method or the never-ask-again method depending on the
 * rationale flag. A request for a permission that is already granted calls the granted method at
 * once.
 */
package net.velmenex.tv.common.lib.permission;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;

import net.velmenex.tv.common.lib.permission.annotation.OnMPermissionDenied;
import net.velmenex.tv.common.lib.permission.annotation.OnMPermissionGranted;
import net.velmenex.tv.common.lib.permission.annotation.OnMPermissionNeverAskAgain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MPermissionTest {

    private static final String CAMERA = "android.permission.CAMERA";

    public static class Asking extends Activity {
        /**
         * Appended to rather than set, so a method called twice would show its name twice.
         */
        String called = "";

        @OnMPermissionGranted(7)
        private void granted() {
            called += "granted";
        }

        @OnMPermissionDenied(7)
        private void denied() {
            called += "denied";
        }

        @OnMPermissionNeverAskAgain(7)
        private void neverAsk() {
            called += "neverAsk";
        }
    }

    private static String answer(Asking activity, int result, boolean rationale) {
        // A denial with the rationale flag true counts as denied, and with false as
        // never-ask-again.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, rationale);
        MPermission.onRequestPermissionsResult(activity, 7, new String[]{CAMERA}, new int[]{result});
        return activity.called;
    }

    @Test
    public void theAnswerCallsTheMethodOfItsKind() {
        Asking activity = Robolectric.buildActivity(Asking.class).setup().get();
        MPermission.with(activity).addRequestCode(7).permissions(CAMERA).request();
        // The first request reaches the system and calls no method until an answer comes.
        assertEquals(CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("", activity.called);

        assertEquals("granted", answer(activity, PackageManager.PERMISSION_GRANTED, false));
        activity.called = "";
        assertEquals("denied", answer(activity, PackageManager.PERMISSION_DENIED, true));
        activity.called = "";
        assertEquals("neverAsk", answer(activity, PackageManager.PERMISSION_DENIED, false));

        activity.called = "";
        // Granted in the shadow application, so the next request finds the permission already
        // held.
        shadowOf(activity.getApplication()).grantPermissions(CAMERA);
        MPermission.with(activity).addRequestCode(7).permissions(CAMERA).request();
        assertEquals("an allowed permission is not asked again", "granted", activity.called);
    }
}
