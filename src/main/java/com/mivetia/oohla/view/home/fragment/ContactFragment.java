/*
 * Shows the signed-in user's followed contacts as a sorted list with section header rows, plus a
 * letter index strip for jumping between sections. getFriendList pages the follow list from the
 * server into friendOriginalList, using its first and last user ids as the cursor. Every load,
 * search or search reset then goes through DataProcessing, which sorts and groups a copy off the
 * main thread, rebuilds mTagMap from section key to row position, and replaces the adapter
 * contents on the main thread. Pull-to-refresh and an EventBus login message clear
 * friendOriginalList and reload from the start, while load-more appends. Tapping a row opens a
 * profile page or a chat, logging into IM first when needed.
 */
package com.mivetia.oohla.view.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jay.widget.StickyHeadersLinearLayoutManager;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.oohla.android.utils.StringUtil;
import com.oohla.newworld.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.mivetia.oohla.core.common.NMApplicationContext;
import com.mivetia.oohla.core.mode.home_list.Follow;
import com.mivetia.oohla.core.mode.home_list.biz.GETBSFollow;
import com.mivetia.oohla.core.mode.user.User;
import com.mivetia.oohla.core.util.DescPassUtils;
import com.mivetia.oohla.core.util.MessageWrap;
import com.mivetia.oohla.view.ZXingCode.ScanActivity;
import com.mivetia.oohla.view.activity.BaseFragment;
import com.mivetia.oohla.view.home.adapter.ContactAdapter;
import com.mivetia.oohla.view.home.adapter.EitFriendPoPuWindowAdapter;
import com.mivetia.oohla.view.home.adapter.EitFriendPoPuWindowRightAdapter;
import com.mivetia.oohla.view.home.model.FriendList;
import com.mivetia.oohla.view.home.popuwindow.HomeAddPoPuWindow;
import com.mivetia.oohla.view.login.LoginActivity;
import com.mivetia.oohla.view.web_view.H5YPActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import view.neteaseim.im.DemoCache;
import view.neteaseim.main.ui.ChatActivity;

public class ContactFragment extends BaseFragment {
    RecyclerView recycler_all, recycler_right;
    /**
     * Labels of the index strip. The trailing # matches the section key that DataProcessing gives
     * to nicknames not starting with a CJK character.
     */
    String[] rightStr = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X",
            "Y", "Z", "#"};
    List<String> rightList = new ArrayList<>(Arrays.asList(rightStr));
    ImageView image_users;
    /**
     * friendOriginalList accumulates every page fetched so far and serves as both the paging
     * cursor and the search source. friendAddLists holds the last grouped list built for the
     * adapter, header rows included.
     */
    List<FriendList> friendAddLists = new ArrayList<>(), friendOriginalList = new ArrayList<>();
    EditText search_ed;
    private StickyHeadersLinearLayoutManager<EitFriendPoPuWindowAdapter> stickyHeadersLinearLayoutManager;
    /**
     * Maps each section key to the adapter position of its header row. It is rebuilt on each
     * DataProcessing run and read by the index strip.
     */
    private HashMap<String, Integer> mTagMap = new HashMap<>();
    EitFriendPoPuWindowRightAdapter eitFriendPoPuWindowRightAdapter;
    /**
     * Only the most recent DataProcessing subscription is kept, so onStop disposes that one alone.
     */
    private Disposable msubscribe;
    ContactAdapter contactAdapter;

    @Override

    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The isRegistered check stops a second createView on the same instance from registering
        // twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);

        }
        View rootView = inflater.inflate(R.layout.contact_fragment, container, false);
        // Keeps the keyboard hidden on entry, and pans the window instead of resizing it when the
        // search field opens the keyboard.
        Objects.requireNonNull(getActivity()).getWindow().setSoftInputMode
                (WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams
                        .SOFT_INPUT_ADJUST_PAN);

        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // initView must run first because initData and initOnclick use the views it looks up.
        // initData also starts the first load.
        initView(rootView);
        initData(rootView);
        initOnclick(rootView);
        return rootView;
    }

    private void initView(View view) {
        image_users = view.findViewById(R.id.image_users);
        search_ed = view.findViewById(R.id.search_ed);
        recycler_all = view.findViewById(R.id.recycler_all);
        recycler_right = view.findViewById(R.id.recycler_right);
    }

    private void initOnclick(View view) {

        view.findViewById(R.id.img_scan).setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), ScanActivity.class);
            startActivity(intent);
        });
        image_users.setOnClickListener(v -> HomeAddPoPuWindow.create(getActivity()).apply().showAtLocation(image_users));
        // 搜索
        search_ed.setOnEditorActionListener((v, actionId, keyEvent) -> {
            // A non-blank query filters the loaded list, while a blank query falls through and
            // restores the full grouped list. Either way nothing happens until at least one
            // contact has been loaded.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (search_ed.getText().toString().trim().length() > 0) {
                    if (friendOriginalList != null && friendOriginalList.size() > 0) {
                        InputMethodManager imm = (InputMethodManager) Objects.requireNonNull(getActivity()).getApplicationContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(search_ed.getWindowToken(), 0);
                        Search(search_ed.getText().toString().trim());
                        return false;
                    }
                }
                if (friendOriginalList != null && friendOriginalList.size() > 0) {
                    DataProcessing(friendOriginalList, null);
                }
            }
            return false;
        });
        // Clearing the field also rebuilds the unfiltered list, so search results no longer stay
        // on screen.
        view.findViewById(R.id.remove_img).setOnClickListener(v -> {
            search_ed.setText("");
            if (friendOriginalList != null && friendOriginalList.size() > 0) {
                DataProcessing(friendOriginalList, null);
            }
        });
        view.findViewById(R.id.view2).setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), H5YPActivity.class);
            intent.putExtra("url", "CircleList");
            Objects.requireNonNull(getActivity()).startActivity(intent);
        });
    }

    private void initData(View view) {
        recycler_all.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycler_all.setItemAnimator(new DefaultItemAnimator());
        // 吸顶黏贴
        stickyHeadersLinearLayoutManager = new StickyHeadersLinearLayoutManager<>(getActivity());
        // This replaces the plain LinearLayoutManager set above. The index strip scrolls through
        // this sticky manager's instance.
        recycler_all.setLayoutManager(stickyHeadersLinearLayoutManager);
        recycler_all.setHasFixedSize(true);
        recycler_all.setNestedScrollingEnabled(false);

        contactAdapter = new ContactAdapter(getActivity(), null) {
            @Override
            protected void setOnClickChoose(FriendList friendSelect) {
                Intent friends = new Intent(getActivity(), H5YPActivity.class);
                // The profile page receives the user id in encoded form, with the page name passed
                // under url.
                friends.putExtra("id", DescPassUtils.encode(friendSelect.getUserid()));
                friends.putExtra("url", "PersonalCenterHome");
                startActivity(friends);
            }

            @Override
            protected void setOnClickDirectMessages(FriendList item) {
                // If IM is already logged in, the chat opens at once. Otherwise the current user
                // is logged in first and the chat opens from the success callback. With no current
                // user, the login screen is shown instead.
                if (NIMClient.getStatus() == StatusCode.LOGINED) {
                    Intent intent = new Intent(getActivity(), ChatActivity.class);
                    intent.putExtra("chatType", 1);
                    // Chat accounts are the server user id prefixed with fm-, the same form used
                    // for the local login below.
                    intent.putExtra("account", "fm-" + item.getUserid());
                    // 是否显示欢迎语
                    intent.putExtra("should_show_welcome", false);
                    startActivity(intent);
                } else {
                    User user = NMApplicationContext.getInstance().getCurrentUser();
                    if (user != null) {
                        String userid = "fm-" + user.getServerId();
                        // The cached account is lowercased, while the LoginInfo below keeps the
                        // id's original case.
                        DemoCache.setAccount(userid.toLowerCase()); // 登录im
                        LoginInfo info = new LoginInfo(userid, "IM_PASSWORD_PLACEHOLDER");
                        RequestCallback<LoginInfo> callback = new RequestCallback<LoginInfo>() {

                            @Override
                            public void onSuccess(LoginInfo param) {
                                Intent intent = new Intent(getActivity(), ChatActivity.class);
                                intent.putExtra("chatType", 1);
                                intent.putExtra("account", "fm-" + item.getUserid());
                                // 是否显示欢迎语
                                intent.putExtra("should_show_welcome", false);
                                startActivity(intent);
                            }

                            @Override
                            public void onFailed(int code) {
                                Toast.makeText(getActivity(), "code", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onException(Throwable exception) {
                            }
                        };
                        NIMClient.getService(AuthService.class).login(info)
                                .setCallback(callback);
                    } else {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);

                    }

                }
            }

            @Override
            public boolean isStickyHeader(int position) {
                return false;
            }
        };
        recycler_all.setAdapter(contactAdapter);

        // With horizontal orientation the spans run down the strip, so all 27 labels fit in a
        // single column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 28);
        gridLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler_right.setLayoutManager(gridLayoutManager);
        eitFriendPoPuWindowRightAdapter = new EitFriendPoPuWindowRightAdapter(null) {
            @Override
            protected void onItemClick(String content) {
                // A letter with no section in the current list has no map entry, and the tap does
                // nothing. Otherwise its header row is scrolled to the top with zero offset.
                Integer position = mTagMap.get(content);
                if (position != null) {
                    stickyHeadersLinearLayoutManager.scrollToPositionWithOffset(position, 0);
                }
            }
        };
        recycler_right.setAdapter(eitFriendPoPuWindowRightAdapter);
        eitFriendPoPuWindowRightAdapter.replaceData(rightList);

        SmartRefreshLayout refreshLayout = view.findViewById(R.id.smart_refresh_layout);
        refreshLayout.setEnableAutoLoadmore(false);//是否启用列表惯性滑动到底部时自动加载更多
        refreshLayout.setEnableOverScrollDrag(false);//是否启用越界回弹
        refreshLayout.setOnRefreshListener((refreshLayout1 -> {
            // Refresh discards the accumulated list, so the cursor ids become empty and paging
            // restarts from the beginning.
            friendOriginalList = new ArrayList<>();
            getFriendList(refreshLayout1);
        }));
        // Load-more keeps friendOriginalList, so its first and last ids advance the cursor and the
        // new page is appended.
        refreshLayout.setOnLoadmoreListener((refreshLayout1 -> getFriendList(refreshLayout1)));
        getFriendList(null);
    }

    @Override
    protected String[] observeNotifications() {
        return new String[0];
    }

    @Override
    protected void processNotifications(String event, Object object) {

    }

    private void getFriendList(RefreshLayout refreshLayout) {
        User user = NMApplicationContext.getInstance().getCurrentUser();
        // Without a signed-in user the list is emptied and any running indicator is finished after
        // 500 ms, so the spinner does not hang.
        if (user == null) {
            friendAddLists = new ArrayList<>();
            contactAdapter.replaceData(friendAddLists);
            if (refreshLayout != null) {
                refreshLayout.finishLoadmore(500);
                refreshLayout.finishRefresh(500);
            }
            return;
        }
        String userId = user.getServerId();
        String fristId = "";
        String lastId = "";
        // Empty cursor ids request the first page. Otherwise the first and last loaded user ids
        // bound the next page.
        if (friendOriginalList != null && friendOriginalList.size() > 0) {
            fristId = friendOriginalList.get(0).getUserid();
            lastId = friendOriginalList.get(friendOriginalList.size() - 1).getUserid();
        }
        GETBSFollow follow = new GETBSFollow(getActivity(), userId, fristId, lastId, "20", "0");
        follow.setOnSuccessHandler((service, returnObject) -> {
            if (returnObject != null) {
                ArrayList<Follow.Users> list = (ArrayList<Follow.Users>) returnObject;
                String myuid = "";
                if (NMApplicationContext.getInstance().getCurrentUser() != null && !StringUtil.isNullOrEmpty(NMApplicationContext.getInstance().getCurrentUser().getServerId())) {
                    myuid = NMApplicationContext.getInstance().getCurrentUser().getServerId();
                }
                for (int i = 0; i < list.size(); i++) {
                    Follow.Users users = list.get(i);
                    // The signed-in user's own entry is skipped. When no server id is known, myuid
                    // stays empty and every entry is kept.
                    if (!myuid.equals(users.getUid())) {
                        FriendList friend = new FriendList(users.getUid(), users.getNickname(), users.getFace());
                        friendOriginalList.add(friend);
                    }
                }
            }
            // Runs even when the response is null, so the refresh or load-more indicator still
            // gets finished.
            DataProcessing(friendOriginalList, refreshLayout);
        });
        // On failure the list is left as it was, and only the indicators are stopped.
        follow.setOnFaultHandler((activity, exception) -> {
            if (refreshLayout != null) {
                refreshLayout.finishLoadmore(500);
                refreshLayout.finishRefresh(500);
            }
        });
        follow.asyncExecute();
    }

    /**
     * Matches a case-sensitive substring of the nickname against all loaded contacts. The matches
     * are regrouped with headers, so the index strip still works on the filtered list.
     */
    public void Search(String content) {
        List<FriendList> friendSearchList = new ArrayList<>();
        for (FriendList friendList : friendOriginalList) {
            if (friendList.getNickname().contains(content)) {
                friendSearchList.add(friendList);
            }
        }
        DataProcessing(friendSearchList, null);
    }

    /**
     * @param beans 要对数据进行什么处理  关键字的数据
     */
    public void DataProcessing(List<FriendList> beans, RefreshLayout refreshLayout) {
        // Works on a copy so that sorting never reorders the caller's list, which for loads is
        // friendOriginalList itself.
        List<FriendList> bean = new ArrayList<>(beans);
        msubscribe = Observable.create((ObservableOnSubscribe<List<FriendList>>) emitter -> {
            List<FriendList> mIndexs = new ArrayList<>();
            List<FriendList> notIndex = new ArrayList<>();  //#的集合
            // mTagMap is cleared and refilled inside the background task, so its positions always
            // match the list this run emits.
            mTagMap.clear();
            // 进行排序
            Collections.sort(bean, (o1, o2) -> Collator.getInstance(Locale.CHINA).compare(o1.getNickname(), o2.getNickname()));
            if (bean.size() > 0) {
                for (int index = 0; index < bean.size(); index++) {
                    FriendList item = bean.get(index);
                    // Every contact row is set to item type 2. Header rows come from the
                    // one-argument FriendList constructor instead.
                    item.setItemType(2);
                    // 非汉字开头的昵称归入#
                    if (item.getNickname() != null && item.getNickname().length() != 0
                            && !checkCountName(item.getNickname().substring(0, 1))) {
                        item.setFist("#");
                        notIndex.add(item);
                        continue;
                    }
                    mIndexs.add(item);
                }
            }
            friendAddLists = new ArrayList<>();
            // A header row is inserted whenever getFist differs from the previous contact's. For
            // example, keys A, A, B give header A, contact, contact, header B, contact, with
            // mTagMap A→0 and B→3.
            for (int i = 0; i < mIndexs.size(); i++) {
                FriendList friend = mIndexs.get(i);
                if (i == 0) {
                    mTagMap.put(friend.getFist(), friendAddLists.size());
                    friendAddLists.add(new FriendList(friend.getFist()));
                    friendAddLists.add(friend);
                } else {
                    if (!TextUtils.equals(friend.getFist(), mIndexs.get(i - 1).getFist())) {
                        mTagMap.put(friend.getFist(), friendAddLists.size());
                        FriendList friend1 = new FriendList(friend.getFist());
                        friendAddLists.add(friend1);
                        friendAddLists.add(friend);
                    } else {
                        friendAddLists.add(friend);
                    }
                }
            }
            // The # section always comes last. Continuing the example with two such contacts,
            // mTagMap gets # at 5, followed by its header and both contacts.
            if (notIndex.size() > 0) {
                mTagMap.put("#", friendAddLists.size());
                FriendList friend1 = new FriendList("#");
                friendAddLists.add(friend1);
                friendAddLists.addAll(notIndex);
            }
            emitter.onNext(friendAddLists);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(article -> {
                    if (refreshLayout != null) {
                        refreshLayout.finishLoadmore(500);
                        refreshLayout.finishRefresh(500);
                    }
                    contactAdapter.replaceData(article);
                });
    }

    /**
     * 判断一个字符是否是汉字
     *
     * @param name 要判断的字符
     * @return 是汉字返回true，否则返回false
     */
    public boolean checkCountName(String name) {
        String chineseChar = "[\u4e00-\u9fa5]";
        Pattern pattern = Pattern.compile(chineseChar);
        Matcher matcher = pattern.matcher(name);
        return matcher.find();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (msubscribe != null) {
            msubscribe.dispose();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(MessageWrap message) {
        if (message.type != MessageWrap.MessageWrapEnum.LOGIN) {
            return;
        }
        friendOriginalList = new ArrayList<>();
        getFriendList(null);
    }
}
