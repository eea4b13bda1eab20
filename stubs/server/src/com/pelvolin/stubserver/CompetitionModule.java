// Part of the stand-in for the app's backend servers, which can't be had here (stubs/server/README.md).
package com.pelvolin.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;

/**
 * The learning quiz (quiz.example/quiz-api): chapter study and practice papers from the question
 * bank, the formal round (begin with a daily chance, paper, scoring against the answers held here,
 * review, prize draw and claim), rankings of people, branches and areas from the scored records,
 * counters, and the honour badges of a user. Plain lists (articles, rounds, dictionary) are spec
 * files under data/quiz.example/quiz-api/.
 * <p>
 * The user is the one named by the field or header user_hash. Records are the table "records"
 * (status "begun" or "done"); a user's org and areas are in "members".
 */
final class CompetitionModule implements Module {

    private static final String HOST = "quiz.example";
    private static final String API = "/quiz-api";
    /** Formal chances a day, and the extra one a share gives. */
    private static final int DAILY_CHANCES = 1;
    private static int learnCount = 1280;

    @Override
    public void register(Routes routes) {
        routes.on(HOST, API + "/chapter_info/list", CompetitionModule::chapters)
                .on(HOST, API + "/subject_info/list", CompetitionModule::chapterPaper)
                .on(HOST, API + "/subject_info/randomList", CompetitionModule::practicePaper)
                .on(HOST, API + "/game_info/cumulative", CompetitionModule::cumulative)
                .on(HOST, API + "/game_info/learn_cum", req -> count(learnCount))
                .on(HOST, API + "/game_info/user_left_chance", req -> count(chancesLeft(user(req))))
                .on(HOST, API + "/game_info/share", CompetitionModule::share)
                .on(HOST, API + "/game_info/beginGame", CompetitionModule::beginGame)
                .on(HOST, API + "/game_info/getGameSubject", CompetitionModule::examPaper)
                .on(HOST, API + "/chapter_info/countScore", CompetitionModule::countScore)
                .on(HOST, API + "/game_info/lookBackSubject", CompetitionModule::lookBack)
                .on(HOST, API + "/game_record/randomRed", CompetitionModule::draw)
                .on(HOST, API + "/game_record/save", CompetitionModule::claim)
                .on(HOST, API + "/personal_rank/list", req -> ranking(req, "username"))
                .on(HOST, API + "/branch_rank/list", req -> ranking(req, "org"))
                .on(HOST, API + "/city_rank/list", req -> ranking(req, "area" + req.param("areaType", "0")))
                .on(HOST, API + "/article/getByRound", CompetitionModule::roundArticle)
                .on(HOST, API + "/medal_honour/queryHonour", CompetitionModule::honour)
                .onPrefix(HOST, API + "/article/page/", CompetitionModule::articlePage);
    }

    // ---- study and practice

    /** The chapters, each with its number of questions. */
    static Object chapters(Req req) {
        JsonArray out = new JsonArray();
        for (JsonElement e : table("chapters")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            c.addProperty("totalSubject", String.valueOf(chapterSubjects(Store.str(c, "id")).size()));
            out.add(c);
        }
        return ok(out);
    }

    /** A chapter's questions with their right options (study mode); counts one study. */
    static Object chapterPaper(Req req) {
        List<JsonObject> subjects = chapterSubjects(req.param("chapterId"));
        synchronized (CompetitionModule.class) {
            learnCount++;
        }
        return paper(subjects, 0, null, true);
    }

    /** A practice paper: the round's number of questions drawn at random, with their right options. */
    static Object practicePaper(Req req) {
        JsonObject round = currentRound();
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : table("subjects")) {
            all.add(e.getAsJsonObject());
        }
        Collections.shuffle(all);
        int n = Math.min(all.size(), round.get("totalSubject").getAsInt());
        return paper(all.subList(0, n), round.get("subjectScore").getAsInt(), null, true);
    }

    // ---- formal round

    static Object cumulative(Req req) {
        int n = 0;
        for (JsonElement e : table("records")) {
            n += "done".equals(Store.str(e.getAsJsonObject(), "status")) ? 1 : 0;
        }
        return count(n);
    }

    /** Records a share of the user today; the reply is the chances left. */
    static Object share(Req req) {
        Users.User user = user(req);
        if (user == null) {
            return Envelope.error("none", 403, "请先登录");
        }
        JsonObject s = new JsonObject();
        s.addProperty("username", user.username());
        s.addProperty("day", today());
        synchronized (Store.class) {
            table("shares").add(s);
        }
        return count(chancesLeft(user));
    }

    /** Begins the running round for the user when a chance is left: a record with its drawn paper. */
    static Object beginGame(Req req) {
        Users.User user = user(req);
        if (user == null) {
            return Envelope.error("none", 403, "请先登录");
        }
        JsonObject round = runningRound();
        if (round == null) {
            return Envelope.error("none", 400, "知识竞赛答题已结束");
        }
        if (chancesLeft(user) <= 0) {
            return Envelope.error("none", 400, "今日答题机会已用完");
        }
        JsonArray records = table("records");
        synchronized (Store.class) {
            JsonObject r = member(user).deepCopy();
            String id = Store.nextId(records, "id");
            r.addProperty("id", id);
            r.addProperty("roundId", Store.str(round, "id"));
            r.addProperty("roundOnlyId", Store.str(round, "id") + "-" + id);
            r.addProperty("status", "begun");
            r.addProperty("day", today());
            r.addProperty("begin", System.currentTimeMillis());
            List<JsonObject> all = new ArrayList<>();
            for (JsonElement e : table("subjects")) {
                all.add(e.getAsJsonObject());
            }
            Collections.shuffle(all, new Random(Long.parseLong(id)));
            JsonArray ids = new JsonArray();
            for (JsonObject s : all.subList(0, Math.min(all.size(), round.get("totalSubject").getAsInt()))) {
                ids.add(Store.str(s, "id"));
            }
            r.add("subjectIds", ids);
            records.add(r);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 200);
        reply.addProperty("msg", "成功");
        return reply;
    }

    /** The paper of the user's begun record, without the right options. */
    static Object examPaper(Req req) {
        Users.User user = user(req);
        JsonObject record = null;
        for (JsonElement e : table("records")) {
            JsonObject r = e.getAsJsonObject();
            if (user != null && user.username().equals(Store.str(r, "username")) && "begun".equals(Store.str(r, "status"))) {
                record = r;
            }
        }
        if (record == null) {
            return Envelope.error("none", 400, "请先开始答题");
        }
        JsonObject round = Store.find(table("rounds"), "id", Store.str(record, "roundId"));
        return paper(recordSubjects(record), round.get("subjectScore").getAsInt(), record, false);
    }

    /**
     * Scores an answer sheet {roundOnlyId, recordId, subjectInfoList[{id, answer "A,C"}]}: a question
     * is right when its answer names exactly its right options.
     */
    static Object countScore(Req req) {
        JsonObject sheet = req.jsonObject();
        JsonObject record = Store.find(table("records"), "id", str(sheet, "recordId"));
        if (record == null || !"begun".equals(Store.str(record, "status"))
                || !Store.str(record, "roundOnlyId").equals(str(sheet, "roundOnlyId"))) {
            return Envelope.error("none", 400, "答题记录无效");
        }
        Map<String, String> answers = new LinkedHashMap<>();
        if (sheet.has("subjectInfoList") && sheet.get("subjectInfoList").isJsonArray()) {
            for (JsonElement e : sheet.getAsJsonArray("subjectInfoList")) {
                answers.put(str(e.getAsJsonObject(), "id"), str(e.getAsJsonObject(), "answer"));
            }
        }
        List<JsonObject> subjects = recordSubjects(record);
        int right = 0;
        for (JsonObject s : subjects) {
            right += types(answers.get(Store.str(s, "id"))).equals(rightTypes(s)) ? 1 : 0;
        }
        JsonObject round = Store.find(table("rounds"), "id", Store.str(record, "roundId"));
        int score = right * round.get("subjectScore").getAsInt();
        int seconds = (int) ((System.currentTimeMillis() - record.get("begin").getAsLong()) / 1000);
        int lower = 0;
        int others = 0;
        synchronized (Store.class) {
            for (JsonElement e : table("records")) {
                JsonObject r = e.getAsJsonObject();
                if (r != record && "done".equals(Store.str(r, "status")) && Store.str(round, "id").equals(Store.str(r, "roundId"))) {
                    others++;
                    lower += r.get("score").getAsInt() < score ? 1 : 0;
                }
            }
            record.addProperty("status", "done");
            record.addProperty("score", score);
            record.addProperty("useSecond", seconds);
            record.addProperty("full", right == subjects.size());
        }
        JsonObject data = new JsonObject();
        data.addProperty("totalAnswer", subjects.size());
        data.addProperty("totalRight", right);
        data.addProperty("totalWrong", subjects.size() - right);
        data.addProperty("totalScore", score);
        data.addProperty("useTime", String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
        data.addProperty("useSecond", seconds);
        data.addProperty("overPercen", (others == 0 ? 100 : lower * 100 / others) + "%");
        data.addProperty("isFullScore", right == subjects.size() ? "1" : "0");
        data.addProperty("recordId", Store.str(record, "id"));
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 200);
        reply.addProperty("msg", "成功");
        reply.add("data", data);
        return reply;
    }

    /** The right options of a scored record's questions, in paper order. */
    static Object lookBack(Req req) {
        JsonObject record = Store.find(table("records"), "roundOnlyId", req.param("roundOnlyId"));
        if (record == null || !"done".equals(Store.str(record, "status"))) {
            return Envelope.error("none", 400, "暂无答案");
        }
        JsonArray list = new JsonArray();
        for (JsonObject s : recordSubjects(record)) {
            JsonObject a = new JsonObject();
            a.addProperty("id", Store.str(s, "id"));
            a.addProperty("answer", String.join(",", rightTypes(s)));
            list.add(a);
        }
        JsonObject data = new JsonObject();
        data.add("dateList", list);
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 200);
        reply.add("data", data);
        return reply;
    }

    /** The prize draw of a full-score record: 0 won while the round has prizes left, else 1; drawn once. */
    static Object draw(Req req) {
        JsonObject record = Store.find(table("records"), "id", req.param("recordId"));
        if (record == null || !record.has("full") || !record.get("full").getAsBoolean()) {
            return Envelope.error("none", 400, "没有抽奖资格");
        }
        synchronized (Store.class) {
            if (!record.has("draw")) {
                int won = 0;
                for (JsonElement e : table("records")) {
                    JsonObject r = e.getAsJsonObject();
                    won += Store.str(record, "roundId").equals(Store.str(r, "roundId")) && r.has("draw") && r.get("draw").getAsInt() == 0 ? 1 : 0;
                }
                JsonObject round = Store.find(table("rounds"), "id", Store.str(record, "roundId"));
                record.addProperty("draw", won < round.get("prizes").getAsInt() ? 0 : 1);
            }
        }
        return count(record.get("draw").getAsInt());
    }

    /** Claims the prize of a won record with the phone number given as isAccept. */
    static Object claim(Req req) {
        JsonObject record = Store.find(table("records"), "id", req.param("id"));
        String phone = req.param("isAccept");
        if (record == null || !record.has("draw") || record.get("draw").getAsInt() != 0 || phone == null) {
            return Envelope.error("none", 400, "没有可领取的奖品");
        }
        synchronized (Store.class) {
            record.addProperty("phone", phone);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        return reply;
    }

    // ---- rankings

    /**
     * The scored records of the round (gameRoundId, else the current round) grouped by a field:
     * per person total score, count and average time; per branch or area participants, total and
     * average score. The user's own rank and score; 10 rows a page from page 0.
     */
    static Object ranking(Req req, String by) {
        String roundId = req.param("gameRoundId");
        if (roundId == null) {
            roundId = Store.str(currentRound(), "id");
        }
        boolean personal = "username".equals(by);
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        Map<String, Set<String>> people = new LinkedHashMap<>();
        for (JsonElement e : table("records")) {
            JsonObject r = e.getAsJsonObject();
            if (!"done".equals(Store.str(r, "status")) || !roundId.equals(Store.str(r, "roundId"))) {
                continue;
            }
            String key = Store.str(r, by);
            JsonObject g = groups.get(key);
            if (g == null) {
                g = new JsonObject();
                g.addProperty("id", key);
                g.addProperty(personal ? "name" : "orgName", Store.str(r, personal ? "name" : by));
                g.addProperty("gameRoundId", roundId);
                g.addProperty("score", 0);
                g.addProperty("seconds", 0);
                g.addProperty("count", 0);
                groups.put(key, g);
                people.put(key, new TreeSet<>());
            }
            g.addProperty("score", g.get("score").getAsInt() + r.get("score").getAsInt());
            g.addProperty("seconds", g.get("seconds").getAsInt() + r.get("useSecond").getAsInt());
            g.addProperty("count", g.get("count").getAsInt() + 1);
            people.get(key).add(Store.str(r, "username"));
        }
        List<JsonObject> rows = new ArrayList<>();
        for (Map.Entry<String, JsonObject> en : groups.entrySet()) {
            JsonObject g = en.getValue();
            int score = g.remove("score").getAsInt();
            int count = g.remove("count").getAsInt();
            int seconds = g.remove("seconds").getAsInt() / count;
            int members = people.get(en.getKey()).size();
            g.addProperty("totalScore", String.valueOf(score));
            g.addProperty("avgScore", String.valueOf(personal ? score / count : score / members));
            g.addProperty("participationCount", String.valueOf(count));
            g.addProperty("totalParticipateMember", String.valueOf(members));
            g.addProperty("avgTime", String.format("%02d:%02d", seconds / 60, seconds % 60));
            rows.add(g);
        }
        final String sortBy = personal ? "totalScore" : "avgScore";
        rows.sort((a, b) -> Integer.parseInt(Store.str(b, sortBy)) - Integer.parseInt(Store.str(a, sortBy)));
        Users.User user = user(req);
        String mine = user == null ? null : Store.str(member(user), by);
        String selfRank = "未上榜";
        String selfScore = "0";
        JsonArray all = new JsonArray();
        for (int i = 0; i < rows.size(); i++) {
            if (Store.str(rows.get(i), "id").equals(mine)) {
                selfRank = String.valueOf(i + 1);
                selfScore = Store.str(rows.get(i), sortBy);
            }
            all.add(rows.get(i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("nowTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        data.addProperty("selfRank", selfRank);
        data.addProperty("selfScore", selfScore);
        data.add("rankList", Engine.slice(all, Math.max(0, req.intParam(0, "page")) * 10, 10));
        JsonObject reply = new JsonObject();
        reply.add("data", data);
        return reply;
    }

    // ---- articles and honours

    /** The winners article of a round (roundId, else the latest round that has one). */
    static Object roundArticle(Req req) {
        String roundId = req.param("roundId");
        JsonObject found = null;
        for (JsonElement e : table("articles")) {
            JsonObject a = e.getAsJsonObject();
            if ("2".equals(Store.str(a, "newsType")) && (roundId == null || roundId.equals(Store.str(a, "roundId")))) {
                found = found == null ? a : found;
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 200);
        reply.add("data", found == null ? new JsonObject() : found);
        return reply;
    }

    /** An article as a web page: its title and content. */
    static Object articlePage(Req req) {
        JsonObject a = Store.find(table("articles"), "id", req.path.substring(req.path.lastIndexOf('/') + 1));
        if (a == null) {
            return null;
        }
        return "<html><body><h3>" + Store.str(a, "title") + "</h3>" + Store.str(a, "content") + "</body></html>";
    }

    /** pioneer: the user has a full-score record; pacemaker: the user's branch leads the current round. */
    static Object honour(Req req) {
        Users.User user = user(req);
        if (user == null) {
            return Envelope.error("none", 403, "请先登录");
        }
        boolean pioneer = false;
        for (JsonElement e : table("records")) {
            JsonObject r = e.getAsJsonObject();
            pioneer |= user.username().equals(Store.str(r, "username")) && (r.has("full") && r.get("full").getAsBoolean() || r.has("score") && r.get("score").getAsInt() == 100);
        }
        JsonObject branches = (JsonObject) ranking(req, "org");
        JsonObject data = new JsonObject();
        data.addProperty("pioneer", pioneer);
        data.addProperty("pacemaker", "1".equals(Store.str(branches.getAsJsonObject("data"), "selfRank")));
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.add("data", data);
        return reply;
    }

    // ---- helpers

    private static JsonArray table(String name) {
        return Store.table(HOST, name);
    }

    /** The request's user: by the field or header user_hash (the quiz's common parameters). */
    private static Users.User user(Req req) {
        Users.User u = req.user();
        String hash = req.header("user_hash");
        return u != null || hash == null ? u : Users.byField("hash", hash);
    }

    /** The user's name, branch and areas. */
    private static JsonObject member(Users.User user) {
        JsonObject m = Store.find(table("members"), "username", user.username());
        if (m == null) {
            m = new JsonObject();
            m.addProperty("username", user.username());
            m.addProperty("name", user.get("name"));
            m.addProperty("org", user.get("org_name"));
        }
        return m;
    }

    private static int chancesLeft(Users.User user) {
        if (user == null) {
            return 0;
        }
        int left = DAILY_CHANCES;
        for (JsonElement e : table("shares")) {
            JsonObject s = e.getAsJsonObject();
            if (user.username().equals(Store.str(s, "username")) && today().equals(Store.str(s, "day"))) {
                left = DAILY_CHANCES + 1;
            }
        }
        for (JsonElement e : table("records")) {
            JsonObject r = e.getAsJsonObject();
            if (user.username().equals(Store.str(r, "username")) && today().equals(Store.str(r, "day"))) {
                left--;
            }
        }
        return Math.max(0, left);
    }

    private static JsonObject runningRound() {
        for (JsonElement e : table("rounds")) {
            JsonObject r = e.getAsJsonObject();
            long now = System.currentTimeMillis();
            if ("1".equals(Store.str(r, "status")) && r.get("startTime").getAsLong() <= now && now < r.get("endTime").getAsLong()) {
                return r;
            }
        }
        return null;
    }

    /** The running round, else the latest. */
    private static JsonObject currentRound() {
        JsonObject r = runningRound();
        return r != null ? r : table("rounds").get(0).getAsJsonObject();
    }

    private static List<JsonObject> chapterSubjects(String chapterId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : table("subjects")) {
            if (Store.str(e.getAsJsonObject(), "chapterId").equals(chapterId)) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private static List<JsonObject> recordSubjects(JsonObject record) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement id : record.getAsJsonArray("subjectIds")) {
            out.add(Store.find(table("subjects"), "id", id.getAsString()));
        }
        return out;
    }

    /** An EXAMBean reply; without the right options when withAnswers is false. */
    private static JsonObject paper(List<JsonObject> subjects, int subjectScore, JsonObject record, boolean withAnswers) {
        JsonArray list = new JsonArray();
        for (JsonObject s : subjects) {
            JsonObject q = s.deepCopy();
            q.remove("chapterId");
            if (!withAnswers) {
                for (JsonElement o : q.getAsJsonArray("optionInfoList")) {
                    o.getAsJsonObject().remove("isRight");
                }
            }
            list.add(q);
        }
        JsonObject data = new JsonObject();
        data.addProperty("totalSubject", subjects.size());
        data.addProperty("subjectScore", subjectScore);
        if (record != null) {
            data.addProperty("roundOnlyId", Store.str(record, "roundOnlyId"));
            data.addProperty("recordId", Store.str(record, "id"));
            data.addProperty("orderId", Store.str(record, "id"));
        }
        data.add("subjectInfoList", list);
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 200);
        reply.addProperty("msg", "成功");
        reply.add("data", data);
        return reply;
    }

    private static Set<String> rightTypes(JsonObject subject) {
        Set<String> out = new TreeSet<>();
        for (JsonElement o : subject.getAsJsonArray("optionInfoList")) {
            if ("1".equals(Store.str(o.getAsJsonObject(), "isRight"))) {
                out.add(Store.str(o.getAsJsonObject(), "optionType"));
            }
        }
        return out;
    }

    private static Set<String> types(String answer) {
        Set<String> out = new TreeSet<>();
        if (answer != null) {
            for (String t : answer.split(",")) {
                if (!t.trim().isEmpty()) {
                    out.add(t.trim());
                }
            }
        }
        return out;
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.add("data", data);
        return reply;
    }

    private static JsonObject count(int n) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.addProperty("data", n);
        return reply;
    }

    private static String str(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : null;
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }
}
