/*
 * Checks TDSPlugin against the TapTap stubs by reading what it sends to the game, which the
 * UnityPlayer stub logs under tag Unity. The plugin is one shared instance and the stubs keep
 * static state. Each test still starts from a new application, so an initSdk from an earlier test
 * does not carry over.
 */
package com.norsanix.tds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.taptap.sdk.TapLoginHelper;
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
public class TDSPluginTest {
    private final TDSPlugin plugin = TDSPlugin.getInstance();

    @Before
    public void setUp() {
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static List<String> messagesToUnity() {
        return ShadowLog.getLogsForTag("Unity").stream().map(log -> log.msg).collect(Collectors.toList());
    }

    @Test
    public void loginAfterInitSdkSendsTheOpenIdToUnity() {
        plugin.initSdk();
        plugin.login();

        String openId = TapLoginHelper.getCurrentProfile().getOpenid();
        // The stub makes the openid a random UUID at sign-in, so the expected message is built
        // from the current profile, not from a fixed string.
        assertEquals(List.of("TDSManager.HandleLoginSuccess(" + openId + ")"), messagesToUnity());
    }

    @Test
    public void loginBeforeInitSdkSendsLoginFailed() {
        // Login fails even if an earlier test ran initSdk: the stub kept that test's application
        // context, and it does not match this test's.
        plugin.login();

        assertEquals(List.of("TDSManager.HandleLoginFailed()"), messagesToUnity());
    }

    @Test
    public void antiAddictionResultReachesUnityAsJson() {
        plugin.initSdk();

        plugin.startupAntiAddiction("open-id-1");
        plugin.startupAntiAddiction("");

        // Code 500 comes with no extras, so only the code is sent. The empty openid gives -1, and
        // its extras map is sent as a JSON string inside the JSON, which is why the quotes are
        // escaped.
        assertEquals(List.of("TDSManager.HandleAntiAddictionCallbackMsg({\"code\":500})",
                "TDSManager.HandleAntiAddictionCallbackMsg({\"code\":-1,\"extras\":\"{\\\"message\\\":\\\"no TapTap openid\\\"}\"})"),
                messagesToUnity());
    }

    @Test
    public void logoutForgetsTheSignedInProfile() {
        plugin.initSdk();
        plugin.login();

        plugin.logout();

        assertNull(TapLoginHelper.getCurrentProfile());
    }
}
