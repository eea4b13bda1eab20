package com.pelvolin.lighthouse.master.account;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import com.pelvolin.lighthouse.Backend;
import com.pelvolin.lighthouse.master.ScreenTexts;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateCheckerTest {

    @Test
    public void aNewerVersionIsOfferedInAConfirmDialog() {
        Backend.start();
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        AppUpdateChecker.checkUpdate(screen);
        Backend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        assertTrue(ScreenTexts.find(root, "版本更新 1.1 版") != null);
        assertTrue(ScreenTexts.find(root, "立即升级") != null);
    }
}
