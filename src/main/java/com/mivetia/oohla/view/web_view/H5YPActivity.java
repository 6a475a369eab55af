package com.mivetia.oohla.view.web_view;

import android.app.Activity;

/** Placeholder that lets its starters compile; step 8 gives this screen its working form. */
public class H5YPActivity extends Activity {
}
