package stubs.content;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * Part of the content server's stand-in: the routes of RetrofitUtil's v3 calls. Every request is a
 * POST, PUT or DELETE whose body is an ActionType (device.dnum, user.userId, param.start/rows, and
 * a list as JSON text in data); every reply is a ResponseEntity: code 0 with data, or another code
 * with a message. The module of each path (RetrofitUtil's pkgName) is:
 * <pre>
 * categories, specials, hotlists       fetchCategories, fetchSpecialTopic, fetchHotList
 * communitys, videoassets, specials,   fetchCommunityDetail, fetchVideoAssetById,
 * webassets (with an id)               fetchSpecialTopicDetailById, fetchWebAssetById
 * subscribes, favorites                fetch/submitSubscribedCategories, query/add/deleteFavourites
 * category, latest, reco               videoassets/...: fetchCategoryAssetsById, fetchMostRecentAssets,
 *                                      fetchRecoVideos (reco also under communitys, specials)
 * likes                                addLikes (videoassets/{id}/likes/{count})
 * culled                               fetchHomePageCulled (home/culled/)
 * loops                                fetchHomePageVideos takes a plate's dataUrl, api/v1/loops/{id}
 * list, order, cancel, cancelall       program/...: fetchPreOrders, preOrderProgram, cancelPreOrder,
 *                                      cancelAllPreOrders
 * relation                             fetchPrograms (epgprograms/relation/{type}/{content})
 * info, list, remove                   user/...: fetchUserInfo, fetchUserList, removeUser
 * any position, e.g. homepage          bdvert/...: fetchHomePageAd (ad stand-in)
 * qrcode                               wechat/qrcode: fetchSignUpQRCode (sign-in stand-in, a PNG)
 * </pre>
 */
class V3Routes {
    static final String ID = "([^/]+)";
    static final String V1 = "/api/v1/";

    static void register(final ContentServer server) {
        // Users that signed in on each device are stored state, first filled from the catalogue.
        server.stored("userDnums").addAll(server.list("userDnums").deepCopy());

        server.route("POST", V1 + "categories/", call -> ok(slice(server.list("categories"), call)));
        server.route("POST", V1 + "hotlists/", call -> ok(slice(server.list("hotlists"), call)));
        server.route("POST", V1 + "specials/", call -> {
            JsonArray index = new JsonArray();
            for (JsonElement special : server.list("specials")) {
                index.add(index(special.getAsJsonObject(), 2));
            }
            return ok(slice(index, call));
        });
        server.route("POST", V1 + "communitys/" + ID, call -> {
            JsonObject community = ContentServer.find(server.list("communitys"), "id", call.group(1));
            return community == null ? notFound("community", call.group(1)) : ok(community(server, community, call));
        });
        server.route("POST", V1 + "videoassets/" + ID, call -> {
            JsonObject asset = ContentServer.find(server.list("videoassets"), "id", call.group(1));
            return asset == null ? notFound("video asset", call.group(1)) : ok(asset(server, asset));
        });
        server.route("POST", V1 + "specials/" + ID, call -> {
            JsonObject special = ContentServer.find(server.list("specials"), "id", call.group(1));
            if (special == null) {
                return notFound("special", call.group(1));
            }
            JsonObject detail = special.deepCopy();
            JsonArray communities = new JsonArray();
            for (JsonElement id : special.getAsJsonArray("communityIds")) {
                communities.add(community(server, ContentServer.find(server.list("communitys"), "id", id.getAsString()), call));
            }
            detail.add("communityList", communities);
            detail.add("webAssetList", ContentServer.filter(server.list("webassets"), "specialId", call.group(1)));
            return ok(detail);
        });
        server.route("POST", V1 + "webassets/" + ID, call -> {
            JsonObject webAsset = ContentServer.find(server.list("webassets"), "id", call.group(1));
            return webAsset == null ? notFound("web asset", call.group(1)) : ok(webAsset);
        });

        // Subscriptions: a device that never submitted any has none stored and gets no list.
        server.route("POST", V1 + "subscribes/", call -> {
            JsonArray mine = ContentServer.filter(server.stored("subscribes"), "dnum", dnum(call));
            return ok(server.stored("subscribedDevices").contains(new JsonPrimitive(dnum(call))) ? mine : null);
        });
        server.route("PUT", V1 + "subscribes/", call -> {
            JsonArray stored = server.stored("subscribes");
            stored.asList().removeAll(ContentServer.filter(stored, "dnum", dnum(call)).asList());
            for (JsonElement subscribe : list(call)) {
                subscribe.getAsJsonObject().addProperty("dnum", dnum(call));
                stored.add(subscribe);
            }
            server.stored("subscribedDevices").add(dnum(call));
            return ok(null);
        });

        // Favourites of a device, one per content id.
        server.route("POST", V1 + "favorites/", call -> ok(slice(ContentServer.filter(server.stored("favorites"), "dnum", dnum(call)), call)));
        server.route("PUT", V1 + "favorites/", call -> {
            JsonArray stored = server.stored("favorites");
            for (JsonElement element : list(call)) {
                JsonObject favorite = element.getAsJsonObject();
                favorite.addProperty("dnum", dnum(call));
                if (favorite(stored, favorite) == null) {
                    favorite.addProperty("id", next(server, "favorites"));
                    stored.add(favorite);
                }
            }
            return ok(null);
        });
        server.route("DELETE", V1 + "favorites/", call -> {
            JsonArray stored = server.stored("favorites");
            for (JsonElement element : list(call)) {
                JsonObject favorite = element.getAsJsonObject();
                favorite.addProperty("dnum", dnum(call));
                stored.remove(favorite(stored, favorite));
            }
            return ok(null);
        });

        server.route("POST", V1 + "videoassets/category/" + ID, call -> {
            JsonArray index = new JsonArray();
            for (JsonElement asset : ContentServer.filter(server.list("videoassets"), "categoryId", call.group(1))) {
                index.add(index(asset.getAsJsonObject(), 0));
            }
            return ok(slice(index, call));
        });
        server.route("POST", V1 + "videoassets/latest/", call -> {
            JsonArray index = new JsonArray();
            for (JsonObject asset : newestFirst(server.list("videoassets"))) {
                index.add(index(asset, 0));
            }
            return ok(slice(index, call));
        });
        // Recommendations: other videos sharing a tag with the video; other communities.
        server.route("POST", V1 + "videoassets/reco/" + ID + "/size/" + ID, call -> {
            JsonObject asset = ContentServer.find(server.list("videoassets"), "id", call.group(1));
            if (asset == null) {
                return notFound("video asset", call.group(1));
            }
            JsonArray reco = new JsonArray();
            for (JsonObject other : newestFirst(server.list("videoassets"))) {
                if (!other.get("id").equals(asset.get("id")) && sharesTag(asset, other)) {
                    reco.add(index(other, 0));
                }
            }
            return ok(ContentServer.page(reco, 1, Integer.parseInt(call.group(2))));
        });
        for (final String module : new String[]{"communitys", "specials"}) {
            server.route("POST", V1 + module + "/reco/" + ID + "/size/" + ID, call -> {
                JsonObject of = ContentServer.find(server.list(module), "id", call.group(1));
                if (of == null) {
                    return notFound(module, call.group(1));
                }
                JsonArray shown = of.has("communityIds") ? of.getAsJsonArray("communityIds") : new JsonArray();
                JsonArray reco = new JsonArray();
                for (JsonElement community : server.list("communitys")) {
                    JsonElement id = community.getAsJsonObject().get("id");
                    if (!(module.equals("communitys") && id.getAsString().equals(call.group(1))) && !shown.contains(id)) {
                        reco.add(index(community.getAsJsonObject(), 1));
                    }
                }
                return ok(ContentServer.page(reco, 1, Integer.parseInt(call.group(2))));
            });
        }
        server.route("POST", V1 + "videoassets/" + ID + "/likes/" + ID, call -> {
            if (ContentServer.find(server.list("videoassets"), "id", call.group(1)) == null) {
                return notFound("video asset", call.group(1));
            }
            JsonObject like = new JsonObject();
            like.addProperty("videoId", call.group(1));
            like.addProperty("likes", Long.parseLong(call.group(2)));
            server.stored("likes").add(like);
            return ok(null);
        });

        server.route("POST", V1 + "home/culled/", call -> ok(server.catalogue.get("home")));
        server.route("POST", V1 + "loops/" + ID, call -> {
            JsonObject loop = ContentServer.find(server.list("loops"), "id", call.group(1));
            if (loop == null) {
                return notFound("loop", call.group(1));
            }
            JsonArray assets = new JsonArray();
            for (JsonElement id : loop.getAsJsonArray("assetIds")) {
                assets.add(asset(server, ContentServer.find(server.list("videoassets"), "id", id.getAsString())));
            }
            JsonObject info = new JsonObject();
            info.add("adPosition", loop.get("adPosition"));
            info.add("adInterval", loop.get("adInterval"));
            info.add("videoAssetList", slice(assets, call));
            return ok(info);
        });

        // Pre-orders of a user: type 1 follows a whole wiki, any other type one program; type 2
        // ("the rest") lists every pre-order that isn't type 1.
        server.route("POST", V1 + "program/list/" + ID, call -> {
            JsonArray orders = ContentServer.filter(server.stored("preorders"), "userId", userId(call));
            if (!call.group(1).equals("2")) {
                return ok(slice(ContentServer.filter(orders, "type", call.group(1)), call));
            }
            orders.asList().removeAll(ContentServer.filter(orders, "type", "1").asList());
            return ok(slice(orders, call));
        });
        server.route("POST", V1 + "program/order/" + ID + "/" + ID, call -> {
            JsonObject program = ContentServer.find(server.list("epgprograms"), "programId", call.group(2));
            if (program == null) {
                return notFound("program", call.group(2));
            }
            JsonObject order = new JsonObject();
            order.addProperty("id", next(server, "preorders"));
            order.addProperty("userId", Long.parseLong(userId(call)));
            order.addProperty("type", Integer.parseInt(call.group(1)));
            for (String field : new String[]{"programId", "wikiId", "channelCode", "channelName", "programName", "cover", "startTime"}) {
                order.add(field, program.get(field));
            }
            server.stored("preorders").add(order);
            return ok(null);
        });
        server.route("POST", V1 + "program/cancel/" + ID, call -> {
            JsonObject order = ContentServer.find(ContentServer.filter(server.stored("preorders"), "userId", userId(call)), "id", call.group(1));
            if (order == null) {
                return notFound("pre-order", call.group(1));
            }
            server.stored("preorders").remove(order);
            return ok(null);
        });
        server.route("POST", V1 + "program/cancelall", call -> {
            JsonArray stored = server.stored("preorders");
            stored.asList().removeAll(ContentServer.filter(stored, "userId", userId(call)).asList());
            return ok(null);
        });
        server.route("POST", V1 + "epgprograms/relation/" + ID + "/" + ID, call -> {
            JsonArray programs = ContentServer.filter(server.list("epgprograms"), call.group(1).equals("1") ? "wikiId" : "channelCode", call.group(2));
            return ok(slice(preOrdered(server, programs, userId(call)), call));
        });

        server.route("POST", V1 + "user/info/", call -> {
            JsonObject user = ContentServer.find(server.list("users"), "userId", userId(call));
            return user == null ? notFound("user", userId(call)) : ok(user);
        });
        server.route("POST", V1 + "user/list/", call -> {
            JsonArray result = new JsonArray();
            for (JsonElement element : ContentServer.filter(server.stored("userDnums"), "dnum", dnum(call))) {
                JsonObject userDnum = element.getAsJsonObject().deepCopy();
                JsonObject user = ContentServer.find(server.list("users"), "userId", userDnum.get("userId").getAsString());
                userDnum.add("nickname", user.get("nickname"));
                userDnum.add("headImage", user.get("headImage"));
                result.add(userDnum);
            }
            return ok(result);
        });
        server.route("POST", V1 + "user/remove/" + ID + "/" + ID + "/", call -> {
            JsonObject userDnum = ContentServer.find(ContentServer.filter(server.stored("userDnums"), "dnumId", call.group(1)), "userId", call.group(2));
            if (userDnum == null) {
                return notFound("user", call.group(2));
            }
            server.stored("userDnums").remove(userDnum);
            return ok(null);
        });

        // Plain stand-ins: ads, sign-in and the app store.
        server.route("POST", V1 + "bdvert/" + ID + "/", call -> {
            JsonObject advert = ContentServer.find(server.list("adverts"), "position", call.group(1));
            return advert == null ? notFound("advert at", call.group(1)) : ok(advert);
        });
        server.route("POST", V1 + "wechat/qrcode", call -> qrCode(dnum(call) + "/" + userId(call)));
    }

    /** A community with the page of its video assets the request asks for and the device's favourite flag. */
    static JsonObject community(ContentServer server, JsonObject community, ContentServer.Call call) {
        JsonObject detail = community.deepCopy();
        JsonArray assets = new JsonArray();
        for (JsonElement asset : ContentServer.filter(server.list("videoassets"), "communityId", community.get("id").getAsString())) {
            assets.add(asset(server, asset.getAsJsonObject()));
        }
        detail.add("assets", slice(assets, call));
        JsonObject favorite = new JsonObject();
        favorite.addProperty("dnum", dnum(call));
        favorite.add("cid", community.get("id"));
        detail.addProperty("isFavorite", favorite(server.stored("favorites"), favorite) == null ? 0 : 1);
        return detail;
    }

    /** A video asset with the likes given to it since the server started. */
    static JsonObject asset(ContentServer server, JsonObject asset) {
        JsonObject detail = asset.deepCopy();
        long likes = asset.get("likes").getAsLong();
        for (JsonElement like : ContentServer.filter(server.stored("likes"), "videoId", asset.get("id").getAsString())) {
            likes += like.getAsJsonObject().get("likes").getAsLong();
        }
        detail.addProperty("likes", likes);
        return detail;
    }

    /** The IndexMetadata of a video asset (ctype 0), community (1) or special (2). */
    static JsonObject index(JsonObject content, int ctype) {
        JsonObject index = new JsonObject();
        index.add("id", content.get("id"));
        index.add("cid", content.get("id"));
        index.addProperty("ctype", ctype);
        String name = ctype == 0 ? "assetName" : ctype == 1 ? "communityName" : "specialName";
        index.add("title", content.get(name));
        index.add("posterTitle", content.get(name));
        index.add("coverImage", content.get("cover"));
        if (ctype == 0) {
            index.add("duration", content.get("duration"));
            index.add("tags", content.get("tags"));
        }
        return index;
    }

    static List<JsonObject> newestFirst(JsonArray assets) {
        List<JsonObject> sorted = new ArrayList<>();
        for (JsonElement asset : assets) {
            sorted.add(asset.getAsJsonObject());
        }
        sorted.sort((a, b) -> Long.compare(b.get("onlinedateMS").getAsLong(), a.get("onlinedateMS").getAsLong()));
        return sorted;
    }

    static boolean sharesTag(JsonObject a, JsonObject b) {
        for (String tag : a.get("tags").getAsString().split(",")) {
            for (String other : b.get("tags").getAsString().split(",")) {
                if (tag.trim().equals(other.trim())) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The stored favourite of the same device and content, or null. */
    static JsonObject favorite(JsonArray stored, JsonObject favorite) {
        return ContentServer.find(ContentServer.filter(stored, "dnum", favorite.get("dnum").getAsString()), "cid", favorite.get("cid").getAsString());
    }

    /** The next id of a stored collection, from 1. */
    /** Copies of the programmes, each with whether the user pre-ordered it (or its wiki) and the pre-order's id. */
    static JsonArray preOrdered(ContentServer server, JsonArray programs, String userId) {
        JsonArray orders = ContentServer.filter(server.stored("preorders"), "userId", userId);
        JsonArray result = new JsonArray();
        for (JsonElement element : programs) {
            JsonObject program = element.getAsJsonObject().deepCopy();
            program.addProperty("isAttention", 0);
            for (JsonElement order : orders) {
                JsonObject o = order.getAsJsonObject();
                boolean wiki = o.get("type").getAsInt() == 1;
                if (o.get(wiki ? "wikiId" : "programId").equals(program.get(wiki ? "wikiId" : "programId"))) {
                    program.addProperty("isAttention", 1);
                    program.add("appointmentId", o.get("id"));
                }
            }
            result.add(program);
        }
        return result;
    }

    static long next(ContentServer server, String name) {
        JsonArray counter = server.stored(name + "Ids");
        counter.add(counter.size() + 1);
        return counter.size();
    }

    static String dnum(ContentServer.Call call) {
        JsonObject device = call.body.has("device") ? call.body.getAsJsonObject("device") : new JsonObject();
        return device.has("dnum") ? device.get("dnum").getAsString() : "";
    }

    static String userId(ContentServer.Call call) {
        JsonObject user = call.body.has("user") ? call.body.getAsJsonObject("user") : new JsonObject();
        return user.has("userId") ? user.get("userId").getAsString() : "0";
    }

    /** The list the request carries as JSON text in data. */
    static JsonArray list(ContentServer.Call call) {
        return call.body.has("data") ? JsonParser.parseString(call.body.get("data").getAsString()).getAsJsonArray() : new JsonArray();
    }

    /** The items from param.start, at most param.rows of them (all when rows is 0 or less). */
    static JsonArray slice(JsonArray all, ContentServer.Call call) {
        JsonObject param = call.body.has("param") ? call.body.getAsJsonObject("param") : new JsonObject();
        int start = param.has("start") ? param.get("start").getAsInt() : 0;
        int rows = param.has("rows") ? param.get("rows").getAsInt() : 0;
        JsonArray result = new JsonArray();
        for (int i = start; i < all.size() && (rows <= 0 || i < start + rows); i++) {
            result.add(all.get(i));
        }
        return result;
    }

    /** A PNG of 21 x 21 black or white modules, 4 px each, drawn from the text. */
    static byte[] qrCode(String text) {
        // The modules are pseudo-random bits seeded by the text's hashCode, so equal text always
        // gives the same image. There are no finder patterns, format bits or encoded data. Unlike
        // a real 21 x 21 (version 1) QR code, this image cannot be scanned or decoded back to the
        // text. Sign-in happens instead through LoginSocket.scan.
        BufferedImage image = new BufferedImage(84, 84, BufferedImage.TYPE_INT_RGB);
        Random modules = new Random(text.hashCode());
        for (int y = 0; y < 21; y++) {
            for (int x = 0; x < 21; x++) {
                int rgb = modules.nextBoolean() ? 0x000000 : 0xFFFFFF;
                for (int i = 0; i < 16; i++) {
                    image.setRGB(x * 4 + i % 4, y * 4 + i / 4, rgb);
                }
            }
        }
        return png(image);
    }

    /** A poster: one dark colour drawn from its path, under which white text stays readable. */
    static byte[] poster(String path) {
        BufferedImage image = new BufferedImage(84, 84, BufferedImage.TYPE_INT_RGB);
        Graphics2D paint = image.createGraphics();
        paint.setColor(Color.getHSBColor((path.hashCode() & 0xFF) / 255f, 0.5f, 0.35f));
        paint.fillRect(0, 0, 84, 84);
        return png(image);
    }

    private static byte[] png(BufferedImage image) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return png.toByteArray();
    }

    static JsonObject ok(JsonElement data) {
        JsonObject entity = fail(0, "success");
        entity.add("data", data);
        return entity;
    }

    static JsonObject notFound(String what, String id) {
        return fail(404, what + " " + id + " not found");
    }

    static JsonObject fail(int code, String message) {
        JsonObject entity = new JsonObject();
        entity.addProperty("code", code);
        entity.addProperty("message", message);
        return entity;
    }
}
