package com.mivetia.oohla.view.ZXingCode;

import android.app.Activity;

/** Placeholder that lets its starters compile; step 8 gives this screen its working form. */
public class ScanActivity extends Activity {
}
