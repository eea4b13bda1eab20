package com.pelvolin.lighthouse.master.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBeanMaster;

import java.util.ArrayList;

/**
 * Sites, each with its channels.
 */
public class ChannelListReply extends BaseReplyBeanMaster {

    public ArrayList<ChannleList> list_data;

    public static class ChannleList {
        public String             site_id;
        public String             site_name;
        public ArrayList<Channel> channel_list;
    }

    public static class Channel {
        public String channel;
        public String channel_id;
    }
}
