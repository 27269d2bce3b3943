/*
 * Checks under Robolectric that starting MainActivity installs the hot-updated libil2cpp.so only
 * when the files allow it, and that every lifecycle step reaches the SDK. Each test lays files
 * under the app's external StreamingAssets/Libs folder and its private lib folder. It then starts
 * the activity, so onCreate runs the install, and inspects which files are left. The lifecycle
 * test reads back, in order, the QuickSDK-tagged log lines that the SDK classes under stubs write.
 */
package com.dravalix.xiyou;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private File libs;
    private File sourceSo;
    private File metadata;
    private File installedSo;

    /**
     * Runs before each test. The source library sits in a per-ABI subfolder, the metadata sits at
     * the Libs root, and the installed copy goes in the private folder that getDir creates when it
     * is missing.
     */
    @Before
    public void layOutPaths() {
        Application app = RuntimeEnvironment.getApplication();
        libs = new File(app.getExternalFilesDir(""), "StreamingAssets/Libs");
        sourceSo = new File(libs, MainActivity.getCPUABI() + "/libil2cpp.so");
        metadata = new File(libs, "global-metadata.dat");
        installedSo = new File(app.getDir("lib", Context.MODE_PRIVATE), "libil2cpp.so");
    }

    /**
     * Missing parent folders are created first, because the Libs and ABI folders do not exist on a
     * fresh run.
     */
    private static void write(File file, String content) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /**
     * setup drives create, start and resume, so each call runs onCreate's library install once;
     * the branch test calls it three times on the same files.
     */
    private static void startGame() {
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    @Test
    public void hotUpdateInstallsANewLibraryBesideItsMetadata() throws IOException {
        write(installedSo, "old");
        write(sourceSo, "new");
        write(metadata, "meta");

        startGame();

        // The old library is replaced by the new one, the source is removed once copied, and the
        // metadata stays in place.
        assertEquals("new", read(installedSo));
        assertFalse(sourceSo.exists());
        assertTrue(metadata.exists());
    }

    @Test
    public void hotUpdateBranchesOnMetadataAndMarkers() throws IOException {
        // No metadata: the earlier copy is deleted and nothing is copied.
        write(installedSo, "old");
        write(sourceSo, "new");
        startGame();
        // Without metadata, the earlier install is removed while the downloaded source is left
        // untouched.
        assertFalse(installedSo.exists());
        assertTrue(sourceSo.exists());

        // global-metadata.c marker: loads from the app dir, copies nothing.
        write(metadata, "meta");
        write(new File(libs, "global-metadata.c"), "");
        startGame();
        assertFalse(installedSo.exists());
        assertTrue(sourceSo.exists());
        // The marker is removed so that the next step sees metadata without it.
        new File(libs, "global-metadata.c").delete();

        // libil2cpp.c marker: an unfinished download, so the copy and the metadata are deleted
        // and the partial library is not installed.
        write(installedSo, "old");
        // This marker goes in the ABI folder beside the source, while the source and metadata from
        // the earlier steps are still present.
        write(new File(sourceSo.getParentFile(), "libil2cpp.c"), "");
        startGame();
        assertFalse(installedSo.exists());
        assertFalse(metadata.exists());
    }

    @Test
    public void hotUpdateKeepsTheSourceWhenTheCopyFails() throws IOException {
        write(sourceSo, "new");
        write(metadata, "meta");
        write(new File(installedSo, "blocker"), "");  // a non-empty folder where the library goes

        // Files.copy with REPLACE_EXISTING still throws when the target is a non-empty directory,
        // so the install cannot complete here.
        startGame();

        // After the failed install, both the source and the blocking folder are still there.
        assertTrue(sourceSo.exists());
        assertTrue(installedSo.isDirectory());
    }

    @Test
    public void lifecycleReachesTheSdk() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // These two calls are made directly because setup delivers no results; 9166 is the request
        // code the splash tests see for the notification permission.
        activity.onActivityResult(1, 0, null);
        activity.onRequestPermissionsResult(9166, new String[0], new int[0]);
        // newIntent delivers only onNewIntent; the chain then stops, restarts and destroys the
        // activity, which gives the second start and resume in the expected list.
        controller.newIntent(new Intent()).pause().stop().restart().resume().pause().stop().destroy();

        List<String> calls = new ArrayList<String>();
        // ShadowLog keeps every Log call, so filtering on the SDK's tag yields exactly the
        // forwarded calls, in order.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("QuickSDK")) {
            calls.add(item.msg);
        }
        // The list begins at onStart, because the forward made from onCreate writes no QuickSDK
        // line.
        assertEquals(Arrays.asList("onStart", "onResume", "onActivityResult", "onRequestPermissionsResult",
                "onNewIntent", "onPause", "onStop", "onRestart", "onStart", "onResume",
                "onPause", "onStop", "onDestroy"), calls);
    }
}
