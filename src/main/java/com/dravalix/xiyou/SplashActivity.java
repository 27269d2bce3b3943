/*
 * Holds the launch screen until two things have happened: the splash display has stopped, and the
 * privacy step is done. On first launch, tracked by "isFirstLaunch" in "app_prefs", the SDK
 * privacy prompt must succeed; later launches count as done at once. Whichever event comes second
 * starts MainActivity and finishes this activity. A failed prompt kills the process.
 */
package com.dravalix.xiyou;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;

import com.quicksdk.BaseCallBack;
import com.quicksdk.QuickSdkSplashActivity;
import com.quicksdk.Sdk;

public class SplashActivity extends QuickSdkSplashActivity {
    /**
     * Set once consent is given or not needed; read by onSplashStop.
     */
    private boolean isSuccess = false;
    /**
     * Set by onSplashStop; read when consent completes.
     */
    private boolean isSplashEnd = false;
    /**
     * Static reference to the current instance, used inside the callback to start MainActivity and
     * finish.
     */
    private static Activity splashActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 取key为"isFirstLaunch"的值，若不存在，则默认值为true
        SharedPreferences sharedPreferences = getSharedPreferences("app_prefs", MODE_PRIVATE);
        final boolean isFirstLaunch = sharedPreferences.getBoolean("isFirstLaunch", true);
        splashActivity = this;

        if (isFirstLaunch) {
            Sdk.getInstance().showPrivace(this, new BaseCallBack() {
                @Override
                public void onSuccess(Object... arg0) {
                    // 在首次启动时执行操作
                    sharedPreferences.edit().putBoolean("isFirstLaunch", false).apply();
                    isSuccess = true;
                    // On API 33 and above with notifications disabled, the app asks for
                    // POST_NOTIFICATIONS; the request does not hold up the switch below.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        if (!getSystemService(NotificationManager.class).areNotificationsEnabled()) {
                            String[] needPermissions = {"android.permission.POST_NOTIFICATIONS"};
                            requestPermissions(needPermissions, 9166);
                        }
                    }

                    if (isSplashEnd) {
                        Intent intent = new Intent(splashActivity, MainActivity.class);
                        startActivity(intent);
                        splashActivity.finish();
                    }
                }

                @Override
                public void onFailed(Object... arg0) {
                    // Writes true back so the prompt returns next launch, then kills the process
                    // so MainActivity is never started.
                    sharedPreferences.edit().putBoolean("isFirstLaunch", true).apply();
                    splashActivity.finish();
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            });
        } else {
            // Not a first launch, so consent counts as given; the switch normally happens in
            // onSplashStop once the splash ends.
            isSuccess = true;
            if (isSplashEnd) {
                Intent intent = new Intent(splashActivity, MainActivity.class);
                startActivity(intent);
                splashActivity.finish();
            }
        }
    }

    @Override
    public int getBackgroundColor() {
        return Color.WHITE;
    }

    @Override
    public void onSplashStop() {
        isSplashEnd = true;

        // Switches only if consent is already done; otherwise the privacy callback switches later.
        if (isSuccess) {
            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }
}
