// Part of the stand-in for the app's backend servers, which can't be had here (stubs/server/README.md).
package com.pelvolin.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The reply envelopes of the app's reply bases, by family name. A reply's own fields sit beside
 * the envelope fields.
 * <ul>
 * <li>"master": BaseReplyBeanMaster, {code, msg}; code 0 or 200 is a success.</li>
 * <li>"85", "none": BaseReplyBean85 and replies without a base: no envelope, each reply carries
 * its own outcome fields in its content.</li>
 * </ul>
 * A module whose base reads other fields adds its family here.
 */
public final class Envelope {

    private Envelope() {
    }

    /** {@code body} (an object; copied) with the success fields of the family added. */
    public static JsonObject ok(String family, JsonElement body) {
        JsonObject o = body != null && body.isJsonObject() ? body.getAsJsonObject().deepCopy() : new JsonObject();
        if ("master".equals(family)) {
            o.addProperty("code", 200);
            o.addProperty("msg", "成功");
        }
        return o;
    }

    /**
     * A refusal in the family's shape: for "master" an answer with the error code and message;
     * for the families without an envelope an HTTP error status ({@code code} when it is one, else
     * 400) whose body carries the message, which the http layer hands to onError.
     */
    public static Object error(String family, int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", message);
        if ("master".equals(family)) {
            return o;
        }
        o.addProperty("message", message);
        return new Reply(code >= 400 && code < 600 ? code : 400, o);
    }

    /** An answer with its own HTTP status. */
    public static final class Reply {
        public final int status;
        public final JsonElement body;

        public Reply(int status, JsonElement body) {
            this.status = status;
            this.body = body;
        }
    }
}
