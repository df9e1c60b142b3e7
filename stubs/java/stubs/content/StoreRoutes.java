package stubs.content;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Random;

/**
 * Part of the content server's stand-in: a plain stand-in for the app store.
 * The app store's update check (HuanAppStoreUpdate) answers "no paid update" unless a test stored
 * a newer version of the package in "storeApps" (apkpkgname, apkvercode, fileurl); the APK files
 * the catalogue's app configs and community deeplinks and the store's apps name are served under /apk/.
 */
class StoreRoutes {

    static void register(final ContentServer server) {
        server.route("GET", "/appstore/update", call -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("apiversion", "3.0");
            answer.addProperty("state", "0");
            answer.addProperty("note", "no paid update");
            for (JsonElement app : ContentServer.filter(server.stored("storeApps"), "apkpkgname", call.query.get("pkg"))) {
                if (app.getAsJsonObject().get("apkvercode").getAsInt() > call.intQuery("vercode", 0)) {
                    answer.addProperty("note", "update");
                    answer.add("app", app);
                }
            }
            return answer;
        });
        server.route("GET", "/apk/" + V3Routes.ID, call -> {
            String url = "/apk/" + call.group(1);
            JsonArray apps = server.list("appConfigs").deepCopy();
            apps.addAll(server.stored("storeApps"));
            boolean named = false;
            for (JsonElement app : apps) {
                JsonObject o = app.getAsJsonObject();
                named |= (o.has("fileurl") ? o.get("fileurl") : o.get("apkDownUrl")).getAsString().endsWith(url);
            }
            for (JsonElement community : server.list("communitys")) {
                JsonObject deeplink = community.getAsJsonObject().getAsJsonObject("deeplink");
                named |= deeplink != null && deeplink.has("apkDownloadUrl") && deeplink.get("apkDownloadUrl").getAsString().endsWith(url);
            }
            if (!named) {
                return V3Routes.notFound("apk", call.group(1));
            }
            // The file's bytes: 200 KiB drawn from its name.
            byte[] apk = new byte[200 * 1024];
            new Random(url.hashCode()).nextBytes(apk);
            return apk;
        });
    }
}
