// Part of the stand-in for the app's backend servers, which can't be had here (stubs/server/README.md).
package com.pelvolin.stubserver;

/**
 * One endpoint's work. Returns a JsonElement (sent as JSON), a String (sent as text), a byte[]
 * (sent as is), an {@link Envelope.Reply} (JSON with its own HTTP status) or null (404).
 */
public interface Handler {
    Object handle(Req req) throws Exception;
}
