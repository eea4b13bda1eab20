// Part of the stand-in for the app's backend servers, which can't be had here (stubs/server/README.md).
package com.pelvolin.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;

/**
 * The master module's endpoints that need logic: login, home page by site, search, update check (and its apk),
 * unread message count, video detail, news collection; the personal centre: the user's profile (read, edit,
 * new phone, new password), messages (lists by kind, detail marks read); topic channels and the policy library
 * search. Its other endpoints (feedback and avatar upload among them) are spec files under data/.
 */
final class MasterModule implements Module {

    private static final String NEWS = "www.portal.example/news";
    private static final String MESSAGES = "mobile.portal.example/messages";

    @Override
    public void register(Routes routes) {
        // The apk route answers with a short fixed UTF-8 text, not an APK file, which is a ZIP
        // archive, so Android can't install what it downloads.
        routes.on("app.partyportal.example", "/app/login.jspx", MasterModule::login)
                .on("www.portal.example", "/app/homepage.jspx", MasterModule::homepage)
                .on("www.portal.example", "/app/search.jspx", MasterModule::search)
                .on("www.newsportal.example", "/app/checkapp.jspx", MasterModule::checkApp)
                .on("www.newsportal.example", "/download/lighthouse-1.1.apk", req -> "lighthouse 1.1 apk".getBytes(StandardCharsets.UTF_8))
                .on("member.example", "/member/dtapp/getImsCount", MasterModule::unreadCount)
                .on("www.newsportal.example|app.mobileportal.example", "/app/videoDetail.jspx", MasterModule::videoDetail)
                .on("www.news-portal.example|www.newsportal.example|main.portal.example", "/app/addcolbook.jspx", req -> collect(req, NEWS, "www.news-portal.example/collections"))
                .on("city.portal.example", "/app/addcolbook.jspx", req -> collect(req, "local.news-site.example/news", "city.portal.example/collections"))
                .on("www.news-portal.example", "/app/listcollection.jspx", req -> collections(req, NEWS, "collections"))
                .on("mobile.portal.example", "/app/getuser.jspx", MasterModule::getUser)
                .on("mobile.portal.example", "/app/setuser.jspx", MasterModule::setUser)
                .on("app.portal.example", "/member/dtapp/bindNewphone", MasterModule::bindPhone)
                .on("app.portal.example", "/app/modifypwd.jspx", MasterModule::modifyPassword)
                .on("mobile.portal.example", "/member/dtapp/getMyAllIms", req -> messages(req, null))
                .on("mobile.portal.example", "/member/dtapp/getQueueMsg", req -> messages(req, "0"))
                .on("api.portal.example", "/member/dtapp/getMyImsDetail", MasterModule::messageDetail)
                .on("www.portal.example", "/app/channelbytopic.jspx", MasterModule::topicChannels)
                .on("www.portal.example", "/app/lawlist.jspx", MasterModule::laws);
    }

    /** Login by user name + password; without a user name, the user sync by the request's token. */
    static Object login(Req req) {
        String username = req.param("username");
        Users.User user;
        if (username != null) {
            user = Users.login(username, req.param("password"));
            if (user == null) {
                return Envelope.error("master", 401, "用户名或密码错误");
            }
        } else {
            user = req.user();
            if (user == null) {
                return Envelope.error("master", 403, "登录已失效，请重新登录");
            }
        }
        return Envelope.ok("master", user.publicCopy());
    }

    /** One page (5 items) of a site's news, with the site's banner items on the first page. */
    static Object homepage(Req req) {
        JsonObject where = new JsonObject();
        where.addProperty("site_id", "siteId");
        JsonArray items = Engine.filter(Store.table(req.host, NEWS), req, where, false);
        JsonObject reply = page(req, items, 5);
        if (req.intParam(1, "page") == 1) {
            JsonObject banner = new JsonObject();
            banner.addProperty("banner", "1");
            reply.add("header_img", Engine.fixed(items, banner));
        }
        return Envelope.ok("master", reply);
    }

    /** News whose title holds the keyword; type "6" searches the videos, any other type the articles. */
    static Object search(Req req) {
        String keyword = req.param("keyword", "key", "keyWord", "q", "title");
        JsonObject type = new JsonObject();
        type.addProperty("media_type", "6".equals(req.param("type", "data")) ? "1" : "0");
        JsonArray found = new JsonArray();
        for (JsonElement e : Engine.fixed(Store.table(req.host, NEWS), type)) {
            String title = Store.str(e.getAsJsonObject(), "title");
            if (keyword != null && title != null && title.contains(keyword)) {
                found.add(e);
            }
        }
        return Envelope.ok("master", page(req, found, 10));
    }

    /** Update check: the newest release against the request's version_code. */
    static Object checkApp(Req req) {
        JsonObject latest = null;
        for (JsonElement e : Store.table(req.host, "release")) {
            if (latest == null || code(e.getAsJsonObject()) > code(latest)) {
                latest = e.getAsJsonObject();
            }
        }
        if (latest == null || req.param("version_code") == null) {
            return Envelope.error("master", 400, "缺少版本号");
        }
        JsonObject reply = latest.deepCopy();
        reply.addProperty("is_update", code(latest) > req.intParam(0, "version_code") ? "1" : "0");
        return Envelope.ok("master", reply);
    }

    /** The count of the request's user's unread messages (state "0"), as text. */
    static Object unreadCount(Req req) {
        Users.User user = req.user();
        if (user == null) {
            return Envelope.error("master", 403, "未登录");
        }
        int n = 0;
        for (JsonElement e : Store.table(req.host, "mobile.portal.example/messages")) {
            JsonObject m = e.getAsJsonObject();
            if (user.username().equals(Store.str(m, "receiver")) && "0".equals(Store.str(m, "state"))) {
                n++;
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("data", String.valueOf(n));
        return Envelope.ok("master", reply);
    }

    /** A video by content_id: counts the play, says whether the user collected it, recommends the channel's others. */
    static Object videoDetail(Req req) {
        JsonArray news = Store.table(req.host, NEWS);
        JsonObject video = Store.find(news, "id", req.param("content_id"));
        if (video == null || !"1".equals(Store.str(video, "media_type"))) {
            return Envelope.error("master", 404, "视频不存在");
        }
        JsonObject reply = new JsonObject();
        synchronized (Store.class) {
            int plays = video.has("play_count") ? video.get("play_count").getAsInt() + 1 : 1;
            video.addProperty("play_count", String.valueOf(plays));
        }
        for (String f : new String[]{"id", "title", "img_url", "share_url", "date_time", "play_count", "duration", "orgin"}) {
            if (video.has(f)) {
                reply.add(f, video.get(f));
            }
        }
        reply.add("media_path", video.get("appPlay"));
        reply.add("originUrl", video.get("link_url"));
        Users.User user = req.user();
        boolean collected = false;
        for (JsonElement e : Store.table(req.host, "www.news-portal.example/collections")) {
            JsonObject c = e.getAsJsonObject();
            collected |= user != null && user.username().equals(Store.str(c, "username")) && video.get("id").getAsString().equals(Store.str(c, "id"));
        }
        reply.addProperty("is_collect", collected ? "1" : "0");
        JsonObject same = new JsonObject();
        same.add("channel_id", video.get("channel_id"));
        JsonArray others = new JsonArray();
        for (JsonElement e : Engine.fixed(news, same)) {
            if (e != video) {
                others.add(e);
            }
        }
        reply.add("list_recommend", others);
        return Envelope.ok("master", reply);
    }

    /**
     * Collects (operate=1) or removes (operate=0) the items (news, books) of the comma-separated ids for the request's
     * user, in the collections table of the server that holds them.
     */
    static Object collect(Req req, String news, String collections) {
        Users.User user = req.user();
        String ids = req.param("id");
        if (user == null || ids == null) {
            return Envelope.error("master", user == null ? 403 : 400, user == null ? "未登录" : "缺少id");
        }
        boolean add = "1".equals(req.param("operate"));
        JsonArray table = Store.table(req.host, collections);
        synchronized (Store.class) {
            for (String id : ids.split(",")) {
                JsonObject have = null;
                for (JsonElement e : table) {
                    JsonObject c = e.getAsJsonObject();
                    if (user.username().equals(Store.str(c, "username")) && id.equals(Store.str(c, "id"))) {
                        have = c;
                    }
                }
                if (add && have == null && Store.find(Store.table(req.host, news), "id", id) != null) {
                    JsonObject c = new JsonObject();
                    c.addProperty("username", user.username());
                    c.addProperty("id", id);
                    table.add(c);
                } else if (!add && have != null) {
                    table.remove(have);
                }
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("collect_state", add ? 1 : 0);
        return Envelope.ok("master", reply);
    }

    /** The request's user's collected items (news, books), newest collect first, 10 a page. */
    static Object collections(Req req, String items, String collections) {
        Users.User user = req.user();
        if (user == null) {
            return Envelope.error("master", 403, "未登录");
        }
        JsonArray mine = new JsonArray();
        JsonArray table = Store.table(req.host, collections);
        for (int i = table.size() - 1; i >= 0; i--) {
            JsonObject c = table.get(i).getAsJsonObject();
            JsonObject item = Store.find(Store.table(req.host, items), "id", Store.str(c, "id"));
            if (user.username().equals(Store.str(c, "username")) && item != null) {
                mine.add(item);
            }
        }
        return Envelope.ok("master", page(req, mine, 10));
    }

    static Object getUser(Req req) {
        Users.User user = req.user();
        if (user == null) {
            return Envelope.error("master", 403, "未登录");
        }
        JsonObject reply = new JsonObject();
        for (String f : new String[]{"name", "user_img", "phone", "branch"}) {
            reply.addProperty(f, user.get(f));
        }
        return Envelope.ok("master", reply);
    }

    /** Sets the sent fields among name, user_img, phone of the request's user. */
    static Object setUser(Req req) {
        Users.User user = req.user();
        if (user == null) {
            return Envelope.error("master", 403, "未登录");
        }
        synchronized (Store.class) {
            for (String f : new String[]{"name", "user_img", "phone"}) {
                if (req.param(f) != null) {
                    user.data.addProperty(f, req.param(f));
                }
            }
        }
        return message("修改成功");
    }

    /** A new phone for the user, with the code last sent to that phone. */
    static Object bindPhone(Req req) {
        Users.User user = req.user();
        String phone = req.param("newPhone");
        if (user == null) {
            return Envelope.error("master", 403, "未登录");
        }
        if (!AccountModule.takeCode(phone, req.param("vericode"))) {
            return Envelope.error("master", 400, "验证码错误");
        }
        synchronized (Store.class) {
            user.data.addProperty("phone", phone);
        }
        return message("更换手机号成功");
    }

    static Object modifyPassword(Req req) {
        Users.User user = req.user();
        if (user == null) {
            return Envelope.error("master", 403, "未登录");
        }
        if (!user.get("password").equals(req.param("oldPassword"))) {
            return Envelope.error("master", 400, "原密码错误");
        }
        synchronized (Store.class) {
            user.data.addProperty("password", req.param("newPassword"));
        }
        return message("密码修改成功");
    }

    /** The user's messages: all of them (infoType null), or the announcements ("0", also those to everyone, receiver empty). */
    static Object messages(Req req, String infoType) {
        Users.User user = req.user();
        if (user == null) {
            return Envelope.error("master", 403, "未登录");
        }
        JsonArray mine = new JsonArray();
        for (JsonElement e : Store.table(req.host, MESSAGES)) {
            JsonObject m = e.getAsJsonObject();
            String receiver = Store.str(m, "receiver");
            boolean toUser = user.username().equals(receiver) || infoType != null && "".equals(receiver);
            if (toUser && (infoType == null || infoType.equals(Store.str(m, "infoType")))) {
                mine.add(m);
            }
        }
        int size = Math.max(1, req.intParam(20, "pageSize"));
        int page = Math.max(1, req.intParam(1, "pageNo"));
        JsonObject reply = new JsonObject();
        reply.add("data", Engine.slice(mine, (page - 1) * size, size));
        reply.addProperty("next_page", page * size < mine.size() ? page + 1 : -1);
        return Envelope.ok("master", reply);
    }

    /** One message by infoId and infoType; opening it marks it read. */
    static Object messageDetail(Req req) {
        JsonObject m = Store.find(Store.table(req.host, MESSAGES), "infoId", req.param("infoId"));
        if (m == null || !Store.str(m, "infoType").equals(req.param("infoType"))) {
            return Envelope.error("master", 404, "消息不存在");
        }
        synchronized (Store.class) {
            m.addProperty("state", "1");
        }
        JsonObject info = new JsonObject();
        for (String f : new String[]{"clientId", "clientName", "content", "createTime", "subject"}) {
            info.add(f, m.get(f));
        }
        JsonObject data = new JsonObject();
        data.add("info", info);
        JsonObject reply = new JsonObject();
        reply.add("data", data);
        return Envelope.ok("master", reply);
    }

    /** A topic's title, header image and its channels (the news channels listed for it). */
    static Object topicChannels(Req req) {
        JsonObject topic = Store.find(Store.table(req.host, "portal.example/topics"), "id", req.param("topicId"));
        if (topic == null) {
            return Envelope.error("master", 404, "专题不存在");
        }
        JsonObject reply = new JsonObject();
        reply.add("title", topic.get("title"));
        reply.addProperty("img_url", "/upload/topic/" + Store.str(topic, "id") + ".jpg");
        JsonObject of = new JsonObject();
        of.add("topic_id", topic.get("id"));
        reply.add("list_data", Engine.fixed(Store.table(req.host, "topic_channels"), of));
        return Envelope.ok("master", reply);
    }

    /** Policy library: news of a site or channel (id), whose title holds the keyword, 10 a page. */
    static Object laws(Req req) {
        String id = req.param("id");
        String keyword = req.param("keyword");
        JsonArray found = new JsonArray();
        for (JsonElement e : Store.table(req.host, NEWS)) {
            JsonObject n = e.getAsJsonObject();
            boolean inFilter = id == null || id.equals(Store.str(n, "site_id")) || id.equals(Store.str(n, "channel_id"));
            String title = Store.str(n, "title");
            if (inFilter && "0".equals(Store.str(n, "media_type")) && (keyword == null || title != null && title.contains(keyword))) {
                found.add(n);
            }
        }
        return Envelope.ok("master", page(req, found, 10));
    }

    /** {list_data, next_page} for the request's page (from 1) of {@code items}; next_page "-1" on the last. */
    static JsonObject page(Req req, JsonArray items, int size) {
        int page = Math.max(1, req.intParam(1, "page"));
        int from = (page - 1) * size;
        JsonObject reply = new JsonObject();
        reply.add("list_data", Engine.slice(items, from, size));
        reply.addProperty("next_page", from + size < items.size() ? String.valueOf(page + 1) : "-1");
        return reply;
    }

    private static int code(JsonObject release) {
        try {
            return Integer.parseInt(Store.str(release, "version_code"));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static Object message(String text) {
        JsonObject reply = new JsonObject();
        reply.addProperty("message", text);
        return Envelope.ok("master", reply);
    }
}
