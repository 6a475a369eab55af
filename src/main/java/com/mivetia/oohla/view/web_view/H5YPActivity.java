/*
 * Shows one page of the app's bundled web pages in a Cordova web view and answers the page's file
 * requests. onCreateMainView reads the url, id and type extras, sets up the engine, chrome client
 * and plug-ins, then loads the page with those values in its fragment. File pickers from either
 * chooser callback go through chooseFile, and onActivityResult hands the pick back to whichever
 * callback is waiting. Page-load events arrive in cordovaInterface.onMessage and drive the loading
 * dialog and the error toast.
 */
package com.mivetia.oohla.view.web_view;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import com.oohla.newworld.R;
import com.mivetia.oohla.view.activity.BaseActivity;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.engine.SystemWebChromeClient;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewEngine;

/**
 * Hosts a page of the app's web pages (VideoPage/index.html#url?data=id&type=type) whose scripts
 * reach the app's plug-ins (config.xml). Files the page asks for are picked with the system's
 * chooser. Many screens outside the web pages start it, so it sets up its web view itself rather
 * than through PhoneGapBaseActivity and CordovaUtil, which come with the floating player.
 */
public class H5YPActivity extends BaseActivity implements SystemWebChromeClient.OpenFileChooserCallBack {

    /**
     * The only request code this screen acts on; other results go to super alone.
     */
    private static final int REQUEST_CODE_FILE_CHOOSER = 1;

    private SystemWebView webView;
    /**
     * Set by the chooser callbacks and nulled once answered, so one pick never answers a page
     * twice.
     */
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> filePathCallback;

    @Override
    protected void onCreateMainView() {
        setContentView(R.layout.activity_common_web);
        String url = getIntent().getStringExtra("url");
        String id = getIntent().getStringExtra("id");
        String type = getIntent().getStringExtra("type");
        // Found before initWebView, which wires the engine to it.
        webView = (SystemWebView) findViewById(R.id.webView);
        initWebView();
        // The id is URL-encoded and the type is not. url "detail", id "a b" and type "2" load
        // index.html#detail?data=a%20b&type=2, and a null id leaves data empty.
        webView.loadUrl("file:///android_asset/VideoPage/index.html#" + url + "?data=" + (id == null ? "" : Uri.encode(id))
                + (type == null ? "" : "&type=" + type));
    }

    private void initWebView() {
        // config.xml supplies the plug-in list and the preferences handed to Cordova below.
        ConfigXmlParser parser = new ConfigXmlParser();
        parser.parse(this);
        SystemWebViewEngine engine = new SystemWebViewEngine(webView);
        // Passing this as the callback routes the page's file inputs to openFileChooserCallBack.
        webView.setWebChromeClient(new SystemWebChromeClient(engine, this));
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        // Cordova starts last, once the engine, chrome client and settings are in place.
        // cordovaInterface is a field, so it already exists when this runs.
        new CordovaWebViewImpl(engine).init(cordovaInterface, parser.getPluginEntries(), parser.getPreferences());
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first and leaves the screen only when there is no history
        // left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.destroy();
    }

    @Override
    public void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType) {
        uploadMessage = uploadMsg;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // A missing or empty accept type allows any file.
        intent.setType(acceptType == null || acceptType.isEmpty() ? "*/*" : acceptType);
        chooseFile(intent);
    }

    @Override
    public void openFileChooserCallBack(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        this.filePathCallback = filePathCallback;
        // The params build the intent from the page's own accept types and options.
        chooseFile(fileChooserParams.createIntent());
    }

    private void chooseFile(Intent intent) {
        try {
            startActivityForResult(intent, REQUEST_CODE_FILE_CHOOSER);
        } catch (ActivityNotFoundException e) {
            // With no picker app the request is answered as cancelled, so the page's callback
            // still gets null instead of waiting.
            onActivityResult(REQUEST_CODE_FILE_CHOOSER, RESULT_CANCELED, null);
        }
    }

    /** The picked file goes to the page; a cancelled choice answers null, so the page can ask again. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE_FILE_CHOOSER) {
            return;
        }
        // A missing intent and a non-OK result both count as no pick.
        Uri picked = resultCode == RESULT_OK && data != null ? data.getData() : null;
        if (filePathCallback != null) {
            // On a cancel the array callback gets null, not an empty array.
            filePathCallback.onReceiveValue(picked == null ? null : new Uri[]{picked});
            filePathCallback = null;
        }
        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(picked);
            uploadMessage = null;
        }
    }

    @Override
    protected String getScreenName() {
        return null;
    }

    /**
     * Built as a field initializer, so it exists before onCreateMainView passes it to Cordova.
     */
    private final CordovaInterfaceImpl cordovaInterface = new CordovaInterfaceImpl(this) {
        @Override
        public Object onMessage(String id, Object data) {
            // Handled load events return true, and every other message goes to the default
            // implementation.
            if ("onPageStarted".equals(id)) {
                showProgressDialog(getString(R.string.web_loading), true);
                return true;
            } else if ("onReceivedError".equals(id)) {
                // The loading dialog is closed before the toast so it does not stay over the
                // error.
                hideDialog();
                showToastMessage(R.string.occur_network_error);
                return true;
            } else if ("onPageFinished".equals(id)) {
                hideDialog();
                return true;
            }
            return super.onMessage(id, data);
        }
    };
}
