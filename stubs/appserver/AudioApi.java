// Part of the app's server stand-in (see AppServer): audio lists (recommended, by media account or
// playlist), an audio's detail with its related audios, recommendations for a detail page, comments
// written on an audio, uploaded recordings and a media account's videos. data/audios.json holds the
// audios (each naming its media account from data/users.json and its related audios) and videos;
// comments go to data/comments.json's state, as CoreApi lists them; likes are SocialApi's.
package appserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class AudioApi {

    static final int PAGE = 10;

    static void register() {
        AppServer.endpoint("url_get_audio_recommend", AudioApi::recommended);
        AppServer.endpoint("url_get_audio_list_media", AudioApi::mediaAudios);
        AppServer.endpoint("get_audio_detail", AudioApi::detail);
        AppServer.endpoint("net_detail_recommend", AudioApi::detailRecommend);
        AppServer.endpoint("add_comment", AudioApi::addComment);
        AppServer.endpoint("url_audio_add", AudioApi::upload);
        AppServer.endpoint("get_album_playlist", AudioApi::albums);
        AppServer.endpoint("query_media_video_list", AudioApi::videos);
        AppServer.endpoint("url_get_video_detail", AudioApi::video);
        AppServer.endpoint("get_audio_lives_interact", AudioApi::interact);
    }

    static JSONArray audios() throws Exception {
        return AppServer.object("audios").getJSONArray("audios");
    }

    static JSONObject audio(String id) throws Exception {
        JSONArray all = audios();
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("id").equals(id)) return all.getJSONObject(i);
        }
        return null;
    }

    /** An audio as the app reads it: its media account with the caller's follow flag, its comment count. */
    static JSONObject item(JSONObject audio, AppServer.Request request) throws Exception {
        JSONObject item = new JSONObject(audio.toString());
        item.remove("related");
        item.put("content_type", "1");
        item.put("json_param", "detail://20/" + new JSONObject().put("id", audio.getString("id")));
        JSONArray comments = AppServer.object("comments").optJSONArray(audio.getString("id"));
        item.put("audio_commentcount", String.valueOf(comments == null ? 0 : comments.length()));
        JSONObject user = SocialApi.user("id", audio.getString("uid"));
        JSONObject me = SocialApi.user("token", request.param("token"));
        boolean follows = me != null && SocialApi.indexOf(SocialApi.followed(me.getString("id")), audio.getString("uid")) >= 0;
        item.put("media", new JSONObject().put("uid", audio.getString("uid"))
                .put("name", user == null ? "" : user.getString("nickname"))
                .put("photo", user == null ? "" : user.getString("photo"))
                .put("job", "").put("is_media", user == null ? "0" : user.optString("is_media"))
                .put("follow", follows ? "1" : "0"));
        return item;
    }

    /** Page enditem (from 1) of the audios, newest first, or oldest first for order "1". */
    static JSONObject page(List<JSONObject> audios, AppServer.Request request) throws Exception {
        audios.sort((a, b) -> a.optString("addtime").compareTo(b.optString("addtime")));
        if (!"1".equals(request.param("order"))) java.util.Collections.reverse(audios);
        int page = Math.max(1, request.intParam("enditem", 1));
        JSONArray items = new JSONArray();
        for (int i = (page - 1) * PAGE; i < audios.size() && items.length() < PAGE; i++) {
            items.put(item(audios.get(i), request));
        }
        return new JSONObject().put("audios", items);
    }

    /** All audios, or those of media account uid when one is given. */
    static Object recommended(AppServer.Request request) throws Exception {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < audios().length(); i++) {
            JSONObject audio = audios().getJSONObject(i);
            if (request.param("uid").isEmpty() || request.param("uid").equals(audio.getString("uid"))) list.add(audio);
        }
        return page(list, request);
    }

    /** The audios of media account uid (is_media "1") or of playlist playlist_id (is_media "0"). */
    static Object mediaAudios(AppServer.Request request) throws Exception {
        boolean byMedia = "1".equals(request.param("is_media"));
        String key = byMedia ? request.param("uid") : request.param("playlist_id");
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < audios().length(); i++) {
            JSONObject audio = audios().getJSONObject(i);
            if (!key.isEmpty() && key.equals(audio.getString(byMedia ? "uid" : "playlist_id"))) list.add(audio);
        }
        return page(list, request);
    }

    /** One audio with its related audios and its comment count. */
    static Object detail(AppServer.Request request) throws Exception {
        JSONObject audio = audio(request.param("id"));
        if (audio == null) throw new AppServer.Failure(SocialApi.BAD_REQUEST, "no such audio");
        JSONObject detail = item(audio, request);
        detail.put("comment_count", detail.getString("audio_commentcount"));
        JSONArray related = new JSONArray();
        JSONArray ids = audio.getJSONArray("related");
        for (int i = 0; i < ids.length(); i++) {
            JSONObject other = audio(ids.getString(i));
            if (other != null) related.put(item(other, request));
        }
        return detail.put("audios", related);
    }

    /** Page "page" of what a detail page recommends: the related audios, then the media account's others. */
    static Object detailRecommend(AppServer.Request request) throws Exception {
        JSONObject audio = audio(request.param("id"));
        if (audio == null) throw new AppServer.Failure(SocialApi.BAD_REQUEST, "no such audio");
        List<JSONObject> list = new ArrayList<>();
        JSONArray ids = audio.getJSONArray("related");
        for (int i = 0; i < ids.length(); i++) {
            if (audio(ids.getString(i)) != null) list.add(audio(ids.getString(i)));
        }
        for (int i = 0; i < audios().length(); i++) {
            JSONObject other = audios().getJSONObject(i);
            if (other.getString("uid").equals(audio.getString("uid")) && other != audio && !list.contains(other)) list.add(other);
        }
        int page = Math.max(1, request.intParam("page", 1));
        JSONArray datas = new JSONArray();
        for (int i = (page - 1) * PAGE; i < list.size() && datas.length() < PAGE; i++) {
            datas.put(item(list.get(i), request));
        }
        return new JSONObject().put("datas", datas);
    }

    /** The caller's comment on content cid, listed first from then on. */
    static Object addComment(AppServer.Request request) throws Exception {
        JSONObject me = SocialApi.caller(request);
        if (request.param("content").trim().isEmpty()) throw new AppServer.Failure(SocialApi.BAD_REQUEST, "empty comment");
        JSONObject comments = AppServer.object("comments");
        if (!comments.has(request.param("cid"))) comments.put(request.param("cid"), new JSONArray());
        JSONArray list = comments.getJSONArray(request.param("cid"));
        JSONObject comment = new JSONObject().put("id", request.param("cid") + "-" + (list.length() + 1))
                .put("content", request.param("content")).put("nickname", me.getString("nickname"))
                .put("photo", me.getString("photo")).put("addtime", now());
        list.put(comment);
        return comment;
    }

    /** A recording (audio file and cover) the caller uploads; it joins the caller's audios. */
    static Object upload(AppServer.Request request) throws Exception {
        JSONObject me = SocialApi.caller(request);
        if (request.param("title").isEmpty()) throw new AppServer.Failure(SocialApi.BAD_REQUEST, "no title");
        if (!request.files.containsKey("audio") || !request.files.containsKey("cover")) throw new AppServer.Failure(SocialApi.BAD_REQUEST, "no file");
        String id = String.valueOf(1000 + audios().length());
        JSONObject audio = new JSONObject().put("id", id).put("name", request.param("title"))
                .put("desc", request.param("introduce")).put("addtime", request.param("time") + " 00:00:00")
                .put("timedesc", request.param("duration")).put("duration", 0).put("uid", me.getString("id"))
                .put("playlist_id", request.param("playlist_id"))
                .put("icon", request.files.get("cover").getAbsolutePath())
                .put("audio_url", request.files.get("audio").getAbsolutePath())
                .put("related", new JSONArray());
        audios().put(audio);
        return new JSONObject().put("id", id);
    }

    /** The caller's albums (playlists). */
    static Object albums(AppServer.Request request) throws Exception {
        String me = SocialApi.caller(request).getString("id");
        JSONArray all = AppServer.object("audios").getJSONArray("playlists");
        JSONArray albums = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject playlist = all.getJSONObject(i);
            if (playlist.getString("uid").equals(me)) {
                albums.put(new JSONObject().put("id", playlist.getString("id")).put("name", playlist.getString("name")));
            }
        }
        return new JSONObject().put("albums", albums);
    }

    /** Page enditem (pageitem a page) of media account uid's videos, newest first. */
    static Object videos(AppServer.Request request) throws Exception {
        JSONArray all = AppServer.object("audios").getJSONArray("videos");
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("uid").equals(request.param("uid"))) list.add(all.getJSONObject(i));
        }
        list.sort((a, b) -> b.optString("addtime").compareTo(a.optString("addtime")));
        int page = Math.max(1, request.intParam("enditem", 1));
        int size = Math.max(1, request.intParam("pageitem", PAGE));
        JSONArray videos = new JSONArray();
        for (int i = (page - 1) * size; i < list.size() && videos.length() < size; i++) {
            videos.put(list.get(i));
        }
        return new JSONObject().put("videos", videos);
    }

    /** One video. */
    static Object video(AppServer.Request request) throws Exception {
        JSONArray all = AppServer.object("audios").getJSONArray("videos");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("id").equals(request.param("id"))) return all.getJSONObject(i);
        }
        throw new AppServer.Failure(SocialApi.BAD_REQUEST, "no such video");
    }

    /**
     * The comments and likes on content id, and whether the caller likes it and has collected it
     * (data/collects.json maps a user id to the ids it has collected).
     */
    static Object interact(AppServer.Request request) throws Exception {
        String id = request.param("id");
        JSONArray comments = AppServer.object("comments").optJSONArray(id);
        JSONArray likes = AppServer.object("likes").optJSONArray(id);
        JSONObject me = SocialApi.user("token", request.param("token"));
        JSONArray collected = me == null ? null : AppServer.object("collects").optJSONArray(me.getString("id"));
        return new JSONObject().put("content_id", id)
                .put("comment_count", String.valueOf(comments == null ? 0 : comments.length()))
                .put("like_count", String.valueOf(likes == null ? 0 : likes.length()))
                .put("is_like", me != null && likes != null && SocialApi.indexOf(likes, me.getString("id")) >= 0 ? "1" : "0")
                .put("is_collect", collected != null && SocialApi.indexOf(collected, id) >= 0 ? "1" : "0");
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
