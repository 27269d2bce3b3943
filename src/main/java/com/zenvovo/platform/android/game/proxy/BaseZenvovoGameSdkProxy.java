/*
 * Gives the game one singleton entry point to the SDK. Init and activity calls go to the activity
 * stub, login and logout go to the session manager, and the Base methods hand results to a session
 * callback. applicationInit stores the session callback that GetSessionCallBack returns, so until
 * applicationInit runs the getter gives null.
 */
package com.zenvovo.platform.android.game.proxy;

import android.app.Activity;

import com.zenvovo.platform.android.game.proxy.init.IZenvovoInitCallBack;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoPayCallBack;
import com.zenvovo.platform.android.game.proxy.session.IZenvovoSessionCallBack;
import com.zenvovo.platform.android.game.proxy.session.IZenvovoSessionManager;

/**
 * The game's one door to the SDK: forwards to the activity stub and the session manager, and brings
 * their results to the game's callbacks.
 */
public class BaseZenvovoGameSdkProxy {
    private static BaseZenvovoGameSdkProxy instance = null;

    /**
     * Both collaborators are fetched from their own singletons when the proxy is built, so the
     * proxy talks to those same instances for its whole lifetime.
     */
    private final IZenvovoActivityStub activityStub = ZenvovoActivityStubImpl.getInstance();
    private final IZenvovoSessionManager sessionManager = ZenvovoSessionManagerImpl.getInstance();
    /**
     * Only applicationInit sets this, and each later call replaces it; Login and Logout take their
     * own callbacks and never touch it.
     */
    private IZenvovoSessionCallBack sessionCallBack;

    public static BaseZenvovoGameSdkProxy getInstance() {
        // The outer check skips the lock once the instance exists; the inner check stops two
        // threads that both saw null from each building a proxy.
        if (instance == null) {
            synchronized (BaseZenvovoGameSdkProxy.class) {
                if (instance == null) {
                    instance = new BaseZenvovoGameSdkProxy();
                }
            }
        }
        return instance;
    }

    /** Holds the session callback: account switches started by the SDK report to it. */
    public void applicationInit(Activity act, IZenvovoInitCallBack initCallBack,
                                IZenvovoSessionCallBack sessionCallBack, IZenvovoPayCallBack payCallBack) {
        // This is assigned before the stub's init runs, so GetSessionCallBack already answers
        // during that init.
        this.sessionCallBack = sessionCallBack;
        activityStub.applicationInit(act, initCallBack, sessionCallBack, payCallBack);
    }

    /** params: the Bundle savedInstanceState, then the IZenvovoInitCallBack. */
    public void onCreate(Activity act, Object... params) {
        // params is already an Object array, so Java passes it on as that same array rather than
        // wrapping it in a new one; the stub sees the Bundle at index 0 and the init callback at
        // index 1.
        activityStub.onCreate(act, params);
    }

    public Object callFunction(Activity act, String funName, Object... params) {
        return activityStub.callFunction(act, funName, params);
    }

    public void Login(Activity activity, IZenvovoSessionCallBack sessionCallBack) {
        sessionManager.Login(activity, sessionCallBack);
    }

    public void Logout(Activity activity, IZenvovoSessionCallBack sessionCallBack) {
        sessionManager.Logout(activity, sessionCallBack);
    }

    public IZenvovoSessionCallBack GetSessionCallBack() {
        return sessionCallBack;
    }

    /**
     * These three methods ignore the activity and the other unused arguments. They report to the
     * callback passed in, not to the one held since applicationInit, and a null callback throws
     * NullPointerException.
     */
    public void BaseLoginSuccess(Activity activity, String sessionId, String userId, String token,
                                 IZenvovoSessionCallBack sessionCallBack) {
        sessionCallBack.onLoginSuccess(sessionId, userId, token);
    }

    public void BaseLoginFailure(Activity activity, String message, IZenvovoSessionCallBack sessionCallBack) {
        sessionCallBack.onLoginFailure(message);
    }

    public void BaseLogoutSuccess(IZenvovoSessionCallBack sessionCallBack) {
        sessionCallBack.onLogoutSuccess();
    }
}
