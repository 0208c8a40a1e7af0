package com.app.quba;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.quba.launcher.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The launcher's part: starts the app under Robolectric as a first-time user does (accepts the
 * agreement, allows the permissions, lets the splash pass), follows each started activity and
 * writes a PNG of each screen to target/screens/, printing its activity and visible texts.
 * Run with: mvn -q test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppHost {

    /**
     * Relative to the working directory of the test run.
     */
    private final File screens = new File("target/screens");
    private int shots;

    @Test
    public void start() throws Exception {
        StandIn.start();
        screens.mkdirs();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), WelcomeActivity.class);
        // setup() drives the activity through create, start, post-create, resume and visible, as a
        // launch does.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launcher).setup().get();

        Dialog agreement = ShadowDialog.getLatestDialog();
        screen("agreement", agreement.getWindow().getDecorView());
        agreement.findViewById(R.id.btn_agree).performClick();
        Looping.pass(10);

        ShadowActivity.PermissionsRequest request = shadowOf(welcome).getLastRequestedPermission();
        // All zeros, and PERMISSION_GRANTED is 0, so every permission reads as granted.
        int[] granted = new int[request.requestedPermissions.length];
        // Granted in the shadow application as well, so later permission checks agree with the
        // result passed below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        shadowOf(welcome).getNextStartedActivity(); // the system's permission prompt
        welcome.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        Looping.pass(100);
        screen(welcome);

        Activity current = follow(welcome);
        // The feed tab shows the server's channels and news; its first news opens its article.
        Looping.until(() -> {
            Looping.pass(20);
            RecyclerView news = current.findViewById(R.id.feed_recycler);
            return news != null && news.getChildCount() > 1;
        });
        images();
        screen(current);
        ((RecyclerView) current.findViewById(R.id.feed_recycler)).getChildAt(0).performClick();
        Activity detail = follow(current);
        screen(detail);
        videoTab(current);
    }

    /** The video tab's grid, then the pager opened from its third video. */
    private void videoTab(Activity home) throws Exception {
        ((ViewGroup) home.findViewById(R.id.bottom_navigation)).getChildAt(1).performClick();
        RecyclerView grid = home.findViewById(R.id.rv_video_list);
        // Counts items in the adapter, not rows laid out.
        Looping.until(() -> grid.getAdapter().getItemCount() > 10);
        images();
        screen("VideoTab", home.getWindow().getDecorView());
        // Null when position 2 is not laid out yet.
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        android.os.Parcel parcel = android.os.Parcel.obtain(); // the system hands over a copy
        shadowOf(home).getNextStartedActivity().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // Built from the parcelled copy, so the new activity reads its extras as it would after a
        // real start.
        Activity pager = Robolectric.buildActivity(Class.forName("com.app.quba.mainhome.smallvideo.detail.YLSmallVideoActivity")
                .asSubclass(Activity.class), Intent.CREATOR.createFromParcel(parcel)).setup().get();
        images();
        screen(pager);
    }

    /** Lets each screen run until it starts another activity, and starts that one. */
    private Activity follow(Activity from) throws Exception {
        Activity current = from;
        // waited resets on every new activity, so this returns the last one after 5 s, ten 500 ms
        // passes, with no further start.
        for (int waited = 0; waited < 5000; waited += 500) {
            Looping.pass(500);
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next != null) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                current = Robolectric.buildActivity(type, next).setup().get();
                waited = 0;
            }
        }
        return current;
    }

    /** Gives the image loads (on their own threads) a second to come in. */
    private static void images() throws Exception {
        // Real sleeps, since the loads finish off the looper: 10 × 100 ms is one second.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            Looping.pass(100);
        }
    }

    private void screen(Activity activity) throws Exception {
        screen(activity.getClass().getSimpleName(), activity.getWindow().getDecorView());
    }

    private void screen(String name, View root) throws Exception {
        // e.g. the third shot, of WelcomeActivity, is written as 03-WelcomeActivity.png.
        screen(new File(screens, String.format("%02d-%s.png", ++shots, name)), root);
    }

    /** Writes a PNG of the view to the file and prints the texts it shows. */
    public static void screen(File file, View root) throws Exception {
        // The view must be laid out, since createBitmap throws on a width or height of 0.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("[screen] " + file + "\n    " + texts);
    }

    private static void collectTexts(View view, List<String> texts) {
        // Hidden views and their whole subtree add no text.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
