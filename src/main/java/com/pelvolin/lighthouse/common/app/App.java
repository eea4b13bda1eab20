/*
 * Application object that publishes itself through static fields on start. It then writes device
 * and app facts to the "SystemInfo" preferences and computes the device check flags once. Until
 * onCreate has run, instance, APP_CONTEXT and the flags are null.
 */
package com.pelvolin.lighthouse.common.app;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Debug;

import com.pelvolin.frame.app.AppHolder;
import com.pelvolin.frame.util.AppUtil;
import com.pelvolin.frame.util.ScreenUtil;

import java.io.File;

/**
 * 应用入口（manifest的application）
 */
public class App extends AppHolder {

    public static App instance;
    public static Context APP_CONTEXT;

    /**
     * 设备检测结果（"1"：检测到），随竞赛接口的参数发送
     */
    public static String emulatorFlag;
    /**
     * Like emulatorFlag, each of these is "1" or "0" and is set once at start, so a debugger
     * attached later is not reflected.
     */
    public static String bluetoothFlag;
    public static String fileFeatureFlag;
    public static String goldfishFlag;
    public static String debuggerFlag;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        APP_CONTEXT = this;
        saveSystemInfo();
        checkDevice();
    }

    /**
     * 设备信息，存入"SystemInfo"
     */
    private void saveSystemInfo() {
        SharedPreferences.Editor editor = getSharedPreferences("SystemInfo", Context.MODE_PRIVATE).edit();
        editor.putString("brand", Build.BRAND);
        editor.putString("model", Build.MODEL);
        editor.putString("os_ver", Build.VERSION.RELEASE);
        // Every value is stored as a string, so readers must parse numbers such as the version
        // code and the screen size back.
        editor.putString("version", String.valueOf(AppUtil.getVersionCode(this)));
        editor.putString("versionname", AppUtil.getVersionName(this));
        editor.putString("screen_width", String.valueOf(ScreenUtil.getScreenWidth(this)));
        editor.putString("screen_height", String.valueOf(ScreenUtil.getScreenHeight(this)));
        // apply writes in the background and reports no failure.
        editor.apply();
    }

    private void checkDevice() {
        // Emulator images report a "generic" fingerprint or an emulator model name.
        emulatorFlag = flag(Build.FINGERPRINT.startsWith("generic") || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for"));
        bluetoothFlag = flag(BluetoothAdapter.getDefaultAdapter() == null);
        fileFeatureFlag = flag(new File("/system/bin/qemu-props").exists() || new File("/dev/qemu_pipe").exists());
        goldfishFlag = flag(Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu"));
        debuggerFlag = flag(Debug.isDebuggerConnected());
    }

    private static String flag(boolean detected) {
        return detected ? "1" : "0";
    }
}
