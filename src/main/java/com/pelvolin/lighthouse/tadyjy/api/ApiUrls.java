/*
 * Central list of the training module's server endpoints, each returned by a static method so
 * RequestBuilder can pick one per request. Most methods return a fixed path. Three end in a slash
 * and expect the caller to append an id. Two turn relative media paths into full addresses and
 * pass absolute ones through.
 */
package com.pelvolin.lighthouse.tadyjy.api;

public class ApiUrls
{
    /**
     * 课程资源详情
     */
    public static String courseResourceDetailUrl()
    {
        return "http://training.example/native/app/course/resourcedetailed";
    }

    /**
     * 相对路径补全为视频地址
     */
    public static String videoUrl(String lessonPath)
    {
        return lessonPath == null || (!lessonPath.startsWith("http://") && !lessonPath.startsWith("https://")) ? "http://video.example/dyjy/video/" + lessonPath : lessonPath;
    }

    /**
     * 相对路径补全为视频图片地址
     */
    public static String videoImageUrl(String lessonPic)
    {
        return lessonPic == null || (!lessonPic.startsWith("http://") && !lessonPic.startsWith("https://")) ? "http://training.example/img1024/video-img/" + lessonPic : lessonPic;
    }

    /**
     * 保存课程学习次数
     */
    public static String addTimeCountUrl()
    {
        return "http://training.example/native/app/course/addTimeCount";
    }

    /**
     * RequestBuilder.getCourseClassifications uses this instead of findCourseClassificationUrl
     * when isYszl is true. Both receive the same request body.
     */
    public static String classificationsWithCoursesUrl()
    {
        return "http://training.example/native/app/course/classificationsWithCourses";
    }

    /**
     * 获取课程目录树
     */
    public static String findCourseClassificationUrl()
    {
        return "http://training.example/native/app/course/findCourseClassification";
    }

    /**
     * 课程资源列表
     */
    public static String courseResourceQueryUrl()
    {
        return "http://training.example/native/app/course/courseResourceQuery";
    }

    /**
     * 课程学习时间排行
     */
    public static String timeRankUrl()
    {
        return "http://training.example/native/app/rank/timeRank";
    }

    /**
     * 课程排行
     */
    public static String courseRankUrl()
    {
        return "http://training.example/native/app/rank/courseRank";
    }


    /**
     * 课时积分排行
     */
    public static String classHourRankUrl()
    {
        return "http://training.example/native/app/onlineClass/getClassHourRank";
    }

    /**
     * 在线学习列表
     */
    public static String classListUrl()
    {
        return "http://training.example/native/app/onlineClass/getClassList";
    }

    /**
     * 班级公告列表
     */
    public static String classAnnounceUrl()
    {
        return "http://training.example/native/app/onlineClass/getClassAnnounce";
    }

    /**
     * 班级公告描述
     */
    public static String classAnnounceDescUrl()
    {
        // The trailing slash is required: getClassAnnounceDesc appends the announcement id
        // directly to this string.
        return "http://training.example/native/app/onlineClass/getClassAnnounceDesc/";
    }

    /**
     * 班级课程学习记录
     */
    public static String classStudyRecordUrl()
    {
        return "http://training.example/native/app/onlineClass/getClassStudyRecord";
    }

    /**
     * 班级课程
     */
    public static String classCourseUrl()
    {
        return "http://training.example/native/app/onlineClass/getClassCourse";
    }

    /**
     * 获取标准化考试题列表
     */
    public static String unifiedExamQuestUrl()
    {
        return "http://training.example/native/app/unifiedExam/getUnifiedExamQuest";
    }

    /**
     * 标准化考试列表
     */
    public static String unifiedExamListUrl()
    {
        return "http://training.example/native/app/unifiedExam/getUnifiedExamList";
    }


    /**
     * 提交标准化考试
     */
    public static String postUnifiedExamUrl()
    {
        return "http://training.example/native/app/unifiedExam/postUnifiedExam";
    }


    /**
     * 统计用户课时
     */
    public static String timesNewUrl()
    {
        // Used by RequestBuilder.addLearnTime, which sends only a year and a user id.
        return "http://training.example/native/app/times/new";
    }


    /**
     * 获取班级信息
     */
    public static String classInfoUrl()
    {
        // getClassInfo appends the class id directly after the trailing slash.
        return "http://training.example/native/app/onlineClass/getClassInfo/";
    }


    /**
     * 我的学习
     */
    public static String myCoursesUrl()
    {
        return "http://training.example/native/app/my/courses";
    }


    /**
     * 增加课程 到 我的学习
     */
    public static String addCustCourseUrl()
    {
        return "http://training.example/native/app/course/addCustCourse";
    }


    /**
     * 删除课程
     */
    public static String delCustCourseUrl()
    {
        return "http://training.example/native/app/course/delCustCourse";
    }


    /**
     * 获取所有班级
     */
    public static String allClassListUrl()
    {
        return "http://training.example/native/app/onlineClass/getAllClassList";
    }


    /**
     * 申请加入班级
     */
    public static String applyUrl()
    {
        return "http://training.example/native/app/onlineClass/apply";
    }


    /**
     * 学习时间
     */
    public static String learnTimeUrl()
    {
        return "http://training.example/native/app/bintang/learntime";
    }

    /**
     * Used by getStudyMaterials, which asks for pages of 20.
     */
    public static String studyMaterialListUrl()
    {
        return "http://training.example/native/app/onlineClass/getStudyMaterialListCon";
    }

    /**
     * 班级资料
     */
    public static String classMaterialUrl()
    {
        // getClassMaterials appends the class id after the trailing slash.
        return "http://training.example/native/app/onlineClass/classmaterial/";
    }
}
