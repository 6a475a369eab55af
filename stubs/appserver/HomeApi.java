// Part of the app's server stand-in (see AppServer): the home feed and what hangs off it. State:
// data/contents.json maps a menu id to its items, newest first (with the social posts' activities);
// data/ads.json the ad queues of the feeds and banners and the start-up queues by type;
// data/lives.json the lives (each the content of that id in the feed); data/recommends.json the
// headlines; data/orders.json a user id to its shop orders. What users do is kept per user id:
// data/collects.json (the content ids collected), data/disinclines.json (type to the content ids
// they want fewer of), data/blacks.json (the user ids they block), and per activity and option the
// voters in data/votes.json. Likes, comments and follows come from SocialApi's and CoreApi's files.
package appserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

class HomeApi {

    static final int PAGE_SIZE = 10;
    static final int ERROR = 200;
    static final int NO_VOTES_LEFT = 203;
    static final int NOT_STARTED = 204;
    static final int ENDED = 205;
    static final int NOT_VOTED = 206;
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static void register() {
        AppServer.endpoint("query_contents_v3", HomeApi::contents);
        AppServer.endpoint("url_get_ad", HomeApi::ads);
        AppServer.endpoint("get_loading_advertises", HomeApi::loadingAd);
        AppServer.endpoint("get_home_recommend", request -> new JSONObject().put("datas", AppServer.array("recommends")));
        AppServer.endpoint("unread_order_count", HomeApi::unfinishedOrders);
        AppServer.endpoint("url_get_live_status", HomeApi::liveStatus);
        AppServer.endpoint("url_get_liveinto_purview", HomeApi::livePurview);
        AppServer.endpoint("url_get_radiolive_list_media", HomeApi::lives);
        AppServer.endpoint("url_addfrontusercollect", HomeApi::collect);
        AppServer.endpoint("url_deletefrontusercollect", HomeApi::uncollect);
        AppServer.endpoint("disincline_content", HomeApi::disincline);
        AppServer.endpoint("blackadd", HomeApi::block);
        AppServer.endpoint("add_active_data", HomeApi::vote);
    }

    /** The caller's id, or "" when the request carries no known token. */
    static String callerId(AppServer.Request request) throws JSONException {
        JSONObject user = SocialApi.user("token", request.param("token"));
        return user == null ? "" : user.getString("id");
    }

    /** The caller's list under key in the per-user state file name (created empty). */
    static JSONArray userList(String name, String uid, String key) throws JSONException {
        JSONObject all = AppServer.object(name);
        if (!all.has(uid)) all.put(uid, new JSONObject());
        JSONObject mine = all.getJSONObject(uid);
        if (!mine.has(key)) mine.put(key, new JSONArray());
        return mine.getJSONArray(key);
    }

    static boolean contains(JSONArray ids, String id) throws JSONException {
        return SocialApi.indexOf(ids, id) >= 0;
    }

    /** Whether id is in the user's list under key in the per-user state file name. */
    static boolean listed(String name, String uid, String key, String id) throws JSONException {
        JSONObject mine = AppServer.object(name).optJSONObject(uid);
        JSONArray ids = mine == null ? null : mine.optJSONArray(key);
        return ids != null && contains(ids, id);
    }

    static List<String> keys(JSONObject object) {
        List<String> keys = new ArrayList<>();
        for (Iterator<String> it = object.keys(); it.hasNext(); ) keys.add(it.next());
        return keys;
    }

    /**
     * A page of menu menuid's items for the caller: the page after lastid (nothing when lastid is
     * not in the list), or page `page` when lastid is empty. Type "1" keeps the items with audio.
     * Items the caller wants fewer of and items of blocked users are left out; counts and the
     * caller's like, collect, follow and vote flags are filled in.
     */
    static Object contents(AppServer.Request request) throws Exception {
        String me = callerId(request);
        JSONArray all = AppServer.object("contents").optJSONArray(request.param("menuid"));
        JSONArray shown = new JSONArray();
        for (int i = 0; all != null && i < all.length(); i++) {
            JSONObject item = all.getJSONObject(i);
            if ("1".equals(request.param("type")) && item.optString("audio_url").isEmpty()) continue;
            if (!me.isEmpty() && hidden(me, item)) continue;
            shown.put(item);
        }
        int from = (Math.max(1, request.intParam("page", 1)) - 1) * PAGE_SIZE;
        if (!request.param("lastid").isEmpty()) {
            from = shown.length();
            for (int i = 0; i < shown.length(); i++) {
                if (shown.getJSONObject(i).getString("id").equals(request.param("lastid"))) from = i + 1;
            }
        }
        JSONArray datas = new JSONArray();
        for (int i = from; i < shown.length() && datas.length() < PAGE_SIZE; i++) {
            datas.put(forUser(new JSONObject(shown.getJSONObject(i).toString()), me));
        }
        return new JSONObject().put("datas", datas);
    }

    static boolean hidden(String me, JSONObject item) throws JSONException {
        String type = "7".equals(item.optString("content_type")) ? "1" : "0";
        if (listed("disinclines", me, type, item.getString("id"))) return true;
        JSONObject media = item.optJSONObject("media");
        JSONArray blocked = AppServer.object("blacks").optJSONArray(me);
        return media != null && blocked != null && contains(blocked, media.optString("uid"));
    }

    static JSONObject forUser(JSONObject item, String me) throws JSONException {
        String id = item.getString("id");
        JSONArray likes = AppServer.object("likes").optJSONArray(id);
        JSONArray comments = AppServer.object("comments").optJSONArray(id);
        item.put("like_count", String.valueOf(likes == null ? 0 : likes.length()));
        item.put("is_like", likes != null && contains(likes, me) ? "1" : "0");
        item.put("comment_count", String.valueOf(comments == null ? 0 : comments.length()));
        item.put("is_collect", collected(me, id) ? "1" : "0");
        JSONObject media = item.optJSONObject("media");
        if (media != null) media.put("follow", contains(SocialApi.followed(me), media.optString("uid")) ? "1" : "0");
        JSONArray activitys = item.optJSONArray("activitys");
        for (int i = 0; activitys != null && i < activitys.length(); i++) {
            votesFor(activitys.getJSONObject(i), me);
        }
        return item;
    }

    static boolean collected(String me, String id) throws JSONException {
        JSONArray mine = AppServer.object("collects").optJSONArray(me);
        return mine != null && contains(mine, id);
    }

    /** The content ids that the caller collected (created empty). */
    static JSONArray collects(AppServer.Request request) throws Exception {
        String me = SocialApi.caller(request).getString("id");
        JSONObject all = AppServer.object("collects");
        if (!all.has(me)) all.put(me, new JSONArray());
        return all.getJSONArray(me);
    }

    /** Fills an activity's options with their vote counts and the caller's votes, and the number of voters. */
    static void votesFor(JSONObject activity, String me) throws JSONException {
        JSONObject votes = AppServer.object("votes").optJSONObject(activity.getString("id"));
        Set<String> voters = new HashSet<>();
        JSONArray options = activity.getJSONArray("form_json");
        for (int i = 0; i < options.length(); i++) {
            JSONObject option = options.getJSONObject(i);
            JSONArray ids = votes == null ? null : votes.optJSONArray(option.getString("id"));
            option.put("count", String.valueOf(ids == null ? 0 : ids.length()));
            option.put("user_count", ids != null && contains(ids, me) ? "1" : "0");
            for (int j = 0; ids != null && j < ids.length(); j++) voters.add(ids.getString(j));
        }
        activity.put("active_user_count", String.valueOf(voters.size()));
    }

    /** The ad queues of the feeds and banners, none when the client holds the current version. */
    static Object ads(AppServer.Request request) throws Exception {
        JSONObject ads = AppServer.object("ads");
        request.version = ads.getString("version");
        boolean current = ads.getString("version").equals(request.param("version"));
        return new JSONObject().put("queueList", current ? new JSONArray() : ads.getJSONArray("queues"));
    }

    /** The ad queue of a type (17: the start-up ad), or none. */
    static Object loadingAd(AppServer.Request request) throws Exception {
        JSONObject queue = AppServer.object("ads").getJSONObject("loading").optJSONObject(request.param("type"));
        return queue == null ? null : new JSONObject().put("adQueue", queue);
    }

    /** How many of the caller's shop orders are unfinished (status "0"). */
    static Object unfinishedOrders(AppServer.Request request) throws Exception {
        JSONArray orders = AppServer.object("orders").optJSONArray(SocialApi.caller(request).getString("id"));
        int count = 0;
        for (int i = 0; orders != null && i < orders.length(); i++) {
            if ("0".equals(orders.getJSONObject(i).getString("status"))) count++;
        }
        return new JSONObject().put("count", String.valueOf(count));
    }

    static JSONObject live(String key, String value) throws JSONException {
        JSONArray lives = AppServer.array("lives");
        for (int i = 0; i < lives.length(); i++) {
            if (lives.getJSONObject(i).getString(key).equals(value)) return lives.getJSONObject(i);
        }
        return null;
    }

    /** The state of the live of content_id (in channel cid, when given). */
    static Object liveStatus(AppServer.Request request) throws Exception {
        JSONObject live = live("id", request.param("content_id"));
        if (live == null || (!request.param("cid").isEmpty() && !request.param("cid").equals(live.getString("cid")))) {
            throw new AppServer.Failure(ERROR, "no such live");
        }
        return new JSONObject().put("status", live.getString("status")).put("type", live.getString("type"))
                .put("isfree", live.getString("isfree")).put("live_url", live.getString("live_url"))
                .put("live_model", live.getString("live_model")).put("live_audio_img", live.getString("live_audio_img"))
                .put("live_person_display", live.getString("live_person_display"))
                .put("liveInfo", new JSONObject().put("roomId", live.getString("roomid"))
                        .put("uid", live.getString("uid")).put("hlsPullUrl", live.getString("hls_pull_url")));
    }

    /** The live rooms that the caller hosts. */
    static Object livePurview(AppServer.Request request) throws Exception {
        String me = SocialApi.caller(request).getString("id");
        JSONArray lives = AppServer.array("lives");
        JSONArray rooms = new JSONArray();
        for (int i = 0; i < lives.length(); i++) {
            JSONObject live = lives.getJSONObject(i);
            if (live.getString("uid").equals(me)) {
                rooms.put(new JSONObject().put("cid", live.getString("cid"))
                        .put("content_id", live.getString("id")).put("roomid", live.getString("roomid")));
            }
        }
        return rooms;
    }

    /** The live radio programs, with the station that broadcasts each. */
    static Object lives(AppServer.Request request) throws Exception {
        JSONArray lives = AppServer.array("lives");
        JSONArray programs = new JSONArray();
        for (int i = 0; i < lives.length(); i++) {
            JSONObject live = lives.getJSONObject(i);
            JSONObject station = SocialApi.user("id", live.getString("uid"));
            programs.put(new JSONObject().put("id", live.getString("id")).put("name", live.getString("name"))
                    .put("icon", live.getString("icon")).put("islive", live.getString("islive"))
                    .put("nowplay", live.getString("status")).put("timedesc", live.getString("timedesc"))
                    .put("live_start", live.getString("live_start")).put("live_end", live.getString("live_end"))
                    .put("media", new JSONObject().put("name", station.getString("nickname")).put("photo", station.getString("photo"))));
        }
        return programs;
    }

    /** The caller collects content id (once); type tells what it is ("8" a live, "9" a post). */
    static Object collect(AppServer.Request request) throws Exception {
        JSONArray ids = collects(request);
        if (request.param("id").isEmpty()) throw new AppServer.Failure(SocialApi.BAD_REQUEST, "no id");
        if (!contains(ids, request.param("id"))) ids.put(request.param("id"));
        return null;
    }

    static Object uncollect(AppServer.Request request) throws Exception {
        JSONArray ids = collects(request);
        int index = SocialApi.indexOf(ids, request.param("id"));
        if (index >= 0) ids.remove(index);
        return null;
    }

    static Object disincline(AppServer.Request request) throws Exception {
        JSONArray ids = userList("disinclines", SocialApi.caller(request).getString("id"), request.param("type"));
        if (!contains(ids, request.param("id"))) ids.put(request.param("id"));
        return null;
    }

    static Object block(AppServer.Request request) throws Exception {
        String me = SocialApi.caller(request).getString("id");
        String uid = request.param("uid");
        if (SocialApi.user("id", uid) == null || uid.equals(me)) throw new AppServer.Failure(SocialApi.BAD_REQUEST, "no such user");
        JSONObject blacks = AppServer.object("blacks");
        if (!blacks.has(me)) blacks.put(me, new JSONArray());
        if (!contains(blacks.getJSONArray(me), uid)) blacks.getJSONArray(me).put(uid);
        return null;
    }

    static JSONObject activity(String id) throws JSONException {
        JSONObject contents = AppServer.object("contents");
        for (String menu : keys(contents)) {
            JSONArray items = contents.getJSONArray(menu);
            for (int i = 0; i < items.length(); i++) {
                JSONArray activitys = items.getJSONObject(i).optJSONArray("activitys");
                for (int j = 0; activitys != null && j < activitys.length(); j++) {
                    if (activitys.getJSONObject(j).getString("id").equals(id)) return activitys.getJSONObject(j);
                }
            }
        }
        return null;
    }

    /**
     * The caller votes for option topic_id of activity id (is_add "0") or takes the vote back
     * ("1"). A single-choice vote (active_type "3") allows one option, a multiple-choice one each
     * option once; only between start_time and end_time.
     */
    static Object vote(AppServer.Request request) throws Exception {
        String me = SocialApi.caller(request).getString("id");
        JSONObject activity = activity(request.param("id"));
        String topic = request.param("topic_id");
        if (activity == null || !hasOption(activity, topic)) throw new AppServer.Failure(ERROR, "no such vote");
        String now = LocalDateTime.now().format(TIME);
        if (now.compareTo(activity.getString("start_time")) < 0) throw new AppServer.Failure(NOT_STARTED, "not started");
        if (now.compareTo(activity.getString("end_time")) > 0) throw new AppServer.Failure(ENDED, "ended");
        JSONObject votes = AppServer.object("votes");
        if (!votes.has(activity.getString("id"))) votes.put(activity.getString("id"), new JSONObject());
        JSONObject byOption = votes.getJSONObject(activity.getString("id"));
        if (!byOption.has(topic)) byOption.put(topic, new JSONArray());
        JSONArray voters = byOption.getJSONArray(topic);
        if ("1".equals(request.param("is_add"))) {
            if (!contains(voters, me)) throw new AppServer.Failure(NOT_VOTED, "not voted");
            voters.remove(SocialApi.indexOf(voters, me));
        } else {
            boolean single = "3".equals(activity.getString("active_type"));
            for (String option : keys(byOption)) {
                if ((single || option.equals(topic)) && contains(byOption.getJSONArray(option), me)) {
                    throw new AppServer.Failure(NO_VOTES_LEFT, "no votes left");
                }
            }
            voters.put(me);
        }
        JSONObject counted = new JSONObject(activity.toString());
        votesFor(counted, me);
        return new JSONObject().put("active_user_count", counted.getString("active_user_count"))
                .put("active_topic", counted.getJSONArray("form_json"));
    }

    static boolean hasOption(JSONObject activity, String topic) throws JSONException {
        JSONArray options = activity.getJSONArray("form_json");
        for (int i = 0; i < options.length(); i++) {
            if (options.getJSONObject(i).getString("id").equals(topic)) return true;
        }
        return false;
    }
}
