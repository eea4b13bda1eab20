/*
 * Reply listing sites, each with its channels, on top of the common reply fields. Both nested
 * types are Parcelable, so a site can be passed on together with its channels. ChannleList writes
 * its channels with writeTypedList and reads them back through Channel.CREATOR. Channel's own
 * write and read order, channel then channel_id, must therefore stay matched.
 */
package com.pelvolin.lighthouse.master.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBeanMaster;

import java.util.ArrayList;

/**
 * Sites, each with its channels.
 */
public class ChannelListReply extends BaseReplyBeanMaster {

    public ArrayList<ChannleList> list_data;

    /**
     * One site with its channels; the Parcel order is site_id, then site_name, then the typed
     * channel list.
     */
    public static class ChannleList implements Parcelable {
        public String             site_id;
        public String             site_name;
        public ArrayList<Channel> channel_list;

        public ChannleList() {
        }

        protected ChannleList(Parcel in) {
            site_id = in.readString();
            site_name = in.readString();
            // Rebuilds each Channel through Channel.CREATOR; a list written as null comes back as
            // null.
            channel_list = in.createTypedArrayList(Channel.CREATOR);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(site_id);
            dest.writeString(site_name);
            // Writes a count and then each channel, which is what createTypedArrayList in the
            // constructor expects.
            dest.writeTypedList(channel_list);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ChannleList> CREATOR = new Creator<ChannleList>() {
            @Override
            public ChannleList createFromParcel(Parcel in) {
                return new ChannleList(in);
            }

            @Override
            public ChannleList[] newArray(int size) {
                return new ChannleList[size];
            }
        };
    }

    public static class Channel implements Parcelable {
        public String channel;
        public String channel_id;

        public Channel() {
        }

        /**
         * Reads channel and then channel_id, the same order writeToParcel uses below.
         */
        protected Channel(Parcel in) {
            channel = in.readString();
            channel_id = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(channel);
            dest.writeString(channel_id);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Channel> CREATOR = new Creator<Channel>() {
            @Override
            public Channel createFromParcel(Parcel in) {
                return new Channel(in);
            }

            @Override
            public Channel[] newArray(int size) {
                return new Channel[size];
            }
        };
    }
}
