/*
 * Builds and sends the learning module's HTTP requests. Each public static method fills a request
 * entity from its arguments plus the current user's organisation and identity read from
 * UserSession, sends it through HttpRequestUtils (JSON POST, or GET for the ZaoZhuang endpoints)
 * and returns the String that call gives back. Most methods hand the caller's ResultCallback
 * straight to HttpRequestUtils. A few wrap it in a StringCallback that turns a raw body (a bare
 * JSON array, the literal text true, or a JSON state object) into a reply, sends failures to
 * ErrorHandler and calls the caller's onFinished on completion. Public overloads share private
 * builders that differ only in page size.
 */
package com.pelvolin.lighthouse.dyjy.api;

import android.text.TextUtils;

import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.http.callback.StringCallback;
import com.pelvolin.frame.util.GsonUtil;
import com.pelvolin.frame.util.ToastUtils;
import com.pelvolin.lighthouse.common.http.ErrorHandler;
import com.pelvolin.lighthouse.common.http.entity.CommonReplyState85;
import com.pelvolin.lighthouse.dyjy.http.entity.AddCustCourseApply;
import com.pelvolin.lighthouse.dyjy.http.entity.AddTimeCountApply;
import com.pelvolin.lighthouse.dyjy.http.entity.ApplyToJoinClassApply;
import com.pelvolin.lighthouse.dyjy.http.entity.ApplyToJoinClassListApply;
import com.pelvolin.lighthouse.dyjy.http.entity.ClassAnncounceDetailApply;
import com.pelvolin.lighthouse.dyjy.http.entity.ClassAnncounceListApply;
import com.pelvolin.lighthouse.dyjy.http.entity.ClassCourseListApply;
import com.pelvolin.lighthouse.dyjy.http.entity.ClassListApply;
import com.pelvolin.lighthouse.dyjy.http.entity.ClassScoreRankApply;
import com.pelvolin.lighthouse.dyjy.http.entity.ClassScoreRankReply;
import com.pelvolin.lighthouse.dyjy.http.entity.ClassStudyRecordListApply;
import com.pelvolin.lighthouse.newebranch.http.entity.CourseDetailReply;
import com.pelvolin.lighthouse.dyjy.http.entity.CourseRankApply;
import com.pelvolin.lighthouse.dyjy.http.entity.CourseRankReply;
import com.pelvolin.lighthouse.newebranch.http.entity.CourseResourceDetailApply;
import com.pelvolin.lighthouse.dyjy.http.entity.CourseResourceListApply;
import com.pelvolin.lighthouse.newebranch.http.entity.CourseResourceListReply;
import com.pelvolin.lighthouse.newebranch.http.entity.CourseResourceTypeApply;
import com.pelvolin.lighthouse.newebranch.http.entity.CourseResourceTypeReply;
import com.pelvolin.lighthouse.dyjy.http.entity.DYJYNewUserApply;
import com.pelvolin.lighthouse.dyjy.http.entity.DYJYNewUserReply;
import com.pelvolin.lighthouse.dyjy.http.entity.DelCustCourseApply;
import com.pelvolin.lighthouse.dyjy.http.entity.ExamDetailApply;
import com.pelvolin.lighthouse.dyjy.http.entity.ExamDetailReply;
import com.pelvolin.lighthouse.dyjy.http.entity.ExamListApply;
import com.pelvolin.lighthouse.dyjy.http.entity.ExamListReply;
import com.pelvolin.lighthouse.dyjy.http.entity.ExamSubmitApply;
import com.pelvolin.lighthouse.dyjy.http.entity.ExamSubmitReply;
import com.pelvolin.lighthouse.dyjy.http.entity.PersonalArchivesApply;
import com.pelvolin.lighthouse.dyjy.http.entity.PersonalArchivesMainApply;
import com.pelvolin.lighthouse.dyjy.http.entity.RecordLearnTimeApply;
import com.pelvolin.lighthouse.dyjy.http.entity.StudyMaterialDownloadDetailApply;
import com.pelvolin.lighthouse.dyjy.http.entity.StudyMaterialDownloadListApply;
import com.pelvolin.lighthouse.dyjy.http.entity.TimeRankReply;
import com.pelvolin.lighthouse.dyjy.http.entity.ZaoZhuangAddCommentApply;
import com.pelvolin.lighthouse.dyjy.http.entity.ZaoZhuangAddCommentReply;
import com.pelvolin.lighthouse.dyjy.http.entity.ZaoZhuangAddLikeApply;
import com.pelvolin.lighthouse.dyjy.http.entity.ZaoZhuangAddLikeReply;
import com.pelvolin.lighthouse.dyjy.http.entity.ZaoZhuangBannerListApply;
import com.pelvolin.lighthouse.dyjy.http.entity.ZaoZhuangBannerListReply;
import com.pelvolin.lighthouse.dyjy.http.entity.ZaoZhuangCommentListApply;
import com.pelvolin.lighthouse.dyjy.http.entity.ZaoZhuangCommentListReply;
import com.pelvolin.lighthouse.dyjy.http.entity.ZaoZhuangCourseDetailApply;
import com.pelvolin.lighthouse.dyjy.http.entity.ZaoZhuangCourseDetailReply;
import com.pelvolin.lighthouse.dyjy.http.entity.ZaoZhuangCourseListApply;
import com.pelvolin.lighthouse.dyjy.http.entity.ZaoZhuangCourseListReply;
import com.pelvolin.lighthouse.dyjy.http.entity.ZaoZhuangCourseSpecialListApply;
import com.pelvolin.lighthouse.dyjy.http.entity.ZaoZhuangCourseSpecialListReply;
import com.pelvolin.lighthouse.master.account.UserSession;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Has no fields, so no state survives between calls; every request reads UserSession afresh at the
 * moment it is built, so values reflect whoever is signed in then.
 */
public class DyjyRequests {

    /**
     * Delegates to the private builder with no classification or keyword, the recommended flag on,
     * page 1 and a page size of 8, so only the first eight recommended resources are asked for.
     */
    public static String loadCourseResources(ResultCallback<CourseResourceListReply> callback) {
        return loadCourseResources(null, true, null, 1, 8, null, callback);
    }

    /**
     * Uses its own StringCallback instead of passing the caller's callback through, because the
     * server body is a bare JSON array that must be wrapped in a CourseResourceTypeReply by hand
     * before the caller sees it.
     */
    public static String loadCourseResourceTypes(boolean withCourse, boolean onlyRoot, int queryFlag,
                                               final ResultCallback<CourseResourceTypeReply> callback) {
        CourseResourceTypeApply apply = new CourseResourceTypeApply();
        // onlyRoot true leaves parentId null; false sends the literal "-1". No other parent value
        // is ever produced by this method.
        apply.parentId = onlyRoot ? null : "-1";
        apply.queryFlag = queryFlag;
        apply.orgId = UserSession.getOrgId();
        apply.orgCode = UserSession.getOrgCode();

        // withCourse only picks which of two endpoints receives the request; the body is identical
        // for both.
        return HttpRequestUtils.postJson(withCourse ? ApiUrls.getClassificationsWithCoursesUrl() : ApiUrls.getFindCourseClassificationUrl(), apply,
                new StringCallback() {

                    // Transport and status failures are handed to ErrorHandler together with the
                    // caller's callback, with the error code and exception unchanged.
                    @Override
                    public void onFailure(int errorCode, Call call, Exception e) {
                        ErrorHandler.handleError(e, errorCode, callback);
                    }

                    @Override
                    public void onResponse(Response response, String t) {
                        try {
                            // The body is read as a JSON array of Type objects, so an array of
                            // three objects becomes a three-element list placed in the list field
                            // of a fresh reply.
                            List<CourseResourceTypeReply.Type> list = GsonUtil.fromJsonList(t, CourseResourceTypeReply.Type.class);
                            CourseResourceTypeReply reply = new CourseResourceTypeReply();
                            reply.list = list;
                            callback.onSuccess(response, reply);
                        } catch (Exception e) {
                            // parse failures are ignored
                        }
                    }

                    // The base class's completion handling runs first, then completion is
                    // forwarded to the caller as onFinished.
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        callback.onFinished();
                    }
                });
    }

    /**
     * First page of six entries with hiddenFlag "0". It builds the same fields as the private
     * loadCourseRank builder inline, just with pageNo 1 and pageSize 6.
     */
    public static String loadCourseRank(ResultCallback<CourseRankReply> callback) {
        CourseRankApply apply = new CourseRankApply();
        apply.pageSize = 6;
        apply.pageNo = 1;
        apply.hiddenFlag = "0";
        apply.orgId = UserSession.getOrgId();
        apply.orgCode = UserSession.getOrgCode();

        return HttpRequestUtils.postJson(ApiUrls.getCourseRankUrl(), apply, callback);
    }

    /**
     * First page only, seven rows, for the given year; the paged overload further down uses 20
     * rows per page for the same endpoint.
     */
    public static String loadTimeRank(int year, ResultCallback<TimeRankReply> callback) {
        return loadTimeRank(ApiUrls.getTimeRankUrl(), 1, 7, year, callback);
    }


    /**
     * Paged variant of the shortcut above: the caller chooses classification, recommendation,
     * keyword and openFlag, nextPage is sent as pageNo, and the page size is fixed at 20.
     */
    public static String loadCourseResources(String classificationId, boolean isRecommend, String keyword, int nextPage, String openFlag, ResultCallback<CourseResourceListReply> callback) {
        return loadCourseResources(classificationId, isRecommend, keyword, nextPage, 20, openFlag, callback);
    }

    /**
     * Shared builder for both course-resource queries. recommendFlag is "1" when isRecommend is
     * true and null otherwise, queryFlag is always "0", and openFlag is sent as compulsoryFlag.
     * The user id is the session username at call time, not an argument.
     */
    private static String loadCourseResources(String classificationId, boolean isRecommend, String keyword, int pageNo, int pageSize, String openFlag, ResultCallback<CourseResourceListReply> callback) {
        CourseResourceListApply apply = new CourseResourceListApply();
        apply.keyword = keyword;
        apply.classificationId = classificationId;
        apply.userId = UserSession.getUsername();
        apply.pageSize = pageSize;
        apply.pageNo = pageNo;
        apply.orgId = UserSession.getOrgId();
        apply.orgCode = UserSession.getOrgCode();
        apply.recommendFlag = isRecommend ? "1" : null;
        apply.queryFlag = "0";
        apply.compulsoryFlag = openFlag;

        return HttpRequestUtils.postJson(ApiUrls.getCourseResourceQueryUrl(), apply, callback);
    }

    /**
     * Page of 20 ranking rows; pageNo is passed unchanged to the private builder along with the
     * course-rank endpoint.
     */
    public static String loadCourseRank(int pageNo, ResultCallback<CourseRankReply> callback) {
        return loadCourseRank(ApiUrls.getCourseRankUrl(), pageNo, 20, callback);
    }

    /**
     * Page of 20 time-rank rows for the given year, sharing the private builder with the
     * first-page shortcut.
     */
    public static String loadTimeRank(int pageNo, int year, ResultCallback<TimeRankReply> callback) {
        return loadTimeRank(ApiUrls.getTimeRankUrl(), pageNo, 20, year, callback);
    }

    /**
     * Reuses CourseRankApply for the time rank and adds the year to it. The url is a parameter so
     * both public time-rank overloads share this body; both currently pass the same time-rank
     * endpoint.
     */
    private static String loadTimeRank(String url, int pageNo, int pageSize, int year, ResultCallback<TimeRankReply> callback) {
        CourseRankApply apply = new CourseRankApply();
        apply.pageNo = pageNo;
        apply.pageSize = pageSize;
        apply.hiddenFlag = "0";
        apply.year = year;
        apply.orgId = UserSession.getOrgId();
        apply.orgCode = UserSession.getOrgCode();

        return HttpRequestUtils.postJson(url, apply, callback);
    }

    /**
     * Same fields as the time-rank builder except year, so a course-rank request carries no year
     * filter; hiddenFlag is fixed at "0".
     */
    private static String loadCourseRank(String url, int pageNo, int pageSize, ResultCallback<CourseRankReply> callback) {
        CourseRankApply apply = new CourseRankApply();
        apply.pageSize = pageSize;
        apply.pageNo = pageNo;
        apply.hiddenFlag = "0";
        apply.orgId = UserSession.getOrgId();
        apply.orgCode = UserSession.getOrgCode();

        return HttpRequestUtils.postJson(url, apply, callback);
    }

    /**
     * Adds a course for the current user. The endpoint answers with plain text, so a wrapper
     * converts it into a CommonReplyState85. The wrapper is constructed with the caller's barActy
     * and barMsg, so it carries the same two values the caller's callback holds.
     */
    public static String addCustCourse(long courseId, ResultCallback<CommonReplyState85> callback) {
        AddCustCourseApply apply = new AddCustCourseApply();
        apply.orgId = UserSession.getOrgId();
        apply.orgCode = UserSession.getOrgCode();
        apply.userId = UserSession.getUsername();
        apply.courseId = courseId;

        return HttpRequestUtils.postJson(ApiUrls.getAddCustCourseUrl(), apply, new StringCallback(callback.barActy, callback.barMsg) {
            @Override
            public void onFailure(int errorCode, Call call, Exception e) {
                ErrorHandler.handleError(e, errorCode, callback);
            }

            @Override
            public void onResponse(Response response, String t) {
                // Only the exact body "true" counts as success. "false", an empty body or "true"
                // with surrounding whitespace all end in onError with code -1 and a fixed failure
                // message.
                if ("true".equals(t)) {
                    CommonReplyState85 reply = new CommonReplyState85();
                    reply.success = true;
                    callback.onSuccess(response, reply);
                } else {
                    callback.onError(-1, "添加失败");
                }
            }

            @Override
            public void onComplete() {
                // Base completion runs before the caller's onFinished, the same order used by
                // every wrapper in this class.
                super.onComplete();
                callback.onFinished();
            }
        });
    }

    /**
     * Removes a course for the current user; version is sent as versionStudyRecord. The response
     * is handled exactly like addCustCourse apart from the failure message text.
     */
    public static String deleteCustCourse(long courseId, long version, ResultCallback<CommonReplyState85> callback) {
        DelCustCourseApply apply = new DelCustCourseApply();
        apply.orgId = UserSession.getOrgId();
        apply.orgCode = UserSession.getOrgCode();
        apply.userId = UserSession.getUsername();
        apply.courseId = courseId;
        apply.versionStudyRecord = version;

        return HttpRequestUtils.postJson(ApiUrls.getDelCustCourseUrl(), apply, new StringCallback(callback.barActy, callback.barMsg) {
            @Override
            public void onFailure(int errorCode, Call call, Exception e) {
                ErrorHandler.handleError(e, errorCode, callback);
            }

            @Override
            public void onResponse(Response response, String t) {
                if ("true".equals(t)) {
                    CommonReplyState85 reply = new CommonReplyState85();
                    reply.success = true;
                    callback.onSuccess(response, reply);
                } else {
                    callback.onError(-1, "移除失败");
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                callback.onFinished();
            }
        });
    }

    /**
     * Exam list page with a fixed size of 20; examType is sent in the userFlag field and the user
     * id comes from the session.
     */
    public static String loadExamList(int pageNo, String examType, ResultCallback<ExamListReply> callback) {
        ExamListApply apply = new ExamListApply();
        apply.userId = UserSession.getUsername();
        apply.userFlag = examType;
        apply.pageNo=pageNo;
        apply.pageSize=20;
        apply.orgId = UserSession.getOrgId();
        apply.orgCode = UserSession.getOrgCode();

        return HttpRequestUtils.postJson(ApiUrls.getUnifiedExamListUrl(), apply, callback);
    }

    /**
     * Loads one exam's questions. The session username fills both userId and userName, the session
     * hash fills userHash, the branch fills orgName, and version is sent as versionUnifiedUserRel.
     */
    public static String loadExamDetail(long unifiedId, int version, ResultCallback<ExamDetailReply> callback) {
        ExamDetailApply apply = new ExamDetailApply();
        apply.userId = UserSession.getUsername();
        apply.unifiedId = unifiedId;
        apply.orgId = UserSession.getOrgId();
        apply.orgCode = UserSession.getOrgCode();
        apply.orgName = UserSession.getBranch();
        apply.userHash = UserSession.getHash();
        apply.userName = UserSession.getUsername();
        apply.versionUnifiedUserRel = version;

        return HttpRequestUtils.postJson(ApiUrls.getUnifiedExamQuestUrl(), apply, callback);
    }

    /**
     * Submits the answers held in s. The apply's examinationList is the same list object as
     * s.examinationList, so the chosen flags set in the loop below are part of what gets posted
     * even though the assignment comes first. The loop also leaves those flags changed on s
     * itself.
     */
    public static String submitExam(ExamDetailReply s, String startExamTime, ResultCallback<ExamSubmitReply> callback) {
        ExamSubmitApply apply = new ExamSubmitApply();
        apply.userId = UserSession.getUsername();
        apply.unifiedId = s.unifiedId;
        apply.startExamTime = startExamTime;
        apply.examinationList = s.examinationList;
        apply.orgId = UserSession.getOrgId();
        apply.orgCode = UserSession.getOrgCode();

        // A null or empty question list skips marking entirely and the request is still sent; a
        // subject with no options is skipped the same way.
        if (s.examinationList != null && !s.examinationList.isEmpty()) {
            for (ExamDetailReply.SubjectBean subject : s.examinationList) {
                if (subject.options != null && !subject.options.isEmpty()) {
                    // Example: optionIds "A,C" with options A, B and C sets chosen to "1", "0",
                    // "1". A subject whose optionIds is null or empty marks every option "0".
                    for (ExamDetailReply.SubjectBean.OptionsBean option : subject.options) {
                        // 判断optionIds中是否包含optionName， 如果包含表示被选中了, 否则是不被选中
                        // 否则为0
                        option.chosen = containsId(subject.optionIds, option.optionName) ? "1" : "0";
                    }
                }
            }
        }
        return HttpRequestUtils.postJson(ApiUrls.postUnifiedExamUrl(), apply, callback);
    }

    /**
     * Exact membership test on a comma-separated string. Items are not trimmed, so "3,5" contains
     * "5" but "3, 5" does not. Null or empty ids returns false, and a null id never matches
     * because equals(null) is false.
     */
    public static boolean containsId(String ids, String id) {
        if (!TextUtils.isEmpty(ids)) {
            // String.split drops trailing empty items, so "3,5," yields two items. An inner empty
            // item, as in "3,,5", matches only an empty id.
            String[] idArray = ids.split(",");
            for (String i : idArray) {
                if (i != null && i.equals(id)) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Takes a raw ResultCallback and wraps it, because the body is a bare JSON array of rank rows
     * that must be wrapped in a ClassScoreRankReply before onSuccess.
     */
    public static String loadClassScoreRank(int nextPage, int pageSize, String username, String classId, final ResultCallback callback) {
        ClassScoreRankApply apply = new ClassScoreRankApply();
        apply.pageSize = pageSize;
        apply.pageNo = nextPage;
        apply.userId = username;
        apply.classId = classId;
        apply.orgId = UserSession.getOrgId();
        apply.orgCode = UserSession.getOrgCode();

        return HttpRequestUtils.postJson(ApiUrls.getClassHourRankUrl(), apply, new

                StringCallback() {
                    @Override
                    public void onFailure(int errorCode, Call call, Exception e) {
                        ErrorHandler.handleError(e, errorCode, callback);
                    }

                    @Override
                    public void onResponse(Response response, String t) {
                        try {
                            // A null or empty body is reported as error code 204 with a fixed
                            // text, not as an empty list, so callers see an error rather than zero
                            // rows.
                            if (TextUtils.isEmpty(t)) {
                                callback.onError(204, "json conversion failed, code is :" + 204);
                            } else {
                                // Any exception while parsing or building the reply, including one
                                // thrown from the caller's onSuccess, is caught below and reported
                                // as code -1.
                                List<ClassScoreRankReply.ListBean> list = GsonUtil.fromJsonList(t, ClassScoreRankReply.ListBean.class);
                                ClassScoreRankReply reply = new ClassScoreRankReply();
                                reply.list = list;
                                callback.onSuccess(response, reply);
                            }
                        } catch (Exception e) {
                            callback.onError(-1, "json conversion failed, code is : -1");
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        callback.onFinished();
                    }
                });
    }

    /**
     * No pageSize is set here, so the request carries whatever ClassListApply holds by default.
     * status is sent as endFlag and flag as includeFlag; userId comes from the argument.
     */
    public static String loadClassList(int pageNo, String userId, String status, String flag, ResultCallback callback) {
        ClassListApply apply = new ClassListApply();
        apply.pageNo = pageNo;
        apply.userId = userId;
        apply.endFlag = status;
        apply.includeFlag = flag;
        apply.orgId = UserSession.getOrgId();
        apply.orgCode = UserSession.getOrgCode();

        return HttpRequestUtils.postJson(ApiUrls.getClassListUrl(), apply, callback);
    }

    /**
     * Lists classes the user can apply to; besides the org id and code it adds the session branch
     * as orgName.
     */
    public static String loadApplyToJoinClassList(int pageNo, String username, ResultCallback callback) {
        ApplyToJoinClassListApply apply = new ApplyToJoinClassListApply();
        apply.pageNo = pageNo;
        apply.userId = username;
        apply.orgId = UserSession.getOrgId();
        apply.orgCode = UserSession.getOrgCode();
        apply.orgName = UserSession.getBranch();

        return HttpRequestUtils.postJson(ApiUrls.getAllClassListUrl(), apply, callback);
    }

    /**
     * The userHash argument is sent in the userId field, while the body's userHash comes from the
     * session. The session username goes in userName and the branch in orgName.
     */
    public static String applyToJoinClass(String userHash, String classId, ResultCallback<CommonReplyState85> callback) {
        ApplyToJoinClassApply apply = new ApplyToJoinClassApply();
        apply.userId = userHash;
        apply.classId = classId;
        apply.orgId = UserSession.getOrgId();
        apply.orgCode = UserSession.getOrgCode();
        apply.userName = UserSession.getUsername();
        apply.userHash = UserSession.getHash();
        apply.orgName = UserSession.getBranch();

        return HttpRequestUtils.postJson(ApiUrls.getApplyUrl(), apply, callback);
    }

    /**
     * Paged class announcements; page size is the caller's choice here, unlike most list calls in
     * this class.
     */
    public static String loadClassAnnouncements(int pageNo, int pageSize, String username, String classId, final ResultCallback callback) {
        ClassAnncounceListApply apply = new ClassAnncounceListApply();
        apply.pageNo = pageNo;
        apply.pageSize = pageSize;
        apply.userId = username;
        apply.classId = classId;
        apply.orgId = UserSession.getOrgId();
        apply.orgCode = UserSession.getOrgCode();

        return HttpRequestUtils.postJson(ApiUrls.getClassAnnounceUrl(), apply, callback);
    }

    /**
     * The id is both appended to the endpoint path and sent in the body as classAnnounceId.
     */
    public static String loadClassAnnouncementDetail(String id, ResultCallback callback) {
        ClassAnncounceDetailApply apply = new ClassAnncounceDetailApply();
        apply.classAnnounceId = id;
        apply.orgId = UserSession.getOrgId();
        apply.orgCode = UserSession.getOrgCode();

        return HttpRequestUtils.postJson(ApiUrls.getClassAnnounceDescUrl() + id, apply, callback);
    }

    /**
     * userId comes from the studentUserId argument, not from UserSession; class and page come from
     * the caller as well.
     */
    public static String loadClassCourses(int pageNo, String studentUserId, String classId, ResultCallback callback) {
        ClassCourseListApply apply = new ClassCourseListApply();
        apply.pageNo = pageNo;
        apply.userId = studentUserId;
        apply.classId = classId;
        apply.orgId = UserSession.getOrgId();
        apply.orgCode = UserSession.getOrgCode();

        return HttpRequestUtils.postJson(ApiUrls.getClassCourseUrl(), apply, callback);
    }

    /**
     * Posts an empty body to the class-info endpoint with classId appended to the path; no apply
     * entity and no org fields are sent.
     */
    public static String loadPathDetail(String classId, ResultCallback callback) {
        return HttpRequestUtils.post(ApiUrls.getClassInfoUrl() + classId, "", null, callback);
    }

    /**
     * studentUserName is sent as userId alongside classId and the page number.
     */
    public static String loadClassStudyRecords(int pageNo, String studentUserName, String classId, ResultCallback callback) {
        ClassStudyRecordListApply apply = new ClassStudyRecordListApply();
        apply.pageNo = pageNo;
        apply.userId = studentUserName;
        apply.classId = classId;
        apply.orgId = UserSession.getOrgId();
        apply.orgCode = UserSession.getOrgCode();

        return HttpRequestUtils.postJson(ApiUrls.getClassStudyRecordUrl(), apply, callback);
    }

    /**
     * Only userId and year are sent; unlike most requests here, no orgId or orgCode is attached.
     */
    public static String loadPersonalArchivesMain(int year, String username, ResultCallback callback) {
        PersonalArchivesMainApply apply = new PersonalArchivesMainApply();
        apply.userId = username;
        apply.year = year;

        return HttpRequestUtils.postJson(ApiUrls.getTimesNewUrl(), apply, callback);
    }

    /**
     * courseType is always sent as an empty string; studyStatus and year narrow the list, and the
     * page size is the caller's.
     */
    public static String loadPersonalArchives(int pageNo, int pageSize, String username, String studyStatus, int year, final ResultCallback callback) {
        PersonalArchivesApply apply = new PersonalArchivesApply();
        apply.pageNo = pageNo;
        apply.pageSize = pageSize;
        apply.userId = username;
        apply.courseType = "";
        apply.studyStatus = studyStatus;
        apply.orgId = UserSession.getOrgId();
        apply.orgCode = UserSession.getOrgCode();
        apply.year = year;

        return HttpRequestUtils.postJson(ApiUrls.getMyCoursesUrl(), apply, callback);
    }

    /**
     * Sends only courseId and the session username, with no org fields.
     */
    public static String loadCourseDetail(String courseId, ResultCallback<CourseDetailReply> callback) {
        CourseResourceDetailApply apply = new CourseResourceDetailApply();
        apply.courseId = courseId;
        apply.userId = UserSession.getUsername();

        return HttpRequestUtils.postJson(ApiUrls.getNativeResourceDetailUrl(), apply, callback);
    }

    /**
     * Reports study time for a course. versionStudyRecord is sent in the studyTimes field and
     * timeLength as timelength. Success again needs the exact body "true"; anything else gives
     * onError -1.
     */
    public static String recordLearnTime(long courseId, long versionStudyRecord, double timeLength, ResultCallback<CommonReplyState85> callback) {
        RecordLearnTimeApply apply = new RecordLearnTimeApply();
        apply.orgId = UserSession.getOrgId();
        apply.orgCode = UserSession.getOrgCode();
        apply.orgName = UserSession.getBranch();
        apply.userId = UserSession.getUsername();
        apply.courseId = courseId;
        apply.studyTimes = versionStudyRecord;
        apply.timelength = timeLength;

        return HttpRequestUtils.postJson(ApiUrls.getLearnTimeUrl(), apply, new StringCallback(callback.barActy, callback.barMsg) {
            @Override
            public void onFailure(int errorCode, Call call, Exception e) {
                ErrorHandler.handleError(e, errorCode, callback);
            }

            @Override
            public void onResponse(Response response, String t) {
                if ("true".equals(t)) {
                    CommonReplyState85 reply = new CommonReplyState85();
                    reply.success = true;
                    callback.onSuccess(response, reply);
                } else {
                    callback.onError(-1, "请求失败");
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                callback.onFinished();
            }
        });
    }

    /**
     * All four fields come from UserSession: the name as nickname, the username as userId, the
     * phone as account, and the hash.
     */
    public static String registerNewUser(ResultCallback<DYJYNewUserReply> callback) {
        DYJYNewUserApply apply = new DYJYNewUserApply();
        apply.nickname = UserSession.getName();
        apply.userId = UserSession.getUsername();
        apply.account = UserSession.getPhone();
        apply.hash = UserSession.getHash();

        return HttpRequestUtils.postJson(ApiUrls.getNewUserUrl(), apply, callback);
    }

    /**
     * The four version strings are renamed on the way out: versionCourseResource becomes
     * versionCourse, versionTimeCount becomes versionStatistics, versionConpletion becomes
     * versionUser, while versionStudyRecord keeps its name.
     */
    public static String addTimeCount(long courseId, String studyStatus, String versionCourseResource, String versionTimeCount, String versionStudyRecord, String versionConpletion, ResultCallback<CommonReplyState85> callback) {
        AddTimeCountApply apply = new AddTimeCountApply();
        apply.userId = UserSession.getUsername();
        apply.courseId = courseId;
        apply.orgCode = UserSession.getOrgCode();
        apply.orgId = UserSession.getOrgId();
        apply.orgName = UserSession.getBranch();
        apply.studyStatus = studyStatus;
        apply.versionCourse = versionCourseResource;
        apply.versionStatistics = versionTimeCount;
        apply.versionStudyRecord = versionStudyRecord;
        apply.versionUser = versionConpletion;

        return HttpRequestUtils.postJson(ApiUrls.getAddTimeCountUrl(), apply, new StringCallback(callback.barActy, callback.barMsg) {
            @Override
            public void onFailure(int errorCode, Call call, Exception e) {
                ErrorHandler.handleError(e, errorCode, callback);
            }

            @Override
            public void onResponse(Response response, String t) {
                CommonReplyState85 reply;
                try {
                    // Unlike the plain-text endpoints, this body is JSON. A parse exception is
                    // folded into a null reply so that both a throw and a null result take the
                    // single error path below.
                    reply = GsonUtil.fromJson(t, CommonReplyState85.class);
                } catch (Exception e) {
                    reply = null;
                }
                if (reply == null) {
                    callback.onError(-1, "请求失败");
                    return;
                }
                // When tranFlag is set, the server message is shown as a toast and this method
                // makes no onSuccess or onError call to the caller for that response.
                if (reply.tranFlag) {
                    ToastUtils.show(reply.message);
                } else {
                    // Otherwise the success field decides between onSuccess with the parsed reply
                    // and onError with code -1.
                    if (reply.success) {
                        callback.onSuccess(response, reply);
                    } else {
                        callback.onError(-1, "请求失败");
                    }
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                callback.onFinished();
            }
        });
    }

    /**
     * Null keywords are sent as an empty string in studyMaterialTitle; the page size is fixed at
     * 20.
     */
    public static String loadStudyMaterialDownloads(int pageNo, String classId, String inputKeywords, ResultCallback callback) {
        StudyMaterialDownloadListApply apply = new StudyMaterialDownloadListApply();
        apply.pageNo = pageNo;
        apply.pageSize = 20;
        apply.classId = classId;
        apply.studyMaterialTitle = inputKeywords == null ? "" : inputKeywords;
        apply.orgId = UserSession.getOrgId();
        apply.orgCode = UserSession.getOrgCode();

        return HttpRequestUtils.postJson(ApiUrls.getStudyMaterialListConUrl(), apply, callback);
    }

    /**
     * As with the announcement detail, the id goes both onto the endpoint path and into the body
     * as studyMaterialId.
     */
    public static String loadStudyMaterialDetail(String id, ResultCallback callback) {
        StudyMaterialDownloadDetailApply apply = new StudyMaterialDownloadDetailApply();
        apply.studyMaterialId = id;
        apply.orgId = UserSession.getOrgId();
        apply.orgCode = UserSession.getOrgCode();

        return HttpRequestUtils.postJson(ApiUrls.getClassMaterialUrl() + id, apply, callback);
    }


    /**
     * GET to a fixed absolute endpoint that is not taken from ApiUrls; the apply object carries
     * pageNum and sends columnType as columnId.
     */
    public static String loadZaoZhuangCourses(int pageNum, String columnType, ResultCallback<ZaoZhuangCourseListReply> callback) {
        ZaoZhuangCourseListApply apply = new ZaoZhuangCourseListApply();
        apply.pageNum = pageNum;
        apply.columnId = columnType;
        return HttpRequestUtils.get("http://portal.example/zaozhuang-xczx/course/courseList", apply, callback);
    }

    /**
     * @param pageNum       当前页数
     * @param startTime     发布时间
     * @param endTime       发布时间
     * @param manufactureId 厂商
     * @param programId     方案
     * @param courseSValue  课程名称
     * @param columnId      栏目
     */
    public static String loadZaoZhuangCourses(int pageNum, String startTime, String endTime, String manufactureId, String programId, String courseSValue, String columnId, ResultCallback<ZaoZhuangCourseListReply> callback) {
        // Builds the query values by hand: pageNum is converted with String.valueOf and
        // courseSValue goes under the key courseName. Null arguments are stored as null values,
        // which HashMap allows. The request goes to the same endpoint as the two-argument
        // overload.
        Map<String, String> map = new HashMap<>();
        map.put("pageNum", String.valueOf(pageNum));
        map.put("startTime", startTime);
        map.put("endTime", endTime);
        map.put("manufactureId", manufactureId);
        map.put("columnId", columnId);
        map.put("programId", programId);
        map.put("courseName", courseSValue);
        return HttpRequestUtils.get("http://portal.example/zaozhuang-xczx/course/courseList", map, callback);
    }

    /**
     * Banner list for one column, fetched by GET from a fixed endpoint with columnId as the only
     * value.
     */
    public static String loadZaoZhuangBanners(String columnId, ResultCallback<ZaoZhuangBannerListReply> callback) {
        ZaoZhuangBannerListApply apply = new ZaoZhuangBannerListApply();
        apply.columnId = columnId;
        return HttpRequestUtils.get("http://portal.example/zaozhuang-xczx/course/bannerList", apply, callback);
    }

    /**
     * The id is the only value sent for the course detail GET.
     */
    public static String loadZaoZhuangCourseDetail(String id, ResultCallback<ZaoZhuangCourseDetailReply> callback) {
        ZaoZhuangCourseDetailApply apply = new ZaoZhuangCourseDetailApply();
        apply.id = id;
        return HttpRequestUtils.get("http://portal.example/zaozhuang-xczx/course/courseInfo", apply, callback);
    }

    /**
     * id is sent as specialistId to the specialist-info endpoint.
     */
    public static String loadZaoZhuangSpecialist(String id, ResultCallback<ZaoZhuangCourseSpecialListReply> callback) {
        ZaoZhuangCourseSpecialListApply apply = new ZaoZhuangCourseSpecialListApply();
        apply.specialistId = id;
        return HttpRequestUtils.get("http://portal.example/zaozhuang-xczx/specialist/specialistInfo", apply, callback);
    }

    /**
     * Adds the session username as userId next to courseId and pageNum.
     */
    public static String loadZaoZhuangComments(String id, int pageNum, ResultCallback<ZaoZhuangCommentListReply> callback) {
        ZaoZhuangCommentListApply apply = new ZaoZhuangCommentListApply();
        apply.courseId = id;
        apply.pageNum = pageNum;
        apply.userId = UserSession.getUsername();
        return HttpRequestUtils.get("http://portal.example/zaozhuang-xczx/comment/commentList", apply, callback);
    }

    /**
     * Unlike the other ZaoZhuang calls this one posts JSON; the session username is attached as
     * userId with the commentId.
     */
    public static String addZaoZhuangLike(String commentId, ResultCallback<ZaoZhuangAddLikeReply> callback) {
        ZaoZhuangAddLikeApply apply = new ZaoZhuangAddLikeApply();
        apply.commentId = commentId;
        apply.userId = UserSession.getUsername();
        return HttpRequestUtils.postJson("http://portal.example/zaozhuang-xczx/like/addLike", apply, callback);
    }

    // 添加评论
    public static String addZaoZhuangComment(String courseId, String pid, ResultCallback<ZaoZhuangAddCommentReply> callback) {
        // The pid argument is placed in the comment field; the session username and name fill
        // userId and userName, and the post goes to a fixed endpoint.
        ZaoZhuangAddCommentApply apply = new ZaoZhuangAddCommentApply();
        apply.courseId = courseId;
        apply.comment = pid;
        apply.userId = UserSession.getUsername();
        apply.userName = UserSession.getName();
        return HttpRequestUtils.postJson("http://portal.example/zaozhuang-xczx/comment/addComment", apply, callback);
    }

}
