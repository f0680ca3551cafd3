/*
 * Fans each call a game makes out to a set of analytics agents, one SDK per agent. getInstance
 * gives the single shared manager; init builds fresh AppsFlyer, Facebook and Firebase agents and
 * keeps those that start, and every other method walks that list in that order. init must come
 * first: before it the list is empty, so calls reach no agent and getContext returns null.
 */
package com.melleTo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.melleTo.Agents.AppsFlyerAgent;
import com.melleTo.Agents.FacebookAgent;
import com.melleTo.Agents.FireBaseAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The one class that a game's Activity calls. init starts the AppsFlyer, Facebook and Firebase
 * agents; every other call is passed on to each agent whose init returned true.
 */
public class DataTJManager {
    /**
     * Created by the first getInstance call and then kept, so a second init replaces the agents of
     * the first rather than making a second manager.
     */
    private static DataTJManager instance;

    /**
     * Application context saved by the last init; null until init runs.
     */
    private Context context;
    /**
     * Agents whose init returned true, in AppsFlyer, Facebook, Firebase order; the list object is
     * final, so only its contents change.
     */
    private final List<BaseTJAgent> agents = new ArrayList<BaseTJAgent>();

    public static DataTJManager getInstance() {
        if (instance == null) {
            instance = new DataTJManager();
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public void init(Activity activity) {
        // Taken from the Activity so the manager holds the application, not a screen that may be
        // destroyed later.
        context = activity.getApplicationContext();
        // Without the clear, each repeated init, as when an activity is created again, would add
        // another set of agents and every call would be sent twice.
        agents.clear();
        for (BaseTJAgent agent : new BaseTJAgent[]{new AppsFlyerAgent(), new FacebookAgent(), new FireBaseAgent()}) {
            agent.prepare();
            // An agent whose init fails is simply not kept; prepare has already run on it.
            if (agent.init(activity)) {
                agents.add(agent);
            }
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (BaseTJAgent agent : agents) {
            agent.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void onCreate(Activity activity) {
        for (BaseTJAgent agent : agents) {
            agent.onCreate(activity);
        }
    }

    public void onResume(Activity activity) {
        for (BaseTJAgent agent : agents) {
            agent.onResume(activity);
        }
    }

    public void onPause(Activity activity) {
        for (BaseTJAgent agent : agents) {
            agent.onPause(activity);
        }
    }

    public void onDestroy(Activity activity) {
        for (BaseTJAgent agent : agents) {
            agent.onDestroy(activity);
        }
    }

    public void setPlayerLevel(int level) {
        for (BaseTJAgent agent : agents) {
            agent.setPlayerLevel(level);
        }
    }

    public void startLevel(String level) {
        for (BaseTJAgent agent : agents) {
            agent.startLevel(level);
        }
    }

    /**
     * As in every forwarding loop here, an exception from one agent ends the loop: agents later in
     * the list miss the call and the exception reaches the caller, as a non-integer score does in
     * the tests.
     */
    public void finishLevel(String level, String score) {
        for (BaseTJAgent agent : agents) {
            agent.finishLevel(level, score);
        }
    }

    public void failLevel(String level, String score) {
        for (BaseTJAgent agent : agents) {
            agent.failLevel(level, score);
        }
    }

    public void buyItem(String item, int number, double price) {
        for (BaseTJAgent agent : agents) {
            agent.buyItem(item, number, price);
        }
    }

    public void useItem(String item, int number, double price) {
        for (BaseTJAgent agent : agents) {
            agent.useItem(item, number, price);
        }
    }

    public void bonusItem(String item, int number, double price, int type) {
        for (BaseTJAgent agent : agents) {
            agent.bonusItem(item, number, price, type);
        }
    }

    public void payCoin(double money, double coin, int channel) {
        for (BaseTJAgent agent : agents) {
            agent.payCoin(money, coin, channel);
        }
    }

    public void payItem(double money, String item, int number, double price, int channel) {
        for (BaseTJAgent agent : agents) {
            agent.payItem(money, item, number, price, channel);
        }
    }

    public void bonusCoin(double coin, int type) {
        for (BaseTJAgent agent : agents) {
            agent.bonusCoin(coin, type);
        }
    }

    public void setUserInfo(String name, String parameterName) {
        for (BaseTJAgent agent : agents) {
            agent.setUserInfo(name, parameterName);
        }
    }

    public void setUserId(String name) {
        for (BaseTJAgent agent : agents) {
            agent.setUserId(name);
        }
    }

    /**
     * The context passed in, not the one saved by init, goes to each agent.
     */
    public void onEvent(Context context, String eventId) {
        for (BaseTJAgent agent : agents) {
            agent.onEvent(context, eventId);
        }
    }

    public void onEvent(Context context, String eventId, String label) {
        for (BaseTJAgent agent : agents) {
            agent.onEvent(context, eventId, label);
        }
    }

    public void onEvent(Context context, String eventId, HashMap<String, String> map) {
        for (BaseTJAgent agent : agents) {
            agent.onEvent(context, eventId, map);
        }
    }

    public void onEvent(Context context, String eventId, HashMap<String, String> map, int duration) {
        for (BaseTJAgent agent : agents) {
            agent.onEvent(context, eventId, map, duration);
        }
    }
}
