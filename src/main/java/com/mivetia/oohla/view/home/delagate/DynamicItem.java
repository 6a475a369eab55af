/*
 * Renders one feed card for a user post (a ContentsBean.DatasBean) and wires up its actions.
 * setNewsInfo binds in a fixed order. initData fills the header, texts, counters and image grid;
 * initDataActivity shows the one attachment section picked by an activity type; onclick attaches
 * listeners and sets the playing-GIF state. Like and collect change the bean and views at once and
 * then send a request in the background, while vote, block and reduce-recommendation show the
 * shared loading dialog and act in their success handlers. A receiver on the application context
 * writes a play state and item id into static fields, which every card reads when it is bound.
 */
package com.mivetia.oohla.view.home.delagate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.oohla.android.common.intent.IntentObjectPool;
import com.oohla.android.utils.StringUtil;
import com.oohla.newworld.R;
import com.mivetia.oohla.core.common.NMApplicationContext;
import com.mivetia.oohla.core.mode.audio.AudioNews;
import com.mivetia.oohla.core.mode.collection.biz.AddBSActiveData;
import com.mivetia.oohla.core.mode.collection.biz.BSBlackAdd;
import com.mivetia.oohla.core.mode.collection.biz.BSDisinclineContent;
import com.mivetia.oohla.core.mode.collection.biz.LiveBSAddLike;
import com.mivetia.oohla.core.mode.collection.biz.LiveBSAddUserFocus;
import com.mivetia.oohla.core.mode.collection.biz.LiveBSDelUserFocus;
import com.mivetia.oohla.core.mode.home.api.AddActiveDataMode;
import com.mivetia.oohla.core.mode.home.api.ContentsBean;
import com.mivetia.oohla.core.mode.user.User;
import com.mivetia.oohla.core.util.DescPassUtils;
import com.mivetia.oohla.core.util.SharedPreferencesUtil;
import com.mivetia.oohla.core.util.Tool;
import com.mivetia.oohla.utils.DynamicItemDataProcessingUtils;
import com.mivetia.oohla.utils.NetCheckUtil;
import com.mivetia.oohla.utils.ToastUtils;
import com.mivetia.oohla.view.activity.MyReceiver1;
import com.mivetia.oohla.view.audio.AppCache;
import com.mivetia.oohla.view.audio.activity.AudioDetailActivity;
import com.mivetia.oohla.view.home.adapter.IncludeDynamicSignupRecyclerAdapter;
import com.mivetia.oohla.view.home.adapter.IncludeDynamicVoteRecyclerAdapter;
import com.mivetia.oohla.view.home.popuwindow.DynamicItemPoPuWindow;
import com.mivetia.oohla.view.home.widget.BaseaudioItemWidget;
import com.mivetia.oohla.view.home.widget.Comment_List_Dialog;
import com.mivetia.oohla.view.home.widget.Publicjump;
import com.mivetia.oohla.view.home.widget.SharedPreferencesUtiled;
import com.mivetia.oohla.view.login.LoginActivity;
import com.mivetia.oohla.view.model.smartmodelmanager.TextUtil;
import com.mivetia.oohla.view.share.ShareDialog;
import com.mivetia.oohla.view.web_view.H5YPActivity;
import com.mivetia.oohla.view.web_view.WebBrowserActivity;
import com.mivetia.oohla.widget.CircleImageView;
import com.mivetia.oohla.widget.NineGridTestLayout;
import com.mivetia.oohla.widget.XCRoundRectImageView;
import com.mivetia.oohla.widget.ert.UserEitUtils;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class DynamicItem extends BaseaudioItemWidget {
    /**
     * Built lazily by dialog(String) and reused. The vote, block and reduce-recommendation
     * handlers dismiss it, so dialog() must run before those requests start.
     */
    private ZLoadingDialog dialog;
    ConstraintLayout dynamic_constraint;
    CircleImageView user_img;
    TextView media_name_tv;
    TextView time_tv;
    ImageView setup_img;
    TextView name_tv;
    TextView desc_tv;
    LinearLayout circle_lin;
    TextView circle_name_tv;
    LinearLayout share_lin;
    TextView share_tv;
    ImageView share_img;
    LinearLayout collect_lin;
    TextView collect_tv;
    ImageView collect_img;
    LinearLayout unzaned_lin;
    TextView unzaned_tv;
    ImageView unzaned_img;
    LinearLayout comment_lin;
    TextView comment_tv;
    ImageView comment_img;
    int form;

    View include_dynamic_image_item;
    NineGridTestLayout media_nine_grid;

    View include_dynamic_link_item;
    XCRoundRectImageView include_dynamic_link_img;
    TextView include_dynamic_link_tv;

    View include_dynamic_audio_item;
    XCRoundRectImageView include_dynamic_audio_img;
    TextView include_dynamic_audio_tv;

    View include_dynamic_location_item;
    TextView include_dynamic_location_tv;

    //報名
    View include_dynamic_signup_item;
    RecyclerView include_dynamic_signup_recycler;

    //活動
    View include_dynamic_activity_item;
    TextView include_dynamic_activity_start_tv;
    TextView include_dynamic_activity_end_tv;
    TextView include_dynamic_activity_tv;

    //投票
    View include_dynamic_vote_item;
    RecyclerView include_dynamic_vote_recycler;
    TextView include_dynamic_vote_tv;
    /**
     * Kept in a field rather than a local so the success handler in addActiveData can replace its
     * rows with the server's updated vote options.
     */
    IncludeDynamicVoteRecyclerAdapter includeDynamicVoteRecyclerAdapter;

    //話題
    View include_dynamic_topics_item;
    TextView include_dynamic_topics_item_name;
    TextView include_dynamic_topics_item_desc;
    TextView include_dynamic_topics_item_answer;
    TextView include_dynamic_topics_item_answer1;
    View include_dynamic_topics_item_view;

    ImageView img_play;
    private GifDrawable gifDrawable;
    private GifImageView gif_ImgView;
    /**
     * "Stateplay" extra from the last broadcast. onclick treats "1" as playing, "2" as paused and
     * anything else as stopped. It is static, so every card instance sees the same value.
     */
    private static String sIsPlay = "";
    /**
     * Id of the item the last "com.mivetia.oohla" broadcast referred to. It is compared with
     * mode.getId() to decide which card shows the playing GIF.
     */
    private static String sMuiclistid = "";
    /**
     * Application context the receiver is registered on. The constructor compares against it so
     * registration happens once per application context, not once per card.
     */
    private static Context sReceiverContext;
    private Context context;
    /**
     * Working copy of json_param while OnClickIntent strips its prefix; it is a field, so it keeps
     * the last value between calls.
     */
    String param = "";

    /**
     * This is the only constructor that stores the context read by every bind step, click handler
     * and dialog().
     */
    public DynamicItem(Context context) {
        super(context);
        this.context = context;
        try {
            new MyReceiver1();
            IntentFilter intentFilter = new IntentFilter();    //實例化過濾器並設置要過濾的廣播
            intentFilter.addAction("com.mivetia.oohla");
            // Only this constructor registers the receiver, once for all cards, on the
            // application. A new broadcast changes only the static fields. Cards that are already
            // bound pick up the change the next time setNewsInfo runs.
            if (sReceiverContext != context.getApplicationContext()) {
                sReceiverContext = context.getApplicationContext();
                sReceiverContext.registerReceiver(new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        // Both extras are stored as given and either may be null; onclick checks
                        // for null before comparing.
                        if (intent.getAction().equals("com.mivetia.oohla")) {
                            sIsPlay = intent.getStringExtra("Stateplay");
                            sMuiclistid = intent.getStringExtra("muiclistid");
                        }
                    }
                }, intentFilter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaves the context field unset, and initData, onclick and dialog all read that field.
     */
    public DynamicItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setNewsInfo(String userIcon, boolean isCollected, int collectType, Object newsInfo, ImageLoader loader) {
        // Any other argument type leaves the card as it was. The order matters: onclick's GIF
        // block can override the img_play visibility that initData set from the audio URL, and
        // case 7 of initDataActivity hides the name and description that initData showed.
        if (newsInfo instanceof ContentsBean.DatasBean) {
            ContentsBean.DatasBean mode = (ContentsBean.DatasBean) newsInfo;
            initData(mode);
            initDataActivity(mode);
            onclick(mode);
        }
    }

    private void initData(ContentsBean.DatasBean mode) {
        // A post marked hidden (after block or reduce-recommendation succeeded) only collapses the
        // root; no other view is reset in this branch.
        if (mode.isBoolean_hidden()) {
            dynamic_constraint.setVisibility(View.GONE);
        } else {
            // The overflow menu is shown by default and hidden when the signed-in user's server id
            // equals the post author's uid, so a user's own posts show no menu.
            setup_img.setVisibility(View.VISIBLE);
            User user = NMApplicationContext.getInstance().getCurrentUser();
            if (user != null && !TextUtil.isEmpty(mode.getMedia().getUid()) && user.getServerId().equals(mode.getMedia().getUid())) {
                setup_img.setVisibility(View.GONE);
            }
            dynamic_constraint.setVisibility(View.VISIBLE);
            name_tv.setVisibility(View.GONE);
            // Each optional text view is set GONE first and shown only for a non-empty value, so
            // an empty value leaves it hidden whatever state it had before.
            if (!TextUtil.isEmpty(mode.getName())) {
                name_tv.setText(mode.getName());
                name_tv.setVisibility(View.VISIBLE);
            }

            desc_tv.setVisibility(View.GONE);
            if (!TextUtil.isEmpty(mode.getDesc())) {
                UserEitUtils.GetUserEit(context, mode.getDesc(), desc_tv);
                desc_tv.setVisibility(View.VISIBLE);
            }

            if (!TextUtil.isEmpty(mode.getTime())) {
                // The configured server timezone, when present, is handed to Tool before the post
                // time is formatted. An empty time leaves time_tv with its earlier text.
                if (NMApplicationContext.getInstance().getConfigurationMode() != null && !StringUtil.isNullOrEmpty(NMApplicationContext.getInstance().getConfigurationMode().getTimezone())) {
                    Tool.setSystemServerTimezone(NMApplicationContext.getInstance().getConfigurationMode().getTimezone());
                }
                time_tv.setText(Tool.formatDateTime(mode.getTime(), context));
            }

            circle_lin.setVisibility(View.GONE);
            // When content_scope is "1", the header shows the circle's name and logo, or a fixed
            // anonymous label and the default avatar when hide_name is "1". Otherwise it shows the
            // author's name and photo, with the default avatar for error, loading and null URLs.
            if (!TextUtil.isEmpty(mode.getContent_scope()) && mode.getContent_scope().equals("1")) {
                if (!TextUtil.isEmpty(mode.getHide_name()) && mode.getHide_name().equals("1")) {
                    media_name_tv.setText("匿名用戶");
                    Glide.with(context).load(R.mipmap.usercenter).into(user_img);
                } else {
                    media_name_tv.setText(mode.getCircle().getName());
                    Glide.with(context).load(mode.getCircle().getLogo()).error(R.mipmap.usercenter).placeholder(R.mipmap.usercenter).fallback(R.mipmap.usercenter).into(user_img);
                }
            } else {
                // An empty author name leaves whatever text media_name_tv already had.
                if (!TextUtil.isEmpty(mode.getMedia().getName())) {
                    media_name_tv.setText(mode.getMedia().getName());
                }
                Glide.with(context).load(mode.getMedia().getPhoto()).error(R.mipmap.usercenter).placeholder(R.mipmap.usercenter).fallback(R.mipmap.usercenter).into(user_img);
            }

            circle_lin.setVisibility(View.GONE);
            // The circle tag appears whenever the post has a circle name, whatever content_scope
            // is.
            if (!TextUtil.isEmpty(mode.getCircle().getName())) {
                circle_lin.setVisibility(View.VISIBLE);
                circle_name_tv.setText(mode.getCircle().getName());
            }

            // is_like "1" picks the highlighted colour and filled icon; any other value, including
            // empty, shows the plain state. giveLike changes the same views when the user taps.
            if (!TextUtil.isEmpty(mode.getIs_like()) && mode.getIs_like().equals("1")) {
                unzaned_tv.setTextColor(0xFFEA3F48);
                unzaned_img.setImageResource(R.drawable.circle_zaned);
            } else {
                unzaned_tv.setTextColor(0xFF454545);
                unzaned_img.setImageResource(R.drawable.circle_unzaned);
            }
            // An empty or "0" count shows the label instead of a number, e.g. "12" shows 12 while
            // "0" shows the label.
            if (!TextUtil.isEmpty(mode.getLike_count()) && !mode.getLike_count().equals("0")) {
                unzaned_tv.setText(mode.getLike_count());
            } else {
                unzaned_tv.setText("点赞");
            }

            if (!TextUtil.isEmpty(mode.getIs_collect()) && mode.getIs_collect().equals("1")) {
                collect_tv.setTextColor(0xFFEA3F48);
                collect_img.setImageResource(R.drawable.circle_collected);
            } else {
                collect_tv.setTextColor(0xFF454545);
                collect_img.setImageResource(R.drawable.circle_collect);
            }
            comment_lin.setVisibility(View.VISIBLE);
            // is_comment "1" removes the whole comment action. The count is filled only when the
            // action is shown.
            if (!TextUtil.isEmpty(mode.getIs_comment()) && mode.getIs_comment().equals("1")) {
                comment_lin.setVisibility(View.GONE);
            } else {
                if (!TextUtil.isEmpty(mode.getComment_count()) && !mode.getComment_count().equals("0")) {
                    comment_tv.setText(mode.getComment_count());
                } else {
                    comment_tv.setText("評論");
                }
            }
            // The play button depends only on audio_url here. The GIF block in onclick may hide it
            // again when this card is the one playing or paused.
            if (!TextUtil.isEmpty(mode.getAudio_url())) {
                img_play.setVisibility(View.VISIBLE);
            } else {
                img_play.setVisibility(View.GONE);
            }

            // Grid media comes from the helper. An empty list hides the grid; otherwise the grid
            // is set to its collapsed form before it receives the list.
            List<ContentsBean.DatasBean.FileData> px = DynamicItemDataProcessingUtils.getMediaClass(mode);
            if (px.size() <= 0) {
                include_dynamic_image_item.setVisibility(View.GONE);
            } else {
                include_dynamic_image_item.setVisibility(View.VISIBLE);
                media_nine_grid.setIsShowAll(false);
                media_nine_grid.setUrlList(px);
            }
        }
    }

    private void initDataActivity(final ContentsBean.DatasBean mode) {
        // The helper picks one attachment type per post. Only case 0 sets every section to GONE.
        // Each other case changes only its own section's views, and case 2 with no audio changes
        // nothing.
        switch (DynamicItemDataProcessingUtils.getActivityType(mode)) {
            case 0:
                include_dynamic_link_item.setVisibility(View.GONE);
                include_dynamic_audio_item.setVisibility(View.GONE);
                include_dynamic_location_item.setVisibility(View.GONE);
                include_dynamic_signup_item.setVisibility(View.GONE);
                include_dynamic_activity_item.setVisibility(View.GONE);
                include_dynamic_vote_item.setVisibility(View.GONE);
                include_dynamic_topics_item.setVisibility(View.GONE);
                break;
            case 1:
                // Only the first link is shown, as "url / title". Its icon view is hidden when the
                // icon is empty.
                include_dynamic_link_item.setVisibility(View.VISIBLE);
                if (!TextUtil.isEmpty(mode.getLink().get(0).getIcon())) {
                    include_dynamic_link_img.setVisibility(View.VISIBLE);
                    Glide.with(context).load(mode.getLink().get(0).getIcon()).into(include_dynamic_link_img);
                } else {
                    include_dynamic_link_img.setVisibility(View.GONE);
                }
                include_dynamic_link_tv.setText(mode.getLink().get(0).getUrl() + " / " + mode.getLink().get(0).getTitle());
                break;
            case 2:
                //音訊
                ContentsBean.DatasBean.FileData audio = DynamicItemDataProcessingUtils.getAudio(mode);
                // A null audio file leaves every section as it was.
                if (audio == null) break;
                include_dynamic_audio_item.setVisibility(View.VISIBLE);
                if (!TextUtil.isEmpty(audio.getCover())) {
                    include_dynamic_audio_img.setVisibility(View.VISIBLE);
                    Glide.with(context).load(audio.getCover()).into(include_dynamic_audio_img);
                } else {
                    include_dynamic_audio_img.setVisibility(View.GONE);
                }
                // The text joins length and title, e.g. timelong "200" and title "News" give "200
                // / News". The cover view is hidden when there is no cover.
                include_dynamic_audio_tv.setText(audio.getTimelong() + " / " + audio.getTitle());
                break;
            case 3:
                include_dynamic_location_item.setVisibility(View.VISIBLE);
                // The location line shows the first position's getLng value.
                include_dynamic_location_tv.setText(mode.getPosition().get(0).getLng());
                break;
            case 4:
                include_dynamic_signup_item.setVisibility(View.VISIBLE);
                // The list is filled only when the first signup has a non-empty form_json;
                // otherwise the section is shown with whatever adapter it already had. Tapping any
                // row runs OnClickIntent for the whole post, not a row-specific action.
                if (mode.getSignups() != null && mode.getSignups().size() != 0 && mode.getSignups().get(0).getForm_json() != null && mode.getSignups().get(0).getForm_json().size() != 0) {
                    IncludeDynamicSignupRecyclerAdapter includeDynamicSignupRecyclerAdapter = new IncludeDynamicSignupRecyclerAdapter(context, mode.getSignups().get(0).getForm_json()) {
                        @Override
                        protected void onItemClick(int position) {
                            DynamicItem.this.OnClickIntent(mode);
                        }
                    };
                    include_dynamic_signup_recycler.setLayoutManager(new LinearLayoutManager(context));
                    include_dynamic_signup_recycler.setItemAnimator(new DefaultItemAnimator());
                    include_dynamic_signup_recycler.setAdapter(includeDynamicSignupRecyclerAdapter);
                    include_dynamic_signup_recycler.setHasFixedSize(true);
                    include_dynamic_signup_recycler.setNestedScrollingEnabled(false);
                }
                break;
            case 5:
                include_dynamic_activity_item.setVisibility(View.VISIBLE);
                // Start, end and address all come from the first entry of getActivitys().
                include_dynamic_activity_start_tv.setText("活動開始時間：" + mode.getActivitys().get(0).getStart_time());
                include_dynamic_activity_end_tv.setText("活動結束時間：" + mode.getActivitys().get(0).getEnd_time());
                include_dynamic_activity_tv.setText(mode.getActivitys().get(0).getAddress());
                break;
            case 6:
                include_dynamic_vote_item.setVisibility(View.VISIBLE);
                // Options come from the first activity's form_json. A tap needs a signed-in user
                // with a server id; without one it opens login. With one, it shows the loading
                // dialog first, because addActiveData's handlers dismiss it, then sends the vote
                // for the tapped position.
                includeDynamicVoteRecyclerAdapter = new IncludeDynamicVoteRecyclerAdapter(context, mode.getActivitys().get(0).getForm_json()) {
                    @Override
                    protected void onItemClick(int position) {
                        if (NMApplicationContext.getInstance().getCurrentUser() != null && !StringUtil.isNullOrEmpty(NMApplicationContext.getInstance().getCurrentUser().getServerId())) {
                            DynamicItem.this.dialog(DynamicItem.this.context.getString(R.string.pull_to_refresh_load_more_label));
                            DynamicItem.this.addActiveData(mode, position);
                        } else {
                            DynamicItem.this.context.startActivity(new Intent(DynamicItem.this.context, LoginActivity.class));
                        }
                    }
                };
                include_dynamic_vote_recycler.setLayoutManager(new LinearLayoutManager(context));
                include_dynamic_vote_recycler.setItemAnimator(new DefaultItemAnimator());
                include_dynamic_vote_recycler.setAdapter(includeDynamicVoteRecyclerAdapter);
                include_dynamic_vote_recycler.setHasFixedSize(true);
                include_dynamic_vote_recycler.setNestedScrollingEnabled(false);
                if (NMApplicationContext.getInstance().getConfigurationMode() != null && !StringUtil.isNullOrEmpty(NMApplicationContext.getInstance().getConfigurationMode().getTimezone())) {
                    Tool.setSystemServerTimezone(NMApplicationContext.getInstance().getConfigurationMode().getTimezone());
                }
                // The line reads "<count>人投票 <formatted post time> 結束", so the post's own time is
                // shown as the end. addActiveData rebuilds it the same way after a successful
                // vote.
                include_dynamic_vote_tv.setText(mode.getActivitys().get(0).getActive_user_count() + "人投票 " + Tool.formatDateTime(mode.getTime(), context) + " 結束");
                break;
            case 7:
                // A topic post hides the normal title and description and shows the description
                // inside the topic box instead, which gets its own click handler in onclick.
                name_tv.setVisibility(View.GONE);
                desc_tv.setVisibility(View.GONE);
                include_dynamic_topics_item.setVisibility(View.VISIBLE);
                include_dynamic_topics_item_name.setText("   " + mode.getTopics().get(0).getName());
                if (!TextUtil.isEmpty(mode.getDesc())) {
                    UserEitUtils.GetUserEit(context, mode.getDesc(), include_dynamic_topics_item_desc);
                    include_dynamic_topics_item_desc.setVisibility(View.VISIBLE);
                }
                // The answer views are only ever made visible here; an empty answer leaves them as
                // they were.
                if (!TextUtil.isEmpty(mode.getTopics().get(0).getAnswer())) {
                    include_dynamic_topics_item_answer.setVisibility(View.VISIBLE);
                    include_dynamic_topics_item_answer1.setVisibility(View.VISIBLE);
                    include_dynamic_topics_item_view.setVisibility(View.VISIBLE);
                    include_dynamic_topics_item_answer.setText("   " + mode.getTopics().get(0).getAnswer());
                }
                break;
            default:
                break;
        }
    }

    private void onclick(ContentsBean.DatasBean mode) {
        // The menu, circle, share, collect, like, comment and play listeners first ask
        // Tool.needBlockThisClickEvent and drop the tap when it returns true.
        setup_img.setOnClickListener(view -> {
            if (Tool.needBlockThisClickEvent()) {
                return;
            }
            // The popup returns a string code. "0" (reduce recommendation) and "2" (block) show
            // the loading dialog before their request, "1" (report) opens a page at once, and any
            // other code does nothing.
            DynamicItemPoPuWindow.create(context, (data) -> {
                switch (data) {
                    case "0":
                        //減少此類內容推薦--0
                        dialog(context.getString(R.string.pull_to_refresh_load_more_label));
                        disinclineContent(mode);
                        break;
                    case "1":
                        //檢舉--1
                        report(mode);
                        break;
                    case "2":
                        //封鎖--2
                        dialog(context.getString(R.string.pull_to_refresh_load_more_label));
                        blackAdd(mode);
                        break;
                    default:
                        break;
                }
            }).apply().showAtLocation(setup_img);
        });

        circle_lin.setOnClickListener(view -> {
            if (Tool.needBlockThisClickEvent()) {
                return;
            }
            // Opening the circle needs a network connection but no signed-in user.
            if (!NetCheckUtil.checkNet(context)) {
                return;
            }
            Intent intent = new Intent(context, H5YPActivity.class);
            // The circle id is wrapped as JSON with a fixed type "1" and passed through
            // DescPassUtils.encode. For example, id 42 gives {"id":"42", "type":"1"} plus a
            // trailing space before encoding.
            intent.putExtra("id", DescPassUtils.encode("{\"id\":" + "\"" + mode.getCircle().getId() + "\"" + ", \"type\":" + "\"" + 1 + "\"" + "} "));
            intent.putExtra("url", "CircleHome");
            context.startActivity(intent);
        });

        share_lin.setOnClickListener(view -> {
            if (Tool.needBlockThisClickEvent()) {
                return;
            }
            // A fixed title is used when the post has no name, and an empty description when it
            // has none. The share image comes from the post's media through the helper.
            String title = !TextUtil.isEmpty(mode.getName()) ? mode.getName() : "分享美加頭條動態";
            String descript = !TextUtil.isEmpty(mode.getDesc()) ? mode.getDesc() : "";
            String url = DynamicItemDataProcessingUtils.getImg(mode);
            String turl = "http://share.example/download/index.htm";
            ShareDialog shareDialog = new ShareDialog(context, R.style.MyDialog, title, descript, url, turl);
            shareDialog.setCanceledOnTouchOutside(true);
            shareDialog.show();

            // After show, the window's decor padding is cleared and its gravity set to BOTTOM, so
            // the dialog sits at the bottom edge with no inset. getWindow and getAttributes may
            // return null, hence the checks.
            Window window = shareDialog.getWindow();
            if (null != window) {
                window.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams attributes = window.getAttributes();
                if (null != attributes) {
                    attributes.gravity = Gravity.BOTTOM;
                    window.setAttributes(attributes);
                }
            }
        });

        collect_lin.setOnClickListener(view -> {
            if (Tool.needBlockThisClickEvent()) {
                return;
            }
            if (!NetCheckUtil.checkNet(context)) {
                return;
            }

            // Collect and like need a signed-in user with a server id; without one the tap opens
            // LoginActivity. The current is_collect value decides between remove and add.
            if (NMApplicationContext.getInstance().getCurrentUser() != null && !StringUtil.isNullOrEmpty(NMApplicationContext.getInstance().getCurrentUser().getServerId())) {
                if (!TextUtil.isEmpty(mode.getIs_collect()) && mode.getIs_collect().equals("1")) {
                    deleteFrontUserCollect(mode);
                } else {
                    addFrontUserCollect(mode);
                }
            } else {
                context.startActivity(new Intent(context, LoginActivity.class));
            }
        });

        unzaned_lin.setOnClickListener(view -> {
            if (Tool.needBlockThisClickEvent()) {
                return;
            }
            if (!NetCheckUtil.checkNet(context)) {
                return;
            }
            if (NMApplicationContext.getInstance().getCurrentUser() != null && !StringUtil.isNullOrEmpty(NMApplicationContext.getInstance().getCurrentUser().getServerId())) {
                // "6" is sent to undo an existing like and "4" to add one. giveLike only checks
                // for "4", so any other code takes its undo branch.
                if (!TextUtil.isEmpty(mode.getIs_like()) && mode.getIs_like().equals("1")) {
                    giveLike("6", mode);
                } else {
                    giveLike("4", mode);
                }
            } else {
                context.startActivity(new Intent(context, LoginActivity.class));
            }
        });

        comment_lin.setOnClickListener(view -> {
            if (Tool.needBlockThisClickEvent()) {
                return;
            }
            if (!NetCheckUtil.checkNet(context)) {
                return;
            }
            if (NMApplicationContext.getInstance().getCurrentUser() != null && !StringUtil.isNullOrEmpty(NMApplicationContext.getInstance().getCurrentUser().getServerId())) {
                // The dialog gets the post id and its is_comment flag.
                new Comment_List_Dialog(context, mode.getId(), mode.getIs_comment()).show();
            } else {
                context.startActivity(new Intent(context, LoginActivity.class));
            }
        });

        img_play.setOnClickListener(view -> {
            if (Tool.needBlockThisClickEvent()) {
                return;
            }
            // The play queue is the saved "audio_listed" list, in order, without the entries whose
            // isIsexpand is true.
            List<AudioNews> audioNewsList = new ArrayList<>();
            List<AudioNews> audio_listed = SharedPreferencesUtiled.getListData("audio_listed", AudioNews.class);
            for (int i = 0; i < audio_listed.size(); i++) {
                if (!audio_listed.get(i).isIsexpand()) {
                    audioNewsList.add(audio_listed.get(i));
                }
            }
            if (mode.getJson_param().contains("detail://11")) {
                String json_params = mode.getJson_param();
                if (json_params.startsWith("detail://")) {
                    json_params = json_params.substring("detail://".length());
                }
                int index5 = json_params.indexOf("/");
                if (index5 > 0) {
                    int tid = Tool.getInt(json_params.substring(0, index5));
                    if (tid > 0) {
                        String json_params_data = json_params.substring(index5 + 1);
                        try {
                            JSONObject object = new JSONObject(json_params_data);
                            Openoutside(context, object);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                if (AppCache.getPlayService().getPlayingMusic() != null) {
                    // x is the index of the last queue entry whose id matches this post, or 0 when
                    // none does, since the loop never breaks.
                    int x = 0;
                    for (int i = 0; i < audioNewsList.size(); i++) {
                        if (audioNewsList.get(i).getId().equals(mode.getId())) {
                            x = i;
                        }
                    }
                    // Tapping the post that is already loaded opens the player screen without
                    // restarting it. Any other post replaces the queue, prepares it and plays from
                    // x.
                    if (AppCache.getPlayService().getPlayingMusic().getId().equals(mode.getId())) {
                        Intent newsdetail = new Intent(context, AudioDetailActivity.class);
                        context.startActivity(newsdetail);
                    } else {
                        AppCache.getPlayService().setAudioNews(audioNewsList);
                        AppCache.getPlayService().analeysisAudioStay();
                        AppCache.getPlayService().play(x);
                    }
                } else {
                    int x = 0;
                    for (int i = 0; i < audioNewsList.size(); i++) {
                        if (audioNewsList.get(i).getId().equals(mode.getId())) {
                            x = i;
                        }
                    }
                    // With nothing loaded, a boolean preference is stored as false before the same
                    // queue setup and play(x) run.
                    SharedPreferencesUtil.putBoolean(context, "Taiwan", false);
                    AppCache.getPlayService().setAudioNews(audioNewsList);
                    AppCache.getPlayService().analeysisAudioStay();
                    AppCache.getPlayService().play(x);
                }
            }
        });

        try {
            // A new GifDrawable is decoded from the playing resource on each bind. On an
            // IOException, gifDrawable keeps its previous value, which is null on a first bind.
            gifDrawable = new GifDrawable(context.getResources(), R.mipmap.playing);
            gif_ImgView.setImageDrawable(gifDrawable);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The static broadcast fields choose the GIF state. With a matching id, "1" shows and
        // starts it and "2" shows it paused, both hiding the play button; any other state or id
        // hides and stops the GIF without touching img_play. When either field is null the whole
        // block is skipped.
        if (sMuiclistid != null && sIsPlay != null) {
            if (sMuiclistid.equals(mode.getId()) && "1".equals(sIsPlay)) {
                gif_ImgView.setVisibility(View.VISIBLE);
                img_play.setVisibility(View.GONE);
                gifDrawable.start();
            } else if (sMuiclistid.equals(mode.getId()) && "2".equals(sIsPlay)) {
                gif_ImgView.setVisibility(View.VISIBLE);
                img_play.setVisibility(View.GONE);
                gifDrawable.pause();
            } else {
                gif_ImgView.setVisibility(View.GONE);
                gifDrawable.stop();
            }
        }

        // Tapping the description or the topic description opens the post's target through
        // OnClickIntent; these two taps skip the click-block check.
        desc_tv.setOnClickListener(view -> OnClickIntent(mode));

        include_dynamic_topics_item_desc.setOnClickListener(view -> OnClickIntent(mode));
    }

    /**
     * 詳情跳轉邏輯
     */
    public void OnClickIntent(ContentsBean.DatasBean object) {
        try {
            param = object.getJson_param();
            if (param.startsWith("channel://")) {
                param = param.substring("channel://".length());
                form = 1;
            } else if (param.startsWith("list://")) {
                param = param.substring("list://".length());
                form = 2;
            } else if (param.startsWith("detail://")) {
                param = param.substring("detail://".length());
                form = 3;
            }
            int index5 = param.indexOf("/");
            if (index5 > 0) {
                int tid = Tool.getInt(param.substring(0, index5));
                if (tid > 0) {
                    String json_params_data = param.substring(index5 + 1);
                    JSONObject jsonObject = new JSONObject(json_params_data);
                    // Publicjump is created only for its effect; the instance is not kept.
                    new Publicjump(context, tid, jsonObject, form);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreateView() {
        // Inflates the card layout, then binds every view field. Until this runs, the fields are
        // null, and setNewsInfo dereferences them.
        setCustomView(R.layout.dynamic_item);
        intview();
    }

    private void intview() {
        // Each field is looked up by the R.id of the same name in dynamic_item, including the
        // views inside the include sections.
        dynamic_constraint = (ConstraintLayout) findViewById(R.id.dynamic_constraint);
        gif_ImgView = (GifImageView) findViewById(R.id.gif_ImgView);
        img_play = (ImageView) findViewById(R.id.img_play);
        user_img = findViewById(R.id.user_img);
        media_name_tv = findViewById(R.id.media_name_tv);
        time_tv = findViewById(R.id.time_tv);
        setup_img = findViewById(R.id.setup_img);
        name_tv = findViewById(R.id.name_tv);
        desc_tv = findViewById(R.id.desc_tv);
        circle_lin = findViewById(R.id.circle_lin);
        circle_name_tv = findViewById(R.id.circle_name_tv);
        share_lin = findViewById(R.id.share_lin);
        share_tv = findViewById(R.id.share_tv);
        share_img = findViewById(R.id.share_img);
        collect_lin = findViewById(R.id.collect_lin);
        collect_tv = findViewById(R.id.collect_tv);
        collect_img = findViewById(R.id.collect_img);
        unzaned_lin = findViewById(R.id.unzaned_lin);
        unzaned_tv = findViewById(R.id.unzaned_tv);
        unzaned_img = findViewById(R.id.unzaned_img);
        comment_lin = findViewById(R.id.comment_lin);
        comment_tv = findViewById(R.id.comment_tv);
        comment_img = findViewById(R.id.comment_img);

        include_dynamic_image_item = findViewById(R.id.include_dynamic_image_item);
        media_nine_grid = findViewById(R.id.media_nine_grid);
        include_dynamic_link_item = findViewById(R.id.include_dynamic_link_item);
        include_dynamic_link_img = findViewById(R.id.include_dynamic_link_img);
        include_dynamic_link_tv = findViewById(R.id.include_dynamic_link_tv);
        include_dynamic_audio_item = findViewById(R.id.include_dynamic_audio_item);
        include_dynamic_audio_img = findViewById(R.id.include_dynamic_audio_img);
        include_dynamic_audio_tv = findViewById(R.id.include_dynamic_audio_tv);
        include_dynamic_location_item = findViewById(R.id.include_dynamic_location_item);
        include_dynamic_location_tv = findViewById(R.id.include_dynamic_location_tv);

        include_dynamic_signup_item = findViewById(R.id.include_dynamic_signup_item);
        include_dynamic_signup_recycler = findViewById(R.id.include_dynamic_signup_recycler);

        include_dynamic_activity_item = findViewById(R.id.include_dynamic_activity_item);
        include_dynamic_activity_start_tv = findViewById(R.id.include_dynamic_activity_start_tv);
        include_dynamic_activity_end_tv = findViewById(R.id.include_dynamic_activity_end_tv);
        include_dynamic_activity_tv = findViewById(R.id.include_dynamic_activity_tv);

        include_dynamic_vote_item = findViewById(R.id.include_dynamic_vote_item);
        include_dynamic_vote_recycler = findViewById(R.id.include_dynamic_vote_recycler);
        include_dynamic_vote_tv = findViewById(R.id.include_dynamic_vote_tv);

        include_dynamic_topics_item = findViewById(R.id.include_dynamic_topics_item);
        include_dynamic_topics_item_name = findViewById(R.id.include_dynamic_topics_item_name);
        include_dynamic_topics_item_desc = findViewById(R.id.include_dynamic_topics_item_desc);
        include_dynamic_topics_item_answer = findViewById(R.id.include_dynamic_topics_item_answer);
        include_dynamic_topics_item_answer1 = findViewById(R.id.include_dynamic_topics_item_answer1);
        include_dynamic_topics_item_view = findViewById(R.id.include_dynamic_topics_item_view);
    }

    /**
     * 点赞
     */
    private void giveLike(String type, ContentsBean.DatasBean mode) {
        // Updates the bean and views first, then sends the request, whose success handler is
        // empty; the card neither waits for nor checks the server. For example, adding with
        // like_count "5" gives 6, and removing with "1" gives 0. An empty count counts as 0, and
        // Integer.parseInt throws on a non-numeric one.
        int count = 1;
        if (type.equals("4")) {
            mode.setIs_like("1");
            unzaned_tv.setTextColor(0xFFEA3F48);
            unzaned_img.setImageResource(R.drawable.circle_zaned);
            if (!TextUtil.isEmpty(mode.getLike_count())) {
                count += Integer.parseInt(mode.getLike_count());
            }
            ToastUtils.show("點讚成功");
        } else {
            mode.setIs_like("0");
            unzaned_tv.setTextColor(0xFF454545);
            unzaned_img.setImageResource(R.drawable.circle_unzaned);
            if (!TextUtil.isEmpty(mode.getLike_count())) {
                count = Integer.parseInt(mode.getLike_count()) - 1;
            } else {
                count = 0;
            }
            ToastUtils.show("取消點讚");
        }
        // Clamping at 0 keeps the stored like_count from going negative, e.g. removing with "0"
        // computes -1 but stores "0" and shows the label.
        if (count <= 0) {
            unzaned_tv.setText("點讚");
            count = 0;
        } else {
            unzaned_tv.setText(count + "");
        }
        mode.setLike_count(count + "");

        // The request carries the post id and the type code, "4" or "6".
        LiveBSAddLike liveBSAddLike = new LiveBSAddLike(context, mode.getId(), type);
        liveBSAddLike.setOnSuccessHandler((service, result) -> {
        });
        liveBSAddLike.asyncExecute();
    }

    /**
     * 增加收藏
     */
    private void addFrontUserCollect(ContentsBean.DatasBean mode) {
        // Same pattern as giveLike: the bean flag, colour, icon and toast change at once, then the
        // request with type "9" runs with an empty success handler.
        mode.setIs_collect("1");
        collect_tv.setTextColor(0xFFEA3F48);
        collect_img.setImageResource(R.drawable.circle_collected);
        ToastUtils.show("收藏成功");
        LiveBSAddUserFocus liveBSAddUserFocus = new LiveBSAddUserFocus(context, mode.getId(), "9");
        liveBSAddUserFocus.setOnSuccessHandler((service, result) -> {
        });
        liveBSAddUserFocus.asyncExecute();
    }

    /**
     * 取消收藏
     */
    private void deleteFrontUserCollect(ContentsBean.DatasBean mode) {
        mode.setIs_collect("0");
        collect_tv.setTextColor(0xFF454545);
        collect_img.setImageResource(R.drawable.circle_collect);
        ToastUtils.show("取消收藏");
        // Mirrors addFrontUserCollect, sending the same type "9" on the delete request.
        LiveBSDelUserFocus liveBSDelUserFocus = new LiveBSDelUserFocus(context, mode.getId(), "9");
        liveBSDelUserFocus.setOnSuccessHandler((service, result) -> {
        });
        liveBSDelUserFocus.asyncExecute();
    }

    /**
     * 活动/投票
     */
    private void addActiveData(ContentsBean.DatasBean mode, int itemCount) {
        // itemCount is the tapped row's position in the first activity's form_json. That option's
        // user_count decides is_add: "3" sends "1", while "0" or empty sends "0".
        String id = mode.getActivitys().get(0).getId();
        String topic_id = mode.getActivitys().get(0).getForm_json().get(itemCount).getId();
        String is_add;
        if (!TextUtil.isEmpty(mode.getActivitys().get(0).getForm_json().get(itemCount).getUser_count()) && Integer.parseInt(mode.getActivitys().get(0).getForm_json().get(itemCount).getUser_count()) > 0) {
            is_add = "1";
        } else {
            is_add = "0";
        }

        AddBSActiveData addBSActiveData = new AddBSActiveData(context, id, topic_id, is_add);
        // Both handlers dismiss the shared dialog first. Only status "100" with a non-empty
        // active_topic list changes the card: it stores the new user count on the bean, replaces
        // the adapter rows and rebuilds the vote line. The listed error codes only show a toast,
        // and unlisted codes do nothing.
        addBSActiveData.setOnSuccessHandler((service, result) -> {
            dialog.dismiss();
            if (result != null) {
                AddActiveDataMode addActiveDataMode = (AddActiveDataMode) result;
                if (!TextUtil.isEmpty(addActiveDataMode.getStatus())) {
                    switch (addActiveDataMode.getStatus()) {
                        case "100":
                            //请求成功 投票成功
                            if (addActiveDataMode.getActive_topic() != null && addActiveDataMode.getActive_topic().size() > 0) {
                                ToastUtils.show("投票成功");
                                mode.getActivitys().get(0).setActive_user_count(addActiveDataMode.getActive_user_count());
                                includeDynamicVoteRecyclerAdapter.replaceData(addActiveDataMode.getActive_topic());
                                if (NMApplicationContext.getInstance().getConfigurationMode() != null && !StringUtil.isNullOrEmpty(NMApplicationContext.getInstance().getConfigurationMode().getTimezone())) {
                                    Tool.setSystemServerTimezone(NMApplicationContext.getInstance().getConfigurationMode().getTimezone());
                                }
                                include_dynamic_vote_tv.setText(addActiveDataMode.getActive_user_count() + "人投票 " + Tool.formatDateTime(mode.getTime(), context) + " 結束");
                            }
                            break;
                        case "200":
                            //请求出错
                            ToastUtils.show("请求出错");
                            break;
                        case "204":
                            //活动未开始
                            ToastUtils.show("活動未開始");
                            break;
                        case "205":
                            //活动已结束
                            ToastUtils.show("活動已結束");
                            break;
                        case "202":
                            //超出每日投票次数
                            ToastUtils.show("超出每日投票次數");
                            break;
                        case "203":
                            //超出总投票次数
                            ToastUtils.show("超出總投票次數");
                            break;
                        case "206":
                            //暂未投票不能减票
                            ToastUtils.show("暫未投票不能減票");
                            break;
                    }
                }
            }
        });
        addBSActiveData.setOnFaultHandler((service, error) -> {
            dialog.dismiss();
        });
        addBSActiveData.asyncExecute();
    }

    /**
     * 屏蔽
     */
    private void blackAdd(ContentsBean.DatasBean mode) {
        // Blocks the post's author by uid. A result of 100 marks the bean hidden, so initData
        // collapses the card on later binds as well as now; any other result only closes the
        // dialog.
        BSBlackAdd bsBlackAdd = new BSBlackAdd(context, mode.getMedia().getUid());
        bsBlackAdd.setOnSuccessHandler((service, result) -> {
            dialog.dismiss();
            if ((int) result == 100) {
                mode.setBoolean_hidden(true);
                dynamic_constraint.setVisibility(View.GONE);
                ToastUtils.show("設置成功, 以後將會減少此類內容的推薦");
            }
        });
        bsBlackAdd.setOnFaultHandler((service, error) -> {
            dialog.dismiss();
        });
        bsBlackAdd.asyncExecute();
    }

    /**
     * 检举
     */
    private void report(ContentsBean.DatasBean mode) {
        // Opens the report page for this post id with fixed extras. No network or login check runs
        // on this path.
        Intent intent = new Intent(context, H5YPActivity.class);
        intent.putExtra("id", mode.getId());
        intent.putExtra("url", "Report");
        intent.putExtra("isEnabled", "1");
        intent.putExtra("type", "3");
        context.startActivity(intent);
    }

    /**
     * 減少此類內容推薦
     */
    private void disinclineContent(ContentsBean.DatasBean mode) {
        // type is "1" only when content_type is "7"; "9" and every other value send "0", e.g. "7"
        // gives "1" while "9" and "3" give "0".
        String type = "0";
        if (!mode.getContent_type().equals("9")) {
            if (mode.getContent_type().equals("7")) {
                type = "1";
            }
        }

        BSDisinclineContent bsDisinclineContent = new BSDisinclineContent(context, mode.getId(), type);
        bsDisinclineContent.setOnSuccessHandler((service, result) -> {
            // Handled the same way as blackAdd: a result of 100 marks the bean hidden and
            // collapses the card.
            dialog.dismiss();
            if ((int) result == 100) {
                mode.setBoolean_hidden(true);
                dynamic_constraint.setVisibility(View.GONE);
                ToastUtils.show("設置成功, 以後將會減少此類內容的推薦");
            }
        });
        bsDisinclineContent.setOnFaultHandler((service, error) -> {
            dialog.dismiss();
        });
        bsDisinclineContent.asyncExecute();
    }

    public void dialog(String str) {
        // The first call builds the dialog through the builder chain, which also shows it; later
        // calls reuse that instance. Each call then sets the hint when str is non-null, makes the
        // dialog non-cancelable and shows it again, so one instance serves every request started
        // from this card.
        if (dialog == null) {
            dialog = new ZLoadingDialog(context);
            dialog.setLoadingBuilder(Z_TYPE.CIRCLE)//设置类型
                    .setLoadingColor(0xFF4096F9)//颜色
                    .setHintText(str)
                    .setHintTextSize(16) // 设置字体大小
                    .setHintTextColor(0xFF000000)  // 设置字体颜色
                    .setDurationTime(0.5) // 设置动画时间百分比 - 0.5倍
                    .show();
            dialog.setCanceledOnTouchOutside(false);
        }
        if (str != null) {
            dialog.setHintText(str);
        }
        dialog.setCancelable(false);
        dialog.create();
        dialog.show();
    }

    private void Openoutside(Context context, JSONObject j) {
        Intent intent = new Intent(context, WebBrowserActivity.class);
        // optString gives an empty string when the JSON has no "url", and that value is still
        // passed on. The url goes onto the intent through IntentObjectPool under the key "url"
        // before WebBrowserActivity starts.
        String url = j.optString("url");
        IntentObjectPool.putStringExtra(intent, "url", url);
        context.startActivity(intent);
    }
}
