package stubs.content;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Part of the content server's stand-in: the routes of HuanApi's synchronous calls. Every reply is
 * a DataBean: "data" for one object, "datas" (with "total") for a list, and "error" whose code 0
 * means success.
 */
class LegacyRoutes {
    static final String ID = "([^/]+)";

    static void register(final ContentServer server) {
        server.route("GET", "/topics/hot", call -> {
            JsonArray hot = ContentServer.filter(server.list("topics"), "hot", "true");
            if (call.query.containsKey("type")) {
                hot = ContentServer.filter(hot, "type", call.query.get("type"));
            }
            return datas(hot, call.intQuery("page", 1), call.intQuery("size", 0));
        });
        server.route("GET", "/topics/" + ID, call -> data(ContentServer.find(server.list("topics"), "id", call.group(1))));
        server.route("GET", "/groups/" + ID, call -> {
            JsonObject group = ContentServer.find(server.list("groups"), "id", call.group(1));
            return data(group == null ? null : basic(group));
        });
        server.route("GET", "/groups/" + ID + "/all", call -> {
            JsonObject group = ContentServer.find(server.list("groups"), "id", call.group(1));
            if (group == null) {
                return data(null);
            }
            JsonObject all = basic(group);
            all.add("topics", ContentServer.filter(server.list("topics"), "group", call.group(1)));
            all.add("videos", ContentServer.filter(server.list("videos"), "group", call.group(1)));
            all.add("activitys", ContentServer.filter(server.list("activitys"), "group", call.group(1)));
            return data(all);
        });
        for (final String part : new String[]{"topics", "videos", "activitys"}) {
            server.route("GET", "/groups/" + ID + "/" + part,
                    call -> datas(ContentServer.filter(server.list(part), "group", call.group(1)), 1, 0));
        }
        server.route("GET", "/wikis/" + ID + "/programs",
                call -> datas(ContentServer.filter(server.list("programs"), "wikiId", call.group(1)), 1, 0));
        server.route("GET", "/themes/" + ID, call -> data(ContentServer.find(server.list("themes"), "id", call.group(1))));
        server.route("GET", "/messages/" + ID, call -> data(ContentServer.find(server.list("messages"), "id", call.group(1))));
        server.route("GET", "/users/" + ID + "/orders/programs", call -> datas(
                ContentServer.filter(server.stored("programOrders"), "userId", call.group(1)),
                call.intQuery("page", 1), call.intQuery("size", 0)));
    }

    /** A group without the lists that only the "all" call gives. */
    static JsonObject basic(JsonObject group) {
        JsonObject basic = group.deepCopy();
        basic.remove("topics");
        basic.remove("videos");
        basic.remove("activitys");
        return basic;
    }

    static JsonObject error(int code, String info) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("info", info);
        JsonObject bean = new JsonObject();
        bean.add("error", error);
        return bean;
    }

    /** One object, or error 404 when there is none. */
    static JsonObject data(JsonElement data) {
        if (data == null) {
            return error(404, "not found");
        }
        JsonObject bean = error(0, "success");
        bean.add("data", data);
        return bean;
    }

    static JsonObject datas(JsonArray all, int page, int size) {
        JsonObject bean = error(0, "success");
        bean.addProperty("total", all.size());
        bean.add("datas", ContentServer.page(all, page, size));
        return bean;
    }
}
