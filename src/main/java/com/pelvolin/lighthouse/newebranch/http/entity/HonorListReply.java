/*
 * Holds one page of honor roll entries and makes the whole tree Parcelable. Each level writes its
 * fields in writeToParcel and reads them back, in the same order, in its protected Parcel
 * constructor, which is reached through its CREATOR. The levels are the page, each DataBean entry
 * and each AttemptItemDtosBean attachment. The page writes its entries as a typed list, while an
 * entry writes its attachments with writeList, which needs a class loader to read them back.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.util.ArrayList;
import java.util.List;

public class HonorListReply extends BaseReplyBean85 implements Parcelable {

    /**
     * count : 1
     * data : [{"attemptItemDtos":[{"attachmentId":"543432125","attachmentAddr":"http://files.example/dfas.jpg","attachmentType":"图片","belongTypeId":"11"}],"createTime":142141413,"honorrollContent":"荣誉墙内容","honorrollId":"11","honorrollTitle":"荣誉墙标题","sort":1,"version":1}]
     * pageNo : 1
     * pageSize : 20
     */

    public int pageSize;
    public int pageNo;
    public int count;
    public List<DataBean> data;

    /**
     * Empty page, with pageSize, pageNo and count at 0 and data null; the Parcel constructor is
     * protected.
     */
    public HonorListReply() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes pageSize, pageNo, count and then the entries; the Parcel constructor must read in
     * this exact order, since a parcel carries no field names.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.pageSize);
        dest.writeInt(this.pageNo);
        dest.writeInt(this.count);
        // writeTypedList marks a null list so that the reader gets null back. Otherwise it calls
        // each DataBean's writeToParcel without recording a class name.
        dest.writeTypedList(this.data);
    }

    protected HonorListReply(Parcel in) {
        this.pageSize = in.readInt();
        this.pageNo = in.readInt();
        this.count = in.readInt();
        // createTypedArrayList builds each entry through DataBean.CREATOR, so the element type
        // must match what writeToParcel wrote.
        this.data = in.createTypedArrayList(DataBean.CREATOR);
    }

    /**
     * Android finds this field by the name CREATOR. newArray only allocates an array of nulls.
     */
    public static final Parcelable.Creator<HonorListReply> CREATOR = new Parcelable.Creator<HonorListReply>() {
        @Override
        public HonorListReply createFromParcel(Parcel source) {
            return new HonorListReply(source);
        }

        @Override
        public HonorListReply[] newArray(int size) {
            return new HonorListReply[size];
        }
    };

    /**
     * One honor roll entry, parceled field by field along with its own attachment list.
     */
    public static class DataBean implements Parcelable {
        /**
         * attemptItemDtos : [{"attachmentId":"543432125","attachmentAddr":"http://files.example/dfas.jpg","attachmentType":"图片","belongTypeId":"11"}]
         * createTime : 142141413
         * honorrollContent : 荣誉墙内容
         * honorrollId : 11
         * honorrollTitle : 荣誉墙标题
         * sort : 1
         * version : 1
         */

        public long createTime;
        public String honorrollContent;
        public String honorrollId;
        public String honorrollTitle;
        public int sort;
        public int version;
        public List<AttemptItemDtosBean> attemptItemDtos;

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Write order differs from declaration order: content, id, title, version, sort,
         * createTime, then attachments. The constructor mirrors this sequence, so reordering one
         * side alone would swap version and sort or misread the long.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.honorrollContent);
            dest.writeString(this.honorrollId);
            dest.writeString(this.honorrollTitle);
            dest.writeInt(this.version);
            dest.writeInt(this.sort);
            dest.writeLong(this.createTime);
            // writeList stores each attachment together with its class name, so the reading side
            // has to resolve that class through a loader.
            dest.writeList(this.attemptItemDtos);
        }

        public DataBean() {
        }

        protected DataBean(Parcel in) {
            this.honorrollContent = in.readString();
            this.honorrollId = in.readString();
            this.honorrollTitle = in.readString();
            this.version = in.readInt();
            this.sort = in.readInt();
            this.createTime = in.readLong();
            // The list is created before readList fills it, so attemptItemDtos is never null after
            // unparceling; a list written as null comes back empty.
            this.attemptItemDtos = new ArrayList<AttemptItemDtosBean>();
            // Passing the class loader of AttemptItemDtosBean lets Parcel find the nested class by
            // the name stored on the write side.
            in.readList(this.attemptItemDtos, AttemptItemDtosBean.class.getClassLoader());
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

        /**
         * One attachment of an entry, parceled as four strings.
         */
        public static class AttemptItemDtosBean implements Parcelable {
            /**
             * attachmentId : 543432125
             * attachmentAddr : http://files.example/dfas.jpg
             * attachmentType : 图片
             * belongTypeId : 11
             */

            public String attachmentId;
            public String attachmentAddr;
            public String attachmentType;
            public String belongTypeId;

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes id, belongTypeId, address, type, which is not the declaration order, and the
             * constructor reads the same sequence. Since all four are strings, a mismatch would
             * not fail; it would silently swap values.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.attachmentId);
                dest.writeString(this.belongTypeId);
                dest.writeString(this.attachmentAddr);
                dest.writeString(this.attachmentType);
            }

            /**
             * Empty attachment with all four strings null.
             */
            public AttemptItemDtosBean() {
            }

            protected AttemptItemDtosBean(Parcel in) {
                this.attachmentId = in.readString();
                this.belongTypeId = in.readString();
                this.attachmentAddr = in.readString();
                this.attachmentType = in.readString();
            }

            /**
             * Android finds this nested class's CREATOR when unparceling the entry list through
             * the loader.
             */
            public static final Parcelable.Creator<AttemptItemDtosBean> CREATOR = new Parcelable.Creator<AttemptItemDtosBean>() {
                @Override
                public AttemptItemDtosBean createFromParcel(Parcel source) {
                    return new AttemptItemDtosBean(source);
                }

                @Override
                public AttemptItemDtosBean[] newArray(int size) {
                    return new AttemptItemDtosBean[size];
                }
            };
        }
    }
}
