/*
 * A list of log entries that can travel inside an Android Parcel. writeToParcel writes count and
 * data, and the protected constructor reads them back in the same order. Each ListBean in data is
 * written through its own writeToParcel. The TYPE_ constants are String codes, so matching them
 * against a String such as ListBean.type needs equals, not ==.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.util.ArrayList;
import java.util.List;

public class OrgLogListReply extends BaseReplyBean85 implements Parcelable {

    public int count;
    public List<ListBean> data;

    public static final String TYPE_NOTICE = "0";
    public static final String TYPE_FEEDBACK = "1";
    public static final String TYPE_LINK = "2";
    public static final String TYPE_MEETING = "3";
    public static final String TYPE_LOG = "4";


    /**
     * One entry. The field order in writeToParcel and the Parcel constructor must stay identical,
     * since Parcel reads by position and a swap would shift every later value.
     */
    public static class ListBean implements Parcelable {

        public String belongTypeId;
        public String branchId;
        public String content;
        public String createBy;
        public String desc;
        public long time;
        public String title;
        public String type;
        public List<String> addrList;


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.belongTypeId);
            dest.writeString(this.branchId);
            dest.writeString(this.content);
            dest.writeString(this.createBy);
            dest.writeString(this.desc);
            dest.writeLong(this.time);
            dest.writeString(this.title);
            dest.writeString(this.type);
            dest.writeStringList(this.addrList);
        }

        public ListBean() {
        }

        protected ListBean(Parcel in) {
            this.belongTypeId = in.readString();
            this.branchId = in.readString();
            this.content = in.readString();
            this.createBy = in.readString();
            this.desc = in.readString();
            this.time = in.readLong();
            this.title = in.readString();
            this.type = in.readString();
            // createStringArrayList returns null when a null list was written, so addrList can
            // still be null after a round trip, unlike data in the outer class.
            this.addrList = in.createStringArrayList();
        }

        public static final Parcelable.Creator<ListBean> CREATOR = new Parcelable.Creator<ListBean>() {
            @Override
            public ListBean createFromParcel(Parcel source) {
                return new ListBean(source);
            }

            @Override
            public ListBean[] newArray(int size) {
                return new ListBean[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only count and data are written. Anything declared in BaseReplyBean85 is not written here,
     * so it does not cross the parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.count);
        dest.writeList(this.data);
    }

    public OrgLogListReply() {
    }

    protected OrgLogListReply(Parcel in) {
        this.count = in.readInt();
        // data is always non-null after reading, because a new list is made before readList fills
        // it. A null list on the writing side comes back empty.
        this.data = new ArrayList<ListBean>();
        in.readList(this.data, ListBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<OrgLogListReply> CREATOR = new Parcelable.Creator<OrgLogListReply>() {
        @Override
        public OrgLogListReply createFromParcel(Parcel source) {
            return new OrgLogListReply(source);
        }

        @Override
        public OrgLogListReply[] newArray(int size) {
            return new OrgLogListReply[size];
        }
    };
}
