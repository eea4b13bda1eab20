/*
 * Reports a device as rooted if the build is tagged with test keys or any listed su location
 * exists. It returns at the first hit.
 */
package com.pelvolin.lighthouse.common.stats;

import android.os.Build;

import java.io.File;

/**
 * Root设备检测
 */
public class RootChecker {

    private static final String[] SU_PATHS = {"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su",
            "/system/xbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su",
            "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su"};

    /**
     * 系统以测试签名编译，或存在su程序时视为已Root
     */
    public static boolean isRooted() {
        // Build.TAGS can be null, so that case is checked first.
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
