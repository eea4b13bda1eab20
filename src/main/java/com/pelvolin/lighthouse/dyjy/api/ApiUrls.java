package com.pelvolin.lighthouse.dyjy.api;

/**
 * 接口地址
 */
public class ApiUrls {
    /**
     * Ends with a slash, as do the class-announcement detail, class-info and class-material
     * addresses, so any text appended to it becomes a further path segment.
     */
    public static String getResourceDetailUrl() {
        return "https://learning.service.example/app/resourcedetailed/";
    }

    public static String getNativeResourceDetailUrl() {
        return "https://learning.service.example/native/app/course/resourcedetailed";
    }

    public static String getVideoUrl(String fileUrl) {
        String videoUrl = fileUrl;
        if (fileUrl == null || !(fileUrl.startsWith("http://") || fileUrl.startsWith("https://"))) {
            videoUrl = "http://video.service.example/dyjy/video/" + fileUrl;
        }

        return videoUrl;
    }

    public static String getVideoImageUrl(String imageUrl) {
        String img = imageUrl;
        if (imageUrl == null || !(imageUrl.startsWith("http://") || imageUrl.startsWith("https://"))) {
            img = "https://learning.service.example/img1024/video-img/" + imageUrl;
        }
        return img;
    }

    public static String getNewUserUrl() {
        return "https://learning.service.example/native/app/login/newUser";
    }

    public static String getAddTimeCountUrl() {
        return "https://learning.service.example/native/app/course/addTimeCount";
    }

    public static String getClassificationsWithCoursesUrl() {
        return "https://learning.service.example/native/app/course/classificationsWithCourses";
    }

    public static String getFindCourseClassificationUrl() {
        return "https://learning.service.example/native/app/course/findCourseClassification";
    }

    public static String getCourseResourceQueryUrl() {
        return "https://learning.service.example/native/app/course/courseResourceQuery";
    }

    public static String getTimeRankUrl() {
        return "https://learning.service.example/native/app/rank/timeRank";
    }

    public static String getCourseRankUrl() {
        return "https://learning.service.example/native/app/rank/courseRank";
    }

    public static String getClassHourRankUrl() {
        return "https://learning.service.example/native/app/onlineClass/getClassHourRank";
    }

    public static String getClassListUrl() {
        return "https://learning.service.example/native/app/onlineClass/getClassList";
    }

    public static String getClassAnnounceUrl() {
        return "https://learning.service.example/native/app/onlineClass/getClassAnnounce";
    }

    public static String getClassAnnounceDescUrl() {
        return "https://learning.service.example/native/app/onlineClass/getClassAnnounceDesc/";
    }

    public static String getClassStudyRecordUrl() {
        return "https://learning.service.example/native/app/onlineClass/getClassStudyRecord";
    }

    public static String getClassCourseUrl() {
        return "https://learning.service.example/native/app/onlineClass/getClassCourse";
    }

    public static String getUnifiedExamQuestUrl() {
        return "https://learning.service.example/native/app/unifiedExam/getUnifiedExamQuest";
    }

    public static String getUnifiedExamListUrl() {
        return "https://learning.service.example/native/app/unifiedExam/getUnifiedExamList";
    }

    public static String postUnifiedExamUrl() {
        return "https://learning.service.example/native/app/unifiedExam/postUnifiedExam";
    }

    public static String getTimesNewUrl() {
        return "https://learning.service.example/native/app/times/new";
    }

    public static String getClassInfoUrl() {
        return "https://learning.service.example/native/app/onlineClass/getClassInfo/";
    }

    public static String getMyCoursesUrl() {
        return "https://learning.service.example/native/app/my/courses";
    }

    public static String getAddCustCourseUrl() {
        return "https://learning.service.example/native/app/course/addCustCourse";
    }

    public static String getDelCustCourseUrl() {
        return "https://learning.service.example/native/app/course/delCustCourse";
    }

    public static String getAllClassListUrl() {
        return "https://learning.service.example/native/app/onlineClass/getAllClassList";
    }

    public static String getApplyUrl() {
        return "https://learning.service.example/native/app/onlineClass/apply";
    }

    public static String getLearnTimeUrl() {
        return "https://learning.service.example/native/app/bintang/learntime";
    }

    public static String getStudyMaterialListConUrl() {
        return "https://learning.service.example/native/app/onlineClass/getStudyMaterialListCon";
    }

    public static String getClassMaterialUrl() {
        return "https://learning.service.example/native/app/onlineClass/classmaterial/";
    }
}
