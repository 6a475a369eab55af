/*
 * Holds the app's configuration in mutable static fields. init reads the raw "config" properties
 * resource and picks a log level and an API server base from it. It then builds each endpoint
 * field by joining that base to a property value, and creates the cache directories under one
 * system cache root. A private SharedPreferences file named "config" keeps the debug server index
 * and two version strings between runs. init must finish before any URL or path field is read,
 * because those fields stay null until it runs, and setLocale relies on LANGUAGE already being
 * set.
 */
package com.mivetia.oohla.core.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Environment;
import android.util.Log;

import com.oohla.android.utils.LogUtil;
import com.mivetia.oohla.core.mode.oohla.CheckCityInfoVersion;
import com.mivetia.oohla.core.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Properties;

/**
 * Static-only holder: nothing is instance state, so every reader sees whatever the most recent
 * init call wrote.
 */
public class Config {
    /**
     * Set by init from the log_level property: 1 info, 2 debug, 3 error, 4 all, -1 for anything
     * else. It stays 0 until init runs.
     */
    public static int LOG_LEVEL;

    public static String API_VERSION;

    public static String APP_VERSION;

    public static String APP;
    public static String CUR_APP_VERSION;

    /**系统配置文件对象**/
    public static Properties props;

    public static final String APP_OOHLA = "oohla";
    public static final String APP_UCHANNELS = "UChannels";

    public static final String VIDEO_COMPRESSOR_APPLICATION_DIR_NAME = "VideoCompressor";
    public static final String VIDEO_COMPRESSOR_COMPRESSED_VIDEOS_DIR = "/OohlaCompressedVideos/";
    public static final String VIDEO_COMPRESSOR_TEMP_DIR = "/OohlaTemp/";

    /**
     * Base that nearly every URL field is built on. init chooses it from LOG_LEVEL and, in debug
     * or all mode, from the saved server index.
     */
    public static String URL_API_SERVER;
    /**
     * Assigned the same value as URL_API_SERVER in init, so endpoints built on either base come
     * out identical.
     */
    public static String URL_QUOTE_API_SERVER;

    public static String URL_LOGIN_USER;

    public static String URL_LOGIN_VALIADTECODE;

    public static String URL_UPDATE_NICK_NAME;

    public static String URL_UPLOAD_AVATAR;

    public static String URL_THIRD_REGISTER;

    public static String URL_RESET_PASSWORD;

    public static String URL_ADD_INTERACT;

    public static String URL_SET_NUMBER;

    public static String URL_GET_LOCATION;

    public static String URL_GET_COUNTRIES;

    public static String URL_LOGIN_BY_SNS_ACCOUNT;

    public static String URL_USER_INFOR;

    public static String URL_USER_REGISTER;

    public static String URL_ENROL_CHECKUSER;

    public static String URL_USER_GET_VALIDATE_CODE;

    /**
     * Raw trimmed property value; unlike the URL fields around it, no server base is prepended.
     */
    public static String TERMINAL_TYPE;
    public static String URL_GET_RESOURCE;
    public static String GET_COMMAND_MEDID_LIST;
    public static String LIST_ADFILE;

    public static String AUDIO_RECOMMEND;
    public static String URL_GET_INFO_DETAIL;
    public static String URL_GET_SUPPORT_NUM;
    public static String URL_COLLECT_AUDIO_LIST;
    public static String URL_ALBUM_PLAY_LIST;
    public static String URL_ADD_PLAY_LIST;
    public static String URL_AUDIO_ADD;
    public static String URL_UPDATE_CONTENT;
    public static String URL_AUDIO_CONTENT;
    public static String URL_UPDATE_COVER;
    public static String URL_PLAYLIST_COVER;
    public static String URL_SHARE_STATISTICS;
    public static String URL_UPDATE_APP_VERSION;
    public static String URL_FOLLOW_STATE;
    public static String URL_DETAIL_RECOMMEND;
    public static String URL_NET_EASE_GET_NEWS_ALBUMS;
    public static String URL_NET_EASE_GET_NEWEST_COMMENT_LIST;
    public static String URL_AUDIO_DETAIL;
    public static String URL_AUDIO_DELETE;
    public static String URL_AUDIO_COMMENTS;
    public static String URL_LOADING_ADVERTISES;
    public static String MEDIA_AUDIO_LIST;
    public static String MEDIA_AUDIO_LIVE_LIST;
    public static String GET_CIRCLE_LIST;
    public static String GET_SCOIAL_CIRCLE_LIST;
    public static String FOOLOW;
    public static String GET_SOCIAL_CIRCLE;
    public static String GET_SOCIAL_CIRCLE_USERLIST;
    public static String GET_EXIT_CIRCLE;
    public static String GET_UPLOAD_ALBUM;
    public static String GET_DELETE_ALBUM;
    public static String ADD_ACTIVITY_DATA;
    public static String DISINCLINE_CONTENT;
    public static String BLACK_ADD;

    public static String AUDIOLIVE_LIKE;

    public static String COMMENT_LIKE;

    public static String AUDIO_MENU;

    public static String AUDIOLIVE_LIST;

    public static String AUDIOLIVE_INTERACT;

    public static String AUDIOLIVE_COLLECTION;

    public static String AUDIOLIVE_CANCEL_COLLECTION;

    public static String GET_LANGUAGES;

    public static String COMMENTS_GET;

    public static String QUERY_CONTENTS;
    public static String GET_SOCIAL_CIRCLE_DETAIL;
    public static String GET_SEARCH_USERS;

    public static String URL_GET_CAPTION_DETIAL;

    public static String URL_ADD_COMMENT;

    public static String URL_PUBLISH_WEIBO_WITH_TEMP;

    public static String URL_WEIBO_ADD_FAVOR;
    public static String URL_WEIBO_REMOVE_FAVOR;
    public static String URL_WEIBO_CATEGORY_DETAL;

    public static String URL_WEIBO_ADD_FOUSE;
    public static String URL_WEIBO_REMOVE_FOUSE;
    public static String URL_SET_USER_FOLLOW;
    public static String URL_ADD_FAVOR;

    //直播接口
    public static String URL_GET_LIVE_RECOMMEND_GOODS;
    public static String URL_LIVE_DEFAULT_RECOMMEND_GOODS;
    public static String URL_LIVE_DELETE_GOODS;
    public static String URL_LIVE_CHECK_GOODS;
    public static String URL_LIVE_ADD_GOODS;
    public static String URL_REQUEST_SUPPORT;
    public static String URL_GET_LIVE_STATUS;
    public static String URL_GET_LIVE_PURVIEW;
    public static String URL_GET_LIVE_PHOTO;
    public static String URL_GET_VIDEO_PURVIEW;
    public static String URL_GET_HOME_RECOMMED;

    public static String URL_GET_SHOPPING_MENU;
    public static String URL_UNREAD_ORDER_COUNT;
    public static String URL_BINDING_PHONE;
    public static String URL_LIST_LANGUAGES;
    public static String URL_DELETE_COMMENT;

    public static String HOME_MENU;
    public static String IS_LIVE;
    public static String URL_MEDIA_LIST;
    public static String URL_ADD_INTERESTIN;
    public static String URL_GET_USERINFO;
    public static String URL_GET_AD;
    public static String URL_GET_CHANNEL_AD;

    public static String SHARE_CACHE;
    /**
     * Relative segments joined with File.separator, which is "/" on Android, giving
     * "/NewWorld/line".
     */
    public static String STORE_PATH = File.separator + "NewWorld" + File.separator
            + "line";
    //存储路径
    public static String PHOTO = File.separator + "photo";
    /**
     * Each segment starts with the separator, so it can be appended directly to a directory path
     * that has no trailing slash.
     */
    public static String DOWNLOAD = File.separator + "download";
    public static String VIDEO = File.separator + "video";
    public static String IMAGE = File.separator + "image";

    public static String PATH_USER_SAVE_IMAGE;
    public static String PATH_CUSTOMER_SAVED_DIRECTORY;
    /**
     * Root for the cache folders made in init: "/system" under the external cache dir, or under
     * the internal cache dir if the external one cannot be used.
     */
    public static String PATH_SYSTEM_CACHE;

    public static String PATH_CACHE_IMAGES;
    public static String PATH_CACHE_AD;
    public static String PATH_CACHE_RULE;
    public static String PATH_CACHE_WEIBO;
    public static String PATH_CACHE_SHOPPING;
    public static String USER_CENTER_PAGE;
    public static String SEARCH_PAGE;
    public static String PAGE_ADDRESS_URL;
    public static String LANGUAGE;
    public static String MAIN_HOME_PAGE;
    public static String MAIN_HOME_SUBSCRIPTION;
    public static String MAIN_HOME_SEARCH;
    public static String LINE_CHANNEL_ID;
    public static String PATH_TEMP;
    /**
     * Assigned twice in init; the value that remains points under PATH_TEMP, not directly under
     * PATH_SYSTEM_CACHE.
     */
    public static String PATH_IMAGE_TEMP_PATH;
    public static String WEIBO_EDITOR_MEDIA_CACHE;
    public static String ALL_PAGE;
    //本地记录调试模式下使用的服务器，默认 0 是测试服务器，1 是内网测试服务器
    public static int getServerPathIndex(Context mContext) {
        // Reads the private "config" preferences with a default of 0, so a fresh install picks the
        // test server. init consults it only when LOG_LEVEL is 2 or 4.
        return mContext.getSharedPreferences("config", mContext.MODE_PRIVATE).getInt("serverPathIndex", 0);
    }
    /**
     * 读取配置文件版本
     */
    public static String getUserConfigVersion(Context mContext) {
        // Returns "0" when nothing was ever saved, the same value cleanVersions writes, so a reset
        // looks the same as a first run.
        return mContext.getSharedPreferences("config", mContext.MODE_PRIVATE).getString("userConfigVersion", "0");
    }
    /**
     * 读取广告版本
     */
    public static String getAdvertiseVersion(Context mContext) {
        // Same default of "0" as the config version, so an unsaved or cleared advertise version
        // reads alike.
        return mContext.getSharedPreferences("config", mContext.MODE_PRIVATE).getString("advertiseVersion", "0");
    }
    /**
     * 保存配置文件版本
     */
    public static void saveUserConfigVersion(Context mContext, String version) {
        // commit writes synchronously, so the next getUserConfigVersion call sees the new value;
        // the returned success flag is ignored.
        mContext.getSharedPreferences("config", mContext.MODE_PRIVATE).edit().putString("userConfigVersion", version).commit();
    }
    /**
     * 保存广告版本
     */
    public static void saveAdvertiseVersion(Context mContext, String version) {
        // Written to the same "config" file and key space as the other version and the server
        // index.
        mContext.getSharedPreferences("config", mContext.MODE_PRIVATE).edit().putString("advertiseVersion", version).commit();
    }

    /**
     * 读取是否公共版本
     */
    public static boolean isPublicVersion() {
        // True for info (1) and error (3). False for debug, all, an unknown level (-1), and before
        // init has run (0).
        return LOG_LEVEL == 3 || LOG_LEVEL == 1;
    }

    /**
     * 设置时，清除版本号
     */
    public static void cleanVersions(Context mContext) {
        // Resets both stored versions to "0", matching the getters' defaults, and then lets
        // CheckCityInfoVersion clear its own stored state.
        saveAdvertiseVersion(mContext, "0");
        saveUserConfigVersion(mContext, "0");
        CheckCityInfoVersion cityInfoVersion = new CheckCityInfoVersion(mContext);
        cityInfoVersion.clean();
    }

    public static String GET_THIRDURL_CONTENT;
    public static String GET_SUBTITLE_CORRECTS;

    public static String URL_GET_VIDEO_DETAIL;
    public static String URL_GET_VIDEO_LIST;

    public static String H5_AD_ZIP_PATH;
    public static String H5_CORVER_AD_ZIP_PATH;
    public static String URL_ADD_VIDEO_BARRAGE;
    public static String URL_ADD_VIDEO_SUBTITLE;

    public static String HISTORY_RECORD_PAGE;
    public static String LIST_VIDEO;
    public static String GET_USER_PHOTO_BY_USERID;

    public static String URL_SEND_JPUSHID;
    public static String URL_QRCODE_LOGIN;
    public static String URL_GET_STATION_URL;
    public static String URL_GET_MERCHANT_INFO;
    public static String GET_SOCIAL_CIRCLE_SEND_CONTENT;
    public static String URL_GET_VIDEO_BARRAGE_LIST;

    /**
     * Propagates IOException from loading the properties. Each property read below with trim()
     * must exist, because getProperty returns null for a missing key and trim then throws a
     * NullPointerException that stops init partway.
     */
    public static  void  init(Context context) throws IOException {
        try {
            context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Runs before any path field is assigned; the folders it creates do not depend on the
        // values below.
        FileUtils.createApplicationFolder();//创建应用程序目录
        try{
            // getExternalCacheDir can return null when external storage is unavailable. The
            // resulting NullPointerException lands in the catch, which falls back to the internal
            // cache dir plus "/system".
            PATH_SYSTEM_CACHE = context.getExternalCacheDir().getPath() + "/system";
            Log.i("Use cache directory in app cache dir", PATH_SYSTEM_CACHE);	//存储到app本地缓存目录
        } catch(Exception e){
            PATH_SYSTEM_CACHE =  context.getCacheDir().getPath() + "/system";
            LogUtil.info("Use cache directory in app cache dir " + PATH_SYSTEM_CACHE);
        }

        //加载配置信息
        int identifier = context.getResources().getIdentifier(
                "config", "raw", context.getPackageName());//包名不能写死
        InputStream is = context.getResources().openRawResource(identifier);
        props = new Properties();
        // Properties.load parses key=value lines, so every value below is looked up by key from
        // this one file.
        props.load(is);

        // Trimmed and lower-cased before matching, so a value of " Debug " maps to 2.
        String logLevel = props.getProperty("log_level").trim().toLowerCase();
        if(logLevel.equals("info")){
            LOG_LEVEL = 1;
        } else if(logLevel.equals("debug")){
            LOG_LEVEL = 2;
        } else if(logLevel.equals("error")){
            LOG_LEVEL = 3;
        } else if(logLevel.equals("all")){
            LOG_LEVEL = 4;
        }else{
            LOG_LEVEL = -1;
        }
        // Debug and all builds switch servers by the saved index: 0 uses url_api_server_test and 1
        // uses url_api_server_lan. Any other index leaves URL_API_SERVER unchanged, which is null
        // on the first init.
        if(LOG_LEVEL == 4 || LOG_LEVEL == 2) {
            int index = Config.getServerPathIndex(context);
            if(index == 0)
                URL_API_SERVER = props.getProperty("url_api_server_test").trim();
            else if(index == 1){
                //测试环境(内网)
                URL_API_SERVER = props.getProperty("url_api_server_lan").trim();
            }
        } else {
            // Info, error and unrecognised levels always use url_api_server.
            URL_API_SERVER = props.getProperty("url_api_server").trim();
        }

        // Built from PATH_SYSTEM_CACHE. mkdirs also creates the missing "/system" parent, and its
        // false result when the folder already exists is ignored.
        WEIBO_EDITOR_MEDIA_CACHE = PATH_SYSTEM_CACHE + "/media/";
        //创建文件夹
        new File(WEIBO_EDITOR_MEDIA_CACHE).mkdirs();

        // Uses mkdir, which creates only the last segment. It succeeds because the mkdirs on the
        // line above has already created the "/system" parent.
        PATH_IMAGE_TEMP_PATH = PATH_SYSTEM_CACHE + "/imageTemp/";
        //创建文件夹
        new File(PATH_IMAGE_TEMP_PATH).mkdir();

        LINE_CHANNEL_ID = props.getProperty("line_channelID").trim();

        PATH_TEMP = PATH_SYSTEM_CACHE + "/temp/";
        //创建文件夹
        new File(PATH_TEMP).mkdirs();
        // Overwrites the earlier value. PATH_TEMP already ends in "/", so the result is
        // PATH_SYSTEM_CACHE + "/temp//imageTemp/". The folder from the first assignment still
        // exists.
        PATH_IMAGE_TEMP_PATH = PATH_TEMP +  "/imageTemp/";
        //创建文件夹
        new File(PATH_IMAGE_TEMP_PATH).mkdir();

        H5_CORVER_AD_ZIP_PATH = PATH_SYSTEM_CACHE + "/corve_h5_ad/";
        new File(H5_CORVER_AD_ZIP_PATH).mkdirs();
        PATH_CACHE_SHOPPING = PATH_SYSTEM_CACHE + "/shopping/";
        new File(PATH_CACHE_SHOPPING).mkdirs();
        // LANGUAGE has to be assigned before setLocale, which compares it with the traditional
        // Chinese tag.
        LANGUAGE = props.getProperty("language").trim();
        setLocale(context);
        APP = props.getProperty("app").trim();
        API_VERSION = props.getProperty("api_version").trim();
        APP_VERSION = props.getProperty("app_version").trim();
        // Copied after the server selection above; copying it any earlier would capture the old or
        // null base.
        URL_QUOTE_API_SERVER = URL_API_SERVER;

        // Each endpoint is the base and the trimmed property value joined as plain strings, with
        // no separator added. A base B and a value /p give B/p, so any slash must already be in
        // the property.
        URL_LOGIN_USER=URL_API_SERVER+props.getProperty("url_login_user").trim();
        URL_LOGIN_VALIADTECODE = URL_API_SERVER + props.getProperty("validatecode_request_token").trim();
        URL_RESET_PASSWORD = URL_API_SERVER + props.getProperty("url_reset_password").trim();
        URL_UPDATE_NICK_NAME = URL_API_SERVER + props.getProperty("url_update_nick_name").trim();
        URL_UPLOAD_AVATAR = URL_API_SERVER + props.getProperty("url_upload_avatar").trim();
        URL_THIRD_REGISTER = URL_API_SERVER + props.getProperty("url_third_regist").trim();
        URL_SET_NUMBER = URL_API_SERVER + props.getProperty("url_set_number").trim();
        URL_GET_LOCATION = URL_API_SERVER + props.getProperty("url_get_location").trim();
        URL_GET_COUNTRIES = URL_API_SERVER + props.getProperty("url_get_contries").trim();
        URL_LOGIN_BY_SNS_ACCOUNT = URL_API_SERVER + props.getProperty("url_login_by_sns").trim();
        URL_USER_INFOR = URL_API_SERVER + props.getProperty("url_user_infor").trim();
        URL_USER_GET_VALIDATE_CODE = URL_API_SERVER + props.getProperty("url_get_validatecode").trim();
        URL_GET_MERCHANT_INFO = URL_API_SERVER + props.getProperty("url_get_merchant_info").trim();
        URL_GET_VIDEO_LIST = URL_API_SERVER + props.getProperty("url_get_video_list").trim();
        URL_WEIBO_ADD_FOUSE = URL_API_SERVER + props.getProperty("url_weibo_add_force").trim();
        URL_WEIBO_REMOVE_FOUSE = URL_API_SERVER + props.getProperty("url_weibo_cancel_force").trim();
        URL_GET_VIDEO_DETAIL = URL_API_SERVER + props.getProperty("url_get_video_detail").trim();
        URL_PUBLISH_WEIBO_WITH_TEMP = URL_API_SERVER + props.getProperty("url_publish_weibo_with_temp").trim();
        URL_GET_VIDEO_BARRAGE_LIST = URL_API_SERVER + props.getProperty("url_get_barrage_list").trim();
        URL_ADD_VIDEO_BARRAGE = URL_API_SERVER + props.getProperty("url_add_barrage").trim();
        URL_ADD_VIDEO_SUBTITLE = URL_API_SERVER + props.getProperty("url_add_subtitle").trim();
        URL_ADD_INTERACT = URL_API_SERVER + props.getProperty("url_subtitle_interact").trim();
        URL_QRCODE_LOGIN = URL_API_SERVER +  props.getProperty("agree_qrcode_login").trim();
        URL_SEND_JPUSHID = URL_API_SERVER + props.getProperty("url_send_jpush_id").trim();
        URL_GET_STATION_URL = URL_API_SERVER + props.getProperty("url_get_station_url").trim();
        URL_USER_REGISTER = URL_API_SERVER + props.getProperty("url_user_register").trim();
        URL_ENROL_CHECKUSER = URL_API_SERVER + props.getProperty("url_enrol_checkUser").trim();
        // Not a URL: stored without a base, unlike its neighbours.
        TERMINAL_TYPE = props.getProperty("terminal_type").trim();
        URL_GET_RESOURCE = URL_QUOTE_API_SERVER + props.getProperty("url_get_resource").trim();
        URL_COLLECT_AUDIO_LIST = URL_QUOTE_API_SERVER + props.getProperty("get_collect_audio_list").trim();
        URL_ALBUM_PLAY_LIST = URL_QUOTE_API_SERVER + props.getProperty("get_album_playlist").trim();
        URL_ADD_PLAY_LIST = URL_QUOTE_API_SERVER + props.getProperty("get_playlist_add").trim();
        URL_AUDIO_ADD = URL_QUOTE_API_SERVER + props.getProperty("url_audio_add").trim();
        URL_UPDATE_CONTENT = URL_QUOTE_API_SERVER + props.getProperty("playlist_update_content").trim();
        URL_AUDIO_CONTENT = URL_QUOTE_API_SERVER + props.getProperty("audio_update_content").trim();
        URL_UPDATE_COVER = URL_QUOTE_API_SERVER + props.getProperty("audio_update_cover").trim();
        URL_PLAYLIST_COVER = URL_QUOTE_API_SERVER + props.getProperty("playlist_update_cover").trim();
        URL_UPDATE_APP_VERSION = URL_QUOTE_API_SERVER + props.getProperty("get_app_update_version").trim();
        URL_FOLLOW_STATE = URL_QUOTE_API_SERVER + props.getProperty("get_follow_state").trim();
        URL_ADD_COMMENT = URL_QUOTE_API_SERVER + props.getProperty("add_comment").trim();
        URL_NET_EASE_GET_NEWEST_COMMENT_LIST = URL_API_SERVER + props.getProperty("net_ease_get_newest_comment_list").trim();
        URL_DETAIL_RECOMMEND = URL_API_SERVER + props.getProperty("net_detail_recommend").trim();
        URL_AUDIO_DETAIL = URL_API_SERVER + props.getProperty("get_audio_detail").trim();
        URL_AUDIO_DELETE = URL_API_SERVER + props.getProperty("audio_delete").trim();
        URL_AUDIO_COMMENTS = URL_API_SERVER + props.getProperty("get_news_comments_byindex").trim();
        URL_LOADING_ADVERTISES = URL_API_SERVER + props.getProperty("get_loading_advertises").trim();
        URL_NET_EASE_GET_NEWS_ALBUMS = URL_API_SERVER + props.getProperty("net_ease_new_albums").trim();
        URL_GET_CAPTION_DETIAL = URL_API_SERVER + props.getProperty("url_get_caption_detail").trim();
        URL_WEIBO_ADD_FAVOR = URL_API_SERVER + props.getProperty("url_weibo_add_favorite").trim();
        URL_WEIBO_REMOVE_FAVOR = URL_API_SERVER + props.getProperty("url_weibo_remove_favorite").trim();
        // Built from the same key, url_addfrontusercollect, as AUDIOLIVE_COLLECTION, so the two
        // fields hold the same URL.
        URL_ADD_FAVOR = URL_API_SERVER + props.getProperty("url_addfrontusercollect").trim();
        URL_SHARE_STATISTICS = URL_API_SERVER + props.getProperty("share_Statistics").trim();
        URL_GET_INFO_DETAIL = URL_API_SERVER + props.getProperty("url_get_info_detail").trim();
        URL_GET_LIVE_RECOMMEND_GOODS = URL_API_SERVER + props.getProperty("get_live_recommend_goods").trim();
        // Together with the next three lines these values are appended without trim. A missing key
        // therefore does not throw; string concatenation turns null into the text "null".
        URL_LIVE_DEFAULT_RECOMMEND_GOODS = URL_API_SERVER + props.getProperty("live_default_recommend_goods");
        URL_LIVE_DELETE_GOODS = URL_API_SERVER + props.getProperty("live_delete_goods");
        URL_LIVE_CHECK_GOODS = URL_API_SERVER + props.getProperty("live_check_goods");
        URL_LIVE_ADD_GOODS = URL_API_SERVER + props.getProperty("live_add_goods");
        URL_REQUEST_SUPPORT = URL_API_SERVER + props.getProperty("live_addlike").trim();
        URL_GET_SUPPORT_NUM = URL_API_SERVER + props.getProperty("live_get_likecount").trim();
        URL_GET_LIVE_STATUS = URL_API_SERVER + props.getProperty("url_get_live_status").trim();
        URL_GET_LIVE_PURVIEW = URL_API_SERVER + props.getProperty("url_get_liveinto_purview").trim();
        URL_GET_VIDEO_PURVIEW = URL_API_SERVER + props.getProperty("query_media_video_list").trim();
        URL_GET_HOME_RECOMMED = URL_API_SERVER + props.getProperty("get_home_recommend").trim();
        URL_GET_SHOPPING_MENU = URL_API_SERVER + props.getProperty("url_get_shopping_menu").trim();
        URL_UNREAD_ORDER_COUNT = URL_API_SERVER + props.getProperty("unread_order_count").trim();
        URL_BINDING_PHONE = URL_API_SERVER + props.getProperty("binding_phone").trim();
        URL_LIST_LANGUAGES = URL_API_SERVER + props.getProperty("get_languages_list").trim();
        URL_DELETE_COMMENT = URL_API_SERVER + props.getProperty("delete_comment").trim();
        URL_MEDIA_LIST = URL_API_SERVER + props.getProperty("get_video_media_list").trim();
        URL_ADD_INTERESTIN = URL_API_SERVER + props.getProperty("getadd_interestin").trim();
        URL_GET_USERINFO = URL_API_SERVER + props.getProperty("url_get_userinfo").trim();

        URL_GET_AD = URL_API_SERVER + props.getProperty("url_get_ad").trim();
        URL_GET_CHANNEL_AD = URL_API_SERVER + props.getProperty("url_get_channel_ad").trim();
        HOME_MENU = URL_API_SERVER + props.getProperty("home_menu").trim();
        IS_LIVE = URL_API_SERVER+props.getProperty("get_server_config").trim();
        AUDIO_MENU = URL_API_SERVER +  props.getProperty("get_menus_v3").trim();
        AUDIO_RECOMMEND = URL_API_SERVER + props.getProperty("url_get_audio_recommend").trim();
        MEDIA_AUDIO_LIST = URL_API_SERVER + props.getProperty("url_get_audio_list_media").trim();
        MEDIA_AUDIO_LIVE_LIST = URL_API_SERVER + props.getProperty("url_get_audio_list_lives").trim();
        AUDIOLIVE_LIST = URL_API_SERVER + props.getProperty("url_get_radiolive_list_media").trim();

        AUDIOLIVE_COLLECTION = URL_API_SERVER + props.getProperty("url_addfrontusercollect").trim();
        AUDIOLIVE_CANCEL_COLLECTION = URL_API_SERVER + props.getProperty("url_deletefrontusercollect").trim();
        AUDIOLIVE_INTERACT = URL_API_SERVER + props.getProperty("request_frontusercollect_isexist").trim();
        QUERY_CONTENTS = URL_API_SERVER + props.getProperty("query_contents_v3").trim();
        GET_COMMAND_MEDID_LIST = URL_API_SERVER + props.getProperty("get_command_video_media_list").trim();
        COMMENTS_GET = URL_API_SERVER + props.getProperty("get_audio_lives_interact").trim();
        AUDIOLIVE_LIKE = URL_API_SERVER + props.getProperty("get_good_sowhat").trim();
        COMMENT_LIKE = URL_API_SERVER + props.getProperty("add_comment_like").trim();
        GET_LANGUAGES = URL_API_SERVER + props.getProperty("get_languages").trim();
        GET_CIRCLE_LIST = URL_API_SERVER + props.getProperty("get_my_social_circle_list").trim();
        GET_SCOIAL_CIRCLE_LIST = URL_API_SERVER + props.getProperty("get_social_circle_list").trim();
        GET_SOCIAL_CIRCLE = URL_API_SERVER + props.getProperty("join_social_circle").trim();
        GET_THIRDURL_CONTENT = URL_API_SERVER + props.getProperty("get_thirdurl_content").trim();
        GET_SUBTITLE_CORRECTS = URL_API_SERVER + props.getProperty("get_subtitle_corrects").trim();
        GET_SEARCH_USERS = URL_API_SERVER + props.getProperty("search_users").trim();
        GET_UPLOAD_ALBUM = URL_API_SERVER + props.getProperty("social_circle_upload_album").trim();
        GET_DELETE_ALBUM = URL_API_SERVER + props.getProperty("social_circle_delete_album").trim();
        GET_EXIT_CIRCLE = URL_API_SERVER + props.getProperty("exit_social_circle").trim();
        GET_SOCIAL_CIRCLE_USERLIST = URL_API_SERVER + props.getProperty("get_social_circle_userlist").trim();
        FOOLOW = URL_API_SERVER + props.getProperty("user_follow").trim();
        GET_SOCIAL_CIRCLE_SEND_CONTENT = URL_API_SERVER + props.getProperty("social_circle_send_content").trim();
        GET_SOCIAL_CIRCLE_DETAIL = URL_API_SERVER + props.getProperty("get_social_circle_detail").trim();

        PATH_CACHE_IMAGES = PATH_SYSTEM_CACHE + "/imageRs/";
        // The two history database paths sit in the internal files dir, not the cache root, so
        // clearing the cache does not touch them.
        LIST_ADFILE = context.getFilesDir().getAbsolutePath() + "/audio_history.db";
        LIST_VIDEO = context.getFilesDir().getAbsolutePath() + "/video_history.db"; //播放记录存放路径
        // Read without trim. A missing key leaves null, which becomes "null" when
        // PATH_USER_SAVE_IMAGE is built below.
        PATH_CUSTOMER_SAVED_DIRECTORY = props.getProperty("path_customer_saved_directory");
        ADD_ACTIVITY_DATA = URL_API_SERVER + props.getProperty("add_active_data").trim();
        DISINCLINE_CONTENT = URL_API_SERVER + props.getProperty("disincline_content").trim();
        BLACK_ADD = URL_API_SERVER + props.getProperty("blackadd").trim();
        GET_USER_PHOTO_BY_USERID = URL_API_SERVER + props.getProperty("get_user_photo_by_userid").trim();

        // These cache folders are created only after the endpoints are built, so a missing
        // endpoint key above stops init before any of them exist.
        new File(PATH_CACHE_IMAGES).mkdirs();
        PATH_CACHE_AD = PATH_SYSTEM_CACHE + "/ad/";
        new File(PATH_CACHE_AD).mkdirs();
        H5_AD_ZIP_PATH = PATH_SYSTEM_CACHE + "/h5_ad/";
        new File(H5_AD_ZIP_PATH).mkdirs();
        PATH_CACHE_RULE = PATH_SYSTEM_CACHE + "/rule/";
        new File(PATH_CACHE_RULE).mkdirs();
        PATH_CACHE_WEIBO = PATH_SYSTEM_CACHE + "/weibo/";
        new File(PATH_CACHE_WEIBO).mkdirs();
        // Combines shared external storage, the configured directory and "/images". Unlike the
        // cache folders, this directory is not created here.
        PATH_USER_SAVE_IMAGE = Environment.getExternalStorageDirectory().getAbsolutePath() + PATH_CUSTOMER_SAVED_DIRECTORY + "/images";
        URL_WEIBO_CATEGORY_DETAL = URL_API_SERVER + props.getProperty("url_weibo_category_detail").trim();
    }


    /**
     * Compares LANGUAGE exactly and case-sensitively with "zh_TW", built from
     * Locale.TRADITIONAL_CHINESE. Any other value, including "zh_tw", falls back to simplified
     * Chinese. The JVM default locale and the app resources' configuration are both updated.
     */
    private static void setLocale(Context mContext) {
        //默认简体中文，配置为繁体时切换为繁体
        Locale locale = Locale.SIMPLIFIED_CHINESE;
        String LOCALE_ZH_TW = Locale.TRADITIONAL_CHINESE.getLanguage() + "_" + Locale.TRADITIONAL_CHINESE.getCountry(); //设置繁体
        if (LANGUAGE.equals(LOCALE_ZH_TW)) {
            locale = Locale.TRADITIONAL_CHINESE;
        }
        Locale.setDefault(locale);
        Configuration config = mContext.getResources().getConfiguration();
        config.locale = locale;
        mContext.getResources().updateConfiguration(config, mContext.getResources().getDisplayMetrics());
    }

    /**
     * Stores the index that getServerPathIndex reads. The URL fields are computed only inside
     * init, so the new server takes effect only on the next init call.
     */
    public static void saveServerPathIndex(Context mContext, int index) {
        mContext.getSharedPreferences("config", mContext.MODE_PRIVATE).edit().putInt("serverPathIndex", index).commit();
    }
}
