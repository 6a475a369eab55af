// Stand-in for the modified Cordova's SystemWebChromeClient (not served here): hands the page's
// file chooser to the activity through OpenFileChooserCallBack.
package org.apache.cordova.engine;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class SystemWebChromeClient extends WebChromeClient {

    public interface OpenFileChooserCallBack {
        void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType);

        void openFileChooserCallBack(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);
    }

    private final OpenFileChooserCallBack fileChooser;

    public SystemWebChromeClient(SystemWebViewEngine parentEngine) {
        this(parentEngine, null);
    }

    public SystemWebChromeClient(SystemWebViewEngine parentEngine, OpenFileChooserCallBack fileChooser) {
        this.fileChooser = fileChooser;
    }

    /** Without a callback the page's chooser is refused, as WebChromeClient does. */
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        if (fileChooser == null) {
            return false;
        }
        fileChooser.openFileChooserCallBack(filePathCallback, fileChooserParams);
        return true;
    }
}
