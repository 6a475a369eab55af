/*
 * A full-screen popup for picking people from a grouped list with a letter index beside it; on
 * confirm it hands the picked entries to the callback. The state flag chooses the source: a paged
 * follow list that skips the current user and supports refresh and load-more, or a member list for
 * id that loads once. Each load, search or search-clear goes through DataProcessing, which sorts
 * and groups on an IO thread and then, on the main thread, replaces friendAddLists, mTagMap and
 * the adapter data. Tapping an entry keeps its choose flag and friendChooseLists in step, and
 * Choose copies those flags onto newly loaded entries by userid.
 */
package com.mivetia.oohla.view.home.popuwindow;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jay.widget.StickyHeadersLinearLayoutManager;
import com.oohla.android.utils.StringUtil;
import com.oohla.newworld.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.mivetia.oohla.core.common.NMApplicationContext;
import com.mivetia.oohla.core.mode.home_list.Follow;
import com.mivetia.oohla.core.mode.home_list.SocialCircleUserList;
import com.mivetia.oohla.core.mode.home_list.biz.GETBSFollow;
import com.mivetia.oohla.core.mode.home_list.biz.GETBSSocialCircleUserList;
import com.mivetia.oohla.view.activity.BasePoPuWindow;
import com.mivetia.oohla.view.home.adapter.EitFriendPoPuWindowAdapter;
import com.mivetia.oohla.view.home.adapter.EitFriendPoPuWindowRightAdapter;
import com.mivetia.oohla.view.home.adapter.EitFriendSelectedPoPuWindowAdapter;
import com.mivetia.oohla.view.home.model.FriendList;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ErtFriendPoPuWindow extends BasePoPuWindow<ErtFriendPoPuWindow> {
    private final Activity activity;
    private final ErtFriendPoPuWindowInterface ertFriendPoPuWindowInterface;
    /**
     * Maps each group key to the adapter position of its section entry, for example A→0 and B→3
     * when two A entries come before one B entry. It is rebuilt as a whole after every
     * DataProcessing run.
     */
    private final HashMap<String, Integer> mTagMap = new HashMap<>();
    /**
     * True selects the paged follow request with working refresh and load-more. False selects the
     * member list for id, where refresh and load-more only stop their indicators.
     */
    private final boolean state;
    /**
     * Read only by the member-list request, when state is false.
     */
    private final String id;

    RecyclerView recycler_selected;
    EitFriendSelectedPoPuWindowAdapter eitFriendSelectedPoPuWindowAdapter;

    RecyclerView recycler_all;
    EitFriendPoPuWindowAdapter eitFriendPoPuWindowAdapter;
    private StickyHeadersLinearLayoutManager<EitFriendPoPuWindowAdapter> stickyHeadersLinearLayoutManager;

    RecyclerView recycler_right;
    EitFriendPoPuWindowRightAdapter eitFriendPoPuWindowRightAdapter;
    /**
     * 27 index keys, with "#" last so it lines up with the "#" group that DataProcessing always
     * puts at the end.
     */
    String[] rightStr = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    List<String> rightList = new ArrayList<>(Arrays.asList(rightStr));

    List<FriendList> friendOriginalList = new ArrayList<>();//原始好友数据

    /**
     * Replaced by reference on each DataProcessing result, so the positions passed to
     * setOnClickChoose index the latest grouped list.
     */
    List<FriendList> friendAddLists = new ArrayList<>();//排序后需要展示的数据

    List<FriendList> friendChooseLists = new ArrayList<>();//已选择的好友数据

    EditText search_ed;

    /**
     * Holds only the most recent DataProcessing subscription, and the close handlers dispose it.
     * Earlier runs that are still in flight are overwritten here but not disposed.
     */
    private Disposable msubscribe;

    public static ErtFriendPoPuWindow create(Activity activity, ErtFriendPoPuWindowInterface ertFriendPoPuWindowInterface, boolean state, String id) {
        return new ErtFriendPoPuWindow(activity, ertFriendPoPuWindowInterface, state, id);
    }

    private ErtFriendPoPuWindow(Activity activity, ErtFriendPoPuWindowInterface ertFriendPoPuWindowInterface, boolean state, String id) {
        this.ertFriendPoPuWindowInterface = ertFriendPoPuWindowInterface;
        this.activity = activity;
        this.state = state;
        this.id = id;
        setContext(activity);
    }

    @Override
    protected void initAttributes() {
        setContentView(R.layout.popuwindow_ert_friend_item, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusAndOutsideEnable(true).setBackgroundDimEnable(true).setDimValue(0.5f);
    }

    @Override
    protected void initViews(View view, final ErtFriendPoPuWindow popuWindow) {

        findViewById(R.id.cancel_tv).setOnClickListener(v -> {
            if (msubscribe != null) {
                msubscribe.dispose();
            }
            dismiss();
        });

        findViewById(R.id.view_all).setOnClickListener(v -> {
            if (msubscribe != null) {
                msubscribe.dispose();
            }
            dismiss();
        });

        // Dismisses first, then passes the live friendChooseLists object itself to the callback,
        // not a snapshot.
        findViewById(R.id.confirm_tv).setOnClickListener(v -> {
            if (msubscribe != null) {
                msubscribe.dispose();
            }
            dismiss();
            ertFriendPoPuWindowInterface.ErtFriendData(friendChooseLists);
        });

        search_ed = findViewById(R.id.search_ed);

        // On the search action, non-blank text filters the list and blank text restores the full
        // list. Returning false leaves the editor's default action handling in place.
        search_ed.setOnEditorActionListener((v, actionId, event) -> {
            //判断是否是“搜索”键
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Does nothing while no entries have loaded, so an early search cannot group an
                // empty source.
                if (search_ed.getText().toString().trim().length() > 0 && friendOriginalList != null && friendOriginalList.size() > 0) {
                    InputMethodManager imm = (InputMethodManager) activity.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(search_ed.getWindowToken(), 0);
                    Search(search_ed.getText().toString().trim());
                } else {
                    if (friendOriginalList != null && friendOriginalList.size() > 0) {
                        DataProcessing(friendOriginalList, null);
                    }
                }
            }
            return false;
        });

        // Clears the query and regroups the full loaded list.
        findViewById(R.id.remove_img).setOnClickListener(v -> {
            search_ed.setText("");
            if (friendOriginalList != null && friendOriginalList.size() > 0) {
                DataProcessing(friendOriginalList, null);
            }
        });

        recycler_selected = findViewById(R.id.recycler_selected);
        // Stays hidden until the first selection makes it visible in setOnClickChoose.
        recycler_selected.setVisibility(View.GONE);
        eitFriendSelectedPoPuWindowAdapter = new EitFriendSelectedPoPuWindowAdapter(activity, null);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(activity);
        linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler_selected.setLayoutManager(linearLayoutManager1);
        recycler_selected.setItemAnimator(new DefaultItemAnimator());
        recycler_selected.setHasFixedSize(true);
        recycler_selected.setNestedScrollingEnabled(false);
        recycler_selected.setAdapter(eitFriendSelectedPoPuWindowAdapter);

        recycler_all = findViewById(R.id.recycler_all);
        recycler_all.setLayoutManager(new LinearLayoutManager(activity));
        recycler_all.setItemAnimator(new DefaultItemAnimator());
        stickyHeadersLinearLayoutManager = new StickyHeadersLinearLayoutManager<>(activity);
        // Replaces the plain manager set just above. Index taps scroll through this sticky
        // manager, although isStickyHeader below makes no row sticky.
        recycler_all.setLayoutManager(stickyHeadersLinearLayoutManager);
        recycler_all.setHasFixedSize(true);
        recycler_all.setNestedScrollingEnabled(false);
        eitFriendPoPuWindowAdapter = new EitFriendPoPuWindowAdapter(activity, null) {
            @Override
            protected void setOnClickChoose(int i) {
                // Toggles the tapped entry's flag and its membership in friendChooseLists
                // together. Because grouped entries are the same objects as in friendOriginalList,
                // the flag survives a later search or regroup.
                if (friendAddLists.get(i).isChoose()) {
                    friendChooseLists.remove(friendAddLists.get(i));
                    friendAddLists.get(i).setChoose(false);
                } else {
                    friendChooseLists.add(friendAddLists.get(i));
                    friendAddLists.get(i).setChoose(true);
                }
                if (friendChooseLists.size() > 0) {
                    recycler_selected.setVisibility(View.VISIBLE);
                } else {
                    recycler_selected.setVisibility(View.GONE);
                }
                eitFriendSelectedPoPuWindowAdapter.replaceData(friendChooseLists);
                eitFriendPoPuWindowAdapter.replaceData(friendAddLists);
                // Copies flags onto friendOriginalList entries that share a selected userid, which
                // covers duplicates loaded under another object.
                Choose();
            }

            @Override
            public boolean isStickyHeader(int position) {
                return false;
            }
        };
        recycler_all.setAdapter(eitFriendPoPuWindowAdapter);

        recycler_right = findViewById(R.id.recycler_right);
        // Span 28 in horizontal orientation gives 28 rows per column, so all 27 index keys fit in
        // a single column.
        LinearLayoutManager linearLayoutManager = new GridLayoutManager(activity, 28);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler_right.setLayoutManager(linearLayoutManager);
        eitFriendPoPuWindowRightAdapter = new EitFriendPoPuWindowRightAdapter(null) {
            @Override
            protected void onItemClick(String name) {
                // A key with no group in the current list has no map entry, so the tap does
                // nothing.
                Integer position = mTagMap.get(name);
                if (position != null) {
                    stickyHeadersLinearLayoutManager.scrollToPositionWithOffset(position, 0);
                }
            }
        };
        recycler_right.setAdapter(eitFriendPoPuWindowRightAdapter);
        eitFriendPoPuWindowRightAdapter.replaceData(rightList);

        SmartRefreshLayout smartRefreshLayout = findViewById(R.id.smart_refresh_layout);
        smartRefreshLayout.setEnableAutoLoadmore(false);
        smartRefreshLayout.setEnableOverScrollDrag(false);
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            if (!state) {
                refreshLayout.finishRefresh(500);
            } else {
                // Refresh empties the list so getFriendList sends empty cursors and starts from
                // the first page. Load-more keeps the list, so the cursors come from the loaded
                // ends.
                friendOriginalList = new ArrayList<>();
                getFriendList(refreshLayout);
            }
        });
        smartRefreshLayout.setOnLoadmoreListener(refreshLayout -> {
            if (!state) {
                refreshLayout.finishLoadmore(500);
            } else {
                getFriendList(refreshLayout);
            }
        });

        // The first load has no refresh layout, so no indicator is finished when it completes.
        getFriendList(null);
    }

    @Override
    public ErtFriendPoPuWindow setOutsideTouchable(boolean outsideTouchable) {
        // Ignores the argument and always enables outside touch.
        return super.setOutsideTouchable(true);
    }

    private void getFriendList(RefreshLayout refreshLayout) {
        if (state) {
            final String userid = NMApplicationContext.getInstance().getCurrentUser().getServerId();
            String startOrderid = "";
            String lastOrderid = "";
            // Paging cursors are the userids of the first and last loaded entries. They are empty
            // strings on the first load or after a refresh.
            if (friendOriginalList != null && friendOriginalList.size() > 0) {
                startOrderid = friendOriginalList.get(0).getUserid();
                lastOrderid = friendOriginalList.get(friendOriginalList.size() - 1).getUserid();
            }
            GETBSFollow getBSFollow = new GETBSFollow(activity, userid, startOrderid, lastOrderid, "20", "0");

            getBSFollow.setOnSuccessHandler((service1, resultcode) -> {
                if (resultcode != null) {
                    ArrayList<Follow.Users> items = (ArrayList<Follow.Users>) resultcode;

                    String currentUseid = "";
                    // If no current user id is known, currentUseid stays empty and only entries
                    // with an empty uid are skipped.
                    if (NMApplicationContext.getInstance().getCurrentUser() != null && !StringUtil.isNullOrEmpty(NMApplicationContext.getInstance().getCurrentUser().getServerId())) {
                        currentUseid = NMApplicationContext.getInstance().getCurrentUser().getServerId();
                    }

                    for (Follow.Users oi : items) {
                        if (!currentUseid.equals(oi.getUid())) {
                            FriendList friendList = new FriendList(oi.getUid(), oi.getNickname(), oi.getFace());
                            friendOriginalList.add(friendList);
                        }
                    }
                    // Reapplies existing selections to the newly appended entries before grouping.
                    Choose();
                }
                // Runs even when the result is null, so an open refresh or load-more indicator is
                // still finished.
                DataProcessing(friendOriginalList, refreshLayout);
            });

            // On failure the list stays as it was and only the indicators are stopped.
            getBSFollow.setOnFaultHandler((service2, e) -> {
                if (refreshLayout != null) {
                    refreshLayout.finishLoadmore(500);
                    refreshLayout.finishRefresh(500);
                }
            });

            getBSFollow.asyncExecute();
        } else {
            // This source is not paged, so each load replaces the whole list.
            friendOriginalList = new ArrayList<>();
            GETBSSocialCircleUserList getbsSocialCircleUserList = new GETBSSocialCircleUserList(activity, id);
            getbsSocialCircleUserList.setOnSuccessHandler((service, resultcode) -> {
                if (resultcode != null) {

                    ArrayList<SocialCircleUserList.list> items = (ArrayList<SocialCircleUserList.list>) resultcode;

                    for (SocialCircleUserList.list oi : items) {
                        FriendList friendList = new FriendList(oi.getId(), oi.getName(), oi.getPhoto());
                        friendOriginalList.add(friendList);
                    }
                    Choose();
                }
                DataProcessing(friendOriginalList, null);
            });
            getbsSocialCircleUserList.asyncExecute();
        }
    }

    /**
     * Case-sensitive substring match on nickname over the full loaded list. For example, "an"
     * keeps "Jane" but not "ANNA". The matches are then grouped like the full list, so group keys
     * and index targets reflect only the matches.
     */
    public void Search(String str) {
        List<FriendList> strings = new ArrayList<>();
        for (FriendList friendList : friendOriginalList) {
            if (friendList.getNickname().contains(str)) {
                strings.add(friendList);
            }
        }

        DataProcessing(strings, null);
    }

    public void DataProcessing(List<FriendList> data, RefreshLayout refreshLayout) {

        // A shallow copy, so sorting off-thread does not reorder the caller's list. setItemType
        // and setFist still change the shared entries.
        List<FriendList> beans = new ArrayList<>(data);
        // Built off the main thread and published to mTagMap only in the main-thread subscriber,
        // so index taps never see a half-built map.
        HashMap<String, Integer> tagMap = new HashMap<>();
        msubscribe = Observable.create((ObservableEmitter<List<FriendList>> e) -> {
            List<FriendList> mainBeans = new ArrayList<>();
            List<FriendList> childBeans = new ArrayList<>();

            // Locale-aware comparison for Locale.CHINA instead of raw character codes. A new
            // Collator is fetched on every comparison.
            Collections.sort(beans, (o1, o2) -> Collator.getInstance(Locale.CHINA).compare(o1.getNickname(), o2.getNickname()));

            if (beans.size() > 0) {
                for (FriendList itemBean : beans) {

                    itemBean.setItemType(2);

                    // 首字不是汉字的归入 "#" 分组
                    if (itemBean.getNickname() != null && itemBean.getNickname().length() != 0 && !checkCountName(itemBean.getNickname().substring(0, 1))) {
                        itemBean.setFist("#");
                        childBeans.add(itemBean);
                    } else {
                        mainBeans.add(itemBean);
                    }
                }
            }

            // Shadows the field, which is assigned only on the main thread in the subscriber.
            List<FriendList> friendAddLists = new ArrayList<>();
            for (int j = 0; j < mainBeans.size(); j++) {
                FriendList friend = mainBeans.get(j);//根据首字母分类

                // A section entry is added whenever getFist differs from the previous entry's. For
                // example, keys A, A, B give positions: section A at 0, entries at 1 and 2,
                // section B at 3, entry at 4.
                if (j == 0 || !TextUtils.equals(friend.getFist(), mainBeans.get(j - 1).getFist())) {
                    tagMap.put(friend.getFist(), friendAddLists.size());
                    //第一个和不相等才加，相等说明是同类
                    FriendList temp = new FriendList(friend.getFist());
                    friendAddLists.add(temp);
                }
                friendAddLists.add(friend);
            }

            // The "#" group is appended after all other groups, at the position the list size has
            // reached at that point.
            if (childBeans.size() > 0) {
                tagMap.put("#", friendAddLists.size());
                FriendList temp = new FriendList("#");
                friendAddLists.add(temp);
                friendAddLists.addAll(childBeans);
            }

            e.onNext(friendAddLists);
            e.onComplete();
        })
                .subscribeOn(Schedulers.io())//被观察的对象第一次处于IO线程
                .observeOn(AndroidSchedulers.mainThread())//在主线程中观察Observable
                .subscribe(users -> {
                    if (refreshLayout != null) {
                        refreshLayout.finishLoadmore(500);
                        refreshLayout.finishRefresh(500);
                    }
                    // The field, tag map and adapter are all updated together on the main thread,
                    // so click positions and index positions match the displayed data.
                    friendAddLists = users;
                    mTagMap.clear();
                    mTagMap.putAll(tagMap);
                    eitFriendPoPuWindowAdapter.replaceData(users);
                });
    }

    /**
     * For each selected entry, copies its flag onto every friendOriginalList entry with the same
     * userid. This costs selected × loaded comparisons, and nothing happens when no entry is
     * selected.
     */
    public void Choose() {
        if (friendChooseLists != null && friendChooseLists.size() != 0) {
            for (FriendList oi1 : friendChooseLists) {
                for (FriendList oi2 : friendOriginalList) {
                    if (oi1.getUserid().equals(oi2.getUserid())) {
                        oi2.setChoose(oi1.isChoose());
                    }
                }
            }
        }
    }

    public boolean checkCountName(String str) {
        String regEx = "[\u4e00-\u9fa5]";
        Pattern pat = Pattern.compile(regEx);
        Matcher mat = pat.matcher(str);
        return mat.find();
    }
}
