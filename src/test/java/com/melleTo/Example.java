/*
 * Shows where a game's Activity hooks into DataTJManager: starting it and forwarding onCreate and
 * onResume after the superclass call, onPause and onDestroy before it.
 */
package com.melleTo;

import android.app.Activity;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;

/**
 * The game's part, run under Robolectric with `mvn -q test -Dtest=Example`: its Activity starts
 * DataTJManager and passes on its lifecycle, then the game makes one call of each kind. The SDK
 * stand-ins print what each agent sent.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    public static class GameActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // init has to come before onCreate: until it runs the agent list is empty and the call
            // would reach no agent.
            DataTJManager.getInstance().init(this);
            DataTJManager.getInstance().onCreate(this);
        }

        @Override
        protected void onResume() {
            super.onResume();
            DataTJManager.getInstance().onResume(this);
        }

        @Override
        protected void onPause() {
            DataTJManager.getInstance().onPause(this);
            super.onPause();
        }

        @Override
        protected void onDestroy() {
            DataTJManager.getInstance().onDestroy(this);
            super.onDestroy();
        }
    }

    @Test
    public void run() {
        // Set before the Activity is built, so the lines init writes are printed too.
        ShadowLog.stream = System.out;
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        DataTJManager manager = DataTJManager.getInstance();
        manager.finishLevel("1", "1200");
        manager.buyItem("sword", 1, 30);
        manager.payCoin(6, 60, 5);
        manager.bonusCoin(100, 1);
        manager.setUserId("player-42");
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("mode", "arena");
        // The Activity goes to the agents as the context, not the application context that init
        // saved.
        manager.onEvent(game.get(), "match_start", map);
        // Drives onPause and onDestroy, so their forwarded calls print last.
        game.pause().stop().destroy();
    }
}
