/*
 * Shows a language confirmation screen whose prompt text and saved preference both depend on the
 * "Languages" intent extra, then forwards to ChoosingActivity. onCreateMainView reads that extra
 * before it calls intview, because both intview and onClick branch on it. Each of the two image
 * buttons writes a "lang_id" string through SharedPreferencesUtil before starting
 * ChoosingActivity. The back image just finishes the screen.
 */
package com.mivetia.oohla.view.home.activity;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.githang.statusbar.StatusBarCompat;
import com.oohla.newworld.R;
import com.mivetia.oohla.core.util.SharedPreferencesUtil;
import com.mivetia.oohla.view.activity.BaseActivity;

public class Language_nextActivity extends BaseActivity implements View.OnClickListener {
    private ImageView img_lange, upload_back, img_lange1;
    private String Languages;
    private TextView text_Languages;
    /**
     * Set to the running instance in onCreateMainView; nothing in this class clears it.
     */
    public static Language_nextActivity language_nextActivity;

    @Override
    protected String getScreenName() {
        return null;
    }

    @Override
    protected void onCreateMainView() {
        setContentView(R.layout.activity_language_next);

        // 退出全屏,显示状态栏
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.home_lang), true);
        //入场出场动画
        overridePendingTransition(R.anim.star, R.anim.stop);
        language_nextActivity = this;
        // Must be read before intview runs, since intview compares this value with "1" to choose
        // which of the two prompt texts to show.
        Languages = getIntent().getStringExtra("Languages");
        intview();
    }

    private void intview() {
        text_Languages = findViewById(R.id.text_Languages);
        if (Languages.equals("1")) {
            text_Languages.setText("粵語?");
        } else {
            text_Languages.setText("普通話?");
        }
        img_lange = findViewById(R.id.img_lange);
        img_lange1 = findViewById(R.id.img_lange1);
        upload_back = findViewById(R.id.upload_back);

        img_lange.setOnClickListener(this);
        img_lange1.setOnClickListener(this);
        upload_back.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_lange:
                Intent intent = new Intent(this, ChoosingActivity.class);
                // Stores the extra plus a second id: "1" is saved as "1,8", and any other value v
                // is saved as "v,1" (for example "2" becomes "2,1").
                if (Languages.equals("1")) {
                    SharedPreferencesUtil.putString(this, "lang_id", Languages + "," + "8");
                } else {
                    SharedPreferencesUtil.putString(this, "lang_id", Languages + "," + "1");
                }
                startActivity(intent);
                break;
            case R.id.img_lange1:
                Intent intent1 = new Intent(this, ChoosingActivity.class);
                // Stores the extra alone, for example "1", with no second id appended.
                SharedPreferencesUtil.putString(this, "lang_id", Languages);
                startActivity(intent1);
                break;
            case R.id.upload_back:
                finish();
                break;
        }
    }

}
