/*
 * Stand-in for the QuickSDK channel SDK, which no registry serves: a plain replacement with only the
 * members this project calls, so that its code runs under Robolectric. Not the real SDK.
 */
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

/** login only logs: the SDK's own login screen is not rebuilt, a test answers the login notifier. */
public class User {
    private static final User instance = new User();

    public static User getInstance() {
        return instance;
    }

    public void login(Activity activity) {
        Log.d("QuickSDK", "login");
    }

    public void logout(Activity activity) {
        Log.d("QuickSDK", "logout");
        QuickSDK.getInstance().getLogoutNotifier().onSuccess();
    }
}
