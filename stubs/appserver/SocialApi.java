// Part of the app's server stand-in (see AppServer): users, follows, likes and share counts. The
// caller is the user whose token the request carries (data/users.json). data/follows.json maps a
// user id to the ids it follows, newest first; data/likes.json a content id to the ids of the users
// who like it; data/shares.json a share type to its share ids, each with a count per channel.
package appserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SocialApi {

    static final int NOT_SIGNED_IN = 300;
    static final int ALREADY_DONE = 201;
    static final int BAD_REQUEST = 202;

    static void register() {
        AppServer.endpoint("user_follow", SocialApi::follows);
        AppServer.endpoint("get_command_video_media_list", SocialApi::medias);
        AppServer.endpoint("url_weibo_add_force", SocialApi::follow);
        AppServer.endpoint("url_weibo_cancel_force", SocialApi::unfollow);
        AppServer.endpoint("get_good_sowhat", SocialApi::like);
        AppServer.endpoint("share_Statistics", SocialApi::share);
    }

    /** The user with that id or token, or null. */
    static JSONObject user(String key, String value) throws JSONException {
        JSONArray users = AppServer.array("users");
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.getJSONObject(i);
            if (!value.isEmpty() && value.equals(user.getString(key))) return user;
        }
        return null;
    }

    static JSONObject caller(AppServer.Request request) throws Exception {
        JSONObject user = user("token", request.param("token"));
        if (user == null) throw new AppServer.Failure(NOT_SIGNED_IN, "not signed in");
        return user;
    }

    /** The ids that the user follows, newest first. */
    static JSONArray followed(String uid) {
        JSONArray ids = AppServer.object("follows").optJSONArray(uid);
        return ids == null ? new JSONArray() : ids;
    }

    static int indexOf(JSONArray ids, String id) throws JSONException {
        for (int i = 0; i < ids.length(); i++) {
            if (ids.getString(i).equals(id)) return i;
        }
        return -1;
    }

    /**
     * A page (pageitem) of the users that uid follows, newest first: the page after lastid, the
     * first page when lastid is empty, nothing when lastid is no longer followed (startid, the first
     * one the client holds, is not needed for that). Type "0" is the only list there is.
     */
    static Object follows(AppServer.Request request) throws Exception {
        JSONArray ids = followed(request.param("uid"));
        int size = Math.max(1, request.intParam("pageitem", 20));
        int from = 0;
        if (!request.param("lastid").isEmpty()) {
            int last = indexOf(ids, request.param("lastid"));
            from = last < 0 ? ids.length() : last + 1;
        }
        JSONArray users = new JSONArray();
        for (int i = from; i < ids.length() && users.length() < size; i++) {
            JSONObject user = user("id", ids.getString(i));
            users.put(new JSONObject().put("uid", user.getString("id"))
                    .put("nickname", user.getString("nickname")).put("face", user.getString("photo")));
        }
        return new JSONObject().put("users", users);
    }

    /**
     * Media accounts with the caller's follow flag: type "1" those the caller follows (none when
     * signed out), otherwise those recommended to the caller, that is all but the caller itself.
     */
    static Object medias(AppServer.Request request) throws Exception {
        JSONObject me = user("token", request.param("token"));
        JSONArray mine = me == null ? new JSONArray() : followed(me.getString("id"));
        JSONArray users = AppServer.array("users");
        JSONArray focus = new JSONArray();
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.getJSONObject(i);
            if (!"1".equals(user.optString("is_media")) || (me != null && user.getString("id").equals(me.getString("id")))) continue;
            boolean follows = indexOf(mine, user.getString("id")) >= 0;
            if ("1".equals(request.param("type")) && !follows) continue;
            focus.put(new JSONObject().put("uid", user.getString("id")).put("name", user.getString("nickname"))
                    .put("photo", user.getString("photo")).put("follow", follows ? "1" : "0"));
        }
        return new JSONObject().put("focus", focus);
    }

    /** The caller follows uid (once: following again changes nothing). */
    static Object follow(AppServer.Request request) throws Exception {
        String me = caller(request).getString("id");
        String uid = request.param("uid");
        if (user("id", uid) == null) throw new AppServer.Failure(BAD_REQUEST, "no such user");
        JSONArray mine = followed(me);
        if (indexOf(mine, uid) < 0) {
            JSONArray newestFirst = new JSONArray().put(uid);
            for (int i = 0; i < mine.length(); i++) newestFirst.put(mine.get(i));
            AppServer.object("follows").put(me, newestFirst);
        }
        return null;
    }

    /** The caller stops following uid. */
    static Object unfollow(AppServer.Request request) throws Exception {
        JSONArray mine = followed(caller(request).getString("id"));
        int index = indexOf(mine, request.param("uid"));
        if (index >= 0) mine.remove(index);
        return null;
    }

    /** Type "4": the caller likes content id, once (a second like answers 201); type "6": takes the like back. */
    static Object like(AppServer.Request request) throws Exception {
        String me = caller(request).getString("id");
        String id = request.param("id");
        JSONObject likes = AppServer.object("likes");
        if (!likes.has(id)) likes.put(id, new JSONArray());
        JSONArray users = likes.getJSONArray(id);
        int index = indexOf(users, me);
        switch (request.param("type")) {
            case "4":
                if (index >= 0) throw new AppServer.Failure(ALREADY_DONE, "already liked");
                users.put(me);
                return null;
            case "6":
                if (index >= 0) users.remove(index);
                return null;
            default:
                throw new AppServer.Failure(BAD_REQUEST, "unknown type");
        }
    }

    /** Counts one share of share_id (of kind type) through channel; no sign-in needed. */
    static Object share(AppServer.Request request) throws Exception {
        JSONObject shares = AppServer.object("shares");
        if (!shares.has(request.param("type"))) shares.put(request.param("type"), new JSONObject());
        JSONObject ofType = shares.getJSONObject(request.param("type"));
        if (!ofType.has(request.param("share_id"))) ofType.put(request.param("share_id"), new JSONObject());
        JSONObject channels = ofType.getJSONObject(request.param("share_id"));
        channels.put(request.param("channel"), channels.optInt(request.param("channel")) + 1);
        return null;
    }
}
