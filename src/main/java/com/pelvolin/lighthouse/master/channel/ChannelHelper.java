/*
 * Looks up one site's channel list by site id within a list of sites.
 */
package com.pelvolin.lighthouse.master.channel;

import com.pelvolin.lighthouse.master.http.entity.ChannelListReply;

import java.util.ArrayList;

public class ChannelHelper {

    /**
     * Returns the matching site's own list object, not a copy, from the first site whose site_id
     * equals siteId, or a new empty list when no site matches.
     */
    public static ArrayList<ChannelListReply.Channel> getChannelsBySite(String siteId, ArrayList<ChannelListReply.ChannleList> siteList) {
        ArrayList<ChannelListReply.Channel> list = new ArrayList<>();
        for (ChannelListReply.ChannleList channleList : siteList) {
            if (siteId.equals(channleList.site_id)) {
                list = channleList.channel_list;
                break;
            }
        }
        return list;
    }
}
