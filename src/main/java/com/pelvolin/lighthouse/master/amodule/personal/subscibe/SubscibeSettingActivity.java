/*
 * Shows the user's news subscriptions as on/off switches and saves the chosen channel ids to
 * preferences. The channel list is read from the restored state under "data", or else from the
 * intent extra "data". If neither has it, the screen shows a toast and closes. One switch is built
 * for each channel that ChannelHelper returns for site "1001150", and three fixed switches are
 * bound to ids; switchIdMap links every switch to its id. The stored "channel_checked" set turns
 * on matching switches before listeners are attached, and every later toggle rewrites the whole
 * set and sets RESULT_OK.
 */
package com.pelvolin.lighthouse.master.amodule.personal.subscibe;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.pelvolin.frame.util.SpUtil;
import com.pelvolin.frame.util.ToastUtils;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.master.channel.ChannelHelper;
import com.pelvolin.lighthouse.master.http.entity.ChannelListReply;
import com.zcolin.gui.ZCheckTextView;
import com.zcolin.gui.ZKeySwitchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class SubscibeSettingActivity extends ToolbarActivity implements ZCheckTextView.a {
    /**
     * Switch to channel id for both dynamic and fixed switches; its key set is the only list of
     * switches that restore and save walk over.
     */
    private HashMap<ZKeySwitchView, String>          switchIdMap = new HashMap<>();
    private ArrayList<ChannelListReply.ChannleList> channelList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribesetting);

        if (savedInstanceState != null) {
            channelList = savedInstanceState.getParcelableArrayList("data");
        }
        if (channelList == null) {
            channelList = this.getIntent().getParcelableArrayListExtra("data");
        }

        if (channelList == null) {
            ToastUtils.show("数据传递错误");
            finish();
            return;
        }
        setToolbarTitle("订阅设置");

        ZKeySwitchView zkswitch_zdyw  = (ZKeySwitchView) getView(R.id.zkswitch_1);
        ZKeySwitchView zkswitch_qbdt  = (ZKeySwitchView) getView(R.id.zkswitch_2);
        ZKeySwitchView zkswitch_ddpyk = (ZKeySwitchView) getView(R.id.zkswitch_3);
        LinearLayout   ll_diyishuju   = (LinearLayout) getView(R.id.ll_diyishuju);

        // Dynamic switches are labelled with the channel name and keyed by channel_id, then
        // appended to ll_diyishuju in the order ChannelHelper returns them.
        for (ChannelListReply.Channel channel : ChannelHelper.getChannelsBySite("1001150", channelList)) {
            ZKeySwitchView zkswitch = new ZKeySwitchView(activity);
            zkswitch.setKeyText(channel.channel);
            bindSwitch(zkswitch, channel.channel_id);
            ll_diyishuju.addView(zkswitch);
        }

        bindSwitch(zkswitch_zdyw, "1001148");
        bindSwitch(zkswitch_qbdt, "1001149");
        bindSwitch(zkswitch_ddpyk, "1001150");

        // Restoring runs before any listener is set at the end of onCreate, so turning switches on
        // here cannot call a() and rewrite the stored set.
        Set<String> channelChecked = SpUtil.getStringSet("channel_checked");
        if (channelChecked != null) {
            Set<ZKeySwitchView> zKeySwitchViews = switchIdMap.keySet();
            for (ZKeySwitchView s : zKeySwitchViews) {
                for (String ss : channelChecked) {
                    // A switch is turned on when any stored id equals its mapped id; null entries
                    // are skipped and the inner loop stops at the first match.
                    if (ss != null && ss.equals(switchIdMap.get(s))) {
                        s.setChecked(true);
                        break;
                    }
                }
            }
        }

        Set<ZKeySwitchView> zKeySwitchViews = switchIdMap.keySet();
        for (ZKeySwitchView s : zKeySwitchViews) {
            s.setOncheckedListener(this);
        }
    }

    private void bindSwitch(ZKeySwitchView zKeySwitchView, String id) {
        switchIdMap.put(zKeySwitchView, id);
    }

    /**
     * Rebuilds the set from scratch on each change, adding the id of every switch whose a()
     * returns true, so unchecked ids drop out. Two switches bound to the same id collapse into one
     * entry in the HashSet.
     */
    @Override
    public void a(ZCheckTextView v, int checkStatus) {
        setResult(Activity.RESULT_OK);
        HashSet<String>            channelChecked   = new HashSet<>();
        Set<ZKeySwitchView>        zKeySwitchViews  = switchIdMap.keySet();
        for (ZKeySwitchView zKeySwitchView : zKeySwitchViews) {
            if (zKeySwitchView.a()) {
                channelChecked.add(switchIdMap.get(zKeySwitchView));
            }
        }
        SpUtil.putStringSet("channel_checked", channelChecked);
    }
}
