/*
 * Profile reply that is also Parcelable, so it can be handed on between screens. Only its own four
 * fields travel through the Parcel. Fields inherited from BaseReplyBeanMaster are not written, so
 * they are not restored on the other side. Reads and writes must keep the order name, user_img,
 * phone, branch.
 */
package com.pelvolin.lighthouse.master.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBeanMaster;

/**
 * The user's profile.
 */
public class UserDetailReply extends BaseReplyBeanMaster implements Parcelable {

    public String name;
    public String user_img;
    public String phone;
    public String branch;

    public UserDetailReply() {
    }

    protected UserDetailReply(Parcel in) {
        this.name = in.readString();
        this.user_img = in.readString();
        this.phone = in.readString();
        this.branch = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.user_img);
        dest.writeString(this.phone);
        dest.writeString(this.branch);
    }

    public static final Creator<UserDetailReply> CREATOR = new Creator<UserDetailReply>() {
        @Override
        public UserDetailReply createFromParcel(Parcel source) {
            return new UserDetailReply(source);
        }

        @Override
        public UserDetailReply[] newArray(int size) {
            return new UserDetailReply[size];
        }
    };
}
