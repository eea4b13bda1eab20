/*
 * Carries a starting picture index and a list of picture addresses as a Parcelable. writeToParcel
 * and the Parcel constructor must keep the same order, the int first and then the string list, or
 * the fields read back would shift.
 */
package com.pelvolin.lighthouse.master.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The pictures of an article or post for the photo viewer: the picture to show first and all of
 * their addresses.
 */
public class NewsPhotoBean implements Parcelable {

    public int               index;
    public ArrayList<String> imgarray;

    public NewsPhotoBean() {
    }

    protected NewsPhotoBean(Parcel in) {
        this.index = in.readInt();
        // A list written as null comes back as null, so imgarray may still be null after
        // unparcelling.
        this.imgarray = in.createStringArrayList();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.index);
        dest.writeStringList(this.imgarray);
    }

    public static final Creator<NewsPhotoBean> CREATOR = new Creator<NewsPhotoBean>() {
        @Override
        public NewsPhotoBean createFromParcel(Parcel source) {
            return new NewsPhotoBean(source);
        }

        @Override
        public NewsPhotoBean[] newArray(int size) {
            return new NewsPhotoBean[size];
        }
    };
}
