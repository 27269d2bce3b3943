/*
 * Drives SplashActivity through the first-run privacy prompt and through later runs. The prompt is
 * the showPrivace dialog of the SDK under stubs, the splash end is the onSplashStop that the
 * stubbed splash base posts after 1500 ms, and the first-run flag lives in the app_prefs file.
 * Each test picks when the prompt is answered relative to that timer, then checks the flag, any
 * notification permission request, and whether MainActivity was started.
 */
package com.dravalix.xiyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.DialogInterface;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

/** Launches the app from its launcher activity, as the system does. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * This is the same preferences file in which the activity keeps isFirstLaunch; Robolectric
     * gives each test fresh preferences, so a test starts as a first run unless it writes the
     * flag.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    /**
     * idleMainLooper runs only tasks that are already due, so the click's follow-up work happens
     * but the delayed splash end does not.
     */
    private static void answerPrivacyPrompt(int button) {
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        prompt.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void assertStartedMainActivity(SplashActivity splash) {
        Intent started = shadowOf(splash).getNextStartedActivity();
        // The next started activity must be MainActivity, and the splash must have finished
        // itself.
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void firstRunAgreedBeforeSplashEndsAsksForNotificationsThenOpensMainActivityWhenSplashEnds() {
        // Notifications start off here; with them off, agreeing leads to the POST_NOTIFICATIONS
        // request checked below.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class))
                .setNotificationsEnabled(false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        answerPrivacyPrompt(DialogInterface.BUTTON_POSITIVE);

        // Agreeing clears the first-run flag at once, before the splash ends.
        assertFalse(prefs().getBoolean("isFirstLaunch", true));
        PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(9166, request.requestCode);
        assertEquals("android.permission.POST_NOTIFICATIONS", request.requestedPermissions[0]);
        // The permission request is the only activity started until the splash ends.
        shadowOf(splash).getNextStartedActivity();
        assertNull(shadowOf(splash).getNextStartedActivity());

        // This runs delayed tasks as well, so the 1500 ms splash timer fires and MainActivity
        // opens.
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        assertStartedMainActivity(splash);
    }

    @Test
    public void firstRunAgreedAfterSplashEndedOpensMainActivityAtOnce() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash ends while the prompt is still open, and nothing starts yet.
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        assertNull(shadowOf(splash).getNextStartedActivity());

        answerPrivacyPrompt(DialogInterface.BUTTON_POSITIVE);

        assertNull(shadowOf(splash).getLastRequestedPermission());
        // Agreeing after the splash has ended opens MainActivity without waiting for another
        // timer.
        assertStartedMainActivity(splash);
    }

    @Test
    public void firstRunRefusedKeepsFirstLaunchFinishesAndKillsTheProcess() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        answerPrivacyPrompt(DialogInterface.BUTTON_NEGATIVE);
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();

        // contains together with a false default proves that the value true is stored, not merely
        // defaulted.
        assertTrue(prefs().contains("isFirstLaunch"));
        assertTrue(prefs().getBoolean("isFirstLaunch", false));
        assertTrue(splash.isFinishing());
        // ShadowProcess records the kill instead of ending the test process.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void laterRunShowsNoPromptAndOpensMainActivityWhenSplashEnds() {
        // commit writes synchronously, so the flag is in place before the activity reads it.
        prefs().edit().putBoolean("isFirstLaunch", false).commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // A later run shows no prompt, and nothing starts until the splash ends.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(splash).getNextStartedActivity());

        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        assertStartedMainActivity(splash);
    }
}
