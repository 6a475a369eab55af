/*
 * Shows a dialog with a five-second countdown that closes it by itself, letting the user either
 * cancel or open the audio detail screen with the given list of strings. Each onStart starts a new
 * DownTimer, which writes the seconds left into play_time. Either click sets isLive to false and
 * dismisses the dialog.
 */
package com.mivetia.oohla.view.home.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oohla.newworld.R;
import com.mivetia.oohla.view.audio.activity.AudioDetailActivity;

import java.util.ArrayList;

public class CountDownDialog  extends Dialog {
   private TextView play_time;
   private ImageView cancel_play;
   private LinearLayout liner_play;
   private Context context;
   private boolean isLive = true;
   private ArrayList<String> arrayList;
    /**
     * The list is read when liner_play is clicked, so it must be non-null by then.
     */
    public CountDownDialog(Context context,int theme,ArrayList<String> arrayList) {
        super(context,theme);
        this.arrayList=arrayList;
        this.context=context;
    }

    protected CountDownDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_count_down);
            initView();
            initData();
            initEvent();
    }

    private void initView() {
        play_time=findViewById(R.id.play_time);
        cancel_play=findViewById(R.id.cancel_play);
        liner_play=findViewById(R.id.liner_play);
    }

    private void initEvent() {
        cancel_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isLive=false;
                dismiss();
            }
        });
        liner_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isLive=false;
                dismiss();
                // An empty list only closes the dialog; otherwise the list travels in its toString
                // form as the "arrayList" extra, with type "5" and url "audio-details".
                if (arrayList.size()>0){
                    Intent intent=new Intent(getContext(),AudioDetailActivity.class);
                    intent.putExtra("type","5");
                    intent.putExtra("url","audio-details");
                    intent.putExtra("arrayList",arrayList.toString());
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new timer is created on every start, so the countdown restarts each time the dialog is
        // shown.
        new DownTimer().start();
    }

    private void initData() {

    }
    class DownTimer extends CountDownTimer {
        public DownTimer() {
            // Five seconds in total, with one tick per second.
            super(5000, 1000);
        }
        @Override
        public void onFinish() {
            dismiss();
        }
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division floors the seconds; for example, 4300 ms left shows "(4s)".
            play_time.setText("("+millisUntilFinished / 1000+"s)");
           // The dialog closes on the first tick with under one second left. onFinish also
           // closes it in case that tick never arrives.
           if (millisUntilFinished / 1000==0){
               dismiss();
           }
        }
    }
}
