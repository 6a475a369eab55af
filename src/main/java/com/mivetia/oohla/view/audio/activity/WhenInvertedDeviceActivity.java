/*
 * Lets the listener pick a sleep timer from a list whose labels come from
 * R.array.sleep_timer_labels. A tap passes the matching minutes, as milliseconds, to the
 * PlayService held in AppCache, then shows a toast and closes the screen; the back button only
 * closes it.
 */
package com.mivetia.oohla.view.audio.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.mivetia.oohla.view.activity.BaseActivity;
import com.mivetia.oohla.view.audio.AppCache;
import com.oohla.newworld.R;

/**
 * 定时停止播放: the player stops after the chosen minutes; the first choice turns the timer off.
 */
public class WhenInvertedDeviceActivity extends BaseActivity {

    /**
     * Indexed by list position, so it must hold as many entries as sleep_timer_labels, in the same
     * order.
     */
    private static final int[] MINUTES = {0, 10, 20, 30, 60, 90};

    @Override
    protected void onCreateMainView() {
        setContentView(R.layout.activity_when_inverted);
        findViewById(R.id.timer_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView timer_list = findViewById(R.id.timer_list);
        timer_list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.sleep_timer_labels)));
        timer_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (AppCache.getPlayService() != null) {
                    // The 1000L literal keeps the product long: position 3 gives 30 * 60 * 1000 =
                    // 1,800,000 ms, and position 0 gives 0, which startQuitTimer treats as a
                    // cancel.
                    AppCache.getPlayService().startQuitTimer(MINUTES[position] * 60 * 1000L);
                }
                // The minutes are passed as the format argument of sleep_timer_on.
                showToastMessage(MINUTES[position] == 0 ? getString(R.string.sleep_timer_off)
                        : getString(R.string.sleep_timer_on, MINUTES[position]));
                finish();
            }
        });
    }

    @Override
    protected String getScreenName() {
        return "定时停止播放";
    }
}
