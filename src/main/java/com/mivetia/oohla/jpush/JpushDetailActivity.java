package com.mivetia.oohla.jpush;

import android.os.Bundle;

import com.oohla.android.common.intent.IntentObjectPool;
import com.oohla.android.utils.StringUtil;
import com.oohla.newworld.R;
import com.mivetia.oohla.utils.CordovaUtil;
import com.mivetia.oohla.view.activity.PhoneGapBaseActivity;
import com.mivetia.oohla.view.home.widget.Publicjump;

import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.engine.SystemWebView;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

/**
 * Opens a push message: a content type that has a screen ("param_type", the types Publicjump
 * opens) goes to that screen with the message's id, url and title; any other message shows its
 * "param_url" in a web view. A live check keeps this screen until JPUSHDETAILCLOSE arrives.
 */
public class JpushDetailActivity extends PhoneGapBaseActivity {

    private static final List<Integer> TYPES_WITH_SCREEN = Arrays.asList(Publicjump.OPEN_AUDIO, Publicjump.OPEN_VIDEO,
            Publicjump.OPEN_INFORMATION, Publicjump.OPEN_ACTIVITY, Publicjump.OPEN_OUTSIDE, Publicjump.OPEN_RADIOLIST,
            Publicjump.OPEN_LIVEVIDEO, Publicjump.OPEN_SHOPPINGED, Publicjump.OPEN_DYNAMIC);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int type = IntentObjectPool.getIntExtra(getIntent(), "param_type", -1);
        String id = IntentObjectPool.getStringExtra(getIntent(), "param_id");
        String title = IntentObjectPool.getStringExtra(getIntent(), "param_title");
        String url = IntentObjectPool.getStringExtra(getIntent(), "param_url");
        if (TYPES_WITH_SCREEN.contains(type)) {
            JSONObject json = new JSONObject();
            try {
                json.put("id", id);
                json.put("url", url);
                json.put("title", title);
                json.put("pid", IntentObjectPool.getStringExtra(getIntent(), "param_app_id"));
                json.put("areaId", IntentObjectPool.getStringExtra(getIntent(), "param_area_id"));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            new Publicjump(this, type, json, 0);
            if (type != Publicjump.OPEN_LIVEVIDEO) {
                finish();
            }
        } else if (!StringUtil.isNullOrEmpty(url)) {
            setContentView(R.layout.activity_common_web);
            if (!StringUtil.isNullOrEmpty(title)) {
                navigationBar.setTitle(title);
                showNavigationBar(false);
            }
            webView = (SystemWebView) findViewById(R.id.webView);
            CordovaUtil.initWebView(this, webView, cordovaInterface);
            webView.loadUrl(SystemWebView.replaceHttps(url));
        } else {
            finish();
        }
    }

    @Override
    protected String[] observeNotifications() {
        return new String[]{"com.mivetia.oohla.notification.JPUSHDETAILCLOSE"};
    }

    @Override
    protected void processNotifications(String notification, Object data) {
        finish();
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
        }
    }

    @Override
    protected void onCreateMainView() {
    }

    @Override
    protected String getScreenName() {
        return null;
    }

    private final CordovaInterfaceImpl cordovaInterface = new CordovaInterfaceImpl(this) {
        @Override
        public Object onMessage(String id, Object data) {
            if ("onPageStarted".equals(id)) {
                showLoadingNewDataProgresssDialog();
                return true;
            } else if ("onReceivedError".equals(id)) {
                hideTipMessage();
                showToastMessage(getString(R.string.occur_network_error), true);
                return true;
            } else if ("onPageFinished".equals(id)) {
                hideTipMessage();
                return true;
            }
            return super.onMessage(id, data);
        }
    };
}
