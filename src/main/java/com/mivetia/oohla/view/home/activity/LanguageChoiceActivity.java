/*
 * Shows two language images; tapping one opens Language_nextActivity with a "Languages" extra of
 * "1" for the mandarin image or "8" for the cantonese image. It stores itself in a static field so
 * ChoosingActivity can finish it at the end of the flow.
 */
package com.mivetia.oohla.view.home.activity;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.githang.statusbar.StatusBarCompat;
import com.oohla.newworld.R;
import com.mivetia.oohla.view.activity.BaseActivity;

public class LanguageChoiceActivity extends BaseActivity implements View.OnClickListener {
    private ImageView img_mandarin,img_cantonese;
    /**
     * Set in onCreateMainView; ChoosingActivity uses it to finish this screen after a successful
     * submission or a skip.
     */
    public static LanguageChoiceActivity testActivity;

    @Override
    protected void onCreateMainView() {
        setContentView(R.layout.activity_language_choice);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.home_lang), true);
        overridePendingTransition(R.anim.star, R.anim.stop);
        testActivity = this;
        // Views must be bound before Listening attaches click handlers to them.
        intview();
        Listening();

    }

    private void intview() {
        img_mandarin=(ImageView)findViewById(R.id.img_mandarin);
        img_cantonese=(ImageView)findViewById(R.id.img_cantonese);
    }
    private void Listening(){
        img_mandarin.setOnClickListener(this);
        img_cantonese.setOnClickListener(this);

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // This screen stays open beneath the next one until ChoosingActivity finishes it.
            case R.id.img_mandarin:
                Intent intent = new Intent(this, Language_nextActivity.class);
                intent.putExtra("Languages","1");
                startActivity(intent);
                break;
            case R.id.img_cantonese:
                Intent intent1= new Intent(this, Language_nextActivity.class);
                intent1.putExtra("Languages","8");
                startActivity(intent1);
                break;
        }
    }

    @Override
    protected String getScreenName() {
        return "语种选择";
    }

}
