package com.zenvovo.platform.android.game.proxy.pay;

/** The game's pay callback: the game hands it in; nothing calls it yet. */
public interface IZenvovoPayCallBack {
}
