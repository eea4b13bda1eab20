/*
 * Builds request entities for exam, class, course, notice and ranking endpoints, fills them from
 * the arguments and from UserSession, and sends them through HttpRequestUtils. Most methods hand
 * the caller's ResultCallback straight to postJson. Several others wrap it in a StringCallback and
 * read the raw body themselves: either as a JSON array that GsonUtil turns into a reply object's
 * list, or as the literal "true", which becomes a CommonReplyState85 with success set. Those
 * wrappers send failures through ErrorHandler and call onFinished after the base onComplete. The
 * class has no fields, and UserSession is read afresh on every call, so each request carries
 * whatever the session holds at that moment.
 */
package com.pelvolin.lighthouse.gbxx.api;

import android.text.TextUtils;

import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.http.callback.StringCallback;
import com.pelvolin.frame.util.GsonUtil;
import com.pelvolin.lighthouse.common.http.ErrorHandler;
import com.pelvolin.lighthouse.common.http.entity.CommonReplyState85;
import com.pelvolin.lighthouse.dyjy.http.entity.AddCustCourseApply;
import com.pelvolin.lighthouse.dyjy.http.entity.AddTimeCountApply;
import com.pelvolin.lighthouse.dyjy.http.entity.ApplyToJoinClassApply;
import com.pelvolin.lighthouse.dyjy.http.entity.ApplyToJoinClassListApply;
import com.pelvolin.lighthouse.gbxx.http.entity.BindOldUserApply;
import com.pelvolin.lighthouse.dyjy.http.entity.ClassAnncounceDetailApply;
import com.pelvolin.lighthouse.dyjy.http.entity.ClassAnncounceListApply;
import com.pelvolin.lighthouse.dyjy.http.entity.ClassCourseListApply;
import com.pelvolin.lighthouse.dyjy.http.entity.ClassListApply;
import com.pelvolin.lighthouse.dyjy.http.entity.ClassScoreRankApply;
import com.pelvolin.lighthouse.dyjy.http.entity.ClassScoreRankReply;
import com.pelvolin.lighthouse.dyjy.http.entity.ClassStudyRecordListApply;
import com.pelvolin.lighthouse.gbxx.http.entity.CourseDetailReply;
import com.pelvolin.lighthouse.dyjy.http.entity.CourseRankApply;
import com.pelvolin.lighthouse.dyjy.http.entity.CourseRankReply;
import com.pelvolin.lighthouse.newebranch.http.entity.CourseResourceDetailApply;
import com.pelvolin.lighthouse.dyjy.http.entity.CourseResourceListApply;
import com.pelvolin.lighthouse.newebranch.http.entity.CourseResourceListReply;
import com.pelvolin.lighthouse.newebranch.http.entity.CourseResourceTypeApply;
import com.pelvolin.lighthouse.newebranch.http.entity.CourseResourceTypeReply;
import com.pelvolin.lighthouse.dyjy.http.entity.DelCustCourseApply;
import com.pelvolin.lighthouse.dyjy.http.entity.ExamDetailApply;
import com.pelvolin.lighthouse.dyjy.http.entity.ExamDetailReply;
import com.pelvolin.lighthouse.dyjy.http.entity.ExamListApply;
import com.pelvolin.lighthouse.dyjy.http.entity.ExamListReply;
import com.pelvolin.lighthouse.dyjy.http.entity.ExamSubmitApply;
import com.pelvolin.lighthouse.dyjy.http.entity.ExamSubmitReply;
import com.pelvolin.lighthouse.gbxx.http.entity.GBXXGetClassInfoApply;
import com.pelvolin.lighthouse.gbxx.http.entity.GBXXNewUserApply;
import com.pelvolin.lighthouse.gbxx.http.entity.GBXXNewUserReply;
import com.pelvolin.lighthouse.gbxx.http.entity.NoticeDetailReply;
import com.pelvolin.lighthouse.gbxx.http.entity.NoticeListApply;
import com.pelvolin.lighthouse.gbxx.http.entity.NoticeListReply;
import com.pelvolin.lighthouse.dyjy.http.entity.PersonalArchivesApply;
import com.pelvolin.lighthouse.dyjy.http.entity.RecordLearnTimeApply;
import com.pelvolin.lighthouse.gbxx.http.entity.TimeRankReply;
import com.pelvolin.lighthouse.master.account.UserSession;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Static-only holder with no fields. Each method builds a new request entity per call, so
 * concurrent calls share nothing but UserSession.
 */
public class GbxxApi {

    /**
     * 考试列表
     */
    public static String requestExamList(int pageNo, String userFlag, ResultCallback<ExamListReply> callbackSrv) {

        // Page size is fixed at 20 whatever the caller wants, and userFlag is forwarded unchanged.
        // Identity and organisation come from the session, not from arguments.
        ExamListApply requestEntity = new ExamListApply();
        requestEntity.userId = UserSession.getUserId();
        requestEntity.userFlag = userFlag;
        requestEntity.pageNo = pageNo;
        requestEntity.pageSize = 20;
        requestEntity.orgId = UserSession.getOrgId();
        requestEntity.orgCode = UserSession.getOrgCode();
        return HttpRequestUtils.postJson(ApiUrls.getExamListUrl(), requestEntity, callbackSrv);
    }

    /**
     * 获取单个考试记录
     */
    public static String requestExamDetail(long unifiedId, ResultCallback<ExamDetailReply> callbackSrv) {
        // Only the exam's unifiedId comes from the caller. The user and organisation fields are
        // filled from UserSession, as in requestExamList.
        ExamDetailApply requestEntity = new ExamDetailApply();
        requestEntity.userId = UserSession.getUserId();
        requestEntity.unifiedId = unifiedId;
        requestEntity.orgId = UserSession.getOrgId();
        requestEntity.orgCode = UserSession.getOrgCode();
        return HttpRequestUtils.postJson(ApiUrls.getExamDetailUrl(), requestEntity, callbackSrv);
    }

    /**
     * 提交考卷
     */
    public static String submitExam(ExamDetailReply examDetail, String startExamTime, ResultCallback<ExamSubmitReply> callbackSrv) {
        // p.examinationList is the same list object as examDetail.examinationList, not a copy. The
        // chosen flags written by the loop below are therefore both serialized in this request and
        // left on the caller's examDetail afterwards.
        ExamSubmitApply p = new ExamSubmitApply();
        p.userId = UserSession.getUserId();
        p.unifiedId = examDetail.unifiedId;
        p.startExamTime = startExamTime;
        p.examinationList = examDetail.examinationList;
        p.orgId = UserSession.getOrgId();
        p.orgCode = UserSession.getOrgCode();

        // 设置是否被选择
        if (examDetail.examinationList != null) {
            for (ExamDetailReply.SubjectBean subjectBean : examDetail.examinationList) {
                if (subjectBean.options != null) {
                    for (ExamDetailReply.SubjectBean.OptionsBean bean : subjectBean.options) {
                        bean.chosen = (isOptionIdInList(subjectBean.optionIds, bean.optionName)) ? "1" : "0";
                    }
                }
            }
        }
        // The loop must run before this call, because the payload is serialized from the mutated
        // options.
        return HttpRequestUtils.postJson(ApiUrls.getExamSubmitUrl(), p, callbackSrv);
    }

    /**
     * Matches whole tokens only, case-sensitive, with no trimming. "A,C" matches "C", but "A, C"
     * yields the token " C", which does not match "C". A null or empty optionIds returns false at
     * once, and a null optionName never matches because equals is called on the token.
     */
    public static boolean isOptionIdInList(String optionIds, String optionName) {
        if (TextUtils.isEmpty(optionIds)) return false;
        for (String c : optionIds.split(",")) {
            if (c != null && c.equals(optionName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 班级成绩排名
     */
    public static String requestClassScoreRank(int pageNo, int pageSize, String userId, String classId, ResultCallback callbackSrv) {
        // Unlike most methods here, userId comes from the argument instead of UserSession. The
        // caller also chooses the page size, and the callback is the raw ResultCallback type.
        ClassScoreRankApply requestEntity = new ClassScoreRankApply();
        requestEntity.pageSize = pageSize;
        requestEntity.pageNo = pageNo;
        requestEntity.userId = userId;
        requestEntity.classId = classId;
        requestEntity.orgId = UserSession.getOrgId();
        requestEntity.orgCode = UserSession.getOrgCode();

        // Wraps the caller's callback because the server's body is parsed here as a bare JSON
        // array of ListBean, not as a ClassScoreRankReply. This wrapper uses the no-argument
        // StringCallback constructor, so the caller's barActy and barMsg are not forwarded, unlike
        // the wrappers further down.
        StringCallback emptyCallback = new StringCallback() {
            @Override
            public void onFailure(int code, Call call, Exception e) {
                ErrorHandler.handleError(e, code, callbackSrv);
            }

            @Override
            public void onResponse(Response httpResponse, String result) {
                try {
                    // An empty or null body is reported as error 204 before any parsing is
                    // attempted, and the method returns early.
                    if(TextUtils.isEmpty(result)){
                        callbackSrv.onError(204, "json conversion failed, code is :" + "204");
                        return;
                    }
                    // The parsed list is wrapped in a new ClassScoreRankReply. onSuccess is called
                    // inside the try, so an exception thrown by the caller's own onSuccess is also
                    // caught and reported as onError -1.
                    List<ClassScoreRankReply.ListBean> dataList = GsonUtil.fromJsonList(result, ClassScoreRankReply.ListBean.class);
                    ClassScoreRankReply bean = new ClassScoreRankReply();
                    bean.list = dataList;
                    callbackSrv.onSuccess(httpResponse, bean);
                } catch (Exception e) {
                    callbackSrv.onError(-1, "json conversion failed, code is : -1");
                }
            }

            @Override
            public void onComplete() {
                // Runs the base completion first, then tells the caller it is finished. This
                // happens whichever of onResponse or onFailure ran.
                super.onComplete();
                callbackSrv.onFinished();
            }
        };
        return HttpRequestUtils.postJson(ApiUrls.getClassScoreRankUrl(), requestEntity, emptyCallback);

    }

    /**
     * 班级列表
     */
    public static String requestClassList(int pageNo, String userId, String myClass, String queryAll, ResultCallback callbackSrv) {
        // The myClass argument is sent as endFlag and queryAll as includeFlag. Both strings pass
        // through unchanged.
        ClassListApply requestEntity = new ClassListApply();
        requestEntity.pageNo = pageNo;
        requestEntity.userId = userId;
        requestEntity.endFlag = myClass;
        requestEntity.includeFlag = queryAll;
        requestEntity.orgId = UserSession.getOrgId();
        requestEntity.orgCode = UserSession.getOrgCode();
        return HttpRequestUtils.postJson(ApiUrls.getClassListUrl(), requestEntity, callbackSrv);
    }

    /**
     * 可申请加入的班级列表
     */
    public static String requestClassApplyList(int pageNo, String userId, ResultCallback callbackSrv) {
        // Besides org id and code, this request also sends the session's orgName, which most other
        // list requests here leave out.
        ApplyToJoinClassListApply requestEntity = new ApplyToJoinClassListApply();
        requestEntity.pageNo = pageNo;
        requestEntity.userId = userId;
        requestEntity.orgId = UserSession.getOrgId();
        requestEntity.orgCode = UserSession.getOrgCode();
        requestEntity.orgName = UserSession.getOrgName();
        return HttpRequestUtils.postJson(ApiUrls.getApplyToJoinClassListUrl(), requestEntity, callbackSrv);
    }

    /**
     * 申请加入班级
     */
    public static String applyToJoinClass(String userId, String classId, ResultCallback<CommonReplyState85> callbackSrv) {
        ApplyToJoinClassApply requestEntity = new ApplyToJoinClassApply();
        requestEntity.userId = userId;
        requestEntity.classId = classId;
        requestEntity.orgId = UserSession.getOrgId();
        requestEntity.orgCode = UserSession.getOrgCode();
        return HttpRequestUtils.postJson(ApiUrls.getApplyToJoinClassUrl(), requestEntity, callbackSrv);
    }

    /**
     * 班级公告列表
     */
    public static String requestClassAnnouncementList(int pageNo, int pageSize, String userId, String classId, ResultCallback callbackSrv) {
        // Caller-supplied paging, user and class, plus session org fields. The callback is passed
        // straight through with its raw type.
        ClassAnncounceListApply requestEntity = new ClassAnncounceListApply();
        requestEntity.pageNo = pageNo;
        requestEntity.pageSize = pageSize;
        requestEntity.userId = userId;
        requestEntity.classId = classId;
        requestEntity.orgId = UserSession.getOrgId();
        requestEntity.orgCode = UserSession.getOrgCode();
        return HttpRequestUtils.postJson(ApiUrls.getClassAnnounceListUrl(), requestEntity, callbackSrv);
    }

    /**
     * 班级公告详情
     */
    public static String requestClassAnnouncementDetail(String classAnnounceId, ResultCallback callbackSrv) {
        // The announcement id goes into the body here and is also appended to the URL below.
        ClassAnncounceDetailApply requestEntity = new ClassAnncounceDetailApply();
        requestEntity.classAnnounceId = classAnnounceId;
        requestEntity.orgId = UserSession.getOrgId();
        requestEntity.orgCode = UserSession.getOrgCode();
        // The id is concatenated directly onto the base URL, and no separator is added here.
        return HttpRequestUtils.postJson(ApiUrls.getClassAnnounceDetailUrl() + classAnnounceId, requestEntity, callbackSrv);
    }

    /**
     * 班级学习记录列表
     */
    public static String requestClassStudyRecordList(int pageNo, String userId, String classId, ResultCallback callbackSrv) {
        // Same shape as requestClassCourseList but uses the study-record URL. Page size is not set
        // here.
        ClassStudyRecordListApply requestEntity = new ClassStudyRecordListApply();
        requestEntity.pageNo = pageNo;
        requestEntity.userId = userId;
        requestEntity.classId = classId;
        requestEntity.orgId = UserSession.getOrgId();
        requestEntity.orgCode = UserSession.getOrgCode();
        return HttpRequestUtils.postJson(ApiUrls.getClassStudyRecordListUrl(), requestEntity, callbackSrv);
    }

    /**
     * 班级课程
     */
    public static String requestClassCourseList(int pageNo, String userId, String classId, ResultCallback callbackSrv) {

        // Page size is not set, so the entity's default is sent. The user and class come from the
        // arguments.
        ClassCourseListApply requestEntity = new ClassCourseListApply();
        requestEntity.pageNo = pageNo;
        requestEntity.userId = userId;
        requestEntity.classId = classId;
        requestEntity.orgId = UserSession.getOrgId();
        requestEntity.orgCode = UserSession.getOrgCode();

        return HttpRequestUtils.postJson(ApiUrls.getClassCourseListUrl(), requestEntity, callbackSrv);
    }

    /**
     * 班级信息
     */
    public static String requestClassInfo(String classId, ResultCallback callbackSrv) {

        // Sends only the class and the session user, with no org fields. The classId is also
        // appended directly to the URL.
        GBXXGetClassInfoApply requestEntity = new GBXXGetClassInfoApply();
        requestEntity.classId = classId;
        requestEntity.userId = UserSession.getUserId();
        return HttpRequestUtils.postJson(ApiUrls.getClassInfoUrl() + classId, requestEntity, callbackSrv);
    }

    /**
     * Uses HttpRequestUtils.post rather than postJson. The courseId is both appended to the URL
     * and passed as the second argument, with null as the third.
     */
    public static String requestCourseDetail(String courseId, ResultCallback callbackSrv) {
        return HttpRequestUtils.post(ApiUrls.getCourseDetailUrl() + courseId, courseId, null, callbackSrv);
    }

    /**
     * 个人档案
     */
    public static String requestPersonalArchives(int pageNo, int pageSize, String userId, String studyStatus, ResultCallback callbackSrv) {
        // courseType is always sent as an empty string. Only the paging, user and studyStatus come
        // from the caller.
        PersonalArchivesApply requestEntity = new PersonalArchivesApply();
        requestEntity.pageNo = pageNo;
        requestEntity.pageSize = pageSize;
        requestEntity.userId = userId;
        requestEntity.courseType = "";
        requestEntity.studyStatus = studyStatus;
        requestEntity.orgId = UserSession.getOrgId();
        requestEntity.orgCode = UserSession.getOrgCode();
        return HttpRequestUtils.postJson(ApiUrls.getPersonalArchivesUrl(), requestEntity, callbackSrv);
    }

    /**
     * 新用户注册
     */
    public static String createNewUser(ResultCallback<GBXXNewUserReply> callbackSrv) {
        // Every field comes from UserSession. The session's phone is sent as account and its
        // leader user id as authUserId, so the session must hold these before this is called.
        GBXXNewUserApply p = new GBXXNewUserApply();
        p.nickname = UserSession.getName();
        p.userId = UserSession.getUserId();
        p.account = UserSession.getPhone();
        p.authUserId = UserSession.getLeaderUserId();
        return HttpRequestUtils.postJson(ApiUrls.getNewUserUrl(), p, callbackSrv);
    }

    /**
     * 累计学习时长
     */
    public static String addTimeCount(long courseId, String studyStatus, String versionCourse, String versionStatistics, String versionStudyRecord, String versionUser, ResultCallback<CommonReplyState85> callbackSrv) {
        // The four version strings are forwarded as given, and org name, id and code are taken
        // from the session.
        AddTimeCountApply requestEntity = new AddTimeCountApply();

        requestEntity.userId = UserSession.getUserId();
        requestEntity.courseId = courseId;
        requestEntity.orgCode = UserSession.getOrgCode();
        requestEntity.orgId = UserSession.getOrgId();
        requestEntity.orgName = UserSession.getOrgName();
        requestEntity.studyStatus = studyStatus;
        requestEntity.versionCourse = versionCourse;

        requestEntity.versionStatistics = versionStatistics;
        requestEntity.versionStudyRecord = versionStudyRecord;
        requestEntity.versionUser = versionUser;

        // Forwards the caller's barActy and barMsg to the StringCallback constructor. The server's
        // reply is a plain body, not a JSON object.
        return HttpRequestUtils.postJson(ApiUrls.getAddTimeCountUrl(), requestEntity, new StringCallback(callbackSrv.barActy, callbackSrv.barMsg) {
            @Override
            public void onFailure(int code, Call call, Exception e) {
                ErrorHandler.handleError(e, code, callbackSrv);
            }

            @Override
            public void onResponse(Response httpResponse, String result) {
                // Success only when the body is exactly "true". Null, "TRUE", "true\n" or any JSON
                // text all go to onError(-1). No exception guard is needed, because equals with
                // null simply returns false.
                if ("true".equals(result)) {
                    CommonReplyState85 r = new CommonReplyState85();
                    r.success = true;
                    callbackSrv.onSuccess(httpResponse, r);
                } else {
                    callbackSrv.onError(-1, "请求失败");
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                callbackSrv.onFinished();
            }
        });
    }

    /**
     * 绑定老用户
     */
    public static String bindOldUser(String account, String pwd, ResultCallback<CommonReplyState85> callbackSrv) {

        // The account and password go into the body exactly as given, alongside the session's
        // userId.
        BindOldUserApply requestEntity = new BindOldUserApply();
        requestEntity.userId = UserSession.getUserId();
        requestEntity.account = account;
        requestEntity.password = pwd;

        // Same "true"-body convention as addTimeCount. Any other body, including an empty one,
        // reaches onError(-1) with a generic failure message.
        return HttpRequestUtils.postJson(ApiUrls.getBindOldUserUrl(), requestEntity, new StringCallback(callbackSrv.barActy, callbackSrv.barMsg) {
            @Override
            public void onFailure(int code, Call call, Exception e) {
                ErrorHandler.handleError(e, code, callbackSrv);
            }

            @Override
            public void onResponse(Response httpResponse, String result) {
                if ("true".equals(result)) {
                    CommonReplyState85 r = new CommonReplyState85();
                    r.success = true;
                    callbackSrv.onSuccess(httpResponse, r);
                } else {
                    callbackSrv.onError(-1, "请求失败");
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                callbackSrv.onFinished();
            }
        });
    }

    /**
     * 资讯列表
     */
    public static String requestNoticeListHome(ResultCallback<NoticeListReply> callbackSrv) {
        // Home list: always page 1 with 3 items, through the private requestNoticeList.
        return requestNoticeList(1, 3, callbackSrv);
    }

    public static String requestCourseResourceTypes(boolean isTop, boolean isRoot, int queryFlag, ResultCallback<CourseResourceTypeReply> callbackSrv) {
        // isRoot selects a null parentId, otherwise "-1". Whether a null field appears in the JSON
        // depends on how postJson serializes.
        CourseResourceTypeApply p = new CourseResourceTypeApply();
        p.parentId = (isRoot) ? null : "-1";
        p.queryFlag = queryFlag;
        p.orgId = UserSession.getOrgId();
        p.orgCode = UserSession.getOrgCode();
        // isTop chooses between the top-level and the general course-type URL. The body is the
        // same either way.
        String realUrl = (isTop) ? ApiUrls.getTopCourseTypeUrl() : ApiUrls.getCourseTypeUrl();
        // No-argument StringCallback, so the caller's barActy and barMsg are not passed on.
        return HttpRequestUtils.postJson(realUrl, p, new StringCallback() {
            @Override
            public void onFailure(int code, Call call, Exception e) {
                ErrorHandler.handleError(e, code, callbackSrv);
            }

            @Override
            public void onResponse(Response httpResponse, String result) {
                try {
                    // Unlike requestClassScoreRank there is no empty-body check. An empty result
                    // goes straight to GsonUtil.fromJsonList, and its outcome decides between
                    // onSuccess and onError(-1). onSuccess sits inside the try here too.
                    List<CourseResourceTypeReply.Type> dataList = GsonUtil.fromJsonList(result, CourseResourceTypeReply.Type.class);
                    CourseResourceTypeReply r = new CourseResourceTypeReply();
                    r.list = dataList;
                    callbackSrv.onSuccess(httpResponse, r);
                } catch (Exception e) {
                    callbackSrv.onError(-1, "json conversion failed, code is : -1");
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                callbackSrv.onFinished();
            }
        });
    }

    /**
     * 资讯列表
     */
    private static String requestNoticeList(final int pageNo, final int pageSize, ResultCallback<NoticeListReply> callbackSrv) {
        // Sends only paging, with no user or org fields. The callback is passed straight to
        // postJson.
        NoticeListApply p = new NoticeListApply();
        p.pageSize = pageSize;
        p.pageNo = pageNo;
        return HttpRequestUtils.postJson(ApiUrls.getNoticeListUrl(), p, callbackSrv);
    }

    /**
     * 课程排名
     */
    public static String requestTopCourseRank(ResultCallback<CourseRankReply> callbackSrv) {
        // Fixed first page of 6 with hiddenFlag "0". It builds the same body that
        // requestCourseRankInternal(url, 1, 6) would, but inline.
        CourseRankApply requestEntity = new CourseRankApply();
        requestEntity.pageSize = 6;
        requestEntity.pageNo = 1;
        requestEntity.hiddenFlag = "0";
        requestEntity.orgId = UserSession.getOrgId();
        requestEntity.orgCode = UserSession.getOrgCode();
        return HttpRequestUtils.postJson(ApiUrls.getCourseRankUrl(), requestEntity, callbackSrv);
    }

    /**
     * 个人学习时长排名 最多7名
     */
    public static String requestTimeRank(ResultCallback<TimeRankReply> callbackSrv) {
        // First page, at most 7 entries, through the shared time-rank builder.
        return requestTimeRankInternal(ApiUrls.getTimeRankUrl(), 1, 7, callbackSrv);
    }

    /**
     * 资讯列表数据
     */
    public static String requestNoticeListPage(int pageNo, ResultCallback<NoticeListReply> callbackSrv) {
        // Same body as requestNoticeList(pageNo, 20), built inline. Only the page number varies.
        NoticeListApply p = new NoticeListApply();
        p.pageSize = 20;
        p.pageNo = pageNo;
        return HttpRequestUtils.postJson(ApiUrls.getNoticeListUrl(), p, callbackSrv);
    }

    /**
     * 资讯详情
     */
    public static String requestNoticeDetail(String id, ResultCallback<NoticeDetailReply> callbackSrv) {
        // A GET with the id appended straight to the URL and null passed as the second argument.
        // There is no request entity.
        return HttpRequestUtils.get(ApiUrls.getNoticeDetailUrl() + id, null, callbackSrv);
    }

    /**
     * 课程资源列表 默认20条数据
     */
    public static String requestCourseResourceList(String classificationId, boolean recommendFlag, String keyword, int pageNo, String needStudyFinish, ResultCallback<CourseResourceListReply> callbackSrv) {
        // Fixes the page size at 20. All other arguments pass through unchanged to
        // requestCourseResources.
        return requestCourseResources(classificationId, recommendFlag, keyword, pageNo, 20, needStudyFinish, callbackSrv);
    }

    private static String requestCourseResources(String classificationId, boolean recommendFlag, String keyword,
                                                 int pageNo, int pageSize, String needStudyFinish,
                                                 ResultCallback<CourseResourceListReply> callbackSrv) {
        CourseResourceListApply p = new CourseResourceListApply();
        p.keyword = keyword;
        p.classificationId = classificationId;
        p.userId = UserSession.getUserId();
        p.pageSize = pageSize;
        p.pageNo = pageNo;
        p.orgId = UserSession.getOrgId();
        p.orgCode = UserSession.getOrgCode();
        // Sends "1" when recommendFlag is true and null otherwise, never "0". queryFlag is always
        // "0", and needStudyFinish is sent as compulsoryFlag.
        p.recommendFlag = recommendFlag ? "1" : null;// 1:推荐
        p.queryFlag = "0";
        p.compulsoryFlag = needStudyFinish;
        return HttpRequestUtils.postJson(ApiUrls.getCourseResourceListUrl(), p, callbackSrv);
    }

    /**
     * 获取所有课程排名
     */
    public static String requestCourseRankPage(int pageNo, ResultCallback<CourseRankReply> callbackSrv) {
        // Paged course ranking with 20 per page, against the same URL that requestTopCourseRank
        // uses.
        return requestCourseRankInternal(ApiUrls.getCourseRankUrl(), pageNo, 20, callbackSrv);
    }

    /**
     * 获取所有个人学习时长排名
     */
    public static String requestTimeRankPage(int pageNo, ResultCallback<TimeRankReply> callbackSrv) {
        // Paged time ranking with 20 per page. requestTimeRank uses the same URL with page 1 and
        // size 7.
        return requestTimeRankInternal(ApiUrls.getTimeRankUrl(), pageNo, 20, callbackSrv);
    }

    private static String requestTimeRankInternal(String url, int pageNo, int pageSize, ResultCallback<TimeRankReply> callbackSrv) {
        // Time ranking reuses CourseRankApply. Its body is field-for-field the same as
        // requestCourseRankInternal, and only the URL and the reply type differ.
        CourseRankApply requestEntity = new CourseRankApply();
        requestEntity.pageSize = pageSize;
        requestEntity.pageNo = pageNo;
        requestEntity.hiddenFlag = "0";
        requestEntity.orgId = UserSession.getOrgId();
        requestEntity.orgCode = UserSession.getOrgCode();

        return HttpRequestUtils.postJson(url, requestEntity, callbackSrv);
    }

    private static String requestCourseRankInternal(String url, int pageNo, int pageSize, ResultCallback<CourseRankReply> callbackSrv) {
        CourseRankApply requestEntity = new CourseRankApply();
        requestEntity.pageSize = pageSize;
        requestEntity.pageNo = pageNo;
        requestEntity.hiddenFlag = "0";
        requestEntity.orgId = UserSession.getOrgId();
        requestEntity.orgCode = UserSession.getOrgCode();

        return HttpRequestUtils.postJson(url, requestEntity, callbackSrv);
    }

    /**
     * 添加课程到自学记录中
     */
    public static String addCustomCourse(long courseId, ResultCallback<CommonReplyState85> callbackSrv) {

        // Org, code and user all come from the session. Only the course id is the caller's.
        AddCustCourseApply requestEntity = new AddCustCourseApply();
        requestEntity.orgId = UserSession.getOrgId();
        requestEntity.orgCode = UserSession.getOrgCode();
        requestEntity.userId = UserSession.getUserId();
        requestEntity.courseId = courseId;

        return HttpRequestUtils.postJson(ApiUrls.getAddCustCourseUrl(), requestEntity, new StringCallback(callbackSrv.barActy, callbackSrv.barMsg) {
            @Override
            public void onFailure(int code, Call call, Exception e) {
                ErrorHandler.handleError(e, code, callbackSrv);
            }

            @Override
            public void onResponse(Response httpResponse, String result) {
                // A body of exactly "true" becomes success. Anything else reports the add-failure
                // message with code -1.
                if ("true".equals(result)) {
                    CommonReplyState85 r = new CommonReplyState85();
                    r.success = true;
                    callbackSrv.onSuccess(httpResponse, r);
                } else {
                    callbackSrv.onError(-1, "添加失败");
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                callbackSrv.onFinished();
            }
        });
    }

    /**
     * 从自学记录中删除课程
     */
    public static String deleteCustomCourse(long courseId, long versionStudyRecord, ResultCallback<CommonReplyState85> callbackSrv) {

        // versionStudyRecord is a long here but a String in addTimeCount. It is forwarded
        // unchanged into the entity.
        DelCustCourseApply requestEntity = new DelCustCourseApply();
        requestEntity.orgId = UserSession.getOrgId();
        requestEntity.orgCode = UserSession.getOrgCode();
        requestEntity.userId = UserSession.getUserId();
        requestEntity.courseId = courseId;
        requestEntity.versionStudyRecord = versionStudyRecord;

        return HttpRequestUtils.postJson(ApiUrls.getDelCustCourseUrl(), requestEntity, new StringCallback(callbackSrv.barActy, callbackSrv.barMsg) {
            @Override
            public void onFailure(int code, Call call, Exception e) {
                ErrorHandler.handleError(e, code, callbackSrv);
            }

            @Override
            public void onResponse(Response httpResponse, String result) {
                // Same "true"-body check as the add call. A mismatch reports the removal-failure
                // message with code -1.
                if ("true".equals(result)) {
                    CommonReplyState85 r = new CommonReplyState85();
                    r.success = true;
                    callbackSrv.onSuccess(httpResponse, r);
                } else {
                    callbackSrv.onError(-1, "移除失败");
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                callbackSrv.onFinished();
            }
        });
    }

    /**
     * 记录时长
     */
    public static String recordLearnTime(long courseId, long seconds, double currentPercent, ResultCallback<CommonReplyState85> callbackSrv) {

        // seconds is sent as studyTimes and currentPercent as timelength, both unchanged. Org
        // name, id and code and the user come from the session.
        RecordLearnTimeApply requestEntity = new RecordLearnTimeApply();
        requestEntity.orgId = UserSession.getOrgId();
        requestEntity.orgCode = UserSession.getOrgCode();
        requestEntity.orgName = UserSession.getOrgName();
        requestEntity.userId = UserSession.getUserId();
        requestEntity.courseId = courseId;
        requestEntity.studyTimes = seconds;
        requestEntity.timelength = currentPercent;

        return HttpRequestUtils.postJson(ApiUrls.getRecordLearnTimeUrl(), requestEntity, new StringCallback(callbackSrv.barActy, callbackSrv.barMsg) {
            @Override
            public void onFailure(int code, Call call, Exception e) {
                ErrorHandler.handleError(e, code, callbackSrv);
            }

            @Override
            public void onResponse(Response httpResponse, String result) {
                // Only a body of exactly "true" counts as recorded. Otherwise the caller gets
                // onError(-1), and onFinished still follows from onComplete.
                if ("true".equals(result)) {
                    CommonReplyState85 r = new CommonReplyState85();
                    r.success = true;
                    callbackSrv.onSuccess(httpResponse, r);
                } else {
                    callbackSrv.onError(-1, "请求失败");
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                callbackSrv.onFinished();
            }
        });
    }

    /**
     * 获取课程详情
     *
     * @param id 课程id
     */
    public static String requestCourseResourceDetail(String id, ResultCallback<CourseDetailReply> callbackSrv) {
        // The string id is set as courseId along with the session user. It is posted to the detail
        // URL, and no id is appended to the URL here.
        CourseResourceDetailApply requestEntity = new CourseResourceDetailApply();
        requestEntity.courseId = id;
        requestEntity.userId = UserSession.getUserId();
        return HttpRequestUtils.postJson(ApiUrls.getCourseResourceDetailUrl(), requestEntity, callbackSrv);
    }
}
