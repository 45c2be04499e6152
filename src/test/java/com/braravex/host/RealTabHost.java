/*
 * Swaps Robolectric's own shadows for TabHost, TabSpec and TabActivity for ones with no
 * implementations, so the framework's methods run instead.
 */
package com.braravex.host;

import android.app.TabActivity;
import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;

/** Host fix: the real TabHost, TabSpec and TabActivity run, so that a tab starts its activity. */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /**
     * An empty body leaves every TabSpec method to the framework.
     */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    @Implements(TabActivity.class)
    public static class RealTabActivity extends ShadowActivityGroup {
    }
}
