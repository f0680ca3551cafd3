// Stand-in for the Facebook SDK's App Events logger, whose service can't be reached from here: a
// logger keeps only its app id, and each call is written, with its arguments, as one
// android.util.Log line, tag "Facebook".
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.Currency;

public class AppEventsLogger {
    private static final String TAG = "Facebook";

    private final String appId;

    private AppEventsLogger(String appId) {
        this.appId = appId;
    }

    public static void activateApp(Application application) {
        Log.i(TAG, "activateApp " + application);
    }

    public static void activateApp(Application application, String appId) {
        Log.i(TAG, "activateApp " + application + " " + appId);
    }

    public static void activateApp(Context context) {
        Log.i(TAG, "activateApp " + context);
    }

    public static void deactivateApp(Context context) {
        Log.i(TAG, "deactivateApp " + context);
    }

    public static AppEventsLogger newLogger(Context context) {
        // A null app id stays null here; the real SDK falls back to the app's configured id.
        return newLogger(context, null);
    }

    public static AppEventsLogger newLogger(Context context, String appId) {
        Log.i(TAG, "newLogger " + context + " " + appId);
        return new AppEventsLogger(appId);
    }

    /** Sets the user id that goes with later events. */
    public static void setUserID(String userId) {
        // Only logs; the real SDK stores the id for later events.
        Log.i(TAG, "setUserID " + userId);
    }

    public void logEvent(String eventName) {
        Log.i(TAG, "logEvent " + appId + " " + eventName);
    }

    public void logEvent(String eventName, Bundle parameters) {
        Log.i(TAG, "logEvent " + appId + " " + eventName + " " + parameters);
    }

    public void logPurchase(BigDecimal amount, Currency currency) {
        Log.i(TAG, "logPurchase " + appId + " " + amount + " " + currency);
    }
}
