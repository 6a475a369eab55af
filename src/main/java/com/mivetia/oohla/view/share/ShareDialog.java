/*
 * Shows a dialog of share targets plus a report entry for one piece of content, with the share
 * fields set by a constructor from separate strings or from a JSON object. onCreate inflates the
 * layout, looks up every view and routes their clicks to onClick, which dispatches on the view id.
 * Each share click hands the url, tagged with a numeric source code, to ShareUtils or the Twitter
 * composer, then passes the same code to ShareStatistics. ShareStatistics sends an asynchronous
 * statistics request and only logs the outcome. The report click opens a web report screen for a
 * logged-in user with a server id, and opens the login screen otherwise.
 */
package com.mivetia.oohla.view.share;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oohla.android.common.service.Service;
import com.oohla.android.utils.LogUtil;
import com.oohla.android.utils.StringUtil;
import com.oohla.newworld.R;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.mivetia.oohla.core.common.NMApplicationContext;
import com.mivetia.oohla.core.mode.audio.AudioNews;
import com.mivetia.oohla.core.mode.share.biz.ShareBSStatistics;
import com.mivetia.oohla.utils.MyToast;
import com.mivetia.oohla.view.login.LoginActivity;
import com.mivetia.oohla.view.video.utils.ShareUtils;
import com.mivetia.oohla.view.web_view.H5YPActivity;
import com.mivetia.oohla.widget.CircleImageView;
import com.zyao89.view.zloading.ZLoadingDialog;

import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONObject;

/**
 * The dialog is its own click listener, so every view registered in initEvent reaches onClick,
 * which tells them apart by view id.
 */
public class ShareDialog extends Dialog implements View.OnClickListener {

    // 控件
    private ImageView image_more;// 更多（退出键盘）
    private LinearLayout linear_wechat;// 微信
    private LinearLayout linear_wechat_timeline;// 朋友圈

    /**
     * Each of these rows has one case in onClick, and that case sends one channel code to
     * ShareStatistics.
     */
    private LinearLayout linear_share_qq, linear_share_qzone, linear_share_sina,linear_share_facebook,linear_share_twitter ,linear_share_line,linear_share_email,linear_share_sms;// QQ好友、QQ空间、新浪微博、Facebook、Twitter、LINE、邮箱、短信
    private ImageView imageaudio_speeed;// 音频快进箭头
    private LinearLayout linear_speed;// 调整速度
    private TextView textaudio_speed;// 调整速度数值
    private TextView text_model;// 节目音频非自动播放模式
    private TextView text_modeswitch;// 节目音频自动播放模式切换
    private LinearLayout linear_model;// 节目音频非自动播放模式
    private LinearLayout linear_report;// 报错（播放）
    private LinearLayout linear_aduio;// 音频播放
    private LinearLayout linear_time;// 睡眠模式
    private LinearLayout misic_live;// 音乐直播
    private ImageView image_model;// 音频非自动播放模式开关
    private CircleImageView public_image;// 公众号头像
    private TextView text_accountname;// 公众号名称
    private TextView btn_pubilc;//关注
    private TextView text_messages;//查看消息
    // 数据
    private AudioNews audioNews;
    private ProgressDialog dialog;
    private MyToast toast;
    private int speed = 1;// 默认1倍播放
    private int model = 1;// 播放模式，默认1
    private boolean isfollow = false;// 是否已关注，默认未关注

    /**
     * share_id identifies the content in statistics and id identifies it in the report screen; url
     * gets a per-channel source suffix before it is shared.
     */
    private String url, title, desc, img, share_id, id, data;

    /**
     * Kept as a field because ShareUtils, the Twitter composer, the activity launches and
     * statistics all need a Context.
     */
    private Context context;
    private ZLoadingDialog mdialog;

    /**
     *
     * @param context
     * @param theme         主题
     * @param share_title   分享标题
     * @param share_content 分享内容
     * @param png           缩略图
     * @param share_url     分享地址
     */
    public ShareDialog(Context context, int theme, String share_title,
                       String share_content, String png, String share_url) {
        super(context, theme);
        this.context = context;
        // share_id and id are not assigned by this constructor, so statistics and the report
        // screen receive null for them.
        this.title = share_title;
        this.desc = share_content;
        this.img = png;
        this.data = data;
        this.url = share_url;
    }

    /**
     * optString returns "" for missing keys, never null, so these fields are non-null here;
     * an absent url still yields links like "&source=7".
     */
    public ShareDialog(Context context, int theme, JSONObject object) {
        super(context, theme);
        this.context = context;
        this.title = object.optString("title");
        this.desc = object.optString("desc");
        this.img = object.optString("img");
        this.url = object.optString("url");
        // Both ids come from the same key, so statistics and the report screen see one value.
        this.id = this.share_id = object.optString("id");
    }


    protected ShareDialog(Context context, boolean cancelable,
                          DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because findViewById only finds views after
        // inflation; initEvent must follow initView, because it attaches listeners to the fields
        // that initView fills.
        setContentView(R.layout.more_popwindow);
        initView();
        initEvent();
    }

    private void initView() {
        image_more = (ImageView) findViewById(R.id.image_more);
        linear_wechat = (LinearLayout) findViewById(R.id.linear_wechat);
        linear_wechat_timeline = (LinearLayout) findViewById(R.id.linear_wechat_timeline);
        linear_share_qq = (LinearLayout) findViewById(R.id.linear_share_qq);
        linear_share_qzone = (LinearLayout) findViewById(R.id.linear_share_qzone);
        linear_share_sina = (LinearLayout) findViewById(R.id.linear_share_sina);
        linear_share_facebook = (LinearLayout) findViewById(R.id.linear_share_facebook);
        linear_share_twitter = (LinearLayout) findViewById(R.id.linear_share_twitter);
        linear_share_line = (LinearLayout) findViewById(R.id.linear_share_line);
        linear_share_email = (LinearLayout) findViewById(R.id.linear_share_email);
        linear_share_sms = (LinearLayout) findViewById(R.id.linear_share_sms);
        imageaudio_speeed = (ImageView) findViewById(R.id.imageaudio_speeed);
        linear_speed = (LinearLayout) findViewById(R.id.linear_speed);
        textaudio_speed = (TextView) findViewById(R.id.textaudio_speed);
        text_model = (TextView) findViewById(R.id.text_model);
        text_modeswitch = (TextView) findViewById(R.id.text_modeswitch);
        linear_model = (LinearLayout) findViewById(R.id.linear_model);
        // A GONE view takes no clicks, so the listener that initEvent registers on this row never
        // fires while it stays hidden.
        linear_model.setVisibility(View.GONE);
        linear_report = (LinearLayout) findViewById(R.id.linear_report);
        linear_aduio = (LinearLayout) findViewById(R.id.linear_aduio);

        linear_time = (LinearLayout) findViewById(R.id.linear_time);
        linear_time.setVisibility(View.GONE);
        misic_live = (LinearLayout) findViewById(R.id.misic_live);
        misic_live.setVisibility(View.GONE);
        image_model = (ImageView) findViewById(R.id.image_model);
        public_image = (CircleImageView) findViewById(R.id.public_image);// 公众号头像
        text_accountname = (TextView) findViewById(R.id.text_accountname);// 公众号名称
        btn_pubilc = (TextView) findViewById(R.id.btn_pubilc);// 关注
        text_messages = (TextView) findViewById(R.id.text_messages);// 查看消息
    }


    /**
     * 事件处理
     */
    private void initEvent() {
        image_more.setOnClickListener(this);
        linear_speed.setOnClickListener(this);
        linear_report.setOnClickListener(this);
        linear_model.setOnClickListener(this);
        linear_time.setOnClickListener(this);
        linear_wechat.setOnClickListener(this);
        linear_wechat_timeline.setOnClickListener(this);
        linear_share_qq.setOnClickListener(this);
        linear_share_qzone.setOnClickListener(this);
        linear_share_sina.setOnClickListener(this);

        linear_share_facebook.setOnClickListener(this);
        linear_share_twitter.setOnClickListener(this);
        linear_share_line.setOnClickListener(this);
        linear_share_email.setOnClickListener(this);
        linear_share_sms.setOnClickListener(this);


        // These two views have no case in onClick, so their clicks fall to default and do nothing.
        btn_pubilc.setOnClickListener(this);
        text_messages.setOnClickListener(this);

    }


    /**
     * 分享
     */
    @Override
    public void onClick(View view) {
        // A new ShareUtils is built on every click, including the report and close clicks that do
        // not use it.
        ShareUtils shareUtils = new ShareUtils(context);
        switch (view.getId()) {
            // 报错
            case R.id.linear_report:
                AudiogoReport();
                break;
            // 退出键盘
            case R.id.image_more:
                dismiss();
                break;
            // 微信
            case R.id.linear_wechat:
                // The source code is appended with '&', so a url ending in "?id=3" is shared as
                // "?id=3&source=7", and statistics records channel "7" for the same click.
                shareUtils.setWeb(url + "&source=7", title, desc, img,
                        SHARE_MEDIA.WEIXIN);
                ShareStatistics(context, 7 + "");
                break;
            // 微信朋友圈
            case R.id.linear_wechat_timeline:
                shareUtils.setWeb(url + "&source=8", title, desc, img,
                        SHARE_MEDIA.WEIXIN_CIRCLE);
                ShareStatistics(context, 8 + "");
                break;
            // QZone
            case R.id.linear_share_qzone:
                shareUtils.setWeb(url + "&source=6", title, desc, img,
                        SHARE_MEDIA.QZONE);
                ShareStatistics(context, 6 + "");
                break;
            //  QQ好友
            case R.id.linear_share_qq:
                shareUtils.setWeb(url + "&source=9", title, desc, img,
                        SHARE_MEDIA.QQ);
                ShareStatistics(context, 9 + "");
                break;
            // 新浪微博
            case R.id.linear_share_sina:
                shareUtils.setWeb(url + "&source=1", title, desc, img,
                        SHARE_MEDIA.SINA);
                ShareStatistics(context, 1 + "");
                break;
            // Facebook
            case R.id.linear_share_facebook:
                shareUtils.setWeb(url + "&source=4", title, desc, img,
                        SHARE_MEDIA.FACEBOOK);
                ShareStatistics(context, 4 + "");
                break;
            // Twitter bypasses ShareUtils and opens the composer directly; it passes only the
            // title as text, and the description is not used.
            case R.id.linear_share_twitter:
                try {
                    // new URL throws MalformedURLException when the concatenated string has no
                    // recognised protocol, for example when url is empty and the result is just
                    // "&source=5".
                    TweetComposer.Builder builder = new TweetComposer.Builder(context)
                            .url(new URL(url + "&source=5"))
                            .image(Uri.parse(img))
                            .text(title);
                    builder.show();
                    ShareStatistics(context, 5 + "");
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                break;
            // LINE
            case R.id.linear_share_line:
                shareUtils.setWeb(url + "&source=13", title, desc, img,
                        SHARE_MEDIA.LINE);
                ShareStatistics(context, 13 + "");
                break;
            // E-mail
            case R.id.linear_share_email:
                // Email uses a text-and-image share rather than a web card.
                shareUtils.shareTextAndImage(url + "&source=11", title, desc, img,
                        SHARE_MEDIA.EMAIL);
                ShareStatistics(context, 11 + "");
                break;
            // 短信
            case R.id.linear_share_sms:
                // SMS sends text only, so the thumbnail in img is not passed.
                shareUtils.shareText(url + "&source=10", title, desc,
                        SHARE_MEDIA.SMS);
                ShareStatistics(context, 10 + "");
                break;


            default:
                break;
        }
    }

    /**
     * 节目音频报错
     */
    private void AudiogoReport() {
        // The current user is fetched twice; both a non-null user and a non-empty server id are
        // needed before the report screen opens.
        if (NMApplicationContext.getInstance().getCurrentUser() != null && !StringUtil.isNullOrEmpty(NMApplicationContext.getInstance().getCurrentUser().getServerId())) {
            dismiss();
            Intent mintent = new Intent(context, H5YPActivity.class);
            // The extras tell the web screen which item to report; "url" carries the fixed page
            // name "Report" rather than the share url.
            mintent.putExtra("id", id);
            mintent.putExtra("url", "Report");
            mintent.putExtra("isEnabled", "1");
            mintent.putExtra("type", "3");
            context.startActivity(mintent);
        } else {
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
            // On this path the dialog is dismissed after the login screen is started, the reverse
            // of the order in the logged-in branch.
            dismiss();
        }
    }


    /**
     * @param channel 渠道 1 新浪微博 4 Facebook 5 Twitter 6 QQ空间 7 微信好友 8 朋友圈
     *                9 QQ好友 10 短信 11 Email 13 LINE
     */
    public void ShareStatistics(Context context, String channel) {
        // The second argument is the fixed string "1", share_id identifies the content, and
        // channel is the code the click handler passed in.
        ShareBSStatistics bsStatistics = new ShareBSStatistics(
                context, 1 + "", share_id, channel);
        bsStatistics.setOnSuccessHandler(new Service.OnSuccessHandler() {
            @Override
            public void onSuccess(Service service, Object object) {
                // The success payload is cast to Integer, so any other payload type would throw
                // ClassCastException inside this handler.
                int status = (Integer) object;
                // 返回状态100表示成功
                if (status == 100) {
                    LogUtil.debug("share 分享  统计发送成功");
                } else {
                    LogUtil.debug("share 分享  统计发送失败");
                }
            }
        });

        // Network or service errors are logged only; the user gets no feedback and the share
        // itself is unaffected.
        bsStatistics.setOnFaultHandler(new Service.OnFaultHandler() {
            @Override
            public void onFault(Service service, Exception e) {
                LogUtil.debug("share 分享  统计发送失败！");
            }
        });
        // The request runs asynchronously, so the share UI opens without waiting for statistics,
        // and the result arrives later through the handlers above.
        bsStatistics.asyncExecute();
    }

}
