/*
 * Static helpers that configure and show a OnekeyShare share dialog in classic theme and dialog
 * mode. The four platform helpers pin one platform name and pass silent as true. The two short
 * showShare overloads pass a null platform, so no platform is preselected. Every path ends in one
 * of two full builders that differ only in whether a callback listener is set. Each dialog adds a
 * custom copy-link entry that puts the target URL on the clipboard, and hides Sina Weibo and
 * Tencent Weibo.
 */
package cn.sharesdk.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import cn.ixvetec.wxapi.R;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSocialMgr {
    public static void showWechatShare(Context mContext, String title, String context, String url, String shareImgPath) {
        showShare(mContext, Wechat.NAME, true, title, context, url, shareImgPath);
    }

    public static void showWechatMomentsShare(Context mContext, String title, String context, String url, String shareImgPath) {
        showShare(mContext, WechatMoments.NAME, true, title, context, url, shareImgPath);
    }

    public static void showQQShare(Context mContext, String title, String context, String url, String shareImgPath) {
        showShare(mContext, QQ.NAME, true, title, context, url, shareImgPath);
    }

    public static void showQZoneShare(Context mContext, String title, String context, String url, String shareImgPath) {
        showShare(mContext, QZone.NAME, true, title, context, url, shareImgPath);
    }

    /**
     * Variant with a listener, routed to the full builder that registers it as the share callback.
     */
    public static void showShare(Context mContext, String title, String context, String url, String shareImgPath, PlatformActionListener listener) {
        showShare(mContext, null, true, title, context, url, shareImgPath, listener);
    }

    public static void showShare(Context mContext, String title, String context, String url, String shareImgPath) {
        showShare(mContext, null, true, title, context, url, shareImgPath);
    }

    /**
     * Full builder without a callback. Keep it in step with the listener variant below, since the
     * two bodies are otherwise identical.
     */
    public static void showShare(final Context context, String platform, boolean silent, String title, String text, final String targetUrl, String imagePath) {
        OnekeyShare oks = new OnekeyShare();
        oks.setSilent(silent);
        // A null platform skips setPlatform, leaving the choice to the user in the dialog.
        if (platform != null) {
            oks.setPlatform(platform);
        }
        oks.setTheme(OnekeyShareTheme.CLASSIC);
        oks.setDialogMode();
        oks.disableSSOWhenAuthorize();
        // The decoded bitmap is the icon for the custom copy-link entry in the dialog.
        Bitmap enableLogo = BitmapFactory.decodeResource(context.getResources(), R.drawable.share_fuzhi);
        oks.setCustomerLogo(enableLogo, "复制链接", new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                // "clipboard" is the value of Context.CLIPBOARD_SERVICE. targetUrl is final so the
                // anonymous listener can capture it.
                ClipboardManager cmb = (ClipboardManager) context.getSystemService("clipboard");
                // A plain-text clip with a null label replaces whatever clip was primary before.
                cmb.setPrimaryClip(ClipData.newPlainText(null, targetUrl));
            }
        });
        oks.setTitle(title);
        // The same targetUrl is used as the title URL, the share URL and the site URL.
        oks.setTitleUrl(targetUrl);
        oks.setText(text);
        if (imagePath != null) {
            if (imagePath.startsWith("http://") || imagePath.startsWith("https://")) {
                oks.setImageUrl(imagePath);
            } else {
                oks.setImagePath(imagePath);
            }
        }
        oks.setUrl(targetUrl);
        oks.setComment("");
        oks.setSiteUrl(targetUrl);
        // These two platforms are left out of the share grid on every path.
        oks.addHiddenPlatform(SinaWeibo.NAME);
        oks.addHiddenPlatform(TencentWeibo.NAME);
        // show is called last, after all settings are applied.
        oks.show(context);
    }

    public static void showShare(final Context context, String platform, boolean silent, String title, String text, final String targetUrl, String imagePath, PlatformActionListener listener) {
        OnekeyShare oks = new OnekeyShare();
        oks.setSilent(silent);
        if (platform != null) {
            oks.setPlatform(platform);
        }
        oks.setTheme(OnekeyShareTheme.CLASSIC);
        oks.setDialogMode();
        oks.disableSSOWhenAuthorize();
        // Registers the listener as the share callback. This is the only line that differs from
        // the builder above.
        oks.setCallback(listener);
        Bitmap enableLogo = BitmapFactory.decodeResource(context.getResources(), R.drawable.share_fuzhi);
        oks.setCustomerLogo(enableLogo, "复制链接", new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                ClipboardManager cmb = (ClipboardManager) context.getSystemService("clipboard");
                cmb.setPrimaryClip(ClipData.newPlainText(null, targetUrl));
            }
        });
        oks.setTitle(title);
        oks.setTitleUrl(targetUrl);
        oks.setText(text);
        if (imagePath != null) {
            if (imagePath.startsWith("http://") || imagePath.startsWith("https://")) {
                oks.setImageUrl(imagePath);
            } else {
                oks.setImagePath(imagePath);
            }
        }
        oks.setUrl(targetUrl);
        oks.setComment("");
        oks.setSiteUrl(targetUrl);
        oks.addHiddenPlatform(SinaWeibo.NAME);
        oks.addHiddenPlatform(TencentWeibo.NAME);
        oks.show(context);
    }
}
