/*
 * Stand-in for TapTap's sign-in service, which no registry here serves. After init it signs in at
 * once with a new openid; from an app it was not initialized in, login answers with an error.
 */
package com.taptap.sdk;

import android.app.Activity;
import android.content.Context;

import java.util.UUID;

public class TapLoginHelper {
    private static Context initializedIn;
    private static TapLoginResultCallback loginCallback;
    private static Profile currentProfile;

    public interface TapLoginResultCallback {
        void onLoginSuccess(AccessToken accessToken);

        void onLoginCancel();

        void onLoginError(AccountGlobalError accountGlobalError);
    }

    public static void init(Activity activity, String clientId) {
        initializedIn = activity.getApplicationContext();
    }

    public static void registerLoginCallback(TapLoginResultCallback callback) {
        loginCallback = callback;
    }

    public static void startTapLogin(Activity activity, String... permissions) {
        if (activity.getApplicationContext() != initializedIn) {
            loginCallback.onLoginError(new AccountGlobalError("TapLoginHelper.init was not called"));
            return;
        }
        // Signs in at once with a random openid, unlike the SDK, which opens TapTap's login page
        // and answers later.
        currentProfile = new Profile(UUID.randomUUID().toString());
        loginCallback.onLoginSuccess(new AccessToken());
    }

    public static Profile getCurrentProfile() {
        return currentProfile;
    }

    public static void logout() {
        currentProfile = null;
    }
}
