/*
 * Builds the system settings screen: it shows the font size, image-cache size, version, no-picture
 * and push switches, and, for non-domain users only, entries for changing phone and password.
 * Switch changes are written straight to shared preferences, and updateSettings reads those
 * preferences back into the rows, so it runs after initViews has bound the views. Clicks go to one
 * handler that opens the font-size screen for a result, asks before clearing the Glide image
 * cache, checks for updates, opens the phone or password screens, or fetches the channel list
 * before opening subscription settings.
 */
package com.pelvolin.lighthouse.master.amodule.personal.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bumptech.glide.Glide;
import com.pelvolin.frame.app.ActivityResultHelper;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.app.StorageHelper;
import com.pelvolin.frame.imageloader.CacheSizeTask;
import com.pelvolin.frame.util.ActivityStack;
import com.pelvolin.frame.util.SpUtil;
import com.pelvolin.frame.util.AppUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.app.App;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.master.account.AppUpdateChecker;
import com.pelvolin.lighthouse.master.account.NewsApi;
import com.pelvolin.lighthouse.master.account.UserSession;
import com.pelvolin.lighthouse.master.amodule.personal.subscibe.SubscibeSettingActivity;
import com.pelvolin.lighthouse.master.http.entity.ChannelListReply;
import com.zcolin.gui.ClearCacheTask;
import com.zcolin.gui.ConfirmDialogBuilder;
import com.zcolin.gui.ZCheckTextView;
import com.zcolin.gui.ZKeySwitchView;
import com.zcolin.gui.ZKeyValueView;
import com.zcolin.gui.DialogCallbacks.ConfirmCallback;

import java.io.File;

import okhttp3.Response;

/**
 * 函数说明：设置
 */

public class SettingActivity extends ToolbarActivity implements View.OnClickListener {

    // 正文字号设置
    private ZKeyValueView fontSizeView;
    // 清除缓存
    private ZKeyValueView cleanCacheView;
    // 升级
    private ZKeyValueView updateView;
    // 无图模式
    private ZKeySwitchView nopicSwitch;
    // 消息推送
    private ZKeySwitchView pushSwitch;

    // 验证手机号
    private ZKeyValueView verifyingPhoneView;
    // 修改密码
    private ZKeyValueView verifyingPasswordView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting);
        setToolbarTitle("系统设置");

        // initViews must run first because updateSettings writes into the views it looks up.
        initViews();
        updateSettings();
    }

    private void initViews() {

        fontSizeView = (ZKeyValueView) findView(R.id.zkeyvalue_fontsize);
        cleanCacheView = (ZKeyValueView) findView(R.id.zkeyvalue_cleancache);
        updateView = (ZKeyValueView) findView(R.id.zkeyvalue_update);

        nopicSwitch = (ZKeySwitchView) findView(R.id.zkeyvalue_nopic);
        verifyingPhoneView = (ZKeyValueView) findView(R.id.zkeyvalue_verifying_phone);
        verifyingPasswordView = (ZKeyValueView) findView(R.id.zkeyvalue_verifying_password);
        pushSwitch = (ZKeySwitchView) findView(R.id.zkeyvalue_push);

        fontSizeView.setOnClickListener(this);
        cleanCacheView.setOnClickListener(this);
        updateView.setOnClickListener(this);
        verifyingPhoneView.setOnClickListener(this);
        verifyingPasswordView.setOnClickListener(this);
        findView(R.id.zkeyvalue_subscribe).setOnClickListener(this);

        // The update row shows the installed version name; the check itself only runs on click.
        // After this setup, the cache row's value text is filled in the background by sizing the
        // Glide disk-cache folder under the app cache directory.
        updateView.setValueText(AppUtil.getVersionName(activity));

        // Each switch saves its new checked state at once, so leaving the screen needs no extra
        // save step.
        pushSwitch.setOncheckedListener(new ZCheckTextView.OnCheckedListener() {
            @Override
            public void onChecked(ZCheckTextView checkView, int viewId) {
                SpUtil.putBoolean("setting_push", checkView.isChecked());
            }
        });
        nopicSwitch.setOncheckedListener(new ZCheckTextView.OnCheckedListener() {
            @Override
            public void onChecked(ZCheckTextView checkView, int viewId) {
                SpUtil.putBoolean("setting_nopic", checkView.isChecked());
            }
        });

        //  清除缓存计算
        new CacheSizeTask(cleanCacheView.getTvValue()).execute(new File(getCacheDir(), "image_manager_disk_cache"));

        // The phone and password rows are hidden for domain users and shown for everyone else.
        if (UserSession.isNotDomainUser()) {
            verifyingPhoneView.setVisibility(View.VISIBLE);
            verifyingPasswordView.setVisibility(View.VISIBLE);
        } else {
            verifyingPhoneView.setVisibility(View.GONE);
            verifyingPasswordView.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the saved values back into the rows; the font size falls back to 2, and both switches
     * default to off.
     */
    private void updateSettings() {
        fontSizeView.setValueText(FontSizeSettingActivity.getFontSizeName(SpUtil.getInt("content_font_size", 2)));

        nopicSwitch.setChecked(SpUtil.getBoolean("setting_nopic", false));
        pushSwitch.setChecked(SpUtil.getBoolean("setting_push", false));
    }

    /**
     * Clearing only goes ahead after the user confirms in the dialog.
     */
    private void showClearCacheDialog() {
        new ConfirmDialogBuilder(this)
                .setTitle("提示")
                .setMessage("确定要清除缓存么？")
                .setConfirmCallback(new ConfirmCallback() {
                    @Override
                    public boolean onConfirm() {
                        ClearCacheTask cacheTask = new ClearCacheTask(SettingActivity.this);
                        cacheTask.setCallback(new ClearCacheTask.CacheCallback() {

                            // Runs on the background thread of the task; Glide's disk-cache clear
                            // does file work that must stay off the main thread.
                            @Override
                            public ClearCacheTask.CacheResult clearCache() {
                                // 此方法为耗时操作，会在{@link#AsyncTask}的后台线程中执行
                                Glide.get(App.instance).clearDiskCache(); // 清除On disk 缓存

                                // No result object is needed, since onCleared only reclears memory
                                // and resizes.
                                return null;
                            }

                            @Override
                            public void onCleared(ClearCacheTask.CacheResult cacheResult) {
                                // 此方法在{@link#AsyncTask} 的ui线程中执行
                                Glide.get(App.instance).clearMemory(); // 清除内存缓存
                                // Memory is cleared here on the UI thread, where Glide requires
                                // it, and the cache folder is sized again so the row shows the new
                                // size.
                                new CacheSizeTask(cleanCacheView.getTvValue()).execute(new File(getCacheDir(), "image_manager_disk_cache"));
                            }
                        });
                        cacheTask.execute(0);
                        return true;
                    }
                })
                .show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zkeyvalue_fontsize: // 正文字体大小
                // The label is refreshed whenever the font-size screen returns, whatever the
                // resultCode is.
                startActivityWithCallback(new Intent(this, FontSizeSettingActivity.class), new ActivityResultHelper.ActivityResultCallback() {
                    @Override
                    public void onActivityResult(int resultCode, Intent data) {
                        updateSettings();
                    }
                });
                break;
            case R.id.zkeyvalue_cleancache: // 清除缓存
                showClearCacheDialog();
                break;
            case R.id.zkeyvalue_update: // 升级更新
                AppUpdateChecker.checkUpdate(this);
                break;
            case R.id.zkeyvalue_verifying_phone: // 验证手机
                ActivityStack.startActivity(this, VerifyingPhoneActivity.class);
                break;
            case R.id.zkeyvalue_verifying_password: // 验证密码
                ActivityStack.startActivity(this, VerifyingPasswordActivity.class);
                break;
            case R.id.zkeyvalue_subscribe: // 订阅设置
                // The subscription screen opens only after the channel request succeeds, with the
                // reply's list passed under the extra key "data".
                NewsApi.fetchChannels(new ResultCallback<ChannelListReply>(ChannelListReply.class, activity) {
                    @Override
                    public void onSuccess(Response response, ChannelListReply reply) {
                        Intent intent = new Intent(activity, SubscibeSettingActivity.class);
                        intent.putParcelableArrayListExtra("data", reply.list_data);
                        startActivity(intent);
                    }
                });
                break;
            default:
                break;
        }
    }
}
