// Part of the app's server stand-in (see AppServer): the app itself and the web pages' account
// jobs: the newest app version per terminal (data/appversion.json), push client ids
// (data/pushids.json: client id -> user and terminal), the languages the app offers
// (data/languages.json), QR-code sign-ins waiting for approval (data/qrlogins.json: code -> status
// and the user who allowed it), avatar uploads, the newest comments on news (comments are
// CoreApi's store; AudioApi adds them), and edits of what a user published (AudioApi's audios and
// playlists).
package appserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;

class AppApi {

    static final int EXPIRED = 201;
    static final int NOT_OWNER = 201;

    static void register() {
        AppServer.endpoint("get_app_update_version", AppApi::version);
        AppServer.endpoint("url_send_jpush_id", AppApi::pushId);
        AppServer.endpoint("get_languages_list", request -> new JSONObject().put("languages", AppServer.array("languages")));
        AppServer.endpoint("get_languages", AppApi::languageNames);
        AppServer.endpoint("agree_qrcode_login", AppApi::allowQrLogin);
        AppServer.endpoint("url_upload_avatar", AppApi::avatar);
        AppServer.endpoint("net_ease_get_newest_comment_list", CoreApi::comments);
        AppServer.endpoint("audio_update_content", request -> updateRelease(request, "audios"));
        AppServer.endpoint("playlist_update_content", request -> updateRelease(request, "playlists"));
    }

    /** The newest version for the caller's terminal_type. */
    static Object version(AppServer.Request request) throws Exception {
        JSONObject version = AppServer.object("appversion").optJSONObject(request.param("terminal_type"));
        if (version == null) throw new AppServer.Failure(SocialApi.BAD_REQUEST, "unknown terminal");
        return version;
    }

    /** The languages to choose from, by id, name and flag. */
    static Object languageNames(AppServer.Request request) throws Exception {
        JSONArray languages = AppServer.array("languages");
        JSONArray landata = new JSONArray();
        for (int i = 0; i < languages.length(); i++) {
            JSONObject language = languages.getJSONObject(i);
            landata.put(new JSONObject().put("id", language.getString("id"))
                    .put("name", language.getString("language")).put("icon", language.getString("icon")));
        }
        return new JSONObject().put("landata", landata);
    }

    /** Keeps the device's push client id for the caller (or the uid given when signed out). */
    static Object pushId(AppServer.Request request) throws Exception {
        if (request.param("clientid").isEmpty()) throw new AppServer.Failure(SocialApi.BAD_REQUEST, "no client id");
        JSONObject caller = SocialApi.user("token", request.param("token"));
        String uid = caller != null ? caller.getString("id") : request.param("uid");
        AppServer.object("pushids").put(request.param("clientid"),
                new JSONObject().put("uid", uid).put("terminal_type", request.param("terminal_type")));
        return null;
    }

    /** The caller allows the sign-in waiting behind the code; a code that is not waiting has expired. */
    static Object allowQrLogin(AppServer.Request request) throws Exception {
        JSONObject caller = SocialApi.caller(request);
        JSONObject login = AppServer.object("qrlogins").optJSONObject(request.param("code"));
        if (login == null || !"waiting".equals(login.optString("status"))) {
            throw new AppServer.Failure(EXPIRED, "the code has expired");
        }
        login.put("status", "allowed").put("uid", caller.getString("id"));
        return null;
    }

    /** The uploaded picture becomes the caller's photo. */
    static Object avatar(AppServer.Request request) throws Exception {
        JSONObject caller = SocialApi.caller(request);
        File file = request.files.get("avatar");
        if (file == null) throw new AppServer.Failure(SocialApi.BAD_REQUEST, "no picture");
        String photo = "http://127.0.0.1:" + AppServer.PORT + "/files/avatar/" + file.getName();
        caller.put("photo", photo);
        return new JSONObject().put("photo", photo);
    }

    /** The caller renames and re-describes its audio or playlist (AudioApi's data, list "audios" or "playlists"). */
    static Object updateRelease(AppServer.Request request, String list) throws Exception {
        String me = SocialApi.caller(request).getString("id");
        JSONArray all = AppServer.object("audios").getJSONArray(list);
        for (int i = 0; i < all.length(); i++) {
            JSONObject release = all.getJSONObject(i);
            if (release.getString("id").equals(request.param("id"))) {
                if (!release.getString("uid").equals(me)) break;
                release.put("name", request.param("name")).put("desc", request.param("desc"));
                return null;
            }
        }
        throw new AppServer.Failure(NOT_OWNER, "not the caller's");
    }
}
