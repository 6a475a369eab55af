/*
 * Hosts MessageFragment in the fl_conversions container under a title bar. The back button
 * finishes the screen, and the title and right clicks do nothing.
 */
package view.neteaseim.main.ui;

import android.view.View;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.oohla.newworld.R;
import com.mivetia.oohla.view.home.app.AppActivity;
import com.mivetia.oohla.view.home.fragment.MessageFragment;

/** My conversations, opened from a web page: the conversation list of the messages tab on a screen of its own. */
public class MyConversionsActivity extends AppActivity {

    TitleBar title_bar;

    @Override
    protected int getLayoutId() {
        return R.layout.nim_my_conversions_activity;
    }

    @Override
    protected void initView() {
        title_bar = findViewById(R.id.title_bar);
    }

    @Override
    protected void initData() {
        title_bar.setTitle(getString(R.string.im_conversations));
        title_bar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {
            }

            @Override
            public void onRightClick(View v) {
            }
        });
        // After a configuration change the fragment manager restores the fragment it already
        // holds, so the check stops a second copy from being added on top.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_conversions) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_conversions, new MessageFragment()).commit();
        }
    }
}
