/*
 * Robolectric test that the settings web page's bind-phone action opens BindingPhoneActivity. It
 * signs in user 3, opens UserWebActivity on the Setting page and calls the AppPlugin action
 * openBindPhone through the Cordova bridge. The started intent is then built into the binding
 * screen.
 */
package com.mivetia.oohla.view.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.mivetia.oohla.TestApp;
import com.mivetia.oohla.view.audio.AudioTestSupport;
import com.mivetia.oohla.view.web_view.UserWebActivity;
import com.oohla.newworld.R;

import org.apache.cordova.CordovaBridge;
import org.apache.cordova.engine.SystemWebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BindPhoneStartTest {

    /** The settings page's "bind phone" opens the binding screen (its binding is LoginTest's). */
    @Test
    public void settingsPageOpensBindPhone() throws Exception {
        Application app = TestApp.start();
        AudioTestSupport.signIn("3");
        // The extras url "Setting", id "3" and type "3" select the settings page for the signed-in
        // user 3.
        Intent intent = new Intent(app, UserWebActivity.class).putExtra("url", "Setting").putExtra("id", "3").putExtra("type", "3");
        UserWebActivity settings = Robolectric.buildActivity(UserWebActivity.class, intent).setup().get();
        SystemWebView webView = settings.findViewById(R.id.webView);
        CordovaBridge bridge = (CordovaBridge) shadowOf(webView).getJavascriptInterface(CordovaBridge.JS_NAME);
        // The call has the same arguments as page script would send: service, action, callback id
        // and an empty JSON array.
        bridge.exec("AppPlugin", "openBindPhone", "AppPlugin1", "[]");
        // Idling runs the work the plug-in posts before the started-activity queue is read.
        ShadowLooper.idleMainLooper();

        Intent started = shadowOf(settings).getNextStartedActivity();
        assertEquals(BindingPhoneActivity.class.getName(), started.getComponent().getClassName());
        // The binding screen is built from the exact intent the plug-in started, so its extras are
        // the ones the page passed.
        BindingPhoneActivity binding = Robolectric.buildActivity(BindingPhoneActivity.class, started).setup().get();
        // With nothing typed yet, the bind button starts disabled.
        assertFalse(binding.findViewById(R.id.btn_binding).isEnabled());
    }
}
