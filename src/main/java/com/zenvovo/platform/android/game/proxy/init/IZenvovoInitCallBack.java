/*
 * Declares the two outcomes of SDK init that the game hears about; a failure carries a message but
 * no code.
 */
package com.zenvovo.platform.android.game.proxy.init;

/** The game's init callback: the game hands it in. */
public interface IZenvovoInitCallBack {
    void onInitSuccess();

    void onInitFailure(String message);
}
