// Part of the stand-in for the app's backend servers, which can't be had here (stubs/server/README.md).
package com.pelvolin.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The digital library's endpoints that need logic: the book collection of the request's user
 * (state, collect/uncollect, list) and the magazine service, one endpoint whose operation is the
 * field "op" (20003 catalogue of an issue, 20004 years of a magazine, 20005 issues of a year, 40002
 * page images of an issue; the signed fields time, instanceId and sign are not checked). Its
 * lists by type, category and keyword are spec files under data/service.example/app/.
 */
final class ReaderModule implements Module {

    private static final String HOSTS = "service.example|app.reader-portal.example";
    private static final String BOOKS = "service.example/books";
    private static final String COLLECTIONS = "service.example/bookcollections";
    private static final String MAGOOK = "user.magook.com";

    @Override
    public void register(Routes routes) {
        routes.on(HOSTS, "/app/colbook_exist.jspx", ReaderModule::collectState)
                .on(HOSTS, "/app/addcolbook.jspx", req -> MasterModule.collect(req, BOOKS, COLLECTIONS))
                .on(HOSTS, "/app/listcolbook.jspx", req -> MasterModule.collections(req, BOOKS, COLLECTIONS))
                .on(MAGOOK, "/index.php", ReaderModule::magook);
    }

    /** collect_state 1 when the request's user has collected the book of the id, else 0. */
    static Object collectState(Req req) {
        Users.User user = req.user();
        JsonObject reply = new JsonObject();
        reply.addProperty("collect_state", user != null && collected(user, req.param("id")) != null ? 1 : 0);
        return Envelope.ok("master", reply);
    }

    private static JsonObject collected(Users.User user, String id) {
        for (JsonElement e : Store.table(null, COLLECTIONS)) {
            JsonObject c = e.getAsJsonObject();
            if (user.username().equals(Store.str(c, "username")) && String.valueOf(id).equals(Store.str(c, "id"))) {
                return c;
            }
        }
        return null;
    }

    /** The magazine service: {status: 0, data} for a known op, else {status: 1, errorCode}. */
    static Object magook(Req req) {
        String resourceId = req.param("resourceId");
        JsonArray issues = Store.table(MAGOOK, "issues");
        JsonElement data;
        switch (req.param("op", "")) {
            case "20003": {
                JsonObject catalogue = Store.find(Store.table(MAGOOK, "catalogues"), "issueId", req.param("categoryId"));
                data = catalogue == null ? new JsonArray() : catalogue.get("data");
                break;
            }
            case "20004": {
                JsonArray years = new JsonArray();
                for (JsonElement e : issues) {
                    JsonObject issue = e.getAsJsonObject();
                    String year = Store.str(issue, "year");
                    if (String.valueOf(resourceId).equals(Store.str(issue, "resourceId")) && Store.find(years, "year", year) == null) {
                        JsonObject y = new JsonObject();
                        y.addProperty("year", Integer.parseInt(year));
                        years.add(y);
                    }
                }
                data = years;
                break;
            }
            case "20005": {
                JsonArray ofYear = new JsonArray();
                for (JsonElement e : issues) {
                    JsonObject issue = e.getAsJsonObject();
                    if (String.valueOf(resourceId).equals(Store.str(issue, "resourceId")) && req.param("year", "").equals(Store.str(issue, "year"))) {
                        ofYear.add(issue);
                    }
                }
                data = ofYear;
                break;
            }
            case "40002": {
                JsonArray urls = new JsonArray();
                for (int n = req.intParam(1, "start"); n <= req.intParam(0, "end"); n++) {
                    JsonObject url = new JsonObject();
                    url.addProperty("paperBigUrl", req.url(MAGOOK, "/paper/" + resourceId + "/" + req.param("issueId") + "/" + n + ".jpg"));
                    urls.add(url);
                }
                JsonObject pages = new JsonObject();
                pages.add("paperUrls", urls);
                data = pages;
                break;
            }
            default: {
                JsonObject error = new JsonObject();
                error.addProperty("status", 1);
                error.addProperty("errorCode", "unknown op");
                return error;
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 0);
        reply.add("data", data);
        return reply;
    }
}
