/*
 * Declares the login and logout requests that the proxy forwards, each given the activity and a
 * session callback.
 */
package com.zenvovo.platform.android.game.proxy.session;

import android.app.Activity;

public interface IZenvovoSessionManager {
    void Login(Activity activity, IZenvovoSessionCallBack sessionCallback);

    void Logout(Activity activity, IZenvovoSessionCallBack sessionCallback);
}
