package com.pelvolin.lighthouse.newebranch.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.util.ArrayList;
import java.util.List;

/**
 * 接口:           /eBranchMobileService/api/courseClassification/{orgId}
 * 方法:           GET
 * jar:           EBranchMobile-ReportingService
 * class:
 * remark:
 * callback:
 * param:         orgId  组织id *p
 * parentId  上级id（是否顶级）*p
 * queryFlag  是否分组 ,1是 0否（分组是优化接口返回）* p
 * orgCode  组织编码*p
 * returnParam:   H
 * memo:          课程分类
 */

public class CourseResourceTypeReply extends BaseReplyBean85 {

    /**
     * classificationId : 1
     * classificationName : 大的大哦多的多
     * createtime : 1520399080000
     * del_flag : 0
     * parentId : 0
     * parentIds : ","
     * remark : 选修课程
     * sort : 13244
     * specialFlag : 0
     * subUrl : null
     * updateby : 1
     * updatetime : 1520399066000
     * version : 13232
     */

    public List<Type> list;

    /**
     * A classification node. Child nodes are in listType, and grouped queries can attach courses
     * in outCourceRe.
     */
    public static class Type{

        public String classificationId;
        public String classificationName;
        /**
         * Timestamps arrive as epoch milliseconds in the sample but are kept as strings.
         */
        public String createTime;
        public String delFlag;
        public String parentId;
        public String parentIds;
        public String remark;
        public int sort;
        public String specialFlag;
        public String updateBy;
        public String updateTime;
        public int version;
        /**
         * Starts as an empty list, so callers can walk children without a null check unless the
         * parser sets the list to null.
         */
        public List<Type> listType = new ArrayList<>();

        public List<DataBean> outCourceRe;
    }

    /**
     * A course entry within a classification. The version fields are typed as Object because their
     * JSON type is not fixed.
     */
    public static class DataBean {
        /**
         * classificationId : 2
         * classificationName : 名称
         * compulsoryFlag : 48b8
         * courseDuration : 23.0
         * courseHour : 22.0
         * courseId : 10
         * courseName : 测试课程名称
         * createTime : 1520384817000
         * publishTime : 13232421
         * screenShotPath : 测试截图地址
         * siteClicks : 2
         * studyStatus : 1
         * versionCourse : 20
         * versionStatistics : 数据统计表版本
         * versionStudyRecord : 10
         * versionUser : 50
         */

        public int classificationId;
        public String classificationName;
        public String compulsoryFlag;
        public double courseDuration;
        public double courseHour;
        /**
         * Here courseId is a String, unlike the long used by the course list reply.
         */
        public String courseId;
        public String courseName;
        public long createTime;
        public long publishTime;
        public String screenShotPath;
        public int siteClicks;
        public String studyStatus;
        public int versionCourse;
        /**
         * Whatever JSON type arrives is kept as is, so consumers must check the runtime type
         * before use.
         */
        public Object versionStatistics;
        public Object versionStudyRecord;
        public Object versionUser;
    }
}
