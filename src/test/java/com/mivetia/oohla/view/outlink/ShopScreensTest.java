/*
 * Covers the shop web screens, whose extras go through IntentObjectPool rather than plain intent
 * extras. ShoppingMainActivity adds the "app_id" extra as a query parameter to the given url
 * before loading it in page_web. ShoppingDetailActivity loads its url unchanged and, with
 * "need_refresh" set to "1", reloads the page when the screen comes back to the front. The
 * lifecycle is driven by the ActivityController so the reload can be counted.
 */
package com.mivetia.oohla.view.outlink;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.mivetia.oohla.TestApp;
import com.mivetia.oohla.view.neteasecloudlive.fragment.ShoppingDetailActivity;
import com.mivetia.oohla.view.outlink.activity.ShoppingMainActivity;
import com.oohla.android.common.intent.IntentObjectPool;
import com.oohla.newworld.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ShopScreensTest {

    /** The shop opens for the city; an order page shows under its title and reloads when it shows again. */
    @Test
    public void shopOpensForTheCityAndOrdersReload() throws Exception {
        Application app = TestApp.start();
        Intent shop = new Intent(app, ShoppingMainActivity.class);
        IntentObjectPool.putStringExtra(shop, "app_id", "398");
        IntentObjectPool.putStringExtra(shop, "url", "http://127.0.0.1:18765/shop/config");
        ShoppingMainActivity main = Robolectric.buildActivity(ShoppingMainActivity.class, shop).setup().get();
        // The url has no query yet, so "?app_id=398" is appended to it.
        assertEquals("http://127.0.0.1:18765/shop/config?app_id=398",
                shadowOf((WebView) main.findViewById(R.id.page_web)).getLastLoadedUrl());

        Intent orders = new Intent(app, ShoppingDetailActivity.class);
        IntentObjectPool.putStringExtra(orders, "url", "http://127.0.0.1:18765/shop/orders");
        IntentObjectPool.putStringExtra(orders, "title", "我的訂單");
        IntentObjectPool.putStringExtra(orders, "need_refresh", "1");
        // The controller is kept, rather than only the activity, so the screen can later be sent
        // to the background and brought back.
        ActivityController<ShoppingDetailActivity> controller = Robolectric.buildActivity(ShoppingDetailActivity.class, orders).setup();
        WebView page = controller.get().findViewById(R.id.page_web);
        assertEquals("http://127.0.0.1:18765/shop/orders", shadowOf(page).getLastLoadedUrl());
        // Pause through resume stands for leaving the screen and returning to it; the reload count
        // is exactly 1, so the first load is not counted as a reload.
        controller.pause().stop().restart().start().resume();
        assertEquals(1, shadowOf(page).getReloadInvocations());
    }
}
