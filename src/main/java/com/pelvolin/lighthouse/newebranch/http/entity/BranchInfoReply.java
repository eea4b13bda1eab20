/*
 * Reply describing one branch, its personnel and its attachments, which can also be passed between
 * Android components as a Parcelable. Each of the three classes writes its fields in a fixed order
 * in writeToParcel and reads them back in exactly that order in its Parcel constructor, which is
 * reached through its CREATOR. The branch writes its two lists as typed lists, so each element is
 * flattened by its own writeToParcel. Each person's attachments go through writeList instead,
 * which needs a class loader on the reading side. Only fields declared in these classes travel;
 * anything inherited from BaseReplyBean85 is not written.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.util.ArrayList;
import java.util.List;

public class BranchInfoReply extends BaseReplyBean85 implements Parcelable {

    public String branchInfoId;
    public String branchId;
    public String branchName;
    public String branchIntroduce;
    public String updateBy;
    public int version;
    public long transitionTime;
    public List<BranchPersonnelsBean> branchPersonnels;
    public List<AttachmentBean> attachments;

    /**
     * One person listed for the branch, carrying their own attachments.
     */
    public static class BranchPersonnelsBean implements Parcelable {

        public String branchInfoPersonnelId;
        public String brPersonnelName;
        public String brPersonnelTitle;
        public int brPersonnelSort;
        public String branchInfoId;
        public int brPersonnelType;
        /**
         * Written last in this bean's parcel, after the two int fields, with writeList rather than
         * the typed-list calls the outer class uses.
         */
        public List<AttachmentBean> attachment;

        public static final Creator<BranchPersonnelsBean> CREATOR = new Creator<BranchPersonnelsBean>() {
            @Override
            public BranchPersonnelsBean createFromParcel(Parcel in) {
                return new BranchPersonnelsBean(in);
            }

            @Override
            public BranchPersonnelsBean[] newArray(int size) {
                return new BranchPersonnelsBean[size];
            }
        };

        /**
         * Empty constructor leaves every field at its default; the Parcel constructor below is the
         * other way to build one.
         */
        public BranchPersonnelsBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order here must match the read order in the Parcel constructor field for
            // field; inserting or moving one write shifts every later read onto the wrong value.
            dest.writeString(this.branchInfoPersonnelId);
            dest.writeString(this.brPersonnelName);
            dest.writeString(this.brPersonnelTitle);
            dest.writeInt(this.brPersonnelSort);
            dest.writeString(this.branchInfoId);
            dest.writeInt(this.brPersonnelType);
            dest.writeList(this.attachment);
        }

        /**
         * Reached through CREATOR; reads values back in the same order writeToParcel used.
         */
        protected BranchPersonnelsBean(Parcel in) {
            this.branchInfoPersonnelId = in.readString();
            this.brPersonnelName = in.readString();
            this.brPersonnelTitle = in.readString();
            this.brPersonnelSort = in.readInt();
            this.branchInfoId = in.readString();
            this.brPersonnelType = in.readInt();
            // A fresh list is assigned before readList fills it, so attachment is never null after
            // unparcelling.
            this.attachment = new ArrayList<AttachmentBean>();
            // AttachmentBean's class loader is passed so the list's Parcelable elements can be
            // resolved when they are read back.
            in.readList(this.attachment, AttachmentBean.class.getClassLoader());
        }
    }

    /**
     * One attachment file record, used both by the branch itself and by each person.
     */
    public static class AttachmentBean implements Parcelable {

        public String attachmentAddr;
        public String attachmentId;
        public String belongTypeId;
        public String attachmentType;
        public String createBy;
        public long createTime;
        public String delFlag;
        public String updateBy;
        public long updateTime;
        public int version;

        /**
         * Parcel uses this, through createTypedArrayList or readList, to rebuild each attachment.
         */
        public static final Creator<AttachmentBean> CREATOR = new Creator<AttachmentBean>() {
            @Override
            public AttachmentBean createFromParcel(Parcel in) {
                return new AttachmentBean(in);
            }

            @Override
            public AttachmentBean[] newArray(int size) {
                return new AttachmentBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Ten values in a fixed order: strings, longs for the two times, and the int version
            // last; the Parcel constructor reads them in the same sequence.
            dest.writeString(this.attachmentAddr);
            dest.writeString(this.attachmentId);
            dest.writeString(this.belongTypeId);
            dest.writeString(this.attachmentType);
            dest.writeString(this.createBy);
            dest.writeLong(this.createTime);
            dest.writeString(this.delFlag);
            dest.writeString(this.updateBy);
            dest.writeLong(this.updateTime);
            dest.writeInt(this.version);
        }

        public AttachmentBean() {
        }

        /**
         * Mirrors writeToParcel; a change to either side must be copied to the other.
         */
        protected AttachmentBean(Parcel in) {
            this.attachmentAddr = in.readString();
            this.attachmentId = in.readString();
            this.belongTypeId = in.readString();
            this.attachmentType = in.readString();
            this.createBy = in.readString();
            this.createTime = in.readLong();
            this.delFlag = in.readString();
            this.updateBy = in.readString();
            this.updateTime = in.readLong();
            this.version = in.readInt();
        }
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Five strings, then version and transitionTime, then the two typed lists; each list
        // element is written by its own class's writeToParcel.
        dest.writeString(this.branchInfoId);
        dest.writeString(this.branchId);
        dest.writeString(this.branchName);
        dest.writeString(this.branchIntroduce);
        dest.writeString(this.updateBy);
        dest.writeInt(this.version);
        dest.writeLong(this.transitionTime);
        // writeTypedList pairs with createTypedArrayList in the constructor, which returns null
        // when a null list was written.
        dest.writeTypedList(this.branchPersonnels);
        dest.writeTypedList(this.attachments);
    }

    /**
     * Empty constructor leaves every field at its default value.
     */
    public BranchInfoReply() {
    }

    protected BranchInfoReply(Parcel in) {
        this.branchInfoId = in.readString();
        this.branchId = in.readString();
        this.branchName = in.readString();
        this.branchIntroduce = in.readString();
        this.updateBy = in.readString();
        this.version = in.readInt();
        this.transitionTime = in.readLong();
        // Each list is rebuilt through its element CREATOR, in the order the lists were written:
        // personnel first, then attachments.
        this.branchPersonnels = in.createTypedArrayList(BranchPersonnelsBean.CREATOR);
        this.attachments = in.createTypedArrayList(AttachmentBean.CREATOR);
    }

    /**
     * Entry point Android uses to rebuild a BranchInfoReply from a parcel; newArray only allocates
     * the array.
     */
    public static final Creator<BranchInfoReply> CREATOR = new Creator<BranchInfoReply>() {
        @Override
        public BranchInfoReply createFromParcel(Parcel source) {
            return new BranchInfoReply(source);
        }

        @Override
        public BranchInfoReply[] newArray(int size) {
            return new BranchInfoReply[size];
        }
    };
}
