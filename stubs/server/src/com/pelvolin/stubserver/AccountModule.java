// Part of the stand-in for the app's backend servers, which can't be had here (stubs/server/README.md).
package com.pelvolin.stubserver;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The master module's account endpoints: SMS codes (the stand-in "sends" code 123456 to a phone
 * and keeps it), password reset by phone and code, and registration by phone, code and password.
 */
final class AccountModule implements Module {

    static final String CODE = "123456";
    private static final Map<String, String> CODES = new HashMap<>();

    @Override
    public void register(Routes routes) {
        routes.on("portal.example|app.portal.example", "/app/getmessage.jspx", AccountModule::sendCode)
                .on("portal.example", "/app/forgetpwd.jspx", AccountModule::resetPassword)
                .on("portal.example", "/app/register.jspx", AccountModule::registerUser);
    }

    static Object sendCode(Req req) {
        String phone = req.param("phone");
        if (phone == null || !phone.matches("1\\d{10}")) {
            return Envelope.error("master", 400, "手机号格式不正确");
        }
        synchronized (CODES) {
            CODES.put(phone, CODE);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("message", "验证码已发送");
        return Envelope.ok("master", reply);
    }

    /** True when {@code code} is the one last sent to {@code phone}; a code is used once. */
    static boolean takeCode(String phone, String code) {
        synchronized (CODES) {
            return code != null && phone != null && code.equals(CODES.get(phone)) && CODES.remove(phone) != null;
        }
    }

    static Object resetPassword(Req req) {
        String phone = req.param("username");
        Users.User user = Users.byField("phone", phone);
        if (user == null) {
            return Envelope.error("master", 404, "该手机号未注册");
        }
        if (!takeCode(phone, req.param("newVeriCode"))) {
            return Envelope.error("master", 400, "验证码错误");
        }
        synchronized (Store.class) {
            user.data.addProperty("password", req.param("newPassword"));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("message", "密码修改成功");
        return Envelope.ok("master", reply);
    }

    static Object registerUser(Req req) {
        String phone = req.param("username");
        if (Users.byField("phone", phone) != null || Users.byField("username", phone) != null) {
            return Envelope.error("master", 409, "该手机号已注册");
        }
        if (!takeCode(phone, req.param("newVeriCode"))) {
            return Envelope.error("master", 400, "验证码错误");
        }
        JsonObject user = new JsonObject();
        synchronized (Store.class) {
            String id = Store.nextId(Users.all(), "user_id");
            user.addProperty("username", phone);
            user.addProperty("password", req.param("newPassword"));
            user.addProperty("user_id", id);
            user.addProperty("name", phone);
            user.addProperty("phone", phone);
            user.addProperty("token", "tk-" + phone);
            user.addProperty("token_sso_access", "sso-" + phone);
            user.addProperty("hash", "h" + id);
            user.addProperty("org_code", "");
            user.addProperty("is_cadre", "0");
            Users.all().add(user);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("message", "注册成功");
        return Envelope.ok("master", reply);
    }
}
