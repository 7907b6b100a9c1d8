/*
 * Stand-in for TapTap's anti-addiction service, which no registry here serves. A start with a
 * TapTap openid after init lets the player in (code 500, no extras); any other start answers
 * CODE_ERROR with the reason in the extras.
 */
package com.tapsdk.antiaddictionui;

import android.app.Activity;

import com.tapsdk.antiaddiction.Config;

import java.util.Collections;

public class AntiAddictionUIKit {
    public static final int CODE_LOGIN_SUCCESS = 500;
    public static final int CODE_ERROR = -1;

    private static Config config;
    private static AntiAddictionUICallback callback;

    public static void init(Activity activity, Config config) {
        AntiAddictionUIKit.config = config;
    }

    public static void setAntiAddictionCallback(AntiAddictionUICallback callback) {
        AntiAddictionUIKit.callback = callback;
    }

    /**
     * Calls back at once on the calling thread and shows no screen, unlike the SDK, which runs its
     * own verification screens first.
     */
    public static void startupWithTapTap(Activity activity, String openId) {
        if (config == null || config.clientId == null || config.clientId.isEmpty()) {
            callback.onCallback(CODE_ERROR, Collections.singletonMap("message", "AntiAddictionUIKit.init was not called"));
        } else if (openId == null || openId.isEmpty()) {
            callback.onCallback(CODE_ERROR, Collections.singletonMap("message", "no TapTap openid"));
        } else {
            callback.onCallback(CODE_LOGIN_SUCCESS, null);
        }
    }
}
