/*
 * Under Robolectric, every intent counts as an ordinary activity intent and never as an SDK
 * sandbox one, whatever context it comes with.
 */
package com.braravex.host;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Host fix: Robolectric's package manager can't answer the SDK sandbox check that LocalActivityManager runs. */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class NoSandboxActivityAuthority {
    @Implementation
    protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
        // A constant false sends each start down the normal activity path.
        return false;
    }
}
