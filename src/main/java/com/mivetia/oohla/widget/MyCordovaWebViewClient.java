/*
 * Decides whether a link a page follows is loaded by the web view or handed to the system. http,
 * https, file and javascript links stay in the view. Any other scheme is sent out as ACTION_VIEW,
 * and the view never navigates to it.
 */
package com.mivetia.oohla.widget;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;

/**
 * The client of the plain browser screens: web and file pages open in the view, any other link
 * (tel:, mailto:, a store or another app) is handed to the system.
 */
public class MyCordovaWebViewClient extends SystemWebViewClient {

    public MyCordovaWebViewClient(SystemWebViewEngine parentEngine) {
        super(parentEngine);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Uri uri = request.getUrl();
        // A link without a scheme counts as empty and goes to the system; lower-casing lets
        // "HTTPS" stay in the view.
        String scheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase();
        if (scheme.equals("http") || scheme.equals("https") || scheme.equals("file") || scheme.equals("javascript")) {
            // false lets the web view load the link itself.
            return false;
        }
        try {
            view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            // no app takes this link: the page stays where it is
        }
        // true even when no app took the link, so the page never tries to load the unknown scheme.
        return true;
    }
}
