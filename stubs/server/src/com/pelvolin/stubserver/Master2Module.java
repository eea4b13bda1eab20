// Part of the stand-in for the app's backend servers, which can't be had here (stubs/server/README.md).
package com.pelvolin.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The master module's personal-centre, topic and policy-library endpoints that need logic: the
 * user's profile (read, edit, new phone, new password), messages (lists by kind, detail marks read),
 * topic channels and the policy library search. Feedback and avatar upload are spec files.
 */
final class Master2Module implements Module {

    private static final String NEWS     = "www.portal.example/news";
    private static final String MESSAGES = "mobile.portal.example/messages";

    @Override
    public void register(Routes routes) {
        routes.on("mobile.portal.example", "/app/getuser.jspx", Master2Module::getUser)
                .on("mobile.portal.example", "/app/setuser.jspx", Master2Module::setUser)
                .on("app.portal.example", "/member/dtapp/bindNewphone", Master2Module::bindPhone)
                .on("app.portal.example", "/app/modifypwd.jspx", Master2Module::modifyPassword)
                .on("mobile.portal.example", "/member/dtapp/getMyAllIms", req -> messages(req, null))
                .on("mobile.portal.example", "/member/dtapp/getQueueMsg", req -> messages(req, "0"))
                .on("api.portal.example", "/member/dtapp/getMyImsDetail", Master2Module::messageDetail)
                .on("www.portal.example", "/app/channelbytopic.jspx", Master2Module::topicChannels)
                .on("www.portal.example", "/app/lawlist.jspx", Master2Module::laws);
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
        return Envelope.ok("master", MasterModule.page(req, found, 10));
    }

    private static Object message(String text) {
        JsonObject reply = new JsonObject();
        reply.addProperty("message", text);
        return Envelope.ok("master", reply);
    }
}
