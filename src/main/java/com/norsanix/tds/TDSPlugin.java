/*
 * Connects Unity to the TapTap login and anti-addiction SDKs and reports every result back through
 * UnitySendMessage to the "TDSManager" object. Unity takes the shared instance and calls initSdk
 * first. That call sets up both modules with the same client ID on the current Unity activity and
 * registers the anti-addiction listener. A successful login sends back the player's openId, which
 * is the kind of value startupAntiAddiction expects. Anti-addiction events reach Unity as JSON
 * holding the code and the extras.
 */
package com.norsanix.tds;

import android.app.Activity;
import android.util.Log;

import com.tapsdk.antiaddiction.Config;
import com.tapsdk.antiaddictionui.AntiAddictionUICallback;
import com.tapsdk.antiaddictionui.AntiAddictionUIKit;
import com.taptap.sdk.AccessToken;
import com.taptap.sdk.AccountGlobalError;
import com.taptap.sdk.TapLoginHelper;
import com.tds.gson.Gson;
import com.unity3d.player.UnityPlayer;

import java.util.Map;

public class TDSPlugin {
    private final static String TAG = "TDSPlugin";
    private final static String ClientID = "YOUR_CLIENT_ID"; // 请改成您的客户端ID

    // 用于 Unity 侧调用的单例
    private static TDSPlugin instance = null;

    /** 获取 TDSPlugin 单例 */
    public static TDSPlugin getInstance() {
        // The instance is created on the first call and reused afterwards, so every Unity call
        // shares one object.
        if (TDSPlugin.instance == null) {
            TDSPlugin.instance = new TDSPlugin();
        }

        return TDSPlugin.instance;
    }

    // region TapSDK 初始化

    /** 初始化 TapSDK */
    public void initSdk() {
        // The activity is read once here, and both SDK modules are bound to it.
        final Activity unityActivity = UnityPlayer.currentActivity;

        // 初始化登录模块
        TapLoginHelper.init(unityActivity, ClientID);

        // 初始化防沉迷模块
        AntiAddictionUIKit.init(unityActivity, new Config.Builder()
                .withClientId(ClientID)
                .showSwitchAccount(false)
                .build());

        // 注册防沉迷回调
        AntiAddictionUIKit.setAntiAddictionCallback(new AntiAddictionUICallback() {
            // Runs for each anti-addiction event and forwards the code unchanged.
            @Override
            public void onCallback(int code, Map<String, Object> extras) {
                Log.d(TAG, "AntiAddictionCallback code: " + code);

                // 将原始数据序列化为 Json
                AntiAddictionCallbackOriginData originData = new AntiAddictionCallbackOriginData();
                originData.code = code;
                // With null extras the field stays null, and Gson leaves out null fields by
                // default, so code 5 with no extras is sent as {"code":5}.
                if (extras != null) {
                    originData.extras = new Gson().toJson(extras);
                }

                // 将原始数据序列化为 Json 后发送到 Unity 中（由 Unity 侧解析）
                UnityPlayer.UnitySendMessage("TDSManager",
                        "HandleAntiAddictionCallbackMsg",
                        new Gson().toJson(originData));
            }
        });
    }

    /** 开启防沉迷 */
    public void startupAntiAddiction(String tapTapOpenId) {
        // Reads the activity at call time, and AntiAddictionUIKit must already be set up by
        // initSdk.
        AntiAddictionUIKit.startupWithTapTap(UnityPlayer.currentActivity, tapTapOpenId);
    }
    // endregion

    // region 登录与登出

    /** TapTap 登录 */
    public void login() {
        // 注册登录回调
        TapLoginHelper.registerLoginCallback(new TapLoginHelper.TapLoginResultCallback() {
            // Each login call registers this callback again, before startTapLogin runs, so that
            // attempt's result reaches it.
            @Override
            public void onLoginSuccess(AccessToken accessToken) {
                // Only the openId string goes to Unity, and the access token stays on the Java
                // side.
                Log.d(TAG, "TapTap authorization succeed");

                // 提示：这里可以执行登录成功后的逻辑

                // 将 TapTap 的用户 openId 发回到 Unity 中
                UnityPlayer.UnitySendMessage("TDSManager", "HandleLoginSuccess", TapLoginHelper.getCurrentProfile().getOpenid());
            }

            @Override
            public void onLoginCancel() {
                Log.d(TAG, "TapTap authorization cancelled");

                // Cancel and error both send HandleLoginFailed with an empty string, so Unity
                // cannot tell them apart.
                UnityPlayer.UnitySendMessage("TDSManager", "HandleLoginFailed", "");
            }

            @Override
            public void onLoginError(AccountGlobalError accountGlobalError) {
                // The error's message is only logged and is never sent to Unity.
                Log.d(TAG, "TapTap authorization failed. cause: " + accountGlobalError.getMessage());

                UnityPlayer.UnitySendMessage("TDSManager", "HandleLoginFailed", "");
            }
        });

        // 根据权限需求发起登录流程
        TapLoginHelper.startTapLogin(UnityPlayer.currentActivity, "basic_info");
    }

    /** 登出 */
    public void logout() {
        // Logs out of TapTap login only, and anti-addiction state is not touched here.
        TapLoginHelper.logout();
    }
    // endregion
}
