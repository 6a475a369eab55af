/*
 * Covers the configuration, channel menu, city and audio comment services. Config's server URLs
 * are rebuilt from the saved server index when NMApplicationContext.init runs, so the test saves
 * an index and then calls init again. Results come back in three ways: as syncExecute's return
 * value, through getters on the service, or through the success handler for the asynchronous
 * configuration fetch, which TestApp.waitFor lets run by pumping the main looper.
 */
package com.mivetia.oohla.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.mivetia.oohla.TestApp;
import com.mivetia.oohla.core.common.Config;
import com.mivetia.oohla.core.common.NMApplicationContext;
import com.mivetia.oohla.core.mode.home.api.ConfigurationMode;
import com.mivetia.oohla.core.mode.home.api.HomeMenuv3;
import com.mivetia.oohla.core.mode.home.api.biz.AudioMenuBSGetAll;
import com.mivetia.oohla.core.mode.home.api.biz.IsLiveBSGetAll;
import com.mivetia.oohla.core.mode.home_list.AudioComment;
import com.mivetia.oohla.core.mode.home_list.biz.GETBSCommentsAudio;
import com.mivetia.oohla.core.mode.location.biz.LocationBSCheck;
import com.mivetia.oohla.core.mode.oohla.CheckCityInfoVersion;
import com.mivetia.oohla.core.util.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class CoreServicesTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = TestApp.start();
    }

    /** With log_level debug the saved server index picks the server. */
    @Test
    public void configServerFollowsSavedIndex() throws Exception {
        // LOG_LEVEL 2 is the debug setting under which the saved index is honoured; with no index
        // saved, the default server address is used.
        assertEquals(2, Config.LOG_LEVEL);
        assertEquals("http://127.0.0.1:18765/api/get_server_config", Config.IS_LIVE);
        // The saved index takes effect only when init runs; index 1 switches the host to
        // localhost.
        Config.saveServerPathIndex(app, 1);
        NMApplicationContext.getInstance().init(app);
        assertEquals("http://localhost:18765/api/get_server_config", Config.IS_LIVE);
        // Index 5 has no server entry, so after init Config keeps the URL chosen by index 1.
        Config.saveServerPathIndex(app, 5);
        NMApplicationContext.getInstance().init(app);
        assertEquals("an unknown index keeps the server", "http://localhost:18765/api/get_server_config", Config.IS_LIVE);
    }

    /** The server configuration lands in NMApplicationContext; a response missing a field stores nothing. */
    @Test
    public void serverConfigFetch() throws Exception {
        // Cleared first, so the later read shows only what this fetch stored.
        NMApplicationContext.getInstance().setConfigurationMode(null);
        Object[] result = new Object[1];
        IsLiveBSGetAll bs = new IsLiveBSGetAll(app);
        // The handler runs on the main thread, which happens only when the looper is idled;
        // waitFor both pumps the looper and checks for the result.
        bs.setOnSuccessHandler((service, data) -> result[0] = data);
        bs.asyncExecute();
        TestApp.waitFor(() -> result[0] != null);
        ConfigurationMode mode = NMApplicationContext.getInstance().getConfigurationMode();
        assertEquals("Asia/Shanghai", mode.getTimezone());
        assertEquals("http://127.0.0.1:18765/shop/config", mode.getShop_config_url());

        NMApplicationContext.getInstance().setConfigurationMode(null);
        // Without festival the response lacks a field, so syncExecute throws, and the mode stays
        // null because nothing partial is stored.
        AppServer.object("config").remove("festival");
        try {
            new IsLiveBSGetAll(app).syncExecute();
            fail();
        } catch (Exception expected) {
        }
        assertNull(NMApplicationContext.getInstance().getConfigurationMode());
    }

    /** The channel menus the server holds for the chosen languages, in its order. */
    @Test
    @SuppressWarnings("unchecked")
    public void channelMenus() throws Exception {
        // With no lang_id saved, the default language's five menus come back in the server's
        // order.
        List<HomeMenuv3.MenusItem> menus = (List<HomeMenuv3.MenusItem>) new AudioMenuBSGetAll(app).syncExecute();
        assertEquals(List.of("推荐", "音频", "动态", "直播", "分类信息"), names(menus));
        // Saving language id 8 selects another menu set of two entries, whose second entry has
        // site type 4.
        SharedPreferencesUtil.putString(app, "lang_id", "8");
        menus = (List<HomeMenuv3.MenusItem>) new AudioMenuBSGetAll(app).syncExecute();
        assertEquals(List.of("Featured", "Audio"), names(menus));
        assertEquals("4", menus.get(1).getSite_type());
    }

    /**
     * Reduces the menus to their names so that both name and order are compared in one assertion.
     */
    private static List<String> names(List<HomeMenuv3.MenusItem> menus) {
        List<String> names = new ArrayList<>();
        for (HomeMenuv3.MenusItem menu : menus) names.add(menu.getName());
        return names;
    }

    /** The nearest city is current, a cached city name is the checked one, the list comes with a new version. */
    @Test
    public void cityCheck() throws Exception {
        // Version 0 asks for the whole city list. These coordinates make city 102 current, four
        // cities come back, and the list is at version 3.
        LocationBSCheck check = new LocationBSCheck(app);
        check.setLat(22.3);
        check.setLon(114.2);
        check.setVersion(0);
        assertEquals(100, check.syncExecute());
        assertEquals("102", check.getCitiesInfo().getCurrentCityInfo().getId());
        assertEquals(4, check.getCitiesInfo().getAllCityInfoList().size());
        assertEquals(3, check.getRestultVersion());

        // With the cities cached, setCityName makes the cached name the one checked, so city 102
        // comes back even though the coordinates have changed.
        new CheckCityInfoVersion(app).saveCities(check.getCitiesInfo());
        LocationBSCheck named = new LocationBSCheck(app);
        named.setLat(1.3);
        named.setLon(103.8);
        named.setVersion(0);
        named.setCityName();
        assertEquals(100, named.syncExecute());
        assertEquals("the cached city wins over the coordinates", "102", named.getCitiesInfo().getCurrentCityInfo().getId());

        // With no coordinates and version 3, the one the server reported, the call still succeeds
        // but returns no current city.
        LocationBSCheck upToDate = new LocationBSCheck(app);
        upToDate.setVersion(3);
        assertEquals(100, upToDate.syncExecute());
        assertNull(upToDate.getCitiesInfo().getCurrentCityInfo());
    }

    /** The comments page the server holds for that audio, newest first. */
    @Test
    public void audioComments() throws Exception {
        // The first argument is the audio id. Audio 201 has three comments, newest first, while an
        // unknown id such as 999 gives an empty list, not an error.
        AudioComment page = (AudioComment) new GETBSCommentsAudio(app, "201", "1", "0", "20").syncExecute();
        assertEquals(3, page.getComments().size());
        assertEquals("再来一段", page.getComments().get(0).getContent());
        assertTrue(((AudioComment) new GETBSCommentsAudio(app, "999", "1", "0", "20").syncExecute()).getComments().isEmpty());
    }
}
