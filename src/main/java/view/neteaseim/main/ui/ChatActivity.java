/*
 * Drives one chat session. initData reads the session from the intent, sets the title and the
 * settings button, and builds the message adapter around the signed-in user's IM account. It then
 * registers for incoming messages and EventBus events before loading history. This activity owns
 * messageList, and every path that changes the list ends in showMessages: a history load replaces
 * it, while incoming and sent texts append to it. Only text messages ever enter the list.
 * onDestroy undoes both registrations made in initData.
 */
package view.neteaseim.main.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.oohla.newworld.R;
import com.mivetia.oohla.core.common.NMApplicationContext;
import com.mivetia.oohla.core.mode.user.User;
import com.mivetia.oohla.core.util.MessageWrap;
import com.mivetia.oohla.core.util.Tool;
import com.mivetia.oohla.view.home.app.AppActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import view.neteaseim.main.adapter.ChatMessageAdapter;
import view.neteaseim.uikit.uinfo.UserInfoHelper;

/**
 * The chat of one session, opened with the extras "account" (the peer's IM account or the team id),
 * "chatType" (1 one-to-one, 2 team) and "should_show_welcome". Shows the session's texts, sends
 * new ones, and opens the session's settings from the title bar; a remark or team name set there
 * (NOTE) retitles it, a history cleared there (CLEAR_HISTORY) empties it.
 */
public class ChatActivity extends AppActivity {

    /**
     * Each load asks the IM for at most this many stored messages of the session.
     */
    private static final int HISTORY_LIMIT = 100;

    TitleBar title_bar;
    RecyclerView recycler_message;
    EditText ed_message;
    Button btn_send;
    View tv_welcome;

    String account;
    int chatType;
    SessionTypeEnum sessionType;
    /**
     * loadMessages assigns a new list instead of clearing this one, and showMessages hands
     * whichever list is current to the adapter.
     */
    List<IMMessage> messageList = new ArrayList<>();
    ChatMessageAdapter chatMessageAdapter;

    /**
     * A batch may mix sessions and message kinds. Only this session's texts are appended, and the
     * unread count is cleared and the list redrawn once per batch, only when something was added.
     */
    Observer<List<IMMessage>> incomingObserver = messages -> {
        boolean added = false;
        for (IMMessage message : messages) {
            if (isThisSession(message)) {
                messageList.add(message);
                added = true;
            }
        }
        if (added) {
            NIMClient.getService(MsgService.class).clearUnreadCount(account, sessionType);
            showMessages();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.nim_chat_activity;
    }

    @Override
    protected void initView() {
        title_bar = findViewById(R.id.title_bar);
        recycler_message = findViewById(R.id.recycler_message);
        ed_message = findViewById(R.id.ed_message);
        btn_send = findViewById(R.id.btn_send);
        tv_welcome = findViewById(R.id.tv_welcome);
    }

    @Override
    protected void initData() {
        // For a team chat this holds the team id, so every call that uses account depends on
        // sessionType being set to match it.
        account = getIntent().getStringExtra("account");
        // Web pages send the chat type as text, the screens as a number.
        Object type = getIntent().getExtras() == null ? null : getIntent().getExtras().get("chatType");
        // The extra is read untyped and turned into text, so a string "2" and an int 2 both reach
        // Tool.getInt as "2". A missing extra means chatType 1.
        chatType = type == null ? 1 : Tool.getInt(type.toString());
        // Any chatType other than 2 opens a P2P session.
        sessionType = chatType == 2 ? SessionTypeEnum.Team : SessionTypeEnum.P2P;

        title_bar.setTitle(UserInfoHelper.getUserTitleName(account, sessionType));
        title_bar.setRightTitle(getString(R.string.im_settings));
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
                Intent intent = new Intent(ChatActivity.this, ChatSettingsActivity.class);
                intent.putExtra("account", account);
                // Always passed on as an int, whatever form it arrived in.
                intent.putExtra("chatType", chatType);
                startActivity(intent);
            }
        });

        User user = NMApplicationContext.getInstance().getCurrentUser();
        // The IM account is the app user's server id with an "fm-" prefix; for example, server id
        // 12 gives "fm-12". With no signed-in user, the empty string matches only senders whose
        // account is empty.
        chatMessageAdapter = new ChatMessageAdapter(user == null ? "" : "fm-" + user.getServerId(), null);
        recycler_message.setLayoutManager(new LinearLayoutManager(this));
        recycler_message.setAdapter(chatMessageAdapter);

        btn_send.setOnClickListener(v -> sendText());
        // Paired with the false call in onDestroy, which removes the same observer instance.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingObserver, true);
        // Paired with unregister in onDestroy; EventBus delivers MessageWrap events to
        // onSettingsChanged below.
        EventBus.getDefault().register(this);
        // Runs last, so the adapter, the views and the observer are ready when the callback calls
        // showMessages.
        loadMessages();
    }

    /**
     * Runs on the main thread. CLEAR_HISTORY queries the IM again so the emptied history shows,
     * and NOTE only recomputes the title from the current remark or team name. Other types are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSettingsChanged(MessageWrap msg) {
        if (msg.type == MessageWrap.MessageWrapEnum.CLEAR_HISTORY) {
            loadMessages();
        } else if (msg.type == MessageWrap.MessageWrapEnum.NOTE) {
            title_bar.setTitle(UserInfoHelper.getUserTitleName(account, sessionType));
        }
    }

    private void loadMessages() {
        NIMClient.getService(MsgService.class).queryMessageList(account, sessionType, HISTORY_LIMIT)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> result, Throwable exception) {
                        // The callback replaces the list whatever the result code, so a failed
                        // query (null result) leaves an empty chat.
                        messageList = new ArrayList<>();
                        if (result != null) {
                            for (IMMessage message : result) {
                                // Non-text messages are dropped, as isThisSession also drops them
                                // for incoming ones.
                                if (message.getMsgType() == MsgTypeEnum.text) {
                                    messageList.add(message);
                                }
                            }
                        }
                        // Opening or reloading the chat marks the session as read.
                        NIMClient.getService(MsgService.class).clearUnreadCount(account, sessionType);
                        showMessages();
                    }
                });
    }

    private void sendText() {
        String text = ed_message.getText().toString().trim();
        // Whitespace-only input sends nothing, and the text that is sent is trimmed.
        if (text.length() == 0) {
            return;
        }
        IMMessage message = MessageBuilder.createTextMessage(account, sessionType, text);
        NIMClient.getService(MsgService.class).sendMessage(message, false)
                .setCallback(new RequestCallbackWrapper<Void>() {
                    @Override
                    public void onResult(int code, Void result, Throwable exception) {
                        // Only code 200 counts as success. On any other code the typed text stays
                        // in the box and the message is not added to the list.
                        if (code != 200) {
                            Toast.makeText(ChatActivity.this, R.string.im_send_failed, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        ed_message.setText("");
                        // The text appears only after the callback reports success, not when the
                        // button is tapped.
                        messageList.add(message);
                        showMessages();
                    }
                });
    }

    private boolean isThisSession(IMMessage message) {
        // All three conditions must hold. Example: a team text in team "t1" shows only in a chat
        // opened with chatType 2 and account "t1".
        return message.getSessionType() == sessionType && message.getMsgType() == MsgTypeEnum.text
                && message.getSessionId().equals(account);
    }

    private void showMessages() {
        chatMessageAdapter.replaceData(messageList);
        // The welcome view shows only when the intent asked for it and the list is empty; it hides
        // again once any message is added.
        tv_welcome.setVisibility(getIntent().getBooleanExtra("should_show_welcome", false) && messageList.isEmpty()
                ? View.VISIBLE : View.GONE);
        // The guard avoids asking to scroll to position -1 when the list is empty.
        if (!messageList.isEmpty()) {
            recycler_message.scrollToPosition(messageList.size() - 1);
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the observer registered in initData, using the same instance, before the
        // activity is torn down.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingObserver, false);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
