// Stand-in for the Facebook SDK's settings: it keeps nothing and writes each call, with its
// argument, as one android.util.Log line, tag "Facebook".
package com.facebook;

import android.util.Log;

public final class FacebookSdk {
    /**
     * Only logs; the real SDK keeps this setting.
     */
    public static void setIsDebugEnabled(boolean enabled) {
        Log.i("Facebook", "setIsDebugEnabled " + enabled);
    }

    public static void addLoggingBehavior(LoggingBehavior behavior) {
        Log.i("Facebook", "addLoggingBehavior " + behavior);
    }
}
