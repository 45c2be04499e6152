/*
 * Checks the app's two ways in. The launcher intent opens Welcome, which after its 2000 ms delay
 * starts the tab screen with home as the current tab. In the other path, GuidAct loads the bundled
 * guide page, its welcome link starts Welcome, and the back key walks the guide's history before
 * finishing. Activities the app starts are only recorded, so each one is built by hand from the
 * recorded intent.
 */
package com.braravex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.braravex.ui.GuidAct;
import com.braravex.ui.HomeAct;
import com.braravex.ui.MainAct;
import com.braravex.ui.Welcome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherShowsWelcomeThenTabScreenWithHome() throws Exception {
        Activity welcome = TheApp.start(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.braravex"));
        assertTrue(welcome instanceof Welcome);
        assertNotNull(((ImageView) welcome.findViewById(R.id.welcomePic)).getDrawable());
        // At 500 ms the delayed task has not run yet.
        TheApp.idle(500);
        assertNull(shadowOf(welcome).getNextStartedActivity());
        // 2500 ms in total passes the 2000 ms delay.
        TheApp.idle(2000);
        assertTrue(welcome.isFinishing());
        MainAct main = (MainAct) TheApp.start(shadowOf(welcome).getNextStartedActivity());
        assertEquals(2, main.getTabWidget().getTabCount());
        assertEquals(0, main.getTabHost().getCurrentTab());
        // Tab 0 is HomeAct, which MainAct adds first.
        assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof HomeAct);
    }

    @Test
    public void guidePageIsShippedAssetAndLinkLeadsToWelcome() throws Exception {
        try (InputStream page = RuntimeEnvironment.getApplication().getAssets().open("index.html")) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("<a href="));
        }
        GuidAct guide = (GuidAct) TheApp.start(new Intent(RuntimeEnvironment.getApplication(), GuidAct.class));
        // The guide's WebView has no id; it is the first child of the content frame.
        WebView web = (WebView) ((ViewGroup) guide.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("file:///android_asset/index.html", shadowOf(web).getLastLoadedUrl());

        // The welcome link is taken over and starts an activity instead of loading.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "file:///android_asset/welcome.html"));
        Activity welcome = TheApp.start(shadowOf(guide).getNextStartedActivity());
        assertTrue(welcome instanceof Welcome);
        TheApp.idle(2500);
        assertEquals(MainAct.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        shadowOf(web).setCanGoBack(true);
        // onKeyDown reports the back key as consumed while the WebView can go back.
        assertTrue(guide.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        shadowOf(web).setCanGoBack(false);
        // With no history left, a key-down then a key-up finish the activity.
        guide.dispatchKeyEvent(back);
        guide.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(guide.isFinishing());
    }
}
