/*
 * Fetches a list of audio menus and, for each menu with site type "4", the menu's content list,
 * then exposes the playable items as MediaMetadataCompat tracks. retrieveData gets the menus
 * synchronously, then starts one asynchronous content request per matching menu. Each request's
 * success callback stores its list in mDataMap under the menu name, and the method waits on every
 * request before returning. iterator() reruns retrieveData on every call, then walks the menus in
 * order and filters and converts their items. getMenus and getSubMusics only read the state left
 * by the last retrieveData, so that method must have run first.
 */
package com.mivetia.auto.model;

import android.support.v4.media.MediaMetadataCompat;
import android.util.Log;

import com.oohla.android.common.service.Service;
import com.mivetia.auto.utils.LogHelper;
import com.mivetia.oohla.core.mode.home.api.ContentsBean;
import com.mivetia.oohla.core.mode.home.api.HomeMenuv3;
import com.mivetia.oohla.core.mode.home.api.biz.AudioMenuBSGetAll;
import com.mivetia.oohla.core.mode.home_list.biz.GETBSInformationListProxy;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Music source that builds tracks from the audio menus and their content lists
 * fetched through the Oohla services.
 */
public class OohlaMusicSource implements MusicProviderSource {

    private static final String TAG = LogHelper.makeLogTag(OohlaMusicSource.class);

    /**
     * Shared parser for "mm:ss" text; getDuration reads the minute and second fields of the Date
     * it produces.
     */
    private static final SimpleDateFormat DURATION_FORMAT = new SimpleDateFormat("mm:ss");

    /**
     * Holds every menu from the last fetch, including menus not of site type "4" that never get
     * content.
     */
    private List<HomeMenuv3.MenusItem> mMenus = null;
    /**
     * Maps a menu name to its content list, with an entry only for menus whose request succeeded
     * with a List result.
     */
    private Map<String, List<ContentsBean.DatasBean>> mDataMap;


    /**
     * Both fields are replaced only when the menu call returns a List; otherwise the previous
     * values stay. Any exception is logged and rethrown as a RuntimeException.
     */
    public void retrieveData(){
        try {
            AudioMenuBSGetAll audioMenuBSGetAll = new AudioMenuBSGetAll(null);
            Object obj = audioMenuBSGetAll.syncExecute();
            LogHelper.d(TAG, "obj:" + obj);
            if(obj != null && obj instanceof List){
                List<HomeMenuv3.MenusItem> menus = (List<HomeMenuv3.MenusItem>)obj;
                List<GETBSInformationListProxy> proxies = new ArrayList<>();
                mMenus = menus;
                mDataMap = new HashMap<>();
                LogHelper.d(TAG, "menus:" + menus);
                for(final HomeMenuv3.MenusItem menu : menus){
                    if(!menu.getSite_type().equals("4")){
                        continue;
                    }
                    // One request per menu, keyed by the menu id converted to text; the other
                    // arguments are fixed.
                    GETBSInformationListProxy proxy = new GETBSInformationListProxy(null, "1", "1", menu.getId() + "", "");
                    proxy.setOnSuccessHandler(new Service.OnSuccessHandler() {

                        @Override
                        public void onSuccess(Service service, Object obj) {
                            if(obj != null){
                                LogHelper.d(TAG, "obj:" + obj);
                                LogHelper.d(TAG, "obj:" + obj.getClass());
                                if(obj instanceof List){
                                    List<ContentsBean.DatasBean> datasBeans = (List)obj;
                                    LogHelper.d(TAG, "datasBeans:" + datasBeans);
                                    // Appending "" turns a null menu name into the key "null".
                                    mDataMap.put(menu.getName()+"", datasBeans);
                                }
                            }
                        }
                    });
                    // A failed request adds no map entry, so that menu later yields no tracks.
                    proxy.setOnFaultHandler(new Service.OnFaultHandler() {
                        @Override
                        public void onFault(Service service, Exception e) {

                        }
                    });
                    // Every request is started before any is waited on, so the fetches run
                    // concurrently.
                    proxy.proxyAsyncExecute();
                    proxies.add(proxy);
                }
                // Waiting on each request means all successful results are in mDataMap before
                // retrieveData returns.
                for(GETBSInformationListProxy proxy : proxies){
                    proxy.waitFor();
                }
            }

        } catch (Exception e) {
            LogHelper.e(TAG, e, "Could not retrieve music list");
            throw new RuntimeException("Could not retrieve music list", e);
        }
    }

    @Override
    public Iterator<MediaMetadataCompat> iterator() {
        // Each call refetches everything from the services.
        retrieveData();
        try {
            ArrayList<MediaMetadataCompat> tracks = new ArrayList<>();
            if(mMenus != null){
                for(HomeMenuv3.MenusItem  menu : mMenus){
                    Log.i(TAG, "menu:" + menu.getName());
                    // Menus with no entry, because of their site type or a failed request,
                    // contribute nothing.
                    List<ContentsBean.DatasBean> musicData = mDataMap.get(menu.getName());
                    if(musicData != null) {
                        for (ContentsBean.DatasBean datasBean : musicData) {
                            // Keeps items whose content type is "9" or "1", whose audio URL is
                            // non-empty and whose target is anything but "1".
                            if(("9".equals(datasBean.getContent_type()) || "1".equals(datasBean.getContent_type()))
                                    && datasBean.getAudio_url() != null &&  datasBean.getAudio_url().length() > 0 && !"1".equals(datasBean.getTarget())){
                                Log.i(TAG, "播放地址" + datasBean.toString());
                                tracks.add(buildFromData(menu.getName(),datasBean));
                            }
                        }
                    }
                }
            }
            return tracks.iterator();

        } catch (Exception e) {
            LogHelper.e(TAG, e, "Could not retrieve music list");
            throw new RuntimeException("Could not retrieve music list", e);
        }
    }

    public List<String > getMenus(){
        List<String> menuNames = new ArrayList<>();
        // Returns every fetched menu in fetch order, including menus that hold no tracks.
        for(HomeMenuv3.MenusItem  menu : mMenus){
            menuNames.add(menu.getName());
        }
        return menuNames;
    }

    /**
     * Unlike iterator(), this applies no filter, and menuName must have an entry in mDataMap.
     */
    public List<MediaMetadataCompat> getSubMusics(String menuName){
        List<MediaMetadataCompat> tracks = new ArrayList<>();
        List<ContentsBean.DatasBean> musicData = mDataMap.get(menuName);
        for(ContentsBean.DatasBean datasBean : musicData){
            tracks.add(buildFromData(menuName,datasBean));
        }
        return tracks;
    }


    /**
     * 构建播放数据
     * @param genre
     * @param datasBean
     */
    private MediaMetadataCompat buildFromData(String genre, ContentsBean.DatasBean datasBean) {
        // The menu name becomes the genre, the album is always "album", and the audio URL is
        // stored under CUSTOM_METADATA_TRACK_SOURCE for playback.
        return new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, datasBean.getId())
                .putString(CUSTOM_METADATA_TRACK_SOURCE, datasBean.getAudio_url())
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM,"album")
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, datasBean.getMedia().getName())
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, getDuration(datasBean.getTimedesc())* 1000)
                .putString(
                        MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, datasBean.getIcon()
                )
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, datasBean.getName())
                .putString(MediaMetadataCompat.METADATA_KEY_GENRE, genre)
                .build();
    }

    /**
     * Returns seconds, or 0 when parsing fails. For example, "03:25" gives 3 minutes and 25
     * seconds, so 3 * 60 + 25 = 205, which buildFromData multiplies to 205000 ms.
     */
    private static long getDuration(String duration){
        long duraInSeconds = 0;
        try {
            Date date = DURATION_FORMAT.parse(duration);
            duraInSeconds = date.getSeconds() + date.getMinutes() * 60 + date.getHours() * 60 * 60;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return duraInSeconds;
    }
}
