/*
 * Reply holding a list of user entries that can be passed between Android components as a
 * Parcelable. Each UsersBean holds twenty-five string fields describing a person and their
 * organisation, written and read back in one fixed order. The outer reply writes its users list
 * with writeList and rebuilds it with readList into a fresh list. It passes UsersBean's class
 * loader so each element comes back through UsersBean's CREATOR.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录
 */
public class ContactListReply extends BaseReplyBean85 implements Parcelable {



    /**
     * Written with writeList; after unparcelling this list is never null, since the Parcel
     * constructor assigns a fresh one before reading.
     */
    public List<UsersBean> users;

    /**
     * One contact; every field is a string, including flags such as isFlow and counts such as
     * joinActCounts, so no parsing happens here.
     */
    public static class UsersBean implements Parcelable {

        public String orgId;
        public String orgCode;
        public String orgName;
        public String userId;
        public String sex;
        public String telephone;
        public String idCard;
        public String userName;
        public String joinPartyDate;
        public String interName;
        public String nation;
        public String domainType;
        public String birthday;
        public String status;
        public String political;
        public String isFlow;
        public String isRegister;
        public String isUncontact;
        public String hash;
        /**
         * id is kept apart from userId, and username apart from userName; each has its own slot in
         * the parcel order.
         */
        public String id;
        public String username;
        public String logo;
        public String brPersonnelTitle;
        public String joinActCounts;
        public String joinActRate;

        /**
         * Empty constructor leaves every field null.
         */
        public UsersBean() {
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
            // Twenty-five writeString calls in declaration order; the Parcel constructor must read
            // them in exactly this order, since a Parcel stores values by position with no field
            // names.
            dest.writeString(this.orgId);
            dest.writeString(this.orgCode);
            dest.writeString(this.orgName);
            dest.writeString(this.userId);
            dest.writeString(this.sex);
            dest.writeString(this.telephone);
            dest.writeString(this.idCard);
            dest.writeString(this.userName);
            dest.writeString(this.joinPartyDate);
            dest.writeString(this.interName);
            dest.writeString(this.nation);
            dest.writeString(this.domainType);
            dest.writeString(this.birthday);
            dest.writeString(this.status);
            dest.writeString(this.political);
            dest.writeString(this.isFlow);
            dest.writeString(this.isRegister);
            dest.writeString(this.isUncontact);
            dest.writeString(this.hash);
            dest.writeString(this.id);
            dest.writeString(this.username);
            dest.writeString(this.logo);
            dest.writeString(this.brPersonnelTitle);
            dest.writeString(this.joinActCounts);
            dest.writeString(this.joinActRate);
        }

        /**
         * Reached through CREATOR; adding a field means adding a write and a read at the same
         * position on both sides.
         */
        protected UsersBean(Parcel in) {
            this.orgId = in.readString();
            this.orgCode = in.readString();
            this.orgName = in.readString();
            this.userId = in.readString();
            this.sex = in.readString();
            this.telephone = in.readString();
            this.idCard = in.readString();
            this.userName = in.readString();
            this.joinPartyDate = in.readString();
            this.interName = in.readString();
            this.nation = in.readString();
            this.domainType = in.readString();
            this.birthday = in.readString();
            this.status = in.readString();
            this.political = in.readString();
            this.isFlow = in.readString();
            this.isRegister = in.readString();
            this.isUncontact = in.readString();
            this.hash = in.readString();
            this.id = in.readString();
            this.username = in.readString();
            this.logo = in.readString();
            this.brPersonnelTitle = in.readString();
            this.joinActCounts = in.readString();
            this.joinActRate = in.readString();
        }

        /**
         * Used by Parcel when readList rebuilds each user found in the outer list.
         */
        public static final Creator<UsersBean> CREATOR = new Creator<UsersBean>() {
            @Override
            public UsersBean createFromParcel(Parcel source) {
                return new UsersBean(source);
            }

            @Override
            public UsersBean[] newArray(int size) {
                return new UsersBean[size];
            }
        };
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The users list is the only value written; inherited reply fields are not parcelled.
        dest.writeList(this.users);
    }

    public ContactListReply() {
    }

    protected ContactListReply(Parcel in) {
        this.users = new ArrayList<>();
        // UsersBean's class loader lets readList resolve each written element back to a UsersBean.
        in.readList(this.users, UsersBean.class.getClassLoader());
    }

    /**
     * Parcel uses this to rebuild the reply; newArray only allocates the array.
     */
    public static final Creator<ContactListReply> CREATOR = new Creator<ContactListReply>() {
        @Override
        public ContactListReply createFromParcel(Parcel source) {
            return new ContactListReply(source);
        }

        @Override
        public ContactListReply[] newArray(int size) {
            return new ContactListReply[size];
        }
    };
}
