/*
 * Shows the NIM recent-conversation list with pinned sessions first, swipe-to-delete, search by
 * display name and tap-to-chat. createView registers a recent-contact observer and an EventBus
 * subscriber, binds views, listeners and the adapter, then builds the pinned-ID string (PlacedTop)
 * and loads the list (updateData). updateData always refetches and rebuilds recentContactList from
 * the SDK and puts pinned sessions first, so PlacedTop must run before it for the order to follow
 * current pins. Search fills a separate recentContactListSearch for display and leaves the master
 * list alone. Both registrations are removed in onDestroy.
 */
package com.mivetia.oohla.view.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.msg.model.StickTopSessionInfo;
import com.oohla.newworld.R;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.mivetia.oohla.core.common.NMApplicationContext;
import com.mivetia.oohla.core.mode.user.User;
import com.mivetia.oohla.core.util.MessageWrap;
import com.mivetia.oohla.view.ZXingCode.ScanActivity;
import com.mivetia.oohla.view.activity.BaseFragment;
import com.mivetia.oohla.view.home.adapter.MessageFragmentAdapter;
import com.mivetia.oohla.view.home.popuwindow.HomeAddPoPuWindow;
import com.mivetia.oohla.view.login.LoginActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import view.neteaseim.im.DemoCache;
import view.neteaseim.main.ui.ChatActivity;
import view.neteaseim.uikit.uinfo.UserInfoHelper;

public class MessageFragment extends BaseFragment {

    ImageView image_users;
    EditText search_ed;
    SwipeRecyclerView recycler;
    MessageFragmentAdapter messageFragmentAdapter;

    /**
     * Adds one full-height delete item, dp_90 wide, to the right side of every row.
     */
    SwipeMenuCreator mSwipeMenuCreator = (leftMenu, rightMenu, viewType) -> {

        // 1. MATCH_PARENT 自适应高度，保持和Item一样高;
        // 2. 指定具体的高，比如80;
        // 3. WRAP_CONTENT，自身高度，不推荐;
        SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity())
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                .setWidth(getResources().getDimensionPixelSize(R.dimen.dp_90))
                .setBackground(R.drawable.shape_message_left)
                .setText("删除")
                .setTextColor(Color.WHITE);
        rightMenu.addMenuItem(deleteItem);

    };

    OnItemMenuClickListener mItemMenuClickListener = new OnItemMenuClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
            menuBridge.closeMenu();

            // The position indexes whatever list the adapter shows, so while search results are
            // displayed it picks from recentContactListSearch.
            RecentContact recentContact = messageFragmentAdapter.getItem(adapterPosition);
            NIMClient.getService(MsgService.class).deleteRecentContact(recentContact);
            // Removes the session from the SDK's recent list and also clears its local chat
            // history.
            NIMClient.getService(MsgService.class).clearChattingHistory(recentContact.getContactId(), recentContact.getSessionType());

            recentContactList.remove(recentContact);
            // Shows the full list again, so deleting from search results also leaves search mode.
            messageFragmentAdapter.replaceData(recentContactList);
        }
    };

    /**
     * One-shot flag: the refresh in setUserVisibleHint runs only the first time the fragment
     * becomes visible.
     */
    boolean isVisibleToUserOne = true;
    List<RecentContact> recentContactList = new ArrayList<>();
    List<RecentContact> recentContactListSearch = new ArrayList<>();
    /**
     * Pinned session IDs, each followed by "&"; for example, pins "a1" and "b2" give "a1&b2&". An
     * empty string means none are pinned.
     */
    String PlacedTopId = "";
    /**
     * Ignores the changed contacts it receives and refetches the whole list through updateData.
     */
    Observer<List<RecentContact>> messageObserver = (List<RecentContact> messages) -> {
        updateData();
    };

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_home, container, false);

        // Keeps the keyboard hidden on entry, pans instead of resizing, and turns fullscreen off
        // so the status bar shows.
        Objects.requireNonNull(getActivity()).getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //注册监听
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(messageObserver, true);

        // The guard stops a second registration, which EventBus would reject with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Order matters: initOnclick uses the fields set by initView, the adapter must exist
        // before updateData's callback (which skips a null adapter), and PlacedTop must come
        // before updateData.
        initView(rootView);
        initOnclick(rootView);
        initData();
        PlacedTop();
        updateData();

        return rootView;
    }

    private void initView(View inflate) {

        image_users = inflate.findViewById(R.id.image_users);
        search_ed = inflate.findViewById(R.id.search_ed);
        recycler = inflate.findViewById(R.id.recycler);
    }

    private void initOnclick(View inflate) {

        inflate.findViewById(R.id.img_scan).setOnClickListener(v -> {

            Intent intent = new Intent(getActivity(), ScanActivity.class);
            startActivity(intent);

        });

        image_users.setOnClickListener(v -> {

            HomeAddPoPuWindow window = HomeAddPoPuWindow.create(getActivity()).apply();
            window.showAtLocation(image_users);
        });

        //删除搜索
        inflate.findViewById(R.id.remove_img).setOnClickListener(v -> {
            // Clearing the query refetches the full list instead of reusing the cached one.
            search_ed.setText("");
            updateData();
        });

        //搜索
        search_ed.setOnEditorActionListener((v, actionId, event) -> {

            // Only the search IME action is handled; returning false still lets the default
            // editor-action handling run.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // A blank query or an empty list falls back to a full refresh.
                if (search_ed.getText().toString().trim().length() > 0 && recentContactList != null && recentContactList.size() > 0) {

                    //隐藏软件盘
                    InputMethodManager imm = (InputMethodManager) Objects.requireNonNull(getActivity())
                            .getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);

                    imm.hideSoftInputFromWindow(search_ed.getWindowToken(), 0);
                    recentContactListSearch = new ArrayList();
                    for (RecentContact recentContact : recentContactList) {
                        String nameStr = UserInfoHelper.getUserTitleName(recentContact.getContactId(), recentContact.getSessionType());
                        // A case-sensitive substring match on the trimmed query; for example, "Li"
                        // matches "Lily" but not "lily".
                        if (nameStr.contains(search_ed.getText().toString().trim())) {
                            recentContactListSearch.add(recentContact);
                        }
                    }
                    // Only the display changes; recentContactList is left as it was, so deleting
                    // or clearing the query restores it.
                    messageFragmentAdapter.replaceData(recentContactListSearch);
                } else {
                    updateData();
                }
            }
            return false;
        });
    }

    private void initData() {

        recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycler.setItemAnimator(new DefaultItemAnimator());
        recycler.setHasFixedSize(true);
        recycler.setNestedScrollingEnabled(false);

        messageFragmentAdapter = new MessageFragmentAdapter(getActivity(), null) {
            @Override
            protected void onItemClick(RecentContact recentContact) {
                //点击某个消息跳转其聊天界面

                if (NIMClient.getStatus() == StatusCode.LOGINED) {
                    Intent intent = new Intent(getActivity(), ChatActivity.class);
                    if (recentContact.getSessionType() == SessionTypeEnum.P2P) {
                        intent.putExtra("chatType", 1);
                    } else if (recentContact.getSessionType() == SessionTypeEnum.Team) {
                        intent.putExtra("chatType", 2);
                    }
                    intent.putExtra("account", recentContact.getContactId());
                    startActivity(intent);
                } else {
                    // When not logged in, a known app user is first logged into NIM and the chat
                    // opens on success; with no current user, LoginActivity opens instead.
                    User currentUser = NMApplicationContext.getInstance().getCurrentUser();
                    if (currentUser != null) {
                        // The account is "fm-" plus the server id, for example "fm-123". DemoCache
                        // gets the lower-cased form, while the login uses it as built.
                        final String account = "fm-" + currentUser.getServerId();
                        DemoCache.setAccount(account.toLowerCase());
                        // 使用固定的密码登录
                        String password = "IM_ACCOUNT_PASSWORD";
                        LoginInfo info = new LoginInfo(account, password);
                        NIMClient.getService(AuthService.class).login(info).setCallback(new RequestCallback<LoginInfo>() {
                            @Override
                            public void onSuccess(LoginInfo loginInfo) {
                                Intent intent = new Intent(getActivity(), ChatActivity.class);
                                if (recentContact.getSessionType() == SessionTypeEnum.P2P) {
                                    intent.putExtra("chatType", 1);
                                } else if (recentContact.getSessionType() == SessionTypeEnum.Team) {
                                    intent.putExtra("chatType", 2);
                                }
                                intent.putExtra("account", recentContact.getContactId());
                                startActivity(intent);
                            }

                            @Override
                            public void onFailed(int code) {

                                // A failed login only shows a short toast; onException below does
                                // nothing.
                                Toast.makeText(getActivity(), "code", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onException(Throwable throwable) {
                            }
                        });
                    } else {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    }
                }
            }
        };

        // The swipe menu and its listener are attached before the adapter is set.
        recycler.setSwipeMenuCreator(mSwipeMenuCreator);
        recycler.setOnItemMenuClickListener(mItemMenuClickListener);
        recycler.setAdapter(messageFragmentAdapter);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Later visibility changes do not refresh here; they depend on the observer and the
        // EventBus events.
        if (isVisibleToUser && isVisibleToUserOne) {
            isVisibleToUserOne = false;
            PlacedTop();
            updateData();
        }

    }


    private void PlacedTop() {

        // A blocking query for pinned sessions. The ID string is rebuilt from empty each time, so
        // unpinned sessions drop out.
        List<StickTopSessionInfo> stickList = NIMClient.getService(MsgService.class).queryStickTopSessionBlock();
        PlacedTopId = "";
        for (StickTopSessionInfo stickTopSessionInfo : stickList) {
            PlacedTopId = String.format("%s%s&", PlacedTopId, stickTopSessionInfo.getSessionId());
        }
    }

    //更新数据
    private void updateData() {

        // Asynchronous; the list is reordered and shown inside the callback, not on return.
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> recents, Throwable e) {
                // A null or empty result, or an adapter that does not exist yet, leaves the
                // displayed list unchanged.
                if (recents != null && recents.size() > 0 && messageFragmentAdapter != null) {
                    recentContactList = new ArrayList<>();
                    List<RecentContact> stickList = new ArrayList<>();
                    recentContactList.addAll(recents);
                    for (RecentContact recentContact : recents) {
                        // A substring test on the "&"-joined string. Pinned contacts move to
                        // stickList in SDK order, then go to the front; for example, [x, a1, y]
                        // with "a1&" becomes [a1, x, y].
                        if (PlacedTopId.contains(recentContact.getContactId())) {
                            stickList.add(recentContact);
                            // Removal happens on the copy, not on the recents list being iterated,
                            // so the loop is not disturbed.
                            recentContactList.remove(recentContact);
                        }
                    }
                    recentContactList.addAll(0, stickList);
                    messageFragmentAdapter.replaceData(recentContactList);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        /*注销消息监听*/
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(messageObserver, false);

        // Guarded for the same reason as the registration in createView.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Runs on the main thread, so the adapter can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(MessageWrap messageWrap) {

        /*登录后清空会话信息并重新获取*/
        if (messageWrap.type == MessageWrap.MessageWrapEnum.LOGIN) {
            // After login the old account's sessions are cleared from view at once, before the new
            // query returns.
            recentContactList = new ArrayList<>();
            messageFragmentAdapter.replaceData(recentContactList);
            PlacedTop();
            updateData();
        }

        // A pin change needs the pinned IDs rebuilt before reloading; blacklist, do-not-disturb
        // and note changes only reload.
        if (messageWrap.type == MessageWrap.MessageWrapEnum.PLACED_TOP) {
            PlacedTop();
            updateData();
        }

        if (messageWrap.type == MessageWrap.MessageWrapEnum.BLACKLIST) {
            updateData();
        }

        if (messageWrap.type == MessageWrap.MessageWrapEnum.NOT_DISTURB || messageWrap.type == MessageWrap.MessageWrapEnum.NOTE) {
            updateData();
        }
    }

    @Override
    protected String[] observeNotifications() {
        // Listens to no notifications; updates arrive through the NIM observer and EventBus
        // instead.
        return new String[0];
    }

    @Override
    protected void processNotifications(String notification, Object data) {

    }
}
