/*
 * Lets the user pick contacts and then either invites them into a NIM team, creates a new team
 * with them, or removes team members, depending on the "type" extra. In "add" mode, followed users
 * are fetched page by page through GETBSFollow into friendOriginalList. In any other mode, the
 * rows come from the UrlListData list passed in the intent. Either list goes through
 * DataProcessing, which sorts and groups it on an io thread and posts the grouped rows and header
 * positions back to the main thread for the adapter and the letter index. Row taps toggle entries
 * in accounts (and in Name in "add" mode), and the title bar's right button sends accounts to
 * TeamService.
 */
package view.neteaseim.main.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.jay.widget.StickyHeadersLinearLayoutManager;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamBeInviteModeEnum;
import com.netease.nimlib.sdk.team.constant.TeamExtensionUpdateModeEnum;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.constant.TeamInviteModeEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.constant.TeamUpdateModeEnum;
import com.netease.nimlib.sdk.team.constant.VerifyTypeEnum;
import com.netease.nimlib.sdk.team.model.CreateTeamResult;
import com.oohla.newworld.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.mivetia.oohla.OohlaApplication;
import com.mivetia.oohla.core.common.NMApplicationContext;
import com.mivetia.oohla.core.mode.home_list.Follow;
import com.mivetia.oohla.core.mode.home_list.biz.GETBSFollow;
import com.mivetia.oohla.core.mode.user.User;
import com.mivetia.oohla.core.util.Tool;
import com.mivetia.oohla.view.home.adapter.EitFriendPoPuWindowAdapter;
import com.mivetia.oohla.view.home.adapter.EitFriendPoPuWindowRightAdapter;
import com.mivetia.oohla.view.home.app.AppActivity;
import com.mivetia.oohla.view.home.model.FriendList;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import view.neteaseim.main.adapter.ChatContactAdapter;
import view.neteaseim.main.domain.UrlListData;

public class ChatContactActivity extends AppActivity {

    TitleBar title_bar;
    RecyclerView recycler_all;
    RecyclerView recycler_right;

    /**
     * Conversation entries passed in under "UrlListData". Their session ids feed sessionIdList,
     * and in remove mode they become the rows themselves.
     */
    List<UrlListData> mUrlList;

    /**
     * Intent "type" extra. Only the exact value "add" selects contact adding; every other value
     * selects member removal.
     */
    String Type;
    String teamId;
    String uid;
    /**
     * Starts as the user's second name in getFriendList. createTeam appends each picked nickname
     * to it to form the new team's name.
     */
    String TeamName;
    /**
     * Maps a letter to the adapter position of that letter's header row. It is replaced wholesale
     * on the main thread after each DataProcessing run and read by letter index clicks.
     */
    private final HashMap<String, Integer> mTagMap = new HashMap<>();
    private StickyHeadersLinearLayoutManager<EitFriendPoPuWindowAdapter> stickyHeadersLinearLayoutManager;
    EitFriendPoPuWindowRightAdapter eitFriendPoPuWindowRightAdapter;
    ChatContactAdapter chatContactAdapter;
    String[] rightStr = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O",
            "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    List<String> rightList = new ArrayList<>(Arrays.asList(rightStr));
    /**
     * Session ids joined as "#~id#~id...", built only when a teamId is given. getFriendList tests
     * fetched user ids against it with a substring check.
     */
    String sessionIdList = "";
    /**
     * Raw rows in load order. In add mode, its first and last user ids bound the next page
     * request, so it must be emptied to request a fresh first page.
     */
    List<FriendList> friendOriginalList = new ArrayList<>();
    /**
     * Rows as displayed, headers included. Adapter click indices point into this list, so it must
     * be the list last passed to replaceData.
     */
    List<FriendList> friendAddLists = new ArrayList<>();
    User user;
    /**
     * Ids sent to TeamService: "fm-" plus the user id in add mode, the bare session id in remove
     * mode.
     */
    List<String> accounts = new ArrayList<>();
    /**
     * Nicknames picked in add mode, kept in step with accounts. Only createTeam reads them, to
     * build the team name.
     */
    List<String> Name = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.nim_chat_contact_activity;
    }

    @Override
    protected void initView() {
        title_bar = findViewById(R.id.title_bar);
        recycler_all = findViewById(R.id.recycler_all);
        recycler_right = findViewById(R.id.recycler_right);
    }

    @Override
    protected void initData() {
        mUrlList = (List<UrlListData>) getIntent().getSerializableExtra("UrlListData");
        Type = getIntent().getStringExtra("type");
        teamId = getIntent().getStringExtra("teamId");
        user = NMApplicationContext.getInstance().getCurrentUser();
        if (user != null)
            uid = user.getServerId();
        // sessionIdList is only built when adding to an existing team, so a new team never has
        // rows built with the flagged FriendList constructor.
        if (mUrlList != null && mUrlList.size() > 0) {
            if (teamId != null && teamId.length() > 0) {
                for (UrlListData urlListData : mUrlList) {
                    sessionIdList = String.format("%s#~%s", sessionIdList, urlListData.getSessionId());
                }
            }
        }
        if (Type.equals("add")) {
            title_bar.setTitle("選擇聯繫人");
        } else {
            title_bar.setTitle("刪除成員");
        }
        title_bar.setRightTitle("完成");
        recycler_all.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycler_all.setItemAnimator(new DefaultItemAnimator());

        // This sticky-header manager replaces the LinearLayoutManager set above, and it is the one
        // the letter index scrolls.
        stickyHeadersLinearLayoutManager = new StickyHeadersLinearLayoutManager<>(getActivity());
        recycler_all.setLayoutManager(stickyHeadersLinearLayoutManager);
        recycler_all.setHasFixedSize(true);
        recycler_all.setNestedScrollingEnabled(false);

        chatContactAdapter = new ChatContactAdapter(getActivity(), null) {
            @Override
            protected void setOnClickChoose(int index) {
                if (Type.equals("add")) {
                    if (friendAddLists.get(index).isChoose()) {
                        accounts.remove("fm-" + friendAddLists.get(index).getUserid());
                        Name.remove(friendAddLists.get(index).getNickname());
                    } else {
                        accounts.add("fm-" + friendAddLists.get(index).getUserid());
                        Name.add(friendAddLists.get(index).getNickname());
                    }
                } else {
                    if (friendAddLists.get(index).isChoose()) {
                        accounts.remove(friendAddLists.get(index).getUserid());
                    } else {
                        accounts.add(friendAddLists.get(index).getUserid());
                    }
                }
                friendAddLists.get(index).setChoose(!friendAddLists.get(index).isChoose());
                // Resubmitting the same list redraws the toggled row with its new state.
                chatContactAdapter.replaceData(friendAddLists);
            }

            @Override
            public boolean isStickyHeader(int i) {
                return false;
            }
        };

        recycler_all.setAdapter(chatContactAdapter);

        //初始化右 字母 adapter
        GridLayoutManager rightglayoutManager = new GridLayoutManager(getActivity(), 28);
        // With horizontal orientation, the 28 spans run down a single column, enough for the 27
        // index entries to stack vertically.
        rightglayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler_right.setLayoutManager(rightglayoutManager);
        eitFriendPoPuWindowRightAdapter = new EitFriendPoPuWindowRightAdapter(null) {
            @Override
            protected void onItemClick(String event) {
                // Letters that have no rows are absent from mTagMap, so tapping them does nothing.
                Integer position = mTagMap.get(event);
                if (position != null)
                    stickyHeadersLinearLayoutManager.scrollToPositionWithOffset(position, 0);
            }
        };
        recycler_right.setAdapter(eitFriendPoPuWindowRightAdapter);
        eitFriendPoPuWindowRightAdapter.replaceData(rightList);
        SmartRefreshLayout smartRefreshLayout = findViewById(R.id.smart_refresh_layout);

        smartRefreshLayout.setEnableAutoLoadmore(false);
        smartRefreshLayout.setEnableOverScrollDrag(false);
        if (Type.equals("add")) {
            // Pull-to-refresh empties friendOriginalList so getFriendList sends empty bounds.
            // Load-more keeps the list, so its current first and last ids become the bounds.
            smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
                        friendOriginalList = new ArrayList<>();
                        getFriendList(refreshLayout);
                    }
            );

            smartRefreshLayout.setOnLoadmoreListener(refreshLayout -> getFriendList(refreshLayout));
            // Initial load, with no refresh layout to finish.
            getFriendList(null);
        } else {
            // Remove mode has nothing to fetch, so both gestures simply end after 500 ms.
            smartRefreshLayout.setOnRefreshListener(refreshLayout -> refreshLayout.finishRefresh(500));
            smartRefreshLayout.setOnLoadmoreListener(refreshLayout -> refreshLayout.finishLoadmore(500));
            friendOriginalList = new ArrayList<>();
            for (UrlListData urlListData : mUrlList) {
                // Skips unnamed entries and any entry whose session id contains the current user's
                // id, so the user is never offered for removal.
                if (urlListData.getName() != null && urlListData.getName().length() > 0
                        && !urlListData.getSessionId().contains(uid))
                    friendOriginalList.add(new FriendList(urlListData.getSessionId(),
                            urlListData.getName(), urlListData.getAvatar()));

            }
            // With no rows, DataProcessing is skipped and the list stays empty.
            if (friendOriginalList.size() > 0)
                DataProcessing(friendOriginalList, null);
        }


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
                if (Tool.needBlockThisClickEvent())
                    return;
                // Nothing is sent with an empty selection; a toast asks the user to choose
                // contacts first.
                if (accounts == null || accounts.size()==0){
                    Toast.makeText(ChatContactActivity.this,
                            "請先選擇聯繫人列表，再做操作", Toast.LENGTH_SHORT).
                            show();
                    return;
                }
                // Add mode with a teamId invites into that team, and add mode without one creates
                // a new team. Any other mode removes members.
                if (Type.equals("add")) {
                    if (teamId != null && teamId.length() > 0) {
                        addMembersEx();
                    } else {
                        createTeam();
                    }
                } else {
                    removeMembers();
                }
            }
        });
    }

    private void getFriendList(RefreshLayout refreshLayout) {
        // Without a current user, the list is cleared, any running gesture is ended, and no
        // request is made.
        if (user == null) {
            friendAddLists = new ArrayList<>();
            chatContactAdapter.replaceData(friendAddLists);
            if (refreshLayout != null) {
                refreshLayout.finishLoadmore(500);
                refreshLayout.finishRefresh(500);
            }
            return;
        }
        TeamName = user.getSecondName();
        // Empty bounds request the first page; otherwise the ids of the first and last loaded rows
        // are sent.
        String startId = "", endId = "";
        if (friendOriginalList != null && friendOriginalList.size() > 0) {
            startId = friendOriginalList.get(0).getUserid();
            endId = friendOriginalList.get(friendOriginalList.size() - 1).getUserid();
        }

        GETBSFollow followList = new GETBSFollow(getActivity(), uid,
                startId, endId, "20", "0");
        followList.setOnSuccessHandler((service, result) -> {
            List<Follow.Users> users = (List<Follow.Users>) result;
            // A first page replaces the rows, so the picks made on the old rows go too.
            if (friendOriginalList.isEmpty()) {
                accounts.clear();
                Name.clear();
            }
            if (users != null) {
                for (Follow.Users user : users) {
                    FriendList friendList;
                    // Substring match against the joined session ids. Matching users are built
                    // with the four-argument FriendList constructor and true.
                    if (sessionIdList.contains(user.getUid())) {
                        friendList = new FriendList(user.getUid(),
                                user.getNickname(), user.getFace(), true);
                    } else {
                        friendList = new FriendList(user.getUid(),
                                user.getNickname(), user.getFace());
                    }
                    // New rows are appended to the cumulative list, and the whole list is
                    // regrouped each time, so headers stay consistent across pages.
                    friendOriginalList.add(friendList);
                }
            }
            DataProcessing(friendOriginalList, refreshLayout);
        });
        // On failure the rows are left as they were and only the gestures are ended.
        followList.setOnFaultHandler((service, faultCause) -> {
            if (refreshLayout != null) {
                refreshLayout.finishLoadmore(500);
                refreshLayout.finishRefresh(500);
            }
        });
        followList.asyncExecute();
    }

    private Disposable msubscribe;

    /**
     * Rebuilds the display list off the main thread. The caller's list is copied so sorting never
     * reorders it, but the items are shared and get their item type set here. Each header row's
     * adapter position is recorded in mTagMap for the letter index once the list is shown.
     */
    public void DataProcessing(List<FriendList> friendList, RefreshLayout refreshLayout) {
        List<FriendList> finalMDatas = new ArrayList<>(friendList);
        HashMap<String, Integer> tagMap = new HashMap<>();
        // Each call overwrites msubscribe, so only the latest subscription is held and disposed in
        // onStop.
        msubscribe = Observable.create((ObservableOnSubscribe<List<FriendList>>) emitter -> {
            List<FriendList> hasNameList = new ArrayList<>();
            List<FriendList> noNameList = new ArrayList<>();
            // Orders nicknames with the Chinese-locale Collator rather than by raw char values.
            Collections.sort(finalMDatas, (o1, o2) ->
                    Collator.getInstance(Locale.CHINA).compare(o1.getNickname(), o2.getNickname()));
            if (finalMDatas.size() > 0) {
                for (FriendList friendList1 : finalMDatas) {
                    // Every contact row gets item type 2. The header rows created below are built
                    // separately through the one-argument constructor.
                    friendList1.setItemType(2);
                    // A non-empty nickname whose first char lies outside U+4E00–U+9FA5 goes to the
                    // "#" group, with its fist overwritten to "#". Chinese-initial names, and null
                    // or empty nicknames, stay in hasNameList with their existing fist.
                    if (friendList1.getNickname() != null && friendList1.getNickname().length() != 0 &&
                            !checkCountName(friendList1.getNickname().substring(0, 1))) {
                        friendList1.setFist("#");
                        noNameList.add(friendList1);
                    } else
                        hasNameList.add(friendList1);
                }
            }
            // This local list shadows the field; the field is replaced only in the main-thread
            // subscriber.
            List<FriendList> friendAddLists = new ArrayList<>();
            for (int i = 0; i < hasNameList.size(); i++) {
                FriendList item = hasNameList.get(i);
                // A header is inserted whenever fist differs from the previous row's. Example:
                // fist values L, L, Z plus one Latin-initial name give header L at 0, rows at 1–2,
                // header Z at 3, a row at 4, header # at 5 and a row at 6, so tagMap is {L=0, Z=3,
                // #=5}. A fist value that reappears after another gets a second header, and tagMap
                // keeps the later position.
                if (i == 0 || !TextUtils.equals(item.getFist(), hasNameList.get(i - 1).getFist())) {
                    tagMap.put(item.getFist(), friendAddLists.size());
                    friendAddLists.add(new FriendList(item.getFist()));
                }
                friendAddLists.add(item);
            }
            // The "#" group always comes last, after every lettered group.
            if (noNameList != null && noNameList.size() > 0) {
                tagMap.put("#", friendAddLists.size());
                friendAddLists.add(new FriendList("#"));
                friendAddLists.addAll(noNameList);
            }
            emitter.onNext(friendAddLists);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(homeListItems11 -> {
                    /*结束刷新*/
                    if (refreshLayout != null) {
                        refreshLayout.finishLoadmore(500);
                        refreshLayout.finishRefresh(500);
                    }
                    // Swapping the field, the tag map and the adapter data together on the main
                    // thread keeps click indices and index positions matching the shown rows.
                    friendAddLists = homeListItems11;
                    mTagMap.clear();
                    mTagMap.putAll(tagMap);
                    chatContactAdapter.replaceData(friendAddLists);
                }

        );
    }

    /**
     * Returns true when the string contains any char in U+4E00–U+9FA5, the basic CJK ideograph
     * block. DataProcessing passes only the first char, so this tests whether a nickname starts
     * with a Chinese character.
     */
    public boolean checkCountName(String mResource) {
        String reg = "[\\u4E00-\\u9FA5]";
        Pattern p = Pattern.compile(reg);
        Matcher m = p.matcher(mResource);
        return m.find();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Disposing keeps a pending grouping result from touching the adapter after the activity
        // has stopped.
        if (msubscribe != null)
            msubscribe.dispose();
    }

    public void addMembersEx() {
        // accounts here hold "fm-"-prefixed ids from add mode, sent with a fixed invitation
        // message to the team given by teamId.
        NIMClient.getService(TeamService.class).addMembersEx(teamId, accounts, "邀请您加入群组", "")
                .setCallback(new RequestCallback<List<String>>() {
                    @Override
                    public void onSuccess(List<String> param) {
                        // On success the selection is emptied and control passes to
                        // OohlaApplication.finishActivity(2). Both failure paths show a toast and
                        // finish only this activity.
                        accounts.clear();
                        accounts = new ArrayList<>();
                        OohlaApplication.finishActivity(2);
                    }

                    @Override
                    public void onFailed(int code) {
                        Toast.makeText(ChatContactActivity.this,
                                "邀請進入群組失敗", Toast.LENGTH_SHORT).
                                show();
                        finish();
                    }

                    @Override
                    public void onException(Throwable exception) {
                        Toast.makeText(ChatContactActivity.this,
                                "邀請進入群組失敗", Toast.LENGTH_SHORT).
                                show();
                        finish();
                    }
                });
    }

    public void createTeam() {
        // Example: a second name Amy with picks Bob and Cat gives "Amy,Bob,Cat", with names in
        // selection order. They are appended to the field itself, not to a local copy.
        for (String name : Name) {
            TeamName = String.format("%s,%s", TeamName, name);
        }
        // Advanced team where anyone may join without approval, all members may edit the team info
        // and extension, invitees join without having to accept, and every member may invite.
        TeamTypeEnum teamType = TeamTypeEnum.Advanced;
        HashMap<TeamFieldEnum, Serializable> fields = new HashMap<>();
        fields.put(TeamFieldEnum.Name, TeamName);
        fields.put(TeamFieldEnum.VerifyType, VerifyTypeEnum.Free);
        fields.put(TeamFieldEnum.TeamUpdateMode, TeamUpdateModeEnum.All);
        fields.put(TeamFieldEnum.TeamExtensionUpdateMode, TeamExtensionUpdateModeEnum.All);
        fields.put(TeamFieldEnum.BeInviteMode, TeamBeInviteModeEnum.NoAuth);
        fields.put(TeamFieldEnum.InviteMode, TeamInviteModeEnum.All);
        NIMClient.getService(TeamService.class).createTeam(fields, teamType, "", accounts)
                .setCallback(new RequestCallback<CreateTeamResult>() {
                    @Override
                    public void onSuccess(CreateTeamResult param) {
                        // After finishActivity(3), the new team's chat opens in ChatActivity with
                        // chatType 2 and the team id as the account.
                        OohlaApplication.finishActivity(3);
                        Intent intent = new Intent(ChatContactActivity.this, ChatActivity.class);
                        intent.putExtra("chatType", 2);
                        intent.putExtra("account", param.getTeam().getId());
                        startActivity(intent);
                    }

                    @Override
                    public void onFailed(int code) {
                        Toast.makeText(ChatContactActivity.this,
                                "創建群組失敗", Toast.LENGTH_SHORT).
                                show();
                        finish();
                    }

                    @Override
                    public void onException(Throwable exception) {
                        Toast.makeText(ChatContactActivity.this,
                                "創建群組失敗", Toast.LENGTH_SHORT).
                                show();
                        finish();
                    }
                });
    }

    public void removeMembers() {
        // accounts here are the bare session ids taken from mUrlList rows in remove mode.
        NIMClient.getService(TeamService.class).removeMembers(teamId, accounts)
                .setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                        // Same outcome as an invite: clear the selection, then finishActivity(2).
                        // Failures toast and close this screen.
                        accounts.clear();
                        accounts = new ArrayList<>();
                        OohlaApplication.finishActivity(2);
                    }

                    @Override
                    public void onFailed(int code) {
                        Toast.makeText(ChatContactActivity.this,
                                "刪除群組成員失敗", Toast.LENGTH_SHORT).
                                show();
                        finish();
                    }

                    @Override
                    public void onException(Throwable exception) {
                        Toast.makeText(ChatContactActivity.this,
                                "刪除群組成員失敗", Toast.LENGTH_SHORT).
                                show();
                        finish();
                    }
                });
    }
}
