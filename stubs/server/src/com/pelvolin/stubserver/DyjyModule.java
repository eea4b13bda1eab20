// Part of the stand-in for the app's backend servers, which can't be had here (stubs/server/README.md).
package com.pelvolin.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * The party-member learning module (dyjy) and its ZaoZhuang course area: courses and "my courses",
 * study time, classes and enrolment, exams (questions, scoring, attempts), comments and likes.
 * Plain lists are spec files under data/learning.service.example and data/portal.example.
 */
final class DyjyModule implements Module {

    private static final String LH = "learning.service.example";
    private static final String APP = "/native/app";
    private static final String ZZ = "portal.example|course.example";
    private static final String ZZ_DATA = "portal.example/";

    @Override
    public void register(Routes routes) {
        routes.on(LH, APP + "/login/newUser", DyjyModule::newUser)
                .on(LH, APP + "/course/courseResourceQuery", DyjyModule::courseQuery)
                .on(LH, APP + "/course/classificationsWithCourses", DyjyModule::classificationsWithCourses)
                .on(LH, APP + "/course/resourcedetailed", DyjyModule::courseDetail)
                .on(LH, APP + "/course/addCustCourse", DyjyModule::addMyCourse)
                .on(LH, APP + "/course/delCustCourse", DyjyModule::deleteMyCourse)
                .on(LH, APP + "/course/addTimeCount", DyjyModule::addTimeCount)
                .on(LH, APP + "/bintang/learntime", DyjyModule::learnTime)
                .on(LH, APP + "/my/courses", DyjyModule::myCourses)
                .on(LH, APP + "/times/new", DyjyModule::archiveSummary)
                .on(LH, APP + "/onlineClass/getAllClassList", DyjyModule::classesToApply)
                .on(LH, APP + "/onlineClass/apply", DyjyModule::apply)
                .on(LH, APP + "/onlineClass/getClassList", req -> myClasses(req, LH, req.param("userId")))
                .on(LH, APP + "/unifiedExam/getUnifiedExamList", DyjyModule::exams)
                .on(LH, APP + "/unifiedExam/getUnifiedExamQuest", DyjyModule::examPaper)
                .on(LH, APP + "/unifiedExam/postUnifiedExam", DyjyModule::submitExam)
                .on(ZZ, "/zaozhuang-xczx/course/courseList", DyjyModule::zzCourses)
                .on(ZZ, "/zaozhuang-xczx/comment/commentList", DyjyModule::zzComments)
                .on(ZZ, "/zaozhuang-xczx/comment/addComment", DyjyModule::zzAddComment)
                .on(ZZ, "/zaozhuang-xczx/like/addLike", DyjyModule::zzAddLike)
                .on(ZZ, "/zaozhuang-xczx/comment/myCommentList", DyjyModule::zzMyComments);
        // Details whose id is the last path segment.
        for (JsonElement e : Store.table(LH, "classes")) {
            final JsonObject c = e.getAsJsonObject();
            routes.on(LH, APP + "/onlineClass/getClassInfo/" + Store.str(c, "classId"), req -> classInfo(c));
        }
        for (JsonElement e : Store.table(LH, "announcements")) {
            final JsonObject a = e.getAsJsonObject();
            routes.on(LH, APP + "/onlineClass/getClassAnnounceDesc/" + Store.str(a, "classAnnounceId"), req -> a);
        }
        materials(routes, LH);
    }

    /** The details of the host's class materials (table "materials") by id, and their attachments' files. */
    static void materials(Routes routes, String host) {
        for (JsonElement e : Store.table(host, "materials")) {
            final JsonObject m = e.getAsJsonObject();
            routes.on(host, APP + "/onlineClass/classmaterial/" + Store.str(m, "studyMaterialId"), req -> m);
            for (JsonElement f : m.getAsJsonArray("attachmentList")) {
                final JsonObject file = f.getAsJsonObject();
                String addr = Store.str(file, "attachmentAddr");
                routes.on(host, addr.substring(addr.indexOf(host) + host.length()), req -> Store.str(file, "text"));
            }
        }
    }

    // ------------------------------------------------------------------ courses

    static Object newUser(Req req) {
        JsonObject o = new JsonObject();
        o.addProperty("success", String.valueOf(Users.byField("username", req.param("userId")) != null));
        return o;
    }

    /** The user's record of a course, else null. */
    private static JsonObject record(String user, String courseId) {
        return record(Store.table(LH, "mycourses"), "courseId", user, courseId);
    }

    /** The record of {@code records} with the user's userId and the course id in {@code field}, else null. */
    static JsonObject record(JsonArray records, String field, String user, String courseId) {
        for (JsonElement e : records) {
            JsonObject r = e.getAsJsonObject();
            if (user != null && user.equals(Store.str(r, "userId")) && courseId.equals(Store.str(r, field))) {
                return r;
            }
        }
        return null;
    }

    /** A course row as the lists show it, with the user's study status (-1: not in my courses). */
    private static JsonObject courseRow(JsonObject course, String user) {
        JsonObject row = course.deepCopy();
        JsonObject r = record(user, Store.str(course, "courseId"));
        row.addProperty("studyStatus", r == null ? -1 : Integer.parseInt(Store.str(r, "studyStatus")));
        row.addProperty("versionStudyRecord", r == null ? 0 : r.get("versionStudyRecord").getAsLong());
        return row;
    }

    /** Course library: recommended, by classification, keyword, compulsory flag; topics with queryFlag 1. */
    static Object courseQuery(Req req) {
        String user = req.param("userId");
        String classification = req.param("classificationId");
        String keyword = req.param("keyword");
        String compulsory = req.param("compulsoryFlag");
        boolean recommend = "1".equals(req.param("recommendFlag"));
        JsonArray found = new JsonArray();
        for (JsonElement e : Store.table(LH, "courses")) {
            JsonObject c = e.getAsJsonObject();
            if ((recommend && !"1".equals(Store.str(c, "recommendFlag")))
                    || (classification != null && !classification.equals(Store.str(c, "classificationId")))
                    || (keyword != null && !Store.str(c, "courseName").contains(keyword))
                    || (compulsory != null && !compulsory.equals(Store.str(c, "compulsoryFlag")))) {
                continue;
            }
            found.add(courseRow(c, user));
        }
        return page(found, req.intParam(1, "pageNo"), req.intParam(20, "pageSize"));
    }

    /** The classifications of the library (queryFlag 0) or of the topics (1), each with its courses. */
    static Object classificationsWithCourses(Req req) {
        JsonArray out = new JsonArray();
        for (JsonElement e : Store.table(LH, "classifications")) {
            JsonObject type = e.getAsJsonObject().deepCopy();
            if (!req.param("queryFlag", "0").equals(Store.str(type, "specialFlag"))) {
                continue;
            }
            JsonObject where = new JsonObject();
            where.addProperty("classificationId", Store.str(type, "classificationId"));
            type.add("outCourceRe", Engine.fixed(Store.table(LH, "courses"), where));
            out.add(type);
        }
        return out;
    }

    static Object courseDetail(Req req) {
        JsonObject course = Store.find(Store.table(LH, "courses"), "courseId", req.param("courseId"));
        if (course == null) {
            return Envelope.error("85", 404, "课程不存在");
        }
        JsonObject detail = course.deepCopy();
        detail.addProperty("screenshotPath", Store.str(course, "screenShotPath"));
        JsonObject r = record(req.param("userId"), Store.str(course, "courseId"));
        detail.addProperty("studyStatus", r == null ? "" : Store.str(r, "studyStatus"));
        detail.addProperty("versionStudyRecord", r == null ? "0" : Store.str(r, "versionStudyRecord"));
        return detail;
    }

    static Object addMyCourse(Req req) {
        String user = req.param("userId");
        String courseId = req.param("courseId");
        if (Users.byField("username", user) == null || Store.find(Store.table(LH, "courses"), "courseId", courseId) == null) {
            return "false";
        }
        if (record(user, courseId) == null) {
            JsonObject r = new JsonObject();
            r.addProperty("userId", user);
            r.addProperty("courseId", Long.parseLong(courseId));
            r.addProperty("studyStatus", "0");
            r.addProperty("versionStudyRecord", 1);
            r.addProperty("startTime", System.currentTimeMillis());
            r.addProperty("year", Calendar.getInstance().get(Calendar.YEAR));
            r.addProperty("hours", 0.0);
            synchronized (Store.class) {
                Store.table(LH, "mycourses").add(r);
            }
        }
        return "true";
    }

    static Object deleteMyCourse(Req req) {
        JsonObject r = record(req.param("userId"), req.param("courseId"));
        if (r == null || !Store.str(r, "versionStudyRecord").equals(req.param("versionStudyRecord"))) {
            return "false";
        }
        synchronized (Store.class) {
            Store.table(LH, "mycourses").remove(r);
        }
        return "true";
    }

    /** Study time of a course (timelength in hours): the course joins my courses, its hours grow. */
    static Object learnTime(Req req) {
        String user = req.param("userId");
        if ("false".equals(addMyCourse(req))) {
            return "false";
        }
        JsonObject r = record(user, req.param("courseId"));
        synchronized (Store.class) {
            double hours = r.get("hours").getAsDouble() + Double.parseDouble(req.param("timelength", "0"));
            r.addProperty("hours", hours);
            r.addProperty("versionStudyRecord", r.get("versionStudyRecord").getAsLong() + 1);
            JsonObject course = Store.find(Store.table(LH, "courses"), "courseId", req.param("courseId"));
            if (hours >= course.get("courseHour").getAsDouble()) {
                r.addProperty("studyStatus", "1");
            }
        }
        return "true";
    }

    static Object addTimeCount(Req req) {
        JsonObject o = new JsonObject();
        o.addProperty("success", !"false".equals(addMyCourse(req)));
        o.addProperty("tranFlag", false);
        return o;
    }

    /** My courses of a year: studying ("0") or finished ("1"). */
    static Object myCourses(Req req) {
        JsonArray found = new JsonArray();
        for (JsonElement e : Store.table(LH, "mycourses")) {
            JsonObject r = e.getAsJsonObject();
            if (!req.param("userId", "").equals(Store.str(r, "userId"))
                    || !req.param("studyStatus", "").equals(Store.str(r, "studyStatus"))
                    || !req.param("year", "").equals(Store.str(r, "year"))) {
                continue;
            }
            JsonObject c = Store.find(Store.table(LH, "courses"), "courseId", Store.str(r, "courseId"));
            found.add(myCourseRow(r, c));
        }
        return page(found, req.intParam(1, "pageNo"), req.intParam(20, "pageSize"));
    }

    /** A row of my courses: the user's record {@code r} of the course {@code c}. */
    static JsonObject myCourseRow(JsonObject r, JsonObject c) {
        JsonObject row = new JsonObject();
        row.add("courseId", r.get("courseId"));
        row.add("versionStudyRecord", r.get("versionStudyRecord"));
        row.addProperty("studyStatus", Integer.parseInt(Store.str(r, "studyStatus")));
        row.add("startTime", r.get("startTime"));
        row.add("courseName", c.get("courseName"));
        row.add("classificationName", c.get("classificationName"));
        row.add("screenshotPath", c.get("screenShotPath"));
        return row;
    }

    /** The archive of a year: hours studied, courses finished and in progress. */
    static Object archiveSummary(Req req) {
        double hours = 0;
        int done = 0;
        int doing = 0;
        for (JsonElement e : Store.table(LH, "mycourses")) {
            JsonObject r = e.getAsJsonObject();
            if (req.param("userId", "").equals(Store.str(r, "userId")) && req.param("year", "").equals(Store.str(r, "year"))) {
                hours += r.get("hours").getAsDouble();
                if ("1".equals(Store.str(r, "studyStatus"))) {
                    done++;
                } else {
                    doing++;
                }
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("totalHours", hours);
        o.addProperty("studiedCourse", done);
        o.addProperty("studingCourse", doing);
        return o;
    }

    // ------------------------------------------------------------------ classes

    static boolean contains(JsonObject c, String list, String user) {
        return user != null && c.getAsJsonArray(list).contains(new JsonPrimitive(user));
    }

    static JsonObject classRow(JsonObject c) {
        JsonObject row = c.deepCopy();
        row.add("publishTime", c.get("publishMillis"));
        row.addProperty("userNum", String.valueOf(c.getAsJsonArray("members").size()));
        row.addProperty("classUserNum", String.valueOf(c.getAsJsonArray("members").size()));
        row.remove("members");
        row.remove("applicants");
        return row;
    }

    /** A class page: its publish date ("yyyy-MM-dd") and head count. */
    private static JsonObject classInfo(JsonObject c) {
        JsonObject info = classRow(c);
        info.add("publishTime", c.get("publishTime"));
        return info;
    }

    /** Classes still running that the user is not in; relStatus "1" once the user applied. */
    static Object classesToApply(Req req) {
        String user = req.param("userId");
        JsonArray found = new JsonArray();
        for (JsonElement e : Store.table(LH, "classes")) {
            JsonObject c = e.getAsJsonObject();
            if ("0".equals(Store.str(c, "endFlag")) && !contains(c, "members", user)) {
                JsonObject row = classRow(c);
                row.addProperty("relStatus", contains(c, "applicants", user) ? "1" : "0");
                found.add(row);
            }
        }
        return page(found, req.intParam(1, "pageNo"), 20);
    }

    static Object apply(Req req) {
        String user = req.param("userName", "userId");
        JsonObject c = Store.find(Store.table(LH, "classes"), "classId", req.param("classId"));
        JsonObject o = new JsonObject();
        boolean ok = c != null && Users.byField("username", user) != null && !contains(c, "members", user);
        if (ok && !contains(c, "applicants", user)) {
            synchronized (Store.class) {
                c.getAsJsonArray("applicants").add(user);
            }
        }
        o.addProperty("success", ok);
        o.addProperty("tranFlag", !ok);
        o.addProperty("message", ok ? "申请成功" : "申请失败");
        return o;
    }

    /** The user's classes on the host, running (endFlag "0") or ended ("1"); open classes count as the user's. */
    static Object myClasses(Req req, String host, String user) {
        JsonArray found = new JsonArray();
        for (JsonElement e : Store.table(host, "classes")) {
            JsonObject c = e.getAsJsonObject();
            boolean mine = contains(c, "members", user) || "1".equals(Store.str(c, "openFlag"));
            if (mine && req.param("endFlag", "0").equals(Store.str(c, "endFlag"))) {
                found.add(classRow(c));
            }
        }
        return page(found, req.intParam(1, "pageNo"), 20);
    }

    // ------------------------------------------------------------------ exams

    /** The user's result of the exam on the host, else null. */
    static JsonObject result(String host, String user, String examId) {
        for (JsonElement e : Store.table(host, "examresults")) {
            JsonObject r = e.getAsJsonObject();
            if (Store.str(r, "userId").equals(user) && Store.str(r, "unifiedId").equals(examId)) {
                return r;
            }
        }
        return null;
    }

    /** The exams ("1": all; "0": the user's, those taken or begun), with the user's flag, score and attempts. */
    static Object exams(Req req) {
        String user = req.param("userId");
        JsonArray found = new JsonArray();
        for (JsonElement e : Store.table(LH, "exams")) {
            JsonObject exam = e.getAsJsonObject().deepCopy();
            JsonObject r = result(LH, user, Store.str(exam, "unifiedId"));
            if ("0".equals(req.param("userFlag")) && r == null) {
                continue;
            }
            exam.remove("questions");
            exam.addProperty("examFlag", r == null ? "0" : Store.str(r, "examFlag"));
            exam.addProperty("userScore", r == null ? 0 : r.get("userScore").getAsDouble());
            exam.addProperty("examNo", r == null ? 0 : r.get("examNo").getAsInt());
            exam.addProperty("versionUnifiedUserRel", r == null ? 0 : r.get("version").getAsInt());
            found.add(exam);
        }
        return page(found, req.intParam(1, "pageNo"), req.intParam(20, "pageSize"));
    }

    /** The paper without the answers; opening it begins an attempt (examFlag "1"). */
    static Object examPaper(Req req) {
        String user = req.param("userId");
        JsonObject exam = Store.find(Store.table(LH, "exams"), "unifiedId", req.param("unifiedId"));
        JsonObject o = new JsonObject();
        if (exam == null || Users.byField("username", user) == null) {
            o.addProperty("tranFlag", true);
            o.addProperty("message", "考试不存在");
            return o;
        }
        synchronized (Store.class) {
            JsonObject r = result(LH, user, Store.str(exam, "unifiedId"));
            if (r == null) {
                r = new JsonObject();
                r.addProperty("userId", user);
                r.add("unifiedId", exam.get("unifiedId"));
                r.addProperty("examNo", 0);
                r.addProperty("userScore", 0);
                r.addProperty("version", 1);
                Store.table(LH, "examresults").add(r);
            }
            if (!"2".equals(Store.str(r, "examFlag"))) {
                r.addProperty("examFlag", "1");
            }
        }
        JsonArray questions = questionsWithoutAnswers(exam);
        o.addProperty("tranFlag", false);
        o.add("unifiedId", exam.get("unifiedId"));
        o.add("unifiedName", exam.get("unifiedName"));
        o.add("examLength", exam.get("examLength"));
        o.addProperty("userId", user);
        o.add("examinationList", questions);
        return o;
    }

    /** Scores the chosen options ("chosen": "1") against the answers: a question counts when its choice is exactly right. */
    static Object submitExam(Req req) {
        String user = req.param("userId");
        JsonObject exam = Store.find(Store.table(LH, "exams"), "unifiedId", req.param("unifiedId"));
        JsonObject r = exam == null ? null : result(LH, user, Store.str(exam, "unifiedId"));
        JsonObject o = new JsonObject();
        if (r == null || r.get("examNo").getAsInt() >= exam.get("examNum").getAsInt()) {
            o.addProperty("tranFlag", true);
            o.addProperty("message", "无法提交该考试");
            return o;
        }
        int[] scores = score(exam, req.jsonObject().has("examinationList") ? req.jsonObject().getAsJsonArray("examinationList") : new JsonArray());
        int radio = scores[0];
        int checkbox = scores[1];
        int judge = scores[2];
        int total = radio + checkbox + judge;
        boolean passed = total >= exam.get("passScore").getAsInt();
        synchronized (Store.class) {
            r.addProperty("examFlag", "2");
            r.addProperty("examNo", r.get("examNo").getAsInt() + 1);
            r.addProperty("userScore", Math.max(total, r.get("userScore").getAsInt()));
            r.addProperty("version", r.get("version").getAsInt() + 1);
        }
        o.addProperty("tranFlag", false);
        o.addProperty("passFlag", passed ? "1" : "0");
        o.addProperty("score", total);
        o.addProperty("radioScore", radio);
        o.addProperty("checkBoxScore", checkbox);
        o.addProperty("judgeScore", judge);
        return o;
    }

    /** The exam's questions without their answers (no "rightFlag"). */
    static JsonArray questionsWithoutAnswers(JsonObject exam) {
        JsonArray questions = exam.getAsJsonArray("questions").deepCopy();
        for (JsonElement q : questions) {
            for (JsonElement opt : q.getAsJsonObject().getAsJsonArray("options")) {
                opt.getAsJsonObject().remove("rightFlag");
            }
        }
        return questions;
    }

    /**
     * The scores {radio, checkbox, judge} of the sent answers: a question counts when each of its
     * options is chosen ("chosen": "1") exactly as its rightFlag says.
     */
    static int[] score(JsonObject exam, JsonArray sent) {
        int[] scores = new int[3];
        for (JsonElement q : exam.getAsJsonArray("questions")) {
            JsonObject question = q.getAsJsonObject();
            JsonObject answer = Store.find(sent, "examinationId", Store.str(question, "examinationId"));
            boolean right = answer != null && answer.has("options");
            for (JsonElement opt : question.getAsJsonArray("options")) {
                JsonObject chosen = right ? Store.find(answer.getAsJsonArray("options"), "optionName", Store.str(opt.getAsJsonObject(), "optionName")) : null;
                right = right && chosen != null && Store.str(opt.getAsJsonObject(), "rightFlag").equals(Store.str(chosen, "chosen"));
            }
            int type = question.get("examType").getAsInt();
            scores[type == 1 ? 0 : type == 2 ? 1 : 2] += right ? question.get("score").getAsInt() : 0;
        }
        return scores;
    }

    // ------------------------------------------------------------------ ZaoZhuang courses

    /** Courses of a column, by producer, programme, name and publish date ("yyyy-MM-dd"), 10 a page. */
    static Object zzCourses(Req req) {
        JsonArray found = new JsonArray();
        String from = req.param("startTime");
        String to = req.param("endTime");
        String name = req.param("courseName");
        for (JsonElement e : Store.table(req.host, ZZ_DATA + "zz_courses")) {
            JsonObject c = e.getAsJsonObject();
            String date = Store.str(c, "publishDate");
            if (!matches(c, "columnId", req.param("columnId")) || !matches(c, "manufactureId", req.param("manufactureId"))
                    || !matches(c, "programId", req.param("programId"))
                    || (name != null && !Store.str(c, "courseName").contains(name))
                    || (from != null && date.compareTo(from) < 0) || (to != null && date.compareTo(to) > 0)) {
                continue;
            }
            found.add(c);
        }
        return zzPage(found, req.intParam(1, "pageNum"), 10);
    }

    private static boolean matches(JsonObject o, String field, String want) {
        return want == null || want.equals(Store.str(o, field));
    }

    /** Published comments of a course, newest first, with isLike for the asking user. */
    static Object zzComments(Req req) {
        String user = req.param("userId");
        JsonArray found = new JsonArray();
        for (JsonElement e : Store.table(req.host, ZZ_DATA + "zz_comments")) {
            JsonObject c = e.getAsJsonObject();
            if (matches(c, "courseId", req.param("courseId")) && ("1".equals(Store.str(c, "status")) || user != null && user.equals(Store.str(c, "commentUserId")))) {
                JsonObject row = c.deepCopy();
                row.addProperty("isLike", contains(c, "likes", user) ? "1" : "0");
                row.remove("likes");
                found.add(row);
            }
        }
        return zzPage(found, req.intParam(1, "pageNum"), 10);
    }

    static Object zzAddComment(Req req) {
        String user = req.param("userId");
        JsonObject course = Store.find(Store.table(req.host, ZZ_DATA + "zz_courses"), "id", req.param("courseId"));
        JsonObject o = new JsonObject();
        boolean ok = course != null && Users.byField("username", user) != null && req.param("comment") != null;
        if (ok) {
            JsonArray comments = Store.table(req.host, ZZ_DATA + "zz_comments");
            JsonObject c = new JsonObject();
            synchronized (Store.class) {
                c.addProperty("id", "c" + (comments.size() + 1));
                c.addProperty("courseId", Store.str(course, "id"));
                c.addProperty("columnId", Store.str(course, "columnId"));
                c.addProperty("courseName", Store.str(course, "courseName"));
                c.addProperty("comment", req.param("comment"));
                c.addProperty("commentUserId", user);
                c.addProperty("commentUserName", req.param("userName", user));
                c.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                c.addProperty("likeNum", 0);
                c.add("likes", new JsonArray());
                // Comments are published at once here; the review states come from the content.
                c.addProperty("status", "1");
                JsonArray rest = comments.deepCopy();
                while (comments.size() > 0) {
                    comments.remove(0);
                }
                comments.add(c);
                comments.addAll(rest);
            }
            o.add("data", c.deepCopy());
        }
        o.addProperty("success", ok);
        return o;
    }

    /** A like, once per user and comment. */
    static Object zzAddLike(Req req) {
        String user = req.param("userId");
        JsonObject c = Store.find(Store.table(req.host, ZZ_DATA + "zz_comments"), "id", req.param("commentId"));
        boolean ok = c != null && Users.byField("username", user) != null && !contains(c, "likes", user);
        if (ok) {
            synchronized (Store.class) {
                c.getAsJsonArray("likes").add(user);
                c.addProperty("likeNum", c.get("likeNum").getAsInt() + 1);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("success", ok);
        return o;
    }

    /** The user's own comments, by review status and column. */
    static Object zzMyComments(Req req) {
        String user = req.param("userId");
        JsonArray found = new JsonArray();
        for (JsonElement e : Store.table(req.host, ZZ_DATA + "zz_comments")) {
            JsonObject c = e.getAsJsonObject();
            if (user != null && user.equals(Store.str(c, "commentUserId")) && matches(c, "status", req.param("status"))
                    && matches(c, "columnId", req.param("columnId"))) {
                JsonObject row = c.deepCopy();
                row.remove("likes");
                found.add(row);
            }
        }
        return Envelope.ok("master", zzPage(found, req.intParam(1, "pageNum"), 10));
    }

    // ------------------------------------------------------------------ paging

    /** The learning host's list shape: {count, pageNo, pageSize, data}. */
    static JsonObject page(JsonArray items, int pageNo, int size) {
        JsonObject o = new JsonObject();
        o.addProperty("count", items.size());
        o.addProperty("pageNo", pageNo);
        o.addProperty("pageSize", size);
        o.add("data", Engine.slice(items, Math.max(0, (pageNo - 1) * size), size));
        return o;
    }

    /** The ZaoZhuang list shape: {data: {total, totalPages, pageSize, pageNumber, dataList}}. */
    private static JsonObject zzPage(JsonArray items, int pageNum, int size) {
        JsonObject data = new JsonObject();
        data.addProperty("total", items.size());
        data.addProperty("totalPages", (items.size() + size - 1) / size);
        data.addProperty("pageSize", size);
        data.addProperty("pageNumber", pageNum);
        data.add("dataList", Engine.slice(items, Math.max(0, (pageNum - 1) * size), size));
        JsonObject o = new JsonObject();
        o.add("data", data);
        return o;
    }
}
