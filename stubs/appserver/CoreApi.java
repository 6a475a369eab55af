// Part of the app's server stand-in (see AppServer): server configuration, channel menus, the city
// check and audio comments.
package appserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

class CoreApi {

    static void register() {
        AppServer.endpoint("get_server_config", request -> AppServer.object("config"));
        AppServer.endpoint("get_menus_v3", CoreApi::menus);
        AppServer.endpoint("url_get_location", CoreApi::location);
        AppServer.endpoint("get_news_comments_byindex", CoreApi::comments);
    }

    /** The menus of the languages asked for (all when none is), in the server's order. */
    static Object menus(AppServer.Request request) throws Exception {
        List<String> languages = Arrays.asList(request.param("lang").split(","));
        JSONArray menus = new JSONArray();
        JSONArray all = AppServer.array("menus");
        for (int i = 0; i < all.length(); i++) {
            JSONObject menu = all.getJSONObject(i);
            if (request.param("lang").isEmpty() || languages.contains(menu.optString("lang"))) menus.put(menu);
        }
        return new JSONObject().put("menus", menus);
    }

    /**
     * The city named by cityname becomes the checked city (location1); otherwise the city nearest to
     * lat/lon is the current one (location). The city list comes along unless the client already has
     * its version.
     */
    static Object location(AppServer.Request request) throws Exception {
        JSONObject cities = AppServer.object("cities");
        JSONArray all = cities.getJSONArray("cities");
        JSONObject answer = new JSONObject();
        String name = request.param("cityname");
        JSONObject nearest = null;
        double best = Double.MAX_VALUE;
        double lat = Double.parseDouble(request.params.getOrDefault("lat", "0"));
        double lon = Double.parseDouble(request.params.getOrDefault("lon", "0"));
        for (int i = 0; i < all.length(); i++) {
            JSONObject city = all.getJSONObject(i);
            if (!name.isEmpty() && (name.equals(city.getString("name")) || name.equalsIgnoreCase(city.getString("englishname")))) {
                answer.put("location1", city);
            }
            double distance = Math.pow(city.getDouble("lat") - lat, 2) + Math.pow(city.getDouble("lon") - lon, 2);
            if (distance < best) {
                best = distance;
                nearest = city;
            }
        }
        answer.put("location", nearest);
        request.version = cities.getInt("version");
        if (request.intParam("version", 0) != cities.getInt("version")) answer.put("all_city", all);
        return answer;
    }

    /** A page (startitem, 1-based, of pageitem comments) of an audio's comments, newest first. */
    static Object comments(AppServer.Request request) throws Exception {
        JSONArray all = AppServer.object("comments").optJSONArray(request.param("cid"));
        int page = Math.max(1, request.intParam("startitem", 1));
        int size = Math.max(1, request.intParam("pageitem", 20));
        JSONArray comments = new JSONArray();
        int count = all == null ? 0 : all.length();
        for (int i = count - 1 - (page - 1) * size; i >= 0 && comments.length() < size; i--) {
            comments.put(all.getJSONObject(i));
        }
        return new JSONObject().put("comments", comments).put("comment_count", count);
    }
}
