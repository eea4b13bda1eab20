// Stand-in for com.zcolin.gui.webview.ZWebView (com.zcolin.gui library).
package com.zcolin.gui.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.zcolin.gui.webview.listener.CustomViewListener;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * A WebView that keeps page navigation inside itself, shows a page's full-screen view (video) over
 * the bound activity, and offers page scripts the handlers registered by name through
 * window.WebViewJavascriptBridge.callHandler(name, data, responseCallback).
 */
public class ZWebView extends WebView {
    private static final String NATIVE_NAME = "ZWebViewNative";
    private static final String BRIDGE_JS = "javascript:(function(){if(window.WebViewJavascriptBridge)return;"
            + "var cbs={},n=0;window.WebViewJavascriptBridge={callHandler:function(name,data,cb){var id='';"
            + "if(cb){id='cb'+(++n);cbs[id]=cb;}" + NATIVE_NAME + ".callHandler(name,"
            + "typeof data==='string'?data:(data==null?'':JSON.stringify(data)),id);},"
            + "_respond:function(id,data){var cb=cbs[id];delete cbs[id];if(cb)cb(data);}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');"
            + "document.dispatchEvent(e);})()";

    private final HashMap<String, com.zcolin.gui.webview.a.a> handlers = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean  bridgeEnabled;
    private Activity activity;
    private View     customView;
    private WebChromeClient.CustomViewCallback customViewCallback;
    private com.zcolin.gui.webview.b.a customViewListener;

    public ZWebView(Context context) {
        this(context, null);
    }

    public ZWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (bridgeEnabled) {
                    loadUrl(BRIDGE_JS);
                }
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                showCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                hideCustomView();
            }
        });
    }

    /* settings */

    /** JavaScript, DOM storage, pages fitted to the view width, UTF-8; pages loaded from files may read any origin (the app's asset pages call their server). */
    @SuppressLint("SetJavaScriptEnabled")
    public void setupDefaults() {
        WebSettings s = getSettings();
        s.setJavaScriptEnabled(true);
        s.setDomStorageEnabled(true);
        s.setUseWideViewPort(true);
        s.setLoadWithOverviewMode(true);
        s.setDefaultTextEncodingName("utf-8");
        s.setAllowUniversalAccessFromFileURLs(true);
    }

    public void applyDefaultSettings() {
        setupDefaults();
    }

    public void a() {
        setupDefaults();
    }

    /** Page scripts get window.WebViewJavascriptBridge to call the registered handlers. */
    @SuppressLint("AddJavascriptInterface")
    public void b() {
        if (!bridgeEnabled) {
            bridgeEnabled = true;
            addJavascriptInterface(new Object() {
                @JavascriptInterface
                public void callHandler(final String name, final String data, final String callbackId) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callHandlerOnUi(name, data, callbackId);
                        }
                    });
                }
            }, NATIVE_NAME);
        }
    }

    /** Media plays without a tap; file and mixed content pages load. */
    public void setupExtras() {
        WebSettings s = getSettings();
        s.setMediaPlaybackRequiresUserGesture(false);
        s.setAllowFileAccess(true);
        s.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }

    public void c() {
        setupExtras();
    }

    /** Pinch zoom. */
    public void d() {
        WebSettings s = getSettings();
        s.setSupportZoom(true);
        s.setBuiltInZoomControls(true);
        s.setDisplayZoomControls(false);
    }

    /* JS bridge */

    /** Registers a handler that page scripts call by this name. */
    public void registerHandler(String name, com.zcolin.gui.webview.a.a handler) {
        b();
        handlers.put(name, handler);
    }

    public void a(String name, com.zcolin.gui.webview.a.a handler) {
        registerHandler(name, handler);
    }

    private void callHandlerOnUi(String name, String data, final String callbackId) {
        com.zcolin.gui.webview.a.a handler = handlers.get(name);
        if (handler == null) {
            return;
        }
        handler.a(data, new com.zcolin.gui.webview.a.e() {
            @Override
            public void a(final String response) {
                if (callbackId == null || callbackId.length() == 0) {
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        loadUrl("javascript:WebViewJavascriptBridge._respond(" + JSONObject.quote(callbackId) + ","
                                + JSONObject.quote(response == null ? "" : response) + ")");
                    }
                });
            }
        });
    }

    /* full-screen view */

    /** The activity whose window shows the page's full-screen view. */
    public void bindActivity(Activity activity) {
        this.activity = activity;
    }

    public void attachActivity(Activity activity) {
        bindActivity(activity);
    }

    public void a(Activity activity) {
        bindActivity(activity);
    }

    public void setCustomViewShowStateListener(com.zcolin.gui.webview.b.a listener) {
        customViewListener = listener;
    }

    public void setCustomViewShowStateListener(final CustomViewListener listener) {
        setCustomViewShowStateListener(listener == null ? null : new com.zcolin.gui.webview.b.a() {
            @Override
            public void a() {
                listener.onCustomViewShow();
            }

            @Override
            public void b() {
                listener.onCustomViewHide();
            }
        });
    }

    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        if (activity == null || customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        customView = view;
        customViewCallback = callback;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        view.setBackgroundColor(0xFF000000);
        decor.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setVisibility(INVISIBLE);
        if (customViewListener != null) {
            customViewListener.a();
        }
    }

    private boolean hideCustomView() {
        if (customView == null) {
            return false;
        }
        ((ViewGroup) activity.getWindow().getDecorView()).removeView(customView);
        customView = null;
        setVisibility(VISIBLE);
        if (customViewCallback != null) {
            customViewCallback.onCustomViewHidden();
            customViewCallback = null;
        }
        if (customViewListener != null) {
            customViewListener.b();
        }
        return true;
    }

    /* back */

    /** Back: closes a shown full-screen view; false when there was none (history is the caller's). */
    public boolean handleBackPressed() {
        return hideCustomView();
    }

    public boolean consumeBackPress() {
        return handleBackPressed();
    }

    public boolean e() {
        return handleBackPressed();
    }
}
