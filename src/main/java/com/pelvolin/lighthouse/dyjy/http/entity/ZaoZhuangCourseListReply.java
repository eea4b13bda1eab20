/*
 * Models a paged course-list reply: data carries paging counters and a list of course entries, and
 * each entry can be written to and rebuilt from an Android Parcel. The Parcel constructor reads
 * the fields in exactly the order writeToParcel writes them, and CREATOR joins the two so the
 * framework can rebuild entries and arrays of entries.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvolin.lighthouse.competition.http.entity.BaseReplyBeanCompetitionService;

import java.util.List;

public class ZaoZhuangCourseListReply extends BaseReplyBeanCompetitionService
{

    public DataBean data;

    /**
     * Paging counters arrive as plain ints, and nothing here checks that they agree with the size
     * of dataList.
     */
    public static class DataBean
    {

        public int pageSize;
        public int pageNumber;
        public int totalPages;
        public int total;
        public List<DataListBean> dataList;

        /**
         * Being Parcelable lets an entry travel inside an Intent or Bundle and be rebuilt on the
         * other side through CREATOR.
         */
        public static class DataListBean implements Parcelable
        {
            public String del_flag;
            public String video_name;
            public String isRecommend;
            public String courseDesc;
            public String columnId;
            public String screenshotPath;
            public String create_by;
            /**
             * update_time and createTime are the only non-string fields, so they are the only ones
             * written with writeLong and read back with readLong.
             */
            public long update_time;
            public String reserve_field1;
            public String courseName;
            public String sdPath;
            public String reserve_field2;
            public String reserve_field3;
            public String specialist;
            public long createTime;
            public String courseDuration;
            public String manufactureId;
            public String id;
            public String update_by;
            public String programId;
            public String programName;


            /**
             * Returns 0 because no field holds a file descriptor.
             */
            @Override
            public int describeContents()
            {
                return 0;
            }

            /**
             * The write order is the whole wire format: a new field must be added at the same
             * position here and in the Parcel constructor, or every later field is read into the
             * wrong slot. writeString takes null, and readString gives it back as null.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags)
            {
                dest.writeString(this.del_flag);
                dest.writeString(this.video_name);
                dest.writeString(this.isRecommend);
                dest.writeString(this.courseDesc);
                dest.writeString(this.columnId);
                dest.writeString(this.screenshotPath);
                dest.writeString(this.create_by);
                dest.writeLong(this.update_time);
                dest.writeString(this.reserve_field1);
                dest.writeString(this.courseName);
                dest.writeString(this.sdPath);
                dest.writeString(this.reserve_field2);
                dest.writeString(this.reserve_field3);
                dest.writeString(this.specialist);
                dest.writeLong(this.createTime);
                dest.writeString(this.courseDuration);
                dest.writeString(this.manufactureId);
                dest.writeString(this.id);
                dest.writeString(this.update_by);
                dest.writeString(this.programId);
                dest.writeString(this.programName);
            }

            /**
             * Leaves every string field null and both long fields at 0.
             */
            public DataListBean()
            {
            }

            /**
             * Mirrors writeToParcel one read per field, in the same order; it is protected, so
             * CREATOR is the normal way in.
             */
            protected DataListBean(Parcel in)
            {
                this.del_flag = in.readString();
                this.video_name = in.readString();
                this.isRecommend = in.readString();
                this.courseDesc = in.readString();
                this.columnId = in.readString();
                this.screenshotPath = in.readString();
                this.create_by = in.readString();
                this.update_time = in.readLong();
                this.reserve_field1 = in.readString();
                this.courseName = in.readString();
                this.sdPath = in.readString();
                this.reserve_field2 = in.readString();
                this.reserve_field3 = in.readString();
                this.specialist = in.readString();
                this.createTime = in.readLong();
                this.courseDuration = in.readString();
                this.manufactureId = in.readString();
                this.id = in.readString();
                this.update_by = in.readString();
                this.programId = in.readString();
                this.programName = in.readString();
            }

            /**
             * The framework looks up this static field by the name CREATOR, so it must keep that
             * name and stay public static final.
             */
            public static final Parcelable.Creator<DataListBean> CREATOR = new Parcelable.Creator<DataListBean>()
            {
                @Override
                public DataListBean createFromParcel(Parcel source)
                {
                    return new DataListBean(source);
                }

                @Override
                public DataListBean[] newArray(int size)
                {
                    // The array comes back filled with nulls; the framework fills the slots.
                    return new DataListBean[size];
                }
            };
        }
    }
}
