/*
 * Binds live radio programmes into ListView rows and drives a pop-up menu from each row's
 * play_flag button. getView fills in each row's live status, time range and listened or playing
 * highlight, and tags play_flag with the row's Livemode so the single listener attached at
 * inflation can find its row. Tapping the button either opens LoginActivity or builds a
 * CommonPopWindow whose buttons open comment pop-ups, share, toggle collection or like. The menu's
 * counts and flags come from an asynchronous GetBSComments reply and are kept in adapter fields
 * that the collect and like buttons read later, so the adapter holds the state of one menu at a
 * time.
 */
package com.mivetia.oohla.view.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.oohla.android.common.service.Service;
import com.oohla.android.utils.LogUtil;
import com.oohla.android.utils.StringUtil;
import com.oohla.newworld.R;
import com.mivetia.oohla.core.common.NMApplicationContext;
import com.mivetia.oohla.core.mode.Live_interact.Interact;
import com.mivetia.oohla.core.mode.audio.biz.GetBSComments;
import com.mivetia.oohla.core.mode.collection.biz.LiveBSAddLike;
import com.mivetia.oohla.core.mode.collection.biz.LiveBSAddUserFocus;
import com.mivetia.oohla.core.mode.collection.biz.LiveBSDelUserFocus;
import com.mivetia.oohla.core.mode.live.Livemode;
import com.mivetia.oohla.utils.MyToast;
import com.mivetia.oohla.utils.Preferences;
import com.mivetia.oohla.utils.Timeconversion;
import com.mivetia.oohla.view.audio.AppCache;
import com.mivetia.oohla.view.audio.widget.LivePopWindow;
import com.mivetia.oohla.view.home.widget.CommonPopWindow;
import com.mivetia.oohla.view.login.LoginActivity;
import com.mivetia.oohla.view.share.ShareDialog;

import java.util.ArrayList;
import java.util.List;

public class LiveRadioAdapter extends BaseAdapter implements CommonPopWindow.ViewClickListener {

    /**
     * Like count from the latest GetBSComments reply; after a successful like the menu shows this
     * value plus one.
     */
    private String like_count;
    /**
     * "1" or "0" from the latest reply; it sets isSubscription and the collection icon.
     */
    private String is_collect;
    /**
     * Content id from the latest reply, sent with collect and like requests, while the comment
     * pop-ups use id instead.
     */
    private String content_id;
    /**
     * Id of the row, set on every bind and again on each tap; GetBSComments and both comment
     * pop-ups use it.
     */
    private String id;
    /**
     * Like flag from the latest reply, "1" or "0", which chooses the like icon.
     */
    private String is_like;
    /**
     * Comment count from the latest reply, shown in the menu.
     */
    private String comment_count;
    private String subNickName;
    private String subbrand;
    /**
     * subNickName, subbrand and FaceImage are set from the tapped row when its menu opens; the
     * share action reads them.
     */
    private String FaceImage;

    /**
     * 数据源
     */
    private List<Livemode> livemodes = new ArrayList<>();
    /**
     * Used for inflation, resources, service requests, toasts and starting LoginActivity.
     */
    private Context context;

    /**
     * List 当前播放的新闻主体在 List 中的位置
     */
    private int currentPlayPosition = -1;

    /**
     * List 当前播放的新闻主体是否正在播放
     */
    private boolean isPlaying = false;

    /**
     * Host passed to CommonPopWindow and LivePopWindow.
     */
    private Activity activity;
    //传进来的item的数据
    private Livemode data;
    /**
     * Whether the current content is collected; addSubscription removes the collection when true
     * and adds it when false. It changes only through a reply or a successful request.
     */
    private boolean isSubscription=false;
    /**
     * The menu most recently built by a tap; the comment buttons dismiss it before opening their
     * own pop-up.
     */
    private CommonPopWindow commonPopWindow;
    private Interact interact;
    /**
     * Created on first use by showToastMessage and then reused.
     */
    protected MyToast toast;

    /**
     * Keeps the caller's list reference, so later changes to that list appear after
     * notifyDataSetChanged.
     */
    public LiveRadioAdapter(Context context, Activity activity, List<Livemode> news) {
        super();
        this.context = context;
        this.livemodes = news;
        this.activity = activity;
    }

    /**
     * 设置当前播放的新闻主体在 List 中的位置
     */
    public void setCurrentPlayPosition(int position, boolean isPlaying) {
        this.currentPlayPosition = position;
        this.isPlaying = isPlaying;
    }

    /**
     * Swaps in a new list reference and redraws every row.
     */
    public void setList(List<Livemode> list) {
        livemodes = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return livemodes.size();
    }

    @Override
    public Livemode getItem(int position) {
        return livemodes.get(position);
    }

    /**
     * Reuses the given view and its ViewHolder when one is passed in. Otherwise it inflates
     * item_home_menu, caches its views and attaches the play_flag listener once, so that listener
     * must read its row from the button's tag rather than from position.
     */
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        final ViewHolder finalViewHolder;
        if (null == view) {
            view = LayoutInflater.from(context).inflate(R.layout.item_home_menu, null);
            finalViewHolder = new ViewHolder();
            finalViewHolder.listening = (TextView) view.findViewById(R.id.listening);
            finalViewHolder.title = (TextView) view.findViewById(R.id.tv_news_title);
            finalViewHolder.tv_live_type = (TextView) view.findViewById(R.id.tv_live_type);
            finalViewHolder.tv_time = (TextView) view.findViewById(R.id.tv_time);
            finalViewHolder.tv_news_detail = (TextView) view.findViewById(R.id.tv_news_detail);
            finalViewHolder.play_flag = (ImageView) view.findViewById(R.id.play_flag);
            finalViewHolder.time_dic = (TextView) view.findViewById(R.id.time_dic);
            finalViewHolder.look_back= (TextView) view.findViewById(R.id.look_back);
            finalViewHolder.play_flag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The menu acts on the tapped row (its Livemode is the button's tag).
                    Livemode tapped = (Livemode) v.getTag();
                    id = tapped.getIdX();
                    subNickName = tapped.getMedia().getName();
                    subbrand = tapped.getName();
                    FaceImage = StringUtil.isNullOrEmpty(tapped.getIcon()) ? tapped.getMedia().getPhoto() : tapped.getIcon();
                    // A signed-in user object with an empty server id is sent to LoginActivity;
                    // when getCurrentUser returns null, the menu still opens.
                    if (NMApplicationContext.getInstance().getCurrentUser()!=null&&StringUtil.isNullOrEmpty(NMApplicationContext.getInstance().getCurrentUser().getServerId())){
                        Intent mIntent = new Intent(context, LoginActivity.class);
                         context.startActivity(mIntent);

                    }else {


                    // A fresh menu is built on each tap: pop_right_or_left at full width with a
                    // right-to-left animation and a background dimmed to 0.7 alpha, shown above
                    // the tapped button.
                    commonPopWindow = new CommonPopWindow(activity);
                    commonPopWindow.newBuilder().setView(R.layout.pop_right_or_left)
                            .setAnimationStyle(R.style.AnimRightToLeft)
                            .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                            .setBackgroundDarkEnable(true)
                            .setViewOnClickListener(new CommonPopWindow.ViewClickListener() {
                                @Override
                                public void getChildView(PopupWindow popupwindow, View view, int layoutResId) {
                                    // The callback wires only pop_right_or_left and leaves other
                                    // layouts untouched.
                                    if (layoutResId == R.layout.pop_right_or_left) {
                                        LinearLayout linear_comments = (LinearLayout) view.findViewById(R.id.linear_comments);
                                        LinearLayout linear_writecomments = (LinearLayout) view.findViewById(R.id.linear_writecomments);
                                        LinearLayout linear_share = (LinearLayout) view.findViewById(R.id.linear_share);
                                        LinearLayout linear_collection = (LinearLayout) view.findViewById(R.id.linear_collection);
                                        LinearLayout linear_givelike = (LinearLayout) view.findViewById(R.id.linear_givelike);
                                        final TextView text_commout = (TextView) view.findViewById(R.id.text_commout);
                                        final TextView text_givelike = (TextView) view.findViewById(R.id.text_givelike);
                                        final ImageView image_melike = (ImageView) view.findViewById(R.id.image_melike);
                                        final ImageView image_collection = (ImageView) view.findViewById(R.id.image_collection);

                                        // Counts and flags load asynchronously for the tapped
                                        // row. Until the reply arrives, the views keep the
                                        // layout's defaults.
                                        GetBSComments comments = new GetBSComments(context, id);
                                        // The handler is registered before asyncExecute so the
                                        // reply cannot arrive without a handler.
                                        comments.setOnSuccessHandler(new Service.OnSuccessHandler() {
                                            @Override
                                            public void onSuccess(Service step, Object result) {
                                                interact = (Interact) result;

                                                // These fields outlive the menu: the collect and
                                                // like buttons read content_id, like_count and
                                                // isSubscription from the latest reply.
                                                is_collect = interact.getIs_collect();
                                                is_like = interact.getIs_like();
                                                comment_count = interact.getComment_count();
                                                like_count = interact.getLike_count();
                                                content_id = interact.getContent_id();
                                                // A non-empty count is shown in red, and an empty
                                                // one as "0" in black_505050.
                                                if (!StringUtil.isNullOrEmpty(comment_count)) {
                                                    text_commout.setText(comment_count);
                                                    text_commout.setTextColor(context.getResources().getColor(R.color.red));
                                                } else {
                                                    text_commout.setText("0");
                                                    text_commout.setTextColor(context.getResources().getColor(R.color.black_505050));
                                                }
                                                if (!StringUtil.isNullOrEmpty(like_count)) {
                                                    text_givelike.setText(like_count);
                                                    text_givelike.setTextColor(context.getResources().getColor(R.color.red));
                                                } else {
                                                    text_givelike.setText("0");
                                                    text_givelike.setTextColor(context.getResources().getColor(R.color.black_505050));
                                                }
                                                // Values other than "1" and "0" leave isSubscription
                                                // and the icon as they were.
                                                if (is_collect.equals("1")) {
                                                    isSubscription = true;
                                                    image_collection.setImageResource(R.mipmap.collection_ture);
                                                } else if (is_collect.equals("0")) {
                                                    isSubscription = false;
                                                    image_collection.setImageResource(R.mipmap.collection);
                                                }
                                                if (is_like.equals("1")) {
                                                    image_melike.setImageResource(R.mipmap.givelike_ture);
                                                } else if (is_like.equals("0")) {
                                                    image_melike.setImageResource(R.mipmap.givelike);
                                                }
                                            }
                                        });
                                        comments.asyncExecute();


                                        linear_comments.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Dismissing first keeps one pop-up on screen. The
                                                // two comment buttons differ only in the "0" or "1"
                                                // mode passed to LivePopWindow.
                                                commonPopWindow.dismiss();
                                                LivePopWindow livePopWindow = new LivePopWindow(activity, "0",id);
                                                // ADJUST_PAN pans the window and INPUT_METHOD_NEEDED
                                                // lets the pop-up interact with the soft keyboard,
                                                // so the input stays usable while typing.
                                                livePopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                                                livePopWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
                                                // Anchored on the play_flag of the view that owns
                                                // this listener, which is the button that opened the
                                                // menu.
                                                livePopWindow.showPopupWindow(finalViewHolder.play_flag);

                                            }
                                        });
                                        linear_writecomments.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                commonPopWindow.dismiss();
                                                LivePopWindow livePopWindow = new LivePopWindow(activity, "1",id);
                                                livePopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                                                livePopWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
                                                livePopWindow.showPopupWindow(finalViewHolder.play_flag);

                                            }
                                        });
                                        linear_share.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Shares the name, brand and image of the tapped row.
                                                ShareDialog shareDialog = new ShareDialog(context, R.style.MyDialog, subNickName, subbrand, FaceImage, context.getString(R.string.audio_share_server_url));
                                                shareDialog.setCanceledOnTouchOutside(true);
                                                shareDialog.show();
                                            }
                                        });
                                        linear_collection.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Passes the reply's content_id; whether the request
                                                // adds or removes the collection depends on
                                                // isSubscription.
                                                addSubscription(content_id,image_collection);
                                            }
                                        });
                                        linear_givelike.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Sends content_id with type "4".
                                                LiveBSAddLike addLike = new LiveBSAddLike(context, content_id, "4");
                                                addLike.asyncExecute();
                                                addLike.setOnSuccessHandler(new Service.OnSuccessHandler() {
                                                    @Override
                                                    public void onSuccess(Service step, Object result) {
                                                        Integer status = (Integer) result;
                                                        // Status 100 means success, 201 means already liked,
                                                        // and any other status is reported as a failure. On
                                                        // success the shown count is like_count plus one, so
                                                        // "12" becomes 13 and an empty count becomes 1; the
                                                        // like_count field itself is not changed.
                                                        if (status == 100) {
                                                            showToastMessage(NMApplicationContext.getInstance().getSetting().optString("point_of_great_success"));
                                                            text_givelike.setText((StringUtil.isNullOrEmpty(like_count) ? 1 : Integer.parseInt(like_count) + 1) + "");
                                                            image_melike.setImageResource(R.mipmap.givelike_ture);
                                                        } else if (status == 201) {
                                                            showToastMessage("已点赞");
                                                        } else {
                                                            showToastMessage("点赞失败");
                                                        }

                                                    }
                                                });
                                                addLike.setOnFaultHandler(new Service.OnFaultHandler() {
                                                    @Override
                                                    public void onFault(Service data, Exception exp) {
                                                        // Request failures are only logged, and the menu
                                                        // shows no message.
                                                        LogUtil.error("add focus error ", exp);
                                                    }
                                                });
                                            }
                                        });

                                    }

                                }

                            }).setBackgroundAlpha(0.7f)//弹出popWindow时，背景半透明
                            .build(context)
                            .showAsUp(v);


                }}
            });
            finalViewHolder.pb_playing_state = (ProgressBar) view.findViewById(R.id.pb_playing_state);
            // The holder rides on the row view so a recycled view can skip findViewById.
            view.setTag(finalViewHolder);
        } else {
            finalViewHolder = (ViewHolder) view.getTag();
        }


        // Copies this row's values into the shared fields; a tap on the row's menu sets them again
        // from the row's tag.
        data = livemodes.get(position);
        // Lets the listener attached at inflation find the Livemode this view currently shows.
        finalViewHolder.play_flag.setTag(data);
        id = data.getIdX();
        String islive = data.getIslive();
        String nowplay = data.getNowplay();
        String timedesc = data.getTimedesc();
        subNickName = data.getMedia().getName();
        subbrand = data.getName();
        if (!StringUtil.isNullOrEmpty(data.getIcon())){
            FaceImage = data.getIcon();}
        else {
            FaceImage = data.getMedia().getPhoto();
        }
        // Every status view is reset first because views are recycled; without this, a row would
        // keep the label or visibility of the row it showed before.
        finalViewHolder.tv_live_type.setVisibility(View.VISIBLE);
        finalViewHolder.time_dic.setVisibility(View.VISIBLE);
        finalViewHolder.tv_live_type.setText("");
        finalViewHolder.time_dic.setText("");
        finalViewHolder.look_back.setVisibility(View.GONE);
        // Only rows with islive "1" get a status label. nowplay "0", "1" and "2" show the setting
        // texts nostart, LIVE and end, with timedesc beside them. Any other value hides both views
        // and shows look_back as the replylisten text, then "：", then timedesc.
        if (islive.equals("1")) {
            if (nowplay.equals("0")) {
                finalViewHolder.tv_live_type.setText(NMApplicationContext.getInstance().getSetting().optString("nostart"));
                finalViewHolder.tv_live_type.setTextColor(context.getResources().getColor(R.color.white));
                if (!timedesc.equals("")) {
                    finalViewHolder.time_dic.setText(timedesc);
                }
                finalViewHolder.look_back.setVisibility(View.GONE);
            } else if (nowplay.equals("1")) {
                finalViewHolder.tv_live_type.setText(NMApplicationContext.getInstance().getSetting().optString("LIVE"));
                finalViewHolder.tv_live_type.setTextColor(context.getResources().getColor(R.color.white));
                if (!timedesc.equals("")) {
                    finalViewHolder.time_dic.setText(timedesc);
                }
                finalViewHolder.look_back.setVisibility(View.GONE);
            } else if (nowplay.equals("2")) {
                finalViewHolder.tv_live_type.setText(NMApplicationContext.getInstance().getSetting().optString("end"));
                finalViewHolder.tv_live_type.setTextColor(context.getResources().getColor(R.color.white));
                if (!timedesc.equals("")) {
                    finalViewHolder.time_dic.setText(timedesc);
                }
                finalViewHolder.look_back.setVisibility(View.GONE);
            } else {
                finalViewHolder.look_back.setVisibility(View.VISIBLE);
                finalViewHolder.tv_live_type.setVisibility(View.GONE);
                finalViewHolder.time_dic.setVisibility(View.GONE);
                finalViewHolder.look_back.setText(NMApplicationContext.getInstance().getSetting().optString("replylisten")+"："+timedesc);
            }
        }


        String live_start = data.getLive_start();
        String live_end = data.getLive_end();
        // The range is shown only when a start time exists and a configuration is loaded;
        // otherwise both fields are cleared. The configured timezone string is appended to start
        // and end before they are converted to timestamps, which are formatted as "HH:mm-HH:mm"
        // plus the start's "MM-dd". Long.parseLong throws if a conversion does not yield digits.
        if (!StringUtil.isNullOrEmpty(live_start) && NMApplicationContext.getInstance().getConfigurationMode() != null) {
            String live_start1 = Timeconversion.dateTimeStamp(live_start + NMApplicationContext.getInstance().getConfigurationMode().getTimezone());
            String live_end1 = Timeconversion.dateTimeStamp(live_end + NMApplicationContext.getInstance().getConfigurationMode().getTimezone());
            String time1 = Timeconversion.timeStamp2Date(Long.parseLong(live_start1), "HH:mm");
            String time2 = Timeconversion.timeStamp2Date(Long.parseLong(live_end1), "HH:mm");
            String date = Timeconversion.timeStamp2Date(Long.parseLong(live_start1), "MM-dd");

            finalViewHolder.tv_time.setText(time1 + "-" + time2);
            finalViewHolder.tv_news_detail.setText(date);
        } else {
            finalViewHolder.tv_time.setText("");
            finalViewHolder.tv_news_detail.setText("");
        }

        // 标识新闻是否已被点击播放过
        final boolean isLinstened = Preferences.getIsLinstened(data.getIdX());
        if (isLinstened) {
            finalViewHolder.title.setTextColor(context.getResources().getColor(R.color.gray));
            finalViewHolder.pb_playing_state.setVisibility(View.GONE);
            finalViewHolder.listening.setVisibility(View.GONE);
            if (AppCache.getPlayLiveService()!=null){
                if (isPlaying || AppCache.getPlayLiveService().isPausing()) {
                    if (data.getIdX().equals(AppCache.getPlayLiveService().getmPlayingLive().getIdX())) {
                        finalViewHolder.title.setTextColor(context.getResources().getColor(R.color.red));
                        finalViewHolder.pb_playing_state.setVisibility(View.VISIBLE);
                        finalViewHolder.listening.setText(NMApplicationContext.getInstance().getSetting().optString("listening") + " : ");
                        finalViewHolder.listening.setVisibility(View.VISIBLE);
                    }

                }
            }
        } else {
            finalViewHolder.title.setTextColor(context.getResources().getColor(R.color.dark_gray));
            finalViewHolder.pb_playing_state.setVisibility(View.GONE);
            finalViewHolder.listening.setVisibility(View.GONE);
        }
        finalViewHolder.title.setText(data.getName());

        return view;
    }

    private void toast(String str) {
        Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
    }

    /**
     * Toggles collection of the given content with type "8". Status 100 flips isSubscription and
     * the icon; any other status only shows a toast, so the next tap repeats the same request. A
     * failed add is only logged, while a failed remove also shows a toast.
     */
    private void addSubscription(String id, final ImageView image_collection) {
        if (!isSubscription) {
            LiveBSAddUserFocus addFocus = new LiveBSAddUserFocus(context, id, "8");
            addFocus.setOnSuccessHandler(new Service.OnSuccessHandler() {
                @Override
                public void onSuccess(Service step, Object result) {
                    Integer status = (Integer) result;
                    if (status == 100) {
                        showToastMessage("收藏成功");
                        isSubscription = true;
                        image_collection.setImageResource(R.mipmap.collection_ture);

                    } else {
                        showToastMessage("收藏失败");
                    }

                }
            });
            addFocus.setOnFaultHandler(new Service.OnFaultHandler() {

                @Override
                public void onFault(Service data, Exception exp) {
                    LogUtil.error("add focus error ", exp);
                }

            });
            addFocus.asyncExecute();
        } else {
            LiveBSDelUserFocus removeFocus = new LiveBSDelUserFocus(context, id, "8");
            removeFocus.setOnSuccessHandler(new Service.OnSuccessHandler() {
                @Override
                public void onSuccess(Service step, Object result) {
                    Integer status = (Integer) result;
                    if (status == 100) {
                        showToastMessage("取消收藏成功");
                        isSubscription = false;
                        image_collection.setImageResource(R.mipmap.collection);

                    } else {
                        showToastMessage("取消失败");
                    }

                }
            });
            removeFocus.setOnFaultHandler(new Service.OnFaultHandler() {
                @Override
                public void onFault(Service data, Exception exp) {
                    showToastMessage("请求失败");
                    LogUtil.error("remove focus error ", exp);
                }

            });
            removeFocus.asyncExecute();

        }

    }

    private void addLike(String id, ImageView img) {

    }

    /**
     * Reuses one centred MyToast and replaces its message on each call.
     */
    public void showToastMessage(String message) {
        if (null == toast) {
            toast = MyToast.makeText(context, null, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.setMessage(message);
        toast.show();

    }

    /**
     * Uses the position as the row id.
     */
    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public void getChildView(PopupWindow popwindow, View view, int layoutResId) {


    }

    /**
     * Caches a row's views at inflation; getView reads them back from the view's tag.
     */
    class ViewHolder {
        private ProgressBar pb_playing_state; // 语音播放状态
        private ImageView iv_logo;
        private TextView tv_praise;
        private TextView tv_into_chatRoom;
        private ImageView play_flag;

        private TextView listening;
        private TextView title; // 新闻标题
        private TextView tv_live_type;
        private TextView tv_time;
        private TextView tv_news_detail;
        private TextView time_dic;
        private TextView look_back;
    }

}
