// Part of the app's server stand-in (see AppServer): social circles (data/circles.json: members,
// the owner, managers, whether members may post), sending a post (it goes to the top of the social
// feed in data/contents.json, HomeApi's, with its modules, uploaded files and the users it
// mentions), a post from the weibo editor, searching users and reading a web page's title and
// image for a link card. The caller is the user whose token the request carries (SocialApi).
package appserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class PublishApi {

    static final int PAGE = 20;
    static final int NO_RIGHT = 203;
    /** The social feed (the menu of type "3" in data/menus.json). */
    static final String SOCIAL_MENU = "3";
    static final Pattern MENTION = Pattern.compile("<at id=\"([^\"]+)\">");
    static final Pattern TITLE = Pattern.compile("<title[^>]*>(.*?)</title>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    static final Pattern OG_IMAGE = Pattern.compile("<meta[^>]+property=\"og:image\"[^>]+content=\"([^\"]+)\"", Pattern.CASE_INSENSITIVE);
    static final Pattern IMG = Pattern.compile("<img[^>]+src=\"([^\"]+)\"", Pattern.CASE_INSENSITIVE);

    static void register() {
        AppServer.endpoint("get_my_social_circle_list", PublishApi::myCircles);
        AppServer.endpoint("get_social_circle_list", PublishApi::circles);
        AppServer.endpoint("get_social_circle_detail", PublishApi::circleDetail);
        AppServer.endpoint("join_social_circle", PublishApi::join);
        AppServer.endpoint("get_social_circle_userlist", PublishApi::members);
        AppServer.endpoint("social_circle_send_content", PublishApi::send);
        AppServer.endpoint("search_users", PublishApi::searchUsers);
        AppServer.endpoint("get_thirdurl_content", PublishApi::linkContent);
        AppServer.endpoint("url_publish_weibo_with_temp", PublishApi::publishWithTemplate);
    }

    static JSONObject circle(String id) throws JSONException {
        JSONArray circles = AppServer.array("circles");
        for (int i = 0; i < circles.length(); i++) {
            if (circles.getJSONObject(i).getString("id").equals(id)) return circles.getJSONObject(i);
        }
        return null;
    }

    /** "1" owner, "2" manager, "3" member, "0" none. */
    static String role(JSONObject circle, String uid) throws JSONException {
        if (circle.getString("owner").equals(uid)) return "1";
        if (SocialApi.indexOf(circle.getJSONArray("managers"), uid) >= 0) return "2";
        return SocialApi.indexOf(circle.getJSONArray("members"), uid) >= 0 ? "3" : "0";
    }

    static JSONObject circleRow(JSONObject circle, String uid) throws JSONException {
        return new JSONObject().put("id", circle.getString("id")).put("name", circle.getString("name"))
                .put("logo", circle.getString("logo")).put("user_count", String.valueOf(circle.getJSONArray("members").length()))
                .put("con_count", String.valueOf(circle.getInt("con_count")))
                .put("is_join", uid != null && !"0".equals(role(circle, uid)) ? "1" : "0");
    }

    /** The page of rows from startitem on. */
    static JSONObject page(List<JSONObject> circles, AppServer.Request request, String uid) throws JSONException {
        JSONArray list = new JSONArray();
        for (int i = Math.max(0, request.intParam("startitem", 0)); i < circles.size() && list.length() < PAGE; i++) {
            list.put(circleRow(circles.get(i), uid));
        }
        return new JSONObject().put("list", list);
    }

    /** The caller's circles whose names contain keyword, in the order of the data. */
    static Object myCircles(AppServer.Request request) throws Exception {
        String me = SocialApi.caller(request).getString("id");
        List<JSONObject> mine = new ArrayList<>();
        JSONArray circles = AppServer.array("circles");
        for (int i = 0; i < circles.length(); i++) {
            JSONObject circle = circles.getJSONObject(i);
            if (!"0".equals(role(circle, me)) && circle.getString("name").contains(request.param("keyword"))) mine.add(circle);
        }
        return page(mine, request, me);
    }

    /** Circles whose names contain keyword: type "1" those the caller has not joined; sort "1" most members first, else newest first. */
    static Object circles(AppServer.Request request) throws Exception {
        JSONObject user = SocialApi.user("token", request.param("token"));
        String me = user == null ? null : user.getString("id");
        List<JSONObject> found = new ArrayList<>();
        JSONArray circles = AppServer.array("circles");
        for (int i = 0; i < circles.length(); i++) {
            JSONObject circle = circles.getJSONObject(i);
            if ("1".equals(request.param("type")) && me != null && !"0".equals(role(circle, me))) continue;
            if (circle.getString("name").contains(request.param("keyword"))) found.add(circle);
        }
        if ("1".equals(request.param("sort"))) {
            found.sort(Comparator.comparingInt((JSONObject c) -> c.optJSONArray("members").length()).reversed());
        } else {
            found.sort(Comparator.comparing((JSONObject c) -> c.optString("time")).reversed());
        }
        return page(found, request, me);
    }

    static Object circleDetail(AppServer.Request request) throws Exception {
        JSONObject circle = circle(request.param("id"));
        if (circle == null) throw new AppServer.Failure(SocialApi.BAD_REQUEST, "no such circle");
        JSONObject user = SocialApi.user("token", request.param("token"));
        String me = user == null ? null : user.getString("id");
        return circleRow(circle, me).put("open_active", circle.getString("open_active"))
                .put("role", me == null ? "0" : role(circle, me));
    }

    /** Type "0": the caller joins the circle; "1": leaves it (its owner cannot). */
    static Object join(AppServer.Request request) throws Exception {
        String me = SocialApi.caller(request).getString("id");
        JSONObject circle = circle(request.param("id"));
        if (circle == null) throw new AppServer.Failure(SocialApi.BAD_REQUEST, "no such circle");
        JSONArray members = circle.getJSONArray("members");
        int index = SocialApi.indexOf(members, me);
        if ("0".equals(request.param("type"))) {
            if (index >= 0) throw new AppServer.Failure(SocialApi.ALREADY_DONE, "already a member");
            members.put(me);
        } else {
            if (index < 0) throw new AppServer.Failure(SocialApi.ALREADY_DONE, "not a member");
            if ("1".equals(role(circle, me))) throw new AppServer.Failure(NO_RIGHT, "the owner cannot leave");
            members.remove(index);
        }
        return null;
    }

    static Object members(AppServer.Request request) throws Exception {
        JSONObject circle = circle(request.param("id"));
        if (circle == null) throw new AppServer.Failure(SocialApi.BAD_REQUEST, "no such circle");
        JSONArray list = new JSONArray();
        JSONArray members = circle.getJSONArray("members");
        for (int i = 0; i < members.length(); i++) {
            JSONObject user = SocialApi.user("id", members.getString(i));
            list.put(new JSONObject().put("id", user.getString("id")).put("name", user.getString("nickname"))
                    .put("photo", user.getString("photo")));
        }
        return new JSONObject().put("list", list);
    }

    /**
     * Stores a post of the caller at the top of the social feed (data/contents.json, menu
     * SOCIAL_MENU), shaped as the feed lists it: title, text (its mentions, written as
     * <at id="uid">@name</at>, give the mentioned users), audience, circle (the caller must be
     * allowed to post there), its modules and uploaded files. A post with no title, text, module or
     * file is refused.
     */
    static Object send(AppServer.Request request) throws Exception {
        JSONObject me = SocialApi.caller(request);
        JSONArray modules = new JSONArray(request.params.getOrDefault("modules", "[]"));
        if (request.param("title").trim().isEmpty() && request.param("content").trim().isEmpty()
                && modules.length() == 0 && request.files.isEmpty()) {
            throw new AppServer.Failure(SocialApi.BAD_REQUEST, "empty post");
        }
        JSONObject post = newPost(me, request.param("title"), request.param("content"))
                .put("content_scope", request.param("content_scope")).put("hide_name", request.param("content_state"))
                .put("content_state_state", request.param("content_state_state")).put("people_id", request.param("people_id"));
        String id = post.getString("id");
        if (!request.param("id").isEmpty()) {
            JSONObject circle = circle(request.param("id"));
            if (circle == null) throw new AppServer.Failure(SocialApi.BAD_REQUEST, "no such circle");
            String role = role(circle, me.getString("id"));
            if ("0".equals(role) || ("3".equals(role) && "0".equals(circle.getString("open_active")))) {
                throw new AppServer.Failure(NO_RIGHT, "may not post in this circle");
            }
            circle.put("con_count", circle.getInt("con_count") + 1);
            post.put("circle", new JSONObject().put("id", circle.getString("id")).put("name", circle.getString("name"))
                    .put("logo", circle.getString("logo")));
        }
        JSONArray mentioned = new JSONArray();
        Matcher mention = MENTION.matcher(request.param("content"));
        while (mention.find()) {
            if (SocialApi.indexOf(mentioned, mention.group(1)) < 0) mentioned.put(mention.group(1));
        }
        post.put("at_users", mentioned);

        JSONArray files = uploads(request);
        JSONArray topics = new JSONArray(), activitys = new JSONArray(), signups = new JSONArray(),
                position = new JSONArray(), link = new JSONArray();
        for (int i = 0; i < modules.length(); i++) {
            JSONObject module = modules.getJSONObject(i);
            String activityId = id + "0" + i;
            switch (module.getString("type")) {
                case "questions":
                    topics.put(new JSONObject().put("name", module.optString("title")).put("answer", ""));
                    break;
                case "activity":
                    activitys.put(new JSONObject().put("id", activityId).put("active_type", "0")
                            .put("start_time", module.optString("start_time")).put("end_time", module.optString("end_time"))
                            .put("address", module.optString("address")).put("lng", module.optString("lng"))
                            .put("lat", module.optString("lat")).put("form_json", new JSONArray()));
                    break;
                case "vote":
                    JSONArray options = module.getJSONArray("options");
                    JSONArray form = new JSONArray();
                    for (int j = 0; j < options.length(); j++) {
                        form.put(new JSONObject().put("id", activityId + j).put("name", options.getString(j)));
                    }
                    activitys.put(new JSONObject().put("id", activityId).put("active_type", module.optString("active_type"))
                            .put("active_rule", module.optString("active_rule")).put("count", module.optString("count"))
                            .put("start_time", module.optString("start_time")).put("end_time", module.optString("end_time"))
                            .put("address", "").put("form_json", form));
                    break;
                case "signup":
                    signups.put(new JSONObject().put("index", "1").put("form_json", module.getJSONArray("form")));
                    break;
                case "audio":
                    File audio = request.files.get(module.optString("file"));
                    if (audio == null) throw new AppServer.Failure(SocialApi.BAD_REQUEST, "missing audio file");
                    post.put("audio_url", AppServer.fileUrl(audio)).put("audio_index", "1");
                    files.put(new JSONObject().put("type", "3").put("cover", "").put("timelong", "")
                            .put("title", module.optString("title")));
                    break;
                case "link":
                    link.put(new JSONObject().put("url", module.optString("url")).put("title", module.optString("title"))
                            .put("icon", module.optString("icon")).put("index", "1"));
                    break;
                case "positioning":
                    position.put(new JSONObject().put("lat", module.optString("lat")).put("lng", module.optString("lng"))
                            .put("address", module.optString("address")).put("index", "1"));
                    break;
            }
        }
        post.put("files", files).put("topics", topics).put("activitys", activitys).put("signups", signups)
                .put("position", position).put("link", link);
        toFeed(post);
        return null;
    }

    /** A post of user me as the social feed lists it, with a new id, no modules, files or circle yet. */
    static JSONObject newPost(JSONObject me, String title, String content) throws JSONException {
        String id = String.valueOf(nextContentId());
        return new JSONObject().put("id", id).put("name", title).put("desc", content).put("icon", "").put("icon2", "")
                .put("icon3", "").put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()))
                .put("timedesc", "").put("audio_url", "").put("videocount", "0").put("playlist_id", "")
                .put("audio_commentcount", "0").put("content_type", "9").put("showtype", "0").put("target", "0")
                .put("json_param", "detail://22/" + new JSONObject().put("id", id)).put("source", "").put("subscript", "")
                .put("subscript_color", "").put("is_comment", "0").put("content_scope", "0").put("hide_name", "0")
                .put("audio_index", "")
                .put("media", new JSONObject().put("uid", me.getString("id")).put("name", me.getString("nickname"))
                        .put("job", "").put("photo", me.getString("photo")).put("is_media", me.optString("is_media", "0")))
                .put("circle", new JSONObject().put("id", "").put("name", "").put("logo", ""));
    }

    /** The uploaded file0, file1, ... as the feed lists them: pictures type "1", videos "2". */
    static JSONArray uploads(AppServer.Request request) throws JSONException {
        JSONArray files = new JSONArray();
        for (int i = 0; request.files.containsKey("file" + i); i++) {
            File file = request.files.get("file" + i);
            String name = file.getName().toLowerCase(Locale.ROOT);
            boolean video = name.endsWith(".mp4") || name.endsWith(".3gp") || name.endsWith(".mov");
            files.put(new JSONObject().put("type", video ? "2" : "1").put("cover", AppServer.fileUrl(file))
                    .put("timelong", "").put("title", ""));
        }
        return files;
    }

    /** Puts post at the top of the social feed. */
    static void toFeed(JSONObject post) throws JSONException {
        JSONObject contents = AppServer.object("contents");
        if (!contents.has(SOCIAL_MENU)) contents.put(SOCIAL_MENU, new JSONArray());
        JSONArray feed = contents.getJSONArray(SOCIAL_MENU);
        for (int i = feed.length(); i > 0; i--) feed.put(i, feed.get(i - 1));
        feed.put(0, post);
    }

    /**
     * A post made with the editor of model id (a movement's when ismovement is "1"): its text and
     * uploaded pictures or videos go to the top of the social feed. One with neither is refused.
     */
    static Object publishWithTemplate(AppServer.Request request) throws Exception {
        JSONObject me = SocialApi.caller(request);
        if (request.param("content").trim().isEmpty() && request.files.isEmpty()) {
            throw new AppServer.Failure(SocialApi.BAD_REQUEST, "empty post");
        }
        toFeed(newPost(me, "", request.param("content")).put("model_id", request.param("id"))
                .put("movement", request.param("ismovement")).put("files", uploads(request)));
        return null;
    }

    /** One more than the largest numeric content id in the feeds. */
    static long nextContentId() throws JSONException {
        long max = 0;
        JSONObject contents = AppServer.object("contents");
        for (Iterator<String> menus = contents.keys(); menus.hasNext(); ) {
            JSONArray items = contents.getJSONArray(menus.next());
            for (int i = 0; i < items.length(); i++) {
                try {
                    max = Math.max(max, Long.parseLong(items.getJSONObject(i).getString("id")));
                } catch (NumberFormatException ignored) {
                    // not a numeric id
                }
            }
        }
        return max + 1;
    }

    /**
     * Users other than the caller: the one whose phone number (the sign-in name, with or without its
     * country code) is phone when phone is given, else those
     * whose nickname contains keyword (ignoring case), pageitem at a time after the user uid.
     */
    static Object searchUsers(AppServer.Request request) throws Exception {
        JSONObject caller = SocialApi.user("token", request.param("token"));
        String me = caller == null ? "" : caller.getString("id");
        JSONArray mine = SocialApi.followed(me);
        String keyword = request.param("keyword").toLowerCase(Locale.ROOT);
        String phone = request.param("phone");
        List<JSONObject> found = new ArrayList<>();
        JSONArray users = AppServer.array("users");
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.getJSONObject(i);
            if (user.getString("id").equals(me)) continue;
            boolean match = phone.isEmpty() ? !keyword.isEmpty() && user.getString("nickname").toLowerCase(Locale.ROOT).contains(keyword)
                    : user.has("username") && (phone.equals(user.getString("username"))
                    || phone.equals(user.optString("countrycode") + user.getString("username")));
            if (match) found.add(user);
        }
        int from = 0;
        for (int i = 0; i < found.size(); i++) {
            if (found.get(i).getString("id").equals(request.param("uid"))) from = i + 1;
        }
        int size = Math.max(1, request.intParam("pageitem", PAGE));
        JSONArray page = new JSONArray();
        for (int i = from; i < found.size() && page.length() < size; i++) {
            JSONObject user = found.get(i);
            page.put(new JSONObject().put("uid", user.getString("id")).put("nickname", user.getString("nickname"))
                    .put("face", user.getString("photo"))
                    .put("follow", SocialApi.indexOf(mine, user.getString("id")) >= 0 ? "1" : "0"));
        }
        return new JSONObject().put("users", page);
    }

    /** Reads the page at url: its title and its og:image (or first image), as absolute URLs. */
    static Object linkContent(AppServer.Request request) throws Exception {
        String html;
        URL url;
        try {
            url = new URL(request.param("url"));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            try (InputStream in = connection.getInputStream()) {
                html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            throw new AppServer.Failure(SocialApi.BAD_REQUEST, "cannot read the page");
        }
        Matcher title = TITLE.matcher(html);
        Matcher image = OG_IMAGE.matcher(html);
        if (!image.find()) {
            image = IMG.matcher(html);
            if (!image.find()) image = null;
        }
        return new JSONObject().put("title", title.find() ? title.group(1).trim() : "")
                .put("img", image != null ? new URL(url, image.group(1)).toString() : "");
    }
}
