/*
 * Shows one news article in a ZWebView. The article comes either as a NewsBean extra or is fetched
 * by content_id, and then showNews records read history, sets up the page callbacks, loads the
 * page and logs a browse event. bindZClickMethods chooses between a bundled asset template filled
 * with query parameters and the article's own link. The page calls back through named handlers for
 * channel lists, sharing, collecting, photos, font size and related articles. A long press
 * snapshots the WebView and looks for a QR code; on confirmation it decodes the code again off the
 * main thread and opens the text in NewsDetailQRCodeWebActivity. The city value "zaozhuang"
 * switches the API host, the template and the navigator throughout.
 */
package com.pelvolin.lighthouse.master.amodule.main.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import cn.sharesdk.util.ShareSocialMgr;

import com.pelvolin.frame.http.BaseReply;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.util.ActivityStack;
import com.pelvolin.frame.util.DensityUtils;
import com.pelvolin.frame.util.DeviceUtil;
import com.pelvolin.frame.util.FileUtil;
import com.pelvolin.frame.util.GsonUtil;
import com.pelvolin.frame.util.Logger;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.frame.util.SpUtil;
import com.pelvolin.frame.util.ToastUtils;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.activity.PhotoDetailActivity;
import com.pelvolin.lighthouse.common.activity.SwipeBackActivity;
import com.pelvolin.lighthouse.common.analytics.TrackingHelper;
import com.pelvolin.lighthouse.common.app.App;
import com.pelvolin.lighthouse.common.base.ActivityParam;
import com.pelvolin.lighthouse.common.stats.ActivityBridge;
import com.pelvolin.lighthouse.common.http.HttpHeaderUtil;
import com.pelvolin.lighthouse.common.storage.StoragePaths;
import com.pelvolin.lighthouse.master.account.UserSession;
import com.pelvolin.lighthouse.master.amodule.main.navigation.CityNewsNavigator;
import com.pelvolin.lighthouse.master.amodule.main.navigation.NewsNavigator;
import com.pelvolin.lighthouse.master.entity.NewsBean;
import com.pelvolin.lighthouse.master.entity.NewsPhotoBean;
import com.pelvolin.lighthouse.master.http.entity.NewsDetailReply;
import com.pelvolin.lighthouse.reader.data.ReadHistoryManager;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.qrcode.QRCodeReader;
import com.zcolin.gui.webview.ZWebView;

import java.io.File;
import java.util.EnumMap;
import java.util.Hashtable;
import java.util.Map;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：新闻详情
 */
@ActivityParam(isImmerse = false)
public class NewsDetailActivity extends SwipeBackActivity implements View.OnLongClickListener {

    /**
     * Id from the content_id extra; only consulted when no NewsBean was passed, to request the
     * article.
     */
    private String    contentId;
    /**
     * Article being shown, either from the intent or built from the detail reply; the handlers and
     * bindZClickMethods all read it and assume showNews has already run.
     */
    private NewsBean  newsBean;
    private ZWebView  webView;
    /**
     * Root used to prefix relative image paths when sharing and passed to the template; falls back
     * to the default root when the extra is absent.
     */
    private String    baseUrl;
    /**
     * Only the value "zaozhuang" matters: it selects the city API, the city template and host, and
     * CityNewsNavigator; any other value, including null, takes the general path.
     */
    private String    city;
    /**
     * Last collect state reported by the page; starts true and is written only by the collect
     * handler.
     */
    private boolean   collected    = true;
    /**
     * Receives the height computed by the setFontDioalogHeight handler.
     */
    private ActivityBridge fontDialog = new ActivityBridge();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_progressbar_webview);
        setToolbarColor(0xffffffff);
        setLeftIcon(R.drawable.icon_video_back);

        contentId = getIntent().getStringExtra("content_id");
        newsBean = getIntent().getParcelableExtra("data");
        baseUrl = getIntent().getStringExtra("baseUrl");
        baseUrl = baseUrl == null ? "https://main.portal.example" : baseUrl;
        city = getIntent().getStringExtra("city");
        // With neither extra there is nothing to show, so the activity closes at once; webView
        // then stays null, which is why onDestroy checks it.
        if (newsBean == null && contentId == null) {
            ToastUtils.show("数据传递错误");
            NewsDetailActivity.this.finish();
        } else {
            // The WebView must exist before either branch, because showNews sets up its handlers
            // and loads the page on it.
            initWebView();

            // A passed NewsBean takes precedence over content_id; otherwise the article arrives
            // asynchronously and showNews runs from the request callback.
            if (newsBean != null) {
                showNews();
            } else {
                readActivityParams();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    private void initWebView() {
        webView = (ZWebView) findView(R.id.webView);
        webView.a();
        webView.c();
        webView.d();
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setSavePassword(false);
        webView.b();
        // Drops any objects exposed to page script under these three names, which older WebView
        // versions add by themselves.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");

        webView.a(activity);
        // Long presses go to onLongClick for QR detection.
        webView.setOnLongClickListener(this);
    }

    private void showNews() {

        // Overwrites the bean's city with "zaozhuang" or an empty string before the bean is stored
        // in read history.
        if ("zaozhuang".equals(city)) {
            newsBean.city = "zaozhuang";
        } else {
            newsBean.city = "";
        }

        ReadHistoryManager.addNewsHistory(newsBean);

        //绑定点击事件
        registerJsHandlers();
        bindZClickMethods();

        //统计
        TrackingHelper.trackNewsBrowse(this,newsBean.title,newsBean.id);
    }

    @Override
    protected void onLeftButtonClick() {
        // The toolbar back icon shares onBackPressed, so it also steps back through page history
        // first.
        onBackPressed();
    }

    /**
     * 根据contentId请求新闻详情，失败则关闭页面
     */
    public void readActivityParams() {
        // The host depends on city, and the id is appended to the query string as is.
        final String API = "zaozhuang".equals(city) ? "http://city.portal.example/app/newsDetail.jspx" : "http://news.example/app/newsDetail.jspx";
        HttpHeaderUtil.get(API + "?content_id=" + this.contentId, new ResultCallback(NewsDetailReply.class) {
            @Override
            public void onSuccess(Response response, BaseReply reply) {
                // The callback was built with NewsDetailReply.class, so the reply is cast back to
                // that type.
                handleReply(response, (NewsDetailReply) reply);
            }

            public void handleReply(Response response, NewsDetailReply reply) {
                // A null reply, or any error, closes the page because there is no article to show;
                // otherwise the reply fills a fresh NewsBean and the normal display path runs.
                if (reply != null) {
                    newsBean = new NewsBean();
                    reply.putNewsBeanValue(newsBean);
                    showNews();
                } else {
                    activity.finish();
                }
            }

            @Override
            public void onError(int code, String ms) {
                activity.finish();
            }
        });
    }

    /**
     * 注册点击事件
     */
    private void registerJsHandlers() {

        ((ViewGroup) webView.getParent()).setBackgroundColor(0xff000000);
        //点击标签类型跳转
        webView.a("channelList", new com.zcolin.gui.webview.a.a() {
            @Override
            public void a(String data, com.zcolin.gui.webview.a.e callback) {
                // Both keys must be present in the JSON data; a parse failure leaves them null and
                // only a toast is shown.
                String channelId = null;
                String channelName = null;
                try {
                    JSONObject jsonObj = new JSONObject(data);
                    channelId = jsonObj.getString("channelId");
                    channelName = jsonObj.getString("channelName");
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
                if (channelId == null || channelName == null) {
                    ToastUtils.show("参数错误!");
                    return;
                }
                Intent intent = new Intent(NewsDetailActivity.this, ChannelNewsListActivity.class);
                intent.putExtra("channelId", channelId);
                intent.putExtra("channelName", channelName);
                // CLEAR_TOP brings back an existing ChannelNewsListActivity in the task and drops
                // what is above it, instead of stacking another copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        webView.a("share", new com.zcolin.gui.webview.a.a() {
            @Override
            public void a(String data, com.zcolin.gui.webview.a.e callback) {
                // Sharing needs share_url; without it the handler stops before data is even
                // parsed.
                if (newsBean.share_url == null) {
                    ToastUtils.show("分享地址为空，请检查!");
                    return;
                }
                //cont是摘要 type是平台标识
                String picPath;
                // data must be JSON with cont, the summary, and type, the platform; a missing key
                // throws JSONException and nothing is shared.
                try {
                    JSONObject jsonObj = new JSONObject(data);
                    String cont = jsonObj.getString("cont");
                    String type = jsonObj.getString("type");

                    // An absolute http image address is used as is, and a relative one is joined
                    // to baseUrl ("/u/1.jpg" becomes baseUrl + "/u/1.jpg"). With no image, the
                    // launcher icon is copied from assets to icon_share.png once and reused after
                    // that.
                    if (!TextUtils.isEmpty(newsBean.img_url)) {
                        if (newsBean.img_url.startsWith("http")) {
                            picPath = newsBean.img_url;
                        } else {
                            picPath = baseUrl + newsBean.img_url;
                        }
                    } else {
                        File iconFile = new File(StoragePaths.filesDir + "icon_share.png");
                        if (!iconFile.exists()) {
                            FileUtil.copyAsset(NewsDetailActivity.this, "ic_launcher.png", iconFile.getAbsolutePath());
                        }
                        picPath = iconFile.getAbsolutePath();
                    }
                    // An empty type opens the general share panel, and "1", "2" and "3" go
                    // straight to WeChat, WeChat Moments and QQ; any other value does nothing.
                    if (TextUtils.isEmpty(type)) {
                        ShareSocialMgr.showShare(NewsDetailActivity.this, newsBean.title, cont, newsBean.share_url, picPath);

                    } else if ("1".equals(type)) {
                        ShareSocialMgr.showWechatShare(NewsDetailActivity.this, newsBean.title, cont, newsBean.share_url, picPath);
                    } else if ("2".equals(type)) {
                        ShareSocialMgr.showWechatMomentsShare(NewsDetailActivity.this, newsBean.title, cont, newsBean.share_url, picPath);
                    } else if ("3".equals(type)) {
                        ShareSocialMgr.showQQShare(NewsDetailActivity.this, newsBean.title, cont, newsBean.share_url, picPath);
                    }
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        });
        webView.a("collect", new com.zcolin.gui.webview.a.a() {
            @Override
            public void a(String data, com.zcolin.gui.webview.a.e callback) {
                // Only data "1" counts as collected. The result is RESULT_CANCELED while collected
                // and RESULT_OK for any other value.
                collected = "1".equals(data);
                setResult(collected ? RESULT_CANCELED : RESULT_OK);
            }
        });

        webView.a("openImg", new com.zcolin.gui.webview.a.a() {
            @Override
            public void a(String data, com.zcolin.gui.webview.a.e callback) {
                try {
                    // The JSON is mapped onto NewsPhotoBean and handed to PhotoDetailActivity as
                    // the "data" extra; any failure is only logged.
                    NewsPhotoBean photoBean = GsonUtil.fromJson(data, NewsPhotoBean.class);
                    ActivityStack.startActivityWithParcelable(NewsDetailActivity.this, PhotoDetailActivity.class, "data", photoBean);

                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        });
        webView.a("setFontSize", new com.zcolin.gui.webview.a.a() {
            @Override
            public void a(String data, com.zcolin.gui.webview.a.e callback) {
                try {
                    // The stored size is read back, with default 2, as the i parameter the next
                    // time bindZClickMethods builds a template URL; non-numeric data is ignored.
                    int font = Integer.parseInt(data);
                    SpUtil.putInt("content_font_size", font);
                } catch (NumberFormatException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        });
        webView.a("recommendClick", new com.zcolin.gui.webview.a.a() {
            @Override
            public void a(String data, com.zcolin.gui.webview.a.e callback) {
                // The local newsBean shadows the field, so the current article stays unchanged
                // while the related item opens through the city or general navigator.
                NewsBean newsBean = GsonUtil.fromJson(data, NewsBean.class);
                if ("zaozhuang".equals(city)) {
                    CityNewsNavigator.openNews(activity, newsBean);
                } else {
                    NewsNavigator.openNewsByOperation(activity, newsBean);
                }
            }
        });
        webView.a("setFontDioalogHeight", new com.zcolin.gui.webview.a.a() {
            @Override
            public void a(String data, com.zcolin.gui.webview.a.e callback) {
                try {
                    // data is a float height in dp; it is truncated, scaled by density and
                    // subtracted from the screen height. For example, 200.7 with density 3 on a
                    // 1920 px screen gives 1920 - 600 = 1320.
                    int dialogHeight = (int) (Float.parseFloat(data));
                    fontDialog.setHeight(ScreenUtil.getScreenHeight(activity) - (int) (dialogHeight * DensityUtils.getDensity(activity)));
                } catch (NumberFormatException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        });
    }

    /**
     * 外部链接直接加载，否则拼接参数加载本地详情页
     */
    public void bindZClickMethods() {
        // An empty link_url, or a link on baseUrl or one of the listed content hosts, uses the
        // local template; any other link is loaded directly as an external page.
        if (TextUtils.isEmpty(newsBean.link_url) || (newsBean.link_url.contains(baseUrl) ||
                newsBean.link_url.contains("http://srv.example:8080") ||
                newsBean.link_url.contains("http://srv1.example:8080") ||
                newsBean.link_url.contains("http://srv2.example:8080") ||
                newsBean.link_url.contains("https://main.portal.example"))) {
            String linkUrl = null;
            if (!TextUtils.isEmpty(newsBean.link_url)) {
                try {
                    // Takes the last path segment without its extension as the id, so
                    // ".../c/98765.jhtml" gives "98765". If there is no dot, or the last dot comes
                    // before the last slash as in ".../v1.2/98765", substring throws, linkUrl
                    // stays null and newsBean.id is used instead.
                    linkUrl = newsBean.link_url.substring(newsBean.link_url.lastIndexOf("/") + 1, newsBean.link_url.lastIndexOf("."));
                } catch (IndexOutOfBoundsException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }

            // The template gets its font scale, base host (fixed for "zaozhuang"), id, user,
            // channel, no-picture flag and stored font size as query parameters.
            String url = "zaozhuang".equals(city) ? "file:///android_asset/zzbapp/title-detial-zz.html" : "file:///android_asset/zzbapp/title-detial-video.html";
            url = url + "?size=" + DeviceUtil.getFontScale(App.context);
            url = "zaozhuang".equals(city) ? (url + "&baseUrl=" + "http://city.portal.example") : (url + "&baseUrl=" + baseUrl);
            url = url + "&contentId=" + (linkUrl == null ? newsBean.id : linkUrl);
            String username = "";
            // username stays empty unless UserSession reports a non-domain user.
            if (UserSession.isNotDomainUser()) {
                username = UserSession.getUsername();
            }
            url += "&username=" + username + "&channelId=" + newsBean.channel_id;
            url = url + "&isImg=" + (SpUtil.getBoolean("setting_nopic", false) ? "0" : "1");
            url = url + "&i=" + SpUtil.getInt("content_font_size", 2);
            webView.loadUrl(url);
        } else {
            webView.loadUrl(newsBean.link_url);

        }
    }

    @Override
    public void onBackPressed() {
        // Nothing more happens when webView.e() returns true; otherwise back walks page history
        // first and leaves the activity only when there is none.
        if (!webView.e()) {//能退后退,不能则结束
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // 获取webview的快照
        webView.setDrawingCacheEnabled(true);
        // The drawing cache is enabled only long enough to build the snapshot bitmap from it.
        final Bitmap bitmap = Bitmap.createBitmap(webView.getDrawingCache());
        webView.setDrawingCacheEnabled(false);

        // 将图片解析成二维码
        Result qrResult = decodeQrCode(bitmap);

        // 有的话显示对话框
        if (qrResult != null) {
            // The single-item dialog appears only when a QR code was found; choosing it decodes
            // the same snapshot again in the background.
            String[] items = new String[]{"识别图中二维码"};
            new com.zcolin.gui.e(activity)
                    .a(items)
                    .a(new com.zcolin.gui.c.b<Integer>() {
                        @Override
                        public boolean a(Integer integer) {
                            recognizeQrCode(bitmap);
                            return true;
                        }
                    })
                    .a();
        }

        // Always consumes the long press, whether or not a code was found.
        return true;
    }

    /**
     * Empty hint map, so MultiFormatReader decodes with no restrictions and may accept formats
     * other than QR.
     */
    public final Map qrHints = new EnumMap<>(DecodeHintType.class);

    /**
     * 解析二维码
     */
    public Result decodeQrCode(Bitmap image){
        // Runs on the calling thread, the UI thread when called from onLongClick, and returns null
        // when no QR code is found or the checksum or format checks fail.
        Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");

        int width = image.getWidth();
        int height = image.getHeight();
        // One int per pixel, so a 1080 x 1920 snapshot needs 2,073,600 entries.
        int[] pixels = new int[width * height];
        image.getPixels(pixels, 0, width, 0, 0, width, height);
        RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        BinaryBitmap bitmap = new BinaryBitmap(new com.google.zxing.common.HybridBinarizer(source));
        QRCodeReader reader = new QRCodeReader();
        Result result = null;
        try {
            result = reader.decode(bitmap,hints);
        } catch (NotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (ChecksumException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (FormatException e) {
            ThrowableExtension.printStackTrace(e);
        }

        return result;
    }

    /**
     * 识别二维码跳转
     */
    public void recognizeQrCode(final Bitmap bitmap) {
        // Decoding runs in doInBackground, and any exception there yields null. onPostExecute, on
        // the main thread, either shows a failure toast or opens the decoded text as the url extra
        // of NewsDetailQRCodeWebActivity.
        new AsyncTask<Object, Void, Object>() {
            @Override
            protected Object doInBackground(Object[] objects) {
                Object content = null;
                try {
                    int w = bitmap.getWidth(), h = bitmap.getHeight();
                    int[] pixels = new int[w * h];
                    bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
                    RGBLuminanceSource source = new RGBLuminanceSource(w, h, pixels);
                    BinaryBitmap binaryBitmap = new BinaryBitmap(new com.google.zxing.common.HybridBinarizer(source));
                    // Uses MultiFormatReader with qrHints rather than the QR-only reader used in
                    // decodeQrCode.
                    content = new MultiFormatReader().decode(binaryBitmap,qrHints).getText();
                } catch (Exception e) {
                }
                return content;
            }

            @Override
            protected void onPostExecute(Object content) {
                if (content == null) {
                    ToastUtils.show("二维码识别失败，请重新尝试");
                } else {
                    Logger.error("qrcode", content.toString());
                    ActivityStack.startActivityWithString(activity, NewsDetailQRCodeWebActivity.class, "url", content.toString());
                }
            }
        }.execute();
    }


}
