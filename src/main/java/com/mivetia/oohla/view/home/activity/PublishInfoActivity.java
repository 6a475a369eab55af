/*
 * Builds a post from an optional title, a body with @-mentions, and attachable modules (question,
 * activity, vote, sign-up, audio, link, location and a photo/video grid), then publishes it. Each
 * module is a DynamicAddViewData whose inflated card sits in add_view_linear, and
 * dynamicAddViewDataArrayList keeps those cards in the same order. Popup windows fill the module
 * data, AddViewData inflates a card once, and UpdateViewData refreshes its text. Sending goes from
 * btn_right to LuBanCompression, which compresses the images, and then to SocialCircleSendContent,
 * which posts asynchronously and finishes the screen on success. The EventBus registration made in
 * initView is undone in onDestroy.
 */
package com.mivetia.oohla.view.home.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.oohla.android.utils.StringUtil;
import com.oohla.newworld.R;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.mivetia.oohla.core.common.Config;
import com.mivetia.oohla.core.common.NMApplicationContext;
import com.mivetia.oohla.core.mode.social_circle_send_content.DynamicAddViewData;
import com.mivetia.oohla.core.mode.social_circle_send_content.biz.BSSocialCircleSendContent;
import com.mivetia.oohla.core.util.MessageWrap;
import com.mivetia.oohla.utils.MediaUtil;
import com.mivetia.oohla.view.home.adapter.ReleaseWithAdapter;
import com.mivetia.oohla.view.home.app.AppActivity;
import com.mivetia.oohla.view.home.model.FriendList;
import com.mivetia.oohla.view.home.model.MediaBean;
import com.mivetia.oohla.view.home.popuwindow.AudioChoosePoPuWindow;
import com.mivetia.oohla.view.home.popuwindow.AudioChoosePoPuWindowInterface;
import com.mivetia.oohla.view.home.popuwindow.AudioFolderPoPuWindow;
import com.mivetia.oohla.view.home.popuwindow.ErtFriendPoPuWindow;
import com.mivetia.oohla.view.home.popuwindow.LinkPoPuWindow;
import com.mivetia.oohla.view.home.popuwindow.EventPoPuWindow;
import com.mivetia.oohla.view.home.popuwindow.MenuPoPuWindow;
import com.mivetia.oohla.view.home.popuwindow.QuestionsPoPuWindow;
import com.mivetia.oohla.view.home.popuwindow.RegistrationItemsPoPuWindow;
import com.mivetia.oohla.view.home.popuwindow.SelectCirclePoPuWindow;
import com.mivetia.oohla.view.home.popuwindow.SignUpPoPuWindow;
import com.mivetia.oohla.view.home.popuwindow.SignUpPoPuWindowInterface;
import com.mivetia.oohla.view.home.popuwindow.VisibleStatePoPuWindow;
import com.mivetia.oohla.view.home.popuwindow.VoteAttributePoPuWindow;
import com.mivetia.oohla.view.home.popuwindow.VoteAttributePoPuWindowInterface;
import com.mivetia.oohla.view.home.popuwindow.VotePoPuWindow;
import com.mivetia.oohla.view.recording.dialog.RecordDialog;
import com.mivetia.oohla.view.recording.util.FileUtil;
import com.mivetia.oohla.view.recording.util.TimeUtil;
import com.mivetia.oohla.widget.AllShowGridView;
import com.mivetia.oohla.widget.CircleImageView;
import com.mivetia.oohla.widget.XCRoundRectImageView;
import com.mivetia.oohla.widget.ert.AtUserHelper;
import com.mivetia.oohla.widget.ert.SelectionEditText;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class PublishInfoActivity extends AppActivity {

    CircleImageView iv_person_data_avatar;
    TextView tv_name;
    TextView tv_range;
    TextView tv_circle;
    LinearLayout add_view_linear;
    RelativeLayout real_view;
    EditText et_title;
    View view1;
    SelectionEditText content_et;
    /**
     * The send button starts disabled in initView. The text watchers, LinearAddView,
     * LinearRemoveView and the friend picker switch it on and off as the title, body text or
     * modules appear and disappear.
     */
    Button btn_right;


    /**
     * Created on first use by dialog() and reused on later publish attempts. The compress error
     * handler and both send handlers dismiss it.
     */
    private ZLoadingDialog dialog;
    /**
     * Request code for PictureSelectorActivity. Its result is handled only when it comes back with
     * PICTURE_SELECTOR_RESULT_CODE.
     */
    private static final int PICTURE_SELECTOR_REQUEST_CODE = 10010;
    private static final int PICTURE_SELECTOR_RESULT_CODE = 10011;
    /**
     * The map screen must return this result code for any of the three location request codes to
     * be acted on in onActivityResult.
     */
    private static final int GOOGLE_MAP_RESULT_CODE = 10005;
    /**
     * Map results with this request code are not turned into a module here; they are forwarded to
     * the open eventPoPuWindow.
     */
    private static final int EVENT_SELECTOR_REQUEST_CODE = 10020;
    /**
     * POSITIONING adds a new location module, while EDITOR_POSITIONING rewrites the existing one
     * at index dynamicPositioningDataSize.
     */
    private static final int POSITIONING_SELECTOR_REQUEST_CODE = 10021;
    private static final int EDITOR_POSITIONING_SELECTOR_REQUEST_CODE = 10022;
    /**
     * id and name describe the selected circle. Both are empty while no circle is chosen.
     */
    String id = "";
    String name = "";

    /**
     * Set from the visibility popup. At send time it becomes content_state "1" when true and "0"
     * when false.
     */
    boolean anonymousState = false;
    /**
     * True while no circle is selected. It decides how the tv_range text is translated at send
     * time, and it is handed to the visibility and friend pickers.
     */
    boolean state = true;
    /**
     * Module data in the same order as the cards in add_view_linear. A header module (question,
     * activity or vote) is kept at index 0.
     */
    List<DynamicAddViewData> dynamicAddViewDataArrayList = new ArrayList<>();
    /**
     * Read from the intent in initData and sent unchanged. The value "1" prevents the user from
     * changing the circle.
     */
    String content_scope = "0";

    /**
     * Watches the body field. It snapshots the text and selection before each edit so that
     * AtUserHelper can compare the old and new text for @ insertions and mention deletions.
     */
    private final TextWatcher mTextWatcher = new TextWatcher() {
        private SpannableStringBuilder afterText;
        private SpannableStringBuilder beforeText;
        private int beforeEditStart;
        private int beforeEditEnd;

        @Override
        public void beforeTextChanged(CharSequence s,
                                      int start, int count, int after) {
            // The text is copied into a new builder because the CharSequence passed in is the live
            // buffer and will change after this call.
            beforeText = new SpannableStringBuilder(s);
            beforeEditStart = content_et.getSelectionStart();
            beforeEditEnd = content_et.getSelectionEnd();
        }

        @Override
        public void onTextChanged(CharSequence s,
                                  int start, int before, int count) {
            afterText = new SpannableStringBuilder(s);
        }

        @Override
        public void afterTextChanged(Editable s) {
            // When the helper sees that an @ was just typed at the cursor, that character is
            // deleted and the friend picker opens instead. The picked names are appended as
            // mentions later.
            if (AtUserHelper.isInputAt(beforeText.toString(), afterText.toString(), content_et.getSelectionEnd())) {
                int selectionEnd = content_et.getSelectionEnd();
                content_et.getText().replace(selectionEnd - 1, selectionEnd, "");
                selectErtFriendPoPu();
            }
            // Receives the watcher itself together with the before and after snapshots and the old
            // selection, so the helper can deal with a mention that the edit removed.
            AtUserHelper.isRemoveAt(content_et, mTextWatcher, beforeText, afterText, s, beforeEditStart, beforeEditEnd);
            // Sending is allowed while there is at least one module, a non-empty title or
            // non-empty body text. The title watcher in initData applies the same rule.
            if (dynamicAddViewDataArrayList.size() != 0 || et_title.getText().toString().length() != 0 || content_et.getText().toString().length() != 0) {
                btn_right.setEnabled(true);
            } else {
                btn_right.setEnabled(false);
            }
        }
    };

    /**
     * The photo/video card and its views are built on the first picker result and set back to null
     * when the last item is removed, so the next pick builds them again.
     */
    AllShowGridView gridPicture;
    ReleaseWithAdapter releaseWithAdapter;
    LinearLayout line1;
    TextView tv_more;
    ImageView img_more;
    /**
     * mediaBeans holds every picked item. mediaBeansShow is the list the grid adapter shows;
     * notifyData refills it as either the first six items or all of them.
     */
    ArrayList<MediaBean> mediaBeans;
    ArrayList<MediaBean> mediaBeansShow;
    View viewPicture;


    /**
     * Binds the views, disables send, and attaches the mention watcher and selection listener to
     * the body before onClick wires the buttons.
     */
    @Override
    protected void initView() {
        iv_person_data_avatar = (CircleImageView) findViewById(R.id.iv_person_data_avatar);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_range = (TextView) findViewById(R.id.tv_range);
        tv_circle = (TextView) findViewById(R.id.tv_circle);
        add_view_linear = (LinearLayout) findViewById(R.id.add_view_linear);
        real_view = (RelativeLayout) findViewById(R.id.real_view);
        et_title = (EditText) findViewById(R.id.et_title);
        view1 = findViewById(R.id.view1);
        content_et = (SelectionEditText) findViewById(R.id.content_et);
        btn_right = (Button) findViewById(R.id.btn_right);
        btn_right.setEnabled(false);
        content_et.addTextChangedListener(mTextWatcher);
        AtUserHelper.addSelectionChangeListener(content_et);
        // Subscribes onGetMessage to delete events from other screens. onDestroy unregisters it.
        EventBus.getDefault().register(this);
        onClick();
    }

    @Override
    protected void initData() {
        // Mirrors the enable rule of mTextWatcher for the title field. It reads the new title from
        // s, because et_title is the field being edited.
        et_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (dynamicAddViewDataArrayList.size() != 0 || s.toString().length() != 0 || content_et.getText().toString().length() != 0) {
                    btn_right.setEnabled(true);
                } else {
                    btn_right.setEnabled(false);
                }

            }

        });

        // The avatar and display name are filled only when a current user with a non-empty server
        // id exists; otherwise the layout defaults remain.
        if (NMApplicationContext.getInstance().getCurrentUser() != null && !StringUtil.isNullOrEmpty(NMApplicationContext.getInstance().getCurrentUser().getServerId())) {
            tv_name.setText(NMApplicationContext.getInstance().getCurrentUser().getSecondName());
            Glide.with(getActivity())
                    .load(NMApplicationContext.getInstance().getCurrentUser().getImagebigUrl())
                    .placeholder(R.mipmap.usercenter)
                    .error(R.mipmap.usercenter)
                    .transform(new MultiTransformation<>(new CenterCrop(), new CircleCrop()))
                    .into(iv_person_data_avatar);
        }

        // The circle and the scope come from the starting intent. An empty circle name means the
        // post starts without a circle.
        id = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");
        content_scope = getIntent().getStringExtra("content_scope");
        tv_range.setText("公開");
        tv_circle.setText(name);
        // Only a non-null empty name counts as "no circle" (state true). A null name takes the
        // else branch and sets state to false.
        if (name != null && name.length() <= 0) {
            tv_circle.setText("選擇圈");
            id = "";
            name = "";
            state = true;
        } else {
            state = false;
        }
        anonymousState = false;

        // Both lists start empty. onActivityResult uses an empty mediaBeansShow to decide whether
        // the photo card still has to be built.
        mediaBeans = new ArrayList<>();
        mediaBeansShow = new ArrayList<>();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.publish_info_activity;
    }

    /**
     * Wires the send button, the visibility and circle selectors, and the toolbar shortcuts. It is
     * called once from initView.
     */
    public void onClick() {

        findViewById(R.id.btn_right).setOnClickListener(v -> {
            // Publishing is refused only when there are no modules and the trimmed title and the
            // trimmed body are both empty. Any one of them is enough to continue.
            if ((dynamicAddViewDataArrayList == null || dynamicAddViewDataArrayList.size() <= 0)) {
                if (et_title.getText().toString().trim().length() <= 0 && content_et.getText().toString().trim().length() <= 0) {
                    Toast.makeText(this, "请输入标题内容或至少添加一个模块", Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            LuBanCompression();
        });

        findViewById(R.id.ll_visible_range).setOnClickListener(v -> VisibleStatePoPu());

        findViewById(R.id.linear_circle).setOnClickListener(v -> {
            // With content_scope "1" the circle is fixed, so the picker never opens.
            if (content_scope.equals("1")) {
                Toast.makeText(this, "正在發佈圈動態，不能更換圈子", Toast.LENGTH_SHORT).show();
                return;
            }
            // The picker returns the chosen circle, where an empty name means "no circle".
            // Whenever state flips between circle and no circle, tv_range is reset to 公開, because
            // the two cases read the range text differently in SocialCircleSendContent. A change
            // from one circle to another keeps the range.
            SelectCirclePoPuWindow.create(this, (name, id) -> {
                this.name = name;
                this.id = id;
                if (name != null && name.length() <= 0) {
                    tv_circle.setText("選擇圈");
                    if (!state) {
                        tv_range.setText("公開");
                    }
                    state = true;
                } else {
                    tv_circle.setText(this.name);
                    if (state) {
                        tv_range.setText("公開");
                    }
                    state = false;
                }
            }, id, real_view).apply().showAtLocation(real_view, Gravity.BOTTOM, 0, 0);
        });

        // Toolbar shortcuts for modules that the menu popup can also open. Each module type starts
        // with a fresh DynamicAddViewData with no view.
        findViewById(R.id.iv_picture).setOnClickListener(v -> selectPicturePoPu());
        findViewById(R.id.iv_sign_up).setOnClickListener(v -> selectSignUpPoPu(new DynamicAddViewData(null, "signup")));
        findViewById(R.id.iv_audio).setOnClickListener(v -> selectAudioPoPu());
        findViewById(R.id.iv_ert_friend).setOnClickListener(v -> selectErtFriendPoPu());
        findViewById(R.id.iv_positioning).setOnClickListener(v -> selectPositioningPoPu(POSITIONING_SELECTOR_REQUEST_CODE));
        findViewById(R.id.iv_menu_list).setOnClickListener(v -> selectMenuPoPu());

    }

    //菜单 PoPuWindow
    public void selectMenuPoPu() {
        // Maps menu positions to module popups: 0 photos, 1 question, 2 activity, 3 vote, 4
        // sign-up, 5 audio, 6 @friend, 7 location, 8 link. Position 9 does nothing, and any other
        // value throws.
        MenuPoPuWindow.create(this, item -> {
            switch (item) {
                case 0:
                    selectPicturePoPu();
                    break;
                case 1:
                    selectQuestionsPoPu(new DynamicAddViewData(null, "questions"));
                    break;
                case 2:
                    selectEventDialog(new DynamicAddViewData(null, "activity"));
                    break;
                case 3:
                    selectVotePoPu(new DynamicAddViewData(null, "vote"));
                    break;
                case 4:
                    selectSignUpPoPu(new DynamicAddViewData(null, "signup"));
                    break;
                case 5:
                    selectAudioPoPu();
                    break;
                case 6:
                    selectErtFriendPoPu();
                    break;
                case 7:
                    selectPositioningPoPu(POSITIONING_SELECTOR_REQUEST_CODE);
                    break;
                case 8:
                    selectLinkPoPu(new DynamicAddViewData(null, "link"));
                    break;
                case 9:
                    break;
                default:
                    throw new IllegalStateException("Unexpected value: " + item);
            }
        }).apply().showAtLocation(real_view, Gravity.BOTTOM, 0, 0);
    }

    //公開範圏 PoPuWindow
    public void VisibleStatePoPu() {
        // The popup gets the current anonymous flag, the circle state and the current range text,
        // so it can preselect them. Its callback writes the chosen range text and flag back.
        VisibleStatePoPuWindow.create(this, (state, anonymous) -> {
            tv_range.setText(state);
            anonymousState = anonymous;
        }, anonymousState, this.state, tv_range.getText().toString().trim()).apply().showAtLocation(real_view, Gravity.BOTTOM, 0, 0);
    }

    //圖片和視頻 PoPuWindow
    public void selectPicturePoPu() {
        // The picker opens only after the storage, audio and camera permissions are granted. A
        // refusal shows a toast.
        AndPermission.with(this).permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA).requestCode(0).callback(new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
                startActivityForResult(new Intent(PublishInfoActivity.this, PictureSelectorActivity.class), PICTURE_SELECTOR_REQUEST_CODE);
            }

            @Override
            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                Toast.makeText(PublishInfoActivity.this, "獲取相冊需要打開存储权限录音权限照相机权限權限", Toast.LENGTH_SHORT).show();
            }
        }).start();
    }

    //問題 PoPuWindow
    public void selectQuestionsPoPu(DynamicAddViewData dynamicAddViewData) {
        // The question text becomes both the generic title and the topic title. When the question
        // card leads the list, SocialCircleSendContent uses this title as the post title.
        QuestionsPoPuWindow.create(this, title -> {
            dynamicAddViewData.setTitle(title);
            dynamicAddViewData.setTopics_title(title);
            AddViewData(dynamicAddViewData);
        }, dynamicAddViewData).apply().showAtLocation(real_view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Kept so that onActivityResult can pass a map result with EVENT_SELECTOR_REQUEST_CODE to the
     * open activity popup.
     */
    EventPoPuWindow eventPoPuWindow;

    //活動 PoPuWindow
    public void selectEventDialog(DynamicAddViewData dynamicAddViewData) {
        eventPoPuWindow = EventPoPuWindow.create(this, (title, startTime, endTime, address, longitude, latitude, startTime1, endTime1) -> {
            dynamicAddViewData.setTitle(title);
            dynamicAddViewData.setActives_title(title);
            // The two time pairs are stored separately. startTime1/endTime1 go into
            // actives_start/end_time, and startTime/endTime go into the *_time2 fields that the
            // card displays.
            dynamicAddViewData.setActives_start_time(startTime1);
            dynamicAddViewData.setActives_end_time(endTime1);
            dynamicAddViewData.setActives_start_time2(startTime);
            dynamicAddViewData.setActives_end_time2(endTime);
            dynamicAddViewData.setActives_address(address);
            dynamicAddViewData.setActives_lng(longitude);
            dynamicAddViewData.setActives_lat(latitude);
            AddViewData(dynamicAddViewData);
        }, dynamicAddViewData).apply();
        eventPoPuWindow.showAtLocation(real_view, Gravity.BOTTOM, 0, 0);
    }

    //投票 PoPuWindow
    public void selectVotePoPu(DynamicAddViewData dynamicAddViewData) {
        // The first step collects the vote options. The second step, VoteAttributePoPu, collects
        // the rules before the card is added.
        VotePoPuWindow.create(this, actives_form_json -> {
            dynamicAddViewData.setActives_form_json(actives_form_json);
            VoteAttributePoPu(dynamicAddViewData);
        }, dynamicAddViewData).showAtLocation(real_view, Gravity.BOTTOM, 0, 0);
    }

    //投票屬性 PoPuWindow
    public void VoteAttributePoPu(DynamicAddViewData dynamicAddViewData) {
        VoteAttributePoPuWindow.create(this, new VoteAttributePoPuWindowInterface() {
            @Override
            public void VoteAttributeData(String type, String rule, String count, String num, String time, String time2, String time3) {
                // Entry 0 of the form json is the vote title and serves as the module title.
                dynamicAddViewData.setTitle(dynamicAddViewData.getActives_form_json().get(0));
                dynamicAddViewData.setActives_title(dynamicAddViewData.getActives_form_json().get(0));
                // With an unlimited duration the times are cleared. The card then shows "投票時長不限制"
                // as long as no start time is stored.
                if (!num.equals("不限制")) {
                    dynamicAddViewData.setActives_start_time(time2);
                    dynamicAddViewData.setActives_end_time(time3);
                    dynamicAddViewData.setActives_vote_period(time);
                } else {
                    dynamicAddViewData.setActives_start_time("");
                    dynamicAddViewData.setActives_end_time("");
                    dynamicAddViewData.setActives_vote_period(null);
                }
                // Vote type and rule become codes: 單選 gives "3" and any other type "5"; 每日 gives
                // "1" and any other rule "2". UpdateViewData maps these codes back for display.
                if (type.equals("單選")) {
                    dynamicAddViewData.setActives_active_type("3");
                } else {
                    dynamicAddViewData.setActives_active_type("5");
                }
                dynamicAddViewData.setActives_count(count);
                if (rule.equals("每日")) {
                    dynamicAddViewData.setActives_active_rule("1");
                } else {
                    dynamicAddViewData.setActives_active_rule("2");
                }
                AddViewData(dynamicAddViewData);
            }

            @Override
            public void previousStep() {
                // Going back reopens the option step with the same data object, so the options
                // entered so far are kept.
                selectVotePoPu(dynamicAddViewData);
            }
        }).showAtLocation(real_view, Gravity.BOTTOM, 0, 0);
    }

    //報名 PoPuWindow
    public void selectSignUpPoPu(DynamicAddViewData dynamicAddViewData) {
        SignUpPoPuWindow.create(this, new SignUpPoPuWindowInterface() {
            // SignUpPData finishes the sign-up module. RegistrationItems stores the current list
            // and opens the popup for adding a custom field.
            @Override
            public void SignUpPData(List<DynamicAddViewData.SignsData> signsData) {
                dynamicAddViewData.setSignsData(signsData);
                AddViewData(dynamicAddViewData);
            }

            @Override
            public void RegistrationItems(List<DynamicAddViewData.SignsData> signsData) {
                dynamicAddViewData.setSignsData(signsData);
                RegistrationItemsPoPu(dynamicAddViewData);
            }
        }, dynamicAddViewData).apply().showAtLocation(real_view, Gravity.BOTTOM, 0, 0);
    }

    //添加報名項目 PoPuWindow
    public void RegistrationItemsPoPu(DynamicAddViewData data) {
        // An empty field name adds nothing. In both cases the sign-up popup reopens on the same
        // data.
        RegistrationItemsPoPuWindow.create(this, (name, type) -> {
            if (name.length() > 0) {
                DynamicAddViewData.SignsData signsData = new DynamicAddViewData.SignsData();
                signsData.setName(name);
                // New custom fields are stored as not required ("0"), so UpdateViewData shows them
                // without the (必填) suffix.
                signsData.setRequire("0");
                signsData.setMultiline(type);
                data.getSignsData().add(signsData);
            }
            selectSignUpPoPu(data);
        }, data, real_view).apply().showAtLocation(real_view, Gravity.BOTTOM, 0, 0);
    }


    //錄音 PoPuWindow
    public void selectAudioPoPu() {
        AndPermission.with(this).permission(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).requestCode(0).callback(new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
                // After the audio and storage permissions are granted, the user chooses between
                // recording a new clip and picking an existing file.
                AudioChoosePoPuWindow.create(PublishInfoActivity.this, new AudioChoosePoPuWindowInterface() {
                    @Override
                    public void AudioData() {
                        AudioDataPoPu();
                    }

                    @Override
                    public void ChooseData() {
                        ChooseDataPoPu();
                    }
                }).showAtLocation(real_view, Gravity.BOTTOM, 0, 0);
            }

            @Override
            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                Toast.makeText(PublishInfoActivity.this, "錄音功能需要開啟錄音權限以及存儲權限", Toast.LENGTH_SHORT).show();
            }
        }).start();
    }

    //錄音 DialogWindow
    public void AudioDataPoPu() {
        new RecordDialog(this, false) {
            @Override
            protected void onFileListChange(File file) {
                super.onFileListChange(file);
                // Each recorded file becomes a new audio module. The title is the file name passed
                // through FileUtil.eraseSubFix, and the path is kept for UpdateViewData.
                DynamicAddViewData dynamicAddViewData = new DynamicAddViewData(null, "audio");
                dynamicAddViewData.setAudio_titles(FileUtil.eraseSubFix(file.getName()));
                dynamicAddViewData.setAudio_titles_url(file.toString());
                AddViewData(dynamicAddViewData);
            }
        }.show();
    }

    //錄音文件選擇 PoPuWindow
    public void ChooseDataPoPu() {
        // A picked file is turned into an audio module the same way a new recording is.
        AudioFolderPoPuWindow.create(this, data -> {
            DynamicAddViewData dynamicAddViewData = new DynamicAddViewData(null, "audio");
            dynamicAddViewData.setAudio_titles(FileUtil.eraseSubFix(data.getName()));
            dynamicAddViewData.setAudio_titles_url(data.toString());
            AddViewData(dynamicAddViewData);
        }).showAtLocation(real_view, Gravity.BOTTOM, 0, 0);
    }


    //@好友 PoPuWindow
    private void selectErtFriendPoPu() {
        // Each chosen friend is appended to the body as a mention. Sending is enabled when at
        // least one friend is chosen, because the appended text counts as body text.
        ErtFriendPoPuWindow.create(this, list -> {
            for (FriendList listItem : list) {
                AtUserHelper.appendChooseUser(content_et, listItem.getNickname(), listItem.getUserid(), mTextWatcher, 0xFF0474E5);
            }
            if (list.size() > 0) {
                btn_right.setEnabled(true);
            }
        }, state, id).apply().showAtLocation(real_view, Gravity.BOTTOM, 0, 0);
    }

    //定位 PoPuWindow
    public void selectPositioningPoPu(int mClass) {
        // mClass is passed as the request code. It decides whether onActivityResult adds a new
        // location module or edits the one at dynamicPositioningDataSize.
        AndPermission.with(this).permission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE).requestCode(0).callback(new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
                startActivityForResult(new Intent(PublishInfoActivity.this, GoogleMapActivity.class), mClass);
            }

            @Override
            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                Toast.makeText(PublishInfoActivity.this, "谷歌地圖需要打開定位以及存儲權限", Toast.LENGTH_SHORT).show();
            }
        }).start();
    }

    //连结 PoPuWindow
    public void selectLinkPoPu(DynamicAddViewData dynamicAddViewData) {
        // The link popup returns the url, title and icon, and they are stored on a fresh link
        // module.
        LinkPoPuWindow.create(this, (url, title, icon) -> {
                    dynamicAddViewData.setLink_icon(icon);
                    dynamicAddViewData.setLink_title(title);
                    dynamicAddViewData.setLink_url(url);
                    AddViewData(dynamicAddViewData);
                }).apply().showAtLocation(real_view, Gravity.BOTTOM, 0, 0);
    }

    //添加View 和刷新View数据
    public void AddViewData(DynamicAddViewData data) {
        // Only data without a view gets a card inflated and wired. Data that already has a card is
        // edited in place and only refreshed by UpdateViewData below.
        if (data.getView() == null) {
            switch (data.getType()) {
                // Tapping the card body reopens the question popup on the same data. Its callback
                // calls AddViewData again, which now just refreshes the card.
                case "questions": {
                    LayoutInflater inflater = getLayoutInflater();
                    View view = inflater.inflate(R.layout.publish_questions_layout, null);
                    data.setView(view);
                    view.findViewById(R.id.iv_delete_event).setOnClickListener(v -> LinearRemoveView(view));
                    view.findViewById(R.id.constraint).setOnClickListener(v -> selectQuestionsPoPu(data));
                    LinearAddView(view, data);
                    break;
                }
                case "activity": {
                    View view = getLayoutInflater().inflate(R.layout.publish_event_layout, null);
                    data.setView(view);
                    view.findViewById(R.id.iv_delete_event).setOnClickListener(v -> LinearRemoveView(view));
                    view.findViewById(R.id.constraint).setOnClickListener(v -> selectEventDialog(data));
                    LinearAddView(view, data);
                    break;
                }
                case "vote": {
                    View view = getLayoutInflater().inflate(R.layout.publish_vote_layout, null);
                    data.setView(view);
                    view.findViewById(R.id.iv_delete_vote).setOnClickListener(v -> LinearRemoveView(view));
                    view.findViewById(R.id.constraint).setOnClickListener(v -> selectVotePoPu(data));
                    LinearAddView(view, data);
                    break;
                }
                case "audio": {
                    View view = getLayoutInflater().inflate(R.layout.publish_audio_layout, null);
                    data.setView(view);
                    view.findViewById(R.id.iv_delete_audio).setOnClickListener(v -> LinearRemoveView(view));
                    LinearAddView(view, data);
                    break;
                }
                case "link": {
                    View view = getLayoutInflater().inflate(R.layout.publish_link_layout, null);
                    data.setView(view);
                    view.findViewById(R.id.iv_delete).setOnClickListener(v -> LinearRemoveView(view));
                    view.findViewById(R.id.constraint).setOnClickListener(v -> selectLinkPoPu(data));
                    LinearAddView(view, data);
                    break;
                }
                case "positioning": {
                    View view = getLayoutInflater().inflate(R.layout.publish_positioning_layout, null);
                    data.setView(view);
                    view.findViewById(R.id.iv_delete_positioning).setOnClickListener(v -> LinearRemoveView(view));
                    // Locates this card in the list by view identity and stores its index, so the
                    // map result with EDITOR_POSITIONING_SELECTOR_REQUEST_CODE knows which module
                    // to update.
                    view.findViewById(R.id.ll_publish_apply).setOnClickListener(v -> {
                        for (int i = 0; i < dynamicAddViewDataArrayList.size(); i++) {
                            if (dynamicAddViewDataArrayList.get(i).getView() == view && dynamicAddViewDataArrayList.get(i).getType().equals("positioning")) {
                                dynamicPositioningDataSize = i;
                                break;
                            }
                        }
                        // The map opens only if the stored index is still inside the list.
                        if (dynamicPositioningDataSize != -1 && dynamicAddViewDataArrayList.size() > dynamicPositioningDataSize) {
                            selectPositioningPoPu(EDITOR_POSITIONING_SELECTOR_REQUEST_CODE);
                        }
                    });
                    LinearAddView(view, data);
                    break;
                }
                case "signup": {
                    View view = getLayoutInflater().inflate(R.layout.publish_apply_layout, null);
                    data.setView(view);
                    view.findViewById(R.id.iv_delete_apply).setOnClickListener(v -> LinearRemoveView(view));
                    // Both areas of the sign-up card reopen the sign-up popup on this module's
                    // data.
                    view.findViewById(R.id.ll_publish_apply).setOnClickListener(v -> selectSignUpPoPu(data));
                    view.findViewById(R.id.ll_publish_apply2).setOnClickListener(v -> selectSignUpPoPu(data));
                    LinearAddView(view, data);
                    break;
                }
                // Types such as "photo" fall through here. The photo card is built in
                // onActivityResult and added directly with LinearAddView.
                default:
                    break;
            }
        }
        UpdateViewData(data);
    }

    public void UpdateViewData(DynamicAddViewData dynamicAddViewData) {
        // Requires data.getView() to be set. AddViewData guarantees this for the types it handles.
        View view = dynamicAddViewData.getView();
        switch (dynamicAddViewData.getType()) {
            case "questions":
                TextView tv = (TextView) view.findViewById(R.id.questions_tv);
                tv.setText("      " + dynamicAddViewData.getTopics_title());
                break;
            case "activity":
                TextView tv_event_name = (TextView) view.findViewById(R.id.tv_event_name);
                TextView tv_event_beginTime = (TextView) view.findViewById(R.id.tv_event_beginTime);
                TextView tv_event_endTime = (TextView) view.findViewById(R.id.tv_event_endTime);
                TextView tv_event_location = (TextView) view.findViewById(R.id.tv_event_location);
                tv_event_name.setText(dynamicAddViewData.getActives_title());
                tv_event_beginTime.setText(dynamicAddViewData.getActives_start_time2());
                tv_event_endTime.setText(dynamicAddViewData.getActives_end_time2());
                tv_event_location.setText(dynamicAddViewData.getActives_address());
                break;
            case "vote":
                TextView voteName = (TextView) view.findViewById(R.id.tv_voteName);
                TextView vote_select = (TextView) view.findViewById(R.id.tv_vote_select);
                TextView vote_select2 = (TextView) view.findViewById(R.id.tv_vote_select2);
                TextView vote_detail = (TextView) view.findViewById(R.id.tv_vote_detail);
                LinearLayout add_vote_select_Layout = (LinearLayout) view.findViewById(R.id.add_vote_select_Layout);
                // Extra option rows are cleared before they are rebuilt, so editing a vote several
                // times does not stack duplicate rows.
                add_vote_select_Layout.removeAllViews();
                view.findViewById(R.id.iv_delete_vote).setOnClickListener(v -> LinearRemoveView(view));
                String active_time;
                // A stored start time means a limited period. For example, period "3天" gives
                // "投票時長3天"; an empty or null start time gives "投票時長不限制".
                if (dynamicAddViewData.getActives_start_time() != null && dynamicAddViewData.getActives_start_time().length() != 0) {
                    active_time = "投票時長" + dynamicAddViewData.getActives_vote_period();
                } else {
                    active_time = "投票時長不限制";
                }
                String type;
                if (dynamicAddViewData.getActives_active_type().equals("3")) {
                    type = "單選";
                } else {
                    type = "多选";
                }
                String rule;
                if (dynamicAddViewData.getActives_active_rule().equals("1")) {
                    rule = "每日";
                } else {
                    rule = "全程";
                }
                // Expects at least three json entries: the title at 0 and options at 1 and 2. Any
                // entry from index 3 on is added as an extra row below.
                voteName.setText(dynamicAddViewData.getActives_form_json().get(0));
                vote_select.setText(dynamicAddViewData.getActives_form_json().get(1));
                vote_select2.setText(dynamicAddViewData.getActives_form_json().get(2));
                // For example, type "3", rule "1", count "2" and an unlimited period give
                // "投票時長不限制/單選/每日投票2次".
                vote_detail.setText(active_time + "/" + type + "/" + rule + "投票" + dynamicAddViewData.getActives_count() + "次");
                if (dynamicAddViewData.getActives_form_json().size() > 3) {
                    for (int i = 3; i < dynamicAddViewData.getActives_form_json().size(); i++) {
                        // Null or empty extra options are skipped, so blank option slots produce
                        // no row.
                        if (dynamicAddViewData.getActives_form_json().get(i) != null && dynamicAddViewData.getActives_form_json().get(i).length() > 0) {
                            View view1 = getLayoutInflater().inflate(R.layout.vote_dialog_select_item2, null);
                            TextView tv_select_load = (TextView) view1.findViewById(R.id.tv_vote_select_add);
                            tv_select_load.setText(dynamicAddViewData.getActives_form_json().get(i));
                            add_vote_select_Layout.addView(view1);
                        }
                    }
                }
                break;
            case "audio":
                TextView tv_audio = (TextView) view.findViewById(R.id.tv_audioInfo);
                File file = new File(dynamicAddViewData.getAudio_titles_url());
                // Shows the duration from MediaUtil.getDuration, formatted by TimeUtil.msToString,
                // followed by " / " and the file name without its suffix.
                tv_audio.setText(TimeUtil.msToString(MediaUtil.getDuration(file.getAbsolutePath())) + " / " + FileUtil.eraseSubFix(file.getName()));
                break;
            case "link":
                TextView link_text = (TextView) view.findViewById(R.id.ink_tv);
                XCRoundRectImageView link_img = (XCRoundRectImageView) view.findViewById(R.id.link_img);
                // Url and title are written together with no separator between them.
                link_text.setText(dynamicAddViewData.getLink_url() + dynamicAddViewData.getLink_title());
                Glide.with(getActivity()).load(dynamicAddViewData.getLink_icon()).into(link_img);
                break;
            case "positioning":
                TextView tv_positioning = (TextView) view.findViewById(R.id.location_tv);
                tv_positioning.setText(dynamicAddViewData.getPosition_address());
                break;
            case "signup":
                LinearLayout apply_add = (LinearLayout) view.findViewById(R.id.layout_apply_add);
                // The field rows are rebuilt from getSignsData on every refresh. Required fields
                // ("1") are shown with the (必填) suffix.
                apply_add.removeAllViews();
                for (DynamicAddViewData.SignsData data : dynamicAddViewData.getSignsData()) {
                    String require;
                    if (data.getRequire().equals("1")) {
                        require = "(必填)";
                    } else {
                        require = "";
                    }
                    View view1 = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.apply_dialog_type_item, apply_add, false);
                    TextView apply_type = view1.findViewById(R.id.tv_apply_type);
                    apply_type.setText(data.getName() + require);
                    apply_add.addView(view1);
                }
                break;
        }
    }


    /**
     * A substring test on this string marks the header module types. Of the types created here,
     * only questions, activity and vote match.
     */
    String contains = "questions*activity*vote";
    /**
     * True while a header module sits at index 0 of the list and of add_view_linear, with the
     * title field hidden.
     */
    boolean addViewHead = false;

    //添加View
    public void LinearAddView(View view, DynamicAddViewData data) {
        // Any added module makes the post sendable.
        btn_right.setEnabled(true);
        // Only the first header module goes to the front and replaces the title field, since its
        // own title is sent as the post title. A second header module is appended at the end like
        // any other.
        if (contains.contains(data.getType()) && !addViewHead) {
            addViewHead = true;
            et_title.setVisibility(View.GONE);
            view1.setVisibility(View.GONE);
            // The view and the data are inserted at the same index, so list position i always
            // matches the i-th module card.
            add_view_linear.addView(view, 0);
            dynamicAddViewDataArrayList.add(0, data);
        } else {
            dynamicAddViewDataArrayList.add(data);
            add_view_linear.addView(view);
        }
    }

    //移除View
    public void LinearRemoveView(View view) {
        // The card leaves the layout first; the matching data entry is removed below.
        add_view_linear.removeView(view);
        // When the last module goes and the title and body are empty, sending is disabled. The
        // size is checked before the data entry is removed, so 1 means this was the last module.
        if (dynamicAddViewDataArrayList.size() == 1) {
            if (et_title.getText().toString().length() == 0 && content_et.getText().toString().length() == 0) {
                btn_right.setEnabled(false);
            }
        }
        // Removing the header card promotes the next header-type module. For example, [vote,
        // audio, question] becomes [audio, question] and then [question, audio], with the title
        // field still hidden.
        if (view == dynamicAddViewDataArrayList.get(0).getView() && addViewHead) {
            dynamicAddViewDataArrayList.remove(0);
            if (dynamicAddViewDataArrayList != null && dynamicAddViewDataArrayList.size() > 0) {
                // The loop returns immediately after the remove and re-insert, so the list is
                // changed during iteration only once.
                for (DynamicAddViewData data : dynamicAddViewDataArrayList) {
                    if (contains.contains(data.getType())) {
                        add_view_linear.removeView(data.getView());
                        dynamicAddViewDataArrayList.remove(data);
                        add_view_linear.addView(data.getView(), 0);
                        dynamicAddViewDataArrayList.add(0, data);
                        add_view_linear.requestLayout();
                        add_view_linear.invalidate();
                        return;
                    }
                }
            }
            // No header module remains, so the title field and its divider come back.
            addViewHead = false;
            et_title.setVisibility(View.VISIBLE);
            view1.setVisibility(View.VISIBLE);

        } else {
            // A non-header card is matched by view identity, and only the first matching entry is
            // removed.
            for (DynamicAddViewData data : dynamicAddViewDataArrayList) {
                if (data.getView() == view) {
                    dynamicAddViewDataArrayList.remove(data);
                    return;
                }
            }
        }
    }

    /**
     * Counts finished image compressions in the current publish. It also gives the insertion index
     * for the next compressed file.
     */
    private int sum = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker result adds to the photo grid. The card, grid and adapter are built only when
        // nothing is shown yet, and later picks just append to mediaBeans.
        if (requestCode == PICTURE_SELECTOR_REQUEST_CODE && resultCode == PICTURE_SELECTOR_RESULT_CODE) {
            if (mediaBeansShow == null || mediaBeansShow.size() == 0) {
                viewPicture = getLayoutInflater().inflate(R.layout.publish_picture_layout, null);
                gridPicture = (AllShowGridView) viewPicture.findViewById(R.id.grid_gallery);
                line1 = (LinearLayout) viewPicture.findViewById(R.id.line1);
                tv_more = (TextView) viewPicture.findViewById(R.id.tv_more);
                img_more = (ImageView) viewPicture.findViewById(R.id.img_more);
                line1.setVisibility(View.GONE);
                // Toggles between collapsed (first six) and expanded (all) by switching the label
                // text, which notifyData reads to decide how much to show.
                line1.setOnClickListener(v -> {
                    if (tv_more.getText().toString().equals("查看更多")) {
                        tv_more.setText("点击收起");
                        img_more.setImageResource(R.drawable.ic_img_on);
                    } else {
                        img_more.setImageResource(R.drawable.ic_img_down);
                        tv_more.setText("查看更多");
                    }
                    notifyData();
                });
                releaseWithAdapter = new ReleaseWithAdapter(this, mediaBeansShow) {
                    @Override
                    public void OnClick_Imageview(int position) {
                        // Adapter positions index mediaBeans directly, because mediaBeansShow is
                        // always a prefix of mediaBeans after notifyData.
                        if (MediaBean.Type.Image == PublishInfoActivity.this.mediaBeans.get(position).getType()) {
                            int mposition = 0;
                            ArrayList<String> arrayList = new ArrayList<>();
                            for (int i = 0; i < PublishInfoActivity.this.mediaBeans.size(); i++) {
                                if (MediaBean.Type.Image == PublishInfoActivity.this.mediaBeans.get(i).getType()) {
                                    arrayList.add(PublishInfoActivity.this.mediaBeans.get(i).getPath());
                                }
                                // Finds the tapped image's index among the images only. For
                                // example, with [image, video, image] and position 2, the preview
                                // gets the two image paths and starts at index 1.
                                if (position == i) {
                                    mposition = arrayList.size() - 1;
                                }
                            }
                            Intent intent = new Intent(PublishInfoActivity.this, PicturePreviewActivity.class);
                            intent.putExtra("position", mposition);
                            intent.putExtra("originImages", arrayList);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(PublishInfoActivity.this, VideoShowActivity.class);
                            intent.putExtra("VideoPaths", PublishInfoActivity.this.mediaBeans.get(position).getPath());
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void OnClick_Item(int position) {
                        // Deletes the tapped item from mediaBeans. The shown list is rebuilt from
                        // it afterwards.
                        if (PublishInfoActivity.this.mediaBeansShow != null && PublishInfoActivity.this.mediaBeansShow.size() > position) {
                            PublishInfoActivity.this.mediaBeans.remove(position);
                            if (PublishInfoActivity.this.mediaBeans.size() == 0) {
                                LinearRemoveView(viewPicture);
                                // With no media left, the card is removed and every reference is
                                // reset, so the next picker result takes the first-time branch and
                                // builds a fresh card.
                                PublishInfoActivity.this.mediaBeans = new ArrayList<>();
                                PublishInfoActivity.this.mediaBeansShow = new ArrayList<>();
                                gridPicture = null;
                                viewPicture = null;
                                releaseWithAdapter = null;
                                line1 = null;
                                tv_more = null;
                            } else {
                                // Six or fewer items need no toggle, so the label is put back to
                                // the collapsed state that notifyData expects.
                                if (PublishInfoActivity.this.mediaBeans.size() <= 6) {
                                    img_more.setImageResource(R.drawable.ic_img_down);
                                    tv_more.setText("查看更多");
                                }
                                notifyData();
                            }
                        }
                    }
                };
                gridPicture.setAdapter(releaseWithAdapter);
                // The photo module is created with its view already set and has type "photo",
                // which AddViewData and UpdateViewData do not handle.
                DynamicAddViewData dynamicAddViewData = new DynamicAddViewData(viewPicture, "photo");
                LinearAddView(viewPicture, dynamicAddViewData);
            }
            Bundle extras = data.getExtras();
            // The picker returns its selection as a serializable list under "VideoPaths". It is
            // appended to the full list before the shown list is refreshed.
            mediaBeans.addAll((List<? extends MediaBean>) extras.getSerializable("VideoPaths"));
            notifyData();
        }
        if (requestCode == EVENT_SELECTOR_REQUEST_CODE && resultCode == GOOGLE_MAP_RESULT_CODE) {
            String latitude = data.getStringExtra("latitude");
            String longitude = data.getStringExtra("longitude");
            String address = data.getStringExtra("address");

            if (eventPoPuWindow != null) {
                eventPoPuWindow.EventData(address, longitude, latitude);
            }
        }
        // A new location module gets latitude, longitude and address from the map, and AddViewData
        // inflates its card.
        if (requestCode == POSITIONING_SELECTOR_REQUEST_CODE && resultCode == GOOGLE_MAP_RESULT_CODE) {
            String latitude = data.getStringExtra("latitude");
            String longitude = data.getStringExtra("longitude");
            String address = data.getStringExtra("address");

            DynamicAddViewData dynamicAddViewData = new DynamicAddViewData(null, "positioning");
            dynamicAddViewData.setPosition_lat(latitude);
            dynamicAddViewData.setPosition_lng(longitude);
            dynamicAddViewData.setPosition_address(address);
            AddViewData(dynamicAddViewData);
        }
        if (requestCode == EDITOR_POSITIONING_SELECTOR_REQUEST_CODE && resultCode == GOOGLE_MAP_RESULT_CODE) {
            String latitude = data.getStringExtra("latitude");
            String longitude = data.getStringExtra("longitude");
            String address = data.getStringExtra("address");
            // The stored index must still be in range and still point to a location module before
            // it is updated. It is reset to -1 afterwards, so a stale index is not reused.
            if (dynamicPositioningDataSize != -1 && dynamicAddViewDataArrayList != null && dynamicAddViewDataArrayList.size() > dynamicPositioningDataSize && dynamicAddViewDataArrayList.get(dynamicPositioningDataSize).getType().equals("positioning")) {
                dynamicAddViewDataArrayList.get(dynamicPositioningDataSize).setPosition_lat(latitude);
                dynamicAddViewDataArrayList.get(dynamicPositioningDataSize).setPosition_lng(longitude);
                dynamicAddViewDataArrayList.get(dynamicPositioningDataSize).setPosition_address(address);
                AddViewData(dynamicAddViewDataArrayList.get(dynamicPositioningDataSize));
                dynamicPositioningDataSize = -1;
            }
        }
    }

    public void dialog(String text) {
        // The loading dialog is built and shown once. Later calls only update the hint text when
        // one is given, and show it again.
        if (dialog == null) {
            dialog = new ZLoadingDialog(this);
            dialog.setLoadingBuilder(Z_TYPE.CIRCLE)
                    .setLoadingColor(0xFF4096F9)
                    .setHintText(text)
                    .setHintTextSize(16)
                    .setHintTextColor(Color.BLACK)
                    .setDurationTime(0.5)
                    .show();
            dialog.setCanceledOnTouchOutside(false);
        }
        if (text != null) {
            dialog.setHintText(text);
        }
        // The dialog is made non-cancelable so the user cannot back out while compression or
        // sending is running.
        dialog.setCancelable(false);
        dialog.create();
        dialog.show();
    }


    //圖像壓縮
    public void LuBanCompression() {
        // Shows the loading dialog, then splits media into video files, which are sent as they
        // are, and image paths, which are compressed first.
        dialog(getString(R.string.pull_to_refresh_load_more_label));
        List<File> files = new ArrayList<>();
        sum = 0;
        List<String> file_list = new ArrayList<>();
        if (mediaBeans != null && mediaBeans.size() > 0) {
            for (MediaBean mediaBean : mediaBeans) {
                if (mediaBean.getType() == MediaBean.Type.Video) {
                    files.add(new File(mediaBean.getPath()));
                } else {
                    file_list.add(mediaBean.getPath());
                }
            }
        }
        // With no images there is nothing to compress, so the videos go straight to sending.
        if (file_list.size() == 0) {
            SocialCircleSendContent(files);
            return;
        }

        // Compressed images are written to dir. Calling mkdirs on its dayRecord child also creates
        // dir as a parent when it is missing.
        File dir = new File(getFilesDir().getAbsolutePath() + Config.STORE_PATH + Config.PHOTO);
        File dir2File = new File(dir, "dayRecord");
        if (!dir.exists()) {
            dir2File.mkdirs();
        }

        // Luban compresses the image paths asynchronously into dir, skips empty paths and .gif
        // files via the filter, and reports each output through onSuccess.
        Luban.with(this)
                .load(file_list)
                .ignoreBy(100)
                .setTargetDir(dir.toString())
                .setFocusAlpha(false)
                .filter(path -> !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif"))
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File files2) {
                        // Compressed images are inserted ahead of the videos in completion order.
                        // For example, [V1, V2] becomes [I1, V1, V2] and then [I1, I2, V1, V2].
                        files.add(sum, files2);
                        sum += 1;
                        // Sending starts only once every image path has produced a success, and
                        // the count is checked against file_list.size().
                        if (sum == file_list.size()) {
                            SocialCircleSendContent(files);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A compression failure stops the publish here, and
                        // SocialCircleSendContent is not called.
                        Toast.makeText(PublishInfoActivity.this, "圖片壓縮異常，請稍後重試", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                }).launch();
    }


    //圈子數據發送
    public void SocialCircleSendContent(List<File> files) {
        String title="";
        // A leading header module supplies the post title. Otherwise the trimmed title field is
        // used.
        if (dynamicAddViewDataArrayList.size() > 0 && contains.contains(dynamicAddViewDataArrayList.get(0).getType())) {
            title = dynamicAddViewDataArrayList.get(0).getTitle();
        } else {
            title = et_title.getText().toString().trim();
        }

        // The mentions are converted on a new Editable built from the body, so the visible field
        // keeps its text. A null result sends an empty body.
        Editable editable = AtUserHelper.toAtUser(Editable.Factory.getInstance().newEditable(content_et.getText()));
        String content = "";
        if (editable != null) {
            content = editable.toString();
        }
        String people_id = "";
        // This local id shadows the field, so the circle id is sent only when a circle is
        // selected.
        String id = "";
        String content_state;
        String content_state_state = "0";

        // In a circle, 公開 is sent as people_id "0" and any other range as "1", while
        // content_state_state stays "0".
        if (!state) {
            id = this.id;
            if (tv_range.getText().toString().equals("公開")) {
                people_id = "0";
            } else {
                people_id = "1";
            }
        } else {
            // Without a circle, the range text is mapped to content_state_state: 公開 "0", 粉絲 "1",
            // 好友 "2", 僅自己 "3". id and people_id stay empty.
            if (tv_range.getText().toString().equals("公開")) {
                content_state_state = "0";
            } else if (tv_range.getText().toString().equals("粉絲")) {
                people_id = "";
                id = "";
                content_state_state = "1";
            } else if (tv_range.getText().toString().equals("好友")) {
                people_id = "";
                id = "";
                content_state_state = "2";
            } else if (tv_range.getText().toString().equals("僅自己")) {
                people_id = "";
                id = "";
                content_state_state = "3";
            }
        }
        if (anonymousState) {
            content_state = "1";
        } else {
            content_state = "0";
        }
        // The full module list, the texts, the visibility codes and the video and compressed image
        // files go into one request, which asyncExecute starts below.
        BSSocialCircleSendContent bsSocialCircleSendContent = new BSSocialCircleSendContent(this, dynamicAddViewDataArrayList,
                title, content, people_id, id, content_scope, content_state, content_state_state, files);
        bsSocialCircleSendContent.setOnSuccessHandler((service1, result) -> {
            // The result is parsed as an integer, and only 100 counts as success. Any other value
            // shows a toast and leaves the user on the screen.
            if (Integer.parseInt(result.toString()) == 100) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setAction("com.mivetia.oohlaweb");
                intent.putExtra("message", "refreshPage");
                // Sends an ordered broadcast with the "refreshPage" message so that receivers for
                // this action can reload, then closes the screen.
                PublishInfoActivity.this.sendOrderedBroadcast(intent, null);
                finish();
            } else {
                dialog.dismiss();
                Toast.makeText(this, "圈動態發佈失敗，請聯繫管理員", Toast.LENGTH_SHORT).show();
            }
        });
        // A request fault shows a toast and dismisses the dialog; the post stays on screen for
        // another attempt.
        bsSocialCircleSendContent.setOnFaultHandler((service1, e) -> {
            Toast.makeText(PublishInfoActivity.this, "圈動態發佈异常，請稍后重试", Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        });
        bsSocialCircleSendContent.asyncExecute();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initView, so this activity stops receiving events once
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so the views can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)

    public void onGetMessage(MessageWrap message) {
        switch (message.type) {
            case DELETE_PICTURE_VIDEO:
                int position = 0;
                for (int i = 0; i < mediaBeans.size(); i++) {
                    // The item whose path equals the message text is located, and the first match
                    // ends the search.
                    if (message.message.message.equals(mediaBeans.get(i).getPath())) {
                        position = i;
                        break;
                    }
                }
                mediaBeans.remove(position);
                // With no media left the photo card is torn down the same way as in the adapter's
                // OnClick_Item. Otherwise the grid is refreshed.
                if (mediaBeans.size() == 0) {
                    LinearRemoveView(viewPicture);
                    mediaBeans = new ArrayList<>();
                    mediaBeansShow = new ArrayList<>();
                    gridPicture = null;
                    viewPicture = null;
                    releaseWithAdapter = null;
                    line1 = null;
                    tv_more = null;
                } else {
                    notifyData();
                }
                break;
        }
    }


    private void notifyData() {
        // Rebuilds the shown list from mediaBeans, so it must run after every change to mediaBeans
        // or to the toggle label. tv_more, line1 and releaseWithAdapter must exist at that point.
        mediaBeansShow.clear();
        // More than six items enables the toggle. For example, with 8 items, "查看更多" shows items 0
        // to 5, and any other label shows all 8.
        if (mediaBeans.size() > 6) {
            if (tv_more.getText().toString().equals("查看更多")) {
                mediaBeansShow.add(mediaBeans.get(0));
                mediaBeansShow.add(mediaBeans.get(1));
                mediaBeansShow.add(mediaBeans.get(2));
                mediaBeansShow.add(mediaBeans.get(3));
                mediaBeansShow.add(mediaBeans.get(4));
                mediaBeansShow.add(mediaBeans.get(5));
            } else {
                mediaBeansShow.addAll(mediaBeans);
            }
            line1.setVisibility(View.VISIBLE);
        } else {
            mediaBeansShow.addAll(mediaBeans);
            line1.setVisibility(View.GONE);
        }
        // The adapter was built over mediaBeansShow, so refilling that list and notifying is
        // enough to refresh the grid.
        releaseWithAdapter.notifyDataSetChanged();
    }


    /**
     * Index of the location module being edited. It is set by a location card tap and reset to -1
     * after the map result is applied.
     */
    int dynamicPositioningDataSize = 0;

}
