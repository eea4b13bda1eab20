/*
 * Holds a classification tree. The reply's list gives the top level, and each ListBean may carry
 * its children in its own list, nested to any depth. ListBean is Parcelable so nodes can be passed
 * between Android components. writeToParcel and the Parcel constructor walk the same fields in the
 * same order, and writeList recurses into the children through each child's own writeToParcel.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.util.ArrayList;
import java.util.List;

public class OrgLifeNewsTypeReply extends BaseReplyBean85 {

    public List<ListBean> list;

    public static class ListBean implements Parcelable {

        /**
         * Rebuilds a node by handing the parcel to the protected constructor. newArray only
         * allocates an empty array of the given size.
         */
        public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
            @Override
            public ListBean createFromParcel(Parcel source) {
                return new ListBean(source);
            }

            @Override
            public ListBean[] newArray(int size) {
                return new ListBean[size];
            }
        };

        public String classificationId;
        public String classificationName;
        public String createTime;
        public String hasChildren;
        public String parentId;
        public String parentIds;
        public String remark;
        public int sort;
        public String updateBy;
        public String updateTime;
        public int version;
        /**
         * Children of this node, of the same type, so the tree can be any depth. hasChildren is a
         * separate String and is not checked against this list.
         */
        public ArrayList<ListBean> list;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.classificationId);
            dest.writeString(this.classificationName);
            dest.writeString(this.createTime);
            dest.writeString(this.hasChildren);
            dest.writeString(this.parentId);
            dest.writeString(this.parentIds);
            dest.writeString(this.remark);
            // sort is the eighth value written and the eighth read. Any reordering here must be
            // mirrored in the constructor, because Parcel reads by position.
            dest.writeInt(this.sort);
            dest.writeString(this.updateBy);
            dest.writeString(this.updateTime);
            dest.writeInt(this.version);
            dest.writeList(this.list);
        }

        public ListBean() {
        }

        protected ListBean(Parcel in) {
            this.classificationId = in.readString();
            this.classificationName = in.readString();
            this.createTime = in.readString();
            this.hasChildren = in.readString();
            this.parentId = in.readString();
            this.parentIds = in.readString();
            this.remark = in.readString();
            this.sort = in.readInt();
            this.updateBy = in.readString();
            this.updateTime = in.readString();
            this.version = in.readInt();
            // A fresh list is made before reading, so a node written with a null list comes back
            // with an empty one. The class loader lets readList find ListBean when rebuilding each
            // child.
            this.list = new ArrayList<ListBean>();
            in.readList(this.list, ListBean.class.getClassLoader());
        }
    }
}
