// Stand-in for ShareSDK's OnekeyShare: shares nothing; the sheet offers only the app's own entries, then reports a cancel.
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

/** Nothing is shared, so the share content and the sheet's look are not kept. */
public class OnekeyShare {
    private static final int ACTION_SHARE = 9;

    private final List<String> logoLabels = new ArrayList<>();
    private final List<View.OnClickListener> logoListeners = new ArrayList<>();
    private boolean silent;
    private String platform;
    private PlatformActionListener callback;
    private String title;

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setTheme(OnekeyShareTheme theme) {
    }

    public void setDialogMode() {
    }

    public void disableSSOWhenAuthorize() {
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void setCustomerLogo(Bitmap logo, String label, View.OnClickListener listener) {
        logoLabels.add(label);
        logoListeners.add(listener);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
    }

    public void setText(String text) {
    }

    public void setImageUrl(String imageUrl) {
    }

    public void setImagePath(String imagePath) {
    }

    public void setUrl(String url) {
    }

    public void setComment(String comment) {
    }

    public void setSiteUrl(String siteUrl) {
    }

    public void addHiddenPlatform(String name) {
    }

    /**
     * A chosen platform with silent set is shared to straight away: nothing is sent and the
     * cancel is reported. Otherwise a sheet lists the app's own entries (copy link ...); when it
     * closes the cancel is reported.
     */
    public void show(Context context) {
        // Unlike ShareSDK's OnekeyShare, which offers its own grid of platforms, nothing shows
        // here when no setCustomerLogo entry was added or the context is not an Activity. The
        // callback only ever gets onCancel, never onComplete or onError, with a Platform named by
        // whatever setPlatform gave, which may be null.
        if ((platform != null && silent) || logoLabels.isEmpty() || !(context instanceof Activity)) {
            reportCancel();
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(logoLabels.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        logoListeners.get(which).onClick(null);
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        reportCancel();
                    }
                })
                .show();
    }

    private void reportCancel() {
        if (callback != null) {
            callback.onCancel(new Platform(platform), ACTION_SHARE);
        }
    }
}
