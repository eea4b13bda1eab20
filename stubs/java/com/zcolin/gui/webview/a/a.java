// Stand-in for com.zcolin.gui.webview.a.a (com.zcolin.gui library): a JS bridge handler.
package com.zcolin.gui.webview.a;

/** A handler page scripts call by name: data from the page, callback answers the page. */
public interface a {
    void a(String data, e callback);
}
