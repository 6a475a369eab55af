package view.neteaseim.main.ui;

import android.app.Activity;

/** Placeholder that lets its starters compile; step 7 gives this screen its working form. */
public class ChatActivity extends Activity {
}
