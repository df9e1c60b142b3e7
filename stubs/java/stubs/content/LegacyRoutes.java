package stubs.content;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Part of the content server's stand-in: the routes of HuanApi's synchronous calls. Every reply is
 * a DataBean: "data" for one object, "datas" (with "total") for a list, and "error" whose code 0
 * means success. A user's attentions, likes and orders are kept in the server's stored state and
 * show in the reads that follow.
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
        server.route("GET", "/topics/" + ID, call -> {
            JsonObject topic = ContentServer.find(server.list("topics"), "id", call.group(1));
            return data(topic == null ? null : liked(server, topic, TYPE_TOPIC, call.query.get("userId"), "hitLike"));
        });
        // The topic's page, which TopicActivity's WebView shows: its title and content.
        server.route("GET", "/topic/" + ID, call -> {
            JsonObject topic = ContentServer.find(server.list("topics"), "id", call.group(1));
            return topic == null ? null : "<html><body><h1>" + topic.get("title").getAsString() + "</h1><p>"
                    + topic.get("content").getAsString() + "</p></body></html>";
        });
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
        registerContent(server);
        registerUserState(server);
    }

    static final String TYPE_CIRCLE = "1";
    static final String TYPE_TOPIC = "2";
    static final String TYPE_VIDEO = "3";

    private static void registerContent(final ContentServer server) {
        server.route("GET", "/app/config", call -> {
            JsonObject config = ContentServer.find(server.list("appConfigs"), "operator", call.query.get("operator"));
            if (config == null) {
                return data(null);
            }
            JsonObject answer = new JsonObject();
            boolean newer = config.get("versionCode").getAsInt() > call.intQuery("versionCode", 0);
            answer.addProperty("state", newer ? 1 : 0);
            if (newer) {
                answer.add("content", config.get("content"));
                answer.add("apkDownUrl", config.get("apkDownUrl"));
            }
            answer.add("backAdConfig", config.get("backAdConfig"));
            return data(answer);
        });
        server.route("GET", "/homepage", call -> {
            JsonArray sections = new JsonArray();
            for (JsonElement section : server.list("homepage")) {
                JsonObject object = section.getAsJsonObject();
                if (!object.has("test") || "true".equals(call.query.get("test"))) {
                    sections.add(object);
                }
            }
            return datas(sections, 1, 0);
        });
        server.route("GET", "/webs/" + ID, call -> data(ContentServer.find(server.list("webs"), "id", call.group(1))));
        server.route("GET", "/circles/" + ID, call -> {
            JsonObject group = ContentServer.find(server.list("groups"), "id", call.group(1));
            if (group == null) {
                return data(null);
            }
            String userId = call.query.get("userId");
            JsonObject circle = basic(group);
            circle.addProperty("isAttention", userHas(server, "attentions", userId,
                    "type", TYPE_CIRCLE, "contentId", call.group(1)) ? 1 : 0);
            String wikiId = group.get("contentId").getAsString();
            circle.addProperty("wikiIsAttention", userHas(server, "wikiOrders", userId, "wikiId", wikiId)
                    || userHas(server, "preorders", userId, "type", "1", "wikiId", wikiId) ? 1 : 0);
            circle.add("topics", ContentServer.filter(server.list("topics"), "group", call.group(1)));
            circle.add("activitys", ContentServer.filter(server.list("activitys"), "group", call.group(1)));
            circle.add("programs", V3Routes.preOrdered(server, ContentServer.filter(server.list("epgprograms"), "wikiId",
                    group.get("contentId").getAsString()), userId));
            // The circle's videos in one group per part, each video with its likes.
            JsonArray parts = new JsonArray();
            for (JsonElement element : ContentServer.filter(server.list("videos"), "group", call.group(1))) {
                JsonObject video = element.getAsJsonObject();
                JsonObject part = ContentServer.find(parts, "title", video.get("part").getAsString());
                if (part == null) {
                    part = new JsonObject();
                    part.add("title", video.get("part"));
                    part.add("list", new JsonArray());
                    parts.add(part);
                }
                part.getAsJsonArray("list").add(liked(server, video, TYPE_VIDEO, userId, "isAttention"));
            }
            circle.add("videos", parts);
            return data(circle);
        });
        server.route("GET", "/recommends/" + ID, call -> {
            JsonObject video = ContentServer.find(server.list("videos"), "id", call.group(1));
            JsonArray related = new JsonArray();
            if (video != null) {
                for (JsonElement element : ContentServer.filter(server.list("videos"), "group", video.get("group").getAsString())) {
                    if (!element.equals(video)) {
                        related.add(element);
                    }
                }
            }
            return datas(related, call.intQuery("page", 1), call.intQuery("size", 0));
        });
        server.route("GET", "/categories", call -> {
            JsonObject answer = new JsonObject();
            JsonObject category = ContentServer.find(server.list("categories"), "id", call.query.get("categoryId"));
            if (category != null) {
                answer.add("classTitle", category.get("title"));
            }
            answer.add("categories", ContentServer.page(server.list("categories"), call.intQuery("page", 1), call.intQuery("size", 0)));
            return data(answer);
        });
        server.route("GET", "/categories/" + ID + "/contents", call -> {
            JsonObject category = ContentServer.find(server.list("categories"), "id", call.group(1));
            if (category == null) {
                return data(null);
            }
            JsonArray contents = new JsonArray();
            for (JsonElement element : ContentServer.filter(server.list("videoassets"), "categoryId", call.group(1))) {
                contents.add(content(element.getAsJsonObject()));
            }
            JsonObject answer = new JsonObject();
            answer.add("classTitle", category.get("title"));
            answer.add("contents", ContentServer.page(contents, call.intQuery("page", 1), call.intQuery("size", 0)));
            return data(answer);
        });
        server.route("GET", "/users/" + ID + "/credits", call -> {
            JsonArray credits = ContentServer.filter(server.list("credits"), "userId", call.group(1));
            int total = 0;
            for (JsonElement credit : credits) {
                total += credit.getAsJsonObject().get("credit").getAsInt();
            }
            JsonObject bean = datas(credits, call.intQuery("page", 1), call.intQuery("size", 0));
            bean.addProperty("totalCredit", String.valueOf(total));
            return bean;
        });
    }

    private static void registerUserState(final ContentServer server) {
        server.route("GET", "/users/" + ID + "/attentions", call -> datas(
                ContentServer.filter(server.stored("attentions"), "userId", call.group(1)),
                call.intQuery("page", 1), call.intQuery("size", 0)));
        server.route("POST", "/users/" + ID + "/attentions", call -> {
            String type = call.body.get("type").getAsString();
            String contentId = call.body.get("contentId").getAsString();
            JsonObject circle = ContentServer.find(server.list("groups"), "id", contentId);
            if (circle == null) {
                return data(null);
            }
            if (!userHas(server, "attentions", call.group(1), "type", type, "contentId", contentId)) {
                JsonObject attention = record(call.group(1), "type", type, "contentId", contentId);
                attention.add("title", circle.get("title"));
                attention.add("pic", circle.get("pic"));
                server.stored("attentions").add(attention);
            }
            return error(0, "success");
        });
        server.route("DELETE", "/users/" + ID + "/attentions", call -> {
            int removed = 0;
            for (String contentId : call.body.get("contentId").getAsString().split(",")) {
                removed += remove(server, "attentions", call.group(1), "type", call.body.get("type").getAsString(),
                        "contentId", contentId);
            }
            return removed(removed);
        });
        server.route("POST", "/users/" + ID + "/likes", call -> {
            String type = call.body.get("type").getAsString();
            String contentId = call.body.get("contentId").getAsString();
            boolean known = TYPE_TOPIC.equals(type) ? ContentServer.find(server.list("topics"), "id", contentId) != null
                    : TYPE_VIDEO.equals(type) && (ContentServer.find(server.list("videos"), "id", contentId) != null
                    || ContentServer.find(server.list("videoassets"), "id", contentId) != null);
            if (!known) {
                return data(null);
            }
            if (!userHas(server, "hitLikes", call.group(1), "type", type, "contentId", contentId)) {
                server.stored("hitLikes").add(record(call.group(1), "type", type, "contentId", contentId));
            }
            return error(0, "success");
        });
        server.route("DELETE", "/users/" + ID + "/likes", call -> removed(remove(server, "hitLikes", call.group(1),
                "type", call.body.get("type").getAsString(), "contentId", call.body.get("contentId").getAsString())));
        server.route("POST", "/users/" + ID + "/orders/wikis", call -> {
            String wikiId = call.body.get("wikiId").getAsString();
            String channelCode = call.body.get("channelCode").getAsString();
            if (!userHas(server, "wikiOrders", call.group(1), "wikiId", wikiId, "channelCode", channelCode)) {
                server.stored("wikiOrders").add(record(call.group(1), "wikiId", wikiId, "channelCode", channelCode));
            }
            return error(0, "success");
        });
        server.route("DELETE", "/users/" + ID + "/orders/wikis", call -> removed(remove(server, "wikiOrders", call.group(1),
                "wikiId", call.body.get("wikiId").getAsString(), "channelCode", call.body.get("channelCode").getAsString())));
        server.route("POST", "/users/" + ID + "/orders/programs", call -> {
            String channelCode = call.body.get("channelCode").getAsString();
            String startTime = call.body.get("startTime").getAsString();
            if (!userHas(server, "programOrders", call.group(1), "source", channelCode, "date", startTime)) {
                JsonObject order = record(call.group(1), "source", channelCode, "date", startTime);
                order.add("title", call.body.get("programName"));
                order.add("contentId", call.body.get("wikiId"));
                server.stored("programOrders").add(order);
            }
            return error(0, "success");
        });
        server.route("DELETE", "/users/" + ID + "/orders/programs", call -> removed(remove(server, "programOrders",
                call.group(1), "source", call.body.get("channelCode").getAsString(),
                "date", call.body.get("startTime").getAsString())));
        server.route("DELETE", "/users/" + ID + "/orders", call -> removed(
                remove(server, "wikiOrders", call.group(1)) + remove(server, "programOrders", call.group(1))));
    }

    /**
     * A copy of the item with its like count raised by the stored likes, and whether the user liked
     * it in the given field (a topic's hitLike is true or false, a video's isAttention 1 or 0).
     */
    static JsonObject liked(ContentServer server, JsonObject item, String type, String userId, String field) {
        JsonObject copy = item.deepCopy();
        String id = item.get("id").getAsString();
        int likes = ContentServer.filter(ContentServer.filter(server.stored("hitLikes"), "type", type), "contentId", id).size();
        copy.addProperty("likeNum", (item.has("likeNum") ? item.get("likeNum").getAsInt() : 0) + likes);
        boolean hit = userHas(server, "hitLikes", userId, "type", type, "contentId", id);
        if (TYPE_TOPIC.equals(type)) {
            copy.addProperty(field, hit);
        } else {
            copy.addProperty(field, hit ? 1 : 0);
        }
        return copy;
    }

    /** A video asset as a category's content (type 3, a video). */
    static JsonObject content(JsonObject asset) {
        JsonObject content = new JsonObject();
        content.addProperty("type", 3);
        content.addProperty("contentId", asset.get("id").getAsString());
        content.add("contentTitle", asset.get("assetName"));
        content.add("pic", asset.get("cover"));
        content.add("url", asset.get("sourceUrl"));
        JsonArray tags = new JsonArray();
        for (String tag : asset.get("tags").getAsString().split(",")) {
            tags.add(tag);
        }
        content.add("videoTags", tags);
        if (asset.has("points")) {
            JsonArray points = new JsonArray();
            for (JsonElement element : asset.getAsJsonArray("points")) {
                JsonObject point = new JsonObject();
                point.add("time", element.getAsJsonObject().get("pointTime"));
                point.add("adId", element.getAsJsonObject().get("advertId"));
                point.add("url", element.getAsJsonObject().get("content"));
                points.add(point);
            }
            content.add("videoPoints", points);
        }
        return content;
    }

    /** A stored record of the user with the given field, value pairs. */
    static JsonObject record(String userId, String... pairs) {
        JsonObject record = new JsonObject();
        record.addProperty("userId", userId);
        for (int i = 0; i < pairs.length; i += 2) {
            record.addProperty(pairs[i], pairs[i + 1]);
        }
        return record;
    }

    /** The user's records of that collection that match all given field, value pairs. */
    static JsonArray userRecords(ContentServer server, String collection, String userId, String... pairs) {
        JsonArray records = ContentServer.filter(server.stored(collection), "userId", String.valueOf(userId));
        for (int i = 0; i < pairs.length; i += 2) {
            records = ContentServer.filter(records, pairs[i], pairs[i + 1]);
        }
        return records;
    }

    static boolean userHas(ContentServer server, String collection, String userId, String... pairs) {
        return userRecords(server, collection, userId, pairs).size() > 0;
    }

    /** Removes the matching records and tells how many there were. */
    static int remove(ContentServer server, String collection, String userId, String... pairs) {
        JsonArray records = userRecords(server, collection, userId, pairs);
        synchronized (server) {
            for (JsonElement record : records) {
                server.stored(collection).remove(record);
            }
        }
        return records.size();
    }

    /** Success when something was removed, error 404 when there was nothing to remove. */
    static JsonObject removed(int count) {
        return count > 0 ? error(0, "success") : error(404, "not found");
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
