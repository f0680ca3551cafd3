/*
 * Sends the game analytics hooks to Firebase Analytics using the same event names and parameter
 * keys as FacebookAgent, for example WB_BUY with BUY_ITEM, BUY_NUM and BUY_PRICE. init fetches the
 * FirebaseAnalytics instance into firebaseAnalytics. Each logging method builds a Bundle and
 * passes it to logEvent on that instance, so init must come first. prepare, the lifecycle hooks,
 * setUserInfo and setUserId do nothing. Unlike FacebookAgent, payments are not also recorded as
 * separate purchase entries.
 */
package com.melleTo.Agents;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.melleTo.BaseTJAgent;

import java.util.HashMap;
import java.util.Map;

public class FireBaseAgent extends BaseTJAgent {
    /**
     * Assigned in init and null before it.
     */
    private FirebaseAnalytics firebaseAnalytics;

    @Override
    public void prepare() {
    }

    @Override
    public boolean init(Activity activity) {
        // There is no configuration to read, so this reports success unconditionally.
        firebaseAnalytics = FirebaseAnalytics.getInstance(activity);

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

    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void setPlayerLevel(int level) {

        Bundle params = new Bundle();
        params.putInt("PLAYER_LEVEL", level);
        firebaseAnalytics.logEvent("PLAYER_LEVEL", params);
    }

    @Override
    public void setUserInfo(String name, String parameterName) {
    }

    @Override
    public void startLevel(String level) {
        Bundle params = new Bundle();
        params.putString("LEVEL", level);
        firebaseAnalytics.logEvent("START_LEVEL", params);
    }

    @Override
    public void finishLevel(String level, String score) {
        Bundle params = new Bundle();
        params.putString("LEVEL", level);
        params.putString("SCORE", score);
        firebaseAnalytics.logEvent("FINISH_LEVEL", params);
    }

    @Override
    public void failLevel(String level, String score) {
        Bundle params = new Bundle();
        params.putString("LEVEL", level);
        params.putString("SCORE", score);
        firebaseAnalytics.logEvent("FAIL_LEVEL", params);
    }


    @Override
    public void buyItem(String item, int number, double price) {
        Bundle params = new Bundle();
        params.putString("BUY_ITEM", item);
        params.putInt("BUY_NUM", number);
        params.putDouble("BUY_PRICE", price);
        firebaseAnalytics.logEvent("WB_BUY", params);
    }

    @Override
    public void useItem(String item, int number, double price) {
        Bundle params = new Bundle();
        params.putString("USE_ITEM", item);
        params.putInt("USE_NUM", number);
        params.putDouble("USE_PRICE", price);
        firebaseAnalytics.logEvent("WB_USE", params);
    }

    @Override
    public void bonusItem(String item, int number, double price, int type) {
        Bundle params = new Bundle();
        params.putString("BONUS_ITEM", item);
        params.putInt("BONUS_NUM", number);
        params.putDouble("BONUS_PRICE", price);
        params.putInt("BONUS_TRIGGER", type);
        // Item bonuses use WB_BONUS2 and coin bonuses use WB_BONUS, the same split FacebookAgent
        // makes.
        firebaseAnalytics.logEvent("WB_BONUS2", params);
    }

    /**
     * Same mapping as FacebookAgent.toChannelCode: 7 gives 27, 149 gives 99, and anything outside
     * 1..29 or 100..149 gives 1.
     */
    private static int toChannelCode(int channel) {
        int ret = 1;
        if (channel >= 1 && channel <= 29) ret = channel+20;
        else if (channel >= 100 && channel < 150) ret = channel+50-100;
        if (ret <= 0 || ret >= 100)  ret = 1;
        return ret;
    }
    @Override
    public void payCoin(double money, double coin, int channel) {
        Bundle params = new Bundle();

        params.putDouble("PAY_MONEY", money);
        params.putDouble("PAY_COIN", coin);
        params.putInt("PAY_CHANNEL", toChannelCode(channel));
        firebaseAnalytics.logEvent("WB_PAY", params);
    }

    @Override
    public void payItem(double money, String item, int number, double price, int channel) {
        Bundle params = new Bundle();
        params.putDouble("PAY_MONEY", money);
        params.putString("PAY_ITEM", item);
        params.putInt("PAY_NUM", number);
        params.putDouble("PAY_PRICE", price);
        // The remapped channel code is sent, not the raw channel argument.
        params.putInt("PAY_CHANNEL", toChannelCode(channel));
        firebaseAnalytics.logEvent("WB_PAY2", params);
    }

    @Override
    public void bonusCoin(double coin, int type) {
        Bundle params = new Bundle();
        params.putDouble("BONUS_COIN",coin);
        params.putInt("BONUS_TRIGGER", type);
        firebaseAnalytics.logEvent("WB_BONUS", params);
    }

    @Override
    public void setUserId(String name) {

    }

    @Override
    public void onEvent(Context context, String eventId) {
        // With no label, the event id itself is sent as the VALUE parameter, whereas FacebookAgent
        // logs the event with no parameters.
        Bundle params = new Bundle();
        params.putString("VALUE", eventId);
        firebaseAnalytics.logEvent(eventId, params);
    }

    @Override
    public void onEvent(Context context, String eventId, String label) {
        Bundle params = new Bundle();
        params.putString("VALUE", label);
        firebaseAnalytics.logEvent(eventId, params);
    }

    @Override
    public void onEvent(Context context, String eventId, HashMap <String, String> map) {
        Bundle params = new Bundle();

        // map must not be null. Each String value is copied under its own key.
        for (Map.Entry <String, String> entry : map.entrySet()) {
            params.putString(entry.getKey(), entry.getValue());
        }
        firebaseAnalytics.logEvent(eventId, params);
    }

    @Override
    public void onEvent(Context context, String eventId, HashMap <String, String> map, int duration) {
        Bundle params = new Bundle();
        for (Map.Entry <String, String> entry : map.entrySet()) {
            params.putString(entry.getKey(), entry.getValue());
        }
        // Added last, so it overrides any map entry named duration and is stored as an int.
        params.putInt("duration", duration);
        firebaseAnalytics.logEvent(eventId, params);
    }
}
