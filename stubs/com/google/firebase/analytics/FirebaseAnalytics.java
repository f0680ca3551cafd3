// Stand-in for Firebase Analytics, which no registry here serves and whose service can't be
// reached: it keeps nothing and writes each call, with its arguments, as one android.util.Log
// line, tag "Firebase".
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {
    private static final String TAG = "Firebase";

    public static FirebaseAnalytics getInstance(Context context) {
        Log.i(TAG, "getInstance " + context);
        // A new object per call; the real getInstance returns one shared instance.
        return new FirebaseAnalytics();
    }

    public void logEvent(String name, Bundle params) {
        Log.i(TAG, "logEvent " + name + " " + params);
    }
}
