/*
 * Bottom sheet for an audio item or a web page. It shares the link to social channels, cycles
 * playback speed and play mode, opens the WhenInvertedDeviceActivity, report and chat pages, and
 * follows or unfollows the item's publishing account. onCreate reads the saved speed and mode.
 * intview binds the views and paints the current state, and initEvent routes the taps to onClick,
 * which dispatches by view id. Speed and mode are saved to shared preferences so the next sheet
 * opens with them. Speed is also pushed to the player service held by AppCache. Follow calls and
 * share statistics run asynchronously and update the sheet from their handlers.
 */
package com.mivetia.oohla.view.audio.widget;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.oohla.android.common.service.Service;
import com.oohla.android.utils.LogUtil;
import com.oohla.android.utils.StringUtil;
import com.oohla.newworld.R;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.SocializeUtils;
import com.mivetia.oohla.core.common.Config;
import com.mivetia.oohla.core.common.NMApplicationContext;
import com.mivetia.oohla.core.mode.audio.AudioNews;
import com.mivetia.oohla.core.mode.share.biz.ShareBSStatistics;
import com.mivetia.oohla.core.mode.subscription.api.biz.WeiboBSAddUserFocus;
import com.mivetia.oohla.core.mode.subscription.api.biz.WeiboBSDelUserFocus;
import com.mivetia.oohla.core.util.SharedPreferencesUtil;
import com.mivetia.oohla.utils.MyToast;
import com.mivetia.oohla.utils.NetCheckUtil;
import com.mivetia.oohla.utils.Preferences;
import com.mivetia.oohla.view.audio.AppCache;
import com.mivetia.oohla.view.audio.OnPlayerEventListener;
import com.mivetia.oohla.view.audio.activity.WhenInvertedDeviceActivity;
import com.mivetia.oohla.view.enums.PlayModeEnum;
import com.mivetia.oohla.view.login.LoginActivity;
import com.mivetia.oohla.view.video.utils.ShareUtils;
import com.mivetia.oohla.view.web_view.H5YPActivity;
import com.mivetia.oohla.widget.CircleImageView;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

import org.json.JSONObject;

import view.neteaseim.main.ui.ChatActivity;

public class MoreDialog extends Dialog implements View.OnClickListener, OnPlayerEventListener {
	private Activity activity;
	private LinearLayout linear_wechat;
	private LinearLayout linear_wechat_timeline;
	private LinearLayout linear_share_qq;
	private LinearLayout linear_share_qzone;
	private LinearLayout linear_share_sina;
	private LinearLayout linear_share_facebook;
	private LinearLayout linear_share_twitter;
	private LinearLayout linear_share_line;
	private LinearLayout linear_share_email;
	private LinearLayout linear_share_sms;
	private LinearLayout linear_speed;
	private LinearLayout linear_model;
	private LinearLayout linear_report;
	private ImageView image_more;
	private ImageView imageaudio_speeed;
	private TextView textaudio_speed;
	private LinearLayout linear_aduio;
	private TextView text_model;
	private TextView text_modeswitch;
	private ImageView image_model;
	private LinearLayout linear_time;
	private CircleImageView public_image;
	private TextView text_accountname;
	private TextView btn_pubilc;
	private TextView text_messages;

	private String title;
	private String desc;
	private String img;
	private String data;
	private String url;
	private String share_id;
	/**
	 * Speed step from 1 to 3, which maps to 1.0x, 1.5x and 2.0x. It is stored under audio_speed.
	 */
	private int speed = 1;
	/**
	 * Play mode from 1 to 4, in the order of switchPlayMode's cycle. 0 means nothing has been
	 * saved yet, and the sheet then shows mode 1.
	 */
	private int model = 1;
	private ProgressDialog dialog;
	private AudioNews audioNews;
	/**
	 * Id passed to the report page. onChange replaces it with the id of the playing item.
	 */
	private String id;
	/**
	 * Whether the current user follows the item's account. It decides between follow and unfollow
	 * in addSubscription, and it changes only after a server reply of 100.
	 */
	private  boolean isfollow=false;
	private MyToast toast;
	/**
	 * Loading dialog built lazily by mdialog and dismissed by the follow handlers.
	 */
	private ZLoadingDialog mdialog;

	/**
	 * Auth callbacks that close the progress dialog on complete, error and cancel, and show a
	 * toast on error or cancel. onStart does nothing.
	 */
	UMAuthListener authListener = new UMAuthListener() {
		@Override
		public void onStart(SHARE_MEDIA platform) {

		}

		@Override
		public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
			SocializeUtils.safeCloseDialog(dialog);
		}

		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
			SocializeUtils.safeCloseDialog(dialog);
			Toast.makeText(activity, "授權失敗", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {
			SocializeUtils.safeCloseDialog(dialog);
			Toast.makeText(activity, "授權取消", Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Sheet for an audio item. audioNews must be non-null because its id is read at once, and it
	 * enables the follow and chat actions.
	 */
	public MoreDialog(Activity context, int themeResId, String title, String desc, String img, String url, String share_id,
					  AudioNews audioNews) {

		super(context, themeResId);
		this.activity = context;
		this.title = title;
		this.desc = desc;
		this.img = img;
		this.data = data;
		this.url = url;
		this.share_id = share_id;
		this.audioNews = audioNews;
		this.id = audioNews.getId();
		dialog = new ProgressDialog(context);
	}

	/**
	 * Sheet for a web page described by JSON. Missing keys become empty strings through optString.
	 * audioNews stays null, so the follow and chat taps do nothing.
	 */
	public MoreDialog(Activity context, int themeResId, JSONObject jsonObject) {

		super(context, themeResId);
		this.activity = context;
		this.title = jsonObject.optString("title");
		this.desc = jsonObject.optString("desc");
		this.img = jsonObject.optString("img");
		this.url = jsonObject.optString("url");
		String jsonShareId = jsonObject.optString("id");
		if (jsonShareId == null || jsonShareId.equals("")) {
			share_id = "";
		} else {
			this.share_id = jsonShareId;
		}
	}

	/**
	 * Plain cancelable form that sets none of the share or audio fields.
	 */
	protected MoreDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_popwindow);
		// The speed defaults to 1 (normal) and the mode to 0, read as "not chosen yet", when never
		// saved. Views must exist before initEvent attaches listeners, so intview runs first.
		speed = SharedPreferencesUtil.getInt(activity, "audio_speed", 1);
		model = SharedPreferencesUtil.getInt(activity, "model", 0);
		intview();
		initEvent();

	}

	/**
	 * Binds every view, then paints the account header, follow label, play mode and speed from
	 * audioNews and from the values read in onCreate.
	 */
	private void intview() {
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
		//播放速度
		imageaudio_speeed = (ImageView) findViewById(R.id.imageaudio_speeed);
		linear_speed = (LinearLayout) findViewById(R.id.linear_speed);
		textaudio_speed = (TextView) findViewById(R.id.textaudio_speed);
		//播放模式
		text_model = (TextView) findViewById(R.id.text_model);
		text_modeswitch = (TextView) findViewById(R.id.text_modeswitch);
		linear_model = (LinearLayout) findViewById(R.id.linear_model);
		linear_report = (LinearLayout) findViewById(R.id.linear_report);
		linear_aduio = (LinearLayout) findViewById(R.id.linear_aduio);
		linear_time = (LinearLayout) findViewById(R.id.linear_time);
		image_model = (ImageView) findViewById(R.id.image_model);

		public_image = (CircleImageView) findViewById(R.id.public_image);
		text_accountname = (TextView) findViewById(R.id.text_accountname);
		btn_pubilc = (TextView) findViewById(R.id.btn_pubilc);
		text_messages = (TextView) findViewById(R.id.text_messages);

		// An absent or expanded item shows the default avatar and no name. isDestroy guards the
		// loads because Glide.with rejects a destroyed activity.
		if (audioNews != null && !audioNews.isIsexpand()) {


			if (!isDestroy(activity)) {
				Glide.with(activity).load(audioNews.getMedia().getPhoto()).error(R.mipmap.usercenter).into(public_image);
				text_accountname.setText(audioNews.getMedia().getName());
			}
		} else {
			if (!isDestroy(activity)) {
				Glide.with(activity).load(R.mipmap.usercenter).error(R.mipmap.usercenter).into(public_image);
			}
		}
		/**
		 * 判断是否已经关注了
		 */
		if (audioNews != null && audioNews.getMedia().getFollow() != null) {
			// Only the exact string 1 counts as followed. Any other non-null value shows the
			// follow label.
			if (audioNews.getMedia().getFollow().equals("1")) {

				isfollow = true;
				btn_pubilc.setText("已關注");
				btn_pubilc.setTextColor(activity.getResources().getColor(R.color.city_home));
			} else {
				isfollow = false;
				btn_pubilc.setText("關注");
				btn_pubilc.setTextColor(activity.getResources().getColor(R.color.blue));
			}
		}

		// setImageLevel picks the drawable for the mode, so the levels must match the mode
		// numbers. For example, model 3 shows level 3 and the third label.
		if (model != 0) {
			image_model.setImageLevel(model);
			if (model == 1) {
				text_model.setText("顺序播放");
			}
			if (model == 2) {
				text_model.setText("列表循环");
			}
			if (model == 3) {
				text_model.setText("随机播放");
			}
			if (model == 4) {
				text_model.setText("单曲循环");
			}
		} else {
			image_model.setImageLevel(1);
			text_model.setText("顺序播放");
		}

		// Re-applies the saved speed to the player each time the sheet opens, but only while
		// something is playing. Otherwise the speed row keeps its layout default.
		if (AppCache.getPlayService().getPlayingMusic() != null) {
			if (speed == 1) {
				imageaudio_speeed.setImageResource(R.mipmap.speed10);
				AppCache.getPlayService().changeplayerSpeed(1.0f);
				textaudio_speed.setText("正常播放");
			}
			if (speed == 2) {
				imageaudio_speeed.setImageResource(R.mipmap.speed15);
				AppCache.getPlayService().changeplayerSpeed(1.5f);
				textaudio_speed.setText("1.5倍播放");
			}
			if (speed == 3) {
				imageaudio_speeed.setImageResource(R.mipmap.speed20);
				AppCache.getPlayService().changeplayerSpeed(2.0f);
				textaudio_speed.setText("2.0倍播放");
			}
		}
	}

	/**
	 * All 17 tappable views share this dialog's onClick.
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
		btn_pubilc.setOnClickListener(this);
		text_messages.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		// A share helper is built on every tap, whatever the view, so each share case can use it.
		ShareUtils util = new ShareUtils(activity);
		switch (v.getId()) {
			case R.id.btn_pubilc:
				// A sheet opened for a web page has no audio and so no account to follow.
				if (audioNews == null) break;
				// With no network, a toast shows and both the loading dialog and the server call
				// are skipped.
				if(NetCheckUtil.checkNet(activity)){
							// The loading dialog is shown before the request so the follow
							// handlers can dismiss it.
							mdialog(activity.getString(R.string.pull_to_refresh_load_more_label));
							addSubscription();

				}else{
					showToastMessage("请求失败");
				}
				break;
			/**
			 *  向指定用户冲私信
			 */
			case R.id.text_messages:
				// 聊天
				if (audioNews == null) break;
				// Logged in means a current user with a non-empty server id. Otherwise the login
				// page opens instead.
				if (NMApplicationContext.getInstance().getCurrentUser() != null && !StringUtil.isNullOrEmpty(NMApplicationContext.getInstance().getCurrentUser().getServerId())) {


					intent = new Intent(activity,ChatActivity.class);
					intent.putExtra("chatType", 1);
					// The chat account is the media uid prefixed with fm-, so uid 42 becomes
					// fm-42.
					intent.putExtra("account", "fm-"+audioNews.getMedia().getUid());
					intent.putExtra("should_show_welcome", false);
					activity.startActivity(intent);


				} else {
					Intent intent1 = new Intent(activity, LoginActivity.class);
					activity.startActivity(intent1);
				}
				break;

			case R.id.image_more:
				dismiss();
				break;
			case R.id.linear_speed:
				// Cycles 1 to 2 to 3 and back to 1; for example, speed 3 gives 3 % 3 + 1 = 1. The
				// player changes only while something is playing, but the new step is saved either
				// way, so the next open applies it.
				speed = speed % 3 + 1;
				if (speed == 2 && AppCache.getPlayService().getPlayingMusic() != null) {
					imageaudio_speeed.setImageResource(R.mipmap.speed15);
					AppCache.getPlayService().changeplayerSpeed(1.5f);
					textaudio_speed.setText("1.5倍播放");
					speed = 2;
				}
				if (speed == 3 && AppCache.getPlayService().getPlayingMusic() != null) {
					imageaudio_speeed.setImageResource(R.mipmap.speed20);
					AppCache.getPlayService().changeplayerSpeed(2.0f);
					textaudio_speed.setText("2倍播放");
					speed = 3;
				}
				if (speed == 1 && AppCache.getPlayService().getPlayingMusic() != null) {
					imageaudio_speeed.setImageResource(R.mipmap.speed10);
					AppCache.getPlayService().changeplayerSpeed(1.0f);
					speed = 1;
					textaudio_speed.setText("正常播放");
				}
				SharedPreferencesUtil.putInt(activity, "audio_speed", speed);
				break;
			case R.id.linear_report:
				AudiogoReport();
				break;
			case R.id.linear_model:
				switchPlayMode();
				break;
			case R.id.linear_time:
				intent = new Intent(activity, WhenInvertedDeviceActivity.class);
				activity.startActivity(intent);
				dismiss();
				break;
			case R.id.linear_wechat:
				// Each channel appends its own source code to the url with &, which expects the
				// url to already carry a query. The same code goes to ShareStatistics so shares
				// are counted per channel. For example, this tap shares url&source=7 and counts
				// source 7.
				util.setWeb(url + "&source=7", title, desc, img, SHARE_MEDIA.WEIXIN);
				ShareStatistics(activity, "7");
				break;
			case R.id.linear_wechat_timeline:
				util.setWeb(url + "&source=8", title, desc, img, SHARE_MEDIA.WEIXIN_CIRCLE);
				ShareStatistics(activity, "8");
				break;
			case R.id.linear_share_qq:
				util.setWeb(url + "&source=9", title, desc, img, SHARE_MEDIA.QQ);
				ShareStatistics(activity, "9");
				break;
			case R.id.linear_share_qzone:
				util.setWeb(url + "&source=6", title, desc, img, SHARE_MEDIA.QZONE);
				ShareStatistics(activity, "6");
				break;
			case R.id.linear_share_sina:
				util.setWeb(url + "&source=1", title, desc, img, SHARE_MEDIA.SINA);
				ShareStatistics(activity, "1");
				break;
			case R.id.linear_share_facebook:
				util.setWeb(url + "&source=4", title, desc, img, SHARE_MEDIA.FACEBOOK);
				ShareStatistics(activity, "4");
				break;
			case R.id.linear_share_line:
				util.setWeb(url + "&source=13", title, desc, img, SHARE_MEDIA.LINE);
				ShareStatistics(activity, "13");
				break;

			case R.id.linear_share_email:
				// Email gets both text and image, while SMS gets text only. Both still tag the url
				// and count the share.
				util.shareTextAndImage(url + "&source=11", title, desc, img, SHARE_MEDIA.EMAIL);
				ShareStatistics(activity, "11");
				break;
			case R.id.linear_share_sms:
				util.shareText(url + "&source=10", title, desc, SHARE_MEDIA.SMS);
				ShareStatistics(activity, "10");
				break;
			case R.id.linear_share_twitter:
				// This channel goes through TweetComposer instead of the share helper. A url that
				// fails to parse skips both the composer and the share count.
				try {
					TweetComposer.Builder builder = new TweetComposer.Builder(activity)
							.url(new URL(url + "&source=5"))
							.image(Uri.parse(img))
							.text(title);
					builder.show();
					ShareStatistics(activity, "5");
				} catch (MalformedURLException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 切换播放模式
	 * 顺序播放 1
	 * 循环播放 2
	 * 随机播放 3
	 * 单曲循环 4
	 */
	private void switchPlayMode() {

		// The current mode is read from Preferences, not from model. Each case steps to the next
		// mode, updates the label and mirrors the number into the model preference.
		PlayModeEnum playModeEnum = PlayModeEnum.valueOf(Preferences.getPlayMode());
		switch (playModeEnum) {
			case ORDER:
				playModeEnum = PlayModeEnum.CIRCULATION;
				text_model.setText("列表循环");
				model = 2;
				SharedPreferencesUtil.putInt(activity, "model", 2);
				break;
			case CIRCULATION:
				playModeEnum = PlayModeEnum.RANDOM;
				text_model.setText("随机播放");
				model = 3;
				SharedPreferencesUtil.putInt(activity, "model", 3);
				break;
			case RANDOM:
				playModeEnum = PlayModeEnum.SINGLE;
				text_model.setText("单曲循环");
				model = 4;
				SharedPreferencesUtil.putInt(activity, "model", 4);
				break;
			case SINGLE:
				playModeEnum = PlayModeEnum.ORDER;
				text_model.setText("顺序播放");
				model = 1;
				SharedPreferencesUtil.putInt(activity, "model", 1);
				break;
		}
		// Saves the new mode, then initPlayMode reads it back to set model and the icon level.
		Preferences.savePlayMode(playModeEnum.value());
		initPlayMode();
	}

	/**
	 * 初始化播放模式
	 */
	private void initPlayMode() {
		// The stored mode value is used directly as the image level, the same way as in intview.
		int mode = Preferences.getPlayMode();
		model = mode;
		image_model.setImageLevel(mode);
	}

	@Override
	public void onTimer(long remain) {

	}

	@Override
	public void onMusicListUpdate() {

	}

	/**
	 * Keeps the id of the playing item for the report page. It starts as the sheet's audio.
	 */
	@Override
	public void onChange(AudioNews music) {
		if (music == null) {
			return;
		} else {
			id = music.getId();
		}
	}

	@Override
	public void onPlayerStart() {

	}

	@Override
	public void onPlayerPause() {

	}

	@Override
	public void onPublish(int progress) {

	}

	@Override
	public void onCompletionListener() {

	}

	@Override
	public void onBufferingUpdate(int percent) {

	}

	/**
	 * 聽單舉報
	 */
	private void AudiogoReport() {
		// Requires a logged-in user, like the chat tap. The report page gets the current id, type
		// 3 and the Report url key.
		Intent intent;
		if (NMApplicationContext.getInstance().getCurrentUser() != null && !StringUtil.isNullOrEmpty(NMApplicationContext.getInstance().getCurrentUser().getServerId())) {
			dismiss();
			intent = new Intent(activity, H5YPActivity.class);
			intent.putExtra("id", id);
			intent.putExtra("url", "Report");
			intent.putExtra("isEnabled", "1");
			intent.putExtra("type", "3");
			activity.startActivity(intent);
		} else {
			Intent intent1 = new Intent(activity, LoginActivity.class);
			activity.startActivity(intent1);
			dismiss();
		}
	}

	/**
	 * 视频举报
	 */
	private void VideogoReport() {
		Intent intent;
		if (NMApplicationContext.getInstance().getCurrentUser() != null && !StringUtil.isNullOrEmpty(NMApplicationContext.getInstance().getCurrentUser().getServerId())) {
			dismiss();
			intent = new Intent(activity, H5YPActivity.class);
			intent.putExtra("id", id);
			intent.putExtra("url", "Report");
			intent.putExtra("isEnabled", "1");
			intent.putExtra("type", "3");
			activity.startActivity(intent);
		} else {
			Intent intent1 = new Intent(activity, LoginActivity.class);
			activity.startActivity(intent1);
			dismiss();
		}
	}

	/***
	 * 分享统计接口
	 */
	public void ShareStatistics(Context context, String source) {
		// Counts one share with type 1, this sheet's share id and the channel source. A reply of
		// 100 means the share was recorded; any other reply or a fault is only logged.
		ShareBSStatistics business = new ShareBSStatistics(context, "1", share_id, source);
		business.setOnSuccessHandler(new Service.OnSuccessHandler() {

			@Override
			public void onSuccess(Service service, Object result) {
				int result1 = (Integer) result;

				if (result1 == 100) {
					LogUtil.debug("share 分享  统计发送成功");

				} else {
					LogUtil.debug("share 分享  统计发送失败");
				}
			}
		});
		business.setOnFaultHandler(new Service.OnFaultHandler() {

			@Override
			public void onFault(Service service, Exception e) {
				LogUtil.debug("share 分享  统计发送失败！");
			}
		});
		business.asyncExecute();
	}

	public static boolean isDestroy(Activity mActivity) {
		// A null activity counts as destroyed. isDestroyed exists only from API 17, so older
		// devices rely on isFinishing alone.
		if (mActivity == null || mActivity.isFinishing() || (Build.VERSION.SDK_INT>=17 && mActivity.isDestroyed())) {
			return true;
		} else {
			return false;
		}
	}


	public void mdialog(String msg) {
		// Built once per sheet. Later calls reuse it and only update the hint text when msg is
		// non-null.
		if(mdialog==null){
			mdialog = new ZLoadingDialog(activity);
			mdialog.setLoadingBuilder(Z_TYPE.CIRCLE)//设置类型
					.setLoadingColor(activity.getColor(R.color.pac_blue))//颜色
					.setHintText(msg)
					.setHintTextSize(16) // 设置字体大小
					.setHintTextColor(Color.BLACK)  // 设置字体颜色
					.setDurationTime(0.5) // 设置动画时间百分比 - 0.5倍
					.show();

			mdialog.setCanceledOnTouchOutside(false);
		}
		if(msg!=null){
			mdialog.setHintText(msg);

		}

		// Not cancelable, so the user waits until a follow handler dismisses it.
		mdialog.setCancelable(false);
		mdialog.create();
		mdialog.show();
	}

	/**
	 * 关注
	 */
	private void addSubscription() {
		// isfollow picks the request: follow when false, unfollow when true. Either way, the uid
		// of the item's media is sent.
		if (!isfollow) {
			/**
			 * 添加关注
			 */
			WeiboBSAddUserFocus business = new WeiboBSAddUserFocus(activity, audioNews.getMedia().getUid());
			business.asyncExecute();

			business.setOnSuccessHandler(new Service.OnSuccessHandler() {
				@Override
				public void onSuccess(Service service, Object result) {
					int result1 = (Integer) result;
					// 100 is the success code, and only then do the follow state and label change.
					// Any other reply just closes the dialog and shows a toast.
					if (result1 == 100) {
						mdialog.dismiss();
						isfollow = true;
						showToastMessage("關注成功");
						btn_pubilc.setText("已關注");
						btn_pubilc.setTextColor(activity.getResources().getColor(R.color.city_home));


					} else {
						mdialog.dismiss();
						showToastMessage("關注失敗");
					}
				}
			});
			business.setOnFaultHandler(new Service.OnFaultHandler() {
				@Override
				public void onFault(Service service, Exception e) {
					mdialog.dismiss();
					showToastMessage("關注失敗");

					LogUtil.error("add focus error ", e);
				}
			});

		} else {
			/***
			 * 取消关注
			 */
			WeiboBSDelUserFocus b = new WeiboBSDelUserFocus(activity, audioNews.getMedia().getUid());
			b.setOnSuccessHandler(new Service.OnSuccessHandler() {
				@Override
				public void onSuccess(Service service, Object result) {
					int result1 = (Integer) result;
					if (result1 == 100) {
						// On unfollow success, the dialog, state and label update after a 2000 ms
						// delay, so the loading dialog stays up two more seconds.
						Handler handler=new Handler();
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								mdialog.dismiss();
								isfollow = false;
								showToastMessage("取消關注成功");
								btn_pubilc.setText("關注");
								btn_pubilc.setTextColor(activity.getResources().getColor(R.color.blue));


							}
						},2000);

					} else {
						mdialog.dismiss();
						showToastMessage("取消關注失敗");
					}

				}
			});
			b.setOnFaultHandler(new Service.OnFaultHandler() {
				@Override
				public void onFault(Service service, Exception e) {
					mdialog.dismiss();
					showToastMessage("取消關注失敗");

				}
			});
			b.asyncExecute();
		}
	}
	/**
	 * 显示气泡信息
	 *
	 * @param msg
	 */
	public void showToastMessage(String msg) {
		// The toast is built once, centered, and reused for every message. It is shown only when
		// Config.isPublicVersion() returns true.
		if (toast == null) {
			toast = MyToast.makeText(activity, null, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
		}
		if (Config.isPublicVersion()){
			toast.setMessage(msg);
			toast.show();
		}else{
			new StringBuilder(msg);
		}

	}
}
