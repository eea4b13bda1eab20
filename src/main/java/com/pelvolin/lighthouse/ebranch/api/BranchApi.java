/*
 * Wraps the branch service's HTTP endpoints as static methods, each returning whatever String
 * HttpRequestUtils returns for the request it starts. Each method fills a request entity from its
 * arguments and from values read from UserSession at call time, such as org id, org code, username
 * and display name, then posts or gets it. Replies are handled in one of three ways. Some calls
 * pass the caller's ResultCallback straight through for typed parsing. Others wrap it in a
 * StringCallback that treats a body equal to "true" as success, or that parses a bare JSON array
 * with GsonUtil into a reply object. Every wrapping StringCallback sends transport failures to
 * ErrorHandler and turns onComplete into the caller's onFinished, after super.onComplete.
 */
package com.pelvolin.lighthouse.ebranch.api;

import android.text.TextUtils;

import com.pelvolin.frame.http.BaseReply;
import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.http.callback.StringCallback;
import com.pelvolin.frame.util.DateUtil;
import com.pelvolin.frame.util.GsonUtil;
import com.pelvolin.lighthouse.common.http.ErrorHandler;
import com.pelvolin.lighthouse.common.http.entity.CommonReplyState85;
import com.pelvolin.lighthouse.dyjy.api.ApiUrls;
import com.pelvolin.lighthouse.newebranch.http.entity.CourseResourceDetailApply;
import com.pelvolin.lighthouse.newebranch.http.entity.AnnouncementListApply;
import com.pelvolin.lighthouse.newebranch.http.entity.AnnualPlanDetailReply;
import com.pelvolin.lighthouse.newebranch.http.entity.ChatHistoryMessageApply;
import com.pelvolin.lighthouse.newebranch.http.entity.ChatSendMessageApply;
import com.pelvolin.lighthouse.newebranch.http.entity.ConfirmSecretaryApply;
import com.pelvolin.lighthouse.newebranch.http.entity.ConfirmSecretaryReply;
import com.pelvolin.lighthouse.newebranch.http.entity.ContactList2Apply;
import com.pelvolin.lighthouse.newebranch.http.entity.ContactListReply;
import com.pelvolin.lighthouse.newebranch.http.entity.CourseDetailReply;
import com.pelvolin.lighthouse.newebranch.http.entity.CourseResourceListApply;
import com.pelvolin.lighthouse.newebranch.http.entity.DeleteSecretaryReplyMessageApply;
import com.pelvolin.lighthouse.newebranch.http.entity.DeleteSecretaryReplyMessageReply;
import com.pelvolin.lighthouse.newebranch.http.entity.DredgeStatusApply;
import com.pelvolin.lighthouse.newebranch.http.entity.HonorDetailReply;
import com.pelvolin.lighthouse.newebranch.http.entity.HonorListApply;
import com.pelvolin.lighthouse.newebranch.http.entity.HonorListReply;
import com.pelvolin.lighthouse.newebranch.http.entity.JoinLeaveOrgLifeApply;
import com.pelvolin.lighthouse.newebranch.http.entity.JoinLeaveOrgLifeReply;
import com.pelvolin.lighthouse.newebranch.http.entity.LeaveMessageReply;
import com.pelvolin.lighthouse.newebranch.http.entity.MeetingCalendarApply;
import com.pelvolin.lighthouse.newebranch.http.entity.MeetingCalendarReply;
import com.pelvolin.lighthouse.newebranch.http.entity.MeetingVoteApply;
import com.pelvolin.lighthouse.newebranch.http.entity.MeetingVoteListApply;
import com.pelvolin.lighthouse.newebranch.http.entity.MeetingVoteListReply;
import com.pelvolin.lighthouse.newebranch.http.entity.MeetingVoteReply;
import com.pelvolin.lighthouse.newebranch.http.entity.OrgLifeDetailApply;
import com.pelvolin.lighthouse.newebranch.http.entity.OrgLifeNewsListApply;
import com.pelvolin.lighthouse.newebranch.http.entity.OrgLifeNewsTypeApply;
import com.pelvolin.lighthouse.newebranch.http.entity.OrgLifeNewsTypeReply;
import com.pelvolin.lighthouse.newebranch.http.entity.OrgLogListApply;
import com.pelvolin.lighthouse.newebranch.http.entity.OrgStudyBookDetailReply;
import com.pelvolin.lighthouse.newebranch.http.entity.SecretaryMailAnswerApply;
import com.pelvolin.lighthouse.newebranch.http.entity.SecretaryMailAnswerReply;
import com.pelvolin.lighthouse.newebranch.http.entity.SecretaryMailAskApply;
import com.pelvolin.lighthouse.newebranch.http.entity.SecretaryMailDetailReply;
import com.pelvolin.lighthouse.newebranch.http.entity.SecretaryMailListApply;
import com.pelvolin.lighthouse.newebranch.http.entity.SecretaryMailListReply;
import com.pelvolin.lighthouse.newebranch.http.entity.StudyBookListApply;
import com.pelvolin.lighthouse.newebranch.http.entity.StudyMaterialDetailApply;
import com.pelvolin.lighthouse.newebranch.http.entity.StudyMaterialListApply;
import com.pelvolin.lighthouse.master.account.UserSession;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Holds no fields, so every method reads the session afresh and calls may be made in any order and
 * from any caller without setup.
 */
public class BranchApi {
    /**
     * Asks whether the session's branch is opened and turns the plain-text reply into a
     * CommonReplyState85. The caller's barActy and barMsg go to the StringCallback constructor,
     * unlike the wrappers that use the no-argument constructor.
     */
    public static String checkBranchOpened(ResultCallback<CommonReplyState85> callback) {
        DredgeStatusApply apply = new DredgeStatusApply();
        apply.branchId = UserSession.getOrgId();
        // The user id is sent as an empty string, so the check depends only on the branch id.
        apply.userId = "";
        return HttpRequestUtils.post("https://app.example/app-ebranch/native/app/branch/status", apply, new StringCallback(callback.barActy, callback.barMsg) {
            @Override
            public void onFailure(int code, Call call, Exception e) {
                // Network or HTTP failures never reach onResponse; ErrorHandler receives the
                // exception, the code and the caller's callback.
                ErrorHandler.handleError(e,code,callback);
            }

            @Override
            public void onResponse(Response response, String result) {
                // The match is exact and case-sensitive: "true" succeeds, while "True", " true", a
                // JSON object or a null body all fall through to onError(-1, …) with the fixed
                // not-opened message.
                if ("true".equals(result)) {
                    CommonReplyState85 reply = new CommonReplyState85();
                    reply.success = true;
                    callback.onSuccess(response, reply);
                    // Returning here stops the success path from also reaching the onError call
                    // below.
                    return;
                }
                callback.onError(-1, "当前党支部未开通，请联系支部管理员！");
            }

            @Override
            public void onComplete() {
                // Runs the base completion first, then onFinished, so the caller's finish hook
                // comes after whatever StringCallback does on completion.
                super.onComplete();
                callback.onFinished();
            }
        });
    }
    //公告

    /**
     * @param callback 回调
     */
    public static String fetchAnnouncementList(ResultCallback callback) {
        // Requests page 1 with a page size of 2, the smallest announcement query in this class;
        // the caller's callback parses the reply.
        return fetchAnnouncementPageSized(1, 2, callback);
    }

    /**
     * Builds the same request as fetchAnnouncementPageSized(pageIndex, 20, callback): branch id
     * from the session, type "0" and a fixed page size of 20.
     */
    public static String fetchAnnouncementPage(int pageIndex, ResultCallback callback) {
        AnnouncementListApply apply = new AnnouncementListApply();
        apply.branchId = UserSession.getOrgId();
        apply.type = "0";
        apply.pageNo = pageIndex;
        apply.pageSize = 20;
        return HttpRequestUtils.postJson("https://app.example/app-ebranch/native/app/announcement/list", apply, callback);
    }

    /**
     * Shared builder for the short announcement query; pageNo goes through unchanged, so
     * fetchAnnouncementList's value of 1 is the first page the server sees.
     */
    private static String fetchAnnouncementPageSized(int pageNo, int pageSize, ResultCallback callback) {
        AnnouncementListApply apply = new AnnouncementListApply();
        apply.branchId = UserSession.getOrgId();
        // Both announcement builders send type "0"; no caller can pick another type.
        apply.type = "0";
        apply.pageNo = pageNo;
        apply.pageSize = pageSize;
        return HttpRequestUtils.postJson("https://app.example/app-ebranch/native/app/announcement/list", apply, callback);
    }

    //支部动态
    public static String fetchBranchSpaceList(int page, ResultCallback callback) {
        // Branch activity list paged at 20 items, with identity fixed to "0" and the branch taken
        // from the session org id.
        OrgLogListApply apply = new OrgLogListApply();
        apply.branchId = UserSession.getOrgId();
        apply.identity = "0";
        apply.pageNo = page;
        apply.pageSize = 20;
        return HttpRequestUtils.postJson("https://app.example/app-ebranch/native/app/user/getBranchSpaceInfoList", apply, callback);
    }

    /**
     * @param callback 回调
     */
    public static String fetchCourseResourceList(ResultCallback callback) {
        // Requests page 1 with four items, class id "1" and type "0". Only the paged variant below
        // lets the caller pick these.
        return fetchCourseResources(1, 4, "1", "0", callback);
    }

    public static String fetchCourseResourcePage(int pageIndex, String classId, String type, ResultCallback callback) {
        // Same query as fetchCourseResourceList but with caller-chosen page, class id and type,
        // and 20 items per page.
        return fetchCourseResources(pageIndex, 20, classId, type, callback);
    }


    /**
     * Course queries carry no branch id: classId is sent as ebranchFlag, type as ebrancType, and
     * the user is identified by the session username.
     */
    private static String fetchCourseResources(int pageNo, int pageSize, String classId, String type, ResultCallback callback) {
        CourseResourceListApply apply = new CourseResourceListApply();
        apply.ebranchFlag = classId;
        apply.userId = UserSession.getUsername();
        apply.pageSize = pageSize;
        apply.pageNo = pageNo;
        apply.ebrancType = type;
        return HttpRequestUtils.postJson("https://app.example/app-ebranch/native/app/course/courseResourceQuery", apply, callback);
    }

    /** 获取支部信息 */
    public static String fetchBranchInfo(ResultCallback callback) {
        // The raw org id string is the request body, and no entity object is built; the third
        // argument is null and the caller's callback parses the reply directly.
        return HttpRequestUtils.post("https://app.example/app-ebranch/native/app/user/queryBranchInfo", UserSession.getOrgId(), null, callback);
    }

    /**
     * Sends the org id and the month string that DateUtil.formatDate makes from date, then wraps
     * the JSON array reply in a MeetingCalendarReply so the caller sees one typed object.
     */
    public static String fetchMeetingCalendar(Date date, ResultCallback<MeetingCalendarReply> callback) {
        MeetingCalendarApply apply = new MeetingCalendarApply();
        apply.orgId = UserSession.getOrgId();
        apply.queryMonth = DateUtil.formatDate(date);
        return HttpRequestUtils.post("https://app.example/app-ebranch/native/app/meeting/calendar/query", apply, new StringCallback() {
            @Override
            public void onFailure(int code, Call call, Exception e) {
                ErrorHandler.handleError(e,code,callback);
            }

            @Override
            public void onResponse(Response response, String result) {
                try {
                    // The body must be a bare JSON array of ListBean; the array becomes reply.list
                    // as is.
                    List<MeetingCalendarReply.ListBean> listBeen = GsonUtil.fromJsonList(result, MeetingCalendarReply.ListBean.class);
                    MeetingCalendarReply reply = new MeetingCalendarReply();
                    reply.list = listBeen;
                    callback.onSuccess(response, reply);
                } catch (Exception e) {
                    // callback.onSuccess runs inside the try, so an exception thrown by the
                    // caller's own handler also lands here and is reported as this conversion
                    // error.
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
     * 获得公告详情
     *
     * @param id id
     */
    public static String fetchAnnouncementDetail(String id, ResultCallback callback) {
        // The announcement id alone is the POST body, with no wrapping entity.
        return HttpRequestUtils.post("https://app.example/app-ebranch/native/app/announcement/noticedetail", id, null, callback);
    }

    /**
     * 获得支部动态详情
     *
     * @param id id
     */
    public static String fetchOrgLogDetail(String id, ResultCallback callback) {
        // Same raw-id pattern as fetchAnnouncementDetail, aimed at the activity-log detail
        // endpoint.
        return HttpRequestUtils.post("https://app.example/app-ebranch/native/app/announcement/rizhidetail", id, null, callback);
    }


    /**
     * Loads meeting classifications: orgId is filled from getOrgCode rather than getOrgId, and
     * parentId is the fixed "-2".
     */
    public static String fetchMeetingClassifications(ResultCallback<OrgLifeNewsTypeReply> callback) {//获取组织分类
        OrgLifeNewsTypeApply apply = new OrgLifeNewsTypeApply();
        apply.orgId = UserSession.getOrgCode();
        apply.parentId = "-2";
        return HttpRequestUtils.post("https://app.example/app-ebranch/native/app/user/getMeetingClassificationList", apply, new StringCallback() {
            @Override
            public void onFailure(int code, Call call, Exception e) {
                ErrorHandler.handleError(e,code,callback);
            }

            @Override
            public void onResponse(Response response, String result) {
                // TextUtils.isEmpty is true for null and for "", so an empty body becomes "[]" and
                // the caller gets an empty list through onSuccess instead of a conversion error.
                if (TextUtils.isEmpty(result)) {
                    result = "[]";
                }
                try {
                    List<OrgLifeNewsTypeReply.ListBean> listBeen = GsonUtil.fromJsonList(result, OrgLifeNewsTypeReply.ListBean.class);
                    OrgLifeNewsTypeReply reply = new OrgLifeNewsTypeReply();
                    reply.list = listBeen;
                    callback.onSuccess(response, reply);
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
     * 获取会议列表
     */
    public static String fetchMeetingList(String classificationId, int pageNo, ResultCallback callback) {
        // Both branchId and orgId get the session org id, and orgCode gets the org code. The
        // classification id narrows the list, and pages are fixed at 20.
        OrgLifeNewsListApply apply = new OrgLifeNewsListApply();
        apply.branchId = UserSession.getOrgId();
        apply.classificationId = classificationId;
        apply.pageNo = pageNo;
        apply.pageSize = 20;
        // identity is set as the int 0 here, where the other list requests set the string "0".
        apply.identity = 0;
        apply.orgId = UserSession.getOrgId();
        apply.orgCode = UserSession.getOrgCode();
        return HttpRequestUtils.postJson("https://app.example/app-ebranch/native/app/user/getMeetingListCon", apply, callback);
    }

    /**
     * Only the meeting id identifies the meeting; branchId is sent as an empty string.
     */
    public static String fetchMeetingDetail(String meetingId, ResultCallback callback) {
        OrgLifeDetailApply apply = new OrgLifeDetailApply();
        apply.branchId = "";
        apply.meetingId = meetingId;
        return HttpRequestUtils.postJson("https://app.example/app-ebranch/native/app/user/getMeetingOne", apply, callback);
    }


    //学习资料
    public static String fetchStudyMaterialList(int pageIndex, String classType, ResultCallback callback) {
        // Convenience overload that fixes the study-material page size at 20.
        return fetchStudyMaterialPage(pageIndex, 20, classType, callback);
    }

    /**
     * classType is sent as ebranchFlag. Branch id, org id and org code all come from the session,
     * and identity is "0".
     */
    public static String fetchStudyMaterialPage(int pageIndex, int pageSize, String classType, ResultCallback callback) {
        StudyMaterialListApply apply = new StudyMaterialListApply();
        apply.branchId = UserSession.getOrgId();
        apply.ebranchFlag = classType;
        apply.identity = "0";
        apply.orgCode = UserSession.getOrgCode();
        apply.orgId = UserSession.getOrgId();
        apply.pageNo = pageIndex;
        apply.pageSize = pageSize;
        return HttpRequestUtils.postJson("https://app.example/app-ebranch/native/app/user/getStudyMaterialListCon", apply, callback);
    }

    /**
     * Detail lookup keyed by studyMaterialId, scoped by the session's branch id and org code.
     */
    public static String fetchStudyMaterialDetail(String studyMaterialId, ResultCallback callback) {
        StudyMaterialDetailApply apply = new StudyMaterialDetailApply();
        apply.branchId = UserSession.getOrgId();
        apply.orgCode = UserSession.getOrgCode();
        apply.studyMaterialId = studyMaterialId;
        return HttpRequestUtils.postJson("https://app.example/app-ebranch/native/app/user/getStudyMaterialOne", apply, callback);
    }

    /**
     * Queries one page of chat history. pageNo is always 1, so the time bounds and useMethod (sent
     * as reqType) decide which messages come back.
     */
    public static String fetchChatHistory(int msgType, int pageSize, String receiverId, long endTime, long lastTime, int useMethod, ResultCallback callback) {
        ChatHistoryMessageApply apply = new ChatHistoryMessageApply();
        // A lastTime or endTime of zero or less is sent as null. A positive value is formatted
        // with the pattern date, 'T', time with milliseconds, then a zone offset such as +0800.
        apply.lastTime = lastTime > 0 ? DateUtil.format(DateUtil.getCalendar(lastTime).getTime(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ") : null;
        apply.endTime = endTime > 0 ? DateUtil.format(DateUtil.getCalendar(endTime).getTime(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ") : null;
        apply.msgType = msgType;
        apply.pageNo = 1;
        apply.pageSize = pageSize;
        apply.reqType = useMethod;
        apply.receiveId = receiverId;
        // When msgType is 1 the sender id is empty; any other type sends the session username as
        // sender.
        apply.sendId = msgType == 1 ? "" : UserSession.getUsername();
        return HttpRequestUtils.postJson("https://app.example/app-ebranch/native/app/online/chat/query", apply, callback);
    }

    /**
     * Sends a text message (msgSendtype "0") with a fresh chat id and the current time in the same
     * pattern fetchChatHistory uses. Sender id and name come from the session.
     */
    public static String sendChatMessage(String content, int receiveType, String receiverId, String receiverName, ResultCallback callback) {
        ChatSendMessageApply apply = new ChatSendMessageApply();
        apply.msgSendtype = "0";//0:文本;1:附件
        // A new UUID is made on every call, so a repeated call sends a new message id rather than
        // repeating the earlier one.
        apply.chatId = UUID.randomUUID().toString();
        apply.createTime = DateUtil.formatNow("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        apply.msg = content;//文本内容
        apply.msgType = receiveType;
        apply.receiveId = receiverId;
        apply.receiveName = receiverName;
        apply.sendId = UserSession.getUsername();
        apply.sendName = UserSession.getName();


        // This is the JSON variant with branch headers; sendChatAttachment posts the same kind of
        // entity through plain post without headers.
        return HttpRequestUtils.postJson("https://app.example/app-ebranch/native/app/online/chat/save", buildBranchHeaders(), apply, new StringCallback() {
            @Override
            public void onFailure(int code, Call call, Exception e) {
                ErrorHandler.handleError(e,code,callback);
            }

            @Override
            public void onResponse(Response response, String result) {
                if ("true".equals(result)) {
                    // Success carries a null reply, so handlers for this call must not read the
                    // reply object.
                    callback.onSuccess(response, null);
                } else {
                    callback.onError(-1, "发送失败");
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
     * Sends one attachment as a chat message: msgSendtype "1", empty text, and a single Attachment
     * pointing at attachmentAddress.
     */
    public static String sendChatAttachment(String attachmentAddress, int receiveType, String receiverId, String receiverName, ResultCallback callback) {
        ChatSendMessageApply apply = new ChatSendMessageApply();
        String chatId = UUID.randomUUID().toString();
        String attachmentId = UUID.randomUUID().toString();
        apply.msgSendtype = "1";//0:文本;1:附件
        // The same chatId is also set as the attachment's belongTypeId below, which is how the
        // attachment refers to its message.
        apply.chatId = chatId;
        apply.createTime = DateUtil.formatNow("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        apply.msg = "";//文本内容
        apply.msgType = receiveType;
        apply.receiveId = receiverId;
        apply.receiveName = receiverName;
        apply.sendId = UserSession.getUsername();
        apply.sendName = UserSession.getName();

        ArrayList<ChatSendMessageApply.Attachment> attachments = new ArrayList<>();
        ChatSendMessageApply.Attachment attachment = new ChatSendMessageApply.Attachment();
        attachment.belongTypeId = chatId;
        attachment.attachmentId = attachmentId;
        // The attachment type is the fixed code "9" for every attachment sent here.
        attachment.attachmentType = "9";
        attachment.attachmentAddr = attachmentAddress;
        attachments.add(attachment);

        apply.attachmentList = attachments;

        // Uses post with no header map, so no X-Branch-Id header is attached, unlike
        // sendChatMessage.
        return HttpRequestUtils.post("https://app.example/app-ebranch/native/app/online/chat/save", apply, new StringCallback() {
            @Override
            public void onFailure(int code, Call call, Exception e) {
                ErrorHandler.handleError(e,code,callback);
            }

            @Override
            public void onResponse(Response response, String result) {

                if ("true".equals(result)) {
                    // As with text messages, success hands the caller a null reply, and any body
                    // other than "true" becomes onError(-1, …) with a fixed send-failed message.
                    callback.onSuccess(response, null);
                } else {
                    callback.onError(-1, "发送失败");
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
     * Loads the branch member list and filters it before the caller sees it. A null org id is
     * replaced by "" so the POST body is never null. The inner ResultCallback parses into
     * ContactListReply; errors and onFinished pass through unchanged.
     */
    public static String fetchContactList(final ResultCallback<ContactListReply> callback) {
        String orgId = UserSession.getOrgId();
        return HttpRequestUtils.post("https://app.example/app-ebranch/native/app/user/simpledata/queryUserByOrgId", orgId == null ? "" : orgId, null, new ResultCallback(ContactListReply.class) {
            @Override
            public void onError(int code, String msg) {
                callback.onError(code, msg);
            }

            @Override
            public void onFinished() {
                callback.onFinished();
            }

            @Override
            public void onSuccess(Response response, BaseReply ret) {
                // The cast holds because the inner callback was built with ContactListReply.class
                // as its parse type.
                handleReply(response, (ContactListReply) ret);
            }

            /** 1. 去掉 status 为 "3" 的用户  2. 把未注册的名字改为 “党员未注册” 并清空 hash */
            public void handleReply(Response response, ContactListReply reply) {
                // Removing at index i shifts the next user into slot i, so i-- makes the loop look
                // at that slot again. For users [A status 3, B status 3, C], A is removed and i
                // goes from 0 to -1 and back to 0, then B is removed the same way, and C is
                // checked at index 0. The list is changed in place.
                if (reply.users != null && reply.users.size() > 0) {
                    for (int i = 0; i < reply.users.size(); i++) {
                        if ("3".equals(reply.users.get(i).status)) {
                            reply.users.remove(i);
                            i--;
                        } else if ("0".equals(reply.users.get(i).isRegister)) {
                            reply.users.get(i).userName = "党员未注册";
                            reply.users.get(i).hash = null;
                        }

                    }
                }
                // The caller's onSuccess runs even when users is null or empty; in that case
                // nothing is filtered.
                callback.onSuccess(response, reply);
            }
        });
    }

    /**
     * Looks up details for the given contacts by their hashes. Users with a null or empty hash are
     * skipped, so they get no entry in the reply, and duplicate hashes are sent as many times as
     * they occur. contactsList must not be null, because the for loop iterates it directly.
     */
    public static String fetchContactsInfo(List<ContactListReply.UsersBean> contactsList, ResultCallback<ContactListReply> callback) {

        List<String> hashList = new ArrayList<>();
        for (ContactListReply.UsersBean user : contactsList) {
            if (!TextUtils.isEmpty(user.hash)) {
                hashList.add(user.hash);
            }
        }
        ContactList2Apply apply = new ContactList2Apply();
        apply.hashs = hashList;

        LinkedHashMap<String, String> headers = new LinkedHashMap<>();
        // This request goes to the SSO user-info service rather than the branch service, so it
        // carries a Bearer token from the stored SSO access token instead of buildBranchHeaders.
        headers.put("Authorization", "Bearer " + UserSession.getStoredTokenSsoAccess());

        return HttpRequestUtils.postJson("https://auth.example/sso/user/usersinfo/query", headers, apply, new StringCallback() {
            @Override
            public void onFailure(int code, Call call, Exception e) {
                ErrorHandler.handleError(e,code,callback);
            }

            @Override
            public void onResponse(Response response, String result) {

                try {
                    // The reply is a bare JSON array of UsersBean, wrapped into a fresh
                    // ContactListReply. The users passed in are not changed.
                    List<ContactListReply.UsersBean> listBeen = GsonUtil.fromJsonList(result, ContactListReply.UsersBean.class);
                    ContactListReply reply = new ContactListReply();
                    reply.users = listBeen;
                    callback.onSuccess(response, reply);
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
     * Records the current user's enrollment for a meeting: status is sent as type, and a new
     * meetingEnrollId is made on every call. A body equal to "true" yields a reply with success
     * set.
     */
    public static String joinMeetingEnroll(String meetingId, int status, ResultCallback<JoinLeaveOrgLifeReply> callback) {
        JoinLeaveOrgLifeApply apply = new JoinLeaveOrgLifeApply();
        apply.branchId = UserSession.getOrgId();
        apply.meetingEnrollId = UUID.randomUUID().toString();
        apply.meetingId = meetingId;
        apply.personnelId = UserSession.getUsername();
        apply.personnelName = UserSession.getName();
        apply.type = status;

        return HttpRequestUtils.post("https://app.example/app-ebranch/native/app/user/personnelMeetingEnroll", apply, new StringCallback(callback.barActy, callback.barMsg) {
            @Override
            public void onFailure(int code, Call call, Exception e) {
                ErrorHandler.handleError(e,code,callback);
            }

            @Override
            public void onResponse(Response response, String result) {
                if ("true".equals(result)) {
                    JoinLeaveOrgLifeReply reply = new JoinLeaveOrgLifeReply();
                    reply.success = true;
                    callback.onSuccess(response, reply);
                } else {
                    // Any body other than "true", including an empty one, becomes onError(-1, …)
                    // with a fixed request-failed message.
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
     * Fetches the votes of a meeting for the session user and wraps the JSON array reply as
     * listData. Parse failures report the same conversion error as the other array parsers.
     */
    public static String fetchMeetingVoteList(String meetingId, ResultCallback<MeetingVoteListReply> callback) {
        MeetingVoteListApply apply = new MeetingVoteListApply();
        apply.branchId = UserSession.getOrgId();
        apply.meetingId = meetingId;
        apply.personnelId = UserSession.getUsername();
        apply.orgCode = UserSession.getOrgCode();
        return HttpRequestUtils.post("https://app.example/app-ebranch/native/app/user/queryMeetingVotes", apply, new StringCallback(callback.barActy, callback.barMsg) {
            @Override
            public void onFailure(int code, Call call, Exception e) {
                ErrorHandler.handleError(e,code,callback);
            }

            @Override
            public void onResponse(Response response, String result) {
                try {
                    List<MeetingVoteListReply.Result> listBeen = GsonUtil.fromJsonList(result, MeetingVoteListReply.Result.class);
                    MeetingVoteListReply reply = new MeetingVoteListReply();
                    reply.listData = listBeen;
                    callback.onSuccess(response, reply);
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
     * Submits a single vote: the request holds a list with exactly one Result, carrying groupValue
     * as voteResult and a fresh voteResultId.
     */
    public static String submitMeetingVote(String meetingId, String voteId, int groupValue, ResultCallback<MeetingVoteReply> callback) {
        List<MeetingVoteApply.Result> results = new ArrayList<>();
        MeetingVoteApply.Result result = new MeetingVoteApply.Result();
        result.voteId = voteId;
        result.voteResult = groupValue;
        result.voteResultId = UUID.randomUUID().toString();
        results.add(result);

        MeetingVoteApply apply = new MeetingVoteApply();
        apply.branchId = UserSession.getOrgId();
        apply.meetingId = meetingId;
        apply.personnelId = UserSession.getUsername();
        apply.personnelName = UserSession.getName();
        apply.resultVotes = results;

        return HttpRequestUtils.post("https://app.example/app-ebranch/native/app/user/personnelVoteResult", apply, new StringCallback(callback.barActy, callback.barMsg) {
            @Override
            public void onFailure(int code, Call call, Exception e) {
                ErrorHandler.handleError(e,code,callback);
            }

            @Override
            public void onResponse(Response response, String result) {
                // Success is again the exact body "true"; the reply only carries isSuccess, not
                // the saved vote.
                if ("true".equals(result)) {
                    MeetingVoteReply reply = new MeetingVoteReply();
                    reply.isSuccess = true;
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
     * The endpoint comes from ApiUrls.getNativeResourceDetailUrl rather than a fixed address;
     * course id and session username form the body.
     */
    public static String fetchCourseDetail(String courseId, ResultCallback<CourseDetailReply> callback) {
        CourseResourceDetailApply apply = new CourseResourceDetailApply();
        apply.courseId = courseId;
        apply.userId = UserSession.getUsername();
        return HttpRequestUtils.postJson(ApiUrls.getNativeResourceDetailUrl(), apply, callback);
    }

    /**
     * GET with the session org id appended to the path and no query map; the caller's typed
     * callback parses the plan.
     */
    public static String fetchAnnualPlanDetail(ResultCallback<AnnualPlanDetailReply> callback) {
        return HttpRequestUtils.get("https://app.example/app-ebranch/native/app/annualplan/detai/" + UserSession.getOrgId(), (Map) null, callback);
    }

    /**
     * filter is sent as status, with page size fixed at 20 and branch from the session.
     */
    public static String fetchSecretaryMailList(int pageNo, String filter, ResultCallback<SecretaryMailListReply> callback) {
        SecretaryMailListApply apply = new SecretaryMailListApply();
        apply.pageNo = pageNo;
        apply.pageSize = 20;
        apply.branchId = UserSession.getOrgId();
        apply.status = filter;
        return HttpRequestUtils.postJson("https://app.example/app-ebranch/native/app/user/queryBranchMailboxList", apply, callback);
    }

    public static String fetchMailDetail(String messageId, ResultCallback<SecretaryMailDetailReply> callback) {
        // The current time in milliseconds is added as the s parameter, so no two calls build the
        // same URL and a cache keyed on URL cannot return an earlier reply. messageId is inserted
        // as given, with no URL encoding.
        String url = "https://app.example/app-ebranch/native/app/user/queryBlogDetails/" + messageId + "?s=" + System.currentTimeMillis();
        return HttpRequestUtils.get(url, (Map) null, callback);
    }

    /**
     * Creates a mailbox post: messageId is sent as mailId, and branch id, branch name, org code
     * and user come from the session. It is sent with buildBranchHeaders.
     */
    public static String createMailAsk(String content, String title, String messageId, ResultCallback<LeaveMessageReply> callback) {
        SecretaryMailAskApply apply = new SecretaryMailAskApply();
        apply.blogContent = content;
        apply.blogTitle = title;
        apply.branchId = UserSession.getOrgId();
        apply.branchName = UserSession.getBranch();
        apply.mailId = messageId;
        apply.orgCode = UserSession.getOrgCode();
        apply.userId = UserSession.getUsername();

        return HttpRequestUtils.postJson("https://app.example/app-ebranch/native/app/user/createBlog", buildBranchHeaders(), apply, callback);
    }

    /**
     * The reply carries the session user's image as answerAddr. version is passed through as given
     * for the server to check.
     */
    public static String createMailAnswer(String content, String messageId, String version, ResultCallback<SecretaryMailAnswerReply> callback) {
        SecretaryMailAnswerApply apply = new SecretaryMailAnswerApply();
        apply.answerAddr = UserSession.getUserImg();
        apply.answerContent = content;
        apply.answerUserId = UserSession.getUsername();
        apply.mailId = messageId;
        apply.version = version;
        return HttpRequestUtils.postJson("https://app.example/app-ebranch/native/app/user/createAnswer", apply, callback);
    }

    /**
     * Asks the server to confirm the session user, identified by hash, as secretary. Both reply
     * branches call onSuccess, so a body other than "true" is a normal result with result false;
     * only transport failures reach onError.
     */
    public static String confirmSecretary(ResultCallback<ConfirmSecretaryReply> callback) {
        ConfirmSecretaryApply apply = new ConfirmSecretaryApply();
        apply.hash = UserSession.getHash();
        return HttpRequestUtils.post("https://app.example/app-ebranch/native/app/user/confirm", apply, new StringCallback() {
            @Override
            public void onFailure(int code, Call call, Exception e) {
                ErrorHandler.handleError(e,code,callback);
            }

            @Override
            public void onResponse(Response response, String result) {
                if ("true".equals(result)) {
                    ConfirmSecretaryReply reply = new ConfirmSecretaryReply();
                    reply.result = true;
                    callback.onSuccess(response, reply);
                } else {
                    ConfirmSecretaryReply reply = new ConfirmSecretaryReply();
                    reply.result = false;
                    callback.onSuccess(response, reply);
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
     * Deletes a mailbox entry by mailId and version, sending the session hash and username with
     * it.
     */
    public static String deleteSecretaryReply(String mailId, String version, ResultCallback<DeleteSecretaryReplyMessageReply> callback) {
        DeleteSecretaryReplyMessageApply apply = new DeleteSecretaryReplyMessageApply();
        apply.hash = UserSession.getHash();
        apply.mailId = mailId;
        apply.userId = UserSession.getUsername();
        apply.version = version;
        return HttpRequestUtils.postJson("https://app.example/app-ebranch/native/app/user/deleteBlog", apply, callback);
    }


    /**
     * Honor roll page with caller-chosen page size. identity is "0", and branch id, name and org
     * code come from the session.
     */
    public static String fetchHonorList(int pageNo, int pageSize, ResultCallback<HonorListReply> callback) {
        HonorListApply apply = new HonorListApply();
        apply.pageNo = pageNo;
        apply.pageSize = pageSize;
        apply.branchId = UserSession.getOrgId();
        apply.branchName = UserSession.getBranch();
        apply.identity = "0";
        apply.orgCode = UserSession.getOrgCode();
        return HttpRequestUtils.postJson("https://app.example/native/app/honorroll/list", apply, callback);
    }

    /**
     * GET with alertId appended to the detail path as given, with no query map.
     */
    public static String fetchHonorDetail(String alertId, ResultCallback<HonorDetailReply> callback) {
        return HttpRequestUtils.get("https://app.example/native/app/honorroll/detaiList/" + alertId, (Map) null, callback);
    }

    /**
     * Study book list paged at 20 and scoped by the session org code, org id and branch name.
     */
    public static String fetchStudyBookList(int pageNo, ResultCallback callback) {
        StudyBookListApply apply = new StudyBookListApply();
        apply.orgCode = UserSession.getOrgCode();
        apply.orgId = UserSession.getOrgId();
        apply.branchName = UserSession.getBranch();
        apply.pageNo = pageNo;
        apply.pageSize = 20;
        return HttpRequestUtils.postJson("https://app.example/app-ebranch/native/app/book/getBookList", apply, callback);
    }

    /**
     * GET with bookId appended to the detail path; the typed callback parses
     * OrgStudyBookDetailReply.
     */
    public static String fetchStudyBookDetail(String bookId, ResultCallback<OrgStudyBookDetailReply> callback) {
        return HttpRequestUtils.get("https://app.example/app-ebranch/native/app/user/book/detai/" + bookId, (Map) null, callback);
    }


    /**
     * Returns a new map on each call, so callers may change it freely. X-Branch-Id is added only
     * when the session org id is non-null; otherwise the map is empty and the request goes out
     * without it.
     */
    public static LinkedHashMap<String, String> buildBranchHeaders() {
        LinkedHashMap<String, String> headers = new LinkedHashMap<>();
        String branchId = UserSession.getOrgId();
        if (branchId != null) {
            headers.put("X-Branch-Id", branchId);
        }
        return headers;
    }
}
