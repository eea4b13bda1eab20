/*
 * A page of mails that can pass through an Android Parcel. The outer writeToParcel writes count,
 * pageNo and pageSize, then the data list, and the protected constructor reads them back in that
 * exact order. Each DataBean is Parcelable too, so writeList stores every element through its own
 * writeToParcel. readList rebuilds each one through DataBean.CREATOR, using the class loader
 * passed in.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.util.ArrayList;
import java.util.List;

public class SecretaryMailListReply extends BaseReplyBean85 implements Parcelable {

    public int count;
    public int pageNo;
    public int pageSize;
    public List<DataBean> data;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only these four values are written. Anything held in BaseReplyBean85 is not carried
        // across the parcel.
        dest.writeInt(this.count);
        dest.writeInt(this.pageNo);
        dest.writeInt(this.pageSize);
        dest.writeList(this.data);
    }

    public SecretaryMailListReply() {
    }

    protected SecretaryMailListReply(Parcel in) {
        this.count = in.readInt();
        this.pageNo = in.readInt();
        this.pageSize = in.readInt();
        // data is created before reading, so it is never null afterwards. A null list written on
        // the other side becomes an empty one.
        this.data = new ArrayList<DataBean>();
        in.readList(this.data, DataBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<SecretaryMailListReply> CREATOR = new Parcelable.Creator<SecretaryMailListReply>() {
        @Override
        public SecretaryMailListReply createFromParcel(Parcel source) {
            return new SecretaryMailListReply(source);
        }

        @Override
        public SecretaryMailListReply[] newArray(int size) {
            return new SecretaryMailListReply[size];
        }
    };

    /**
     * One mail summary. version is a String here, while answerTime and createTime are longs.
     */
    public static class DataBean implements Parcelable {

        public String answerContent;
        public long answerTime;
        public String blogContent;
        public String blogTitle;
        public long createTime;
        public String status;
        public String version;
        public String mailId;
        public String createBy;

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Fields are written in a fixed order that the Parcel constructor below repeats. Inserting
         * or moving a field in one method without the other shifts every later read; for example,
         * createTime would then be read from the bytes meant for another field.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.answerContent);
            dest.writeLong(this.answerTime);
            dest.writeString(this.blogContent);
            dest.writeString(this.blogTitle);
            dest.writeLong(this.createTime);
            dest.writeString(this.status);
            dest.writeString(this.version);
            dest.writeString(this.mailId);
            dest.writeString(this.createBy);
        }

        public DataBean() {
        }

        protected DataBean(Parcel in) {
            this.answerContent = in.readString();
            this.answerTime = in.readLong();
            this.blogContent = in.readString();
            this.blogTitle = in.readString();
            this.createTime = in.readLong();
            this.status = in.readString();
            this.version = in.readString();
            this.mailId = in.readString();
            this.createBy = in.readString();
        }

        public static final Parcelable.Creator<DataBean> CREATOR = new Parcelable.Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel source) {
                return new DataBean(source);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };
    }
}
