/*
 * Supplies an app-generated install identifier and the system font scale. getDeviceUuid creates a
 * random UUID once, stores it in the default preferences under device_app_uuid, and returns the
 * stored value on every later call.
 */
package com.pelvolin.frame.util;

import android.content.Context;
import android.content.res.Configuration;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.UUID;

public class DeviceUtil {
    public static String getDeviceUuid() {
        String uniqueUuid = SpUtil.getString("device_app_uuid", null);
        if (uniqueUuid == null) {
            uniqueUuid = UUID.randomUUID().toString();
            SpUtil.putString("device_app_uuid", uniqueUuid);
        }
        return uniqueUuid;
    }

    /**
     * 获取系统字体大小
     */
    public static float getFontScale(Context context) {
        // 1f is returned if reading the configuration fails.
        float scale = 1f;
        try {
            Configuration cfg = context.getResources().getConfiguration();
            scale = cfg.fontScale;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return scale;
    }

}
