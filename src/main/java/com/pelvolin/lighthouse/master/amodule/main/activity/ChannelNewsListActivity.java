/*
 * Shows the news list of one channel: the channel name from the intent becomes the title, and the
 * channel id is handed to a ChannelNewsListFragment placed in the layout's container.
 */
package com.pelvolin.lighthouse.master.amodule.main.activity;

import android.os.Bundle;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.master.amodule.main.fragment.ChannelNewsListFragment;

/**
 * 频道新闻列表
 */
public class ChannelNewsListActivity extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channelnewslist);
        setToolbarTitle(getIntent().getStringExtra("channelName"));
        ChannelNewsListFragment fragment = ChannelNewsListFragment.newInstance(getIntent().getStringExtra("channelId"));
        // replace, rather than add, leaves only one fragment in the container each time onCreate
        // runs.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_layout, fragment).commit();
    }
}
