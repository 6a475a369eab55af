/*
 * Wraps each screen's layout in a vertical LinearLayout built in code. The navigation bar comes
 * first, then the tip bar, both hidden, then a FrameLayout that holds the inflated layout and
 * takes the remaining height. Adds loading helpers: a cancellable progress dialog through the base
 * class and a loading state on the tip bar.
 */
package com.mivetia.oohla.view.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.oohla.newworld.R;
import com.mivetia.oohla.utils.ImageLoaderFactory;
import com.mivetia.oohla.widget.TipMessageBar;

import org.apache.cordova.engine.SystemWebView;

/**
 * The screens that host a web page (Cordova). A screen's layout is put under a navigation bar
 * (hidden until the screen shows it) and the loading tip bar.
 */
public abstract class PhoneGapBaseActivity extends BaseActivity {

    protected SystemWebView webView;
    /** The floating player over the page; the screens that show it create it. */
    protected ImageLoader imageLoader = ImageLoaderFactory.getImageLoader();
    protected TipMessageBar tipMessageBar;

    @Override
    public void setContentView(int layoutResID) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // Replaces navigationBar on every setContentView call, so calling it again builds a new
        // bar and drops the old one.
        navigationBar = new NavigationBar(this);
        navigationBar.setVisibility(View.GONE);
        root.addView(navigationBar);
        tipMessageBar = new TipMessageBar(this);
        tipMessageBar.setVisibility(View.GONE);
        root.addView(tipMessageBar);
        FrameLayout content = new FrameLayout(this);
        getLayoutInflater().inflate(layoutResID, content);
        // Height 0 with weight 1 gives the content all the height left after the two bars.
        root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        super.setContentView(root);
    }

    /** The loading dialog while a page loads; hideDialog closes it. */
    public void showLoadingView() {
        showProgressDialog(getString(R.string.web_loading), true);
    }

    public void showToastMessage(String message, boolean longDuration) {
        Toast.makeText(this, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /** Shows the loading tip bar over the page. */
    public void showLoadingNewDataProgresssDialog() {
        // tipMessageBar exists only after setContentView, so this must come after it; the bar
        // stays visible until hideTipMessage.
        tipMessageBar.setTipIconType(TipMessageBar.TIP_LOADING, true);
        tipMessageBar.setVisibility(View.VISIBLE);
    }

    public void hideTipMessage() {
        tipMessageBar.setVisibility(View.GONE);
    }
}
