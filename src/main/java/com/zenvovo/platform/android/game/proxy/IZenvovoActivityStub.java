/*
 * Declares what the activity stub must handle: a one-time init with the game's three callbacks,
 * each activity lifecycle step, results and intents, and a name-keyed callFunction that returns
 * any Object.
 */
package com.zenvovo.platform.android.game.proxy;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.zenvovo.platform.android.game.proxy.init.IZenvovoInitCallBack;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoPayCallBack;
import com.zenvovo.platform.android.game.proxy.session.IZenvovoSessionCallBack;

public interface IZenvovoActivityStub {
    void applicationInit(Activity act, IZenvovoInitCallBack initCallBack,
                         IZenvovoSessionCallBack sessionCallBack, IZenvovoPayCallBack payCallBack);

    /**
     * A call with only an activity binds to this overload, because Java prefers a fixed-arity
     * match over the varargs overload below.
     */
    void onCreate(Activity act);

    void onCreate(Activity act, Object... params);

    void onStart(Activity act);

    void onResume(Activity act);

    void onRestart(Activity act);

    void onPause(Activity act);

    void onStop(Activity act);

    void onDestroy(Activity act);

    Object callFunction(Activity act, String funName, Object... params);

    /**
     * This method, onRequestPermissionsResult and onNewIntent take no activity, so an
     * implementation cannot tell which activity a call came from.
     */
    void onSaveInstanceState(Bundle outState);

    void onActivityResult(Activity act, int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onConfigurationChanged(Activity act, Configuration newConfig);

    void onNewIntent(Intent intent);
}
