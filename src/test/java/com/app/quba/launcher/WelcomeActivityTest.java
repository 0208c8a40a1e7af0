/*
 * Drives WelcomeActivity under Robolectric through its launch paths: the first start's agreement
 * dialog, the permission prompt, the splash with or without an ad, and the hand-off to
 * QubaHomeActivity. Each test builds the activity from launcherIntent() and answers the recorded
 * permission request through answerPermissions. It then passes time with Looping so the splash
 * timers run, and reads the next started activity from the shadow. Statics that outlive a test are
 * reset around each one.
 */
package com.app.quba.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.Map;

import com.app.quba.Looping;
import com.app.quba.R;
import com.app.quba.ad.AdManager;
import com.app.quba.ad.TTAdHelper;
import com.app.quba.base.Constants;
import com.app.quba.mainhome.QubaHomeActivity;
import com.app.quba.webview.X5WebviewActivity;

import net.velmenex.tv.common.lib.utils.SharedPreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    /**
     * ACTION_MAIN with CATEGORY_LAUNCHER and no extras, which fromDeskLauncher accepts, as the
     * last test checks.
     */
    static Intent launcherIntent() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClass(RuntimeEnvironment.getApplication(), WelcomeActivity.class);
        return intent;
    }

    /** Answers the permission prompt the way the user does: all allowed, or all denied. */
    static void answerPermissions(WelcomeActivity activity, boolean allow) {
        // The activity must have asked already: with no request recorded this is null and the
        // length read below fails.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Taking it off the queue lets the next getNextStartedActivity return what the activity
        // itself starts.
        shadowOf(activity).getNextStartedActivity(); // the system's permission prompt
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        // Granting in the shadow application too keeps later permission checks in line with the
        // answer, even on a second start in the same test.
        if (allow) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** The ad slots that an earlier start configured stay for the process: start without any. */
    @Before
    public void noAdSlots() throws Exception {
        Field slots = TTAdHelper.class.getDeclaredField("adSlotMap");
        slots.setAccessible(true);
        ((Map<?, ?>) slots.get(null)).clear();
    }

    @After
    public void resetHome() {
        // The push test sets both statics; clearing them puts later tests back on the plain
        // launcher path.
        QubaHomeActivity.isMainActivityExist = false;
        QubaHomeActivity.from_push_start = false;
    }

    @Test
    public void firstStartAgreementThenPermissionsThenSplashThenHome() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class, launcherIntent()).setup().get();
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement.isShowing());

        // The user rule only opens X5WebviewActivity with Constants.user_rule as its url; the
        // dialog stays and nothing is asked before the user agrees.
        agreement.findViewById(R.id.tv_user_rule).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(X5WebviewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(Constants.user_rule, web.getStringExtra("url"));
        assertNull(shadowOf(activity).getLastRequestedPermission());

        agreement.findViewById(R.id.btn_agree).performClick();
        Looping.pass(10);
        answerPermissions(activity, true);
        // Worked timing: 2000 ms after the grant nothing has started, and 600 ms more, 2600 in
        // all, start the home, so the hand-off falls between those marks.
        Looping.pass(2000);
        assertNull(shadowOf(activity).getNextStartedActivity());
        Looping.pass(600);
        assertEquals(QubaHomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // A second start skips the agreement.
        WelcomeActivity second = Robolectric.buildActivity(WelcomeActivity.class, launcherIntent()).setup().get();
        // Same object: no new dialog was made, so this start showed no agreement. No permission
        // answer is given either, as the grant above is still held.
        assertTrue(ShadowDialog.getLatestDialog() == agreement);
        Looping.pass(2600);
        assertEquals(QubaHomeActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }

    /** A later start with a splash ad slot in the saved configuration: the splash shows its ad. */
    private static ActivityController<WelcomeActivity> splashWithAd() {
        // Marks the agreement as done, so the permission prompt comes first.
        SharedPreferenceUtils.put(RuntimeEnvironment.getApplication(), "file_user_data", "is_first_enter", false);
        // One slot, id 100 at position 0, with a single source tt, and mainSwitch on; the splash
        // reads this saved copy on start.
        AdManager.saveLocalAdConfig("{\"mainSwitch\":true,\"adSlots\":[{\"id\":100,\"position\":0,"
                + "\"adSources\":[{\"id\":\"tt\",\"adslotid\":\"887001\"}]}]}");
        ActivityController<WelcomeActivity> splash = Robolectric.buildActivity(WelcomeActivity.class, launcherIntent()).setup();
        answerPermissions(splash.get(), true);
        Looping.pass(100);
        return splash;
    }

    @Test
    public void splashAdOfTheLocalConfigurationShowsAndItsSkipGoesHome() {
        WelcomeActivity activity = splashWithAd().get();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.splash_ad_container).getVisibility());
        ViewGroup panel = (ViewGroup) activity.findViewById(R.id.ad_panel);
        assertEquals(1, panel.getChildCount());
        // 2600 ms is past the plain splash delay, so a fallback start would have happened by now.
        Looping.pass(2600);
        assertNull("the shown ad cancels the fallback timer", shadowOf(activity).getNextStartedActivity());

        // findByText matches a prefix, so text after the label does not stop the match.
        findByText(panel, "跳过").performClick();
        Looping.pass(100);
        assertEquals(QubaHomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aClickedSplashAdStopsItsCountAndBackOnTheSplashTheHomeStartsOnce() {
        ActivityController<WelcomeActivity> splash = splashWithAd();
        ViewGroup panel = (ViewGroup) splash.get().findViewById(R.id.ad_panel);
        // Clicking the ad and pausing the activity stops the count: 5000 ms later nothing has
        // started.
        panel.getChildAt(0).performClick();
        splash.pause();
        Looping.pass(5000);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());

        // Back on the splash the count goes on and the home starts; the second null check shows it
        // started once.
        splash.resume();
        Looping.pass(5000);
        assertEquals(QubaHomeActivity.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void deniedPermissionsShowTheTipsAndNoHome() {
        SharedPreferenceUtils.put(RuntimeEnvironment.getApplication(), "file_user_data", "is_first_enter", false);
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class, launcherIntent()).setup().get();
        // All denied: the tips dialog shows, and 3000 ms, past the 2600 the granted path needs,
        // start no home.
        answerPermissions(activity, false);
        assertTips();
        Looping.pass(3000);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private static void assertTips() {
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(tips.isShowing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.dialog_permission_main_content),
                ((TextView) tips.findViewById(R.id.dialog_content)).getText().toString());
        tips.dismiss();
    }

    @Test
    public void launcherStartOverAPushOpenedHomeOnlyFinishes() {
        SharedPreferenceUtils.put(RuntimeEnvironment.getApplication(), "file_user_data", "is_first_enter", false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE");
        // With a home already opened from a push, the launcher start only finishes and starts
        // nothing, even after the splash delay.
        QubaHomeActivity.isMainActivityExist = true;
        QubaHomeActivity.from_push_start = true;
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class, launcherIntent()).setup().get();
        Looping.pass(2600);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void launcherStartIsTheLauncherCategoryWithNoExtrasButProfile() {
        Intent intent = launcherIntent();
        assertTrue(WelcomeActivity.fromDeskLauncher(intent));
        // A profile extra alone still counts as a launcher start; a from extra does not, nor does
        // ACTION_MAIN without the launcher category.
        intent.putExtra("profile", 0);
        assertTrue(WelcomeActivity.fromDeskLauncher(intent));
        intent.putExtra("from", "push");
        assertFalse(WelcomeActivity.fromDeskLauncher(intent));
        assertFalse(WelcomeActivity.fromDeskLauncher(new Intent(Intent.ACTION_MAIN)));

        Bundle other = new Bundle();
        other.putString("x", "y");
        // Null and empty bundles count as invalid; one holding an entry, here x, does not.
        assertTrue(WelcomeActivity.invalidBundle(null));
        assertTrue(WelcomeActivity.invalidBundle(new Bundle()));
        assertFalse(WelcomeActivity.invalidBundle(other));
    }

    /**
     * Depth-first in child order: returns the first TextView whose text starts with text, the view
     * itself included, or null.
     */
    static View findByText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findByText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
