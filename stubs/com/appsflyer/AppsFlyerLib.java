// Stand-in for the AppsFlyer SDK, whose attribution service can't be reached from here: it keeps
// nothing and writes each call, with its arguments, as one android.util.Log line, tag "AppsFlyer".
package com.appsflyer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyer";
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public void startTracking(Application application, String devKey) {
        Log.i(TAG, "startTracking " + devKey);
    }

    public void sendDeepLinkData(Activity activity) {
        Log.i(TAG, "sendDeepLinkData " + activity);
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        // Only logs; the real SDK sends this event to AppsFlyer.
        Log.i(TAG, "trackEvent " + eventName + " " + eventValues);
    }
}
