/*
 * Bottom-anchored circle picker for PublishInfoActivity: it loads one circle list, then a second,
 * merges both into circleList and shows them in a RecyclerView whose adapter also receives Id. The
 * search box filters circleList by name into shownList, and the item click handler reads shownList
 * before circleList so that positions match the rows on screen. Tapping an item either checks the
 * circle's detail and reports its name and id through SelectCirclePoPuWindowInterface, or closes
 * this window and opens JoinCirclePoPuWindow. The line1 row reports an empty name and id.
 */
package com.mivetia.oohla.view.home.popuwindow;

import android.annotation.SuppressLint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.oohla.newworld.R;
import com.mivetia.oohla.core.mode.location.Circle_list;
import com.mivetia.oohla.core.mode.location.GetSocialCircleDetailData;
import com.mivetia.oohla.core.mode.location.biz.GetBSScoial_CircleList;
import com.mivetia.oohla.core.mode.location.biz.GetBSSocialCircleDetail;
import com.mivetia.oohla.core.mode.location.biz.GetBScircle_List;
import com.mivetia.oohla.view.activity.BasePoPuWindow;
import com.mivetia.oohla.view.home.activity.PublishInfoActivity;
import com.mivetia.oohla.view.home.adapter.SelectCirclePoPuWindowAdapter;

import java.util.ArrayList;
import java.util.List;

public class SelectCirclePoPuWindow extends BasePoPuWindow<SelectCirclePoPuWindow> {


    private final SelectCirclePoPuWindowInterface selectCirclePoPuWindowInterface;
    private final PublishInfoActivity activity;
    /**
     * Id the caller passes in; when it is non-empty, choose_img is hidden, and it is forwarded to
     * the adapter and to JoinCirclePoPuWindow.
     */
    private final String Id;
    SelectCirclePoPuWindowAdapter menuPoPuWindowAdapter;
    /**
     * Merged result of both requests; it is created in initViews before loading starts, because
     * the success handlers append into it.
     */
    private List<Circle_list.Circledata> circleList;
    // The list the adapter is showing now when it is a search result; null while the full list shows.
    private List<Circle_list.Circledata> shownList;
    /**
     * Anchor view, reused to show JoinCirclePoPuWindow at the bottom of the screen.
     */
    private final View real_view;
    EditText search_ed;


    public static SelectCirclePoPuWindow create(PublishInfoActivity activity, SelectCirclePoPuWindowInterface selectCirclePoPuWindowInterface, String Id, View real_view) {
        return new SelectCirclePoPuWindow(activity, selectCirclePoPuWindowInterface, Id, real_view);
    }


    private SelectCirclePoPuWindow(PublishInfoActivity activity, SelectCirclePoPuWindowInterface selectCirclePoPuWindowInterface, String Id, View real_view) {
        this.selectCirclePoPuWindowInterface = selectCirclePoPuWindowInterface;
        this.activity = activity;
        this.Id = Id;
        this.real_view = real_view;
        setContext(activity);

    }


    @Override
    protected void initAttributes() {
        // Fills the screen in both directions, while the other popups in this package wrap their
        // height.
        setContentView(R.layout.popuwindow_select_circle_item, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f);
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    protected void initViews(View view, SelectCirclePoPuWindow popupWindow) {
        findViewById(R.id.cancel_tv).setOnClickListener(v -> {
            dismiss();
        });
        findViewById(R.id.view_all).setOnClickListener(v -> {
            dismiss();
        });
        // Dismisses and reports empty strings for both name and id, with no request made.
        findViewById(R.id.line1).setOnClickListener(v -> {
            dismiss();
            selectCirclePoPuWindowInterface.SelectCircleData("", "");
        });
        // choose_img shows only when Id is null or empty.
        if (Id != null && Id.length() > 0) {
            findViewById(R.id.choose_img).setVisibility(View.GONE);
        } else {
            findViewById(R.id.choose_img).setVisibility(View.VISIBLE);
        }
        search_ed = findViewById(R.id.search_ed);
        search_ed.setOnEditorActionListener((v, actionId, event) -> {
            // On the keyboard search action, non-empty trimmed text hides the keyboard and filters
            // the list, while empty text restores the full list. Neither branch runs while
            // circleList is still empty, for example before the requests return.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (search_ed.getText().toString().trim().length() > 0 && circleList != null && circleList.size() > 0) {
                    //隐藏键盘
                    InputMethodManager imManager = (InputMethodManager) activity.getApplicationContext().getSystemService(activity.INPUT_METHOD_SERVICE);
                    imManager.hideSoftInputFromWindow(search_ed.getWindowToken(), 0);
                    Search(search_ed.getText().toString().trim());
                } else if (circleList != null && circleList.size() > 0) {
                    shownList = null;
                    menuPoPuWindowAdapter.replaceDataS(circleList, true);
                }

            }
            // Returning false leaves the action unconsumed.
            return false;
        });
        findViewById(R.id.remove_img).setOnClickListener(v -> {
            // Clearing the text also drops the filter and shows circleList again.
            search_ed.setText("");
            shownList = null;
            menuPoPuWindowAdapter.replaceDataS(circleList, true);
        });
        RecyclerView recyclerView = findViewById(R.id.recycler);
        menuPoPuWindowAdapter = new SelectCirclePoPuWindowAdapter(activity, null, Id) {
            @Override
            protected void onItemClick(int position) {
                // Resolves the position against the list on screen: shownList during a search,
                // otherwise circleList. For example, if a filter shows 2 of 10 circles, position 1
                // is the second match, not circleList's second entry.
                List<Circle_list.Circledata> circleList = shownList != null ? shownList : SelectCirclePoPuWindow.this.circleList;
                // An getIs_join() value of "1" goes through the detail check. Any other value
                // closes this window and opens JoinCirclePoPuWindow with the same callback, anchor
                // and Id.
                if (circleList.get(position).getIs_join().equals("1")) {
                    SelectCirclePoPuWindow.this.GetSocialCircleDetail(circleList.get(position).getName(), circleList.get(position).getId());
                } else {
                    SelectCirclePoPuWindow.this.dismiss();
                    JoinCirclePoPuWindow.create(SelectCirclePoPuWindow.this.activity, SelectCirclePoPuWindow.this.selectCirclePoPuWindowInterface, circleList.get(position), SelectCirclePoPuWindow.this.real_view, SelectCirclePoPuWindow.this.Id).apply().showAtLocation(SelectCirclePoPuWindow.this.real_view, Gravity.BOTTOM, 0, 0);
                }

            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(menuPoPuWindowAdapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        // Must exist before getcircle() runs, because its handler calls addAll on it.
        circleList = new ArrayList<>();
        getcircle();
    }

    @SuppressLint("NotifyDataSetChanged")
    private void Search(String SearchText) {
        List<Circle_list.Circledata> search = new ArrayList<>();
        for (Circle_list.Circledata circledata : circleList) {
            // Case-sensitive substring match on getName(): "ab" matches "tabs" but not "AB". When
            // nothing matches, shownList and the adapter keep what they showed before.
            if (circledata.getName().contains(SearchText)) {
                search.add(circledata);
            }
        }
        if (search.size() > 0) {
            shownList = search;
            menuPoPuWindowAdapter.replaceDataS(search, false);
        }
    }

    /**
     * 获取我的圈子
     */
    @SuppressLint("NotifyDataSetChanged")
    private void getcircle() {
        // First request. Its success handler appends the results, calls setIsfound("1") on
        // circleList's first entry, then starts getcircleList(), so the two requests run one after
        // the other and these entries come first.
        GetBScircle_List GetBScircle_List = new GetBScircle_List(activity, "", "0");
        GetBScircle_List.setOnSuccessHandler((service, object) -> {
            ArrayList<Circle_list.Circledata> list1 = (ArrayList<Circle_list.Circledata>) object;
            circleList.addAll(list1);
            if (circleList != null && circleList.size() > 0) {
                circleList.get(0).setIsfound("1");
            }
            getcircleList();
        });
        GetBScircle_List.asyncExecute();
    }

    /**
     * 获取更多圈子
     */
    @SuppressLint("NotifyDataSetChanged")
    private void getcircleList() {
        // Second request. When it returns entries, its first entry gets setIsfound("2") and all of
        // them are appended after the first list. The adapter is then refreshed with circleList
        // and any filter is dropped, even if this request returned nothing.
        GetBSScoial_CircleList GetBScircle_ListMore = new GetBSScoial_CircleList(activity, "1", "0", "1", "");
        GetBScircle_ListMore.setOnSuccessHandler((service, object) -> {
            ArrayList<Circle_list.Circledata> list1 = (ArrayList<Circle_list.Circledata>) object;
            if (list1 != null && list1.size() > 0) {
                list1.get(0).setIsfound("2");
                circleList.addAll(list1);
            }
            shownList = null;
            menuPoPuWindowAdapter.replaceDataS(circleList, true);
        });
        GetBScircle_ListMore.asyncExecute();
    }


    /**
     * 获取社群圈详情
     *
     * @param Id 社群圈Id
     */
    private void GetSocialCircleDetail(String Name, String Id) {
        // The parameter Id shadows the field Id, so the tapped circle's own id is requested and
        // reported. A null result shows a request-failed toast. getOpen_active() "0" together with
        // getRole() "3" shows a toast saying the admin has not enabled posting in the circle, and
        // the window stays open. Any other result closes the window and reports Name and Id.
        GetBSSocialCircleDetail getBSSocialCircleDetail = new GetBSSocialCircleDetail(activity, Id);
        getBSSocialCircleDetail.setOnSuccessHandler((service, object) -> {
            GetSocialCircleDetailData getSocialCircleDetailData = (GetSocialCircleDetailData) object;
            if (getSocialCircleDetailData == null) {
                Toast.makeText(activity, "請求失敗", Toast.LENGTH_SHORT).show();
            } else {
                if (getSocialCircleDetailData.getOpen_active().equals("0") && getSocialCircleDetailData.getRole().equals("3")){
                    Toast.makeText(activity, "管理員未開啟圈內動態發佈權限", Toast.LENGTH_SHORT).show();
                } else {
                    dismiss();
                    selectCirclePoPuWindowInterface.SelectCircleData(Name, Id);

                }

            }
        });
        getBSSocialCircleDetail.asyncExecute();
    }

}
