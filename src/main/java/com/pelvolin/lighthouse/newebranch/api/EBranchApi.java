/*
 * Wraps the branch-space backend's HTTP endpoints (announcements, meetings, votes, study material,
 * chat, secretary mailbox, honors, exams) as static request methods. Each method fills a request
 * object or map from its arguments and the current UserSession identity (org id, org code,
 * username, hash). It then posts through HttpRequestUtils or HttpHeaderUtil and returns the
 * helper's String result. Some methods hand the caller's ResultCallback straight to the helper.
 * Others wrap it in a StringCallback or ResultCallback that turns the raw body into a reply
 * object, maps a literal "true" body to success, or filters data, and routes failures through
 * ErrorHandler.handleError and completion to callback.onFinished.
 */
package com.pelvolin.lighthouse.newebranch.api;

import android.text.TextUtils;

import com.pelvolin.frame.util.DateUtil;
import com.pelvolin.frame.util.GsonUtil;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.http.callback.StringCallback;
import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.BaseReply;
import com.pelvolin.lighthouse.common.http.ErrorHandler;
import com.pelvolin.lighthouse.common.http.HttpHeaderUtil;
import com.pelvolin.lighthouse.dyjy.api.ApiUrls;
import com.pelvolin.lighthouse.newebranch.http.entity.CourseResourceDetailApply;
import com.pelvolin.lighthouse.master.account.UserSession;
import com.pelvolin.lighthouse.newebranch.http.entity.AnnouncementListApply;
import com.pelvolin.lighthouse.newebranch.http.entity.BranchInfoWorkApply;
import com.pelvolin.lighthouse.newebranch.http.entity.ChatHistoryMessageApply;
import com.pelvolin.lighthouse.newebranch.http.entity.ChatSendMessageApply;
import com.pelvolin.lighthouse.newebranch.http.entity.ConfirmSecretaryApply;
import com.pelvolin.lighthouse.newebranch.http.entity.ConfirmSecretaryReply;
import com.pelvolin.lighthouse.newebranch.http.entity.ContactList2Apply;
import com.pelvolin.lighthouse.newebranch.http.entity.ContactListReply;
import com.pelvolin.lighthouse.newebranch.http.entity.CourseDetailReply;
import com.pelvolin.lighthouse.newebranch.http.entity.DeleteSecretaryReplyMessageApply;
import com.pelvolin.lighthouse.newebranch.http.entity.DeleteSecretaryReplyMessageReply;
import com.pelvolin.lighthouse.newebranch.http.entity.EBranchChatHistoryListReplyBean;
import com.pelvolin.lighthouse.newebranch.http.entity.ExamDetailReply;
import com.pelvolin.lighthouse.newebranch.http.entity.ExamSubmitApply;
import com.pelvolin.lighthouse.newebranch.http.entity.ExamSubmitReply;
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
import com.pelvolin.lighthouse.newebranch.http.entity.MemberDetailApply;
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
import com.pelvolin.lighthouse.newebranch.http.entity.UpgradeAssistantDetailApply;
import com.pelvolin.lighthouse.newebranch.http.entity.UpgradeAssistantListReply;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Holds no state of its own; every method is static and reads identity only from UserSession at
 * call time, so results depend on which user and organization are logged in when the call is made.
 */
public class EBranchApi {
    /**
     * 获取当前组织的公告列表(第一页，每页一条)
     */
    public static String getAnnouncementList(ResultCallback callback) {
        // Requests page 1 with a page size of 1, so the caller receives at most one announcement
        // of the current organization.
        return fetchAnnouncementList(1, 1, callback);
    }

    /**
     * 获取当前组织的全部公告简要列表(带分页)
     *
     * @param pageNo 页数
     */
    public static String getAnnouncementListByPage(int pageNo, ResultCallback callback) {
        // Builds the same request as fetchAnnouncementList, but also sets personnelId to the
        // current username, and fixes the page size at 20.
        AnnouncementListApply apply = new AnnouncementListApply();
        apply.branchId = UserSession.getOrgId();
        // Type "0" is the value every announcement-list request in this class sends.
        apply.type = "0";
        apply.personnelId = UserSession.getUsername();
        apply.pageNo = pageNo;
        apply.pageSize = 20;

        return HttpRequestUtils.postJson("https://ebranch.example/app-ebranch/native/app/announcement/list", apply, callback);
    }

    /**
     * 公示公告查询
     *
     * @param announcementName 公告名称
     */
    public static String getPublicityAnnouncementList(int pageNo, String announcementName, ResultCallback callback) {
        // A plain map sent as JSON instead of a typed apply object; the "" + value concatenation
        // turns each value into a String, so a null name or username is sent as the text "null".
        Map<String, String> params = new HashMap<>();
        params.put("branchId", UserSession.getOrgId());
        params.put("pageNo", "" + pageNo);
        params.put("pageSize", "20");
        params.put("title", "" + announcementName);
        params.put("personnelId", "" + UserSession.getUsername());

        // Goes through HttpHeaderUtil rather than HttpRequestUtils, as the other map-based
        // announcement calls here do.
        return HttpHeaderUtil.postJson("https://ebranch.example/app-ebranch/native/app/announcement/publicity/list", params, callback);
    }

    /**
     * 加载部分公告列表
     *
     * @param pageNo   页数
     * @param pageSize 每页个数
     */
    private static String fetchAnnouncementList(int pageNo, int pageSize, ResultCallback callback) {
        // Shared by getAnnouncementList; unlike getAnnouncementListByPage it leaves personnelId
        // unset and takes the page size from the caller.
        AnnouncementListApply apply = new AnnouncementListApply();
        apply.branchId = UserSession.getOrgId();
        apply.type = "0";
        apply.pageNo = pageNo;
        apply.pageSize = pageSize;

        return HttpRequestUtils.postJson("https://ebranch.example/app-ebranch/native/app/announcement/list", apply, callback);
    }

    /**
     * 获取某个日志列表页面的信息
     *
     * @param pageNo 分页的页数
     */
    public static String getBranchSpaceInfoList(int pageNo, ResultCallback callback) {
        OrgLogListApply apply = new OrgLogListApply();
        apply.branchId = UserSession.getOrgId();
        // The log list is requested with identity "0" and a fixed page size of 20, so pageNo 3
        // asks for items 41 to 60.
        apply.identity = "0";
        apply.pageNo = pageNo;
        apply.pageSize = 20;

        return HttpRequestUtils.postJson("https://ebranch.example/app-ebranch/native/app/user/getBranchSpaceInfoList", apply, callback);
    }

    /**
     * 获取一个组织的详细信息
     */
    public static String getBranchInfo(ResultCallback callback) {
        // Sends the bare org id as the request body with no extra headers (null), not a JSON
        // object.
        return HttpRequestUtils.post("https://ebranch.example/native/app/user/queryBranchInfo",
                UserSession.getOrgId(), null, callback);
    }

    /**
     * 获取支部工作情况
     *
     * @param year 年份
     */
    public static String getBranchWork(String year, ResultCallback callback) {
        BranchInfoWorkApply apply = new BranchInfoWorkApply();
        apply.branchId = UserSession.getOrgId();
        // The year string is passed through unchanged; no format check is done here.
        apply.year = year;

        return HttpRequestUtils.postJson("https://ebranch.example/native/app/user/queryBranchWork", apply, callback);
    }

    /**
     * 获取一个组织一个月的会议日历信息
     *
     * @param date     需要获取会议日历的日期(这个日期的月份)
     * @param callback 请求后回调
     */
    public static String getMeetingCalendar(Date date, final ResultCallback<MeetingCalendarReply> callback) {
        MeetingCalendarApply apply = new MeetingCalendarApply();
        apply.orgId = UserSession.getOrgId();
        // DateUtil.formatDate formats the whole date; per the method contract, only the month of
        // that date matters to the query.
        apply.queryMonth = DateUtil.formatDate(date);

        // Wraps the caller's callback because the server body is a bare JSON array, not a reply
        // object the generic parser can map.
        return HttpRequestUtils.post("https://ebranch.example/app-ebranch/native/app/meeting/calendar/query", apply, new StringCallback() {
            @Override
            public void onFailure(int code, Call call, Exception e) {
                ErrorHandler.handleError(e, code, callback);
            }

            @Override
            public void onResponse(Response response, String responseString) {
                try {
                    // Parses the array into ListBean items and wraps them in a new
                    // MeetingCalendarReply so the caller still receives a typed reply.
                    List<MeetingCalendarReply.ListBean> list = GsonUtil.fromJsonList(
                            responseString, MeetingCalendarReply.ListBean.class);
                    MeetingCalendarReply reply = new MeetingCalendarReply();
                    reply.list = list;
                    callback.onSuccess(response, reply);
                } catch (Exception e) {
                    // Any parse failure, including a null or non-array body, is reported as error
                    // code -1 instead of throwing to the HTTP layer.
                    callback.onError(-1, "json conversion failed, code is : -1");
                }
            }

            @Override
            public void onComplete() {
                // super.onComplete runs before the caller's onFinished, so the base callback
                // finishes its own completion work first.
                super.onComplete();
                callback.onFinished();
            }
        });
    }

    /**
     * 获取公告详情
     */
    public static String getAnnouncementDetail(String announcementId, ResultCallback callback) {
        // Both personnelHash and personnelId come from UserSession, so a null session value is
        // sent as the text "null".
        Map<String, String> params = new HashMap<>();
        params.put("announcementId", "" + announcementId);
        params.put("personnelHash", "" + UserSession.getHash());
        params.put("personnelId", "" + UserSession.getUsername());

        return HttpHeaderUtil.postJson("https://ebranch.example/app-ebranch/native/app/announcement/detail", params, callback);
    }

    /**
     * 获取公示公告详情
     *
     * @param announcementId 公示公告Id
     */
    public static String getPublicityAnnouncementDetail(String announcementId, ResultCallback callback) {
        // Same body as getAnnouncementDetail; only the endpoint differs, pointing at the publicity
        // announcement detail.
        Map<String, String> params = new HashMap<>();
        params.put("announcementId", "" + announcementId);
        params.put("personnelHash", "" + UserSession.getHash());
        params.put("personnelId", "" + UserSession.getUsername());
        return HttpHeaderUtil.postJson("https://ebranch.example/app-ebranch/native/app/announcement/publicity/detail", params, callback);
    }

    /**
     * Posts the raw announcement id as the body with no headers, like getBranchInfo.
     */
    public static String getDailyAnnouncementDetail(String announcementId, ResultCallback callback) {
        return HttpRequestUtils.post("https://ebranch.example/app-ebranch/native/app/announcement/rizhidetail", announcementId, null, callback);
    }

    /**
     * 获取会议的类别
     *
     * @param callback 请求服务器后的回调，如果请求成功会在此回调中，给出请求的结果
     */
    public static String getMeetingClassifications(final ResultCallback<OrgLifeNewsTypeReply> callback) {
        OrgLifeNewsTypeApply apply = new OrgLifeNewsTypeApply();
        // orgId is filled from the org code rather than the org id, unlike most requests here.
        apply.orgId = UserSession.getOrgCode();
        // Parent id "-2" is a fixed value sent on every call.
        apply.parentId = "-2";

        return HttpRequestUtils.post("https://ebranch.example/app-ebranch/native/app/user/getMeetingClassificationList", apply, new StringCallback() {
            @Override
            public void onFailure(int code, Call call, Exception e) {
                ErrorHandler.handleError(e, code, callback);
            }

            @Override
            public void onResponse(Response response, String responseString) {
                // An empty or null body is treated as an empty JSON array, so the caller gets
                // onSuccess with an empty list instead of a parse error.
                if (TextUtils.isEmpty(responseString)) {
                    responseString = "[]";
                }
                try {
                    List<OrgLifeNewsTypeReply.ListBean> listBean_list = GsonUtil.fromJsonList(
                            responseString, OrgLifeNewsTypeReply.ListBean.class);
                    OrgLifeNewsTypeReply rst = new OrgLifeNewsTypeReply();
                    rst.list = listBean_list;
                    // The parsed list is wrapped in a fresh OrgLifeNewsTypeReply; a body that is
                    // not a JSON array falls to the catch and yields error -1.
                    callback.onSuccess(response, rst);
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
     *
     * @param classificationId 会议类别id
     * @param meetingName      会议名称
     * @param pageNo           当前页数
     */
    public static String getMeetingList(String classificationId, String meetingName, int pageNo, ResultCallback callback) {
        OrgLifeNewsListApply apply = new OrgLifeNewsListApply();
        // branchId and orgId both carry UserSession.getOrgId(), while orgCode carries the org
        // code; identity 0 and page size 20 are fixed.
        apply.branchId = UserSession.getOrgId();
        apply.classificationId = classificationId;
        apply.meetingName = meetingName;
        apply.pageNo = pageNo;
        apply.pageSize = 20;
        apply.identity = 0;
        apply.orgId = UserSession.getOrgId();
        apply.orgCode = UserSession.getOrgCode();

        return HttpRequestUtils.postJson("https://ebranch.example/app-ebranch/native/app/user/getMeetingListCon", apply, callback);
    }

    /**
     * 获取会议详情
     */
    public static String getMeetingDetail(String meetingId, String personnelId, ResultCallback callback) {
        OrgLifeDetailApply apply = new OrgLifeDetailApply();
        // branchId is sent as an empty string; the meeting is looked up only by meetingId and the
        // given personnelId.
        apply.branchId = "";
        apply.meetingId = meetingId;
        apply.personnelId = personnelId;

        return HttpRequestUtils.postJson("https://ebranch.example/app-ebranch/native/app/user/getMeetingOne", apply, callback);
    }

    /**
     * 获取服务型会议详情
     */
    public static String getServiceMeetingDetail(String meetingId, String personnelId, ResultCallback callback) {
        // Identical request body to getMeetingDetail; only the endpoint differs.
        OrgLifeDetailApply apply = new OrgLifeDetailApply();
        apply.branchId = "";
        apply.meetingId = meetingId;
        apply.personnelId = personnelId;

        return HttpRequestUtils.postJson("https://ebranch.example/app-ebranch/native/app/serviceMeeting/detail", apply, callback);
    }

    /**
     * 获取学习资料列表
     *
     * @param pageNo       页码
     * @param callback     请求回调
     */
    public static String getStudyMaterialListByFlag(int pageNo, String ebranchFlag, ResultCallback callback) {
        // Fixes the page size at 20 and delegates, so pageNo 2 covers items 21 to 40.
        return getStudyMaterialList(pageNo, 20, ebranchFlag, callback);
    }

    /**
     * 获取学习资料列表
     *
     * @param pageNo    页码
     */
    public static String getStudyMaterialList(int pageNo, int pageSize, String ebranchFlag, ResultCallback callback) {
        StudyMaterialListApply apply = new StudyMaterialListApply();
        apply.branchId = UserSession.getOrgId();
        // ebranchFlag is passed through as given; branchId and orgId both come from the session
        // org id.
        apply.ebranchFlag = ebranchFlag;
        apply.identity = "0";
        apply.orgCode = UserSession.getOrgCode();
        apply.orgId = UserSession.getOrgId();
        apply.pageNo = pageNo;
        apply.pageSize = pageSize;

        return HttpRequestUtils.postJson("https://ebranch.example/app-ebranch/native/app/user/getStudyMaterialListCon", apply, callback);
    }

    /**
     * 获取学习资料详情
     *
     * @param studyMaterialId 学习资料的id
     */
    public static String getStudyMaterialDetail(String studyMaterialId, ResultCallback callback) {
        // The detail lookup is scoped by the session's org id and org code in addition to the
        // material id.
        StudyMaterialDetailApply apply = new StudyMaterialDetailApply();
        apply.branchId = UserSession.getOrgId();
        apply.orgCode = UserSession.getOrgCode();
        apply.studyMaterialId = studyMaterialId;

        return HttpRequestUtils.postJson("https://ebranch.example/app-ebranch/native/app/user/getStudyMaterialOne", apply, callback);
    }

    /**
     * 获取聊天的聊天记录
     *
     * @param msgType     消息类型，1是群聊
     * @param pageSize    消息条数
     * @param receiveId   point:指接收消息person的id group:指接收消息的组织id
     * @param reqType     请求类型参数
     */
    public static String getChatHistory(int msgType, int pageSize, String receiveId, long startTime, long endTime,
                                        int reqType, ResultCallback callback) {
        ChatHistoryMessageApply apply = new ChatHistoryMessageApply();
        // endTime, when positive, is formatted into lastTime as ISO-like text with millis and zone
        // offset; zero or negative leaves it null so the server applies no bound.
        apply.lastTime = endTime > 0 ? DateUtil.format(DateUtil.getCalendar(endTime).getTime(),
                "yyyy-MM-dd'T'HH:mm:ss.SSSZ") : null;
        // startTime fills the request's endTime field; like the line above, a value of 0 or less
        // sends null.
        apply.endTime = startTime > 0 ? DateUtil.format(DateUtil.getCalendar(startTime).getTime(),
                "yyyy-MM-dd'T'HH:mm:ss.SSSZ") : null;
        apply.msgType = msgType;
        // Always page 1; paging is driven by the time bounds and pageSize rather than page
        // numbers.
        apply.pageNo = 1;
        apply.pageSize = pageSize;
        apply.reqType = reqType;
        apply.receiveId = receiveId;
        // Group chat (msgType 1) sends an empty sendId; any other type sends the current username
        // as sender.
        apply.sendId = msgType == 1 ? "" : UserSession.getUsername();

        return HttpRequestUtils.postJson("https://ebranch.example/app-ebranch/native/app/online/chat/query", apply, callback);
    }

    /**
     * 发送文本消息的服务
     *
     * @param msg         消息的主体
     * @param msgType     消息类型
     * @param receiveId   指接收消息的targetId/userName
     * @param receiveName 目标用户/组织的名称
     * @param callback    请求的结果
     */
    public static String sendTextMessage(String msg, int msgType, String receiveId, String receiveName,
                                         ResultCallback callback) {
        ChatSendMessageApply apply = new ChatSendMessageApply();
        apply.msgSendtype = "0";
        // A fresh random UUID per call means a retried send creates a second message with a new
        // chatId rather than repeating the first.
        apply.chatId = UUID.randomUUID().toString(); // 随机生成通话的Id
        // The creation time is the client's clock at send time, in the same format used for chat
        // history bounds.
        apply.createTime = DateUtil.formatNow("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        apply.msg = msg;
        apply.msgType = msgType;
        apply.receiveId = receiveId;
        apply.receiveName = receiveName;
        apply.sendId = UserSession.getUsername();
        apply.sendName = UserSession.getName();
        // Unlike sendAttachmentMessage, this call adds the X-Branch-Id header from
        // getBranchIdHeader.
        return HttpRequestUtils.postJson("https://ebranch.example/app-ebranch/native/app/online/chat/save", getBranchIdHeader(), apply, new StringCallback() {
            @Override
            public void onComplete() {
                super.onComplete();
                callback.onFinished();
            }

            @Override
            public void onFailure(int code, Call call, Exception e) {
                ErrorHandler.handleError(e, code, callback);
            }

            @Override
            public void onResponse(Response response, String responseString) {
                // Only a body that is exactly the text "true" counts as sent; any other body,
                // including empty or "TRUE", is reported as error -1.
                if ("true".equals(responseString)) {
                    callback.onSuccess(response, null);
                } else {
                    callback.onError(-1, "发送失败");

                }
            }
        });
    }

    /**
     * 发送附件消息的服务
     *
     * @param attachmentAddr 附件地址
     * @param msgType        消息类型
     * @param receiveId      指接收消息的targetId/userName
     * @param receiveName    目标用户/组织的名称
     * @param callback       请求的结果
     */
    public static String sendAttachmentMessage(String attachmentAddr, int msgType, String receiveId, String receiveName,
                                               ResultCallback callback) {
        ChatSendMessageApply apply = new ChatSendMessageApply();
        // Two independent UUIDs: chatId identifies the message and attachtmentId identifies the
        // single attachment.
        String chatId = UUID.randomUUID().toString();
        String attachtmentId = UUID.randomUUID().toString();
        apply.msgSendtype = "1";
        apply.chatId = chatId; // 随机生成通话的Id
        apply.createTime = DateUtil.formatNow("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        apply.msg = "";
        apply.msgType = msgType;
        apply.receiveId = receiveId;
        apply.receiveName = receiveName;
        apply.sendId = UserSession.getUsername();
        apply.sendName = UserSession.getName();

        ArrayList<ChatSendMessageApply.Attachment> list = new ArrayList<>();
        ChatSendMessageApply.Attachment attachment = new ChatSendMessageApply.Attachment();
        // belongTypeId reuses the message's chatId, which ties the attachment to the message it is
        // sent with.
        attachment.belongTypeId = chatId;
        attachment.attachmentId = attachtmentId;
        // msgSendtype "1" together with attachment type "9" marks this as an attachment message,
        // against "0" in sendTextMessage.
        attachment.attachmentType = "9";
        attachment.attachmentAddr = attachmentAddr;
        list.add(attachment);
        apply.attachmentList = list;

        // Posted through HttpRequestUtils.post without the X-Branch-Id header that sendTextMessage
        // adds.
        return HttpRequestUtils.post("https://ebranch.example/app-ebranch/native/app/online/chat/save", apply, new StringCallback() {
            @Override
            public void onComplete() {
                super.onComplete();
                callback.onFinished();
            }

            @Override
            public void onFailure(int code, Call call, Exception e) {
                ErrorHandler.handleError(e, code, callback);
            }

            @Override
            public void onResponse(Response response, String responseString) {
                // Same success rule as text messages: only an exact "true" body reaches onSuccess,
                // with a null reply.
                if ("true".equals(responseString)) {
                    callback.onSuccess(response, null);
                } else {
                    callback.onError(-1, "发送失败");

                }
            }
        });
    }

    /**
     * 获取该组织的用户
     */
    public static String getUserCountsByOrg(final ResultCallback<ContactListReply> callback) {
        // A null org id is sent as an empty string so the request body is never null.
        String orgId = UserSession.getOrgId();
        return HttpRequestUtils.post("https://ebranch.example/app-ebranch/native/app/user/simpledata/queryUserCountsByOrgId",
                orgId == null ? "" : orgId, new ResultCallback(ContactListReply.class) {

                    @Override
                    public void onSuccess(Response response, BaseReply reply) {
                        // The generic ResultCallback parses the body into ContactListReply, so the
                        // cast is safe as long as that class is the one given to the constructor.
                        handleReply(response, (ContactListReply) reply);
                    }

                    // Edits the reply in place before handing it on, so the caller never sees
                    // status-"3" users and sees unregistered members under placeholder text.
                    public void handleReply(Response response, ContactListReply reply) {
                        // 去掉状态为"3"的用户，未注册的党员改为提示文字并清空hash
                        if (reply.users != null && reply.users.size() > 0) {
                            // The loop reads size() on each pass because removal shrinks the list.
                            for (int i = 0; i < reply.users.size(); i++) {
                                if ("3".equals(reply.users.get(i).status)) {
                                    // After removing index i, the next user shifts into i, so i--
                                    // makes the loop check that slot again. Example: statuses
                                    // ["3","3","1"]: i=0 removes the first, i becomes 0 again and
                                    // removes the second, then the remaining user is checked at
                                    // i=0.
                                    reply.users.remove(i);
                                    i--;
                                } else {
                                    // isRegister "0" replaces the display name with the
                                    // placeholder and clears hash, so getUsersInfo later skips
                                    // these users.
                                    if ("0".equals(reply.users.get(i).isRegister)) {
                                        reply.users.get(i).userName = "党员未注册";
                                        reply.users.get(i).hash = null;
                                    }
                                }
                            }
                        }
                        // Called even when users is null or empty, so the caller always gets
                        // onSuccess for a parsed reply.
                        callback.onSuccess(response, reply);

                    }

                    @Override
                    public void onError(int code, String msgInfo) {
                        callback.onError(code, msgInfo);
                    }

                    @Override
                    public void onFinished() {
                        callback.onFinished();
                    }
                });
    }

    /**
     * 根据用户的hash批量获取用户信息
     */
    public static String getUsersInfo(List<ContactListReply.UsersBean> contacts, final ResultCallback<ContactListReply> callback) {
        // Only non-empty hashes are sent; an empty contact list results in a request with an empty
        // hashs list rather than no request.
        List<String> hashs = new ArrayList<>();
        for (ContactListReply.UsersBean b : contacts) {
            if (!TextUtils.isEmpty(b.hash)) {
                hashs.add(b.hash);
            }
        }
        ContactList2Apply apply = new ContactList2Apply();
        apply.hashs = hashs;

        LinkedHashMap<String, String> header = new LinkedHashMap<>();
        // Uses the stored SSO access token as a Bearer token, since this call goes to the SSO host
        // rather than the branch backend.
        header.put("Authorization", "Bearer " + UserSession.getStoredTokenSsoAccess());
        // The SSO endpoint returns a bare JSON array, hence the StringCallback that parses and
        // wraps it.
        return HttpRequestUtils.postJson("https://sso.example/sso/user/usersinfo/query", header, apply, new StringCallback() {

            @Override
            public void onFailure(int code, Call call, Exception e) {
                ErrorHandler.handleError(e, code, callback);
            }

            @Override
            public void onResponse(Response response, String responseString) {
                try {
                    // A body that fails to parse as a UsersBean array is reported as error -1.
                    List<ContactListReply.UsersBean> usersBeen = GsonUtil
                            .fromJsonList(responseString, ContactListReply.UsersBean.class);

                    ContactListReply rep = new ContactListReply();
                    rep.users = usersBeen;
                    callback.onSuccess(response, rep);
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
     * 报名参加会议
     *
     * @param meetingId 会议ID
     */
    public static String enrollMeeting(String meetingId, int type, String inType,
                                       final ResultCallback<JoinLeaveOrgLifeReply> callback) {
        JoinLeaveOrgLifeApply apply = new JoinLeaveOrgLifeApply();
        apply.branchId = UserSession.getOrgId();
        // Each enrollment gets a new random UUID as its enroll id, so repeated calls produce
        // distinct enrollment records on the client side.
        apply.meetingEnrollId = UUID.randomUUID().toString();
        apply.meetingId = meetingId;
        apply.personnelId = UserSession.getUsername();
        apply.personnelName = UserSession.getName();
        apply.type = type;
        apply.inType = inType;

        // The caller's barActy and barMsg are handed to the StringCallback constructor, so the
        // wrapper is built with the same values the caller supplied.
        return HttpRequestUtils.post("https://ebranch.example/app-ebranch/native/app/user/personnelMeetingEnroll", apply, new StringCallback(callback.barActy, callback.barMsg) {

            @Override
            public void onFailure(int code, Call call, Exception e) {
                ErrorHandler.handleError(e, code, callback);
            }

            @Override
            public void onResponse(Response response, String responseString) {
                // Success is an exact "true" body; the reply then carries success = true, and any
                // other body becomes error -1 with a generic message.
                if ("true".equals(responseString)) {
                    JoinLeaveOrgLifeReply reply = new JoinLeaveOrgLifeReply();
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
     * 获取服务会议的投票信息
     *
     * @param meetingId 会议ID
     */
    public static String getMeetingVotes(String meetingId, final ResultCallback<MeetingVoteListReply> callback) {
        // The vote query is scoped to the meeting plus the current user and organization.
        MeetingVoteListApply apply = new MeetingVoteListApply();
        apply.branchId = UserSession.getOrgId();
        apply.meetingId = meetingId;
        apply.personnelId = UserSession.getUsername();
        apply.orgCode = UserSession.getOrgCode();

        return HttpRequestUtils.post("https://ebranch.example/app-ebranch/native/app/user/queryMeetingVotes", apply, new StringCallback(callback.barActy, callback.barMsg) {

            @Override
            public void onFailure(int code, Call call, Exception e) {
                ErrorHandler.handleError(e, code, callback);
            }

            @Override
            public void onResponse(Response response, String responseString) {
                try {
                    // The body is a JSON array of vote results wrapped into
                    // MeetingVoteListReply.listData; parse failure gives error -1.
                    List<MeetingVoteListReply.Result> results = GsonUtil.fromJsonList(responseString, MeetingVoteListReply.Result.class);

                    MeetingVoteListReply rep = new MeetingVoteListReply();
                    rep.listData = results;
                    callback.onSuccess(response, rep);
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
     * 参与投票
     *
     * @param meetingId    会议ID
     * @param voteId       投票内容ID
     */
    public static String voteMeeting(String meetingId, String voteId, int voteResult,
                                     final ResultCallback<MeetingVoteReply> callback) {
        // The request always carries a list holding exactly one vote for the given voteId.
        List<MeetingVoteApply.Result> reqDatas = new ArrayList<MeetingVoteApply.Result>();
        MeetingVoteApply.Result data = new MeetingVoteApply.Result();
        data.voteId = voteId;
        data.voteResult = voteResult;
        // Each cast vote gets a new random result id.
        data.voteResultId = UUID.randomUUID().toString();
        reqDatas.add(data);

        MeetingVoteApply apply = new MeetingVoteApply();
        apply.branchId = UserSession.getOrgId();
        apply.meetingId = meetingId;
        apply.personnelId = UserSession.getUsername();
        apply.personnelName = UserSession.getName();
        apply.resultVotes = reqDatas;

        // Reuses the caller's barActy and barMsg in the StringCallback constructor, as
        // enrollMeeting does.
        return HttpRequestUtils.post("https://ebranch.example/app-ebranch/native/app/user/personnelVoteResult", apply, new StringCallback(callback.barActy, callback.barMsg) {

            @Override
            public void onFailure(int code, Call call, Exception e) {
                ErrorHandler.handleError(e, code, callback);
            }

            @Override
            public void onResponse(Response response, String responseString) {
                // Only an exact "true" body sets isSuccess and reaches onSuccess; other bodies
                // become error -1.
                if ("true".equals(responseString)) {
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
     * 获取课程详情
     *
     * @param courseId 课程id
     */
    public static String getCourseDetail(String courseId, ResultCallback<CourseDetailReply> callback) {
        CourseResourceDetailApply apply = new CourseResourceDetailApply();
        apply.courseId = courseId;
        apply.userId = UserSession.getUsername();
        // The URL comes from ApiUrls rather than a literal, and the detail is requested for the
        // current user.
        return HttpRequestUtils.postJson(ApiUrls.getNativeResourceDetailUrl(), apply, callback);
    }

    /**
     * 秘书信箱列表
     */
    public static String getSecretaryMailList(int pageNo, String status, ResultCallback<SecretaryMailListReply>
            callback) {
        SecretaryMailListApply apply = new SecretaryMailListApply();
        apply.pageNo = pageNo;
        // Page size is fixed at 20; status is passed through to filter the mailbox list.
        apply.pageSize = 20;
        apply.branchId = UserSession.getOrgId();
        apply.status = status;

        return HttpRequestUtils.postJson("https://ebranch.example/app-ebranch/native/app/user/queryBranchMailboxList", apply, callback);
    }

    /**
     * 获取一个秘书信箱的内容
     */
    public static String getMailDetail(String blogId, ResultCallback<SecretaryMailDetailReply> callback) {
        // The s parameter carries the current time in millis, making every request URL unique so a
        // cached response for the same blogId is not reused.
        return HttpRequestUtils.get("https://ebranch.example/app-ebranch/native/app/user/queryBlogDetails/" + blogId + "?s=" + System.currentTimeMillis(), (Map<String, String>) null, callback);
    }

    /**
     * 提问
     */
    public static String createBlog(String blogContent, String blogTitle, String mailId,
                                    ResultCallback<LeaveMessageReply> callback) {
        SecretaryMailAskApply apply = new SecretaryMailAskApply();
        apply.blogContent = blogContent;
        apply.blogTitle = blogTitle;
        apply.branchId = UserSession.getOrgId();
        // branchName comes from UserSession.getBranch while branchId comes from getOrgId.
        apply.branchName = UserSession.getBranch();
        apply.mailId = mailId;
        apply.orgCode = UserSession.getOrgCode();
        apply.userId = UserSession.getUsername();
        // Sends the X-Branch-Id header from getBranchIdHeader alongside the JSON body.
        return HttpRequestUtils.postJson("https://ebranch.example/app-ebranch/native/app/user/createBlog", getBranchIdHeader(), apply, callback);
    }

    /**
     * 回复提问
     *
     * @param answerContent 回复的内容
     * @param mailId        留言的id
     * @param version       留言的版本
     */
    public static String createAnswer(String answerContent, String mailId, String version,
                                      ResultCallback<SecretaryMailAnswerReply> callback) {
        SecretaryMailAnswerApply apply = new SecretaryMailAnswerApply();
        // The answer carries the current user's image as answerAddr, with the user id from the
        // session.
        apply.answerAddr = UserSession.getUserImg();
        apply.answerContent = answerContent;
        apply.answerUserId = UserSession.getUsername();
        apply.mailId = mailId;
        apply.version = version;

        return HttpRequestUtils.postJson("https://ebranch.example/app-ebranch/native/app/user/createAnswer", apply, callback);
    }

    /**
     * 秘书信箱确认接口，服务端返回"true"时结果为确认
     */
    public static String confirmSecretary(ResultCallback<ConfirmSecretaryReply> callback) {
        ConfirmSecretaryApply apply = new ConfirmSecretaryApply();
        apply.hash = UserSession.getHash();
        // Every response body yields onSuccess; only transport failures reach onError.
        return HttpRequestUtils.post("https://ebranch.example/app-ebranch/native/app/user/confirm", apply, new StringCallback() {

            @Override
            public void onFailure(int code, Call call, Exception e) {
                ErrorHandler.handleError(e, code, callback);
            }

            @Override
            public void onResponse(Response response, String responseString) {
                if ("true".equals(responseString)) {
                    ConfirmSecretaryReply reply = new ConfirmSecretaryReply();
                    reply.result = true;
                    callback.onSuccess(response, reply);
                } else {
                    // Any body other than exactly "true", including empty, reports result = false
                    // instead of an error.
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
     * 删除留言
     */
    public static String deleteSecretaryReplyMessage(String mailId, String version,
                                                     ResultCallback<DeleteSecretaryReplyMessageReply> callback) {
        DeleteSecretaryReplyMessageApply apply = new DeleteSecretaryReplyMessageApply();
        // Deletion sends the session hash and username with the mail id and version.
        apply.hash = UserSession.getHash();
        apply.mailId = mailId;
        apply.userId = UserSession.getUsername();
        apply.version = version;
        return HttpRequestUtils.postJson("https://ebranch.example/app-ebranch/native/app/user/deleteBlog", apply, callback);
    }

    /**
     * 获取荣誉集锦列表
     */
    public static String getHonorList(int pageNo, int pageSize, ResultCallback<HonorListReply> callback) {
        HonorListApply apply = new HonorListApply();
        apply.pageNo = pageNo;
        apply.pageSize = pageSize;
        apply.branchId = UserSession.getOrgId();
        apply.branchName = UserSession.getBranch();
        apply.identity = "0";
        apply.orgCode = UserSession.getOrgCode();

        // Honor list is posted to the path without the app-ebranch segment, with identity fixed at
        // "0" and caller-chosen page size.
        return HttpRequestUtils.postJson("https://ebranch.example/native/app/honorroll/list", apply, callback);
    }

    /**
     * 获取荣誉集锦详情
     *
     * @param honorid 集锦Id
     */
    public static String getHonorDetail(String honorid, ResultCallback<HonorDetailReply> callback) {
        // The honor id is appended to the path; a null id becomes the text "null" in the URL.
        return HttpRequestUtils.get("https://ebranch.example/native/app/honorroll/detaiList/" + honorid, (Map<String, String>) null, callback);
    }

    /**
     * 获取党组织学习书目列表
     *
     * @param pageNo 页码
     */
    public static String getStudyBookList(int pageNo, ResultCallback callback) {
        StudyBookListApply apply = new StudyBookListApply();
        // Page size is fixed at 20; the list is scoped by org code, org id and branch name.
        apply.orgCode = UserSession.getOrgCode();
        apply.orgId = UserSession.getOrgId();
        apply.branchName = UserSession.getBranch();
        apply.pageNo = pageNo;
        apply.pageSize = 20;

        return HttpRequestUtils.postJson("https://ebranch.example/app-ebranch/native/app/book/getBookList", apply, callback);
    }

    /**
     * 获取学习书目详情
     *
     * @param bookId    书目的id
     */
    public static String getStudyBookDetail(String bookId, ResultCallback<OrgStudyBookDetailReply> callback) {
        // GET with the book id in the path and no query parameters (null map).
        return HttpRequestUtils.get("https://ebranch.example/app-ebranch/native/app/user/book/detai/" + bookId,
                (Map<String, String>) null, callback);
    }

    /**
     * 获取填写上组织Id的请求头字段
     */
    public static LinkedHashMap<String, String> getBranchIdHeader() {
        // A LinkedHashMap keeps header insertion order for the HTTP helper.
        LinkedHashMap<String, String> headers = new LinkedHashMap<>();
        String branchId = UserSession.getOrgId();
        // With no org id the map is returned empty, so callers send no X-Branch-Id header rather
        // than a null value.
        if (branchId != null) {
            headers.put("X-Branch-Id", branchId);
        }
        return headers;
    }

    /**
     * 获取会员详情信息
     *
     * @param brPersonalId 会员id
     * @param year         年份
     * @param pageNo       页码
     */
    public static String getMemberDetail(String brPersonalId, int year, String brPersonalType, int pageNo,
                                         ResultCallback callback) {
        MemberDetailApply apply = new MemberDetailApply();
        apply.brPersonalId = brPersonalId;
        apply.branchId = UserSession.getOrgId();
        // The int year is sent as a string; page size is fixed at 20.
        apply.year = "" + year;
        apply.pageNo = pageNo;
        apply.brPersonalType = brPersonalType;
        apply.pageSize = 20;

        return HttpRequestUtils.postJson("https://ebranch.example/native/app/user/branchMemberDetail", apply, callback);
    }

    /**
     * 获取组织升格助手和摘要列表
     */
    public static String getUpgradeAssistantList(int pageNo, ResultCallback<UpgradeAssistantListReply> callback) {
        // Page number and a fixed page size of 10 are sent as strings in a JSON map.
        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        param.put("pageNo", String.valueOf(pageNo));
        param.put("pageSize", "10");
        return HttpRequestUtils.postJson("https://ebranch.example/native/app/branchUpgrade/briefIntroduction", param,
                new ResultCallback(UpgradeAssistantListReply.class) {

                    @Override
                    public void onSuccess(Response response, BaseReply reply) {
                        handleReply(response, (UpgradeAssistantListReply) reply);
                    }

                    public void handleReply(Response response, UpgradeAssistantListReply reply) {
                        // Only a reply with at least one data item is passed to onSuccess.
                        if (reply.data != null && reply.data.size() > 0) {
                            callback.onSuccess(response, reply);
                        } else {
                            // A null or empty data list skips onSuccess and goes to the caller's
                            // onFinished instead, so callers must treat finish without success as
                            // an empty page.
                            callback.onFinished();
                        }
                    }

                    @Override
                    public void onError(int code, String msgInfo) {
                        callback.onError(code, msgInfo);
                    }

                    @Override
                    public void onFinished() {
                        callback.onFinished();
                    }
                });
    }

    /**
     * 组织升格助手和摘要详情
     */
    public static String getUpgradeAssistantDetail(String announcementId, ResultCallback<UpgradeAssistantDetailApply>
            callback) {
        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        param.put("announcementId", announcementId);
        // The reply is parsed as UpgradeAssistantDetailApply and forwarded unchanged; the wrapper
        // adds no filtering.
        return HttpRequestUtils.postJson("https://ebranch.example/app-ebranch/native/app/assistant/detail", param, new ResultCallback(UpgradeAssistantDetailApply.class) {

            @Override
            public void onSuccess(Response response, BaseReply reply) {
                handleReply(response, (UpgradeAssistantDetailApply) reply);
            }

            public void handleReply(Response response, UpgradeAssistantDetailApply reply) {
                callback.onSuccess(response, reply);
            }

            @Override
            public void onError(int code, String msgInfo) {
                callback.onError(code, msgInfo);
            }

            @Override
            public void onFinished() {
                callback.onFinished();
            }

        });
    }

    /**
     * 获取 “在线消息” Tab的聊天记录
     */
    public static String getEBranchChatHistory(ResultCallback<EBranchChatHistoryListReplyBean> callback) {
        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        param.put("userId", UserSession.getUsername());
        param.put("branchId", UserSession.getOrgId());
        // The chat overview is requested for the current user and organization as a JSON map.
        return HttpRequestUtils.postJson("https://ebranch.example/app-ebranch/native/app/online/chat/init", param,
                new ResultCallback(EBranchChatHistoryListReplyBean.class) {

                    @Override
                    public void onSuccess(Response response, BaseReply reply) {
                        handleReply(response, (EBranchChatHistoryListReplyBean) reply);
                    }

                    public void handleReply(Response response, EBranchChatHistoryListReplyBean reply) {
                        // A null reply is not forwarded, so the caller's onSuccess is skipped in
                        // that case.
                        if (reply != null) {
                            callback.onSuccess(response, reply);
                        }
                    }

                    @Override
                    public void onError(int code, String msgInfo) {
                        callback.onError(code, msgInfo);
                    }

                    @Override
                    public void onFinished() {
                        callback.onFinished();
                    }
                });
    }

    /**
     * 获取测验详情
     */
    public static String getExamDetail(String examId, ResultCallback<ExamDetailReply> callback) {
        // A TreeMap keeps keys sorted when serialized; here it holds only examId.
        Map<String, String> param = new TreeMap<>();
        param.put("examId", examId);
        return HttpRequestUtils.postJson("https://ebranch.example/native/app/exam/examDetail", param, callback);
    }

    /**
     * 提交答案
     */
    public static String submitExam(ExamDetailReply reply, String examId, String examFlag, String startExamTime,
                                    String submitExamTime
            , ResultCallback<ExamSubmitReply> callback) {
        // The submission identifies the user by id, name and hash from the session, plus
        // caller-supplied flag and time strings passed through unchanged.
        ExamSubmitApply applyBean = new ExamSubmitApply();
        applyBean.examId = examId;
        applyBean.userId = UserSession.getUsername();
        applyBean.userName = UserSession.getName();
        applyBean.userHash = UserSession.getHash();
        applyBean.examFlag = examFlag;
        applyBean.startExamTime = startExamTime;
        applyBean.submitExamTime = submitExamTime;

        // Starts with an empty list, so a reply with no data submits no answers instead of null.
        applyBean.examItemOptions = new ArrayList<>();
        // 转化答案格式
        if (reply.data != null) {
            for (ExamDetailReply.DataBean error : reply.data) {
                if (error.examItemOptions != null) {
                    for (ExamDetailReply.DataBean.ExamItemOptionsBean error2 : error.examItemOptions) {
                        // Writes "1" or "0" into each option of the caller's reply object, so the
                        // passed-in ExamDetailReply is modified. Example: question optionId "A,C"
                        // marks options A and C as "1" and B as "0".
                        error2.chosen = containsItem(error.optionId, error2.optionId) ? "1" : "0";
                    }
                    // One answer entry per question copies itemId, the comma-separated optionId,
                    // score and type straight from the question.
                    ExamSubmitApply.ExamItemOptionsBean one = new ExamSubmitApply.ExamItemOptionsBean();
                    one.itemId = error.itemId;
                    one.optionId = error.optionId;
                    one.score = error.score;
                    one.type = error.type;
                    applyBean.examItemOptions.add(one);
                }
            }
        }
        // Posts to the exam host path without the app-ebranch segment, like getExamDetail.
        return HttpRequestUtils.postJson("https://ebranch.example/native/app/exam/submitExamAnswers", applyBean, callback);
    }

    /**
     * 判断逗号分隔的optionId中是否包含compareId
     */
    public static boolean containsItem(String optionId, String compareId) {
        // Stays false unless an exact match is found.
        boolean b = false;
        // A null or empty optionId returns false without splitting.
        if (!TextUtils.isEmpty(optionId)) {
            // Splits on commas with no trimming, so "A, B" yields " B", which will not match "B".
            String[] split = optionId.split(",");
            for (String x : split) {
                // Comparison is exact and case-sensitive; "A,AB" with compareId "B" returns false
                // because neither piece equals "B".
                if (x != null && x.equals(compareId)) {
                    b = true;
                    break;
                }
            }
        }
        return b;
    }

}
