/*
 * Opens the screen that matches a tapped content item. The constructor picks a branch from the
 * content type, and for type 8 also from the commodity type. Each branch builds an Intent from
 * fields of the item's JSON and starts an activity on the given context. Live items first ask the
 * server for the live status. Its success handler stores room, user, stream and content values in
 * static fields that openLive reads when it starts the player. A ZLoadingDialog owned by the
 * instance covers that request and is dismissed in both its success and fault handlers.
 */
package com.mivetia.oohla.view.home.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.widget.Toast;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.oohla.android.common.intent.IntentObjectPool;
import com.oohla.android.common.service.Service;
import com.oohla.android.utils.LogUtil;
import com.oohla.android.utils.StringUtil;
import com.oohla.newworld.R;
import com.mivetia.oohla.OohlaApplication;
import com.mivetia.oohla.core.common.NMApplicationContext;
import com.mivetia.oohla.core.mode.live.LiveStatus;
import com.mivetia.oohla.core.mode.live.biz.LiveBSGetStatusByServer;
import com.mivetia.oohla.core.util.DescPassUtils;
import com.mivetia.oohla.core.util.SharedPreferencesUtil;
import com.mivetia.oohla.view.Information.NetEaseNewsDetailActivity;
import com.mivetia.oohla.view.activity.BaseActivity;
import com.mivetia.oohla.view.audio.AppCache;
import com.mivetia.oohla.view.audio.activity.AudioDetailActivity;
import com.mivetia.oohla.view.neteasecloudlive.activity.LookLiveActivity;
import com.mivetia.oohla.view.neteasecloudlive.fragment.ShoppingDetailActivity;
import com.mivetia.oohla.view.outlink.activity.ShoppingMainActivity;
import com.mivetia.oohla.view.video.VideoActivity;
import com.mivetia.oohla.view.web_view.H5YPActivity;
import com.mivetia.oohla.view.web_view.UserWebActivity;
import com.mivetia.oohla.view.web_view.WebBrowserActivity;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import org.json.JSONException;
import org.json.JSONObject;
import org.puremvc.java.patterns.facade.Facade;

import view.neteaseim.im.chatroom.helper.ChatRoomMemberCache;
import view.neteaseim.uikit.common.ui.dialog.DialogMaker;

/**
 * Constructing an instance does the navigation at once. Afterwards the object holds only the
 * context and the loading dialog it may have shown.
 */
public class Publicjump {
    /**
     * Content type codes matched in the constructor. OPEN_SHOPPING (8) is split again by
     * commodityType: 2 opens a video list and 3 a shop activity.
     */
    public static final int OPEN_AUDIO = 20;  //音频
    public static final int OPEN_VIDEO = 21;  //视频
    public static final int OPEN_INFORMATION = 1;  //网易新闻
    public static final int OPEN_ACTIVITY = 5;  //活动
    public static final int OPEN_OUTSIDE = 11;  //外链
    public static final int OPEN_RADIOLIST = 7;  //电台列表
    public static final int OPEN_LIVEVIDEO = 16;  //直播活动
    public static final int OPEN_SHOPPINGED = 15;  //商城
    public static final int OPEN_SHOPPING = 8;  //视频列表 / 商城活动
    public static final int OPEN_DYNAMIC = 22;  //动态

    private Context context;
    protected ZLoadingDialog loadDialog;
    /**
     * Set by the constructor to "2" for video items and "1" for audio items before OpenAudio runs.
     */
    private String content_type = "1";
    /**
     * These are static, so they outlive the instance and are shared by every Publicjump.
     * OpenLivevideo's success handler overwrites them on each lookup. openLive reads pullUrl,
     * roomId, uid, contentId and livePersonDisplay, and enterLiveRoom joins roomId.
     */
    private static String liveModel = "0";
    private static String roomId = "";
    private static String uid = "";
    private static String pullUrl = "";
    private static String contentId = "";
    private static String liveAudioImg = "";
    private static String livePersonDisplay = null;
    private static ChatRoomInfo roomInfo;

    /**
     * Dispatches through an if-else chain. An unknown contentType starts nothing, and so does type
     * 8 with a commodityType other than 2 or 3. Video (21) and audio (20) both go to OpenAudio.
     */
    public Publicjump(Context context, int contentType, JSONObject json, int commodityType) {
        this.context = context;
        if (contentType == OPEN_VIDEO) {  //云播放视频
            content_type = "2";
            OpenAudio(context, json);
        } else if (contentType == OPEN_AUDIO) {  //云播放音频
            content_type = "1";
            OpenAudio(context, json);
        } else if (contentType == OPEN_INFORMATION) {  //网易新闻
            Openinformation(context, json);
        } else if (contentType == OPEN_ACTIVITY) {  //活动
            Openactivity(context, json);
        } else if (contentType == OPEN_OUTSIDE) {  //外链
            Openoutside(context, json);
        } else if (contentType == OPEN_RADIOLIST) {  //音频列表
            OpenAudioList(context, json);
        } else if (contentType == OPEN_LIVEVIDEO) {  //直播活动
            OpenLivevideo(context, json);
        } else if (contentType == OPEN_SHOPPING) {  //视频列表 商城活动列表与 视频列表共用一个参数
            switch (commodityType) {
                case 2:
                    OpenVideoList(context, json);
                    break;
                case 3:  //商城活动
                    openShoppinged(context, json);
                    break;
            }
        } else if (contentType == OPEN_SHOPPINGED) {  //商城
            openshopping(context, json);
        } else if (contentType == OPEN_DYNAMIC) {
            openDynamic(context, json);
        }

    }


    /**
     * Opens the H5 page named "ActiveDetails" and passes the item id through DescPassUtils.encode.
     * A missing id reaches encode as "", since optString returns an empty string for absent keys.
     */
    private void openDynamic(Context context, JSONObject json) {
        Intent intent = new Intent(context, H5YPActivity.class);
        intent.putExtra("id", DescPassUtils.encode(json.optString("id")));
        intent.putExtra("url", "ActiveDetails");
        context.startActivity(intent);
    }

    //点击视屏item进入视屏详情
    private void OpenVideo(Context context, JSONObject json) {
        // Copies id, type and url from the item, unchanged, into the VideoActivity extras.
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra("id", json.optString("id"));
        intent.putExtra("type", json.optString("type"));
        intent.putExtra("url", json.optString("url"));
        context.startActivity(intent);
    }


    //点击音频item进入音频详情
    private void OpenAudio(Context context, JSONObject json) {
        // When the play service's current track has the same id as the item, the detail screen
        // opens on that track without stopping it, taking id and uid from the playing music.
        // Otherwise playback is stopped and the screen receives the item's own id with order "0".
        if (AppCache.getPlayService().getPlayingMusic() != null && AppCache.getPlayService().getPlayingMusic().getId().equals(json.optString("id"))) {
            Intent intent = new Intent(context, AudioDetailActivity.class);
            intent.putExtra("id", AppCache.getPlayService().getPlayingMusic().getId());
            intent.putExtra("url", "audio-details");
            intent.putExtra("channles", "channles");
            intent.putExtra("audioList", json.toString());
            intent.putExtra("uid", AppCache.getPlayService().getPlayingMusic().getMedia().getUid());
            IntentObjectPool.putBooleanExtra(intent, "isAudio", true);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, AudioDetailActivity.class);
            intent.putExtra("id", json.optString("id"));
            intent.putExtra("order", "0");
            String pid = json.optString("pid");
            // A non-empty pid sends type "7" with playlist_id. Without it, the item's blockid goes
            // as uid with type "6". Example: {"id":"5","pid":"12"} gives type 7 and playlist_id
            // 12, while {"id":"5","blockid":"3"} gives type 6 and uid 3.
            if (pid.length() != 0) {
                intent.putExtra("type", "7");
                intent.putExtra("playlist_id", pid);
            } else {
                intent.putExtra("uid", json.optString("blockid"));
                intent.putExtra("type", "6");
            }
            intent.putExtra("audioList", json.toString());
            // Stops the current track before the detail screen opens, because this branch is for
            // an item other than the one playing.
            AppCache.getPlayService().stop();
            context.startActivity(intent);
        }
    }

    //网易新闻
    private void Openinformation(Context context, JSONObject json) {
        // Opens the news detail screen with the item id and url, written through IntentObjectPool.
        // Openactivity sends the same extras plus movement set to true.
        Intent intent = new Intent(context, NetEaseNewsDetailActivity.class);
        IntentObjectPool.putBooleanExtra(intent, "params_is_news_object", false);
        IntentObjectPool.putStringExtra(intent, "id", json.optString("id"));
        IntentObjectPool.putStringExtra(intent, "url", json.optString("url"));

        context.startActivity(intent);
    }

    //活动
    private void Openactivity(Context context, JSONObject json) {
        Intent intent = new Intent(context, NetEaseNewsDetailActivity.class);
        IntentObjectPool.putBooleanExtra(intent, "params_is_news_object", false);
        IntentObjectPool.putStringExtra(intent, "id", json.optString("id"));
        IntentObjectPool.putStringExtra(intent, "url", json.optString("url"));
        // This flag is the only extra that differs from Openinformation, and it marks the entry on
        // the shared detail screen as an activity.
        IntentObjectPool.putBooleanExtra(intent, "movement", true);
        context.startActivity(intent);
    }

    //外链
    private void Openoutside(Context context, JSONObject json) {
        // The url is passed as given. An item without a url yields an empty string.
        Intent i = new Intent(context, WebBrowserActivity.class);
        IntentObjectPool.putStringExtra(i, "url", json.optString("url"));
        context.startActivity(i);
    }

    //点击电台外进入电台列表
    private void OpenAudioList(Context context, JSONObject json) {
        // Builds {"uid": item id, "type": "1"}, encodes it with DescPassUtils and passes it as id
        // to the "PlayList" web page. It also saves "PlayList" under "viewurl" in shared
        // preferences. If put throws JSONException, the stack trace is printed and nothing opens.
        JSONObject obj = new JSONObject();
        try {
            Intent intent = new Intent(context, UserWebActivity.class);
            obj.put("uid", json.optString("id"));
            obj.put("type", "1");//0是视频列表  1是播放列表
            String data = DescPassUtils.encode(obj.toString());
            intent.putExtra("url", "PlayList");
            SharedPreferencesUtil.putString(context, "viewurl", "PlayList");
            intent.putExtra("id", data);
            context.startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //进入视频列表
    private void OpenVideoList(Context context, JSONObject json) {
        // Same steps as OpenAudioList, but with type "0", which the page reads as a video list
        // instead of a play list.
        JSONObject obj = new JSONObject();
        try {
            Intent intent = new Intent(context, UserWebActivity.class);
            obj.put("uid", json.optString("id"));
            obj.put("type", "0");//0是视频列表  1是播放列表
            String data = DescPassUtils.encode(obj.toString());
            intent.putExtra("url", "PlayList");
            SharedPreferencesUtil.putString(context, "viewurl", "PlayList");
            intent.putExtra("id", data);
            context.startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    //直播正常跳转
    private void OpenLivevideo(final Context context, JSONObject json) {

        // The item id is kept final because the success handler copies it into the static
        // contentId. The live status request runs asynchronously, and its handlers decide where to
        // go.
        final String contentId = json.optString("id");
        if (context instanceof BaseActivity) {
            // The loading dialog is used only when context is a BaseActivity. Passing false means
            // the back key cannot cancel it while the status request runs.
            showProgressDialog(context.getString(R.string.entering), false);
        }
        final LiveBSGetStatusByServer bs = new LiveBSGetStatusByServer(context, "", contentId);
        bs.asyncExecute();
        bs.setOnSuccessHandler(new Service.OnSuccessHandler() {
            @Override
            public void onSuccess(Service service, Object result) {
                // Closes both BaseActivity's progress dialog and this instance's loadDialog. The
                // latter is the one showProgressDialog actually showed.
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).hideProgressDialog();
                }
                if (loadDialog != null) {
                    loadDialog.dismiss();
                }
                // The display flag, audio image and live model are stored in static fields before
                // any branch is chosen, so they change even when liveInfo is absent.
                LiveStatus ls = (LiveStatus) result;
                livePersonDisplay = ls.getLive_person_display();
                ls.getType();
                liveAudioImg = ls.getLive_audio_img();
                liveModel = ls.getLive_model();
                // Without liveInfo, nothing opens once the dialogs are closed.
                if (ls.getLiveInfo() != null) {
                    roomId = ls.getLiveInfo().getRoomId();
                    uid = ls.getLiveInfo().getUid();
                    pullUrl = ls.getLiveInfo().getHlsPullUrl();
                    Publicjump.contentId = contentId;
                    // Without a logged-in user or server id, the detail page with live_url opens.
                    // With a user, the detail page also opens if the user owns the live (server id
                    // equals uid), the event is free (isfree "1"), or the status is "0" (preview)
                    // or "2" (ended). Only status "1" for a paid event by another user calls
                    // openLive. Example: isfree "0", status "1", another user gives openLive. Any
                    // other status opens nothing.
                    if (NMApplicationContext.getInstance().getCurrentUser() != null && !StringUtil.isNullOrEmpty(NMApplicationContext.getInstance().getCurrentUser().getServerId())) {
                        if (NMApplicationContext.getInstance().getCurrentUser().getServerId().equals(uid)) {  //判断是否是本人
                            Intent intent = new Intent(context, NetEaseNewsDetailActivity.class);
                            IntentObjectPool.putBooleanExtra(intent, "params_is_news_object", false);
                            IntentObjectPool.putStringExtra(intent, "id", contentId);
                            IntentObjectPool.putStringExtra(intent, "url", ls.getLive_url());
                            context.startActivity(intent);
                        } else if (ls.getIsfree().equals("1")) {  //判断是否是免费活动
                            Intent intent = new Intent(context, NetEaseNewsDetailActivity.class);
                            IntentObjectPool.putBooleanExtra(intent, "params_is_news_object", false);
                            IntentObjectPool.putStringExtra(intent, "id", contentId);
                            IntentObjectPool.putStringExtra(intent, "url", ls.getLive_url());
                            context.startActivity(intent);
                        } else if (ls.getStatus().equals("0")) {  //预告状态
                            Intent intent = new Intent(context, NetEaseNewsDetailActivity.class);
                            IntentObjectPool.putBooleanExtra(intent, "params_is_news_object", false);
                            IntentObjectPool.putStringExtra(intent, "id", contentId);
                            IntentObjectPool.putStringExtra(intent, "url", ls.getLive_url());
                            context.startActivity(intent);
                        } else if (ls.getStatus().equals("1")) {
                            openLive(context);  //进入直播
                        } else if (ls.getStatus().equals("2")) {  //活动结束
                            Intent intent = new Intent(context, NetEaseNewsDetailActivity.class);
                            IntentObjectPool.putBooleanExtra(intent, "params_is_news_object", false);
                            IntentObjectPool.putStringExtra(intent, "id", contentId);
                            IntentObjectPool.putStringExtra(intent, "url", ls.getLive_url());
                            context.startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(context, NetEaseNewsDetailActivity.class);
                        IntentObjectPool.putBooleanExtra(intent, "params_is_news_object", false);
                        IntentObjectPool.putStringExtra(intent, "id", contentId);
                        IntentObjectPool.putStringExtra(intent, "url", ls.getLive_url());
                        context.startActivity(intent);
                    }
                }
            }

        });
        // On failure only the dialogs close. No message is shown and no screen opens.
        bs.setOnFaultHandler(new Service.OnFaultHandler() {
            @Override
            public void onFault(Service service, Exception fault) {
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).hideProgressDialog();
                }
                if (loadDialog != null) {
                    loadDialog.dismiss();
                }
            }
        });
    }

    /**
     * The chat room entry still in progress. It is kept so the progress dialog's cancel can abort
     * it, and onLoginDone clears it.
     */
    private static AbortableFuture<EnterChatRoomResultData> enterRequest;

    // 开始登录云信
    private static void enterLiveRoom(Context context) {
        // 等待对话框
        DialogMaker.showProgressDialog(context, null, "正在進入...", true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling the dialog aborts the pending entry and clears it through
                // onLoginDone. If nothing is pending, cancelling only closes the dialog.
                if (enterRequest != null) {
                    enterRequest.abort();
                    onLoginDone();
                }
            }
        }).setCanceledOnTouchOutside(false);

        // Enters the room held in the static roomId, so a live status lookup must have set it
        // first. The request is stored before the callback is attached so the cancel listener can
        // reach it.
        EnterChatRoomData data = new EnterChatRoomData(roomId);
        enterRequest = NIMClient.getService(ChatRoomService.class).enterChatRoomEx(data, 1);
        enterRequest.setCallback(new RequestCallback<EnterChatRoomResultData>() {
            @Override
            public void onSuccess(EnterChatRoomResultData result) {
                // Stores the room info, tags the caller's own member with the room id, and saves
                // that member in ChatRoomMemberCache.
                roomInfo = result.getRoomInfo();
                ChatRoomMember mySelfMember = result.getMember();
                mySelfMember.setRoomId(roomInfo.getRoomId());
                ChatRoomMemberCache.getInstance().saveMyMember(mySelfMember);
            } // 登录成功

            @Override
            public void onFailed(int code) {
                LogUtil.debug("enter chat room failed, callback code=" + code + ", getErrorCode=" + NIMClient.getService(ChatRoomService.class).getEnterErrorCode(roomId));
                // onLoginDone runs first, so the progress dialog is gone before the toast appears.
                // Codes 13003 and 404 get their own messages, and any other code gets a generic
                // message with the code appended.
                onLoginDone();
                if (code == 13003) {
                    Toast.makeText(context, "你已被拉入黑名单，不能再进入", Toast.LENGTH_SHORT).show();
                } else if (code == 404) {
                    Toast.makeText(context, "聊天室不存在", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "enter chat room failed, code=" + code, Toast.LENGTH_SHORT).show();
                }
            } // 登录失败

            @Override
            public void onException(Throwable exception) {
                // An exception only clears the pending request and the dialog. No toast is shown.
                onLoginDone();
            }

        });
    }

    /**
     * Nulls the request so a later dialog cancel has nothing to abort, then dismisses the
     * DialogMaker progress dialog.
     */
    private static void onLoginDone() {
        enterRequest = null;
        DialogMaker.dismissProgressDialog();
    }

    private static void openLive(Context context) {
        // Stops audio first, checking that the play service exists, so it does not play alongside
        // the live stream.
        if (AppCache.getPlayService() != null && AppCache.getPlayService().isPlaying()) {
            AppCache.getPlayService().stop();
        }
        // Dismisses any DialogMaker dialog and clears a pending chat room entry before the player
        // starts.
        onLoginDone();
        // Stream, room, user, content and display values come from the static fields the live
        // status handler filled. Media type "livestream" and software decoding are fixed.
        Intent intent = new Intent(context, LookLiveActivity.class);
        intent.putExtra("media_type", "livestream");
        intent.putExtra("decode_type", "software");
        intent.putExtra("videoPath", pullUrl);
        intent.putExtra("roomId", roomId);
        intent.putExtra("uid", uid);
        intent.putExtra("contentId", contentId);
        intent.putExtra("livePersonDisplay", livePersonDisplay);
        context.startActivity(intent);
        Log.i("liveModel", pullUrl + "==" + roomId + "==" + uid + "==" + contentId + "==" + livePersonDisplay);
        Facade.getInstance().sendNotification("com.mivetia.oohla.notification.JPUSHDETAILCLOSE");
    }

    //商城列表
    private void openshopping(Context context, JSONObject json) {
        // Uses city id "398" when none is set (null or empty). It then opens the shop with that id
        // as app_id and the app's shop_config_url, without using the item JSON.
        String cityId = NMApplicationContext.getInstance().getCityId();
        if (StringUtil.isNullOrEmpty(cityId)) {
            cityId = "398";
        }
        Intent i = new Intent(context, ShoppingMainActivity.class);
        IntentObjectPool.putStringExtra(i, "app_id", cityId);
        IntentObjectPool.putStringExtra(i, "url", OohlaApplication.getInstance().shop_config_url);
        context.startActivity(i);
    }

    //商城活动
    private void openShoppinged(Context context, JSONObject json) {
        // Passes the item's url and title. The button icon, button word and refresh flag are sent
        // as empty strings.
        Intent intent = new Intent(context, ShoppingDetailActivity.class);
        IntentObjectPool.putStringExtra(intent,"url",json.optString("url"));
        IntentObjectPool.putStringExtra(intent,"title",json.optString("title"));
        IntentObjectPool.putStringExtra(intent,"btn_icon","");
        IntentObjectPool.putStringExtra(intent,"btn_word","");
        IntentObjectPool.putStringExtra(intent,"need_refresh", "");
        context.startActivity(intent);
    }


    /**
     * Each instance builds its dialog once, with the circle style and blue colour, and shows it
     * while building. Later calls reuse it, update the hint, apply cancelable and show it again.
     * So the first call shows it twice, once at build time and once at the end.
     */
    public void showProgressDialog(String msg, boolean cancelable) {
        if (loadDialog == null) {
            loadDialog = new ZLoadingDialog(context);
            loadDialog.setLoadingBuilder(Z_TYPE.CIRCLE)
                    .setLoadingColor(context.getColor(R.color.pac_blue))
                    .setHintText(msg)
                    .setHintTextSize(16) // 设置字体大小 dp
                    .setHintTextColor(Color.BLACK)  // 设置字体颜色
                    .setDurationTime(0.5) // 设置动画时间百分比 - 0.5倍
                    .show();
            loadDialog.setCanceledOnTouchOutside(false);
        }
        // A null msg keeps the hint text from the earlier call.
        if (msg != null) {
            loadDialog.setHintText(msg);
        }
        // cancelable decides whether the back key can cancel the dialog. Touching outside never
        // cancels it.
        loadDialog.setCancelable(cancelable);
        loadDialog.create();
        loadDialog.show();
    }
}
