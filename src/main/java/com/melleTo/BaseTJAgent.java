/*
 * Declares every call an analytics agent must take: a two-step start, the Activity lifecycle,
 * level progress, item and coin events, payments, user identity and custom events in four forms,
 * each turned by the agent into calls on its own SDK.
 */
package com.melleTo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

/**
 * One analytics backend. DataTJManager calls prepare and then init on each agent, and passes every
 * later call of the game on to the agents whose init returned true.
 */
public abstract class BaseTJAgent {
    /**
     * Runs on every agent before init, including one whose init then returns false and which never
     * hears from DataTJManager again.
     */
    public abstract void prepare();

    /**
     * Returning false leaves the agent out of DataTJManager's list, so it gets no lifecycle or
     * event calls until the next DataTJManager.init.
     */
    public abstract boolean init(Activity activity);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void onCreate(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void setPlayerLevel(int level);

    public abstract void startLevel(String level);

    public abstract void finishLevel(String level, String score);

    public abstract void failLevel(String level, String score);

    public abstract void buyItem(String item, int number, double price);

    public abstract void useItem(String item, int number, double price);

    public abstract void bonusItem(String item, int number, double price, int type);

    public abstract void payCoin(double money, double coin, int channel);

    public abstract void payItem(double money, String item, int number, double price, int channel);

    public abstract void bonusCoin(double coin, int type);

    public abstract void setUserInfo(String name, String parameterName);

    public abstract void setUserId(String name);

    public abstract void onEvent(Context context, String eventId);

    public abstract void onEvent(Context context, String eventId, String label);

    public abstract void onEvent(Context context, String eventId, HashMap<String, String> map);

    public abstract void onEvent(Context context, String eventId, HashMap<String, String> map, int duration);
}
