/*
 * Static helper behind the live-radio notification. init stores the service and its notification
 * manager in static fields that every later call reads, so it must run first. A built notification
 * opens the radio screen on tap and carries a custom view with the live's name and two buttons
 * that broadcast play/pause and next to LiveStatusBarReceiver. The button icons follow the system
 * notification theme. The theme is judged by building a default notification, inflating its
 * template and testing whether its text color is close to black.
 */
package com.mivetia.oohla.view.home.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import com.oohla.newworld.R;
import com.mivetia.oohla.core.mode.live.Livemode;
import com.mivetia.oohla.view.home.fragment.RadioFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播通知(显示与取消)
 */
public class LiveNotifier {

    /**
     * 通知编号
     */
    public static final int NOTIFICATION_ID = 0x111;
    /**
     * 通道编号
     */
    public static final String CHANNEL_ID_STRING = "nyd002";
    /**
     * 通知管理器
     */
    private static NotificationManager mediaLiveManager;
    /**
     * 直播播放服务
     */
    private static PlayLiveService playLiveService;

    /**
     * 初始化功能
     *
     * @param service
     */
    public static void init(PlayLiveService service) {
        // Only one service is held at a time; a later init replaces both fields.
        playLiveService = service;
        // The manager comes from the service's own context. cancelAll and the channel creation
        // both go through it.
        mediaLiveManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * 显示直播播放
     */
    public static void showLivePlay(Livemode livemode) {

        //当前手机操作系统的Ver高于安卓8.0
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
        }
    }

    /**
     * 显示直播暂停
     */
    public static void showLivePause(Livemode livemode) {
    }

    /**
     * 取消通知
     */
    public static void cancelAll() {
        // init() must run first; until then the manager is null and this call throws
        // NullPointerException.
        mediaLiveManager.cancelAll();
    }

    /**
     * 创建一个通知，一个构建器
     *
     * @param context
     * @param livemode
     * @param isPlaying
     * @return
     */
    private static Notification buildNotification1(Context context, Livemode livemode, boolean isPlaying) {

        // Targets the radio activity. A boolean extra marks the launch as coming from the
        // notification.
        Intent intent = new Intent(context, RadioFragment.class);
        intent.putExtra("com.mivetia.oohla.notification", true);
        intent.setAction(Intent.ACTION_VIEW);
        // NEW_TASK lets the activity start from outside an activity context. CLEAR_TOP together
        // with SINGLE_TOP reuses a radio screen already in the task, delivering the intent to it
        // instead of stacking a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its extras
        // on each build.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // NotificationChannel needs API 26. Creating a channel whose ID already exists keeps that
        // channel's importance.
        NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID_STRING, "UChannels", NotificationManager.IMPORTANCE_HIGH);
        mediaLiveManager.createNotificationChannel(mChannel);
        // Uses the platform builder with the channel ID, so this path needs API 26 or higher.
        return new Notification.Builder(context, CHANNEL_ID_STRING)
                .setContentIntent(pendingIntent)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setCustomContentView(getRemoteViews(context, livemode, isPlaying))
                .build();
    }

    /**
     * 创建一个通知，一个构建器
     *
     * @param context
     * @param livemode
     * @param isPlaying
     * @return
     */
    private static Notification buildNotification(Context context, Livemode livemode, boolean isPlaying) {

        // Same tap intent and request code 0 as buildNotification1, so both builders share one
        // PendingIntent.
        Intent intent = new Intent(context, RadioFragment.class);
        intent.putExtra("com.mivetia.oohla.notification", true);
        intent.setAction(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(
                context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Built with the single-argument compat constructor, which gives the notification no
        // channel ID.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentIntent(pendingIntent)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setCustomContentView(getRemoteViews(context, livemode, isPlaying));
        return builder.build();
    }

    /**
     * 获取通知的远程视图
     *
     * @param context
     * @param livemode
     * @param isPlaying
     * @return
     */
    private static RemoteViews getRemoteViews(Context context, Livemode livemode, boolean isPlaying) {

        // The live's name becomes the title line; a null livemode throws here. init must already
        // have run, because the theme check below reads the stored service rather than the context
        // passed in.
        String path = livemode.getName();
        // The package name must be the one that owns the layout resource, or the remote view
        // cannot be inflated.
        RemoteViews remoteViews = new RemoteViews("com.oohla.newworld",R.layout.view_listen_news_notification);
        remoteViews.setTextViewText(R.id.tv_title, path);
        // The subtitle is a fixed string and does not depend on the live.
        remoteViews.setTextViewText(R.id.tv_subtitle, "听广播");

        // A light theme gets dark icons and a dark theme gets light icons; see getPlayIconRes and
        // getNextIconRes.
        boolean isLight = isLightNotificationTheme(playLiveService);
        Intent intent;
        PendingIntent pendingIntent;

        // The explicit component sends the broadcast only to LiveStatusBarReceiver, which reads
        // the "extra" value to tell the two buttons apart.
        intent = new Intent("me.wcy.music.STATUS_BAR_ACTIONS_LIVE");
        intent.putExtra("extra", "play_pause");
        intent.setComponent(new ComponentName(context, LiveStatusBarReceiver.class));
        // Both buttons use the same action and component and differ only by extra. PendingIntent
        // matching ignores extras, so request codes 0 and 1 keep them separate. With equal codes,
        // both buttons would send the last extra.
        pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The icon depends on both theme and state; for example, a light theme while playing gives
        // the dark pause icon.
        remoteViews.setImageViewResource(R.id.iv_play_pause, getPlayIconRes(isLight, isPlaying));
        remoteViews.setOnClickPendingIntent(R.id.iv_play_pause, pendingIntent);

        intent = new Intent("me.wcy.music.STATUS_BAR_ACTIONS_LIVE");
        intent.putExtra("extra", "next");
        intent.setComponent(new ComponentName(context, LiveStatusBarReceiver.class));
        pendingIntent = PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The next icon has no playing state, only a light or dark variant.
        remoteViews.setImageViewResource(R.id.iv_next, getNextIconRes(isLight));
        remoteViews.setOnClickPendingIntent(R.id.iv_next, pendingIntent);

        return remoteViews;
    }

    /**
     * 判断通知的主题是否光明
     *
     * @param context
     * @return
     */
    private static boolean isLightNotificationTheme(Context context) {
        // The theme counts as light when the default notification text is close to black.
        return isSimilarColor(Color.BLACK, getNotificationTextColor(context));
    }

    /**
     * 获取通知文字颜色
     *
     * @param context
     * @return
     */
    private static int getNotificationTextColor(Context context) {

        // An empty default notification is built only to read the system template's text color.
        // When it has no contentView, black is assumed, which means a light theme.
        Notification notification = new NotificationCompat.Builder(context).build();
        RemoteViews contentView = notification.contentView;
        if (null == contentView) {
            return Color.BLACK;
        }

        // The template's layout is inflated with this context so that its TextViews report their
        // resolved text color.
        int layoutId = contentView.getLayoutId();
        ViewGroup layout = (ViewGroup) LayoutInflater.from(context).inflate(layoutId, null, false);
        // The platform title view is used when present; otherwise any TextView in the template is
        // used.
        if (null != layout.findViewById(android.R.id.title)) {
            TextView title = layout.findViewById(android.R.id.title);
            return title.getCurrentTextColor();
        }
        return findTextColor(layout);
    }

    /**
     * 找到文字颜色
     *
     * @param layout
     * @return
     */
    private static int findTextColor(ViewGroup layout) {

        List<TextView> textViews = new ArrayList<>();
        findTextView(layout, textViews);

        // Stays null when the template holds no TextView at all.
        TextView title = null;
        for (TextView textView : textViews) {
            // Text size is never negative, so this always matches and the last TextView in
            // depth-first order wins.
            if (textView.getTextSize() > -1) {
                title = textView;
            }
        }

        if (title != null) {
            return title.getCurrentTextColor();
        }

        // With no TextView found, black is assumed, which counts as a light theme.
        return Color.BLACK;
    }

    /**
     * 找视图文字
     *
     * @param view
     * @param textViews
     */
    private static void findTextView(View view, List<TextView> textViews) {

        // Walks children depth-first in child order; collection order decides which TextView
        // findTextColor picks.
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            // Recurses into every child in order. Views that are neither a group nor a TextView,
            // such as images, add nothing.
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
                findTextView(child, textViews);
            }
        } else if (view instanceof TextView) {
            textViews.add((TextView) view);
        }
    }

    /**
     * 判断是否类似颜色
     *
     * @param color1
     * @param color2
     * @return
     */
    private static boolean isSimilarColor(int color1, int color2) {
        // Alpha is forced opaque so only the RGB channels affect the distance.
        color1 |= 0xFF000000;
        color2 |= 0xFF000000;
        // Each channel is 0 to 255, so each difference lies between -255 and 255, and the squared
        // sum is at most 195075, well inside int range.
        int diffRed = Color.red(color1) - Color.red(color2);
        int diffGreen = Color.green(color1) - Color.green(color2);
        int diffBlue = Color.blue(color1) - Color.blue(color2);
        // Euclidean RGB distance, ranging from 0 to about 441.7. Against black, gray 0x666666
        // gives 102·√3 ≈ 176.7 (similar), and 0x696969 gives about 181.9 (not similar).
        double diff = Math.sqrt(diffRed * diffRed + diffGreen * diffGreen + diffBlue * diffBlue);
        // The threshold of 180 decides the theme. White text lies about 441.7 from black, so a
        // template with white text counts as a dark theme.
        return diff < 180.0;
    }

    /**
     * 得到下一个Icon Res
     *
     * @param isLight
     * @return
     */
    private static int getNextIconRes(boolean isLight) {
        return isLight ? R.drawable.ic_status_bar_next_dark_selector : R.drawable.ic_status_bar_next_light_selector;
    }

    /**
     * 获取播放暂停Icon Res
     *
     * @param isLight
     * @param isPlaying
     * @return
     */
    private static int getPlayIconRes(boolean isLight, boolean isPlaying) {

        // The icon shows the action a tap would take: pause while playing, play while paused.
        if (isPlaying) {
            return isLight ? R.drawable.ic_status_bar_pause_dark_selector : R.drawable.ic_status_bar_pause_light_selector;
        } else {
            return isLight ? R.drawable.ic_status_bar_play_dark_selector : R.drawable.ic_status_bar_play_light_selector;
        }
    }
}
