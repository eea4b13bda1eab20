/*
 * Reply holding a list of UpgradeAssistant entries, each made of seven string fields, that can
 * travel through a Parcel. The outer reply writes its list with writeList and reads it back with
 * readList into a fresh ArrayList using UpgradeAssistant's class loader, so each entry is rebuilt
 * through UpgradeAssistant's CREATOR.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.util.ArrayList;
import java.util.List;

public class ChatHistoryListReply extends BaseReplyBean85 implements Parcelable {


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The list is the only value written; fields inherited from BaseReplyBean85 are not parcelled.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.list);
    }

    public List<UpgradeAssistant> list;

    /**
     * Seven string fields parcelled in declaration order; publishTime is kept as text here.
     */
    public static class UpgradeAssistant  implements Parcelable {
        public String announcementContent;
        public String announcementId;
        public String announcementTitle;
        public String createName;
        public String publishFlag;
        public String publishTime;
        public String type;

        public static final Creator<UpgradeAssistant> CREATOR = new Creator<UpgradeAssistant>() {
            @Override
            public UpgradeAssistant createFromParcel(Parcel in) {
                return new UpgradeAssistant(in);
            }

            @Override
            public UpgradeAssistant[] newArray(int size) {
                return new UpgradeAssistant[size];
            }
        };

        public UpgradeAssistant() {
        }

        /**
         * Reads the seven strings in the same order writeToParcel writes them; reordering either
         * side mismatches every later field.
         */
        protected UpgradeAssistant(Parcel in) {
            this.announcementContent = in.readString();
            this.announcementId = in.readString();
            this.announcementTitle = in.readString();
            this.createName = in.readString();
            this.publishFlag = in.readString();
            this.publishTime = in.readString();
            this.type = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.announcementContent);
            dest.writeString(this.announcementId);
            dest.writeString(this.announcementTitle);
            dest.writeString(this.createName);
            dest.writeString(this.publishFlag);
            dest.writeString(this.publishTime);
            dest.writeString(this.type);
        }
    }

    public ChatHistoryListReply() {
    }

    /**
     * A fresh list is assigned before reading, so list is never null after unparcelling.
     */
    protected ChatHistoryListReply(Parcel in) {
        this.list = new ArrayList<>();
        in.readList(this.list, UpgradeAssistant.class.getClassLoader());
    }

    /**
     * Parcel uses this to rebuild the reply; newArray only allocates the array.
     */
    public static final Creator<ChatHistoryListReply> CREATOR = new Creator<ChatHistoryListReply>() {
        @Override
        public ChatHistoryListReply createFromParcel(Parcel source) {
            return new ChatHistoryListReply(source);
        }

        @Override
        public ChatHistoryListReply[] newArray(int size) {
            return new ChatHistoryListReply[size];
        }
    };
}
