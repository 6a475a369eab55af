/*
 * Routes a tapped push message, whose fields arrive as intent extras, by overriding the hooks of
 * NetEaseNewsDetailActivity. open() chooses between handing off to Publicjump and showing a page.
 * observeNotifications and processNotifications let one broadcast name close the screen later.
 */
package com.mivetia.oohla.jpush;

import com.oohla.android.common.intent.IntentObjectPool;
import com.oohla.android.utils.StringUtil;
import com.oohla.newworld.R;
import com.mivetia.oohla.view.Information.NetEaseNewsDetailActivity;
import com.mivetia.oohla.view.home.widget.Publicjump;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

/**
 * Opens a push message: a content type that has a screen ("param_type", the types Publicjump
 * opens) goes to that screen with the message's id, url and title; any other message shows its
 * "param_url" as a page (like a news page). A live check keeps this screen until
 * JPUSHDETAILCLOSE arrives.
 */
public class JpushDetailActivity extends NetEaseNewsDetailActivity {

    /**
     * Membership here decides the route. A type that is not listed, including the -1 that open()
     * uses when param_type is absent, falls through to the url branch.
     */
    private static final List<Integer> TYPES_WITH_SCREEN = Arrays.asList(Publicjump.OPEN_AUDIO, Publicjump.OPEN_VIDEO,
            Publicjump.OPEN_INFORMATION, Publicjump.OPEN_ACTIVITY, Publicjump.OPEN_OUTSIDE, Publicjump.OPEN_RADIOLIST,
            Publicjump.OPEN_LIVEVIDEO, Publicjump.OPEN_SHOPPINGED, Publicjump.OPEN_DYNAMIC);

    @Override
    protected void open() {
        int type = IntentObjectPool.getIntExtra(getIntent(), "param_type", -1);
        String id = IntentObjectPool.getStringExtra(getIntent(), "param_id");
        String title = IntentObjectPool.getStringExtra(getIntent(), "param_title");
        String url = IntentObjectPool.getStringExtra(getIntent(), "param_url");
        if (TYPES_WITH_SCREEN.contains(type)) {
            // These five keys form the payload Publicjump receives; pid is taken from param_app_id
            // and areaId from param_area_id.
            JSONObject json = new JSONObject();
            try {
                json.put("id", id);
                json.put("url", url);
                json.put("title", title);
                json.put("pid", IntentObjectPool.getStringExtra(getIntent(), "param_app_id"));
                json.put("areaId", IntentObjectPool.getStringExtra(getIntent(), "param_area_id"));
            } catch (JSONException e) {
                // Every key is a fixed non-null string and every value is a string, so this path
                // is not expected; it is rethrown unchecked rather than swallowed.
                throw new IllegalStateException(e);
            }
            new Publicjump(this, type, json, 0);
            // For a live video this activity stays open after Publicjump starts; every other
            // listed type finishes it at once.
            if (type != Publicjump.OPEN_LIVEVIDEO) {
                finish();
            }
        } else if (!StringUtil.isNullOrEmpty(url)) {
            showPage(title, url);
        } else {
            // With neither a listed type nor a url there is nothing to show, so the activity
            // closes immediately.
            finish();
        }
    }

    @Override
    protected int networkErrorText() {
        return R.string.occur_network_error;
    }

    @Override
    protected String[] observeNotifications() {
        return new String[]{"com.mivetia.oohla.notification.JPUSHDETAILCLOSE"};
    }

    @Override
    protected void processNotifications(String notification, Object data) {
        // Only the close notification is observed, so any delivery finishes the screen and the
        // data is not read.
        finish();
    }
}
