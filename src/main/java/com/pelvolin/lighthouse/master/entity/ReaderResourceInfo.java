/*
 * Parcelable holder for one digital-library book or magazine issue, including the UI flags isTitle
 * and isChecked. The Parcel constructor reads the fourteen fields in exactly the order
 * writeToParcel writes them. Adding, removing or moving a field means changing both methods in
 * step.
 */
package com.pelvolin.lighthouse.master.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A book or magazine issue of the digital library.
 */
public class ReaderResourceInfo implements Parcelable {

    public long    id;
    public int     resourceType;
    public String  resourceId;
    public String  resourceName;
    public int     issueId;
    public String  issueName;
    public String  originalCover;
    public int     count;
    public int     start;
    public String  linkUrl;
    public String  bookTypeName;
    public String  viewCount;
    public boolean isTitle;
    public boolean isChecked;

    public ReaderResourceInfo() {
    }

    /**
     * Reached through CREATOR; every read must line up with the matching write in writeToParcel.
     */
    protected ReaderResourceInfo(Parcel in) {
        this.id = in.readLong();
        this.resourceType = in.readInt();
        this.resourceId = in.readString();
        this.resourceName = in.readString();
        this.issueId = in.readInt();
        this.issueName = in.readString();
        this.originalCover = in.readString();
        this.count = in.readInt();
        this.start = in.readInt();
        this.linkUrl = in.readString();
        this.bookTypeName = in.readString();
        this.viewCount = in.readString();
        // Parcel has no boolean read here, so each flag travels as one byte. Any non-zero byte
        // reads as true, so the 1 and 0 written below round-trip exactly.
        this.isTitle = in.readByte() != 0;
        this.isChecked = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here (long, int, two strings, int, two strings, two ints, three strings, two
        // bytes) is the contract the constructor above depends on.
        dest.writeLong(this.id);
        dest.writeInt(this.resourceType);
        dest.writeString(this.resourceId);
        dest.writeString(this.resourceName);
        dest.writeInt(this.issueId);
        dest.writeString(this.issueName);
        dest.writeString(this.originalCover);
        dest.writeInt(this.count);
        dest.writeInt(this.start);
        dest.writeString(this.linkUrl);
        dest.writeString(this.bookTypeName);
        dest.writeString(this.viewCount);
        dest.writeByte(this.isTitle ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
    }

    public static final Creator<ReaderResourceInfo> CREATOR = new Creator<ReaderResourceInfo>() {
        @Override
        public ReaderResourceInfo createFromParcel(Parcel source) {
            return new ReaderResourceInfo(source);
        }

        @Override
        public ReaderResourceInfo[] newArray(int size) {
            return new ReaderResourceInfo[size];
        }
    };
}
