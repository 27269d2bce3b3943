/*
 * Calls the SDK proxy as the game would, then fires the QuickSDK notifiers that the proxy's
 * collaborators registered, and checks which of the game's callbacks hear what. Before each test,
 * initGame starts MainActivity, sets channel 7 and runs applicationInit with one recorder serving
 * as both init and session callback. The proxy and the SDK objects are singletons, so their state
 * carries over between tests; rerunning applicationInit resets the stored session callback each
 * time.
 */
package com.zenvovo.platform.android.game.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.dravalix.xiyou.MainActivity;
import com.quicksdk.Extend;
import com.quicksdk.QuickSDK;
import com.quicksdk.entity.UserInfo;
import com.zenvovo.platform.android.game.proxy.init.IZenvovoInitCallBack;
import com.zenvovo.platform.android.game.proxy.session.IZenvovoSessionCallBack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Calls the proxy as the game does; the SDK stand-in answers through the notifiers the code set. */
@RunWith(RobolectricTestRunner.class)
public class BaseZenvovoGameSdkProxyTest {

    /** The game's callbacks, recording what reaches them. */
    static class GameCallBack implements IZenvovoInitCallBack, IZenvovoSessionCallBack {
        /**
         * Each callback appends one line, so the order and content of the reports can be compared
         * as a list.
         */
        final List<String> calls = new ArrayList<String>();

        public void onInitSuccess() {
            calls.add("initSuccess");
        }

        public void onInitFailure(String message) {
            calls.add("initFailure " + message);
        }

        public void onLoginSuccess(String sessionId, String userId, String token) {
            calls.add("login " + sessionId + " " + userId + " " + token);
        }

        public void onLoginFailure(String message) {
            calls.add("loginFailure " + message);
        }

        public void onLogoutSuccess() {
            calls.add("logout");
        }
    }

    private final BaseZenvovoGameSdkProxy proxy = BaseZenvovoGameSdkProxy.getInstance();
    private final GameCallBack game = new GameCallBack();
    private Activity activity;

    @Before
    public void initGame() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With channel 7 set, a uid comes back as uid:::7, as the login tests show.
        Extend.getInstance().setExtrasConfig("channel", "7");
        // game serves as both the init and the session callback; the pay callback is null.
        proxy.applicationInit(activity, game, game, null);
    }

    private static UserInfo user(String uid, String token) {
        UserInfo userInfo = new UserInfo();
        userInfo.setUID(uid);
        userInfo.setToken(token);
        return userInfo;
    }

    @Test
    public void initReportsSuccessAndOnlyTheFailureMessage() {
        // This passes a null Bundle and the init callback at index 1; the init succeeds at once,
        // which gives the first entry, initSuccess.
        proxy.onCreate(activity, null, game);
        // Code 503 is dropped: only the message reaches onInitFailure.
        QuickSDK.getInstance().getInitNotifier().onFailed("503", "network down");

        assertEquals(Arrays.asList("initSuccess", "initFailure network down"), game.calls);
        // The name anyName gives null.
        assertNull(proxy.callFunction(activity, "anyName"));
    }

    @Test
    public void loginReportsUidAndChannelWithToken_failureMessage_andNothingOnCancel() {
        GameCallBack login = new GameCallBack();
        proxy.Login(activity, login);

        // Uid 42 with channel 7 becomes 42:::7, which arrives as both sessionId and userId, while
        // token tok passes through unchanged.
        QuickSDK.getInstance().getLoginNotifier().onSuccess(user("42", "tok"));
        QuickSDK.getInstance().getLoginNotifier().onFailed("1", "denied");
        // A cancel reaches the game as nothing at all, so only two lines are expected.
        QuickSDK.getInstance().getLoginNotifier().onCancel();

        assertEquals(Arrays.asList("login 42:::7 42:::7 tok", "loginFailure denied"), login.calls);
    }

    @Test
    public void accountSwitchReportsToTheCallbackHeldSinceApplicationInit() {
        GameCallBack login = new GameCallBack();
        proxy.Login(activity, login);

        // Switch reports go to the callback given at applicationInit, not to the one given to
        // Login.
        QuickSDK.getInstance().getSwitchAccountNotifier().onSuccess(user("43", "tok2"));
        QuickSDK.getInstance().getSwitchAccountNotifier().onFailed("2", "switch failed");

        assertEquals(Arrays.asList("login 43:::7 43:::7 tok2", "loginFailure switch failed"), game.calls);
        assertEquals(Collections.emptyList(), login.calls);
    }

    @Test
    public void logoutReportsToTheLatestLoginsCallback() {
        GameCallBack first = new GameCallBack();
        GameCallBack latest = new GameCallBack();
        GameCallBack logout = new GameCallBack();
        proxy.Login(activity, first);
        proxy.Login(activity, latest);

        // The stubbed User.logout fires the logout notifier at once. The report goes to the
        // callback of the latest Login, and the callback passed to Logout hears nothing.
        proxy.Logout(activity, logout);

        assertEquals(Collections.singletonList("logout"), latest.calls);
        assertEquals(Collections.emptyList(), first.calls);
        assertEquals(Collections.emptyList(), logout.calls);
        assertEquals(Collections.emptyList(), game.calls);
    }
}
