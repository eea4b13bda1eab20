/*
 * Course data that is parcelled between screens; the video activity reads it from its "data"
 * extra, plays sdPath and adds to studyTimes before reporting. Writing and reading the parcel
 * follow one fixed field order, so a field added on one side must be added at the same place on
 * the other.
 */
package com.pelvolin.lighthouse.gbxx.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

public class CourseDetailReply extends BaseReplyBean85 implements Parcelable {
    public long   courseId;
    public String courseName;
    public String maker;          //老师
    public double courseDuration; //课程时长(分钟)
    public String scormFlag;      //0 视频课程 1 三分屏
    public String sdPath;
    /**
     * Whole seconds. The video activity adds the played milliseconds divided by 1000 and sends the
     * new total.
     */
    public long   studyTimes;     //已学习秒数
    public String studyStatus;
    public String versionCourse;
    public String versionStatistics;
    public String versionStudyRecord;
    public String versionUser;

    public CourseDetailReply() {
    }

    /**
     * Reads in exactly writeToParcel's order, using typed reads for the longs and the double and
     * string reads for the rest.
     */
    protected CourseDetailReply(Parcel in) {
        courseId = in.readLong();
        courseName = in.readString();
        maker = in.readString();
        courseDuration = in.readDouble();
        scormFlag = in.readString();
        sdPath = in.readString();
        studyTimes = in.readLong();
        studyStatus = in.readString();
        versionCourse = in.readString();
        versionStatistics = in.readString();
        versionStudyRecord = in.readString();
        versionUser = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(courseId);
        dest.writeString(courseName);
        dest.writeString(maker);
        dest.writeDouble(courseDuration);
        dest.writeString(scormFlag);
        dest.writeString(sdPath);
        dest.writeLong(studyTimes);
        dest.writeString(studyStatus);
        dest.writeString(versionCourse);
        dest.writeString(versionStatistics);
        dest.writeString(versionStudyRecord);
        dest.writeString(versionUser);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written to the parcel.
        return 0;
    }

    /**
     * Parcelable requires this so that getParcelableExtra can rebuild the object through the
     * Parcel constructor.
     */
    public static final Creator<CourseDetailReply> CREATOR = new Creator<CourseDetailReply>() {
        @Override
        public CourseDetailReply createFromParcel(Parcel in) {
            return new CourseDetailReply(in);
        }

        @Override
        public CourseDetailReply[] newArray(int size) {
            return new CourseDetailReply[size];
        }
    };
}
