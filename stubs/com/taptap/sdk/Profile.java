/*
 * Stand-in for the signed-in TapTap user of the sign-in service.
 */
package com.taptap.sdk;

/**
 * Holds only the openid, unlike the SDK's profile, which also has name and avatar.
 */
public class Profile {
    private final String openid;

    Profile(String openid) {
        this.openid = openid;
    }

    public String getOpenid() {
        return openid;
    }
}
