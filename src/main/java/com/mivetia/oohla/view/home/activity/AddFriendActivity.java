/*
 * Screen for finding users to follow. It first shows a recommended list, and it can search by
 * keyword, page through more results, or look up a phone number picked from the device contacts.
 * The recommended list is cached in focusList. friendRecyclerData is the list the adapter shows,
 * and follow clicks look up rows in it by position. searchUsersData holds the latest search page
 * and decides whether load-more can fetch another page. The screen also opens a QR scanner and a
 * popup with the user's own QR code.
 */
package com.mivetia.oohla.view.home.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.oohla.newworld.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.mivetia.oohla.core.common.NMApplicationContext;
import com.mivetia.oohla.core.mode.addfriend.SearchUsersData;
import com.mivetia.oohla.core.mode.addfriend.biz.BSSearchUsers;
import com.mivetia.oohla.core.mode.home_list.FocusDean;
import com.mivetia.oohla.core.mode.home_list.biz.GETBSCommandmedialist;
import com.mivetia.oohla.core.mode.subscription.api.biz.WeiboBSAddUserFocus;
import com.mivetia.oohla.core.mode.subscription.api.biz.WeiboBSDelUserFocus;
import com.mivetia.oohla.core.mode.user.User;
import com.mivetia.oohla.core.util.DescPassUtils;
import com.mivetia.oohla.utils.ToastUtils;
import com.mivetia.oohla.view.ZXingCode.ScanActivity;
import com.mivetia.oohla.view.home.adapter.FriendRecyclerAdapter;
import com.mivetia.oohla.view.home.app.AppActivity;
import com.mivetia.oohla.view.home.popuwindow.QrCodePoPuWindow;
import com.mivetia.oohla.view.model.FriendRecyclerData;
import com.mivetia.oohla.view.model.smartmodelmanager.TextUtil;
import com.mivetia.oohla.view.web_view.H5YPActivity;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class AddFriendActivity extends AppActivity implements EasyPermissions.PermissionCallbacks {

    private final static int TYPE_CODE = 1;

    EditText search_ed;
    ImageView remove_img;
    LinearLayout circle_add_sao_lin;  // 扫一扫
    LinearLayout circle_phone_code_lin;  //手机联系人
    LinearLayout circle_add_code_lin;  //我的二维码
    RecyclerView recycler;
    SmartRefreshLayout smartrefreshlayout;

    /**
     * Must match the rows the adapter shows, because addSubscription uses the clicked position as
     * an index into this list.
     */
    List<FriendRecyclerData> friendRecyclerData;
    FriendRecyclerAdapter friendRecyclerAdapter;

    /**
     * Cached recommendations, so clearing the search restores the list without another request.
     */
    List<FocusDean.Focus> focusList = new ArrayList<>();
    /**
     * Latest keyword-search page. Null means there is nothing to page from, so load-more finishes
     * at once.
     */
    SearchUsersData searchUsersData;

    /**
     * Keyword of the last search, reused by load-more so later pages keep the same query.
     */
    String keywords;


    @Override
    protected void initView() {
        search_ed = findViewById(R.id.search_ed);
        remove_img = findViewById(R.id.remove_img);
        circle_add_sao_lin = findViewById(R.id.circle_add_sao_lin);
        circle_phone_code_lin = findViewById(R.id.circle_phone_code_lin);
        circle_add_code_lin = findViewById(R.id.circle_add_code_lin);
        recycler = findViewById(R.id.recycler);
        smartrefreshlayout = findViewById(R.id.smart_refresh_layout);
    }

    @Override
    protected void initData() {

        search_ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Text that is only whitespace counts as empty and hides the clear icon.
                if (!TextUtil.isEmpty(editable.toString().trim())) {
                    remove_img.setVisibility(View.VISIBLE);
                } else {
                    remove_img.setVisibility(View.GONE);
                }
            }
        });

        search_ed.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            // On the search key the keyboard is hidden and the list is rebuilt. Empty input
            // restores the cached recommendations and drops the search page. Other input starts a
            // first-page search with an empty cursor.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                // Reset first because SearchUsers appends results to this list, so the new search
                // starts from an empty list.
                friendRecyclerData = new ArrayList<>();
                if (search_ed.getText().toString().trim().length() <= 0) {
                    for (FocusDean.Focus f: focusList) {
                       friendRecyclerData.add(new FriendRecyclerData(f.getUid(), f.getName(), f.getPhoto(), f.getFollow()));
                    }
                    friendRecyclerAdapter.replaceData(friendRecyclerData);
                    searchUsersData = null;
                } else {
                    SearchUsers(null, "", search_ed.getText().toString().trim(),"");
                }
            }
            // Returning false leaves the action unconsumed, so the default editor handling still
            // runs.
            return false;
        });


        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setItemAnimator(new DefaultItemAnimator());
        recycler.setHasFixedSize(true);
        recycler.setNestedScrollingEnabled(false);
        // The adapter starts with no data. Follow taps go to addSubscription by position. Row taps
        // open the web view with the encoded uid and the "PersonalCenterHome" route.
        friendRecyclerAdapter = new FriendRecyclerAdapter(this, null) {
            @Override
            protected void onFollowClick(int position) {
                addSubscription(position);
            }

            @Override
            protected void onItemClick(FriendRecyclerData data) {
                Intent intent = new Intent(AddFriendActivity.this, H5YPActivity.class);
                intent.putExtra("id", DescPassUtils.encode(data.getUid()));
                intent.putExtra("url", "PersonalCenterHome");
                startActivity(intent);
            }
        };
        recycler.setAdapter(friendRecyclerAdapter);

        // Pull-to-refresh and auto load are off, so only a manual load-more drag fetches data.
        smartrefreshlayout.setEnableAutoLoadmore(false);
        smartrefreshlayout.setEnableOverScrollDrag(false);  //关闭滚动回弹的 在上下拉更新的时候会有回弹的动画，显示的高度距离 刷新头 有一点点的距离
        smartrefreshlayout.setEnableRefresh(false);         //通过设置此属性禁止下拉刷新
        smartrefreshlayout.setEnableLoadmore(true);
        smartrefreshlayout.setOnRefreshListener(refreshLayout -> {

        });
        smartrefreshlayout.setOnLoadmoreListener(refreshLayout -> {
            // Load-more needs a non-empty page from a keyword search. Phone searches and cleared
            // searches set searchUsersData to null, so the footer is just closed after 300 ms.
            if (searchUsersData == null || searchUsersData.getUsers() == null || searchUsersData.getUsers().size() == 0) {
                refreshLayout.finishLoadmore(300);
                return;
            }
            // The uid of the last user on the current page is the cursor. If a page ends with uid
            // "u20", the next request asks for results after "u20".
            SearchUsers(refreshLayout, searchUsersData.getUsers().get(searchUsersData.getUsers().size()-1).getUid(),keywords,"");

        });
        // Fills the list with recommendations when the screen opens.
        getCommandMediaList();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.circle_add_sao_lin:
                startActivity(new Intent(getActivity(), ScanActivity.class));
                break;
            case R.id.circle_phone_code_lin:
                requestCodeQRCodePermissions();
                break;
            case R.id.circle_add_code_lin:
                // The QR popup only opens for a logged-in user. Its payload is a JSON string built
                // by joining the user's server id and second name into the text.
                User user = NMApplicationContext.getInstance().getCurrentUser();
                if (user != null) {
                    QrCodePoPuWindow.create(getActivity(),"{\"type\":\"3\", \"value\":\""+user.getServerId()+"\", \"value1\":\""+user.getSecondName()+"\"}")
                            .apply().showAtLocation(circle_add_code_lin, AddFriendActivity.this);
                }
                break;
            case R.id.remove_img:
                // Clearing the text also fires afterTextChanged, which hides the clear icon. The
                // cached recommendations then replace any search results.
                search_ed.setText("");
                friendRecyclerData = new ArrayList<>();
                for (FocusDean.Focus f: focusList) {
                    friendRecyclerData.add(new FriendRecyclerData(f.getUid(), f.getName(), f.getPhoto(), f.getFollow()));
                }
                friendRecyclerAdapter.replaceData(friendRecyclerData);
                searchUsersData = null;
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Request code 0 matches the contact pick started in requestCodeQRCodePermissions.
        // resultCode is not checked, so only a missing Intent skips the lookup.
        if (requestCode == 0 && data != null) {
            Uri contactData = data.getData();
            String phoneNum = getPhoneContacts(contactData);
            if (phoneNum != null) {
                friendRecyclerData = new ArrayList<>();
                search_ed.setText(phoneNum);
                // Phone search sends an empty keyword and an empty cursor. SearchUsers treats it
                // as a single page.
                SearchUsers(null,"",  "", phoneNum);
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /*得到手机通讯录联系人信息*/
    private String getPhoneContacts(Uri uri) {
        // Reads the picked contact's _ID, then queries the phone table for that contact. Only the
        // first number is returned, with spaces removed: "0912 345 678" becomes "0912345678".
        // Returns null when the contact cursor is null or the contact has no number.
        ContentResolver resolver = getContentResolver();
        //联系人详细信息
        Cursor cursor = resolver.query(uri, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            //获取电话信息
            Cursor phone = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + id, null, null);
            String phoneNumber = null;
            if (phone != null && phone.moveToFirst()) {
                //联系人电话
                phoneNumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            }
            phone.close();
            cursor.close();
            return phoneNumber == null ? null : phoneNumber.replace(" ","");
        } else {
            return null;
        }
    }

    private void getCommandMediaList() { // 推荐订阅
        // On success the result is cached as focusList and replaces the list. A null result leaves
        // the current list as it is.
        GETBSCommandmedialist getCommandmedialist = new GETBSCommandmedialist(getActivity(), "0");
        getCommandmedialist.setOnSuccessHandler((service, result) -> {
            if (result != null) {
                focusList = (ArrayList<FocusDean.Focus>) result;
                friendRecyclerData = new ArrayList<>();
                for (FocusDean.Focus f: focusList) {
                    friendRecyclerData.add(new FriendRecyclerData(f.getUid(), f.getName(), f.getPhoto(), f.getFollow()));
                }
                friendRecyclerAdapter.replaceData(friendRecyclerData);
            }
        });
        getCommandmedialist.asyncExecute();
    }


    /**
     * uid is the paging cursor (empty for a first page). Each caller fills either keyword or phone
     * and leaves the other empty. Results are appended to friendRecyclerData, so a caller starting
     * a new search must reset that list first.
     */
    public void SearchUsers(RefreshLayout refreshLayout, String uid, String keyword, String phone) {
        // Stored before the request so load-more reuses it. A phone search stores an empty
        // keyword.
        keywords = keyword;
        BSSearchUsers searchUsers = new BSSearchUsers(getActivity(), uid,  "20", keyword,phone);
        searchUsers.setOnSuccessHandler((service, result) -> {
            // The load-more footer is closed on success here and on fault below, so it never stays
            // open after a response.
            if (refreshLayout != null) refreshLayout.finishLoadmore(500);
            if (result != null) {
                searchUsersData = (SearchUsersData) result;
                List<SearchUsersData.Users> temp = searchUsersData.getUsers();

                // A phone result replaces the list rather than appending. Nulling searchUsersData
                // also stops load-more from paging it.
                if (phone.length() > 0) {
                    searchUsersData = null;
                    friendRecyclerData = new ArrayList<>();
                }

                for (SearchUsersData.Users user: temp) {
                    friendRecyclerData.add(new FriendRecyclerData(user.getUid(), user.getNickname(),
                            user.getFace(), user.getFollow()));
                }
                friendRecyclerAdapter.replaceData(friendRecyclerData);
            }
        });

        // Failures only close the footer. The list stays as it was and no message is shown.
        searchUsers.setOnFaultHandler((service, exception) -> {
            if (refreshLayout != null) refreshLayout.finishLoadmore(500);
        });
        searchUsers.asyncExecute();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the result to EasyPermissions, which calls the callbacks below and re-runs the
        // @AfterPermissionGranted method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, AddFriendActivity.this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Shown whenever READ_CONTACTS is refused, so the contact button does nothing further.
        Toast.makeText(this, "請打開獲取聯繫人權限", Toast.LENGTH_SHORT).show();
    }

    @AfterPermissionGranted(TYPE_CODE)
    private void requestCodeQRCodePermissions() {
        Uri uri;
        String[] perms = {Manifest.permission.READ_CONTACTS};
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, "獲取手機通訊錄需要打開讀取聯繫人權限", TYPE_CODE, perms);
        } else {
            // Picker on the legacy contacts people URI. The returned data Uri is read by
            // getPhoneContacts.
            uri = Uri.parse("content://contacts/people");
            startActivityForResult(new Intent(Intent.ACTION_PICK, uri), 0);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_friend;
    }


    /**
     * The follow flag is read from the tapped row: "0" sends a follow request, any other value
     * sends an unfollow. Only a result code of 100 flips the flag in friendRecyclerData and
     * redraws the list. Any other code or a fault shows a toast.
     */
    private void addSubscription(int position) { // 关注或取消关注
        FriendRecyclerData f= friendRecyclerData.get(position);
        if (f.getFollow().equals("0")) {
            WeiboBSAddUserFocus addUserFocus = new WeiboBSAddUserFocus(this, f.getUid());
            addUserFocus.asyncExecute();
            addUserFocus.setOnSuccessHandler((service, result) -> {
                Integer code = (Integer) result;
                if (code == 100) {
                    // position is read again when the response arrives, so it indexes whatever
                    // friendRecyclerData holds at that moment.
                    friendRecyclerData.get(position).setFollow("1");
                    friendRecyclerAdapter.replaceData(friendRecyclerData);
                } else {
                    ToastUtils.show("關注失敗");
                }
            });
            addUserFocus.setOnFaultHandler((service, exception) -> ToastUtils.show("關注失敗"));
        } else {
            WeiboBSDelUserFocus delUserFocus = new WeiboBSDelUserFocus(this, f.getUid());
            delUserFocus.setOnSuccessHandler((service, result) -> {
                Integer code = (Integer) result;
                if (code == 100) {
                    friendRecyclerData.get(position).setFollow("0");
                    friendRecyclerAdapter.replaceData(friendRecyclerData);
                } else {
                    ToastUtils.show("取消關注失敗");
                }
            });
            delUserFocus.setOnFaultHandler((service, exception) -> ToastUtils.show("取消關注失敗"));
            delUserFocus.asyncExecute();
        }
    }
}
