package com.pelvolin.lighthouse.newebranch.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.util.List;

/**
 * 接口:           /eBranchMobileService/api/courses
 * 方法:           GET
 * jar:           EBranchMobile-ReportingService
 * class:
 * remark:        组织类型为IDS
 * callback:
 * param:         orgId  组织id * p
 * orgCode  组织编码  * p
 * classificationId  树  *
 * pageNo  起始页  * P
 * pageSize  每页数据条数  * P
 * userId  用户id  *
 * keyword  关键字搜索  *  用户搜索课程时不分组织和classificationId,直接全局搜索。
 * returnParam:   H
 * memo:          各类课程列表（模糊搜索、全局搜索）
 */

public class CourseResourceListReply extends BaseReplyBean85 {

    /**
     * count : 1
     * data : [{"classificationId":0,"classificationName":4,"compulsoryFlag":"48b8","courseDuration":23,"courseHour":22,"courseId":10,"courseName":"哪里哪里哪里哪里哪里哪里哪里","createTime":1520384817000,"ebranchFlag":"1","publishTime":13232421,"screenShotPath":"哪里","showBranchStatus":"1","showStatus":"1","siteClicks":2,"studyStatus":1,"versionCourse":20,"versionStatistics":"性能更稳定","versionStudyRecord":10,"versionUser":50}]
     * pageNo : 0
     * pageSize : 20
     */

    public int count;
    /**
     * Paging echo from the server. The sample shows pageNo 0, so the paging base is the server's
     * own.
     */
    public int pageNo;
    public int pageSize;
    /**
     * May be absent or empty when nothing matches; callers should check for null before iterating.
     */
    public List<DataBean> data;

    /**
     * One course row. Several fields arrive as strings in the sample yet are parsed into numeric
     * types here.
     */
    public static class DataBean {
        /**
         * classificationId : 0
         * classificationName : 4
         * compulsoryFlag : 48b8
         * courseDuration : 23.0
         * courseHour : 22.0
         * courseId : 10
         * courseName : 哪里哪里哪里哪里哪里哪里哪里
         * createTime : 1520384817000
         * ebranchFlag : 1
         * publishTime : 13232421
         * screenShotPath : 哪里
         * showBranchStatus : 1
         * showStatus : 1
         * siteClicks : 2
         * studyStatus : 1
         * versionCourse : 20
         * versionStatistics : 性能更稳定
         * versionStudyRecord : 10
         * versionUser : 50
         */

        public long classificationId;
        /**
         * The sample shows a numeric value for this name field; it is stored as a String.
         */
        public String classificationName;
        public String compulsoryFlag;//是否强制 ( 1 是 0 否 )
        public double courseDuration;//学习时长
        public double courseHour;//课程学时
        public long courseId;
        public String courseName;//课名
        public long createTime;//上架时间
        public String ebranchFlag;
        public long publishTime;
        public String screenShotPath;//课程截图
        public String showBranchStatus;
        public String showStatus;
        public long siteClicks;//点击量 Long
        /**
         * An int code: 0 means not studied, 1 means in progress and 2 means finished.
         */
        public int studyStatus;//学习状态 ( 0：未学习 1：学习中 2：学习完毕 )
        /**
         * The version numbers are held as longs, although the server documents them as Int.
         */
        public long versionCourse;//课程信息版本号 Int
        public String versionStatistics;
        public long versionStudyRecord;//学习记录版本号 Int
        public long versionUser;//用户学习课程版本号 Int
    }
}
