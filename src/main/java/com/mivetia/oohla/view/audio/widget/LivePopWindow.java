/*
 * Opens a bottom pop-up for one programme id in one of two modes fixed at construction: type "0"
 * shows the comment list and starts loading it, and any other type hides the list and shows the
 * writing area. Loading and sending both run through asynchronous service objects, whose success
 * handlers fill the list or report the outcome with a toast. The window closes itself only on the
 * close button or after a successful send.
 */
package com.mivetia.oohla.view.audio.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.mivetia.oohla.core.mode.audio.biz.CommentBSAdd;
import com.mivetia.oohla.core.mode.home_list.AudioComment;
import com.mivetia.oohla.core.mode.home_list.biz.GETBSCommentsAudio;
import com.mivetia.oohla.view.audio.adapter.AudioCommentAdapter;
import com.oohla.android.common.service.Service;
import com.oohla.newworld.R;

/** A live programme's comments: type "0" lists them, type "1" writes one. */
public class LivePopWindow extends PopupWindow {

    private final Activity activity;
    private final String id;
    private final ListView live_comments;
    private final EditText live_input;

    public LivePopWindow(Activity activity, String type, String id) {
        // Inflated with no parent, at full width and content height; the final true makes the
        // window focusable, so the EditText can take input.
        super(LayoutInflater.from(activity).inflate(R.layout.popwindow_live, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        this.id = id;
        // Outside taps dismiss the window, and the transparent background drawable is set so those
        // touches reach it.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = getContentView();
        live_comments = view.findViewById(R.id.live_comments);
        live_input = view.findViewById(R.id.live_input);
        view.findViewById(R.id.live_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.live_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        // Both parts live in the same layout; only their visibility depends on type.
        boolean list = "0".equals(type);
        live_comments.setVisibility(list ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.live_write).setVisibility(list ? View.GONE : View.VISIBLE);
        if (list) {
            load();
        }
    }

    public void showPopupWindow(View parent) {
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    private void load() {
        GETBSCommentsAudio comments = new GETBSCommentsAudio(activity, id, "1", "0", "20");
        comments.setOnSuccessHandler(new Service.OnSuccessHandler() {
            @Override
            public void onSuccess(Service service, Object result) {
                // The adapter is created only in the success handler, so the list stays empty if
                // the request fails.
                live_comments.setAdapter(new AudioCommentAdapter(activity, ((AudioComment) result).getComments(), id));
            }
        });
        comments.asyncExecute();
    }

    private void send() {
        String content = live_input.getText().toString().trim();
        // Whitespace alone counts as empty, since the text is trimmed first.
        if (content.isEmpty()) {
            Toast.makeText(activity, R.string.comment_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        CommentBSAdd add = new CommentBSAdd(activity, id, content, "", "");
        add.setOnSuccessHandler(new Service.OnSuccessHandler() {
            @Override
            public void onSuccess(Service service, Object result) {
                // A result equal to the Integer 100 counts as sent and closes the window; any
                // other result leaves it open with the text in place, so it can be sent again.
                Toast.makeText(activity, Integer.valueOf(100).equals(result) ? R.string.comment_sent : R.string.comment_failed,
                        Toast.LENGTH_SHORT).show();
                if (Integer.valueOf(100).equals(result)) {
                    dismiss();
                }
            }
        });
        add.setOnFaultHandler(new Service.OnFaultHandler() {
            @Override
            public void onFault(Service service, Exception e) {
                Toast.makeText(activity, R.string.comment_failed, Toast.LENGTH_SHORT).show();
            }
        });
        add.asyncExecute();
    }
}
