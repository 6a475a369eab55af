/*
 * Bottom-sheet dialog for writing a comment or a reply. onCreate builds the sheet and wires the
 * send button. send checks the text and the signed-in user, then runs CommentBSAdd asynchronously.
 * Its success handler uses the returned status to decide whether to announce the new comment and
 * close, or to keep the dialog open with an error toast.
 */
package com.mivetia.oohla.view.home.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.mivetia.oohla.core.common.NMApplicationContext;
import com.mivetia.oohla.core.mode.audio.biz.CommentBSAdd;
import com.mivetia.oohla.core.util.MessageWrap;
import com.mivetia.oohla.view.login.LoginActivity;
import com.oohla.android.common.service.Service;
import com.oohla.android.utils.StringUtil;
import com.oohla.newworld.R;

import org.greenrobot.eventbus.EventBus;

/**
 * 写评论: writes a comment on content id, or a reply to the comment of nickname (uid, tid). When it
 * is stored, the "com.M_xang.broadcast" broadcast with DATA "CommentDialog" tells the lists, and
 * the EventBus message COMMENTS with the content id tells the feed.
 */
public class CommentDialog extends Dialog {

    private final Context context;
    private final String id;
    /**
     * uid and tid go straight to CommentBSAdd with the content id; nickname only changes the input
     * hint.
     */
    private final String uid;
    private final String tid;
    private final String nickname;
    private EditText et_comment_input;

    public CommentDialog(Context context, String id, String uid, String tid, String nickname) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.id = id;
        this.uid = uid;
        this.tid = tid;
        this.nickname = nickname;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_comment);
        // Anchored to the bottom and stretched to the full width, with the height of its content.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        et_comment_input = findViewById(R.id.et_comment_input);
        // A null or empty nickname keeps the layout's own hint, as for a plain comment.
        if (!StringUtil.isNullOrEmpty(nickname)) {
            et_comment_input.setHint(context.getString(R.string.comment_reply_hint, nickname));
        }
        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    private void send() {
        // The text is trimmed, so input of only spaces counts as empty and is refused below.
        String content = et_comment_input.getText().toString().trim();
        if (content.isEmpty()) {
            Toast.makeText(context, R.string.comment_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        // With no user, or a user without a server id, this opens sign-in and returns without
        // closing, so the typed text is still there for another tap on send.
        if (NMApplicationContext.getInstance().getCurrentUser() == null
                || StringUtil.isNullOrEmpty(NMApplicationContext.getInstance().getCurrentUser().getServerId())) {
            context.startActivity(new Intent(context, LoginActivity.class));
            return;
        }
        CommentBSAdd add = new CommentBSAdd(context, id, content, uid, tid);
        add.setOnSuccessHandler(new Service.OnSuccessHandler() {
            @Override
            public void onSuccess(Service service, Object result) {
                // Comparing from the Integer side gives false rather than an exception for a null
                // or non-Integer result; only status 100 counts as stored.
                if (Integer.valueOf(100).equals(result)) {
                    Toast.makeText(context, R.string.comment_sent, Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent("com.M_xang.broadcast");
                    intent.putExtra("DATA", "CommentDialog");
                    context.sendBroadcast(intent);
                    EventBus.getDefault().post(MessageWrap.getInstance(new MessageWrap.Message(id), MessageWrap.MessageWrapEnum.COMMENTS));
                    // The dialog is dismissed only after the broadcast and the event are sent; any
                    // other status, or a fault, leaves it open for a retry.
                    dismiss();
                } else {
                    Toast.makeText(context, R.string.comment_failed, Toast.LENGTH_SHORT).show();
                }
            }
        });
        add.setOnFaultHandler(new Service.OnFaultHandler() {
            @Override
            public void onFault(Service service, Exception e) {
                Toast.makeText(context, R.string.comment_failed, Toast.LENGTH_SHORT).show();
            }
        });
        add.asyncExecute();
    }
}
