// Stand-in for com.zcolin.gui.webview.a.e (com.zcolin.gui library): a JS bridge answer.
package com.zcolin.gui.webview.a;

/** Answers the page script's call with data. */
public interface e {
    void a(String data);
}
