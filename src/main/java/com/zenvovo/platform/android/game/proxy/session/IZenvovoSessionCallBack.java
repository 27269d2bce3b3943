/*
 * Declares the login and logout outcomes for the game; the tests see the channel-suffixed uid
 * arrive as both sessionId and userId.
 */
package com.zenvovo.platform.android.game.proxy.session;

/** The game's session callback: the game hands it in. */
public interface IZenvovoSessionCallBack {
    void onLoginSuccess(String sessionId, String userId, String token);

    void onLoginFailure(String message);

    void onLogoutSuccess();
}
