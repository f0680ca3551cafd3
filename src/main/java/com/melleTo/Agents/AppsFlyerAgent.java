/*
 * Forwards game analytics calls to the AppsFlyer SDK. init reads a developer key from the app's
 * manifest meta-data and starts tracking, and onCreate hands the created activity to the SDK for
 * deep-link data. Each level, item, coin and custom-event hook builds a map of af_-prefixed values
 * and sends it with trackEvent. Hooks without a Context parameter use the one DataTJManager
 * supplies, while the onEvent overloads use the caller's context. prepare, every lifecycle hook
 * except onCreate, and setPlayerLevel, startLevel, setUserInfo and setUserId do nothing here.
 */
package com.melleTo.Agents;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.appsflyer.AppsFlyerLib;
import com.melleTo.BaseTJAgent;
import com.melleTo.DataTJManager;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerAgent extends BaseTJAgent {
    @Override
    public void prepare() {

    }

    /**
     * Returns false only when the lookup of the package's own ApplicationInfo throws
     * NameNotFoundException, and in that case tracking is never started. The dev key comes from
     * the manifest meta-data entry AppsFlyer_DevKey. startTracking receives the Application, not
     * the activity.
     */
    @Override
    public boolean init(Activity activity) {
        boolean initialized = false;
        try {
            String devkey = activity.getPackageManager()
                    .getApplicationInfo(activity.getPackageName(),
                            PackageManager.GET_META_DATA).metaData
                    .getString("AppsFlyer_DevKey");

            AppsFlyerLib.getInstance().startTracking(activity.getApplication(), devkey);
            initialized = true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return initialized;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onCreate(Activity activity) {
        // This is the only work done on creation: the created activity is passed to
        // sendDeepLinkData.
        AppsFlyerLib.getInstance().sendDeepLinkData(activity);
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

    }

    /**
     * Success and failure share one event name, af_level_achieved, and only af_success tells them
     * apart: true here, false in failLevel.
     */
    @Override
    public void finishLevel(String level, String score) {
        Map<String, Object> eventValue = new HashMap <String, Object>();
        eventValue.put("af_level", level);
        // score must be null, empty or a decimal integer. Null and "" record 0, "120" records the
        // Integer 120, and any other text makes Integer.parseInt throw NumberFormatException out
        // of this method.
        eventValue.put("af_score", (score != null && score.length() > 0) ? Integer.parseInt(score) : 0);
        eventValue.put("af_success", true);
        AppsFlyerLib.getInstance().trackEvent(DataTJManager.getInstance().getContext(), "af_level_achieved", eventValue);
    }

    @Override
    public void failLevel(String level, String score) {

        // Same payload shape as finishLevel, with af_success set to false.
        Map<String, Object> eventValue = new HashMap <String, Object>();
        eventValue.put("af_level", level);
        eventValue.put("af_score", (score != null && score.length() > 0) ? Integer.parseInt(score) : 0);
        eventValue.put("af_success", false);
        AppsFlyerLib.getInstance().trackEvent(DataTJManager.getInstance().getContext(), "af_level_achieved", eventValue);

    }

    @Override
    public void buyItem(String item, int number, double price) {

        Map<String, Object> eventValue = new HashMap <String, Object>();
        // Every item and coin event here tags its values with the fixed currency code RMB. The
        // price and money arguments are passed through unchanged.
        eventValue.put("af_currency", "RMB");
        eventValue.put("af_item", item);
        eventValue.put("af_number", number);
        eventValue.put("af_price", price);
        AppsFlyerLib.getInstance().trackEvent(DataTJManager.getInstance().getContext(), "af_buy", eventValue);

    }

    @Override
    public void useItem(String item, int number, double price) {

        // Uses the same four keys as buyItem and differs only in the event name, af_use instead of
        // af_buy.
        Map<String, Object> eventValue = new HashMap <String, Object>();
        eventValue.put("af_currency", "RMB");
        eventValue.put("af_item", item);
        eventValue.put("af_number", number);
        eventValue.put("af_price", price);
        AppsFlyerLib.getInstance().trackEvent(DataTJManager.getInstance().getContext(), "af_use", eventValue);

    }

    @Override
    public void bonusItem(String item, int number, double price, int type) {

        Map<String, Object> eventValue = new HashMap <String, Object>();
        eventValue.put("af_currency", "RMB");
        eventValue.put("af_item", item);
        eventValue.put("af_number", number);
        eventValue.put("af_price", price);
        // type is sent as af_trigger, the same key bonusCoin uses.
        eventValue.put("af_trigger", type);
        AppsFlyerLib.getInstance().trackEvent(DataTJManager.getInstance().getContext(), "af_bonus_props", eventValue);

    }

    @Override
    public void payCoin(double money, double coin, int channel) {

        Map<String, Object> eventValue = new HashMap <String, Object>();
        eventValue.put("af_currency", "RMB");
        eventValue.put("af_money", money);
        // channel is sent as af_paytype exactly as given, with no remapping like the toChannelCode
        // step in the other two agents.
        eventValue.put("af_paytype", channel);
        eventValue.put("af_coin", coin);

        AppsFlyerLib.getInstance().trackEvent(DataTJManager.getInstance().getContext(), "af_pay_coin", eventValue);
    }

    @Override
    public void payItem(double money, String item, int number, double price, int channel) {

        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("af_currency", "RMB");
        eventValue.put("af_money", money);
        eventValue.put("af_item", item);
        eventValue.put("af_number", number);
        eventValue.put("af_price", price);
        eventValue.put("af_paytype", channel);
        AppsFlyerLib.getInstance().trackEvent(DataTJManager.getInstance().getContext(), "af_pay_props", eventValue);

    }

    @Override
    public void bonusCoin(double coin, int type) {

        Map<String, Object> eventValue = new HashMap <String, Object>();
        eventValue.put("af_currency", "RMB");
        eventValue.put("af_coin", coin);
        eventValue.put("af_trigger", type);
        AppsFlyerLib.getInstance().trackEvent(DataTJManager.getInstance().getContext(), "af_bonus_coin", eventValue);

    }

    @Override
    public void setUserInfo(String name, String parameterName) {

    }

    @Override
    public void startLevel(String name) {

    }

    @Override
    public void setUserId(String name) {

    }

    @Override
    public void onEvent(Context context, String eventId) {

        // A plain event carries no values, so null is passed as the value map.
        AppsFlyerLib.getInstance().trackEvent(context, eventId, null);

    }

    @Override
    public void onEvent(Context context, String eventId, String label) {
        Map<String, Object> eventValue = new HashMap <String, Object>();
        // The label is wrapped in a one-entry map under the key label.
        eventValue.put("label", label);
        AppsFlyerLib.getInstance().trackEvent(context, eventId, eventValue);
    }

    @Override
    public void onEvent(Context context, String eventId, HashMap <String, String> map) {
        // The copy gives the values the Object type that every other trackEvent call here uses.
        // map must not be null, because the copy constructor reads it.
        HashMap<String,Object> eventMap = new HashMap<String,Object>(map);
        AppsFlyerLib.getInstance().trackEvent(context, eventId, eventMap);
    }

    @Override
    public void onEvent(Context context, String eventId, HashMap <String, String> map, int duration) {

        HashMap<String,Object> eventMap = new HashMap<String,Object >();
        // A null map is accepted here and yields an event holding only duration.
        if (map != null) {
            eventMap.putAll(map);
        }
        // This put runs after putAll, so it replaces any duration key from map. For example,
        // {duration="x", a="1"} with 30 becomes {duration=30, a="1"}.
        eventMap.put("duration", duration);
        AppsFlyerLib.getInstance().trackEvent(context, eventId, eventMap);

    }
}
