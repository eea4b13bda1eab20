/*
 * Shows the about screen under the toolbar title "关于我们" and fills the version text view with the
 * app's version name followed by "版".
 */
package com.pelvolin.lighthouse.master.amodule.personal.setting;

import android.os.Bundle;
import android.widget.TextView;

import com.pelvolin.frame.util.AppUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;

public class AboutUsActivity extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus);
        setToolbarTitle("关于我们");

        TextView tvVerisonName = findView(R.id.tv_versionname);
        // The version name is read at runtime from the installed package through AppUtil rather
        // than from a fixed string.
        tvVerisonName.setText(AppUtil.getVersionName(AboutUsActivity.this) + "版");
    }
}
