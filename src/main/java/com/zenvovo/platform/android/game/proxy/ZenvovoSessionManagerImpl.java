/*
 * Runs QuickSDK login and logout and forwards each outcome to BaseZenvovoGameSdkProxy. Login
 * registers three notifiers on the UI thread, for login, account switch and logout, and only then
 * calls User.login. Logout just calls User.logout, so its success is reported only through the
 * logout notifier that an earlier Login call set up. Login results go to the callback given to
 * Login. Account-switch results go to the callback that the proxy returns from GetSessionCallBack.
 */
package com.zenvovo.platform.android.game.proxy;

import android.app.Activity;
import android.util.Log;

import com.zenvovo.platform.android.game.proxy.session.IZenvovoSessionCallBack;
import com.zenvovo.platform.android.game.proxy.session.IZenvovoSessionManager;
import com.quicksdk.Extend;
import com.quicksdk.QuickSDK;
import com.quicksdk.User;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import java.util.ArrayList;
import java.util.List;

/**
 * Bridges login, account switch and logout between QuickSDK notifiers and BaseZenvovoGameSdkProxy.
 */
public class ZenvovoSessionManagerImpl implements IZenvovoSessionManager {

    private static ZenvovoSessionManagerImpl instance = null;

    private String TAG = getClass().getSimpleName().toString();
    /**
     * Holds the message from the most recent login failure; each failure overwrites it.
     */
    private String jsonString;
    List<String> mlist = new ArrayList<String>();

    /**
     * Double-checked locking, the same lazy pattern as the activity stub's getInstance.
     */
    public static ZenvovoSessionManagerImpl getInstance() {
        if (instance == null) {
            synchronized (ZenvovoSessionManagerImpl.class) {
                if (instance == null) {
                    instance = new ZenvovoSessionManagerImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public void Login(final Activity activity, final IZenvovoSessionCallBack sessionCallback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The notifiers are registered before User.login is called, so the login result
                // has a listener when it arrives.
                QuickSDK.getInstance()
                        .setLoginNotifier(new LoginNotifier() {
                            @Override
                            public void onSuccess(UserInfo userInfo) {
                                String userId = userInfo.getUID();
                                // The channel value is fetched again at each success. If it is
                                // null, string concatenation produces the text "null" in both ids.
                                String extraString = Extend.getInstance().getExtrasConfig("channel");
                                String token = userInfo.getToken();
                                Log.e("QuickSDK", "login: userId = " + userId + " & extra = " + extraString);
                                // Session id and user id are both "<uid>:::<channel>"
                                BaseZenvovoGameSdkProxy.getInstance().BaseLoginSuccess(activity, userId + ":::" + extraString, userId + ":::" + extraString, token, sessionCallback);
                            }

                            @Override
                            public void onFailed(String code, String message) {
                                jsonString = message;
                                BaseZenvovoGameSdkProxy.getInstance().BaseLoginFailure(activity, jsonString, sessionCallback);
                            }

                            // Cancelling reports nothing, so the session callback receives neither
                            // success nor failure.
                            @Override
                            public void onCancel() {
                            }
                        });
                QuickSDK.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {

                        @Override
                        public void onSuccess(UserInfo userInfo) {
                            String userId = userInfo.getUID();
                            String extraString = Extend.getInstance().getExtrasConfig("channel");
                            String token = userInfo.getToken();
                            Log.e("QuickSDK", "switch: userId = " + userId + " & extra = " + extraString);
                            // For example, a uid of 42 and a channel of abc give both ids as
                            // 42:::abc. The callback comes from the proxy rather than from the
                            // sessionCallback captured by Login.
                            BaseZenvovoGameSdkProxy.getInstance().BaseLoginSuccess(activity, userId + ":::" + extraString, userId + ":::" + extraString, token, BaseZenvovoGameSdkProxy.getInstance().GetSessionCallBack());
                        }

                        @Override
                        public void onFailed(String code, String message) {
                            BaseZenvovoGameSdkProxy.getInstance().BaseLoginFailure(activity, message, BaseZenvovoGameSdkProxy.getInstance().GetSessionCallBack());
                        }

                        @Override
                        public void onCancel() {
                        }


                    });


                QuickSDK.getInstance().setLogoutNotifier(new LogoutNotifier() {
                    @Override
                    public void onSuccess() {
                        // Success is reported to the sessionCallback captured by the Login call
                        // that registered this notifier.
                        BaseZenvovoGameSdkProxy.getInstance().BaseLogoutSuccess(sessionCallback);
                    }

                    // Logout failures are not forwarded to any callback.
                    @Override
                    public void onFailed(String code, String message) {
                    }
                });
                // Starts the login flow only after all three notifiers are set.
                User.getInstance().login(activity);

            }

        });

    }

    @Override
    public void Logout(final Activity activity, IZenvovoSessionCallBack sessionCallback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                User.getInstance().logout(activity);
            }

        });

    }

}
