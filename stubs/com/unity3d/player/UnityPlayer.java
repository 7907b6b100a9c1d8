/*
 * Stand-in for the Unity engine's player class, which the game's build brings. It holds the
 * activity that Unity sets and logs each message the plug-ins send to the game under tag "Unity".
 */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    public static Activity currentActivity;

    /**
     * Only logs here; in Unity this calls methodName on the named GameObject.
     */
    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Log.i("Unity", gameObject + "." + methodName + "(" + message + ")");
    }
}
