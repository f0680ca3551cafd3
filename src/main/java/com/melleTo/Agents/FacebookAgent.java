/*
 * Sends the same game analytics hooks to the Facebook app-events SDK. init resolves an app id,
 * taking the manifest meta-data first and then a string resource, activates app events and creates
 * the AppEventsLogger kept in appEventsLogger. The level, item, coin and onEvent methods all write
 * through that logger, so init must run before them. onResume and onPause report activation and
 * deactivation for each activity. Payments are also logged as CNY purchases, and their channel
 * numbers are remapped by toChannelCode before being sent.
 */
package com.melleTo.Agents;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;
import com.melleTo.BaseTJAgent;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.Map;

public class FacebookAgent extends BaseTJAgent {

    /**
     * Assigned only in init and null until then.
     */
    private AppEventsLogger appEventsLogger;
    /**
     * Starts empty so that, when meta-data gives no id, init moves on to the string resource.
     */
    private String appId = "";

    @Override
    public void prepare() {

    }

    @Override
    public boolean init(Activity activity) {

        ApplicationInfo ai = null;
        try {
            ai = activity.getPackageManager().getApplicationInfo(
                    activity.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // If the lookup failed, ai stays null, both meta-data checks are skipped and appId remains
        // empty.
        if (ai!=null && ai.metaData.getString("FBApplicationId") != null) {
            appId = ai.metaData.getString("FBApplicationId");
        }
        // When the manifest boolean FBTJ_DEBUG is true, this turns on the SDK's debug mode and its
        // APP_EVENTS logging behavior.
        if (ai != null && ai.metaData.getBoolean("FBTJ_DEBUG")) {
            FacebookSdk.setIsDebugEnabled(true);
            FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        }
        // 未在 meta-data 中配置时，从 strings.xml 读取 facebook_app_id
        if (appId == null || appId.length() == 0) {
            // getIdentifier finds the resource by name at run time, so no compile-time R reference
            // is needed.
            appId = activity.getResources().getString(activity.getResources().getIdentifier("facebook_app_id", "string", activity.getPackageName()));
        }

        // With a resolved id, both activation and the logger are bound to it explicitly. Otherwise
        // the overloads that take no id are used.
        if (appId != null && appId.length() > 0)
        {
            AppEventsLogger.activateApp(activity.getApplication(), appId);
            appEventsLogger = AppEventsLogger.newLogger(activity, appId);
        }
        else {
            AppEventsLogger.activateApp(activity.getApplication());
            appEventsLogger = AppEventsLogger.newLogger(activity);
        }
        // Reports success whichever branch ran.
        return true;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {
        // Paired with deactivateApp in onPause, so each stretch of the activity in the foreground
        // is bracketed by the two calls.
        AppEventsLogger.activateApp(activity);

    }

    @Override
    public void onPause(Activity activity) {
        AppEventsLogger.deactivateApp(activity);
    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void setPlayerLevel(int level) {

        Bundle params = new Bundle();
        params.putInt("PLAYER_LEVEL", level);
        appEventsLogger.logEvent("PLAYER_LEVEL", params);
    }

    @Override
    public void startLevel(String level) {
        Bundle params = new Bundle();
        params.putString("LEVEL", level);
        appEventsLogger.logEvent("START_LEVEL", params);
    }

    @Override
    public void finishLevel(String level, String score) {
        Bundle params = new Bundle();
        params.putString("LEVEL", level);
        params.putString("SCORE", score);
        appEventsLogger.logEvent("FINISH_LEVEL", params);
    }

    @Override
    public void failLevel(String level, String score) {
        Bundle params = new Bundle();
        params.putString("LEVEL", level);
        params.putString("SCORE", score);
        appEventsLogger.logEvent("FAIL_LEVEL", params);
    }

    @Override
    public void buyItem(String item, int number, double price) {

        Bundle params = new Bundle();
        params.putString("BUY_ITEM", item);
        params.putInt("BUY_NUM", number);
        params.putDouble("BUY_PRICE", price);
        appEventsLogger.logEvent("WB_BUY", params);
    }

    @Override
    public void useItem(String item, int number, double price) {

        Bundle params = new Bundle();
        params.putString("USE_ITEM", item);
        params.putInt("USE_NUM", number);
        params.putDouble("USE_PRICE", price);
        appEventsLogger.logEvent("WB_USE", params);
    }

    /**
     * Maps 1..29 to 21..49 and 100..149 to 50..99, and turns any other input into 1. For example,
     * 5 gives 25, 120 gives 70, and 0 or 150 give 1. The final range check keeps the result within
     * 1..99.
     */
    private static int toChannelCode(int channel) {
        int ret = 1;
        if (channel >= 1 && channel <= 29) ret = channel + 20;
        else if (channel >= 100 && channel < 150) ret = channel + 50-100;
        if (ret <= 0 || ret >= 100) ret = 1;
        return ret;
    }

    @Override
    public void payCoin(double money, double coin, int channel) {

        // money is first recorded as a CNY purchase and then sent again inside the WB_PAY event,
        // so one payment produces two logged entries.
        appEventsLogger.logPurchase(BigDecimal.valueOf(money), Currency.getInstance("CNY"));

        Bundle params = new Bundle();

        params.putDouble("PAY_MONEY", money);
        params.putDouble("PAY_COIN", coin);
        params.putInt("PAY_CHANNEL", toChannelCode(channel));
        appEventsLogger.logEvent("WB_PAY", params);
    }

    @Override
    public void payItem(double money, String item, int number, double price, int channel) {
        // Same two-step logging as payCoin, with the item details carried in WB_PAY2.
        appEventsLogger.logPurchase(BigDecimal.valueOf(money), Currency.getInstance("CNY"));

        Bundle params = new Bundle();

        params.putDouble("PAY_MONEY", money);
        params.putString("PAY_ITEM", item);
        params.putInt("PAY_NUM", number);
        params.putDouble("PAY_PRICE", price);
        params.putInt("PAY_CHANNEL", toChannelCode(channel));
        appEventsLogger.logEvent("WB_PAY2", params);
    }

    @Override
    public void bonusCoin(double coin, int type) {

        Bundle params = new Bundle();
        params.putDouble("BONUS_COIN", coin);
        params.putInt("BONUS_TRIGGER", type);
        appEventsLogger.logEvent("WB_BONUS", params);
    }

    @Override
    public void bonusItem(String item, int number, double price, int type) {

        Bundle params = new Bundle();
        params.putString("BONUS_ITEM", item);
        params.putInt("BONUS_NUM", number);
        params.putDouble("BONUS_PRICE", price);
        params.putInt("BONUS_TRIGGER", type);
        appEventsLogger.logEvent("WB_BONUS2", params);
    }

    @Override
    public void setUserInfo(String name, String parameterName) {
        // Only parameterName is used, as the user id, and name is ignored.
        setUserId(parameterName);
    }

    @Override
    public void setUserId(String name) {

        // setUserID is static on AppEventsLogger, so this call does not depend on init having
        // created the logger.
        AppEventsLogger.setUserID(name);
    }

    @Override
    public void onEvent(Context context, String eventId) {

        appEventsLogger.logEvent(eventId);
    }

    @Override
    public void onEvent(Context context, String eventId, String label) {

        Bundle params = new Bundle();
        // The label is stored under the key VALUE, the same key FireBaseAgent uses.
        params.putString("VALUE", label);
        appEventsLogger.logEvent(eventId, params);
    }

    @Override
    public void onEvent(Context context, String eventId, HashMap <String, String> map) {

        Bundle params = new Bundle();

        // map must not be null. Each entry becomes a String parameter under the same key.
        for (Map.Entry <String, String> entry : map.entrySet()) {
            params.putString(entry.getKey(), entry.getValue());
        }
        appEventsLogger.logEvent(eventId, params);
    }

    @Override
    public void onEvent(Context context, String eventId, HashMap <String, String> map, int duration) {
        Bundle params = new Bundle();

        for (Map.Entry <String, String> entry : map.entrySet()) {
            params.putString(entry.getKey(), entry.getValue());
        }
        // Written after the copied entries, so it replaces any map entry named duration and stores
        // it as an int rather than a String.
        params.putInt("duration", duration);
        appEventsLogger.logEvent(eventId, params);
    }

}
