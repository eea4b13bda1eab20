// Part of the stand-in for the app's backend servers, which can't be had here (stubs/server/README.md).
package com.pelvolin.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The users, from {@code data/users.json} (one array shared by every host). Each user is an
 * object with at least username, password, user_id, hash and token; modules may add their own
 * fields to it.
 */
public final class Users {

    /** Header names that carry a user's token. */
    private static final String[] TOKEN_HEADERS = {"x-auth-token", "token", "authorization", "x-token"};
    /** Request fields that name a user, and the user field each one is matched against. */
    private static final String[][] USER_FIELDS = {
            {"username", "username"}, {"userName", "username"}, {"loginName", "username"},
            {"userId", "user_id"}, {"user_id", "user_id"}, {"userid", "user_id"},
            {"hash", "hash"}, {"user_hash", "hash"}, {"userHash", "hash"},
            {"token", "token"}};

    /** One user. */
    public static final class User {
        public final JsonObject data;

        User(JsonObject data) {
            this.data = data;
        }

        public String get(String field) {
            return Store.str(data, field);
        }

        public String username() {
            return get("username");
        }

        /** The user's fields without the password. */
        public JsonObject publicCopy() {
            JsonObject o = data.deepCopy();
            o.remove("password");
            return o;
        }
    }

    private Users() {
    }

    public static JsonArray all() {
        JsonElement e = Store.load("users");
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** The user with this user name and password; null when the name is unknown or the password wrong. */
    public static User login(String username, String password) {
        JsonObject u = Store.find(all(), "username", username);
        if (u == null || password == null || !password.equals(Store.str(u, "password"))) {
            return null;
        }
        return new User(u);
    }

    public static User byField(String field, String value) {
        JsonObject u = Store.find(all(), field, value);
        return u == null ? null : new User(u);
    }

    static User of(Req req) {
        for (String h : TOKEN_HEADERS) {
            String v = req.header(h);
            if (v != null) {
                v = v.replaceFirst("(?i)^bearer\\s+", "").trim();
                User u = byField("token", v);
                if (u == null) {
                    u = byField("token_sso_access", v);
                }
                if (u != null) {
                    return u;
                }
            }
        }
        for (String[] f : USER_FIELDS) {
            String v = req.param(f[0]);
            if (v != null) {
                User u = byField(f[1], v);
                if (u != null) {
                    return u;
                }
            }
        }
        return null;
    }
}
