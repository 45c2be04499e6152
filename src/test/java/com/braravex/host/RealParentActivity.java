/*
 * Lets a child Activity read the parent the framework gave it, not the value ShadowActivity keeps.
 */
package com.braravex.host;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/** Host fix: a child that LocalActivityManager starts sees its real parent. */
@Implements(Activity.class)
public class RealParentActivity extends ShadowActivity {
    @Implementation
    @Override
    protected Activity getParent() {
        // mParent is read by reflection from the real Activity, so it is null for an activity
        // started on its own.
        return ReflectionHelpers.getField(realActivity, "mParent");
    }
}
