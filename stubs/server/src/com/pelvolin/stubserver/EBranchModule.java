// Part of the stand-in for the app's backend servers, which can't be had here (stubs/server/README.md).
package com.pelvolin.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The e-branch (newebranch, and the gate of ebranch): branch status, notices and publicity, branch
 * profile and members, honours, org-life and service meetings with enrolment and votes, branch
 * log, secretary mailbox, study test (scored here), plans, study notes, chat and the upgrade
 * assistant. Content: tables under data/ebranch.example/tables; meeting times are hours from now.
 */
final class EBranchModule implements Module {

    private static final String EB = "ebranch.example";
    /** The hosts the e-branch code sends its branch requests to. */
    private static final String HOSTS = "ebranch.example|app.example";
    private static final String EA = "/app-ebranch/native/app";
    private static final String EN = "/native/app";
    private static final long HOUR = 3600_000L;

    @Override
    public void register(Routes routes) {
        routes.on(HOSTS, EA + "/branch/status", EBranchModule::branchStatus)
                .on(HOSTS, EA + "/announcement/list", req -> announcements(req, "0"))
                .on(HOSTS, EA + "/announcement/publicity/list", req -> announcements(req, "1"))
                .on(HOSTS, EA + "/announcement/detail", EBranchModule::announcementDetail)
                .on(HOSTS, EA + "/announcement/noticedetail", EBranchModule::announcementDetail)
                .on(HOSTS, EA + "/announcement/publicity/detail", EBranchModule::publicityDetail)
                .on(HOSTS, EA + "/announcement/rizhidetail", EBranchModule::logDetail)
                .on(HOSTS, EA + "/user/getBranchSpaceInfoList", EBranchModule::logs)
                .on("branch.portal.example", EN + "/honorroll/data", EBranchModule::honourBadge)
                .on(HOSTS, EN + "/user/queryBranchInfo", EBranchModule::branchInfo)
                .on(HOSTS, EA + "/user/queryBranchInfo", EBranchModule::branchInfo)
                .on(HOSTS, EN + "/user/queryBranchWork", EBranchModule::branchWork)
                .on(HOSTS, EA + "/user/simpledata/queryUserCountsByOrgId", EBranchModule::members)
                .on(HOSTS, EA + "/user/simpledata/queryUserByOrgId", EBranchModule::members)
                .on("sso.example|auth.example", "/sso/user/usersinfo/query", EBranchModule::usersInfo)
                .on(HOSTS, EN + "/user/branchMemberDetail", EBranchModule::memberDetail)
                .on(HOSTS, EN + "/honorroll/list", EBranchModule::honours)
                .on(HOSTS, EA + "/user/getMeetingClassificationList", req -> Store.table(EB, "classifications"))
                .on(HOSTS, EA + "/user/getMeetingListCon", req -> meetings(req, "org"))
                .on("portal.example", EN + "/serviceMeeting/list", req -> meetings(req, "service"))
                .on(HOSTS, EA + "/user/getMeetingOne", EBranchModule::meetingDetail)
                .on(HOSTS, EA + "/serviceMeeting/detail", EBranchModule::serviceDetail)
                .on(HOSTS, EA + "/user/personnelMeetingEnroll", EBranchModule::enrol)
                .on(HOSTS, EA + "/user/queryMeetingVotes", EBranchModule::votes)
                .on(HOSTS, EA + "/user/personnelVoteResult", EBranchModule::vote)
                .on(HOSTS, EA + "/meeting/calendar/query", EBranchModule::calendar)
                .on("portal.example", EA + "/annualplan/mList", EBranchModule::planDays)
                .on("portal.example", EA + "/annualplan/dList", EBranchModule::plansOfDay)
                .on("ezb.dtdjzx.gov.cn", EN + "/announcement/guide/list", req -> Engine.run(req, spec("guides", "pageNo", "pageSize")))
                .on(HOSTS, EA + "/user/queryBranchMailboxList", EBranchModule::mails)
                .on(HOSTS, EA + "/user/confirm", EBranchModule::isSecretary)
                .on(HOSTS, EA + "/user/createBlog", EBranchModule::ask)
                .on(HOSTS, EA + "/user/createAnswer", EBranchModule::answer)
                .on(HOSTS, EA + "/user/deleteBlog", EBranchModule::deleteMail)
                .on("branch.portal.example", EN + "/exam/list", EBranchModule::exams)
                .on(HOSTS, EN + "/exam/examDetail", EBranchModule::examPaper)
                .on(HOSTS, EN + "/exam/submitExamAnswers", EBranchModule::submitExam)
                .on("api.example", EA + "/study/list", EBranchModule::notes)
                .on("api.example", EA + "/study/detail", EBranchModule::note)
                .on("branch-service.example", EN + "/study/add", EBranchModule::addNote)
                .on("branch-service.example", EN + "/uploadFiles", EBranchModule::upload)
                .on(HOSTS, EA + "/uploadFiles", EBranchModule::upload)
                .on(HOSTS, EA + "/online/chat/init", EBranchModule::chatHub)
                .on(HOSTS, EA + "/online/chat/query", EBranchModule::chatMessages)
                .on(HOSTS, EA + "/online/chat/save", EBranchModule::chatSend)
                .on(HOSTS, EN + "/branchUpgrade/briefIntroduction", req -> Engine.run(req, spec("assistant", "pageNo", "pageSize")))
                .on(HOSTS, EA + "/assistant/detail", EBranchModule::assistantDetail)
                .onPrefix(HOSTS, EN + "/honorroll/detaiList/", req -> byLastSegment(req, "honours", "honorrollId"))
                .onPrefix(HOSTS, EA + "/user/queryBlogDetails/", req -> byLastSegment(req, "mails", "mailId"))
                .onPrefix("service.example|app.example", EA + "/annualplan/detai/", EBranchModule::annualPlan);
    }

    // ------------------------------------------------------------------ helpers

    private static JsonArray table(String name) {
        return Store.table(EB, name);
    }

    /** A generic paged list spec over a table: {count, data}. */
    private static JsonObject spec(String table, String pageParam, String sizeParam) {
        JsonObject page = new JsonObject();
        page.addProperty("param", pageParam);
        page.addProperty("sizeParam", sizeParam);
        page.addProperty("size", 20);
        page.addProperty("first", 1);
        JsonObject reply = new JsonObject();
        reply.addProperty("count", "$total");
        reply.addProperty("data", "$items");
        JsonObject spec = new JsonObject();
        spec.addProperty("table", EB + "/" + table);
        spec.add("page", page);
        spec.add("reply", reply);
        return spec;
    }

    /** The learning host's list shape, for the request's pageNo and pageSize. */
    private static JsonObject page(JsonArray items, Req req) {
        return DyjyModule.page(items, req.intParam(1, "pageNo"), req.intParam(20, "pageSize"));
    }

    private static JsonArray where(JsonArray items, String field, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : items) {
            if (value == null || value.equals(Store.str(e.getAsJsonObject(), field))) {
                out.add(e);
            }
        }
        return out;
    }

    /** The branch of the request: its branchId / orgId field, else the raw body. */
    private static String branchOf(Req req) {
        String id = req.param(new String[]{"branchId", "orgId"});
        return id != null ? id : req.body.trim();
    }

    private static Object byLastSegment(Req req, String table, String field) {
        JsonObject item = Store.find(table(table), field, req.path.substring(req.path.lastIndexOf('/') + 1));
        return item == null ? null : item;
    }

    private static Object bool(boolean b) {
        return String.valueOf(b);
    }

    // ------------------------------------------------------------------ branch

    /** "true" when the branch has the e-branch opened. */
    static Object branchStatus(Req req) {
        JsonObject branch = Store.find(table("branches"), "branchId", branchOf(req));
        return bool(branch != null && branch.get("opened").getAsBoolean());
    }

    static Object branchInfo(Req req) {
        JsonObject branch = Store.find(table("branches"), "branchId", branchOf(req));
        return branch == null ? new JsonObject() : branch;
    }

    static Object branchWork(Req req) {
        JsonObject branch = Store.find(table("branches"), "branchId", branchOf(req));
        JsonArray meetings = where(table("meetings"), "branchId", branchOf(req));
        JsonObject data = new JsonObject();
        data.addProperty("orgLifeCounts", String.valueOf(where(meetings, "kind", "org").size()));
        data.addProperty("serviceActityCounts", String.valueOf(where(meetings, "kind", "service").size()));
        JsonObject o = new JsonObject();
        o.addProperty("code", branch == null ? 404 : 200);
        o.addProperty("success", branch != null);
        o.add("data", data);
        return o;
    }

    /** The home page's badge: the branch name and whether it is an honoured branch. */
    static Object honourBadge(Req req) {
        JsonObject branch = Store.find(table("branches"), "branchId", branchOf(req));
        if (branch == null) {
            return Envelope.error("85", 404, "支部不存在");
        }
        JsonObject data = new JsonObject();
        data.addProperty("branchName", Store.str(branch, "branchName"));
        data.addProperty("flag", Store.str(branch, "flag"));
        JsonObject o = new JsonObject();
        o.addProperty("code", "200");
        o.addProperty("suceess", true);
        o.add("data", data);
        return o;
    }

    static Object members(Req req) {
        JsonObject o = new JsonObject();
        o.add("users", where(table("members"), "orgId", branchOf(req)).deepCopy());
        return o;
    }

    /** The platform accounts of the given hashes (bare array): id, picture and name. */
    static Object usersInfo(Req req) {
        JsonArray out = new JsonArray();
        JsonArray hashs = req.jsonObject().has("hashs") ? req.jsonObject().getAsJsonArray("hashs") : new JsonArray();
        for (JsonElement h : hashs) {
            Users.User u = Users.byField("hash", h.getAsString());
            if (u != null) {
                JsonObject o = new JsonObject();
                o.addProperty("hash", u.get("hash"));
                o.addProperty("id", u.username());
                o.addProperty("username", u.username());
                o.addProperty("userName", u.get("name"));
                o.addProperty("logo", u.get("user_img"));
                out.add(o);
            }
        }
        return out;
    }

    /**
     * A member's (user id) meetings of the year that they enrolled in (type 3, attended) or asked
     * leave from (type 1, absent), of the asked type (brPersonalType, "0" all); inType 1 is a
     * service activity. With the attendance rate in percent.
     */
    static Object memberDetail(Req req) {
        Users.User member = Users.byField("user_id", req.param("brPersonalId"));
        String user = member != null ? member.username() : req.param("brPersonalId");
        String year = req.param("year");
        String asked = req.param("brPersonalType", "0");
        int joined = 0;
        JsonArray rows = new JsonArray();
        JsonArray all = where(table("meetings"), "branchId", req.param("branchId"));
        for (JsonElement e : all) {
            JsonObject m = timed(e.getAsJsonObject());
            String type = contains(m.getAsJsonArray("enrolls"), user) ? "3" : contains(m.getAsJsonArray("leaves"), user) ? "1" : null;
            if (type != null && (year == null || year.equals(new SimpleDateFormat("yyyy").format(new Date(m.get("startTime").getAsLong()))))) {
                joined += "3".equals(type) ? 1 : 0;
                if (!"0".equals(asked) && !asked.equals(type)) {
                    continue;
                }
                JsonObject row = new JsonObject();
                row.addProperty("meetingId", Store.str(m, "meetingId"));
                row.addProperty("meetingName", Store.str(m, "meetingName"));
                row.add("startTime", m.get("startTime"));
                row.add("endTime", m.get("endTime"));
                row.addProperty("type", type);
                row.addProperty("inType", "service".equals(Store.str(m, "kind")) ? "1" : "0");
                rows.add(row);
            }
        }
        JsonObject o = page(rows, req);
        o.addProperty("success", true);
        o.addProperty("code", 200);
        o.addProperty("joinActCounts", String.valueOf(joined));
        o.addProperty("joinActRate", String.valueOf(all.size() == 0 ? 0 : joined * 100 / all.size()));
        return o;
    }

    static Object honours(Req req) {
        return page(where(table("honours"), "branchId", req.param("branchId")), req);
    }

    // ------------------------------------------------------------------ notices, log

    static Object announcements(Req req, String type) {
        JsonArray items = where(where(table("announcements"), "branchId", req.param("branchId")), "type", type);
        String title = req.param("title");
        if (title != null && !"null".equals(title)) {
            items = Engine.filter(items, req, likeTitle(), true);
        }
        return page(items, req);
    }

    private static JsonObject likeTitle() {
        JsonObject like = new JsonObject();
        like.addProperty("announcementTitle", "title");
        return like;
    }

    static Object announcementDetail(Req req) {
        String id = req.param("announcementId");
        JsonObject a = Store.find(table("announcements"), "announcementId", id != null ? id : req.body.trim());
        return a == null ? Envelope.error("85", 404, "公告不存在") : a;
    }

    static Object publicityDetail(Req req) {
        JsonObject a = Store.find(table("announcements"), "announcementId", req.param("announcementId"));
        JsonObject o = new JsonObject();
        o.addProperty("code", a == null ? 404 : 200);
        o.addProperty("success", a != null);
        o.add("data", a);
        return o;
    }

    static Object logs(Req req) {
        return page(where(table("logs"), "branchId", req.param("branchId")), req);
    }

    /** A log entry of type 4 as a detail (body: its id). */
    static Object logDetail(Req req) {
        JsonObject log = Store.find(table("logs"), "belongTypeId", req.body.trim());
        if (log == null) {
            return Envelope.error("85", 404, "日志不存在");
        }
        JsonObject o = new JsonObject();
        o.addProperty("announcementId", Store.str(log, "belongTypeId"));
        o.addProperty("announcementTitle", Store.str(log, "title"));
        o.addProperty("announcementContent", Store.str(log, "content"));
        o.add("publishTime", log.get("time"));
        o.add("addrList", log.get("addrList"));
        return o;
    }

    static Object annualPlan(Req req) {
        String branch = req.path.substring(req.path.lastIndexOf('/') + 1);
        JsonObject plan = Store.find(table("annualplans"), "branchId", branch);
        return plan == null ? Envelope.error("85", 404, "暂无年度计划") : plan;
    }

    // ------------------------------------------------------------------ meetings

    /** A copy of a meeting with its times set from its hours from now. */
    private static JsonObject timed(JsonObject m) {
        JsonObject o = m.deepCopy();
        long now = System.currentTimeMillis() / HOUR * HOUR;
        long start = now + m.get("startInHours").getAsLong() * HOUR;
        o.addProperty("planTime", start);
        o.addProperty("startTime", start);
        o.addProperty("endTime", start + m.get("lastsHours").getAsLong() * HOUR);
        o.addProperty("planCompleteTime", start + m.get("lastsHours").getAsLong() * HOUR);
        o.addProperty("plancompleteTime", start + m.get("lastsHours").getAsLong() * HOUR);
        return o;
    }

    private static boolean contains(JsonArray list, String value) {
        for (JsonElement e : list) {
            if (e.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    static Object meetings(Req req, String kind) {
        JsonArray out = new JsonArray();
        String classification = req.param("classificationId");
        String name = req.param("meetingName");
        for (JsonElement e : where(where(table("meetings"), "kind", kind), "branchId", req.param("branchId"))) {
            JsonObject m = e.getAsJsonObject();
            if ((classification == null || classification.equals(Store.str(m, "classificationId")))
                    && (name == null || Store.str(m, "meetingName").contains(name))) {
                JsonObject row = timed(m);
                row.remove("attachmentList");
                out.add(row);
            }
        }
        return page(out, req);
    }

    /** The meeting with the user's enrol and leave status and the enrolled names. */
    private static JsonObject meeting(Req req) {
        JsonObject m = Store.find(table("meetings"), "meetingId", req.param("meetingId"));
        if (m == null) {
            return null;
        }
        JsonObject o = timed(m);
        String user = req.param("personnelId");
        o.addProperty("enrollStatus", contains(m.getAsJsonArray("enrolls"), user) ? "1" : "0");
        o.addProperty("leaveStatus", contains(m.getAsJsonArray("leaves"), user) ? "1" : "0");
        StringBuilder names = new StringBuilder();
        for (JsonElement e : m.getAsJsonArray("enrolls")) {
            Users.User u = Users.byField("username", e.getAsString());
            names.append(names.length() == 0 ? "" : ",").append(u == null ? e.getAsString() : u.get("name"));
        }
        o.addProperty("personnelList", names.toString());
        return o;
    }

    static Object meetingDetail(Req req) {
        JsonObject m = meeting(req);
        return m == null ? Envelope.error("85", 404, "会议不存在") : m;
    }

    static Object serviceDetail(Req req) {
        JsonObject o = new JsonObject();
        o.add("data", meeting(req));
        return o;
    }

    /** Type 1 enrols the user, 0 asks leave; "true" when done. */
    static Object enrol(Req req) {
        JsonObject m = Store.find(table("meetings"), "meetingId", req.param("meetingId"));
        String user = req.param("personnelId");
        if (m == null || user == null) {
            return "false";
        }
        synchronized (Store.class) {
            JsonArray enrolls = m.getAsJsonArray("enrolls");
            JsonArray leaves = m.getAsJsonArray("leaves");
            JsonArray into = "1".equals(req.param("type")) ? enrolls : leaves;
            JsonArray other = into == enrolls ? leaves : enrolls;
            for (int i = other.size() - 1; i >= 0; i--) {
                if (other.get(i).getAsString().equals(user)) {
                    other.remove(i);
                }
            }
            if (!contains(into, user)) {
                into.add(user);
            }
        }
        return "true";
    }

    /** The meeting's vote items (bare array) with the user's answer as result. */
    static Object votes(Req req) {
        JsonArray out = new JsonArray();
        String user = req.param("personnelId");
        for (JsonElement e : where(table("votes"), "meetingId", req.param("meetingId"))) {
            JsonObject v = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("voteId", Store.str(v, "voteId"));
            row.addProperty("voteContent", Store.str(v, "voteContent"));
            row.addProperty("result", Store.str(v.getAsJsonObject("results"), user));
            Users.User u = Users.byField("username", user);
            row.addProperty("realName", u == null ? null : u.get("name"));
            out.add(row);
        }
        return out;
    }

    /** Records the user's answers (0 agree, 1 oppose, 2 abstain); "true" when every item exists. */
    static Object vote(Req req) {
        String user = req.param("personnelId");
        JsonArray answers = JsonParser.parseString(req.param("resultVotes", "[]")).getAsJsonArray();
        if (user == null || answers.size() == 0) {
            return "false";
        }
        for (JsonElement e : answers) {
            JsonObject a = e.getAsJsonObject();
            JsonObject v = Store.find(table("votes"), "voteId", Store.str(a, "voteId"));
            int result = a.get("voteResult").getAsInt();
            if (v == null || result < 0 || result > 2) {
                return "false";
            }
            v.getAsJsonObject("results").addProperty(user, String.valueOf(result));
        }
        return "true";
    }

    /** The branch's meetings of the month of queryMonth (bare array). */
    static Object calendar(Req req) {
        String month = req.param("queryMonth", "").length() >= 7 ? req.param("queryMonth").substring(0, 7) : "";
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM");
        JsonArray out = new JsonArray();
        for (JsonElement e : where(table("meetings"), "branchId", req.param("orgId"))) {
            JsonObject m = timed(e.getAsJsonObject());
            if (f.format(new Date(m.get("planTime").getAsLong())).equals(month)) {
                out.add(m);
            }
        }
        return out;
    }

    /** The days of the month (dateStr yyyy-MM...) that hold a plan: meetings and tests. */
    static Object planDays(Req req) {
        String month = req.param("dateStr", "");
        month = month.length() >= 7 ? month.substring(0, 7) : month;
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        JsonArray out = new JsonArray();
        for (JsonObject p : plans(req.param("branchId"))) {
            String d = day.format(new Date(p.get("time").getAsLong()));
            if (d.startsWith(month) && !out.contains(new com.google.gson.JsonPrimitive(d))) {
                out.add(d);
            }
        }
        return Envelope.ok("master", withData(out));
    }

    /** The plans of one day (dateStr yyyy-MM-dd): type 1 org life, 2 service, 3 study test. */
    static Object plansOfDay(Req req) {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        JsonArray out = new JsonArray();
        for (JsonObject p : plans(req.param("branchId"))) {
            if (day.format(new Date(p.get("time").getAsLong())).equals(req.param("dateStr"))) {
                p.addProperty("startTime", String.valueOf(p.get("time").getAsLong()));
                p.addProperty("endTime", String.valueOf(p.get("end").getAsLong()));
                p.remove("time");
                p.remove("end");
                out.add(p);
            }
        }
        return Envelope.ok("master", withData(out));
    }

    private static java.util.List<JsonObject> plans(String branch) {
        java.util.List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonElement e : where(table("meetings"), "branchId", branch)) {
            JsonObject m = timed(e.getAsJsonObject());
            JsonObject p = new JsonObject();
            p.addProperty("meetingId", Store.str(m, "meetingId"));
            p.addProperty("meetingName", Store.str(m, "meetingName"));
            p.addProperty("type", "org".equals(Store.str(m, "kind")) ? "1" : "2");
            p.addProperty("status", Store.str(m, "planStatus"));
            p.add("time", m.get("startTime"));
            p.add("end", m.get("endTime"));
            out.add(p);
        }
        for (JsonElement e : where(table("exams"), "branchId", branch)) {
            JsonObject x = e.getAsJsonObject();
            JsonObject p = new JsonObject();
            p.addProperty("meetingId", Store.str(x, "examId"));
            p.addProperty("meetingName", Store.str(x, "examName"));
            p.addProperty("type", "3");
            p.addProperty("status", "1");
            long end = System.currentTimeMillis() / HOUR * HOUR + x.get("endInHours").getAsLong() * HOUR;
            p.addProperty("time", end - x.get("examLength").getAsLong() * 60_000L);
            p.addProperty("end", end);
            out.add(p);
        }
        return out;
    }

    private static JsonObject withData(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.add("data", data);
        return o;
    }

    // ------------------------------------------------------------------ secretary mailbox

    static Object mails(Req req) {
        JsonArray out = where(table("mails"), "branchId", req.param("branchId"));
        String status = req.param("status");
        return page(status == null ? out : where(out, "status", status), req);
    }

    /** "true" when the user (by hash) is the secretary of the request's branch: the user's own. */
    static Object isSecretary(Req req) {
        Users.User u = req.user();
        JsonObject branch = Store.find(table("branches"), "branchId", u == null ? null : u.get("org_id"));
        return bool(branch != null && Store.str(branch, "secretaryHash").equals(req.param("hash")));
    }

    static Object ask(Req req) {
        JsonObject q = req.jsonObject();
        JsonArray mails = table("mails");
        JsonObject mail = new JsonObject();
        synchronized (Store.class) {
            mail.addProperty("mailId", Store.nextId(mails, "mailId"));
            mail.addProperty("branchId", Store.str(q, "branchId"));
            mail.addProperty("blogTitle", Store.str(q, "blogTitle"));
            mail.addProperty("blogContent", Store.str(q, "blogContent"));
            mail.addProperty("createBy", Store.str(q, "userId"));
            mail.addProperty("createTime", System.currentTimeMillis());
            mail.addProperty("status", "0");
            mail.addProperty("version", "0");
            mails.add(mail);
        }
        return result(true, "提交成功");
    }

    /** The secretary's answer; the version must be the mail's. */
    static Object answer(Req req) {
        JsonObject mail = Store.find(table("mails"), "mailId", req.param("mailId"));
        if (mail == null || !Store.str(mail, "version").equals(req.param("version"))) {
            return result(false, "信件已变更，请刷新");
        }
        mail.addProperty("answerContent", req.param("answerContent"));
        mail.addProperty("answerAddr", req.param("answerAddr"));
        mail.addProperty("answerTime", System.currentTimeMillis());
        mail.addProperty("status", "1");
        mail.addProperty("version", String.valueOf(Integer.parseInt(Store.str(mail, "version")) + 1));
        return result(true, "回复成功");
    }

    static Object deleteMail(Req req) {
        JsonArray mails = table("mails");
        synchronized (Store.class) {
            for (int i = 0; i < mails.size(); i++) {
                JsonObject m = mails.get(i).getAsJsonObject();
                if (Store.str(m, "mailId").equals(req.param("mailId")) && Store.str(m, "version").equals(req.param("version"))) {
                    mails.remove(i);
                    return result(true, "删除成功");
                }
            }
        }
        return result(false, "删除失败");
    }

    private static JsonObject result(boolean code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    // ------------------------------------------------------------------ study test

    static Object exams(Req req) {
        JsonArray out = new JsonArray();
        String user = req.param("userId");
        for (JsonElement e : where(table("exams"), "branchId", req.param("branchId"))) {
            JsonObject x = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            for (String f : new String[]{"examId", "examName", "examLength", "passScore", "totalScore", "scount", "mcount", "jcount"}) {
                row.add(f, x.get(f));
            }
            long end = System.currentTimeMillis() / HOUR * HOUR + x.get("endInHours").getAsLong() * HOUR;
            row.addProperty("startTime", end - 30L * 24 * HOUR);
            row.addProperty("endTime", end);
            JsonObject score = x.getAsJsonObject("scores").getAsJsonObject(user);
            row.addProperty("status", "1");
            row.addProperty("isExam", score == null ? 0 : 1);
            row.addProperty("userScore", score == null ? 0 : score.get("userScore").getAsInt());
            row.addProperty("isPass", score == null ? "0" : score.get("passFlag").getAsString());
            out.add(row);
        }
        return page(out, req);
    }

    /** The paper without the answers. */
    static Object examPaper(Req req) {
        JsonObject x = Store.find(table("exams"), "examId", req.param("examId"));
        if (x == null) {
            JsonObject o = new JsonObject();
            o.addProperty("code", 404);
            o.addProperty("msg", "测验不存在");
            return o;
        }
        JsonArray items = x.getAsJsonArray("items").deepCopy();
        for (JsonElement e : items) {
            e.getAsJsonObject().remove("answer");
        }
        JsonObject o = new JsonObject();
        o.addProperty("code", 200);
        o.add("data", items);
        return o;
    }

    /** Scores the answers (comma-joined option ids per item; type 1 single, 2 multiple, 3 judge) against the held answers. */
    static Object submitExam(Req req) {
        JsonObject q = req.jsonObject();
        JsonObject x = Store.find(table("exams"), "examId", Store.str(q, "examId"));
        if (x == null) {
            return Envelope.error("85", 404, "测验不存在");
        }
        int[] byType = new int[4];
        JsonArray answers = q.has("examItemOptions") ? q.getAsJsonArray("examItemOptions") : new JsonArray();
        for (JsonElement e : x.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            for (JsonElement a : answers) {
                JsonObject given = a.getAsJsonObject();
                if (Store.str(item, "itemId").equals(Store.str(given, "itemId"))
                        && sameOptions(Store.str(item, "answer"), Store.str(given, "optionId"))) {
                    byType[item.get("type").getAsInt()] += item.get("score").getAsInt();
                }
            }
        }
        int total = byType[1] + byType[2] + byType[3];
        JsonObject data = new JsonObject();
        data.addProperty("jscore", byType[3]);
        data.addProperty("sscore", byType[1]);
        data.addProperty("mscore", byType[2]);
        data.addProperty("userScore", total);
        data.addProperty("passFlag", total >= x.get("passScore").getAsInt() ? 1 : 0);
        if (q.has("userId")) {
            x.getAsJsonObject("scores").add(Store.str(q, "userId"), data);
        }
        JsonObject o = new JsonObject();
        o.addProperty("code", 200);
        o.addProperty("success", true);
        o.add("data", data);
        return o;
    }

    private static boolean sameOptions(String a, String b) {
        if (a == null || b == null) {
            return false;
        }
        java.util.Set<String> x = new java.util.TreeSet<>(java.util.Arrays.asList(a.split(",")));
        java.util.Set<String> y = new java.util.TreeSet<>(java.util.Arrays.asList(b.split(",")));
        return x.equals(y);
    }

    // ------------------------------------------------------------------ study notes

    static Object notes(Req req) {
        JsonObject o = page(where(table("notes"), "branchId", req.param("branchId")), req);
        return Envelope.ok("master", o);
    }

    static Object note(Req req) {
        JsonObject n = Store.find(table("notes"), "experienceId", req.param("experienceId"));
        if (n == null) {
            return Envelope.error("master", 404, "心得不存在");
        }
        StringBuilder html = new StringBuilder("<h3>" + Store.str(n, "experienceTitle") + "</h3>" + Store.str(n, "experienceContent"));
        for (JsonElement a : n.getAsJsonArray("addrs")) {
            html.append("<img src=\"").append(a.getAsString()).append("\"/>");
        }
        JsonObject o = new JsonObject();
        o.addProperty("data", html.toString());
        return Envelope.ok("master", o);
    }

    static Object addNote(Req req) {
        JsonObject q = req.jsonObject();
        JsonArray notes = table("notes");
        JsonObject n = new JsonObject();
        synchronized (Store.class) {
            n.addProperty("experienceId", Store.nextId(notes, "experienceId"));
            for (String f : new String[]{"branchId", "experienceTitle", "experienceContent", "personnelName", "personnelPicture", "createBy"}) {
                n.addProperty(f, Store.str(q, f));
            }
            n.addProperty("createTime", String.valueOf(System.currentTimeMillis()));
            JsonArray addrs = new JsonArray();
            String joined = Store.str(q, "addrs");
            if (joined != null) {
                for (String a : joined.split(",")) {
                    if (!a.isEmpty()) {
                        addrs.add(a);
                    }
                }
            }
            n.add("addrs", addrs);
            prepend(notes, n);
            JsonObject log = new JsonObject();
            log.addProperty("branchId", Store.str(q, "branchId"));
            log.addProperty("type", "7");
            log.addProperty("belongTypeId", Store.str(n, "experienceId"));
            log.addProperty("title", Store.str(q, "experienceTitle"));
            log.addProperty("content", "发布了学习心得");
            log.addProperty("time", System.currentTimeMillis());
            log.addProperty("createBy", Store.str(q, "personnelName"));
            log.add("addrList", addrs.deepCopy());
            prepend(table("logs"), log);
        }
        return Envelope.ok("master", new JsonObject());
    }

    private static void prepend(JsonArray items, JsonObject item) {
        JsonArray older = items.deepCopy();
        while (items.size() > 0) {
            items.remove(0);
        }
        items.add(item);
        items.addAll(older);
    }

    /** Keeps the uploaded files: {success, files: [{fileName, address, suffix}]}. */
    static Object upload(Req req) {
        JsonArray files = new JsonArray();
        for (Req.Upload u : req.files.values()) {
            JsonObject f = new JsonObject();
            f.addProperty("fileName", u.fileName);
            f.addProperty("address", Store.keepUpload(req, u));
            String name = u.fileName == null ? "" : u.fileName;
            f.addProperty("suffix", name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "");
            files.add(f);
        }
        JsonObject o = new JsonObject();
        o.addProperty("success", files.size() > 0);
        o.add("files", files);
        return o;
    }

    // ------------------------------------------------------------------ chat

    /** The chat hub: the latest forum message, the latest assistant brief, the private chats. */
    static Object chatHub(Req req) {
        String user = req.param("userId", "");
        String branch = req.param("branchId", "");
        JsonObject data = new JsonObject();
        JsonArray chats = table("chats");
        JsonArray history = new JsonArray();
        java.util.Map<String, JsonObject> latest = new java.util.LinkedHashMap<>();
        for (JsonElement e : chats) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("msgType").getAsInt() == 1 && Store.str(c, "receiveId").equals(branch)) {
                data.addProperty("group", Store.str(c, "msg"));
                data.addProperty("groupTime", String.valueOf(c.get("createTime").getAsLong()));
            } else if (c.get("msgType").getAsInt() == 0 && (user.equals(Store.str(c, "sendId")) || user.equals(Store.str(c, "receiveId")))) {
                String peer = user.equals(Store.str(c, "sendId")) ? Store.str(c, "receiveId") : Store.str(c, "sendId");
                JsonObject h = new JsonObject();
                Users.User u = Users.byField("username", peer);
                h.addProperty("userId", peer);
                h.addProperty("userName", u == null ? peer : u.get("name"));
                h.addProperty("msg", Store.str(c, "msg"));
                h.addProperty("msgType", "0");
                h.addProperty("createTime", String.valueOf(c.get("createTime").getAsLong()));
                latest.put(peer, h);
            }
        }
        for (JsonObject h : latest.values()) {
            history.add(h);
        }
        JsonArray assistant = table("assistant");
        if (assistant.size() > 0) {
            data.addProperty("assistant", Store.str(assistant.get(0).getAsJsonObject(), "announcementTitle"));
            data.addProperty("assistantTime", Store.str(assistant.get(0).getAsJsonObject(), "publishTime"));
        }
        data.add("historyList", history);
        JsonObject o = new JsonObject();
        o.add("data", data);
        return o;
    }

    /** Forum (msgType 1, receiveId the branch) or private messages after lastTime, oldest first. */
    static Object chatMessages(Req req) throws Exception {
        JsonObject q = req.jsonObject();
        int type = q.has("msgType") ? q.get("msgType").getAsInt() : 0;
        String receive = String.valueOf(Store.str(q, "receiveId"));
        String send = String.valueOf(Store.str(q, "sendId"));
        String after = Store.str(q, "lastTime");
        long since = after == null ? 0 : parseTime(after);
        JsonArray out = new JsonArray();
        for (JsonElement e : table("chats")) {
            JsonObject c = e.getAsJsonObject();
            boolean match = type == 1
                    ? c.get("msgType").getAsInt() == 1 && receive.equals(Store.str(c, "receiveId"))
                    : c.get("msgType").getAsInt() == 0 && ((send.equals(Store.str(c, "sendId")) && receive.equals(Store.str(c, "receiveId")))
                    || (receive.equals(Store.str(c, "sendId")) && send.equals(Store.str(c, "receiveId"))));
            if (match && c.get("createTime").getAsLong() > since) {
                out.add(c);
            }
        }
        if (out.size() == 0) {
            return new Envelope.Reply(204, new JsonObject());
        }
        JsonObject o = new JsonObject();
        o.add("data", out);
        return o;
    }

    /** The app's time text (yyyy-MM-dd'T'HH:mm:ss.SSSZ) to millis, to the second. */
    private static long parseTime(String text) throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(text.substring(0, 19)).getTime();
    }

    /** Keeps a sent message (text, or one picture attachment); "true" when kept. */
    static Object chatSend(Req req) {
        JsonObject q = req.json != null && req.json.isJsonObject() ? req.jsonObject() : new JsonObject();
        if (q.size() == 0) {
            for (java.util.Map.Entry<String, String> p : req.params.entrySet()) {
                q.addProperty(p.getKey(), p.getValue());
            }
            if (q.has("attachmentList")) {
                q.add("attachmentList", JsonParser.parseString(Store.str(q, "attachmentList")));
            }
        }
        if (Store.str(q, "sendId") == null || Store.str(q, "receiveId") == null) {
            return "false";
        }
        JsonObject c = new JsonObject();
        for (String f : new String[]{"chatId", "sendId", "sendName", "receiveId", "receiveName", "msg", "msgSendtype"}) {
            c.addProperty(f, Store.str(q, f));
        }
        c.addProperty("msgType", Integer.parseInt(Store.str(q, "msgType")));
        c.addProperty("createTime", System.currentTimeMillis());
        c.add("attachmentList", q.has("attachmentList") ? q.get("attachmentList") : new JsonArray());
        synchronized (Store.class) {
            table("chats").add(c);
        }
        return "true";
    }

    static Object assistantDetail(Req req) {
        JsonObject a = Store.find(table("assistant"), "announcementId", req.param("announcementId"));
        JsonObject o = new JsonObject();
        o.add("data", a);
        return a == null ? Envelope.error("85", 404, "内容不存在") : o;
    }
}
