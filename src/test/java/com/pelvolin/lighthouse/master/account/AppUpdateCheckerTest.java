/*
 * Runs the update flow against the test backend. checkUpdate on a plain Activity must offer
 * version 1.1 in a dialog, and tapping 立即升级 must download the APK into the cache folder and start
 * the installer on it. The test waits first for the dialog and then for the started activity,
 * because both arrive asynchronously.
 */
package com.pelvolin.lighthouse.master.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import com.pelvolin.lighthouse.Backend;
import com.pelvolin.lighthouse.common.storage.StoragePaths;
import com.pelvolin.lighthouse.master.ScreenTexts;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateCheckerTest {

    @Test
    public void aNewerVersionIsOfferedAndConfirmingDownloadsAndInstallsIt() throws Exception {
        Backend.start();
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        AppUpdateChecker.checkUpdate(screen);
        Backend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        assertTrue(ScreenTexts.find(root, "版本更新 1.1 版") != null);
        ScreenTexts.find(root, "立即升级").performClick();
        // The installer intent is awaited among the activities started through the application's
        // shadow.
        Backend.await(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent install = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The download is named after version 1.1, and its bytes read as UTF-8 must equal the
        // backend's body.
        File apk = new File(StoragePaths.cacheDir + "lighthouse-1.1.apk");
        assertEquals("lighthouse 1.1 apk", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
        // the installer, another app, reads the download through the app's provider
        assertEquals("content://com.pelvolin.lighthouse.fileprovider/cache/lighthouse-1.1.apk", install.getData().toString());
    }
}
