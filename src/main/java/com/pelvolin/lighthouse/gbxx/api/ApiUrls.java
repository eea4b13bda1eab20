/*
 * Builds every server address the module uses from the single HOST constant. Most getters return a
 * fixed path. Image and video getters keep a full address as it is and resolve any other path
 * against HOST. Addresses ending in a slash are completed by the caller with an id.
 */
package com.pelvolin.lighthouse.gbxx.api;

/**
 * 干部学习的接口地址
 */
public class ApiUrls {
    /**
     * Every address below starts with this value, so changing it moves all endpoints at once.
     */
    private static final String HOST = "https://gbxx.partyportal.example";

    /**
     * A path that is not a full http(s) address is taken as a file on the image folder.
     */
    public static String getImageUrl(String imageUrl) {
        if (imageUrl == null || !(imageUrl.startsWith("http://") || imageUrl.startsWith("https://"))) {
            return HOST + "/img1024/video-img/" + imageUrl;
        }
        return imageUrl;
    }

    public static String getVideoUrl(String fileUrl) {
        // Same rule as getImageUrl, but resolved under the /gbxx/video/ folder; the video activity
        // passes the course's sdPath through here.
        if (fileUrl == null || !(fileUrl.startsWith("http://") || fileUrl.startsWith("https://"))) {
            return HOST + "/gbxx/video/" + fileUrl;
        }
        return fileUrl;
    }

    /** H5 course page, the course id appended. */
    public static String getResourceDetailUrl() {
        return HOST + "/app/resourcedetailed/";
    }

    /**
     * The addresses from here on sit under /native/app/ and take no arguments; each call builds a
     * new string.
     */
    public static String getNewUserUrl() {
        return HOST + "/native/app/login/newUser";
    }

    public static String getBindOldUserUrl() {
        return HOST + "/native/app/login/bindOldUser";
    }

    public static String getNoticeListUrl() {
        return HOST + "/native/app/notice/list";
    }

    public static String getNoticeDetailUrl() {
        // Ends with a slash, so a caller appends an id to it.
        return HOST + "/native/app/notice/detail/";
    }

    public static String getTopCourseTypeUrl() {
        return HOST + "/native/app/course/classificationsWithCourses";
    }

    public static String getCourseTypeUrl() {
        return HOST + "/native/app/course/findCourseClassification";
    }

    public static String getCourseRankUrl() {
        return HOST + "/native/app/rank/courseRank";
    }

    public static String getTimeRankUrl() {
        return HOST + "/native/app/rank/timeRank";
    }

    public static String getCourseResourceListUrl() {
        return HOST + "/native/app/course/courseResourceQuery";
    }

    public static String getCourseResourceDetailUrl() {
        return HOST + "/native/app/course/resourcedetailed";
    }

    /** The study summary (hours, studied and studying courses) of the user appended. */
    public static String getCourseDetailUrl() {
        return HOST + "/native/app/times/new/";
    }

    public static String getAddCustCourseUrl() {
        return HOST + "/native/app/course/addCustCourse";
    }

    public static String getDelCustCourseUrl() {
        return HOST + "/native/app/course/delCustCourse";
    }

    public static String getAddTimeCountUrl() {
        return HOST + "/native/app/course/addTimeCount";
    }

    public static String getRecordLearnTimeUrl() {
        return HOST + "/native/app/bintang/learntime";
    }

    public static String getClassListUrl() {
        return HOST + "/native/app/onlineClass/getClassList";
    }

    public static String getApplyToJoinClassListUrl() {
        return HOST + "/native/app/onlineClass/getAllClassList";
    }

    public static String getApplyToJoinClassUrl() {
        return HOST + "/native/app/onlineClass/apply";
    }

    public static String getClassInfoUrl() {
        // Ends with a slash, so a caller appends an id to it.
        return HOST + "/native/app/onlineClass/getClassInfo/";
    }

    public static String getClassScoreRankUrl() {
        return HOST + "/native/app/onlineClass/getClassHourRank";
    }

    public static String getClassAnnounceListUrl() {
        return HOST + "/native/app/onlineClass/getClassAnnounce";
    }

    public static String getClassAnnounceDetailUrl() {
        // Ends with a slash, so a caller appends an id to it.
        return HOST + "/native/app/onlineClass/getClassAnnounceDesc/";
    }

    public static String getClassCourseListUrl() {
        return HOST + "/native/app/onlineClass/getClassCourse";
    }

    public static String getClassStudyRecordListUrl() {
        return HOST + "/native/app/onlineClass/getClassStudyRecord";
    }

    public static String getExamListUrl() {
        return HOST + "/native/app/unifiedExam/getUnifiedExamList";
    }

    public static String getExamDetailUrl() {
        return HOST + "/native/app/unifiedExam/getUnifiedExamQuest";
    }

    public static String getExamSubmitUrl() {
        return HOST + "/native/app/unifiedExam/postUnifiedExam";
    }

    public static String getPersonalArchivesUrl() {
        return HOST + "/native/app/my/courses";
    }
}
