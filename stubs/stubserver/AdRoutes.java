// Stand-in for the app's ad back end (adlib's EasyPageService): the ad list and its timestamp, the
// ad images, and the click upload. The ads are seed content (stubdata/foundation/ads.json); the
// clicks it receives are kept here. Points adlib's ServerConfig.baseUrl at the stand-in server.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velvora.adlib.config.ServerConfig;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class AdRoutes implements StubServer.Routes {

    private static AdRoutes installed;

    private final List<Map<String, String>> clicks = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    /** The routes the running server answers with. */
    public static AdRoutes installed() {
        return installed;
    }

    /** The form fields of each click uploaded so far. */
    public List<Map<String, String>> clicks() {
        synchronized (clicks) {
            return new ArrayList<>(clicks);
        }
    }

    @Override
    public void install(final StubServer server) {
        installed = this;
        final JSONObject seed = JSON.parseObject(StubServer.seed("foundation/ads.json"));

        server.on("/ad/timestamp", request -> {
            JSONObject data = new JSONObject();
            data.put("timestamp", seed.getString("timestamp"));
            return StubServer.ok(data);
        });

        server.on("/ad/ad", request -> {
            JSONArray ads = new JSONArray();
            for (Object o : seed.getJSONArray("ads")) {
                // Cloned so the seed keeps its path-only image_url: the image route below matches
                // request.path against it, and prefixing the seed itself would break that match
                // and double the prefix on the next list.
                JSONObject ad = ((JSONObject) o).clone();
                ad.put("image_url", server.url() + ad.getString("image_url"));
                ads.add(ad);
            }
            JSONObject data = new JSONObject();
            data.put("timestamp", seed.getString("timestamp"));
            data.put("ads", ads);
            return StubServer.ok(data);
        });

        server.on("/ad/click", request -> {
            if (!"POST".equals(request.method)) {
                return StubServer.fail(405, "POST only");
            }
            String adId = request.param("ad_id");
            if (findAd(seed, adId) == null) {
                return StubServer.fail(404, "no ad " + adId);
            }
            // Keeps the form as received; clicks() copies the list under its lock.
            clicks.add(request.form);
            return StubServer.ok(null);
        });

        server.onPrefix("/ad/image/", request -> {
            String name = request.path.substring("/ad/image/".length());
            for (Object o : seed.getJSONArray("ads")) {
                if (((JSONObject) o).getString("image_url").equals(request.path)) {
                    return new StubServer.Response(200, "image/png", StubServer.seedBytes("foundation/" + name));
                }
            }
            return new StubServer.Response(404, "text/plain", ("no image " + name).getBytes(StandardCharsets.UTF_8));
        });

        ServerConfig.baseUrl = server.url();
    }

    private static JSONObject findAd(JSONObject seed, String adId) {
        for (Object o : seed.getJSONArray("ads")) {
            if (((JSONObject) o).getString("ad_id").equals(adId)) {
                return (JSONObject) o;
            }
        }
        return null;
    }
}
