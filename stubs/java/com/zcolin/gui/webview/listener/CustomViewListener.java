// Stand-in for com.zcolin.gui.webview.listener.CustomViewListener (com.zcolin.gui library).
package com.zcolin.gui.webview.listener;

/** Told when the web page shows or hides a full-screen view (video). */
public interface CustomViewListener {
    void onCustomViewShow();

    void onCustomViewHide();
}
