// Stand-in for com.zcolin.gui.webview.b (com.zcolin.gui library): the full-screen (custom view) listener type.
package com.zcolin.gui.webview;

public interface b {

    /** a(): a full-screen view (video) is shown; b(): it is hidden. */
    interface a {
        void a();

        void b();
    }
}
