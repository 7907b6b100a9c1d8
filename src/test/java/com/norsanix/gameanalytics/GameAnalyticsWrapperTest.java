/*
 * Checks GameAnalyticsWrapper through the lines the GameAnalytics stub logs under its tag. Before
 * each test, UnityPlayer.currentActivity is set to a started activity.
 */
package com.norsanix.gameanalytics;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class GameAnalyticsWrapperTest {

    @Before
    public void setUp() {
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static List<String> analyticsLog() {
        return ShadowLog.getLogsForTag("GameAnalytics").stream().map(log -> log.msg).collect(Collectors.toList());
    }

    @Test
    public void initializeSetsUpTheSdkWithTheAppVersion() {
        GameAnalyticsWrapper.getInstance().initialize("game-key", "secret-key");

        // The stub logs a build only when automatic version detection was switched on before
        // initialize. So this line also checks that the wrapper turns detection on; 2.11.9 is the
        // versionName the stub reads from the package.
        assertEquals(List.of("initialized, build 2.11.9"), analyticsLog());
    }

    @Test
    public void logEventAddsADesignEvent() {
        GameAnalyticsWrapper.getInstance().initialize("game-key", "secret-key");

        GameAnalyticsWrapper.getInstance().logEvent("plant:watered");

        // Index 1 skips the initialize line. An event logged before initialize would appear here
        // as a dropped-event warning instead.
        assertEquals("design event plant:watered, build 2.11.9", analyticsLog().get(1));
    }
}
