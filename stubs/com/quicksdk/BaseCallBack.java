/*
 * Stand-in for the QuickSDK channel SDK, which no registry serves: a plain replacement with only the
 * members this project calls, so that its code runs under Robolectric. Not the real SDK.
 */
package com.quicksdk;

public interface BaseCallBack {
    void onSuccess(Object... args);

    void onFailed(Object... args);
}
