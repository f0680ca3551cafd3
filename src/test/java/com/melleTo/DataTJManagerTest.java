/*
 * Drives DataTJManager as a game would under Robolectric and checks what each SDK received by
 * reading back the log lines the stub SDK classes write under the tags AppsFlyer, Facebook and
 * Firebase. setUp re-runs init on the shared singleton before each test, so each starts with three
 * new agents. The exact list comparisons depend on the log holding only the current test's lines.
 */
package com.melleTo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;

import com.melleTo.Agents.AppsFlyerAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Each job as a game calls it through DataTJManager, read back from the SDK stand-ins' log lines. */
@RunWith(RobolectricTestRunner.class)
public class DataTJManagerTest {
    /**
     * Start of every Facebook logEvent line: the call, then the app id FacebookAgent uses when the
     * manifest metadata gives none.
     */
    private static final String FB_EVENT = "logEvent 1234567890 ";

    private Activity activity;
    private DataTJManager manager;

    @Before
    public void setUp() {
        // setup takes the plain Activity through creation and resume without calling
        // DataTJManager's lifecycle methods; tests that need them call the manager directly.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        manager = DataTJManager.getInstance();
        manager.init(activity);
    }

    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** The key=value entries of the map or Bundle in each line of tag that is the given call. */
    private static List<Set<String>> sent(String tag, String call) {
        List<Set<String>> events = new ArrayList<Set<String>>();
        for (String message : logs(tag)) {
            // The trailing space keeps WB_PAY from matching WB_PAY2 lines; a matching line must
            // hold braces or the substring throws, so the map-less open event is checked with
            // contains.
            if (message.startsWith(call + " ")) {
                int open = message.indexOf('{');
                // For example trackEvent af_buy {af_item=sword, af_number=2} gives the set
                // af_item=sword and af_number=2, cut from the first open brace to the last close
                // brace.
                events.add(entries(message.substring(open + 1, message.lastIndexOf('}')).split(", ")));
            }
        }
        return events;
    }

    private static Set<String> entries(String... entries) {
        return new HashSet<String>(Arrays.asList(entries));
    }

    /**
     * A one-element list, so comparing it with sent also proves the call was logged exactly once.
     */
    private static List<Set<String>> events(String... entries) {
        return Arrays.asList(entries(entries));
    }

    /** Checks that Facebook and Firebase each got event once, with just these entries. */
    private static void assertFacebookAndFirebaseSent(String event, String... entries) {
        assertEquals(events(entries), sent("Facebook", FB_EVENT + event));
        assertEquals(events(entries), sent("Firebase", "logEvent " + event));
    }

    @Test
    public void initStartsAllThreeAgents() {
        assertTrue(logs("AppsFlyer").contains("startTracking placeholder-dev-key"));
        assertTrue(logs("Facebook").contains("activateApp " + activity.getApplication() + " 1234567890"));
        assertTrue(logs("Facebook").contains("newLogger " + activity + " 1234567890"));
        assertFalse(logs("Facebook").contains("setIsDebugEnabled true"));
        assertTrue(logs("Firebase").contains("getInstance " + activity));
    }

    @Test
    public void lifecycleReachesAppsFlyerAndFacebook() {
        manager.onCreate(activity);
        manager.onResume(activity);
        manager.onPause(activity);
        assertTrue(logs("AppsFlyer").contains("sendDeepLinkData " + activity));
        List<String> facebook = logs("Facebook");
        // Only the last two Facebook lines are compared, because init already wrote an activateApp
        // line for the Application; onResume and onPause then add activateApp and deactivateApp
        // for the Activity, in that order.
        assertEquals(Arrays.asList("activateApp " + activity, "deactivateApp " + activity),
                facebook.subList(facebook.size() - 2, facebook.size()));
    }

    @Test
    public void levelProgress() {
        manager.setPlayerLevel(3);
        manager.startLevel("1");
        manager.finishLevel("1", "100");
        manager.failLevel("2", "50");
        // AppsFlyer gets finish and fail as one event told apart by af_success, while Facebook and
        // Firebase get separate events.
        assertEquals(Arrays.asList(entries("af_level=1", "af_score=100", "af_success=true"),
                entries("af_level=2", "af_score=50", "af_success=false")),
                sent("AppsFlyer", "trackEvent af_level_achieved"));
        assertFacebookAndFirebaseSent("PLAYER_LEVEL", "PLAYER_LEVEL=3");
        assertFacebookAndFirebaseSent("START_LEVEL", "LEVEL=1");
        assertFacebookAndFirebaseSent("FINISH_LEVEL", "LEVEL=1", "SCORE=100");
        assertFacebookAndFirebaseSent("FAIL_LEVEL", "LEVEL=2", "SCORE=50");
    }

    @Test
    public void items() {
        manager.buyItem("sword", 2, 9.5);
        manager.useItem("potion", 1, 0.5);
        manager.bonusItem("gem", 3, 1.5, 4);
        assertEquals(events("af_currency=RMB", "af_item=sword", "af_number=2", "af_price=9.5"),
                sent("AppsFlyer", "trackEvent af_buy"));
        assertEquals(events("af_currency=RMB", "af_item=potion", "af_number=1", "af_price=0.5"),
                sent("AppsFlyer", "trackEvent af_use"));
        assertEquals(events("af_currency=RMB", "af_item=gem", "af_number=3", "af_price=1.5", "af_trigger=4"),
                sent("AppsFlyer", "trackEvent af_bonus_props"));
        assertFacebookAndFirebaseSent("WB_BUY", "BUY_ITEM=sword", "BUY_NUM=2", "BUY_PRICE=9.5");
        assertFacebookAndFirebaseSent("WB_USE", "USE_ITEM=potion", "USE_NUM=1", "USE_PRICE=0.5");
        assertFacebookAndFirebaseSent("WB_BONUS2", "BONUS_ITEM=gem", "BONUS_NUM=3", "BONUS_PRICE=1.5", "BONUS_TRIGGER=4");
    }

    @Test
    public void paymentsLogThePurchaseInCnyThenTheEvent() {
        // Coin 60 is widened to double and shows as 60.0; channel 5 goes raw to AppsFlyer but as
        // code 25 to Facebook and Firebase, and 120 as 70.
        manager.payCoin(6.0, 60, 5);
        manager.payItem(12.0, "gem", 3, 4.0, 120);
        assertEquals(events("af_currency=RMB", "af_money=6.0", "af_coin=60.0", "af_paytype=5"),
                sent("AppsFlyer", "trackEvent af_pay_coin"));
        assertEquals(events("af_currency=RMB", "af_money=12.0", "af_item=gem", "af_number=3", "af_price=4.0",
                "af_paytype=120"), sent("AppsFlyer", "trackEvent af_pay_props"));
        List<String> facebook = logs("Facebook");
        // Each payment first logs a purchase in CNY, while AppsFlyer names the currency RMB;
        // purchase + 1 checks that the WB_PAY event comes straight after it.
        int purchase = facebook.indexOf("logPurchase 1234567890 6.0 CNY");
        assertTrue(purchase >= 0 && facebook.get(purchase + 1).startsWith(FB_EVENT + "WB_PAY "));
        purchase = facebook.indexOf("logPurchase 1234567890 12.0 CNY");
        assertTrue(purchase >= 0 && facebook.get(purchase + 1).startsWith(FB_EVENT + "WB_PAY2 "));
        assertFacebookAndFirebaseSent("WB_PAY", "PAY_MONEY=6.0", "PAY_COIN=60.0", "PAY_CHANNEL=25");
        assertFacebookAndFirebaseSent("WB_PAY2", "PAY_MONEY=12.0", "PAY_ITEM=gem", "PAY_NUM=3", "PAY_PRICE=4.0", "PAY_CHANNEL=70");
    }

    @Test
    public void coinBonus() {
        manager.bonusCoin(50, 2);
        assertEquals(events("af_currency=RMB", "af_coin=50.0", "af_trigger=2"),
                sent("AppsFlyer", "trackEvent af_bonus_coin"));
        assertFacebookAndFirebaseSent("WB_BONUS", "BONUS_COIN=50.0", "BONUS_TRIGGER=2");
    }

    @Test
    public void userIdReachesFacebook() {
        manager.setUserId("player-1");
        // Only setUserInfo's second argument reaches Facebook, as a second setUserID; its first
        // argument appears in no Facebook line checked.
        manager.setUserInfo("Alice", "player-2");
        List<String> facebook = logs("Facebook");
        assertEquals(Arrays.asList("setUserID player-1", "setUserID player-2"), facebook.subList(facebook.size() - 2, facebook.size()));
    }

    @Test
    public void customEventsInFourForms() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("level", "1");
        manager.onEvent(activity, "open");
        manager.onEvent(activity, "tap", "start");
        manager.onEvent(activity, "shop", map);
        // Added after shop was logged, so shop still shows only level=1; for play, the duration 30
        // replaces this value in what all three SDKs get.
        map.put("duration", "long");
        manager.onEvent(activity, "play", map, 30);
        // With no label or map, AppsFlyer is sent a null map, Facebook the bare event, and
        // Firebase a Bundle holding VALUE set to the event id.
        assertTrue(logs("AppsFlyer").contains("trackEvent open null"));
        assertEquals(events("label=start"), sent("AppsFlyer", "trackEvent tap"));
        assertEquals(events("level=1"), sent("AppsFlyer", "trackEvent shop"));
        assertEquals(events("level=1", "duration=30"), sent("AppsFlyer", "trackEvent play"));
        assertTrue(logs("Facebook").contains(FB_EVENT + "open"));
        assertEquals(events("VALUE=open"), sent("Firebase", "logEvent open"));
        assertFacebookAndFirebaseSent("tap", "VALUE=start");
        assertFacebookAndFirebaseSent("shop", "level=1");
        assertFacebookAndFirebaseSent("play", "level=1", "duration=30");
    }

    @Test
    public void channelCodeIsMappedForFacebookAndFirebaseAndRawForAppsFlyer() {
        int[] channels = {0, 1, 29, 30, 99, 100, 149, 150};
        // Expected Facebook and Firebase code for each channel above: at the edges tried, 1 to 29
        // gain 20, 100 to 149 lose 50, and 0, 30, 99 and 150 all give 1.
        int[] codes = {1, 21, 49, 1, 1, 50, 99, 1};
        for (int i = 0; i < channels.length; i++) {
            ShadowLog.reset();
            manager.payCoin(1.0, 10, channels[i]);
            assertFacebookAndFirebaseSent("WB_PAY", "PAY_MONEY=1.0", "PAY_COIN=10.0", "PAY_CHANNEL=" + codes[i]);
            assertTrue(sent("AppsFlyer", "trackEvent af_pay_coin").get(0).contains("af_paytype=" + channels[i]));
        }
    }

    @Test
    public void appsFlyerScoreIsZeroWhenEmptyAndThrowsWhenNotAnInteger() {
        // A null or empty score gives AppsFlyer 0; a score like 12.5 throws out of the manager,
        // and the unchanged count of 2 shows it logged no AppsFlyer line.
        manager.finishLevel("1", null);
        manager.failLevel("2", "");
        assertEquals(Arrays.asList(entries("af_level=1", "af_score=0", "af_success=true"),
                entries("af_level=2", "af_score=0", "af_success=false")),
                sent("AppsFlyer", "trackEvent af_level_achieved"));
        assertThrows(NumberFormatException.class, () -> manager.finishLevel("3", "12.5"));
        assertEquals(2, sent("AppsFlyer", "trackEvent af_level_achieved").size());
    }

    @Test
    public void facebookMetaDataIdWinsAndDebugFlagTurnsOnLogging() {
        // Edits the metadata Robolectric serves for the app, then re-runs init so FacebookAgent
        // reads the new id and debug flag in the logged order.
        Bundle metaData = shadowOf(activity.getPackageManager())
                .getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData;
        metaData.putString("FBApplicationId", "999");
        metaData.putBoolean("FBTJ_DEBUG", true);
        ShadowLog.reset();
        manager.init(activity);
        manager.onEvent(activity, "open");
        assertEquals(Arrays.asList("setIsDebugEnabled true", "addLoggingBehavior APP_EVENTS",
                "activateApp " + activity.getApplication() + " 999", "newLogger " + activity + " 999",
                "logEvent 999 open"), logs("Facebook"));
    }

    @Test
    public void appsFlyerFourArgumentEventTakesANullMap() {
        // Called on the agent directly, bypassing the manager: a null map still yields an event
        // holding only the duration.
        new AppsFlyerAgent().onEvent(activity, "play", null, 30);
        assertEquals(events("duration=30"), sent("AppsFlyer", "trackEvent play"));
    }
}
