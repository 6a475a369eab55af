/*
 * Drives the post composer through each module card (question, event, vote, sign-up, audio and
 * link) and checks both what the card shows on screen and what lands in the JSON of the post the
 * server receives. Every test gets a freshly opened composer from setUp, fills a card through its
 * popup with the menu and type helpers, then calls send, which taps send, waits for the composer
 * to finish and reads the last post the server got. The refusal toasts are checked by tapping
 * confirm before a required value is filled, on the same popup that is then completed. tearDown
 * settles the app so one test's server answers never reach the next.
 */
package com.mivetia.oohla.view.home.activity;

import static com.mivetia.oohla.view.home.activity.PublishTestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.mivetia.oohla.TestApp;
import com.mivetia.oohla.view.recording.Config;
import com.oohla.newworld.R;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Each card's content goes into the modules of the sent post. */
@RunWith(RobolectricTestRunner.class)
public class PublishCardsTest {

    private Application app;
    /**
     * The composer under test; every helper below reads its views from it, so setUp must open it
     * before any helper runs, and JUnit's new instance per test gives each test its own.
     */
    private PublishInfoActivity composer;

    @Before
    public void setUp() throws Exception {
        app = start();
        composer = openComposer(app);
    }

    @After
    public void tearDown() throws Exception {
        TestApp.settle(); // the screens' server calls answer here, not in the next test
    }

    /**
     * Opens the module menu, taps the row whose text is item, then idles so the chosen card's
     * popup is on screen before the caller reads popup().
     */
    private void menu(String item) {
        click(composer, R.id.iv_menu_list);
        row(popup(), item).performClick();
        idle();
    }

    /**
     * Sets the text directly rather than typing keys; the cast throws ClassCastException if id
     * names a view that is not an EditText.
     */
    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /**
     * Order matters: the post is read only once the composer is finishing, so lastPost returns
     * this test's post and not one sent earlier.
     */
    private JSONObject send() throws Exception {
        click(composer, R.id.btn_right);
        await(composer::isFinishing);
        return lastPost();
    }

    /**
     * Counts the module cards in the composer's card column; the link test waits on it because
     * that card appears only after the page has been fetched.
     */
    private int cards() {
        return ((LinearLayout) composer.findViewById(R.id.add_view_linear)).getChildCount();
    }

    /** A question heads the post and becomes its title. */
    @Test
    public void questionCard() throws Exception {
        // The question is typed into the popup's own et_title; after confirm the composer shows it
        // indented by six spaces and hides the composer's et_title.
        menu("提問");
        View popup = popup();
        type(popup, R.id.et_title, "哪裡的早茶最好？");
        popup.findViewById(R.id.confirm_tv).performClick();
        assertEquals("      哪裡的早茶最好？", ((TextView) composer.findViewById(R.id.questions_tv)).getText().toString());
        assertEquals(View.GONE, composer.findViewById(R.id.et_title).getVisibility());
        // One value feeds two places: the question becomes the post's name and also the name of
        // its first topic.
        JSONObject post = send();
        assertEquals("哪裡的早茶最好？", post.getString("name"));
        assertEquals("哪裡的早茶最好？", post.getJSONArray("topics").getJSONObject(0).getString("name"));
    }

    /** An event with its times from the date-time dialog and its place from the map. */
    @Test
    public void eventCard() throws Exception {
        // Confirm is tapped once before a place is chosen, to see the refusal toast; the popup
        // stays open, so the same popup view is reused after the map returns.
        menu("活動");
        View popup = popup();
        type(popup, R.id.et_eventName, "海灘清潔日");
        // pickTime always sets the minute to 30, so the event runs from 10:30 to 16:30 on the same
        // day.
        pickTime(popup, R.id.ll_event_begin_time, 10);
        pickTime(popup, R.id.ll_event_end_time, 16);
        popup.findViewById(R.id.confirm_tv).performClick();
        assertEquals("請選擇活動地點", ShadowToast.getTextOfLatestToast());

        // The map screen is built here from the intent the composer started, and its result is
        // handed back with that same intent so the composer routes it to the event popup.
        popup.findViewById(R.id.ll_event_location).performClick();
        Intent map = shadowOf(composer).getNextStartedActivityForResult().intent;
        GoogleMapActivity place = Robolectric.buildActivity(GoogleMapActivity.class, map).setup().get();
        await(() -> shows(place.findViewById(R.id.google_map_recycler), "Sydney Opera House"));
        row(place.findViewById(R.id.google_map_recycler), "Sydney Opera House").performClick();
        shadowOf(composer).receiveResult(map, shadowOf(place).getResultCode(), shadowOf(place).getResultIntent());
        assertEquals("Sydney Opera House", ((TextView) popup.findViewById(R.id.tv_event_location)).getText().toString());
        popup.findViewById(R.id.confirm_tv).performClick();
        // pickTime passes month 6 to the date picker, which counts months from zero, so the date
        // becomes 1 July 2026 and the begin time reads 10 hours 30 minutes.
        assertEquals("2026年7月1日10時30分", ((TextView) composer.findViewById(R.id.tv_event_beginTime)).getText().toString());

        JSONObject post = send();
        assertEquals("海灘清潔日", post.getString("name"));
        JSONObject event = post.getJSONArray("activitys").getJSONObject(0);
        // active_type tells the module kinds apart: 0 for this event, 5 for the vote below.
        assertEquals("0", event.getString("active_type"));
        assertTrue(event.getString("start_time").startsWith("2026-07-01 10:30"));
        assertTrue(event.getString("end_time").startsWith("2026-07-01 16:30"));
        assertEquals("Sydney Opera House", event.getString("address"));
        // The latitude comes from the place tapped on the map, not from the device.
        assertEquals("-33.8568", event.getString("lat"));
    }

    /**
     * Opens the date-time dialog behind row and sets it to 1 July 2026 at hour:30, where July is
     * month 6 counted from zero. The dialog is taken as the latest one shown, so each call must
     * open exactly one. Because row is looked up inside the given view, the vote test can also use
     * this inside its period dialog.
     */
    private void pickTime(View popup, int row, int hour) {
        popup.findViewById(row).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((DatePicker) dialog.findViewById(R.id.dp_date)).updateDate(2026, 6, 1);
        ((TimePicker) dialog.findViewById(R.id.tp_time)).setHour(hour);
        ((TimePicker) dialog.findViewById(R.id.tp_time)).setMinute(30);
        // Confirming closes the date-time dialog and writes the chosen time back into the row that
        // opened it.
        dialog.findViewById(R.id.tv_ui_confirm).performClick();
    }

    /** A vote's options and settings; the option rows added in the first step are kept. */
    @Test
    public void voteCard() throws Exception {
        // Two option fields exist from the start; ll_vote_add adds a third, filled through
        // et_vote_select_add, so the form must end up with three options.
        menu("投票");
        View options = popup();
        type(options, R.id.et_voteName, "聚餐吃什麼");
        type(options, R.id.et_vote_select, "火鍋");
        type(options, R.id.et_vote_select2, "燒烤");
        options.findViewById(R.id.ll_vote_add).performClick();
        type(options, R.id.et_vote_select_add, "點心");
        // next_step_tv swaps the options popup for the settings popup, so popup() is read again.
        options.findViewById(R.id.next_step_tv).performClick();

        View settings = popup();
        // tv_multiSelect and tv_though are set, then complete is tapped with no vote count so that
        // its refusal toast can be checked.
        settings.findViewById(R.id.tv_multiSelect).performClick();
        settings.findViewById(R.id.tv_though).performClick();
        settings.findViewById(R.id.complete_tv).performClick();
        assertEquals("请输入投票次数", ShadowToast.getTextOfLatestToast());
        type(settings, R.id.et_times, "2");
        // tv_custom selects a custom period. Its begin at 10:30 and end at 16:30 on 1 July give
        // 16:30 − 10:30 = 0 days, 6 hours and 0 minutes in the summary.
        settings.findViewById(R.id.tv_custom).performClick();
        settings.findViewById(R.id.ll_vote_period).performClick();
        View period = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        pickTime(period, R.id.tv_period_begin, 10);
        pickTime(period, R.id.tv_period_end, 16);
        // The period dialog has its own confirm, which must close it before complete is tapped on
        // the settings.
        period.findViewById(R.id.tv_ui_confirm).performClick();
        settings.findViewById(R.id.complete_tv).performClick();
        assertEquals("投票時長0天6小時0分鐘/多选/全程投票2次", ((TextView) composer.findViewById(R.id.tv_vote_detail)).getText().toString());

        JSONObject post = send();
        assertEquals("聚餐吃什麼", post.getString("name"));
        JSONObject vote = post.getJSONArray("activitys").getJSONObject(0);
        assertEquals("5", vote.getString("active_type"));
        assertEquals("2", vote.getString("active_rule"));
        // count carries the 2 typed into et_times.
        assertEquals("2", vote.getString("count"));
        // The vote ends at the period's end, written with seconds as the server receives it.
        assertEquals("2026-07-01 16:30:00", vote.getString("end_time"));
        JSONArray form = vote.getJSONArray("form_json");
        // All three options are kept in the order they were entered, so the added one is last.
        assertEquals(3, form.length());
        assertEquals("點心", form.getJSONObject(2).getString("name"));
    }

    /** A sign-up form: the default fields, one added from the item list, one made required. */
    @Test
    public void signUpCard() throws Exception {
        // Sign-up opens from its own toolbar button. popup() is read again after each tap because
        // ll_apply_add and tv_type_email each change which popup is showing, and the last one
        // shown is the form.
        click(composer, R.id.iv_sign_up);
        popup().findViewById(R.id.ll_apply_add).performClick();
        popup().findViewById(R.id.tv_type_email).performClick();
        View form = popup();
        // Tapping choose_img on the name row makes that field required; the card then shows the
        // required suffix and the server receives require 1.
        row(form, "姓名").findViewById(R.id.choose_img).performClick();
        form.findViewById(R.id.confirm_tv).performClick();
        assertEquals("姓名(必填)", ((TextView) ((LinearLayout) composer.findViewById(R.id.layout_apply_add)).getChildAt(0)
                .findViewById(R.id.tv_apply_type)).getText().toString());

        // Three fields come back, the two defaults followed by the added e-mail field.
        JSONArray fields = send().getJSONArray("signups").getJSONObject(0).getJSONArray("form_json");
        assertEquals(3, fields.length());
        assertEquals("1", fields.getJSONObject(0).getString("require"));
        assertEquals("邮箱", fields.getJSONObject(2).getString("name"));
    }

    /** A recording picked from the recordings folder is uploaded with the post. */
    @Test
    public void audioCard() throws Exception {
        // The recording is written straight into the folder Config gives, with its suffix, so the
        // picker lists it by its bare name.
        File recording = new File(Config.getInstance(app), "harbour" + Config.mSubFix);
        Files.write(recording.toPath(), new byte[]{1, 2, 3, 4});
        click(composer, R.id.iv_audio);
        popup().findViewById(R.id.choose_lin).performClick();
        row(popup(), "harbour").performClick();
        assertEquals("00:00 / harbour", ((TextView) composer.findViewById(R.id.tv_audioInfo)).getText().toString());

        JSONObject post = send();
        // The file entry carries type 3 and the recording's name as its title.
        assertEquals("3", post.getJSONArray("files").getJSONObject(0).getString("type"));
        assertEquals("harbour", post.getJSONArray("files").getJSONObject(0).getString("title"));
        // audio_url is fetched back to show that the uploaded bytes match the four bytes written
        // above.
        try (InputStream served = new URL(post.getString("audio_url")).openStream()) {
            assertArrayEquals(new byte[]{1, 2, 3, 4}, served.readAllBytes());
        }
    }

    /** A link card with the page's title and image, read by the server; a text that is no link is refused. */
    @Test
    public void linkCard() throws Exception {
        // A local HTTP server on port 0, so the system picks a free port, serves one page whose
        // title and og:image the app must read. The image path is relative, so the expected icon
        // is resolved against this server's address.
        HttpServer web = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        web.createContext("/walk.html", exchange -> {
            byte[] page = "<html><head><title>Harbour Walk</title><meta property=\"og:image\" content=\"/walk.png\"></head></html>"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, page.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(page);
            }
        });
        web.start();
        try {
            // The URL is built from the address the server actually bound to, since port 0 leaves
            // the choice to the system.
            String url = "http://127.0.0.1:" + web.getAddress().getPort() + "/walk.html";
            menu("鏈接");
            View popup = popup();
            // Plain words are refused with a toast before a real URL is tried on the same popup.
            type(popup, R.id.et_title, "harbour walk");
            popup.findViewById(R.id.confirm_tv).performClick();
            assertEquals("请输入正确的链接地址", ShadowToast.getTextOfLatestToast());
            type(popup, R.id.et_title, url);
            popup.findViewById(R.id.confirm_tv).performClick();
            // The card appears only after the page has been read, so the test waits on the card
            // count instead of a single idle.
            await(() -> cards() == 1);
            // The link card's text is the URL followed directly by the page title.
            assertEquals(url + "Harbour Walk", ((TextView) composer.findViewById(R.id.ink_tv)).getText().toString());

            JSONObject link = send().getJSONArray("link").getJSONObject(0);
            assertEquals(url, link.getString("url"));
            assertEquals("Harbour Walk", link.getString("title"));
            assertEquals("http://127.0.0.1:" + web.getAddress().getPort() + "/walk.png", link.getString("icon"));
        } finally {
            // Stopped in finally with no delay, so that a failed assertion does not leave the
            // server bound.
            web.stop(0);
        }
    }

    /** The module menu lists the nine modules and opens each one's editor. */
    @Test
    public void moduleMenu() throws Exception {
        click(composer, R.id.iv_menu_list);
        // All nine rows must be present; the assertion message names any row that is missing.
        for (String item : new String[]{"相冊", "提問", "活動", "投票", "報名", "音頻", "@好友", "位置", "鏈接"}) {
            assertTrue(item, shows(popup(), item));
        }
        // Album and location start other screens, checked by the class of the next started
        // activity; sign-up and audio open popups, each checked by text it shows.
        row(popup(), "相冊").performClick();
        assertEquals(PictureSelectorActivity.class.getName(), shadowOf(composer).getNextStartedActivity().getComponent().getClassName());
        menu("位置");
        assertEquals(GoogleMapActivity.class.getName(), shadowOf(composer).getNextStartedActivity().getComponent().getClassName());
        menu("報名");
        assertTrue(shows(popup(), "电话"));
        menu("音頻");
        assertTrue(shows(popup(), "選擇音頻文件"));
    }
}
