/*
 * Wraps the GameAnalytics SDK behind a lazily created singleton: initialize turns on automatic
 * app-version detection and starts the SDK with the Unity player's current activity and the given
 * keys, and logEvent forwards a name as a design event.
 */
package com.norsanix.gameanalytics;

import com.gameanalytics.sdk.GameAnalytics;
import com.unity3d.player.UnityPlayer;

public class GameAnalyticsWrapper {

    private static final String TAG = GameAnalyticsWrapper.class.getSimpleName();
    private static GameAnalyticsWrapper instance;

    public static GameAnalyticsWrapper getInstance() {
        if (instance == null) {
            instance = new GameAnalyticsWrapper();
        }
        return instance;
    }

    public void initialize(String gameKey, String secretKey) {
        GameAnalytics.configureAutoDetectAppVersion(true);
        GameAnalytics.initialize(UnityPlayer.currentActivity, gameKey, secretKey);
    }

    public void logEvent(String event) {
        GameAnalytics.addDesignEvent(event);
    }
}
