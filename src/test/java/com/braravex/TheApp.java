/*
 * Test helpers that launch the app as the system would, advance time while drawing frames, and
 * find the "我的" tab's screens.
 */
package com.braravex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;

import com.braravex.ui.MainAct;
import com.braravex.ui.actGroup;
import com.braravex.ui.my_info;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Starts the app as the launcher does, for the tests and the start command. */
public final class TheApp {

    /** Builds an activity from an intent the app started, as the system would. */
    public static Activity start(Intent intent) throws Exception {
        // setup() runs the lifecycle through resume and makes the activity visible.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper for a while, drawing every window each frame as the screen would (the host draws none). */
    public static void idle(long millis) {
        // The window manager's private list of root views, one per open window, dialogs included.
        List<View> windows = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        // Steps of 16 ms; idle(1500) runs 94 steps, 1504 ms in all.
        for (long t = 0; t < millis; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            // Iterates over a copy, since drawing or posted work may open or close windows.
            for (View root : new ArrayList<View>(windows)) {
                // A bitmap needs a positive width and height, so windows not yet laid out are
                // skipped.
                if (root.getWidth() > 0 && root.getHeight() > 0) {
                    root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
                }
            }
        }
    }

    /** The manifest's launcher activity, then what it starts once its delay has passed. */
    public static MainAct launch() throws Exception {
        Activity welcome = start(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.braravex"));
        // 3000 ms covers Welcome's 2000 ms delay.
        idle(3000);
        return (MainAct) start(shadowOf(welcome).getNextStartedActivity());
    }

    /** The "我的" tab, opened by a click on its indicator. */
    public static my_info me(MainAct main) {
        // Index 1 is the second tab, actGroup.
        main.getTabWidget().getChildTabViewAt(1).performClick();
        return (my_info) actGroup.group.getLocalActivityManager().getActivity("my_info");
    }

    /** Whether the group shows this activity's window. */
    public static boolean groupShows(Activity child) {
        // While the group shows a child, the child's decor view sits inside the group's content
        // frame.
        return actGroup.group.getWindow().getDecorView().findViewById(android.R.id.content) == child.getWindow()
                .getDecorView().getParent();
    }
}
