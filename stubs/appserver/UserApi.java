// Part of the app's server stand-in (see AppServer): accounts. Sign-in with a phone number and an SMS
// code that the server issued (it keeps the codes in data/codes.json's state, keyed "<country
// code>-<phone>", where a test reads them as the phone would receive them) or the account's password;
// sign-in with a third-party account (snstype and openid); nickname, phone binding, the countries,
// and the interests (media accounts) of a user or, signed out, of a device (data/interests.json).
// The users are those of data/users.json; sign-ins of unknown numbers or accounts create users.
package appserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Random;

class UserApi {

    static final int WRONG_CODE = 300;
    static final int TAKEN = 201;
    static final int ALREADY_BOUND = 202;
    static final int BAD_NUMBER = 400;
    static final int NO_ACCOUNT = 904;

    private static final Random RANDOM = new Random();

    static void register() {
        AppServer.endpoint("url_get_contries", request -> new JSONObject().put("countries", AppServer.array("countries")));
        AppServer.endpoint("url_get_validatecode", UserApi::validateCode);
        AppServer.endpoint("url_login_user", UserApi::login);
        AppServer.endpoint("url_login_by_sns", UserApi::snsLogin);
        AppServer.endpoint("url_update_nick_name", UserApi::nickname);
        AppServer.endpoint("binding_phone", UserApi::bindPhone);
        AppServer.endpoint("get_video_media_list", UserApi::medias);
        AppServer.endpoint("getadd_interestin", UserApi::addInterests);
    }

    /** The country of a calling code, or null. */
    static JSONObject country(String code) throws Exception {
        JSONArray countries = AppServer.array("countries");
        for (int i = 0; i < countries.length(); i++) {
            if (countries.getJSONObject(i).getString("code").equals(code)) return countries.getJSONObject(i);
        }
        return null;
    }

    /** The phone number's key (country code and number) when both are valid. */
    static String phoneKey(AppServer.Request request, String phoneParam) throws Exception {
        String phone = request.param(phoneParam).trim();
        String code = request.param("countrycode").trim();
        if (!phone.matches("[0-9]{4,15}") || country(code) == null) {
            throw new AppServer.Failure(BAD_NUMBER, "not a phone number");
        }
        return code + "-" + phone;
    }

    /** The user with that phone number, or null. */
    static JSONObject userByPhone(String key) throws Exception {
        JSONArray users = AppServer.array("users");
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.getJSONObject(i);
            if (key.equals(user.optString("countrycode") + "-" + user.optString("username"))) return user;
        }
        return null;
    }

    /** What the client gets of a user (User.getDataFromJsonObject). */
    static JSONObject userdata(JSONObject user, boolean created) throws Exception {
        JSONObject data = new JSONObject();
        for (String key : new String[] {"id", "token", "username", "countrycode", "countryname", "nickname", "photo"}) {
            data.put(key, user.optString(key));
        }
        return data.put("isregist", created ? "1" : "0");
    }

    static JSONObject newUser() throws Exception {
        JSONArray users = AppServer.array("users");
        int id = 0;
        for (int i = 0; i < users.length(); i++) id = Math.max(id, Integer.parseInt(users.getJSONObject(i).getString("id")));
        String newId = String.valueOf(id + 1);
        JSONObject user = new JSONObject().put("id", newId).put("token", "token-" + newId).put("nickname", "")
                .put("photo", "").put("is_media", "0");
        users.put(user);
        return user;
    }

    static void setPhone(JSONObject user, String key) throws Exception {
        String code = key.substring(0, key.indexOf('-'));
        user.put("countrycode", code).put("username", key.substring(key.indexOf('-') + 1))
                .put("countryname", country(code).getString("name"));
    }

    /** Issues a 6-digit code for the number; a signed-in caller cannot have one for another account's number. */
    static Object validateCode(AppServer.Request request) throws Exception {
        String key = phoneKey(request, "phone");
        JSONObject me = SocialApi.user("token", request.param("token"));
        JSONObject owner = userByPhone(key);
        if (me != null && owner != null && owner != me) throw new AppServer.Failure(TAKEN, "number taken");
        AppServer.object("codes").put(key, String.format("%06d", RANDOM.nextInt(1000000)));
        return null;
    }

    /** The code issued for the number (used up), or the account's password; an unknown number becomes a new user. */
    static Object login(AppServer.Request request) throws Exception {
        String key = phoneKey(request, "username");
        String password = request.param("password");
        JSONObject codes = AppServer.object("codes");
        JSONObject user = userByPhone(key);
        if (!password.isEmpty() && password.equals(codes.optString(key))) {
            codes.remove(key);
            boolean created = user == null;
            if (created) {
                user = newUser();
                setPhone(user, key);
            }
            return userdata(user, created);
        }
        if (user != null && !password.isEmpty() && password.equals(user.optString("password"))) {
            return userdata(user, false);
        }
        throw new AppServer.Failure(WRONG_CODE, "wrong code or password");
    }

    /** The user whose account on platform snstype is openid; a new one is created with its name and photo. */
    static Object snsLogin(AppServer.Request request) throws Exception {
        String type = request.param("snstype");
        String openid = request.param("openid");
        if (type.isEmpty() || openid.isEmpty()) throw new AppServer.Failure(NO_ACCOUNT, "no account id");
        JSONArray users = AppServer.array("users");
        for (int i = 0; i < users.length(); i++) {
            JSONObject sns = users.getJSONObject(i).optJSONObject("sns");
            if (sns != null && openid.equals(sns.optString(type))) return userdata(users.getJSONObject(i), false);
        }
        JSONObject user = newUser().put("nickname", request.param("nickname")).put("photo", request.param("photo"))
                .put("sns", new JSONObject().put(type, openid));
        return userdata(user, true);
    }

    static Object nickname(AppServer.Request request) throws Exception {
        JSONObject me = SocialApi.caller(request);
        String nickname = request.param("nickname").trim();
        if (nickname.isEmpty()) throw new AppServer.Failure(SocialApi.BAD_REQUEST, "no nickname");
        me.put("nickname", nickname);
        return userdata(me, false);
    }

    /** Binds a number (with the code issued for it) and a password to the caller's account, which has none yet. */
    static Object bindPhone(AppServer.Request request) throws Exception {
        JSONObject me = SocialApi.caller(request);
        if (!me.optString("username").isEmpty()) throw new AppServer.Failure(ALREADY_BOUND, "account has a number");
        String key = request.param("countrycode") + "-" + request.param("username");
        if (userByPhone(key) != null) throw new AppServer.Failure(TAKEN, "number taken");
        JSONObject codes = AppServer.object("codes");
        if (request.param("validatecode").isEmpty() || !request.param("validatecode").equals(codes.optString(key))) {
            throw new AppServer.Failure(WRONG_CODE, "wrong code");
        }
        codes.remove(key);
        setPhone(me, key);
        me.put("password", request.param("password"));
        return userdata(me, false);
    }

    /** Whose interests a request is about: the signed-in user, else the device. */
    static String interestsOf(AppServer.Request request) throws Exception {
        JSONObject me = SocialApi.user("token", request.param("token"));
        return me != null ? me.getString("id") : "device-" + request.param("device");
    }

    /** The media accounts, those already among the interests selected. */
    static Object medias(AppServer.Request request) throws Exception {
        JSONArray mine = AppServer.object("interests").optJSONArray(interestsOf(request));
        JSONArray users = AppServer.array("users");
        JSONArray list = new JSONArray();
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.getJSONObject(i);
            if (!"1".equals(user.optString("is_media"))) continue;
            boolean selected = mine != null && SocialApi.indexOf(mine, user.getString("id")) >= 0;
            list.put(new JSONObject().put("id", user.getString("id")).put("name", user.getString("nickname"))
                    .put("photo", user.getString("photo")).put("select", selected ? "1" : "0"));
        }
        return new JSONObject().put("list", list);
    }

    /** The interests become the media accounts cids (comma-separated). */
    static Object addInterests(AppServer.Request request) throws Exception {
        JSONArray cids = new JSONArray();
        for (String cid : request.param("cids").split(",")) {
            if (cid.trim().isEmpty()) continue;
            JSONObject media = SocialApi.user("id", cid.trim());
            if (media == null || !"1".equals(media.optString("is_media"))) throw new AppServer.Failure(TAKEN, "no such media " + cid);
            cids.put(cid.trim());
        }
        if (cids.length() == 0) throw new AppServer.Failure(TAKEN, "nothing chosen");
        AppServer.object("interests").put(interestsOf(request), cids);
        return null;
    }
}
