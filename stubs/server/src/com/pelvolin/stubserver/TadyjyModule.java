// Part of the stand-in for the app's backend servers, which can't be had here (stubs/server/README.md).
package com.pelvolin.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * The development-candidate learning module (host training.example, entity names of its own
 * beans): its own login, password change, classes by membership, applying to a class, class info,
 * announcements, class materials, the course library, my courses and study time, the archive
 * summary and the exams, scored here. Its other endpoints are spec files under data/training.example.
 */
final class TadyjyModule implements Module {

    private static final String T   = "training.example";
    private static final String APP = "/native/app";

    @Override
    public void register(Routes routes) {
        routes.on(T, APP + "/checkLogin", TadyjyModule::login)
                .on("service.example", APP + "/updatepassword", TadyjyModule::updatePassword)
                .on(T, APP + "/onlineClass/getAllClassList", TadyjyModule::openClasses)
                .on(T, APP + "/onlineClass/getClassList", TadyjyModule::myClasses)
                .on(T, APP + "/onlineClass/apply", TadyjyModule::apply)
                .onPrefix(T, APP + "/onlineClass/getClassInfo/", TadyjyModule::classInfo)
                .onPrefix(T, APP + "/onlineClass/getClassAnnounceDesc/", TadyjyModule::announcement)
                .on(T, APP + "/course/courseResourceQuery", TadyjyModule::courseQuery)
                .on(T, APP + "/course/addCustCourse", TadyjyModule::addCourse)
                .on(T, APP + "/course/delCustCourse", TadyjyModule::removeCourse)
                .on(T, APP + "/bintang/learntime", TadyjyModule::learnTime)
                .on(T, APP + "/times/new", TadyjyModule::summary)
                .on(T, APP + "/unifiedExam/getUnifiedExamList", TadyjyModule::exams)
                .on(T, APP + "/unifiedExam/getUnifiedExamQuest", TadyjyModule::paper)
                .on(T, APP + "/unifiedExam/postUnifiedExam", TadyjyModule::submit);
        DyjyModule.materials(routes, T);
    }

    /** isExist and the user's ids and organisation, or isExist false with a message. */
    static Object login(Req req) {
        Users.User user = Users.login(req.param("username"), req.param("password"));
        JsonObject reply = new JsonObject();
        reply.addProperty("isExist", user != null);
        if (user == null) {
            reply.addProperty("message", "用户名或密码错误");
            return reply;
        }
        reply.addProperty("userId", user.get("user_id"));
        reply.addProperty("username", user.username());
        reply.addProperty("nickName", user.get("name"));
        reply.addProperty("orgId", user.get("org_id"));
        reply.addProperty("orgCode", user.get("org_code"));
        reply.addProperty("orgName", user.get("org_name"));
        reply.addProperty("hash", user.get("hash"));
        return reply;
    }

    /** Sets the new password when the old one is right: flag, and msg when refused. */
    static Object updatePassword(Req req) {
        Users.User user = Users.login(req.param("username"), req.param("oldPassword"));
        JsonObject reply = new JsonObject();
        reply.addProperty("flag", user != null);
        if (user == null) {
            reply.addProperty("msg", "用户名或原密码错误");
        } else {
            user.data.addProperty("password", req.param("newPassword"));
        }
        return reply;
    }

    /** The user name of the request's userId (the user_id of users.json). */
    private static String username(Req req) {
        Users.User user = Users.byField("user_id", req.param("userId"));
        return user == null ? null : user.username();
    }

    private static boolean has(JsonObject o, String list, String value) {
        return value != null && o.getAsJsonArray(list).contains(new JsonPrimitive(value));
    }

    /** Classes the user is not in; status "1" where the user's application waits. */
    static Object openClasses(Req req) {
        String user = username(req);
        JsonArray items = new JsonArray();
        for (JsonElement e : Store.table(T, "classes")) {
            JsonObject c = e.getAsJsonObject();
            if (!has(c, "members", user) && "0".equals(Store.str(c, "endFlag"))) {
                JsonObject o = c.deepCopy();
                o.addProperty("status", has(c, "applicants", user) ? "1" : "0");
                items.add(o);
            }
        }
        return page(req, items, "items");
    }

    /** The user's classes, ongoing (endFlag "0") or ended ("1"). */
    static Object myClasses(Req req) {
        String user = username(req);
        JsonArray items = new JsonArray();
        for (JsonElement e : Store.table(T, "classes")) {
            JsonObject c = e.getAsJsonObject();
            if (has(c, "members", user) && String.valueOf(req.param("endFlag")).equals(Store.str(c, "endFlag"))) {
                items.add(c);
            }
        }
        return page(req, items, "data");
    }

    private static JsonObject page(Req req, JsonArray items, String field) {
        int page = req.intParam(1, "page");
        JsonObject reply = new JsonObject();
        reply.add(field, Engine.slice(items, (page - 1) * 20, 20));
        reply.addProperty("total", items.size());
        return reply;
    }

    static Object apply(Req req) {
        JsonObject c = Store.find(Store.table(T, "classes"), "classId", req.param("classId"));
        String user = username(req);
        JsonObject reply = new JsonObject();
        if (c == null || user == null || has(c, "applicants", user)) {
            reply.addProperty("success", false);
            reply.addProperty("tranFlag", true);
            reply.addProperty("message", "申请失败");
            return reply;
        }
        synchronized (Store.class) {
            c.getAsJsonArray("applicants").add(user);
        }
        reply.addProperty("success", true);
        return reply;
    }

    /** name, time, count (members) and message (the description) of the class in the path. */
    static Object classInfo(Req req) {
        JsonObject c = Store.find(Store.table(T, "classes"), "classId", req.path.substring(req.path.lastIndexOf('/') + 1));
        if (c == null) {
            return null;
        }
        JsonObject o = new JsonObject();
        o.addProperty("name", Store.str(c, "title"));
        o.add("time", c.get("time"));
        o.addProperty("count", c.getAsJsonArray("members").size());
        o.add("message", c.get("message"));
        return o;
    }

    /** code (the name) and message (the text) of the announcement in the path. */
    static Object announcement(Req req) {
        JsonObject a = Store.find(Store.table(T, "announcements"), "title", req.path.substring(req.path.lastIndexOf('/') + 1));
        if (a == null) {
            return null;
        }
        JsonObject o = new JsonObject();
        o.add("code", a.get("code"));
        o.add("message", a.get("message"));
        return o;
    }

    /** The user's record of a course, else null. */
    private static JsonObject record(Req req, String resourceId) {
        return DyjyModule.record(Store.table(T, "mycourses"), "id", req.param("userId"), resourceId);
    }

    /** The library of the spec file, each row with credit -1 where the course is not among the user's courses. */
    static Object courseQuery(Req req) {
        JsonObject reply = Engine.run(req, Store.load(T + req.path).getAsJsonObject()).getAsJsonObject().deepCopy();
        for (JsonElement e : reply.getAsJsonArray("items")) {
            JsonObject r = record(req, Store.str(e.getAsJsonObject(), "id"));
            e.getAsJsonObject().addProperty("credit", r == null ? -1 : Integer.parseInt(Store.str(r, "studyStatus")));
        }
        return reply;
    }

    /** "true" once the course is among the user's courses. */
    static Object addCourse(Req req) {
        JsonArray mine = Store.table(T, "mycourses");
        JsonObject course = Store.find(Store.table(T, "courses"), "resourceId", req.param("resourceId"));
        if (course == null) {
            return "false";
        }
        synchronized (Store.class) {
            if (record(req, req.param("resourceId")) != null) {
                return "true";
            }
            JsonObject o = new JsonObject();
            o.addProperty("userId", req.param("userId"));
            o.addProperty("id", Long.parseLong(req.param("resourceId")));
            o.add("courseName", course.get("name"));
            o.addProperty("startTime", System.currentTimeMillis());
            o.addProperty("studyStatus", "0");
            o.addProperty("duration", 0);
            o.addProperty("endTime", 1);
            o.addProperty("year", Calendar.getInstance().get(Calendar.YEAR));
            o.addProperty("hours", 0);
            mine.add(o);
        }
        return "true";
    }

    /** Played time of a course (periodTime in hours): the course joins the user's courses, its hours grow. */
    static Object learnTime(Req req) {
        if ("false".equals(addCourse(req))) {
            return "false";
        }
        JsonObject r = record(req, req.param("resourceId"));
        synchronized (Store.class) {
            r.addProperty("hours", r.get("hours").getAsDouble() + Double.parseDouble(req.param("periodTime", "0")));
        }
        return "true";
    }

    /** "true" when the user's course was removed. */
    static Object removeCourse(Req req) {
        JsonArray mine = Store.table(T, "mycourses");
        synchronized (Store.class) {
            for (int i = 0; i < mine.size(); i++) {
                JsonObject o = mine.get(i).getAsJsonObject();
                if (String.valueOf(req.param("userId")).equals(Store.str(o, "userId")) && String.valueOf(req.param("resourceId")).equals(Store.str(o, "id"))) {
                    mine.remove(i);
                    return "true";
                }
            }
        }
        return "false";
    }

    /** The user's courses of the year: completedCount, ongoingCount and progress (the hours). */
    static Object summary(Req req) {
        int done = 0;
        int doing = 0;
        double hours = 0;
        for (JsonElement e : Store.table(T, "mycourses")) {
            JsonObject o = e.getAsJsonObject();
            if (String.valueOf(req.param("userId")).equals(Store.str(o, "userId")) && String.valueOf(req.param("year")).equals(Store.str(o, "year"))) {
                if ("1".equals(Store.str(o, "studyStatus"))) {
                    done++;
                } else {
                    doing++;
                }
                hours += o.get("hours").getAsDouble();
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("completedCount", done);
        reply.addProperty("ongoingCount", doing);
        reply.addProperty("progress", hours);
        return reply;
    }

    /** The user's result of an exam (kept in the table "results"), made on first use. */
    private static JsonObject result(String userId, JsonObject exam) {
        JsonArray results = Store.table(T, "results");
        synchronized (Store.class) {
            for (JsonElement e : results) {
                JsonObject r = e.getAsJsonObject();
                if (userId.equals(Store.str(r, "userId")) && Store.str(exam, "id").equals(Store.str(r, "examId"))) {
                    return r;
                }
            }
            JsonObject r = new JsonObject();
            r.addProperty("userId", userId);
            r.add("examId", exam.get("id"));
            r.addProperty("lessonCode", "0");
            r.addProperty("score", -1);
            r.addProperty("required", 0);
            r.addProperty("level", 1);
            results.add(r);
            return r;
        }
    }

    /** The exams with the user's state; userFlag "0" only the exams the user took. */
    static Object exams(Req req) {
        String userId = String.valueOf(req.param("userId"));
        JsonArray lessons = new JsonArray();
        for (JsonElement e : Store.table(T, "exams")) {
            JsonObject exam = e.getAsJsonObject().deepCopy();
            exam.remove("paper");
            JsonObject r = result(userId, e.getAsJsonObject());
            for (String f : Arrays.asList("lessonCode", "score", "required", "level")) {
                exam.add(f, r.get(f));
            }
            if (!"0".equals(req.param("userFlag")) || "2".equals(Store.str(r, "lessonCode"))) {
                lessons.add(exam);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("lessons", lessons);
        reply.addProperty("count", lessons.size());
        return reply;
    }

    /** The paper of the exam resourceId without its answers; pageCount the minutes. */
    static Object paper(Req req) {
        JsonObject exam = Store.find(Store.table(T, "exams"), "id", req.param("resourceId"));
        if (exam == null) {
            return null;
        }
        JsonArray items = new JsonArray();
        for (JsonElement q : exam.getAsJsonArray("paper")) {
            JsonObject o = q.getAsJsonObject().deepCopy();
            o.remove("answer");
            o.remove("points");
            items.add(o);
        }
        JsonObject reply = new JsonObject();
        reply.add("examId", exam.get("id"));
        reply.addProperty("success", false);
        reply.add("pageCount", exam.get("credit"));
        reply.add("items", items);
        return reply;
    }

    /**
     * Scores the sent sections (the options marked selected "1") against the answers: total the
     * single-choice, completed the multiple-choice points; progressStatus 1 when the pass score is
     * reached, else 0.
     */
    static Object submit(Req req) {
        JsonObject exam = Store.find(Store.table(T, "exams"), "id", req.param("examId"));
        JsonObject reply = new JsonObject();
        if (exam == null) {
            reply.addProperty("hasMore", true);
            reply.addProperty("message", "无法提交该考试");
            return reply;
        }
        JsonObject body = req.jsonObject();
        JsonArray sent = body.has("sections") && body.get("sections").isJsonArray() ? body.getAsJsonArray("sections") : new JsonArray();
        JsonArray paper = exam.getAsJsonArray("paper");
        int single = 0;
        int multi = 0;
        for (int i = 0; i < paper.size(); i++) {
            JsonObject q = paper.get(i).getAsJsonObject();
            List<String> chosen = new ArrayList<>();
            if (i < sent.size() && sent.get(i).getAsJsonObject().has("tags")) {
                for (JsonElement t : sent.get(i).getAsJsonObject().getAsJsonArray("tags")) {
                    if ("1".equals(Store.str(t.getAsJsonObject(), "selected"))) {
                        chosen.add(Store.str(t.getAsJsonObject(), "code"));
                    }
                }
            }
            if (chosen.equals(Arrays.asList(Store.str(q, "answer").split(",")))) {
                if (q.get("level").getAsInt() == 1) {
                    single += q.get("points").getAsInt();
                } else {
                    multi += q.get("points").getAsInt();
                }
            }
        }
        int total = single + multi;
        JsonObject r = result(String.valueOf(req.param("userId")), exam);
        synchronized (Store.class) {
            r.addProperty("lessonCode", "2");
            r.addProperty("score", Math.max(total, r.get("score").getAsInt()));
            r.addProperty("required", r.get("required").getAsInt() + 1);
            r.addProperty("level", r.get("level").getAsInt() + 1);
        }
        reply.addProperty("hasMore", false);
        reply.addProperty("progressStatus", total >= exam.get("progress").getAsInt() ? 1 : 0);
        reply.addProperty("total", single);
        reply.addProperty("completed", multi);
        reply.addProperty("pending", 0);
        return reply;
    }
}
