// Stand-in for com.zcolin.gui.zrecyclerview.swiperefreshlayout.b (com.zcolin.gui library): holds the refresh listener type.
package com.zcolin.gui.zrecyclerview.swiperefreshlayout;

public interface b {

    /** Called when the user pulls the layout down to refresh. */
    interface a {
        void h_();
    }
}
