package com.mivetia.oohla.view.login;

import android.app.Activity;

/** Placeholder that lets its starters compile; step 4 gives this screen its working form. */
public class LoginActivity extends Activity {
}
