/*
 * Holds one course's detail reply as public fields: flags, durations, times, version strings,
 * media paths and SCORM data. It also lets the whole object pass between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor walk the same thirty declared fields in one
 * fixed order. CREATOR rebuilds an instance from a parcel through that constructor.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

public class CourseDetailReply extends BaseReplyBean85 implements Parcelable {
    /**
     * compulsoryFlag : 是否强制课程 0-不强制 1-强制
     * courseDuration : 课程时长
     * courseHour : 课程学时
     * courseId : 课程id
     * courseName : 课程名称
     * endTime : 课程结束时间
     * examFlag : 是否有考试 1-是 0-否
     * score : 课程得分
     * startTime : 课程准入时间
     * studyStatus : 学习状态
     * versionCourse : 课程版本号
     * versionStatistics : 课程统计信息表版本号
     * versionStudyRecord : 学习记录表版本号
     * versionUser : 用户表中的版本号
     */

    public String compulsoryFlag;
    /**
     * Duration and hours are doubles written with writeDouble, so fractional values survive a
     * parcel round trip unchanged.
     */
    public double courseDuration;
    public double courseHour;
    public long courseId;
    public String courseName;
    public long endTime;
    public String examFlag;
    public double score;
    public long startTime;
    public String studyStatus;
    public String versionCourse;
    public String versionStatistics;
    public String versionStudyRecord;
    public String versionUser;

    public String classificationId;
    public String classificationName;

    public long createTime;
    public String courseDelFlag;
    public String courseDesc; //课程介绍
    public String finishStatus;
    public String format; //课程格式

    /**
     * The HD and SD paths each have a plain and a CDN variant, and all four are parceled as
     * separate strings in the order hdPath, sdPath, hdCdnPath, sdCdnPath.
     */
    public String hdCdnPath;
    public String hdPath;
    public String sdCdnPath;
    public String sdPath;
    public String maker; //老师

    public String scormFlag;
    public String scormPath;
    public String screenshotPath; //课程图片地址
    public String studyTimes; //浏览次数


    /**
     * Reads fields in exactly the order writeToParcel writes them, because a parcel carries no
     * field names. startTime is read before endTime here, unlike the declaration order. A field
     * added or moved on one side only would shift every later value.
     */
    protected CourseDetailReply(Parcel in) {
        compulsoryFlag = in.readString();
        courseDuration = in.readDouble();
        courseHour = in.readDouble();
        courseId = in.readLong();
        courseName = in.readString();
        startTime = in.readLong();
        endTime = in.readLong();
        examFlag = in.readString();
        score = in.readDouble();
        studyStatus = in.readString();
        versionCourse = in.readString();
        versionStatistics = in.readString();
        versionStudyRecord = in.readString();
        versionUser = in.readString();

        classificationId = in.readString();
        classificationName = in.readString();
        finishStatus = in.readString();
        createTime = in.readLong();

        maker = in.readString();
        format = in.readString();
        courseDesc = in.readString();

        screenshotPath = in.readString();
        hdPath = in.readString();
        sdPath = in.readString();
        hdCdnPath = in.readString();
        sdCdnPath = in.readString();

        scormFlag = in.readString();
        scormPath = in.readString();
        studyTimes = in.readString();
        courseDelFlag = in.readString();
    }


    /**
     * Builds an empty reply with every field at its Java default (null, 0 or 0.0); the Parcel
     * constructor is protected, so this is the public way to create one.
     */
    public CourseDetailReply() {
    }

    /**
     * Returns 0 because no field written here is a file descriptor, the only special content
     * Parcelable reports.
     */
    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * The flags argument is not used; null strings pass through writeString and come back as null
     * from readString.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(compulsoryFlag);
        dest.writeDouble(courseDuration);
        dest.writeDouble(courseHour);
        dest.writeLong(courseId);
        dest.writeString(courseName);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeString(examFlag);
        dest.writeDouble(score);
        dest.writeString(studyStatus);
        dest.writeString(versionCourse);
        dest.writeString(versionStatistics);
        dest.writeString(versionStudyRecord);
        dest.writeString(versionUser);

        dest.writeString(classificationId);
        dest.writeString(classificationName);
        dest.writeString(finishStatus);
        dest.writeLong(createTime);

        dest.writeString(maker);
        dest.writeString(format);
        dest.writeString(courseDesc);

        dest.writeString(screenshotPath);
        dest.writeString(hdPath);
        dest.writeString(sdPath);
        dest.writeString(hdCdnPath);
        dest.writeString(sdCdnPath);

        dest.writeString(scormFlag);
        dest.writeString(scormPath);

        dest.writeString(studyTimes);
        dest.writeString(courseDelFlag);

    }

    /**
     * Android finds this public static field by the name CREATOR. createFromParcel delegates to
     * the protected constructor, and newArray only allocates an array of nulls.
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
