/*
 * Builds and sends every training-module request. Each method fills a request entity, usually
 * stamping the organisation id and code (and sometimes user id, name and hash) from LoginSession,
 * then posts it to an address from ApiUrls. Endpoints whose JSON matches a reply type use postJson
 * and hand the caller's ResultCallback straight through. Endpoints answering with a bare list or a
 * literal true go through post with a StringCallback adapter. The adapter converts the text into
 * the caller's reply type, routes failures to ErrorHandler and calls the caller's onFinished from
 * onComplete. Calls made before login send empty organisation and user fields.
 */
package com.pelvolin.lighthouse.tadyjy.api;

import android.text.TextUtils;

import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.http.callback.StringCallback;
import com.pelvolin.frame.util.GsonUtil;
import com.pelvolin.frame.util.ToastUtils;
import com.pelvolin.lighthouse.common.http.ErrorHandler;
import com.pelvolin.lighthouse.common.http.entity.CommonReplyState85;
import com.pelvolin.lighthouse.tadyjy.entity2.AddTimeCountRequest;
import com.pelvolin.lighthouse.tadyjy.entity2.ApplyClassRequest;
import com.pelvolin.lighthouse.tadyjy.entity2.ArchiveListReply;
import com.pelvolin.lighthouse.tadyjy.entity2.Attachment;
import com.pelvolin.lighthouse.tadyjy.entity2.CourseDetail;
import com.pelvolin.lighthouse.tadyjy.entity2.CourseInfo;
import com.pelvolin.lighthouse.tadyjy.http.entity.CourseListReply;
import com.pelvolin.lighthouse.tadyjy.entity.reply.CourseRankReply;
import com.pelvolin.lighthouse.tadyjy.entity2.CourseResourceReply;
import com.pelvolin.lighthouse.tadyjy.entity2.Credential;
import com.pelvolin.lighthouse.tadyjy.entity2.ExamInfo;
import com.pelvolin.lighthouse.tadyjy.entity2.ExamQuery;
import com.pelvolin.lighthouse.tadyjy.entity2.ExamQuestRequest;
import com.pelvolin.lighthouse.tadyjy.entity2.ExamSummary;
import com.pelvolin.lighthouse.tadyjy.entity2.ItemInfo;
import com.pelvolin.lighthouse.tadyjy.entity2.LessonListReply;
import com.pelvolin.lighthouse.tadyjy.entity2.ListQuery;
import com.pelvolin.lighthouse.tadyjy.entity2.MyCoursesRequest;
import com.pelvolin.lighthouse.tadyjy.entity2.NameValue;
import com.pelvolin.lighthouse.tadyjy.entity2.OptionListReply;
import com.pelvolin.lighthouse.tadyjy.entity2.PagedQuery;
import com.pelvolin.lighthouse.tadyjy.entity2.ProgressReply;
import com.pelvolin.lighthouse.tadyjy.entity2.QueryFilter;
import com.pelvolin.lighthouse.tadyjy.entity2.QueryParams;
import com.pelvolin.lighthouse.tadyjy.entity2.ReferenceListReply;
import com.pelvolin.lighthouse.tadyjy.entity2.ResourceInfo;
import com.pelvolin.lighthouse.tadyjy.entity2.ScoreInfo;
import com.pelvolin.lighthouse.tadyjy.entity2.SimpleItem;
import com.pelvolin.lighthouse.tadyjy.entity2.StudyRecord;
import com.pelvolin.lighthouse.tadyjy.entity2.TextItem;
import com.pelvolin.lighthouse.tadyjy.entity2.TreeListReply;
import com.pelvolin.lighthouse.tadyjy.entity2.UploadConfig;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 封装请求
 */
public class RequestBuilder
{

    /**
     * 获取课程资源列表
     */
    public static String getCourseList(final ResultCallback<CourseListReply> callback)
    {
        // Home page preview: the first page (start 1) of eight items, with the classification flag
        // on and no type, keyword or myselfType filter.
        return requestCourseResources(null, true, null, 1, 8,null, callback);
    }

    /**
     * 获取课程目录树
     *
     * @param isYszl   有资料的
     */
    public static String getCourseClassifications(final boolean isYszl, boolean isDefult, int type, final ResultCallback<TreeListReply> callback)
    {
        // When isDefult is true the username field stays null; otherwise it is sent as -1. The
        // organisation id travels in token and the organisation code in device. isYszl only
        // chooses between the two classification endpoints; the body is identical.
        Credential apply = new Credential();
        apply.username = isDefult ? null : "-1";
        apply.type = type;
        apply.token = LoginSession.getOrgId();
        apply.device = LoginSession.getOrgCode();
        return HttpRequestUtils.post(isYszl ? ApiUrls.classificationsWithCoursesUrl() : ApiUrls.findCourseClassificationUrl(), apply, new StringCallback()
        {
            @Override
            public void onFailure(int i, Call call, Exception e)
            {
                ErrorHandler.handleError(e, i, callback);
            }

            @Override
            public void onResponse(Response response, String result)
            {
                try
                {
                    // The server answers with a bare JSON array of nodes. It is parsed as a list
                    // and wrapped in a TreeListReply so the caller gets its declared reply type.
                    List<TreeListReply.TreeNode> treeList = GsonUtil.fromJsonList(result, TreeListReply.TreeNode.class);
                    TreeListReply listReply2 = new TreeListReply();
                    listReply2.nodes = treeList;
                    callback.onSuccess(response, listReply2);
                } catch (Exception e)
                {
                }
            }

            @Override
            public void onComplete()
            {
                // onComplete runs after both the success and failure paths, so the caller's
                // onFinished is reached however the request ended.
                super.onComplete();
                callback.onFinished();
            }
        });
    }


    /**
     * 课程排行
     */
    public static String getCourseRank(final ResultCallback<CourseRankReply> callback)
    {
        // Home page ranking preview: page 1 with six entries. Status is always sent as 0 here, as
        // in the other rank and course queries.
        UploadConfig apply = new UploadConfig();
        apply.pageSize = 6;
        apply.page = 1;
        apply.status = "0";
        apply.orgId = LoginSession.getOrgId();
        apply.orgCode = LoginSession.getOrgCode();
        return HttpRequestUtils.postJson(ApiUrls.courseRankUrl(), apply, callback);
    }

    public static String getTimeRank(int rankType, final ResultCallback<OptionListReply> callback)
    {
        // Preview form of getTimeRankPage: page 1 with seven entries, with rankType passed through
        // untouched.
        return requestTimeRank(ApiUrls.timeRankUrl(), 1, 7, rankType, callback);
    }

    /**
     * 获取课程资源列表
     *
     * @param typeid
     * @param isClassification
     * @param keyword
     */
    public static String getCourseListByCategory(String typeid, boolean isClassification, String keyword, int start, String myselfType, final ResultCallback<CourseListReply> callback)
    {
        // Full list pages hold 20 items instead of the eight used by getCourseList. start and
        // myselfType are forwarded as given.
        return requestCourseResources(typeid, isClassification, keyword, start, 20, myselfType, callback);
    }

    /**
     * 获取课程资源列表
     *
     * @param keyword
     */
    private static String requestCourseResources(String typeid, boolean isClassification, String keyword, int start, int length, String myselfType, final ResultCallback<CourseListReply> callback)
    {

        ExamQuery apply = new ExamQuery();
        apply.keyword = keyword;
        apply.typeId = typeid;
        // The user id comes from the session, unlike the class queries further down, which take it
        // from the caller.
        apply.userId = LoginSession.getUserId();
        apply.length = length;
        apply.start = start;
        apply.orgId = LoginSession.getOrgId();
        apply.orgCode = LoginSession.getOrgCode();
        // The classification flag is the string 1 when set. When not set it is null rather than 0.
        apply.classification = isClassification ? "1" : null;
        apply.status = "0";
        apply.myselfType = myselfType;
        return HttpRequestUtils.postJson(ApiUrls.courseResourceQueryUrl(), apply, callback);
    }

    /**
     * 课程排行
     */
    public static String getCourseRankPage(int page, final ResultCallback<CourseRankReply> callback)
    {
        // Paged form of the home ranking: 20 entries per page instead of six.
        return requestCourseRank(ApiUrls.courseRankUrl(), page, 20, callback);
    }

    /**
     * 学习时间排行
     */
    public static String getTimeRankPage(int page, int rankType, final ResultCallback<OptionListReply> callback)
    {
        return requestTimeRank(ApiUrls.timeRankUrl(), page, 20, rankType, callback);
    }

    /**
     * 学习时间排行
     */
    private static String requestTimeRank(String url, int page, int pageSize, int rankType, final ResultCallback<OptionListReply> callback)
    {
        // Shared by getTimeRank (page 1, size 7) and getTimeRankPage (size 20). Both pass
        // timeRankUrl as url.
        UploadConfig apply = new UploadConfig();
        apply.page = page;
        apply.pageSize = pageSize;
        apply.status = "0";
        apply.rankType = rankType;
        apply.orgId = LoginSession.getOrgId();
        apply.orgCode = LoginSession.getOrgCode();
        return HttpRequestUtils.postJson(url, apply, callback);
    }


    /**
     * 课程排行
     */
    private static String requestCourseRank(String url, int page, int pageSize, final ResultCallback<CourseRankReply> callback)
    {
        // Same fields as getCourseRank but with a caller-chosen page and size. Unlike
        // requestTimeRank, no rankType is set.
        UploadConfig apply = new UploadConfig();
        apply.pageSize = pageSize;
        apply.page = page;
        apply.status = "0";
        apply.orgId = LoginSession.getOrgId();
        apply.orgCode = LoginSession.getOrgCode();
        return HttpRequestUtils.postJson(url, apply, callback);
    }

    /**
     * 增加到我的学习记录
     */
    public static String addCustCourse(long resourceId, final ResultCallback<CommonReplyState85> callback)
    {
        ResourceInfo apply = new ResourceInfo();
        apply.orgId = LoginSession.getOrgId();
        apply.orgCode = LoginSession.getOrgCode();
        apply.userId = LoginSession.getUserId();
        apply.resourceId = resourceId;

        // This endpoint replies with plain text, not JSON. The StringCallback is built with the
        // caller's barActy and barMsg, and its results are forwarded to the caller's
        // ResultCallback.
        return HttpRequestUtils.post(ApiUrls.addCustCourseUrl(), apply, new StringCallback(callback.barActy, callback.barMsg)
        {
            @Override
            public void onFailure(int i, Call call, Exception e)
            {
                ErrorHandler.handleError(e, i, callback);
            }

            @Override
            public void onResponse(Response response, String result)
            {
                // Only the exact body true counts as success; a CommonReplyState85 with success
                // set is then built locally. Any other text reports error -1 with a failure
                // message, including an empty body or true surrounded by whitespace.
                if ("true".equals(result))
                {
                    CommonReplyState85 reply = new CommonReplyState85();
                    reply.success = true;
                    callback.onSuccess(response, reply);
                } else
                {
                    callback.onError(-1, "添加失败");
                }
            }

            @Override
            public void onComplete()
            {
                super.onComplete();
                callback.onFinished();
            }
        });
    }


    /**
     * 把课程从我的学习记录删除
     */
    public static String delCustCourse(long resourceId, long classId, final ResultCallback<CommonReplyState85> callback)
    {

        StudyRecord apply = new StudyRecord();
        apply.orgId = LoginSession.getOrgId();
        apply.orgCode = LoginSession.getOrgCode();
        apply.userId = LoginSession.getUserId();
        apply.resourceId = resourceId;
        apply.classId = classId;
        // Same plain-text contract as addCustCourse: only the exact body true reaches onSuccess,
        // and anything else becomes error -1. classId is sent alongside resourceId.
        return HttpRequestUtils.post(ApiUrls.delCustCourseUrl(), apply, new StringCallback(callback.barActy, callback.barMsg)
        {
            @Override

            public void onFailure(int i, Call call, Exception e)
            {
                ErrorHandler.handleError(e, i, callback);
            }

            @Override
            public void onResponse(Response response, String result)
            {
                if ("true".equals(result))
                {
                    CommonReplyState85 reply = new CommonReplyState85();
                    reply.success = true;
                    callback.onSuccess(response, reply);
                } else
                {
                    callback.onError(-1, "移除失败");
                }
            }

            @Override
            public void onComplete()
            {
                super.onComplete();
                callback.onFinished();
            }
        });
    }


    /**
     * 统一考试 考试列表
     */
    public static String getExamList(int start, String userFlag, final ResultCallback<LessonListReply> callback)
    {
        // Uses a fixed page size of 20. start and userFlag are forwarded unchanged.
        ExamInfo apply = new ExamInfo();
        apply.userId = LoginSession.getUserId();
        apply.userFlag = userFlag;
        apply.start = start;
        apply.pageSize = 20;
        apply.orgId = LoginSession.getOrgId();
        apply.orgCode = LoginSession.getOrgCode();
        return HttpRequestUtils.postJson(ApiUrls.unifiedExamListUrl(), apply, callback);
    }

    /**
     * 获取考试题列表
     */
    public static String getExamQuestions(long resourceId, int type, final ResultCallback<ArchiveListReply> callback)
    {
        // Besides the organisation id and code, this request also carries the organisation name,
        // login hash and user name from LoginSession. Before login, all of these are empty
        // strings.
        ExamQuestRequest apply = new ExamQuestRequest();
        apply.userId = LoginSession.getUserId();
        apply.resourceId = resourceId;
        apply.orgId = LoginSession.getOrgId();
        apply.orgCode = LoginSession.getOrgCode();
        apply.orgName = LoginSession.getOrgName();
        apply.hash = LoginSession.getHash();
        apply.username = LoginSession.getUsername();
        apply.type = type;

        return HttpRequestUtils.postJson(ApiUrls.unifiedExamQuestUrl(), apply, callback);
    }

    /**
     * 提交考试答案
     */
    public static String postExamAnswers(ArchiveListReply result, String value, final ResultCallback<ProgressReply> callback)
    {

        CourseInfo apply = new CourseInfo();
        apply.userId = LoginSession.getUserId();
        apply.examId = result.examId;
        apply.value = value;
        // sections points at the same list as result.items. The selected flags written below
        // therefore change the caller's reply object, and those flags are what gets posted.
        apply.sections = result.items;
        apply.orgId = LoginSession.getOrgId();
        apply.orgCode = LoginSession.getOrgCode();
        // 标记每个选项是否被选中
        if (result.items != null)
        {
            // Every option tag is marked 1 or 0 by checking whether its code appears in the
            // group's comma-separated summary. For a summary of A,C, a tag with code C becomes 1
            // and one with code B becomes 0. Groups whose tag list is null are skipped, and a null
            // item list skips marking entirely.
            for (ArchiveListReply.ArchiveGroup group : result.items)
            {
                if (group.tags != null)
                {
                    for (ArchiveListReply.ArchiveTag tag : group.tags)
                    {
                        tag.selected = (containsValue(group.summary, tag.code) ? "1" : "0");
                    }
                }
            }
        }
        return HttpRequestUtils.postJson(ApiUrls.postUnifiedExamUrl(), apply, callback);
    }


    /**
     * 判断逗号分隔的字符串中是否含有该值
     */
    public static boolean containsValue(String v, String childValue)
    {
        // Splits v on commas and compares each piece exactly, with no trimming. For v = A,B and
        // childValue B the result is true, but for v = A, B it is false because the piece is a
        // space followed by B. A null or empty v always gives false, and a null childValue never
        // matches.
        boolean r = false;
        if (!TextUtils.isEmpty(v))
        {
            String values[] = v.split(",");
            for (String value : values)
            {
                if (value != null && value.equals(childValue))
                {
                    r = true;
                    break;
                }
            }
        }
        return r;
    }


    /**
     * 在线学习课时积分排行
     */
    public static String getClassHourRank(int page, int pageSize, String userId, String classId, final ResultCallback callback)
    {
        // Here the user id comes from the caller rather than from LoginSession; only the
        // organisation fields are taken from the session.
        ScoreInfo apply = new ScoreInfo();
        apply.pageSize = pageSize;
        apply.page = page;
        apply.classId = classId;
        apply.userId = userId;
        apply.orgId = LoginSession.getOrgId();
        apply.orgCode = LoginSession.getOrgCode();
        return HttpRequestUtils.post(ApiUrls.classHourRankUrl(), apply, new StringCallback()
        {

            @Override
            public void onFailure(int i, Call call, Exception e)
            {
                ErrorHandler.handleError(e, i, callback);
            }

            @Override
            public void onResponse(Response response, String result)
            {
                try
                {
                    // An empty body is reported as error 204 before any parsing. A body that is
                    // not a JSON array of references lands in the catch and is reported as -1. On
                    // success the list is wrapped in a ReferenceListReply, so the caller's raw
                    // callback must expect that type.
                    if (TextUtils.isEmpty(result))
                    {
                        callback.onError(204, "json conversion failed, code is :204");
                    } else
                    {
                        List<ReferenceListReply.Reference> references = GsonUtil.fromJsonList(result, ReferenceListReply.Reference.class);
                        ReferenceListReply listReply2 = new ReferenceListReply();
                        listReply2.references = references;
                        callback.onSuccess(response, listReply2);
                    }
                } catch (Exception e)
                {
                    callback.onError(-1, "json conversion failed, code is : -1");
                }
            }

            @Override
            public void onComplete()
            {
                super.onComplete();
                callback.onFinished();
            }
        });
    }

    /**
     * 在线学习列表
     */
    public static String getClassList(int page, String userId, String endFlag, String includeFlag, final ResultCallback callback)
    {
        // page is sent without a page size. endFlag and includeFlag are forwarded as strings
        // unchanged.
        ListQuery apply = new ListQuery();
        apply.page = page;
        apply.userId = userId;
        apply.endFlag = endFlag;
        apply.includeFlag = includeFlag;
        apply.orgId = LoginSession.getOrgId();
        apply.orgCode = LoginSession.getOrgCode();
        return HttpRequestUtils.postJson(ApiUrls.classListUrl(), apply, callback);
    }


    /**
     * 所有班级列表
     */
    public static String getAllClassList(int page, String userId, final ResultCallback callback)
    {
        QueryParams apply = new QueryParams();
        apply.page = page;
        apply.userId = userId;
        apply.orgId = LoginSession.getOrgId();
        apply.orgCode = LoginSession.getOrgCode();
        // This list query also sends the organisation name, which the other class list requests
        // leave out.
        apply.orgName = LoginSession.getOrgName();
        return HttpRequestUtils.postJson(ApiUrls.allClassListUrl(), apply, callback);
    }

    /**
     * 班级公告列表
     */
    public static String getClassAnnounce(int page, int pageSize, String userId, String classId, final ResultCallback callback)
    {
        ItemInfo apply = new ItemInfo();
        apply.page = page;
        apply.pageSize = pageSize;
        apply.classId = classId;
        apply.userId = userId;
        apply.orgId = LoginSession.getOrgId();
        apply.orgCode = LoginSession.getOrgCode();
        return HttpRequestUtils.postJson(ApiUrls.classAnnounceUrl(), apply, callback);
    }

    /**
     * 班级公告描述
     */
    public static String getClassAnnounceDesc(String announceId, final ResultCallback callback)
    {
        TextItem apply = new TextItem();
        apply.announceId = announceId;
        apply.orgId = LoginSession.getOrgId();
        apply.orgCode = LoginSession.getOrgCode();

        // The announcement id is sent twice: appended to the slash-terminated path and inside the
        // body.
        return HttpRequestUtils.postJson(ApiUrls.classAnnounceDescUrl() + announceId, apply, callback);
    }

    /**
     * 班级课程列表
     */
    public static String getClassCourses(int page, String userId, String classId, final ResultCallback callback)
    {
        PagedQuery apply = new PagedQuery();
        apply.page = page;
        apply.classId = classId;
        apply.userId = userId;
        apply.orgId = LoginSession.getOrgId();
        apply.orgCode = LoginSession.getOrgCode();

        return HttpRequestUtils.postJson(ApiUrls.classCourseUrl(), apply, callback);
    }


    /**
     * 班级课程学习记录列表
     */
    public static String getClassStudyRecord(int page, String userId, String classId, final ResultCallback callback)
    {
        QueryFilter apply = new QueryFilter();
        apply.page = page;
        apply.classId = classId;
        apply.userId = userId;
        apply.orgId = LoginSession.getOrgId();
        apply.orgCode = LoginSession.getOrgCode();

        return HttpRequestUtils.postJson(ApiUrls.classStudyRecordUrl(), apply, callback);
    }


    /**
     * 申请加入班级
     */
    public static String applyOnlineClass(String userId, String classId, final ResultCallback<CommonReplyState85> callback)
    {
        ApplyClassRequest apply = new ApplyClassRequest();
        apply.classId = classId;
        apply.userId = userId;
        apply.orgId = LoginSession.getOrgId();
        apply.orgCode = LoginSession.getOrgCode();

        apply.username = LoginSession.getUsername();
        apply.hash = LoginSession.getHash();
        apply.orgName = LoginSession.getOrgName();
        return HttpRequestUtils.postJson(ApiUrls.applyUrl(), apply, callback);
    }


    /**
     * 获取班级资料列表
     */
    public static String getClassMaterials(String classId, final ResultCallback callback)
    {
        Attachment apply = new Attachment();
        apply.classId = classId;
        apply.orgId = LoginSession.getOrgId();
        apply.orgCode = LoginSession.getOrgCode();

        // The class id is sent both appended to the slash-terminated path and inside the body.
        return HttpRequestUtils.postJson(ApiUrls.classMaterialUrl() + classId, apply, callback);
    }

    /**
     * 课程信息
     */
    public static String getCourseResourceDetail(String resourceId, final ResultCallback<CourseResourceReply> callback)
    {
        // Only the resource id and the session user id are sent; this request sets no organisation
        // fields.
        NameValue apply = new NameValue();
        apply.resourceId = resourceId;
        apply.userId = LoginSession.getUserId();
        return HttpRequestUtils.postJson(ApiUrls.courseResourceDetailUrl(), apply, callback);
    }

    /**
     * 学习资料列表
     */
    public static String getStudyMaterials(int page, String classId, String keyword, final ResultCallback callback)
    {
        ExamSummary apply = new ExamSummary();
        apply.page = page;
        apply.pageSize = 20;
        apply.classId = classId;
        // A null keyword is replaced by an empty string, so the body never holds a null keyword.
        apply.keyword = keyword == null ? "" : keyword;
        apply.orgId = LoginSession.getOrgId();
        apply.orgCode = LoginSession.getOrgCode();
        return HttpRequestUtils.postJson(ApiUrls.studyMaterialListUrl(), apply, callback);
    }

    /**
     * 课程学习
     */
    public static String reportLearnTime(long resourceId, long starttime, double periodtime, final ResultCallback<CommonReplyState85> callback)
    {
        // starttime and periodtime are forwarded without conversion, so their units are whatever
        // the caller supplies.
        CourseDetail apply = new CourseDetail();
        apply.orgId = LoginSession.getOrgId();
        apply.orgCode = LoginSession.getOrgCode();
        apply.orgName = LoginSession.getOrgName();
        apply.userId = LoginSession.getUserId();
        apply.resourceId = resourceId;
        apply.startTime = starttime;
        apply.periodTime = periodtime;
        return HttpRequestUtils.post(ApiUrls.learnTimeUrl(), apply, new StringCallback(callback.barActy, callback.barMsg)
        {
            @Override
            public void onFailure(int i, Call call, Exception e)
            {
                ErrorHandler.handleError(e, i, callback);
            }

            @Override
            public void onResponse(Response response, String result)
            {
                // Same plain-text contract as addCustCourse: only the exact body true succeeds,
                // and anything else reports error -1.
                if ("true".equals(result))
                {
                    CommonReplyState85 reply = new CommonReplyState85();
                    reply.success = true;
                    callback.onSuccess(response, reply);
                } else
                {
                    callback.onError(-1, "请求失败");
                }
            }

            @Override
            public void onComplete()
            {
                super.onComplete();
                callback.onFinished();
            }
        });
    }


    /**
     * 学习次数累积
     */
    public static String reportStudyCount(long resourceId, String starttime, String endtime, String classId, String lessonId, String studyType, final ResultCallback<CommonReplyState85> callback)
    {
        AddTimeCountRequest apply = new AddTimeCountRequest();
        apply.userId = LoginSession.getUserId();
        apply.resourceId = resourceId;
        apply.orgCode = LoginSession.getOrgCode();
        apply.orgId = LoginSession.getOrgId();
        apply.orgName = LoginSession.getOrgName();
        apply.startTime = starttime;
        apply.endTime = endtime;
        apply.classId = classId;
        apply.lessonId = lessonId;
        apply.studyType = studyType;

        return HttpRequestUtils.post(ApiUrls.addTimeCountUrl(), apply, new StringCallback(callback.barActy, callback.barMsg)
        {
            @Override
            public void onFailure(int i, Call call, Exception e)
            {
                ErrorHandler.handleError(e, i, callback);
            }

            @Override
            public void onResponse(Response response, String result)
            {
                CommonReplyState85 reply;
                try
                {
                    // Unlike the other plain-text calls, this endpoint answers with JSON, parsed
                    // by hand. A parse exception, or a null result such as from an empty body,
                    // leaves reply null and leads to error -1.
                    reply = GsonUtil.fromJson(result, CommonReplyState85.class);
                } catch (Exception e)
                {
                    reply = null;
                }
                if (reply == null)
                {
                    callback.onError(-1, "请求失败");
                    return;
                }
                // When tranFlag is set, only the server message is toasted, and neither onSuccess
                // nor onError runs; the caller still receives onFinished through onComplete.
                // Otherwise the success flag chooses between onSuccess and error -1.
                if (reply.tranFlag)
                {
                    ToastUtils.show(reply.message);
                } else
                {
                    if (reply.success)
                    {
                        callback.onSuccess(response, reply);
                    } else
                    {
                        callback.onError(-1, "请求失败");
                    }
                }
            }

            @Override
            public void onComplete()
            {
                super.onComplete();
                callback.onFinished();
            }
        });
    }


    /**
     * 统计用户课时
     */
    public static String addLearnTime(int year, String userId, final ResultCallback callback)
    {
        // Only the year and the caller's user id are sent; no session fields are added.
        SimpleItem apply = new SimpleItem();
        apply.userId = userId;
        apply.year = year;
        return HttpRequestUtils.postJson(ApiUrls.timesNewUrl(), apply, callback);
    }

    /**
     * 我的学习
     */
    public static String getMyCourses(int page, int pageSize, String userId, String studyStatus, int year, final ResultCallback callback)
    {
        MyCoursesRequest apply = new MyCoursesRequest();

        apply.page = page;
        apply.pageSize = pageSize;
        apply.userId = userId;
        // category is always sent empty. studyStatus and year are forwarded as given, and the user
        // id comes from the caller.
        apply.category = "";
        apply.studyStatus = studyStatus;
        apply.orgId = LoginSession.getOrgId();
        apply.orgCode = LoginSession.getOrgCode();
        apply.year = year;

        return HttpRequestUtils.postJson(ApiUrls.myCoursesUrl(), apply, callback);
    }


    /**
     * 获取班级信息
     */
    public static String getClassInfo(String classId, final ResultCallback callback)
    {
        // The class id is appended to the slash-terminated path, and the body is an empty string.
        // The caller's callback is passed straight through, so it must handle the reply format
        // itself.
        return HttpRequestUtils.post(ApiUrls.classInfoUrl() + classId, "", null, callback);
    }
}
