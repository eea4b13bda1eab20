/*
 * Holds one news item's fields and lets the item pass between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor handle the same fields in the same order.
 */
package com.pelvolin.lighthouse.master.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class NewsBean implements Parcelable{

    public String  id;              
    public String  img_url;           
    public String  media_type;        
    public String  title;             
    public String  link_url;          
    public String  share_url;         
    public String  date_time;         
    public String  label;
    public String  channel;           
    public String  channel_id;        
    public String  appPlay;
    public String  appPict;
    public String  appPict1;
    public String  operation;
    public String  link_channel_id;

    public boolean isChecked;
    public String          city;

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * The order of the writes is the parcel format: adding or moving a field here needs the same
     * change in NewsBean(Parcel), or every later field is read with the wrong value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.img_url);
        dest.writeString(this.media_type);
        dest.writeString(this.title);
        dest.writeString(this.link_url);
        dest.writeString(this.share_url);
        dest.writeString(this.date_time);
        dest.writeString(this.label);
        dest.writeString(this.channel);
        dest.writeString(this.channel_id);
        dest.writeString(this.appPlay);
        dest.writeString(this.appPict);
        dest.writeString(this.appPict1);
        dest.writeString(this.operation);
        dest.writeString(this.link_channel_id);
        // Stored as a single byte, 1 for true and 0 for false, because it is written as a byte
        // rather than a boolean.
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
        dest.writeString(this.city);
    }

    public NewsBean() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; city comes after the isChecked byte and
     * must stay there.
     */
    protected NewsBean(Parcel in) {
        this.id = in.readString();
        this.img_url = in.readString();
        this.media_type = in.readString();
        this.title = in.readString();
        this.link_url = in.readString();
        this.share_url = in.readString();
        this.date_time = in.readString();
        this.label = in.readString();
        this.channel = in.readString();
        this.channel_id = in.readString();
        this.appPlay = in.readString();
        this.appPict = in.readString();
        this.appPict1 = in.readString();
        this.operation = in.readString();
        this.link_channel_id = in.readString();
        // Any nonzero byte counts as true.
        this.isChecked = in.readByte() != 0;
        this.city = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild NewsBean objects and arrays from a Parcel.
     */
    public static final Creator<NewsBean> CREATOR = new Creator<NewsBean>() {
        @Override
        public NewsBean createFromParcel(Parcel source) {
            return new NewsBean(source);
        }

        @Override
        public NewsBean[] newArray(int size) {
            return new NewsBean[size];
        }
    };
}
