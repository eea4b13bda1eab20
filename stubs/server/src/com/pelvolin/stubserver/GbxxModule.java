// Part of the stand-in for the app's backend servers, which can't be had here (stubs/server/README.md).
package com.pelvolin.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The cadre learning module (gbxx): new user and old-account binding, notices, courses and "my
 * courses", study time, classes and enrolment, exams (questions, scoring, attempts). Plain lists
 * are spec files under data/gbxx.partyportal.example. The app names its user by user_id in some
 * calls and by username in others; both are taken here, and records keep the username.
 */
final class GbxxModule implements Module {

    private static final String H = "gbxx.partyportal.example";
    private static final String APP = "/native/app";

    @Override
    public void register(Routes routes) {
        routes.on(H, APP + "/login/newUser", GbxxModule::newUser)
                .on(H, APP + "/login/bindOldUser", GbxxModule::bindOldUser)
                .onPrefix(H, APP + "/notice/detail/", req -> byLastSegment(req, "notices", "announcementId"))
                .on(H, APP + "/course/classificationsWithCourses", GbxxModule::classificationsWithCourses)
                .on(H, APP + "/course/findCourseClassification", req -> Store.table(H, "classifications"))
                .on(H, APP + "/course/courseResourceQuery", GbxxModule::courseQuery)
                .on(H, APP + "/course/resourcedetailed", GbxxModule::courseDetail)
                .on(H, APP + "/course/addCustCourse", GbxxModule::addMyCourse)
                .on(H, APP + "/course/delCustCourse", GbxxModule::deleteMyCourse)
                .on(H, APP + "/course/addTimeCount", GbxxModule::addMyCourse)
                .on(H, APP + "/bintang/learntime", GbxxModule::learnTime)
                .on(H, APP + "/my/courses", GbxxModule::myCourses)
                .onPrefix(H, APP + "/times/new/", GbxxModule::archiveSummary)
                .on(H, APP + "/onlineClass/getAllClassList", GbxxModule::classesToApply)
                .on(H, APP + "/onlineClass/apply", GbxxModule::apply)
                .on(H, APP + "/onlineClass/getClassList", req -> DyjyModule.myClasses(req, H, user(req.param("userId"))))
                .onPrefix(H, APP + "/onlineClass/getClassInfo/", GbxxModule::classInfo)
                .onPrefix(H, APP + "/onlineClass/getClassAnnounceDesc/", req -> byLastSegment(req, "announcements", "classAnnounceId"))
                .on(H, APP + "/unifiedExam/getUnifiedExamList", GbxxModule::exams)
                .on(H, APP + "/unifiedExam/getUnifiedExamQuest", GbxxModule::examPaper)
                .on(H, APP + "/unifiedExam/postUnifiedExam", GbxxModule::submitExam);
    }

    /** The username of a user named by user_id or username, else null. */
    private static String user(String idOrName) {
        Users.User u = Users.byField("user_id", idOrName);
        if (u == null) {
            u = Users.byField("username", idOrName);
        }
        return u == null ? null : u.username();
    }

    private static Object byLastSegment(Req req, String table, String field) {
        JsonObject o = Store.find(Store.table(H, table), field, req.path.substring(req.path.lastIndexOf('/') + 1));
        return o == null ? Envelope.error("85", 404, "不存在") : o;
    }

    // ------------------------------------------------------------------ account

    /** bindFlag "1" once the old account is bound, else "0". */
    static Object newUser(Req req) {
        String user = user(req.param("userId"));
        if (user == null) {
            return Envelope.error("85", 403, "用户不存在");
        }
        JsonObject o = new JsonObject();
        o.addProperty("bindFlag", Store.find(Store.table(H, "bindings"), "userId", user) == null ? "0" : "1");
        return o;
    }

    static Object bindOldUser(Req req) {
        String user = user(req.param("userId"));
        JsonObject old = Store.find(Store.table(H, "oldusers"), "account", req.param("account"));
        if (user == null || old == null || !Store.str(old, "password").equals(req.param("password"))) {
            return "false";
        }
        JsonObject b = new JsonObject();
        b.addProperty("userId", user);
        b.addProperty("account", req.param("account"));
        synchronized (Store.class) {
            Store.table(H, "bindings").add(b);
        }
        return "true";
    }

    // ------------------------------------------------------------------ courses

    private static JsonObject record(String user, String courseId) {
        for (JsonElement e : Store.table(H, "mycourses")) {
            JsonObject r = e.getAsJsonObject();
            if (user != null && user.equals(Store.str(r, "userId")) && Store.str(r, "courseId").equals(courseId)) {
                return r;
            }
        }
        return null;
    }

    /** The top classifications (queryFlag 0), each with the courses of its sub-classifications. */
    static Object classificationsWithCourses(Req req) {
        JsonArray out = new JsonArray();
        for (JsonElement e : Store.table(H, "classifications")) {
            JsonObject type = e.getAsJsonObject().deepCopy();
            if (!req.param("queryFlag", "0").equals(Store.str(type, "specialFlag"))) {
                continue;
            }
            JsonObject where = new JsonObject();
            where.addProperty("groupId", Store.str(type, "classificationId"));
            type.add("outCourceRe", Engine.fixed(Store.table(H, "courses"), where).deepCopy());
            out.add(type);
        }
        return out;
    }

    /** The library by classification (a group or one of its types), keyword, compulsory flag, recommended. */
    static Object courseQuery(Req req) {
        String user = user(req.param("userId"));
        String classification = req.param("classificationId");
        String keyword = req.param("keyword");
        String compulsory = req.param("compulsoryFlag");
        boolean recommend = "1".equals(req.param("recommendFlag"));
        JsonArray found = new JsonArray();
        for (JsonElement e : Store.table(H, "courses")) {
            JsonObject c = e.getAsJsonObject();
            if ((recommend && !"1".equals(Store.str(c, "recommendFlag")))
                    || (classification != null && !classification.equals(Store.str(c, "classificationId"))
                    && !classification.equals(Store.str(c, "groupId")))
                    || (keyword != null && !Store.str(c, "courseName").contains(keyword))
                    || (compulsory != null && !compulsory.equals(Store.str(c, "compulsoryFlag")))) {
                continue;
            }
            JsonObject row = c.deepCopy();
            JsonObject r = record(user, Store.str(c, "courseId"));
            row.addProperty("studyStatus", r == null ? -1 : Integer.parseInt(Store.str(r, "studyStatus")));
            row.addProperty("versionStudyRecord", r == null ? 0 : r.get("versionStudyRecord").getAsLong());
            found.add(row);
        }
        return page(found, req.intParam(1, "pageNo"), req.intParam(20, "pageSize"));
    }

    static Object courseDetail(Req req) {
        JsonObject course = Store.find(Store.table(H, "courses"), "courseId", req.param("courseId"));
        if (course == null) {
            return Envelope.error("85", 404, "课程不存在");
        }
        JsonObject detail = course.deepCopy();
        JsonObject r = record(user(req.param("userId")), Store.str(course, "courseId"));
        detail.addProperty("studyStatus", r == null ? "" : Store.str(r, "studyStatus"));
        detail.addProperty("studyTimes", r == null ? 0 : r.get("studyTimes").getAsLong());
        detail.addProperty("versionStudyRecord", r == null ? "0" : Store.str(r, "versionStudyRecord"));
        return detail;
    }

    /** Adds the course to my courses (also the study-status sync on opening a course). */
    static Object addMyCourse(Req req) {
        String user = user(req.param("userId"));
        String courseId = req.param("courseId");
        if (user == null || Store.find(Store.table(H, "courses"), "courseId", courseId) == null) {
            return "false";
        }
        synchronized (Store.class) {
            if (record(user, courseId) == null) {
                JsonObject r = new JsonObject();
                r.addProperty("userId", user);
                r.addProperty("courseId", Long.parseLong(courseId));
                r.addProperty("studyStatus", "0");
                r.addProperty("versionStudyRecord", 1);
                r.addProperty("startTime", System.currentTimeMillis());
                r.addProperty("studyTimes", 0);
                Store.table(H, "mycourses").add(r);
            }
        }
        return "true";
    }

    static Object deleteMyCourse(Req req) {
        JsonObject r = record(user(req.param("userId")), req.param("courseId"));
        if (r == null || !Store.str(r, "versionStudyRecord").equals(req.param("versionStudyRecord"))) {
            return "false";
        }
        synchronized (Store.class) {
            Store.table(H, "mycourses").remove(r);
        }
        return "true";
    }

    /** The seconds studied so far (studyTimes); the course is done once they reach its duration (minutes). */
    static Object learnTime(Req req) {
        if ("false".equals(addMyCourse(req))) {
            return "false";
        }
        JsonObject r = record(user(req.param("userId")), req.param("courseId"));
        JsonObject course = Store.find(Store.table(H, "courses"), "courseId", req.param("courseId"));
        synchronized (Store.class) {
            long seconds = Math.max(r.get("studyTimes").getAsLong(), Long.parseLong(req.param("studyTimes", "0")));
            r.addProperty("studyTimes", seconds);
            r.addProperty("versionStudyRecord", r.get("versionStudyRecord").getAsLong() + 1);
            if (seconds >= course.get("courseDuration").getAsDouble() * 60) {
                r.addProperty("studyStatus", "1");
            }
        }
        return "true";
    }

    /** My courses, studying ("0") or finished ("1"). */
    static Object myCourses(Req req) {
        String user = user(req.param("userId"));
        JsonArray found = new JsonArray();
        for (JsonElement e : Store.table(H, "mycourses")) {
            JsonObject r = e.getAsJsonObject();
            if (!Store.str(r, "userId").equals(user) || !req.param("studyStatus", "").equals(Store.str(r, "studyStatus"))) {
                continue;
            }
            JsonObject c = Store.find(Store.table(H, "courses"), "courseId", Store.str(r, "courseId"));
            found.add(DyjyModule.myCourseRow(r, c));
        }
        return page(found, req.intParam(1, "pageNo"), req.intParam(20, "pageSize"));
    }

    /** The archive of the user named last in the path: hours studied, courses finished and in progress. */
    static Object archiveSummary(Req req) {
        String user = user(req.path.substring(req.path.lastIndexOf('/') + 1));
        double hours = 0;
        int done = 0;
        int doing = 0;
        for (JsonElement e : Store.table(H, "mycourses")) {
            JsonObject r = e.getAsJsonObject();
            if (Store.str(r, "userId").equals(user)) {
                hours += r.get("studyTimes").getAsLong() / 3600.0;
                if ("1".equals(Store.str(r, "studyStatus"))) {
                    done++;
                } else {
                    doing++;
                }
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("totalHours", Math.round(hours * 10) / 10.0);
        o.addProperty("studiedCourse", done);
        o.addProperty("studingCourse", doing);
        return o;
    }

    // ------------------------------------------------------------------ classes

    /** A class with its publish date as text ("yyyy-MM-dd") and its member count. */
    static Object classInfo(Req req) {
        JsonObject c = Store.find(Store.table(H, "classes"), "classId", req.path.substring(req.path.lastIndexOf('/') + 1));
        if (c == null) {
            return Envelope.error("85", 404, "班级不存在");
        }
        JsonObject row = DyjyModule.classRow(c);
        row.add("publishTime", c.get("publishTime"));
        return row;
    }

    /** Running classes the user is not in; relStatus "1" once the user applied. */
    static Object classesToApply(Req req) {
        String user = user(req.param("userId"));
        JsonArray found = new JsonArray();
        for (JsonElement e : Store.table(H, "classes")) {
            JsonObject c = e.getAsJsonObject();
            if ("0".equals(Store.str(c, "endFlag")) && !DyjyModule.contains(c, "members", user)) {
                JsonObject row = DyjyModule.classRow(c);
                row.addProperty("relStatus", DyjyModule.contains(c, "applicants", user) ? "1" : "0");
                found.add(row);
            }
        }
        return page(found, req.intParam(1, "pageNo"), 20);
    }

    static Object apply(Req req) {
        String user = user(req.param("userId"));
        JsonObject c = Store.find(Store.table(H, "classes"), "classId", req.param("classId"));
        boolean ok = c != null && user != null && !DyjyModule.contains(c, "members", user);
        if (ok && !DyjyModule.contains(c, "applicants", user)) {
            synchronized (Store.class) {
                c.getAsJsonArray("applicants").add(user);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("success", ok);
        return o;
    }

    // ------------------------------------------------------------------ exams

    /** The exams ("1": all; "0": the user's, those begun or taken), with the user's flag, score and attempts. */
    static Object exams(Req req) {
        String user = user(req.param("userId"));
        JsonArray found = new JsonArray();
        for (JsonElement e : Store.table(H, "exams")) {
            JsonObject exam = e.getAsJsonObject().deepCopy();
            JsonObject r = DyjyModule.result(H, user, Store.str(exam, "unifiedId"));
            if ("0".equals(req.param("userFlag")) && r == null) {
                continue;
            }
            exam.remove("questions");
            exam.addProperty("examFlag", r == null ? "0" : Store.str(r, "examFlag"));
            exam.addProperty("userScore", r == null ? 0 : r.get("userScore").getAsDouble());
            exam.addProperty("examNo", r == null ? 0 : r.get("examNo").getAsInt());
            found.add(exam);
        }
        return page(found, req.intParam(1, "pageNo"), req.intParam(20, "pageSize"));
    }

    /** The paper without the answers; opening it begins an attempt (examFlag "1"). */
    static Object examPaper(Req req) {
        String user = user(req.param("userId"));
        JsonObject exam = Store.find(Store.table(H, "exams"), "unifiedId", req.param("unifiedId"));
        if (exam == null || user == null) {
            return Envelope.error("85", 404, "考试不存在");
        }
        synchronized (Store.class) {
            JsonObject r = DyjyModule.result(H, user, Store.str(exam, "unifiedId"));
            if (r == null) {
                r = new JsonObject();
                r.addProperty("userId", user);
                r.add("unifiedId", exam.get("unifiedId"));
                r.addProperty("examNo", 0);
                r.addProperty("userScore", 0);
                Store.table(H, "examresults").add(r);
            }
            if (!"2".equals(Store.str(r, "examFlag"))) {
                r.addProperty("examFlag", "1");
            }
        }
        JsonArray questions = DyjyModule.questionsWithoutAnswers(exam);
        JsonObject o = new JsonObject();
        o.add("unifiedId", exam.get("unifiedId"));
        o.add("unifiedName", exam.get("unifiedName"));
        o.add("examLength", exam.get("examLength"));
        o.add("examinationList", questions);
        return o;
    }

    /** Scores the chosen options ("chosen": "1"): a question counts when its choice is exactly right. */
    static Object submitExam(Req req) {
        String user = user(req.param("userId"));
        JsonObject exam = Store.find(Store.table(H, "exams"), "unifiedId", req.param("unifiedId"));
        JsonObject r = exam == null ? null : DyjyModule.result(H, user, Store.str(exam, "unifiedId"));
        if (r == null || r.get("examNo").getAsInt() >= exam.get("examNum").getAsInt()) {
            return Envelope.error("85", 400, "无法提交该考试");
        }
        int[] scores = DyjyModule.score(exam, req.jsonObject().has("examinationList") ? req.jsonObject().getAsJsonArray("examinationList") : new JsonArray());
        int radio = scores[0];
        int checkbox = scores[1];
        int judge = scores[2];
        int total = radio + checkbox + judge;
        synchronized (Store.class) {
            r.addProperty("examFlag", "2");
            r.addProperty("examNo", r.get("examNo").getAsInt() + 1);
            r.addProperty("userScore", Math.max(total, r.get("userScore").getAsInt()));
        }
        JsonObject o = new JsonObject();
        o.addProperty("passFlag", total >= exam.get("passScore").getAsInt() ? "1" : "0");
        o.addProperty("radioScore", radio);
        o.addProperty("checkBoxScore", checkbox);
        o.addProperty("judgeScore", judge);
        return o;
    }

    /** The list shape: {count, data}. */
    private static JsonObject page(JsonArray items, int pageNo, int size) {
        JsonObject o = new JsonObject();
        o.addProperty("count", items.size());
        o.add("data", Engine.slice(items, Math.max(0, (pageNo - 1) * size), size));
        return o;
    }
}
