/*
 * Hosts the game. onCreate first has SoLoaderPlugin put the hot-updated libil2cpp.so in place,
 * then runs the framework's onCreate, then hands the activity to the ZenvovoActivityStubImpl
 * singleton. Every later lifecycle step, activity and permission result, new intent, configuration
 * change and state save goes to that same singleton, always after the super call, so the SDK sees
 * each step once the framework has finished it. getCPUABI names the device's first supported ABI,
 * which the tests use as the folder name for the per-ABI library.
 */
package com.dravalix.xiyou;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;

import com.zenvovo.platform.android.game.proxy.ZenvovoActivityStubImpl;

/**
 * The game's activity. The Unity player that fills it is not part of this project; the activity
 * installs a hot-updated libil2cpp.so and hands its lifecycle to the SDK stub.
 */
public class MainActivity extends Activity {

    /**
     * Build.SUPPORTED_ABIS is ordered by preference, so index 0 is the ABI the device favours,
     * such as arm64-v8a on a 64-bit ARM phone.
     */
    public static String getCPUABI() {
        return Build.SUPPORTED_ABIS[0];
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The new library must be in place before the player loads it.
        SoLoaderPlugin.loadNewIl2CPPLib(this);
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate, so the SDK gets an activity whose framework setup is
        // already done.
        ZenvovoActivityStubImpl.getInstance().onCreate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ZenvovoActivityStubImpl.getInstance().onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ZenvovoActivityStubImpl.getInstance().onResume(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        ZenvovoActivityStubImpl.getInstance().onRestart(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ZenvovoActivityStubImpl.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ZenvovoActivityStubImpl.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ZenvovoActivityStubImpl.getInstance().onDestroy(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ZenvovoActivityStubImpl.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // This forward, and those for onNewIntent and onSaveInstanceState, pass no activity,
        // matching the signatures in the stub interface.
        ZenvovoActivityStubImpl.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ZenvovoActivityStubImpl.getInstance().onNewIntent(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ZenvovoActivityStubImpl.getInstance().onConfigurationChanged(this, newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // super runs first, so the framework's own state is already in outState when the SDK
        // receives it.
        ZenvovoActivityStubImpl.getInstance().onSaveInstanceState(outState);
    }
}
