/*
 * Bridges web pages to native Android screens and services through a Cordova plugin. execute
 * receives an ACTION and its JSON arguments and hands them to a helper. Each helper does one of
 * four things: builds a PluginResult that goes back through the CallbackContext, starts an
 * activity, sends a broadcast, or posts an event or notification. The fields context,
 * callbackContext and result are overwritten on every execute call, so results sent later from
 * asynchronous callbacks go to whichever CallbackContext the field holds at that moment. audiolist
 * and the jsonObject field carry state from one openWebFrameUI call to the next.
 */
package com.mivetia.oohla.plugin;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.oohla.android.common.intent.IntentObjectPool;
import com.oohla.android.common.service.Service;
import com.oohla.android.utils.LogUtil;
import com.oohla.android.utils.StringUtil;
import com.oohla.newworld.R;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.mivetia.oohla.OohlaApplication;
import com.mivetia.oohla.core.common.Config;
import com.mivetia.oohla.core.common.NMApplicationContext;
import com.mivetia.oohla.core.mode.audio.AudioNews;
import com.mivetia.oohla.core.mode.system.Setting;
import com.mivetia.oohla.core.mode.system.api.biz.SettingBSGetCurrent;
import com.mivetia.oohla.core.mode.system.api.biz.SettingBSSave;
import com.mivetia.oohla.core.mode.updatecode.UpdateInfo;
import com.mivetia.oohla.core.mode.updatecode.biz.AppVersionBSUpdate;
import com.mivetia.oohla.core.mode.user.User;
import com.mivetia.oohla.core.mode.user.api.biz.UserBSLogin;
import com.mivetia.oohla.core.util.DownloadUtil.DonwloadSaveImg;
import com.mivetia.oohla.core.util.DownloadUtil.DownloadUtil;
import com.mivetia.oohla.core.util.LocationUtil;
import com.mivetia.oohla.core.util.SharedPreferencesUtil;
import com.mivetia.oohla.core.util.Tool;
import com.mivetia.oohla.utils.DeleteFileUtil;
import com.mivetia.oohla.utils.MessageBean;
import com.mivetia.oohla.utils.NetCheckUtil;
import com.mivetia.oohla.utils.ToastUtils;
import com.mivetia.oohla.view.ZXingCode.ScanActivity;
import com.mivetia.oohla.view.ZXingCode.ScanCallback;
import com.mivetia.oohla.view.audio.AppCache;
import com.mivetia.oohla.view.audio.activity.AudioDetailActivity;
import com.mivetia.oohla.view.home.activity.PublishInfoActivity;
import com.mivetia.oohla.view.home.widget.Audio_List_Dialog;
import com.mivetia.oohla.view.home.widget.CommentDialog;
import com.mivetia.oohla.view.home.widget.Comment_List_Dialog;
import com.mivetia.oohla.view.home.widget.Publicjump;
import com.mivetia.oohla.view.home.widget.SharedPreferencesUtiled;
import com.mivetia.oohla.view.login.BindingPhoneActivity;
import com.mivetia.oohla.view.login.LoginActivity;
import com.mivetia.oohla.view.login.PerfectActivity;
import com.mivetia.oohla.view.model.AudioHistoryTableModel;
import com.mivetia.oohla.view.model.VideoHistoryTableModel;
import com.mivetia.oohla.view.model.smartmodelmanager.SmartManager;
import com.mivetia.oohla.view.neteasecloudlive.activity.MediaPreviewActivity;
import com.mivetia.oohla.view.neteasecloudlive.fragment.ShoppingDetailActivity;
import com.mivetia.oohla.view.publish.WeiboEditorActivity;
import com.mivetia.oohla.view.recording.EditorAlbumActivity;
import com.mivetia.oohla.view.recording.EditorworkActivity;
import com.mivetia.oohla.view.recording.RecordActivity;
import com.mivetia.oohla.view.recording.RecordingActivity;
import com.mivetia.oohla.view.recording.UpdateDialogActivity;
import com.mivetia.oohla.view.share.ShareDialog;
import com.mivetia.oohla.view.subscription.activity.SubscriptionActivity;
import com.mivetia.oohla.view.video.VideoActivity;
import com.mivetia.oohla.view.web_view.CommonWebActivity;
import com.mivetia.oohla.view.web_view.UserWebActivity;
import com.mivetia.oohla.view.web_view.WebBrowserActivity;
import com.mivetia.oohla.widget.cameralibrary.util.FileUtil;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.cordova.ACTION;
import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.puremvc.java.patterns.facade.Facade;

import view.neteaseim.main.ui.ChatActivity;
import view.neteaseim.main.ui.MyConversionsActivity;

/**
 * Most actions that need a signed-in user check NMApplicationContext's current user and its server
 * id first; when the user is missing they start LoginActivity instead of the requested screen.
 */
public class AppPlugin extends CordovaPlugin {
	/**
	 * Request code passed to startActivityForResult by openShopDetail, so the hosting activity can
	 * match the returning result to this plugin.
	 */
	public static final int PLUGIN_CODE = 407;

	/**
	 * Replaced on every execute call; openQRScan's callback and openShopDetail's HookObject read
	 * it when they run.
	 */
	private CallbackContext callbackContext;
	/**
	 * The hosting Cordova activity, assigned at the start of each execute call; every helper
	 * launches activities and reads preferences through it.
	 */
	private Context context;
	/**
	 * Reset to an OK result at the start of execute; setSelectedLanguage and addGoogleScreenStat
	 * can return this field unchanged instead of building a new result.
	 */
	private PluginResult result;
	private Handler handler = new Handler();

	/**
	 * Created lazily by showProgressDialog and reused afterwards, so login and update checks share
	 * one dialog instance.
	 */
	protected ProgressDialog progressDialog;
	/**
	 * Action of the broadcast that setSelectedLanguage sends after a language change, with a
	 * refresh_home extra.
	 */
	private String BROADCAST_ACTION = "com.M_xang.refresh_home";
	private String url;
	/**
	 * Holds the object parsed from the "id" argument in openWebFrameUI types 5 to 8; when parsing
	 * fails, the value from the previous call stays in place.
	 */
	private JSONObject jsonObject;
	/**
	 * Filled by showhomelist from the "list" argument; mode "1" of type 6 later searches it to
	 * pick the item to play.
	 */
	private List<AudioNews> audiolist = new ArrayList<AudioNews>();
	/**
	 * Last formatted cache size from getfilesize; returned unchanged when measuring throws.
	 */
	private String filesize;
	private boolean isfund;
	/**
	 * Rebound by getListenHistoryData to the audio history database and then to the video history
	 * database.
	 */
	private SmartManager mSmartManager;
	public FirebaseAnalytics mFirebaseAnalytics;
	/**
	 * Executes the request and returns PluginResult.
	 *
	 * @param action          The action to execute.
	 * @param args            JSONArry of arguments for the plugin.
	 * @param callbackContext The callback context used when calling back into JavaScript.
	 * @return Always true.
	 * @throws JSONException
	 */
	@Override
	public boolean execute(String service, ACTION action, JSONArray args, final CallbackContext callbackContext) throws JSONException {
		// context must be set before any helper runs, because every helper uses it for intents,
		// preferences and resources.
		context = cordova.getActivity();
		this.callbackContext = callbackContext;
		// Logs the action name followed by the raw argument array, for example getVerName[].
		Log.e("h5数据_app", action.toString() + args);
		// Default reply for cases that change nothing and for setSelectedLanguage when the
		// language id is empty.
		result = new PluginResult(PluginResult.Status.OK);
		// Any exception a helper lets escape, such as a JSONException from new JSONObject on a
		// malformed "content" string, is caught below and returned as an ERROR result carrying the
		// exception text.
		try {
			switch (action) {
				case getTokenAndDevice:
					result = getTokenAndDevice();
					callbackContext.sendPluginResult(result);

					break;
				// Both scan actions open the same scanner; nothing is sent here, because the
				// ScanCallback sends the scanned text once it arrives.
				case openQrcodeUI:
				case scanQrcodeUI:
					openQRScan();
					break;
				case sendEmail:
					result = sendEmail(args.optJSONObject(0));
					callbackContext.sendPluginResult(result);
					break;
				case addGoogleScreenStat:
					result = addGoogleScreenStat(args.optJSONObject(0));
					callbackContext.sendPluginResult(result);
					break;
				case openBindPhone:
					openBindPhone();
					break;
				case mutiDownloadAudios:
					result = mutiDownload(args.optJSONObject(0));
					break;
				case getCacheSize:
					result=getfilesize();
					callbackContext.sendPluginResult(result);
					break;
				case cleanCache:
					result=removefile();
					callbackContext.sendPluginResult(result);
					break;
				case getCurrentCity:
					result = getCurrentCity();
					callbackContext.sendPluginResult(result);
					break;
				case getCurrentLanguage:
					result = getCurrentLanguage();
					callbackContext.sendPluginResult(result);
					break;
				case setSelectedLanguage:
					result = setSelectedLanguage(args.optJSONObject(0));
					callbackContext.sendPluginResult(result);
					break;
				case getQrcodeData:
					break;
				// "content" carries a JSON object encoded as a string, so it is parsed a second
				// time before openShopDetail reads "url" and "top" from it.
				case openShopviewUI:
					String content = args.optJSONObject(0).optString("content");

					openShopDetail(new JSONObject(content));
					break;
				// Hands the callback and the first argument object to the hosting activity through
				// onMessage; it returns at once without sending anything, so the activity that
				// receives the HookObject has to reply itself.
				case selectPicture:
					cordova.onMessage("selectPicture", new HookObject(callbackContext, ACTION.selectPicture, args.optJSONObject(0)));
					return true;
				// Registers the callback with the host under "hook" so a later tap on the right
				// title button can be answered through the same CallbackContext.
				case hookRightBtnClick:
					cordova.onMessage("hook", new HookObject(callbackContext, ACTION.hookRightBtnClick));
					return true;
				case loadRightBtnClick:
					String content1 = args.optJSONObject(0).optString("content");

					result=loadRightBtnClick(new JSONObject(content1));
					break;
				// "param" is a JSON string describing the stream; it is parsed and passed to
				// openLiveStreaming, which starts MediaPreviewActivity.
				case openLiveStreaming:
					String param = args.optJSONObject(0).optString("param");
					openLiveStreaming(new JSONObject(param));
					break;
				case setAppTitle:
					result = setAppTitle(callbackContext, args);
					callbackContext.sendPluginResult(result);
					break;
				case getExtendString:
					result = getExtendParameters();
					callbackContext.sendPluginResult(result);
					break;
				// Always answers {"isx":"0"}.
				case isIPhoneXMode:
					result=getisIPhoneXParameters();
					callbackContext.sendPluginResult(result);
					break;
				case getCurrentLanguageText:
					result=getCurrentLanguageTextParameters();
					callbackContext.sendPluginResult(result);
					break;
				case openWebFrameUI:
					openWebFrameUI(args.optJSONObject(0));
					break;
				case openVideoDetail:
					openVideoDetail(args.optJSONObject(0));
					break;
				case openAudioDetail:
					openAudioDetail(args.optJSONObject(0));
					break;
				case shareUI:
					openShareUI(args.optJSONObject(0));
					break;
				case shareAndReportUI:
					openShareUI(args.optJSONObject(0));
					break;
				case openRecordUI:
					openrecordingUI();
					break;
				case forceUpdateApp:
					forceUpdateApp();
					Log.i("AppVersionBSUpdate", "forceUpdateApp");
					break;
				case getVerName:
					result=getVerName();
					callbackContext.sendPluginResult(result);
					break;
				case uploadRecordUI:
					publishAudio();
					break;
				case editMyReleaseUI:
					openReleaseUI(args.optJSONObject(0));
					break;
				case uploadCircleAlbum:
					Toast.makeText(cordova.getActivity(), "敬请期待", Toast.LENGTH_SHORT).show();
					break;
				case getApiStatus:
					result= getApiStatus();
					callbackContext.sendPluginResult(result);
					break;
				case snsAuthLogin:
					snsAuthLogin(args.optJSONObject(0));
					break;
				// Clears third-party authorizations and finishes one or more activities; the count
				// comes from the first argument.
				case exitApp:
					result = exitApp(args);
					callbackContext.sendPluginResult(result);
					break;
				// Replies with the current user as JSON, or an empty string when nobody is signed
				// in.
				case viewWillAppear:
					Log.i("viewWillAppear", "viewWillAppear");
					result = getCurrentUser();
					callbackContext.sendPluginResult(result);
					break;
				case openMediaHome:
					Subscription(args.optJSONObject(0));
					break;
				case getListenHistoryData:
					result=getListenHistoryData();
					Log.i("callbackContext",result+"");
					callbackContext.sendPluginResult(result);
					break;
				case deleteListenHistoryData:
					delelistdata(args.optJSONObject(0));
					break;
				case openVerdorUI:
					openVerdorUI(args.optJSONObject(0));
					break;
				case openDraftListUI:
					Toast.makeText(cordova.getActivity(), "敬请期待", Toast.LENGTH_SHORT).show();
					break;
				case openInteractUI:
					openVideo_url(args.optJSONObject(0));
					break;
				//发布（留言）
				case openWriteComment:
					openWriteComment(args.optJSONObject(0));
					break;
				//发布（视频）
				case publishVideo:
					PublishVideo(args.optJSONObject(0));
					break;
				//隐藏或显示播放器
				case hiddenPlayerLayerUI:
					PlayerLayerUI(args.optJSONObject(0));
					break;
				case setScrollviewEnabled:
					setScrollviewEnabled(args.optJSONObject(0));
					break;
				case sendMessageUI:
					sendMessageUI(args.optJSONObject(0));
					break;
				// Signed-in users open the conversation list; everyone else is sent to
				// LoginActivity.
				case enterChatList:

					if(NMApplicationContext.getInstance().getCurrentUser()==null||StringUtil.isNullOrEmpty(NMApplicationContext.getInstance().getCurrentUser().getServerId())){
						Intent intent = new Intent(context,LoginActivity.class);
						context.startActivity(intent);
					}else {
						Intent intent = new Intent(context,MyConversionsActivity.class);
						context.startActivity(intent);
					}

					break;
				case enterOrderList:
					enterOrderList();
					break;
				// The unread count is read one second later on a Handler bound to the calling
				// thread, and the reply is sent from that Runnable rather than in this switch.
				case getChatUnreadCount:

					new Handler().postDelayed(new Runnable() {
						public void run() {
							result=getunredcount();
							callbackContext.sendPluginResult(result);
						}
					}, 1000);
					break;
				// Returns the "params" string to the activity that started this page, then closes
				// the current page.
				case popToCurrentPage:

					Intent intent1 = new Intent();
					IntentObjectPool.putStringExtra(intent1, "params", args.optJSONObject(0).optString("params"));
					//设置返回数据
					cordova.getActivity().setResult(Activity.RESULT_OK, intent1);
					cordova.getActivity().finish();
					break;
				// The storage permission request runs asynchronously; on a grant, DonwloadSaveImg
				// receives the original argument array, and on a denial the user sees a toast and
				// no result is sent.
				case downloadImage:
					AndPermission.with(context).
							permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
							.requestCode(0)
							.callback(new PermissionListener() {
								@Override
								// 用户授权申请的权限成功了，可以继续下一步工作。
								public void onSucceed(int requestCode, List<String> grantedPermissions) {
									// Tip: 不用检查是否有权限了，既然回调这个方法就是肯定有权限了。

									DonwloadSaveImg(args);
								}

								// 用户授权申请的权限失败
								@Override
								public void onFailed(int requestCode, List<String> deniedPermissions) {

									Toast.makeText(cordova.getActivity(), "下载文件需要打开本地存储权限", Toast.LENGTH_SHORT).show();
								}
							}).start();
					break;
				case sendAudioComment:
					sendAudioComment(args);
					break;
				case openInfoComment:
					openInfoComment(args);
					break;
				case openPlayList:
					openPlayList(args);
					break;
				case publishContent:
					publishContent(args);
					break;
				case openCommentList:
					openCommentList(args);
					break;
				case selectUserUI:
					Toast.makeText(cordova.getActivity(), "敬请期待", Toast.LENGTH_SHORT).show();
					break;
				// Actions without a case are answered with INVALID_ACTION.
				default:
					result = new PluginResult(PluginResult.Status.INVALID_ACTION);
					callbackContext.sendPluginResult(result);
			}
		} catch (Exception e) {
			result = new PluginResult(PluginResult.Status.ERROR, e.toString());
			callbackContext.sendPluginResult(result);
		}
		// Always true, so every outcome, unknown actions included, is reported only through the
		// PluginResult.
		return true;
	}

	/**
	 * 顯示分享按鈕
	 * @param args
	 * @return
	 */
	 private PluginResult loadRightBtnClick( JSONObject args)  {

		// Any EventBus subscriber for MessageBean receives the icon, words and color for the title
		// bar's right button; keys missing from args arrive as empty strings because optString is
		// used.
		MessageBean msgBean=new MessageBean();
		msgBean.btn_icon = args.optString("btn_icon");
	 	msgBean.btn_words = args.optString("btn_words");
	 	msgBean.btn_color = args.optString("btn_color");
		EventBus.getDefault().post(msgBean);

		return new PluginResult(PluginResult.Status.OK);
	}

	/**
	 * 批量下載
	 * @param args
	 * @return
	 */
	private PluginResult mutiDownload( JSONObject args)  {
		ToastUtils.show("敬請期待");
		return new PluginResult(PluginResult.Status.OK);
	}



    /**
     * 設置選中語言
     * @param args
     * @return
     */
    private PluginResult setSelectedLanguage( JSONObject args) {
        // optString yields "" when "lanid" is absent, so a missing key and an empty value are
        // handled the same way.
        String lanid = args.optString("lanid");
        // With an empty id nothing is stored, no broadcast goes out, and the shared result field
        // set by execute is returned.
        if(!lanid.equals("")){
            // The id is written under two keys: "lang_id", which getCurrentLanguage reads back,
            // and "refresh_id".
            SharedPreferencesUtil.putString(context, "refresh_id", lanid);
            SharedPreferencesUtil.putString(context,"lang_id",lanid);
            // Receivers registered for BROADCAST_ACTION learn that the home content should reload
            // in the new language.
            Intent intent = new Intent(BROADCAST_ACTION);
            intent.putExtra("refresh_home", "refresh_home");
            cordova.getActivity().sendBroadcast(intent);
            result = new PluginResult(PluginResult.Status.OK);
        }
        return result;
    }

    public void setScrollviewEnabled(JSONObject args){
		Log.i("setScrollviewEnabled",args.optString("enabled"));
	}
	public void PlayerLayerUI(JSONObject args){
		Log.i("PlayerLayerUI",args.optString("type"));
	}

	//發消息
	public void sendMessageUI(JSONObject args){
		// The chat account is the contact id prefixed with "fm-", so contactid "42" opens the
		// account "fm-42".
		String chattype = args.optString("type");
		String contactid=args.optString("contactid");
		Intent intent;
		// When no user is signed in, LoginActivity replaces the chat screen and the chat extras
		// are never attached.
		if(NMApplicationContext.getInstance().getCurrentUser()==null||StringUtil.isNullOrEmpty(NMApplicationContext.getInstance().getCurrentUser().getServerId())){
			intent = new Intent(context,LoginActivity.class);
		}else {
			intent = new Intent(context,ChatActivity.class);
			intent.putExtra("chatType",chattype );
			intent.putExtra("account", "fm-"+contactid);
			intent.putExtra("should_show_welcome", false);
		}
		cordova.getActivity().startActivity(intent);
	}
	//寫留言
	public void openWriteComment(JSONObject args){
		// Passes id, uid, tid and nickname to CommentDialog in that order; missing keys become
		// empty strings.
		String name = args.optString("id");
		String name2 = args.optString("uid");
		String name3 = args.optString("tid");
		String name4 = args.optString("nickname");

		new CommentDialog(context,name,name2,name3,name4).show();
	}
	private PluginResult getApiStatus(){
		String api_status;
		// Replies "1" when the configured API server URL contains the fixed host fragment, and "0"
		// otherwise.
		if(Config.URL_API_SERVER.contains("192.168")){
			api_status="1";
		} else {
			api_status="0";
		}
		return new PluginResult(PluginResult.Status.OK,api_status);
	}
	private PluginResult getunredcount() {
		// 獲取未讀消息數
		String unredcount_count = "";
		try {
			// The NIM message service supplies the total unread count; for example, 3 unread
			// messages produce the string "3".
			int count = NIMClient.getService(MsgService.class).getTotalUnreadCount();
			unredcount_count=String.valueOf(count);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new PluginResult(PluginResult.Status.OK,unredcount_count);
	}

	private PluginResult getTokenAndDevice() {
		// When nobody is signed in, this starts LoginActivity and falls through to the OK reply
		// with an empty string.
		if(NMApplicationContext.getInstance().getCurrentUser()==null||StringUtil.isNullOrEmpty(NMApplicationContext.getInstance().getCurrentUser().getServerId())){
			Intent intent = new Intent(context,LoginActivity.class);
			cordova.getActivity().startActivity(intent);
		}else {
			try {
				JSONObject resultObject = new JSONObject();
				User user = NMApplicationContext.getInstance().getCurrentUser();
				if (user == null) {
					return new PluginResult(PluginResult.Status.OK,"");
				}
				// The reply object holds token, deviceId, uid, nickname, icon, countrycode and
				// username, taken from the current user and the application context.
				resultObject.put("token", user.getToken());
				resultObject.put("deviceId", NMApplicationContext.getInstance().getIdentify());
				resultObject.put("uid",user.getServerId());
				resultObject.put("nickname",user.getSecondName());
				resultObject.put("icon",user.getImagesmallUrl());
				resultObject.put("countrycode",user.getCountryCode());
				resultObject.put("username", user.getUserName());
				return new PluginResult(PluginResult.Status.OK,resultObject);

			} catch (JSONException e) {
				LogUtil.error("拼写json失败", e);
			}
		}
		return new PluginResult(PluginResult.Status.OK,"");
	}
	/**
	 * 返回版本code
	 *
	 * @return
	 */
	public static int getVersionCode(Context context) {
		// Stays 0 when the package lookup throws NameNotFoundException.
		int versionCode = 0;
		try {
			// 获取软件版本号，对应AndroidManifest.xml下android:versionCode
			versionCode = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	private PluginResult getVerName(){
		// Stays empty when the package lookup fails, so the web page receives "" rather than an
		// error.
		String verName = "";
		try {
			verName = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		Log.i("getVerName", verName);
		return new PluginResult(PluginResult.Status.OK,verName);
	}

	//緩存大小
	private PluginResult getfilesize(){
		// Four cache locations are measured: three directories are summed recursively, and
		// Config.LIST_ADFILE is measured as a single file.
		File weibo_editor =new File(Config.WEIBO_EDITOR_MEDIA_CACHE);
		File image_file =new File(Config.PATH_CACHE_IMAGES);
		File list_file =new File(Config.PATH_CACHE_WEIBO);
		File audio_file=new File(Config.LIST_ADFILE);
		long weibo_size=0;
		long image_size =0;
		long list_size = 0;
		long audio_size = 0;

		try {
			weibo_size =getFolderSize(weibo_editor);      //单位byte
			image_size=getFolderSize(image_file);
			list_size = getFolderSize(list_file);
			// File.length reports 0 for a path that does not exist, so a missing audio history
			// file adds nothing.
			audio_size = audio_file.length();
			// totalSize is a field, but it is fully reassigned here, so values from earlier calls
			// do not add up.
			totalSize=weibo_size+image_size;
			totalSize+=list_size;
			totalSize+=audio_size;
			// For example, 1,048,576 bytes of images plus 524,288 bytes of lists total 1,572,864
			// bytes, which formats as "1.5MB".
			filesize =formatFileSize(totalSize);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new PluginResult(PluginResult.Status.OK,filesize);
	}
	long totalSize;
	private String formatFileSize;
	private PluginResult removefile(){
		File weibo_editor =new File(Config.WEIBO_EDITOR_MEDIA_CACHE);
		File image_file =new File(Config.PATH_CACHE_IMAGES);
		File list_file =new File(Config.PATH_CACHE_WEIBO);
		try {
			// Drops the audio history table from the database at Config.LIST_ADFILE, the same file
			// whose length getfilesize counts.
			SmartManager mSmartManager = new SmartManager(SQLiteDatabase.openOrCreateDatabase(Config.LIST_ADFILE, null));
			mSmartManager.drop(AudioHistoryTableModel.class);
			DeleteFileUtil.delete(weibo_editor);
			DeleteFileUtil.delete(image_file);
			DeleteFileUtil.delete(list_file);
			// formatFileSize(0) returns the localized no-cache text in parentheses, and that text
			// is the reply after a successful clean.
			formatFileSize = formatFileSize(0);
			Log.i("formatFileSize", formatFileSize);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return new PluginResult(PluginResult.Status.OK,formatFileSize);
	}

	/**
	 * Returns 0 for a path that does not exist; directories are walked depth first, and only the
	 * lengths of regular files are summed.
	 */
	public long getFolderSize(File file) throws Exception {
		long size = 0;
		//判断文件是否存在
		if (!file.exists()) {
			return 0;
		}
		//递归获取文件夹里面的文件 文件夹
		File[] children = file.listFiles();
		for (int i = 0; i < children.length; i++) {
			if (children[i].isDirectory()) {
				// For example, a folder holding a 100-byte file and a subfolder with a 200-byte
				// file totals 300.
				size = size + getFolderSize(children[i]);
			} else {//如果是文件则直接返回其大小,以字节为单位
				size = size + children[i].length();
			}
		}
		return size;
	}
	//byte 转换成 kb mb gb

	public String formatFileSize(long size) {
		// Zero returns the localized no-cache message wrapped in parentheses instead of a number
		// with a unit.
		if (size == 0 ) {
			return   "("+context.getString(R.string.no_cache_tips)+")";
		}
		String fileSizeString = "";
		// The pattern "#.0" always prints one decimal place, so 512 bytes becomes "512.0B".
		DecimalFormat df = new DecimalFormat("#.0");
		// The thresholds are 1024, 1024² and 1024³; for example, 1536 falls in the second band,
		// 1536 / 1024 = 1.5, giving "1.5KB".
		if (size < 1024) {
			fileSizeString = df.format((double) size) + "B";

		} else if (size < 1048576) {
			fileSizeString = df.format((double) size / 1024) + "KB";

		} else if (size < 1073741824) {
			fileSizeString = df.format((double) size / 1048576) + "MB";

		} else {
			// Sizes of 1024³ bytes or more use the suffix "G" rather than "GB".
			fileSizeString = df.format((double) size / 1073741824) + "G";

		}
		return fileSizeString;
	}

	//分享
	private void openShareUI(JSONObject jsonObject ){

		// Both shareUI and shareAndReportUI arrive here, so the same dialog serves both.
		moreshare(jsonObject);

	}


	//打開錄音頁面
	private void openrecordingUI(){

		// Opens the recorder without checking for a signed-in user.
		Intent intent = new Intent(context,RecordingActivity.class);
		context.startActivity(intent);
	}
	//發佈聲音
	private void publishAudio() {
		if(NMApplicationContext.getInstance().getCurrentUser()==null||StringUtil.isNullOrEmpty(NMApplicationContext.getInstance().getCurrentUser().getServerId())){
			Intent intent = new Intent(context,LoginActivity.class);
			cordova.getActivity().startActivity(intent);
		}else {
			Intent intent = new Intent(context, RecordingActivity.class);
			// Apart from the login check, this differs from openrecordingUI only by storing the
			// "openloadRecord" marker in preferences before the recorder starts.
			SharedPreferencesUtil.putString(context, "openloadRecord", "openloadRecord");
			context.startActivity(intent);
		}
	}

	/**
	 * 編輯 已發佈的內容
	 * @param args
	 */
	private void openReleaseUI(JSONObject args){
		try {
			// "data" is a JSON string; an is_playlist value of "1" opens the album editor, and any
			// other value opens the single-work editor. Both editors receive the same eight
			// extras.
			JSONObject jsonObject = new JSONObject(args.optString("data"));
			String playlist=jsonObject.optString("is_playlist");
			if(playlist.equals("1")){
				Intent intent = new Intent(context,EditorAlbumActivity.class);
				intent.putExtra("id",jsonObject.optString("id"));
				intent.putExtra("name",jsonObject.optString("name"));
				intent.putExtra("desc",jsonObject.optString("desc"));
				intent.putExtra("timedesc",jsonObject.optString("timedesc"));
				intent.putExtra("addtime",jsonObject.optString("addtime"));
				intent.putExtra("icon",jsonObject.optString("icon"));
				intent.putExtra("playlist_title",jsonObject.optString("playlist_title"));
				intent.putExtra("playlist_id",jsonObject.optString("playlist_id"));
				context.startActivity(intent);
			} else {
				Intent intent = new Intent(context,EditorworkActivity.class);
				intent.putExtra("id",jsonObject.optString("id"));
				intent.putExtra("name",jsonObject.optString("name"));
				intent.putExtra("desc",jsonObject.optString("desc"));
				intent.putExtra("timedesc",jsonObject.optString("timedesc"));
				intent.putExtra("addtime",jsonObject.optString("addtime"));
				intent.putExtra("icon",jsonObject.optString("icon"));
				intent.putExtra("playlist_title",jsonObject.optString("playlist_title"));
				intent.putExtra("playlist_id",jsonObject.optString("playlist_id"));
				context.startActivity(intent);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}


		Intent  intent = new Intent(context,EditorworkActivity.class);
		try {
			JSONObject dataObject = new JSONObject(args.optString("data"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 三方登錄
	 * type 1=facebook 2=twitter 3=qq 4=weibo 5=wchat 6=line 7=googleplus
	 * @param args
	 */
	private void snsAuthLogin(JSONObject args) {
		// The type codes map to UMeng platforms as the Javadoc lists them; code "2" uses
		// doTwitterLogin because that platform returns its profile under different keys. Unknown
		// codes do nothing, and no result is sent in any case.
		if(args.optString("type").equals("1")){
			doLogin("1",SHARE_MEDIA.FACEBOOK.toSnsPlatform());
		}else if (args.optString("type").equals("2")){
			doTwitterLogin("2",SHARE_MEDIA.TWITTER.toSnsPlatform());
		}else if (args.optString("type").equals("3")){
			doLogin("3",SHARE_MEDIA.QQ.toSnsPlatform());
		}else if (args.optString("type").equals("4")){
			doLogin("4",SHARE_MEDIA.SINA.toSnsPlatform());
		}else if (args.optString("type").equals("5")){
			doLogin("5",SHARE_MEDIA.WEIXIN.toSnsPlatform());
		}else if (args.optString("type").equals("6")){
			doLogin("6",SHARE_MEDIA.LINE.toSnsPlatform());
		}else if (args.optString("type").equals("7")){
			doLogin("7",SHARE_MEDIA.GOOGLEPLUS.toSnsPlatform());
		}

	}
	private void doLogin(final String type,final SnsPlatform platform){
		// getPlatformInfo both authorizes and fetches the profile; the type code is kept so
		// logining can tell the server which network the id came from.
		UMShareAPI.get(context).getPlatformInfo(cordova.getActivity(), platform.mPlatform, new UMAuthListener() {
			@Override
			public void onStart(SHARE_MEDIA platform) {
				// Before the request starts, the share configuration is set to require
				// authorization when user info is fetched.
				UMShareConfig config = new UMShareConfig();
				config.isNeedAuthOnGetUserInfo(true);
				UMShareAPI.get(context).setShareConfig(config);
			}
			@Override
			public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data){
				// The profile map supplies uid, name and iconurl, which become the openid,
				// nickname and photo sent to the login service.
				final String openid = data.get("uid");
				final String username = data.get("name");
				final String photo = data.get("iconurl");

				// Waits one second, checks the network, and only then calls logining; without a
				// connection the user sees a failure toast.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						//登錄

						if(NetCheckUtil.checkNet(context)){
							logining(type,openid, username, photo);
						}else {
							ToastUtils.show("登錄失敗");
						}

					}
				}, 1000);

			}
			@Override
			public void onError(SHARE_MEDIA platform, int action, Throwable t) {
				ToastUtils.show("授權失敗");
			}

			@Override
			public void onCancel(SHARE_MEDIA platform, int action) {
				ToastUtils.show("授權取消");
			}
		});
	}
	private void doTwitterLogin(final String type,final SnsPlatform platform){

		// Unlike doLogin, this uses doOauthVerify, and the returned map uses the keys user_id and
		// user_name for the id and name.
		UMShareAPI.get(context).doOauthVerify(cordova.getActivity(), platform.mPlatform, new UMAuthListener() {
			@Override
			public void onStart(SHARE_MEDIA platform) {
				UMShareConfig config = new UMShareConfig();
				config.isNeedAuthOnGetUserInfo(true);
				UMShareAPI.get(context).setShareConfig(config);
			}
			@Override
			public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data){
				final String openid = data.get("user_id");
				final String photo = data.get("iconurl");
				final String username = data.get("user_name");
				new Handler().postDelayed(new Runnable() {
					public void run() {
						if(NetCheckUtil.checkNet(context)){
							logining(type,openid, username, photo);
						}else {
							ToastUtils.show("登錄失敗");
						}

					}
				}, 1000);

			}
			@Override
			public void onError(SHARE_MEDIA platform, int action, Throwable t) {
				ToastUtils.show("授權失敗");
			}

			@Override
			public void onCancel(SHARE_MEDIA platform, int action) {
				ToastUtils.show("授權取消");
			}
		});
	}
	/**
	 * openid登錄
	 */
	private void logining(final String snstype, String openid, String nickname, String photo){

		// The dialog cannot be cancelled, so it stays up until one of the handlers below dismisses
		// it.
		showProgressDialog(context.getString(R.string.signing_in_text), false);
		final UserBSLogin service = new UserBSLogin(context, snstype, openid, nickname, photo);
		service.getOnCancelHandler();
		service.setOnCancelHandler(new Service.OnCancelHandler() {
			@Override
			public void onCancel(Service service, Object parameter) {
				progressDialog.dismiss();
				ToastUtils.show("登陆失败");
			}
		});
		service.setOnSuccessHandler(new Service.OnSuccessHandler() {
			@Override
			public void onSuccess(Service service, Object parameter) {
				// The service reports a numeric status as its parameter: 100 means success, and
				// -500 means a network error.
				int _re_re = Integer.valueOf(parameter.toString());
				if (_re_re == 100) {
					// Remembers which network was used, so later code can read "snstype" from
					// preferences.
					SharedPreferencesUtil.putString(context,"snstype",snstype);
					//登录成功后更新本地系统配置
					updateSystemSetting();

					//发送广播通知h5登录成功
					Intent intent = new Intent();
					// The ordered broadcast tells listening web views that the third-party login
					// finished.
					intent.setAction("com.mivetia.oohlaweb");
					intent.putExtra("message", "snsAuthLogin");
					cordova.getActivity().sendOrderedBroadcast(intent, null);
					ToastUtils.show("登录成功");
					progressDialog.dismiss();
					// One second after success, a user without a user name is sent to bind a
					// phone; otherwise an "isregist" preference of "1" opens the
					// profile-completion page.
					new Handler().postDelayed(new Runnable() {
						public void run() {

							if(NMApplicationContext.getInstance().getCurrentUser().getUserName().equals("")){
								Intent intent = new Intent(context, BindingPhoneActivity.class);
								cordova.getActivity().startActivity(intent);
							}else if(SharedPreferencesUtil.getString(context,"isregist","0").equals("1")){
								//isregist為1，則進入完善信息
								Intent intent = new Intent(context, PerfectActivity.class);
								cordova.getActivity().startActivity(intent);

							}


						}
					}, 1000);

				} else if (_re_re == -500) {
					ToastUtils.show(R.string.occur_network_error);
					progressDialog.dismiss();
					cordova.getActivity().setResult(Activity.RESULT_CANCELED);
				}
			}
		});
		service.setOnFaultHandler(new Service.OnFaultHandler() {
			@Override
			public void onFault(Service service, Exception exception) {
				if (exception != null) {
					ToastUtils.show("登录失败");
					progressDialog.dismiss();
				} else {
					if (exception != null) {
						ToastUtils.show(exception.getMessage());
					}
				}
				// On any fault, the hosting activity's result is set to RESULT_CANCELED.
				cordova.getActivity().setResult(Activity.RESULT_CANCELED);
			}
		});
		service.asyncExecute();

	}
	/**
	 * 更新系统配置信息
	 */
	private void updateSystemSetting() {
		// Loads the current settings synchronously, turns on remember-password, and saves them
		// with a second synchronous service.
		SettingBSGetCurrent srv = new SettingBSGetCurrent(context);
		Setting _setting = null;
		try {
			_setting = (Setting) srv.syncExecute();
			_setting.setRememberPassword(true);
		} catch (Exception e) {
			LogUtil.error("Load system setting fault", e);
		}
		SettingBSSave srv2 = new SettingBSSave(context);
		srv2.setSetting(_setting);
		try {
			srv2.syncExecute();
			LogUtil.debug("Update system setting remember password");
		} catch (Exception e) {
			LogUtil.debug("Update system setting fault");
		}
	}

	//删除收听缓存记录
	private void delelistdata(JSONObject jsonObject){


		// Each id in "ids" deletes the matching rows from audio_history.db in the app's files
		// directory; a failure on one id is logged, and the loop continues with the next.
		JSONArray idarray = jsonObject.optJSONArray("ids");
		for (int i=0;i<idarray.length();i++){

			try {
				String id = idarray.getString(i);
				String dbPath = context.getFilesDir().getAbsolutePath() + "/audio_history.db";
                SmartManager smartManager = new SmartManager(SQLiteDatabase.openOrCreateDatabase(dbPath, null));
                smartManager.delete(AudioHistoryTableModel.class, "id=?", new String[]{id + ""});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

	}

	//進入媒體首頁
	private void Subscription(JSONObject args){
		// Opens the media home page for "uid"; when the host is an AudioDetailActivity, it is
		// finished so Back does not return to the detail page.
		Intent intent = new Intent(context, SubscriptionActivity.class);
		intent.putExtra("uid",args.optString("uid"));
		context.startActivity(intent);
		if(context instanceof AudioDetailActivity){
			((AudioDetailActivity) context).finish();
		}
	}



	/**
	 * 發佈視頻
	 * @param args
	 */
	private void PublishVideo(JSONObject args){

		// Only signed-in users reach the editor, which receives "mid" under the key "id" through
		// IntentObjectPool.
		if(NMApplicationContext.getInstance().getCurrentUser()==null||StringUtil.isNullOrEmpty(NMApplicationContext.getInstance().getCurrentUser().getServerId())){
			Intent intent = new Intent(context,LoginActivity.class);
			cordova.getActivity().startActivity(intent);
		}else {


			Intent intent = new Intent(context, WeiboEditorActivity.class);
			IntentObjectPool.putStringExtra(intent, "id", args.optString("mid"));
			Log.i("PublishVideo", "PublishVideo");

			context.startActivity(intent);
		}
	}

	private void openQRScan() {
		// The callback object reaches ScanActivity through IntentObjectPool rather than as a
		// regular extra.
		ScanCallback callback = new ScanCallback() {
			@Override
			public void scanSuccess(String result) {
				// The scanned text is broadcast under the "scanlogin" action and also sent as an
				// OK result to the CallbackContext the field holds when the scan completes.
				Intent intent = new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setAction("scanlogin");
				intent.putExtra("result",result);
				context.sendBroadcast(intent);
				PluginResult pluginResult = new PluginResult(PluginResult.Status.OK,
						result);
				callbackContext.sendPluginResult(pluginResult);
			}
		};
		Intent intent = new Intent(cordova.getActivity(), ScanActivity.class);
		IntentObjectPool.putObjectExtra(intent, "callback", callback);
		cordova.getActivity().startActivity(intent);
	}
	//綁定手機號
	private void openBindPhone(){

		Intent intent = new Intent(context, BindingPhoneActivity.class);
		cordova.getActivity().startActivity(intent);
	}




	/**
	 * 跳轉視頻廠商
	 * @param args
	 */
	private void openVerdorUI(JSONObject args){
		// Reuses the shopping detail screen with empty button and refresh values, so only the url
		// and title from args take effect.
		Intent intent = new Intent(context,ShoppingDetailActivity.class);

        String url = args.optString("url");
        String title = args.optString("title");

        IntentObjectPool.putStringExtra(intent, "url", url);
		IntentObjectPool.putStringExtra(intent, "title",title);
		IntentObjectPool.putStringExtra(intent, "btn_icon", "");
		IntentObjectPool.putStringExtra(intent, "btn_word", "");
		IntentObjectPool.putStringExtra(intent, "need_refresh", "");
		cordova.getActivity().startActivity(intent);
    }
	private int form;
	//進入互動頁面
	private void openVideo_url(JSONObject args){
		String url=args.optString("content");
		if(url.startsWith("channel://")){
			url=url.substring(10);
			form=1;
		}else if(url.startsWith("list://")){
			form=2;
			url=url.substring(7);
		}else if(url.startsWith("detail://")){
			form=3;
			url=url.substring(9);
		}
		int firstIndex=url.indexOf("/");
		// Requires text before the first slash and a positive parsed id; otherwise nothing
		// happens.
		if(firstIndex>0){
			int id=Tool.getInt(url.substring(0,firstIndex));
			if(id>0){
				url=url.substring(firstIndex+1);
				try {
					JSONObject json=new JSONObject(url);

					new Publicjump(context,id,json,form);
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}


	/**
	 * 打開直播或點播視頻
	 * @param jsonObject
	 */
	private void openLiveStreaming(JSONObject jsonObject){
		// Starts playback at SD resolution with screen mode "0"; "logo" fills both watermark
		// extras.
		Intent intent = new Intent(context,MediaPreviewActivity.class);
		String videoPath =jsonObject.optString("live_address");
		intent.putExtra("mediaPath",jsonObject.optString("live_address"));
		intent.putExtra("videoResolution","SD");
		intent.putExtra("uid",jsonObject.optString("uid"));
		intent.putExtra("roomId",jsonObject.optString("roomid"));
		intent.putExtra("contentId",jsonObject.optString("content_id"));
		intent.putExtra("waterLogo",jsonObject.optString("logo"));//直播logo
		intent.putExtra("waterLogo1",jsonObject.optString("logo"));//直播logo
		intent.putExtra("livePersonDisplay",jsonObject.optString("live_display"));
		intent.putExtra("screenMode","0");
		context.startActivity(intent);
	}
	public void openWebFrameUI(JSONObject myuser) {
		Log.i("paramed", myuser.toString());

		// When a "list" array is present, audiolist is rebuilt from it first, whatever the type,
		// so a later mode "1" call can find items to play.
		JSONArray array =myuser.optJSONArray("list");

		if (array!=null){
			showhomelist(array);
		}
		// The "type" string chooses the destination: 4 is a broadcast, 1 video, 2 common web, 3
		// user web, 5 to 9 audio detail variants, and 11 an in-app browser. Other values only
		// rebuild the list.
		if(myuser.optString("type").equals("4")){
			Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction("audiolist");
			context.sendBroadcast(intent);
		}
		else{
			if(myuser.optString("type").equals("1")){

				Intent intent = new Intent(context, VideoActivity.class);

				intent.putExtra("id",myuser.optString("id"));
				intent.putExtra("type",myuser.optString("type"));
				intent.putExtra("url",myuser.optString("url"));
				// The opened URL is also stored under "viewurl" in preferences.
				SharedPreferencesUtil.putString(context, "viewurl", myuser.optString("url"));

				context.startActivity(intent);

			} else if(myuser.optString("type").equals("2")) {

				Intent intent = new Intent(context, CommonWebActivity.class);

				intent.putExtra("id",myuser.optString("id"));
				intent.putExtra("type",myuser.optString("type"));
				intent.putExtra("url",myuser.optString("url"));
				SharedPreferencesUtil.putString(context, "viewurl", myuser.optString("url"));

				context.startActivity(intent);

			} else if(myuser.optString("type").equals("3")) {
				// The "PersonalData" page gets an isData flag, and its URL is stored under
				// "viewurl"; other user pages get neither.
				if(myuser.optString("url").equals("PersonalData")){

					Intent intent = new Intent(context, UserWebActivity.class);

					intent.putExtra("id",myuser.optString("id"));
					intent.putExtra("type",myuser.optString("type"));
					intent.putExtra("url",myuser.optString("url"));
					IntentObjectPool.putBooleanExtra(intent, "isData", true);
					SharedPreferencesUtil.putString(context, "viewurl", myuser.optString("url"));
					context.startActivity(intent);
				}else {

					Intent intent = new Intent(context, UserWebActivity.class);
					intent.putExtra("url",myuser.optString("url"));
					intent.putExtra("id",myuser.optString("id"));
					intent.putExtra("type",myuser.optString("type"));
					context.startActivity(intent);
				}
			} else if(myuser.optString("type").equals("5")) {
				try {
					// "id" holds a JSON object as a string; the parsed object must contain
					// "media", or optJSONObject returns null and the chained call throws, which
					// execute reports as an ERROR result.
					this.jsonObject=new JSONObject(myuser.optString("id"));

				} catch (JSONException e) {
					e.printStackTrace();
				}
				if(AppCache.getPlayService().getPlayingMusic()!=null)
				{

					Intent intent = new Intent(context, AudioDetailActivity.class);

					intent.putExtra("id",jsonObject.optString("id"));

					intent.putExtra("uid",jsonObject.optJSONObject("media").optString("uid"));
					intent.putExtra("type",myuser.optString("type"));
					intent.putExtra("url",myuser.optString("url"));
					// The opened audio id is stored under "javascriptid" in preferences.
					SharedPreferencesUtil.putString(context, "javascriptid", jsonObject.optString("id"));
					context.startActivity(intent);
				}else {
					Intent intent = new Intent(context, AudioDetailActivity.class);
					intent.putExtra("id",jsonObject.optString("id"));
					intent.putExtra("uid",jsonObject.optJSONObject("media").optString("uid"));
					intent.putExtra("type",myuser.optString("type"));
					intent.putExtra("url",myuser.optString("url"));
					SharedPreferencesUtil.putString(context, "javascriptid", jsonObject.optString("id"));
					context.startActivity(intent);

				}

			}
			//試聽
			else if(myuser.optString("type").equals("6")){
				//試聽
				if(myuser.optString("mode").equals("0")){
					// ids holds the single selected item's JSON text; it is passed on as audioList
					// in the List.toString form, such as [{...}].
					List<String> ids =new ArrayList<>();
					try {
						this.jsonObject=new JSONObject(myuser.optString("id"));
						ids.add(jsonObject.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}

					if(jsonObject.optString("json_param").contains("detail://11")){

                        String content=jsonObject.optString("json_param");
                        if(content.startsWith("channel://")){
                            content=content.substring(10);
                            form=1;
                        }else if(content.startsWith("list://")){
                            form=2;
                            content=content.substring(7);
                        }else if(content.startsWith("detail://")){
                            form=3;
                            content=content.substring(9);
                        }
                        int firstIndex=content.indexOf("/");
                        if(firstIndex>0){
                            int id=Tool.getInt(content.substring(0,firstIndex));
                            if(id>0){
                               String url=content.substring(firstIndex+1);
                                try {
                                    JSONObject json=new JSONObject(url);

                                    Log.i("Openinformation", json.toString());
                                    new Publicjump(context,id,json,form);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }else {
						// If the requested item is already playing, the detail page opens for it
						// without interrupting playback; otherwise the play service is stopped
						// before the new item's page opens.
						if(AppCache.getPlayService().getPlayingMusic()!=null
								&&AppCache.getPlayService().getPlayingMusic().getId().equals(jsonObject.optString("id"))){

							Intent intent = new Intent(context, AudioDetailActivity.class);
							intent.putExtra("id",AppCache.getPlayService().getPlayingMusic().getId());
							intent.putExtra("url","audio-details");
							intent.putExtra("channles","channles");
							intent.putExtra("uid",AppCache.getPlayService().getPlayingMusic().getMedia().getUid());
							intent.putExtra("audioList",ids.toString());
							IntentObjectPool.putBooleanExtra(intent, "isAudio", true);
							context.startActivity(intent);
						}else {
							Intent intent = new Intent(context, AudioDetailActivity.class);
							intent.putExtra("id",jsonObject.optString("id"));
							intent.putExtra("uid",jsonObject.optJSONObject("media").optString("uid"));

							intent.putExtra("type",myuser.optString("type"));
							intent.putExtra("url",myuser.optString("url"));
							intent.putExtra("audioList",ids.toString());
							SharedPreferencesUtil.putString(context, "javascriptid", jsonObject.optString("id"));
							AppCache.getPlayService().stop();
							context.startActivity(intent);
						}

					}
				}else if(myuser.optString("mode").equals("1")){
					try {
						this.jsonObject=new JSONObject(myuser.optString("id"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					for (int i=0;i<audiolist.size();i++){

						if(jsonObject.optString("id").equals(audiolist.get(i).getId())){
							AppCache.getPlayService().setAudioNews(audiolist);

							AppCache.getPlayService().analeysisAudioStay();
							AppCache.getPlayService().play(i);
						}
					}
				}

			} else if(myuser.optString("type").equals("7")) {

				try {
					this.jsonObject=new JSONObject(myuser.optString("id"));

				} catch (JSONException e) {
					e.printStackTrace();
				}

				// Same rule as type 6: the playing item is reopened as it is, while a different
				// item stops playback and opens with its playlist_id and order.
				if(AppCache.getPlayService().getPlayingMusic()!=null
						&&AppCache.getPlayService().getPlayingMusic().getId().equals(jsonObject.optString("id"))){

					Intent intent = new Intent(context, AudioDetailActivity.class);
					intent.putExtra("id",AppCache.getPlayService().getPlayingMusic().getId());
					intent.putExtra("url","audio-details");
					intent.putExtra("channles","channles");
					intent.putExtra("uid",AppCache.getPlayService().getPlayingMusic().getMedia().getUid());
					IntentObjectPool.putBooleanExtra(intent, "isAudio", true);
					context.startActivity(intent);
				}else {
					Intent intent = new Intent(context, AudioDetailActivity.class);
					intent.putExtra("id",jsonObject.optString("id"));
					intent.putExtra("uid",jsonObject.optJSONObject("media").optString("uid"));
					intent.putExtra("playlist_id",jsonObject.optString("playlist_id"));
					intent.putExtra("order",myuser.optString("order"));
					intent.putExtra("type",myuser.optString("type"));
					intent.putExtra("url",myuser.optString("url"));
					SharedPreferencesUtil.putString(context, "javascriptid", jsonObject.optString("id"));
					AppCache.getPlayService().stop();
					context.startActivity(intent);
				}
			}else if(myuser.optString("type").equals("8")) {
				try {
					this.jsonObject=new JSONObject(myuser.optString("id"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				//空列表播放
				if(myuser.optString("id").length()<=0){
					Intent intent = new Intent(context, AudioDetailActivity.class);

					intent.putExtra("order",myuser.optString("order"));
					intent.putExtra("type",myuser.optString("type"));
					intent.putExtra("url",myuser.optString("url"));

					context.startActivity(intent);
				}else if (myuser.optString("id").length()>0&&AppCache.getPlayService().getPlayingMusic()!=null){
					Intent intent = new Intent(context, AudioDetailActivity.class);
					intent.putExtra("id",jsonObject.optString("id"));
					intent.putExtra("order",myuser.optString("order"));
					intent.putExtra("type",myuser.optString("type"));
					intent.putExtra("url",myuser.optString("url"));

					context.startActivity(intent);

				}
			}
			//列表播放
			else if(myuser.optString("type").equals("9")){
				// Here "id" is a playlist id rather than an item id, and it is passed as
				// playlist_id.
				Intent intent = new Intent(context, AudioDetailActivity.class);
				intent.putExtra("playlist_id",myuser.optString("id"));
				intent.putExtra("url",myuser.optString("url"));
				intent.putExtra("type",myuser.optString("type"));
				intent.putExtra("order",myuser.optString("order"));

				IntentObjectPool.putBooleanExtra(intent, "isAudio", true);
				context.startActivity(intent);
			}else if(myuser.optString("type").equals("11")){
				// Type 11 opens the URL in the in-app browser through IntentObjectPool.
				Intent intent = new Intent(context, WebBrowserActivity.class);
				IntentObjectPool.putStringExtra(intent, "url", myuser.optString("url"));
				context.startActivity(intent);
			}
		}
	}

	//列表界面
	private void showhomelist(JSONArray array){
		// Clears the list first, so it always mirrors the latest array and is never merged with an
		// earlier one.
		audiolist.clear();
		for (int i=0;i<array.length();i++){
			try {
				JSONObject obj = array.getJSONObject(i);
				AudioNews audioNews = new AudioNews();
				audioNews.setId(obj.optString("id"));
				audioNews.setName(obj.optString("name"));
				audioNews.setDesc(obj.optString("desc"));
				audioNews.setIcon(obj.optString("icon"));
				audioNews.setAddtime(obj.optString("addtime"));
				// content_type "2" stores video_url in the audio URL slot; any value other than
				// "1" or "2" uses audio_url and leaves the content type unset.
				if(obj.optString("content_type").equals("1")){

					audioNews.setAudio_url(obj.optString("audio_url"));
					audioNews.setContent_type("1");
				}else if (obj.optString("content_type").equals("2")){
					audioNews.setAudio_url(obj.optString("video_url"));
					audioNews.setContent_type("2");

				} else {
					audioNews.setAudio_url(obj.optString("audio_url"));
				}
				audioNews.setPlaylist_id(obj.optString("playlist_id"));
				audioNews.setJson_param(obj.optString("json_param"));
				audioNews.setTimedesc(obj.optString("timedesc"));
				audioNews.setH_type("0");
				audioNews.setAudio_commentcount(obj.optString("audio_commentcount"));
				// getJSONObject throws when "media" is missing; the catch below skips only that
				// element, so the list can be shorter than the array.
				JSONObject media = obj.getJSONObject("media");
				AudioNews.MediaBean mediaBean = new AudioNews.MediaBean();
				mediaBean.setUid(media.optString("uid"));
				mediaBean.setName(media.optString("name"));
				mediaBean.setJob(media.optString("job"));
				mediaBean.setPhoto(media.optString("photo"));
				mediaBean.setFollow(media.optString("follow"));
				mediaBean.setIs_media(media.optString("is_media"));
				audioNews.setMedia(mediaBean);

				audiolist.add(audioNews);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// The list is saved under "audio_listed" only when it is non-empty, so an empty array
		// leaves the earlier saved list for openPlayList to read.
		if(audiolist.size()>0){
			SharedPreferencesUtiled.putListData("audio_listed",audiolist);
		}


	}


	public void openAudioDetail(JSONObject args) {
		// Sends the whole argument object as text under "audio", with type "detail", to receivers
		// of the "audiodetail" broadcast.
		Intent intent = new Intent();
		intent.putExtra("audio", args.toString());
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("type", "detail");
		intent.setAction("audiodetail");
		context.sendBroadcast(intent);
	}
	public void openVideoDetail(JSONObject args) {
		// Only the "id" value is broadcast, under the "videodetail" action.
		Intent intent = new Intent();
		intent.putExtra("video", args.optString("id"));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction("videodetail");
		context.sendBroadcast(intent);
	}


	private PluginResult exitApp(JSONArray args) throws Exception {
		// Removes stored third-party authorizations for each platform; the listeners attached to
		// some calls are empty, so their outcomes are ignored.
		UMShareAPI.get(context).deleteOauth(cordova.getActivity(), SHARE_MEDIA.TWITTER, null);
		UMShareAPI.get(context).deleteOauth(cordova.getActivity(), SHARE_MEDIA.WEIXIN,null);
		UMShareAPI.get(context).deleteOauth(cordova.getActivity(), SHARE_MEDIA.FACEBOOK,null);
		UMShareAPI.get(context).deleteOauth(cordova.getActivity(), SHARE_MEDIA.QQ,
				new UMAuthListener() {
					@Override
					public void onStart(SHARE_MEDIA platform) {

					}

					@Override
					public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

					}

					@Override
					public void onError(SHARE_MEDIA platform, int action, Throwable t) {

					}

					@Override
					public void onCancel(SHARE_MEDIA platform, int action) {

					}
				});
		UMShareAPI.get(context).deleteOauth(cordova.getActivity(), SHARE_MEDIA.WEIXIN,
				new UMAuthListener() {
					@Override
					public void onStart(SHARE_MEDIA platform) {

					}

					@Override
					public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

					}

					@Override
					public void onError(SHARE_MEDIA platform, int action, Throwable t) {

					}

					@Override
					public void onCancel(SHARE_MEDIA platform, int action) {

					}
				});
		UMShareAPI.get(context).deleteOauth(cordova.getActivity(), SHARE_MEDIA.SINA,
				new UMAuthListener() {
					@Override
					public void onStart(SHARE_MEDIA platform) {

					}

					@Override
					public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

					}

					@Override
					public void onError(SHARE_MEDIA platform, int action, Throwable t) {

					}

					@Override
					public void onCancel(SHARE_MEDIA platform, int action) {

					}
				});

		// The saved login fields are cleared only when no user with a server id remains signed in.
		if (NMApplicationContext.getInstance().getCurrentUser() == null||StringUtil.isNullOrEmpty(NMApplicationContext.getInstance().getCurrentUser().getServerId())) {
			SharedPreferencesUtil.putString(context,"username","");
			SharedPreferencesUtil.putString(context,"paswd","");
			SharedPreferencesUtil.putString(context,"CharSequence","");
			SharedPreferencesUtil.putString(context,"photo","");
		}

		//退出，關閉加几层页面
		int number = 1;
		// A serialized length of 5 or less, such as "[]" or "[{}]", keeps the default of one page.
		// For [{"count":"2"}], two activities are finished.
		if(args.toString().length()>5){
			String normalNumb = args.optJSONObject(0).optString("count");
			if (normalNumb.length()>0){
				// A non-numeric count throws NumberFormatException, which execute turns into an
				// ERROR result.
				number=Integer.parseInt(normalNumb);
			}
		}
		OohlaApplication.finishActivity(number);
		return new PluginResult(PluginResult.Status.OK);
	}
	/**
	 * Builds the request context the web page adds to its API calls; the token is "" when nobody
	 * is signed in.
	 */
	public PluginResult getExtendParameters() {
		JSONObject resultObject = new JSONObject();
		User user = NMApplicationContext.getInstance().getCurrentUser();
		try {
			if (user == null) {
				resultObject.put("token", "");
			} else {
				resultObject.put("token", user.getToken());
			}
			resultObject.put("version", Config.API_VERSION);
			resultObject.put("terminal", Config.TERMINAL_TYPE);
			// identify and deviceId carry the same device identifier under two names.
			resultObject.put("identify", NMApplicationContext.getInstance().getIdentify());
			resultObject.put("deviceId", NMApplicationContext.getInstance().getIdentify());
			resultObject.put("encrypt", "0");
			resultObject.put("appversion",NMApplicationContext.getInstance().getVersionName());
			resultObject.put("language",NMApplicationContext.getInstance().getlangu_id());
			// Uses the fixed country code "398" when no country is cached.
			resultObject.put("country",LocationUtil.getCountryCache()==null?"398":LocationUtil.getCountryCache());

			return new PluginResult(PluginResult.Status.OK,resultObject);
		} catch (JSONException e) {
			LogUtil.error("拼写json失败", e);
		}
		return null;
	}

	/**
	 * Display the progress bar
	 */
	public void showProgressDialog(String text, boolean cancel) {
		// The dialog is built once and reused; a null text keeps the message from the previous
		// call.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(context);
			progressDialog.setCanceledOnTouchOutside(false);

		}
		if (text != null) {
			progressDialog.setMessage(text);
		}
		progressDialog.setCancelable(cancel);

		progressDialog.show();
	}
	/**
	 * 版本更新
	 */
	private void forceUpdateApp() {
		// This check can be cancelled by the user, unlike the login dialog.
		showProgressDialog(context.getString(R.string.version_update_checking), true);

		AppVersionBSUpdate service = new AppVersionBSUpdate(context);

		service.setOnSuccessHandler(new Service.OnSuccessHandler() {
			@Override
			public void onSuccess(Service service, Object parameter) {

				if (parameter != null) {
					UpdateInfo updateInfo = (UpdateInfo) parameter;
					LogUtil.debug("updateInfo==" + updateInfo.toString());

					// An update screen appears only when the server's versionCode is strictly
					// greater than the installed one. For example, installed 40 against server 41
					// opens UpdateDialogActivity with both values; 41 against 41 shows the
					// up-to-date toast.
					if (VersionCode(cordova.getActivity()) < updateInfo.getVersionCode()) {



						Intent intent = new Intent(context, UpdateDialogActivity.class);
						IntentObjectPool.putObjectExtra(intent, "param_update_info", updateInfo);
						IntentObjectPool.putIntExtra(intent,"param_current_version",VersionCode(context));
						context.startActivity(intent);
						progressDialog.dismiss();
					} else {
						progressDialog.dismiss();
						ToastUtils.show("当前已是最新版本");
					}
				}
			}
		});
		service.setOnFaultHandler(new Service.OnFaultHandler() {
			@Override
			public void onFault(Service service, Exception exception) {
				LogUtil.error("版本更新异常,", exception);
				showProgressDialog("连接超时",true);
				progressDialog.dismiss();
			}
		});
		service.asyncExecute();
	}
	/**
	 * 返回版本code
	 * @return
	 */
	public static  int VersionCode(Context context){
		// Same lookup as getVersionCode; returns 0 when the package cannot be found.
		int versioncode=0;
		try {
			//获取软件版本号，对应AndroidManifest.xml下android:versionCode
			versioncode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versioncode;
	}

	private PluginResult setAppTitle(CallbackContext context, JSONArray args) {
		// Forwards the first argument object to the host under the setAppTitle action name; the
		// host sets the title.
		cordova.onMessage(ACTION.setAppTitle.name(),
				args.optJSONObject(0));
		return new PluginResult(PluginResult.Status.OK);
	}
	public PluginResult getisIPhoneXParameters() {
		JSONObject resultObject = new JSONObject();
		try {
			// Always reports "0".
			resultObject.put("isx", "0");
		} catch (JSONException e) {
			LogUtil.error("拼写json失败", e);
		}
		return new PluginResult(PluginResult.Status.OK, resultObject);
	}
	public PluginResult getCurrentLanguageTextParameters() {

		// Always answers with an empty string.
		return new PluginResult(PluginResult.Status.OK, "");
	}
	public  static  String getVerNameup(Context context){
		// Returns the versionName as a string, or "" when the lookup fails.
		String verCode = "";
		try {
			verCode = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return verCode;
	}
	private PluginResult getCurrentUser() {
		User user = NMApplicationContext.getInstance().getCurrentUser();
		// A signed-out state is reported as OK with an empty string, not as an error.
		if (user == null) {
			return new PluginResult(PluginResult.Status.OK,"");
		} else {
			JSONObject jsonObject = null;
			// The user's own string form is parsed back into JSON for the reply.
			String str=user.getUserToString();
			try {
				jsonObject = new JSONObject(str);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Log.i("返回的user信息",user.getImagebigUrl());
			return new PluginResult(PluginResult.Status.OK,jsonObject);
		}
	}
	private PluginResult getListenHistoryData(){

		// Audio history entries come first, then video entries, each newest first by scantime;
		// every database has its own try, so a failure in one still returns the other's rows.
		JSONArray array = new JSONArray();
		try {
			String audio_dbPath = context.getFilesDir().getAbsolutePath() + "/audio_history.db";
			mSmartManager = new SmartManager(SQLiteDatabase.openOrCreateDatabase(audio_dbPath, null));
			List<AudioHistoryTableModel> audioHistoryTableModelList = mSmartManager.queryObjects(AudioHistoryTableModel.class, null, null, "scantime desc", null, 0, -1);
			for (int i=0;i<audioHistoryTableModelList.size();i++){
				AudioHistoryTableModel audioHistoryTableModel = audioHistoryTableModelList.get(i);
				array.put(new JSONObject(audioHistoryTableModel.toString()));
			}
			Log.i("ListenHistoryData", "音頻所有数据:" + array.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			String video_dbPath = context.getFilesDir().getAbsolutePath() + "/video_history.db";
			mSmartManager = new SmartManager(SQLiteDatabase.openOrCreateDatabase(video_dbPath, null));
			List<VideoHistoryTableModel> videoHistoryTableModelList = mSmartManager.queryObjects(VideoHistoryTableModel.class, null, null, "scantime desc", null, 0, -1);
			for (int i=0;i<videoHistoryTableModelList.size();i++){
				VideoHistoryTableModel videoHistoryTableModel = videoHistoryTableModelList.get(i);
				array.put(new JSONObject(videoHistoryTableModel.toString()));
			}
			Log.i("ListenHistoryData", "視頻所有数据:" + array.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}


		return new PluginResult(PluginResult.Status.OK,array);

	}
	/**
	 * 獲取系統時間
	 * @return
	 */
	public long getCurTimeLong() {
		// Whole seconds since the epoch; for example, 5,250 ms gives 5, because integer division
		// truncates.
		long cur = System.currentTimeMillis() / 1000L;
		return cur;
	}
	/**
	 * 獲取系統時間
	 * @param format
	 * @return
	 */
	public static String getCurDate(String format) {
		// Formats the current time with the caller's pattern in the default locale and time zone;
		// a new formatter is built on each call.
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		Date date;
		date = new Date();
		String tm = sdf.format(date);
		return tm;
	}

	private PluginResult openShopDetail(JSONObject args) throws Exception {
		Intent intent = new Intent(cordova.getActivity(), ShoppingDetailActivity.class);
		String url = args.optString("url");
		// "top" is a JSON string holding the title, button icon, button words and refresh flag for
		// the page header.
		JSONObject top_json = new JSONObject(args.optString("top"));
		String title;
		String btn_icon;
		String btn_words;
		String need_refresh;
		title = top_json.optString("title");
		btn_icon = top_json.optString("btn_icon");
		btn_words = top_json.optString("btn_words");
		need_refresh = top_json.optString("need_refresh");
		IntentObjectPool.putStringExtra(intent, "url", url);
		IntentObjectPool.putStringExtra(intent, "title", title);
		IntentObjectPool.putStringExtra(intent, "btn_icon", btn_icon);
		IntentObjectPool.putStringExtra(intent, "btn_word", btn_words);
		IntentObjectPool.putStringExtra(intent, "need_refresh",need_refresh);
		// The same HookObject goes to the host under "hook" and, through a PureMVC notification,
		// to any registered mediator, so either can answer when the page returns.
		cordova.onMessage("hook", new HookObject(callbackContext, ACTION.openShopviewUI));

		Facade.getInstance().sendNotification("com.mivetia.oohla.notification.CALLBACK_CONTEXT"
				, new HookObject(callbackContext, ACTION.openShopviewUI));
		// Starts with PLUGIN_CODE so the result can be matched in onActivityResult; the OK
		// returned here is not sent by execute.
		cordova.getActivity().startActivityForResult(intent, PLUGIN_CODE);

		return new PluginResult(PluginResult.Status.OK);
	}

	private PluginResult getCurrentCity() throws JSONException {
		// Reads the cached city list JSON saved in preferences under "citylist" and returns it as
		// text.
		String cityListString = SharedPreferencesUtil.getString(context, "citylist", "");
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(cityListString);
			Log.i("getCurrentCity", jsonObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return new PluginResult(PluginResult.Status.OK,jsonObject.toString());
	}

	private PluginResult getCurrentLanguage() throws JSONException {
		// Defaults to "1" when setSelectedLanguage has never stored a language.
		String langid = SharedPreferencesUtil.getString(context, "lang_id", "1");
		return new PluginResult(PluginResult.Status.OK,langid);

	}
	/**
	 * 進入訂單列表
	 */
	private void enterOrderList() {

		if(NMApplicationContext.getInstance().getCurrentUser()==null||StringUtil.isNullOrEmpty(NMApplicationContext.getInstance().getCurrentUser().getServerId())){
			Intent intent = new Intent(context, LoginActivity.class);
			cordova.getActivity().startActivity(intent);
		}else{
			// The order page URL comes from the configuration mode; if it is empty, a toast
			// appears and no screen opens.
			String url = NMApplicationContext.getInstance().getConfigurationMode().getOrderAddress();
			if(StringUtil.isNullOrEmpty(url)) {
				ToastUtils.show("獲取訂單地址失敗");
			} else {
				Intent intent = new Intent(context, ShoppingDetailActivity.class);
				String user = NMApplicationContext.getInstance().getCurrentUser().getToken();
				String uuid = NMApplicationContext.getInstance().getIMEI();
				IntentObjectPool.putStringExtra(intent, "url", url);
				IntentObjectPool.putStringExtra(intent, "title", "我的訂單");
				cordova.getActivity().startActivity(intent);
			}
		}

	}

	private void moreshare(JSONObject jsonObject) {
		// Shows the share dialog as a full-width bottom sheet that closes on an outside touch.
		final ShareDialog dlg = new ShareDialog(cordova.getActivity(), R.style.moredialog,jsonObject);
		Window window = dlg.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialogWindowAnim);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = context.getResources().getDisplayMetrics().widthPixels;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		dlg.setCanceledOnTouchOutside(true);
		dlg.show();
	}
	public PluginResult sendEmail(JSONObject args) {
		// Opens a send chooser with a single recipient; if no app can handle it, startActivity
		// throws and execute reports an ERROR.
		String email = args.optString("email");
		Log.i("sendEmailPluginResult",email);
		Intent email1 = new Intent();
		email1.setAction(Intent.ACTION_SEND);
		email1.setType("plain/text");
		email1.putExtra(android.content.Intent.EXTRA_EMAIL,new String[]{email});
		cordova.getActivity().startActivity(email1);
		return new PluginResult(PluginResult.Status.OK);
	}
	public PluginResult addGoogleScreenStat(JSONObject args) {
        // Fetches the analytics instance on every call before the screen name is recorded.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(false);
		setScreenName(args.optString("screenName"));
		return result;
	}

	public void setScreenName(String name){

		// Null or empty names are ignored, so no screen is recorded for them.
		if (!StringUtil.isNullOrEmpty(name)){
			mFirebaseAnalytics.setCurrentScreen(cordova.getActivity(), name, null);
			Log.i("mFirebaseAnalytics",name);
		}
	}

	/**
	 * 下载视频或图片
	 * @param args
	 */
	private void DonwloadSaveImg(JSONArray args){


		// A non-empty video_url is downloaded in preference to url; otherwise url is used.
		JSONObject jsonObject = args.optJSONObject(0);
		String url = jsonObject.optString("url");
		String video_url = jsonObject.optString("video_url");



		String path_url=url;
		if (video_url.length()>0){
			path_url=video_url;

		}
		DonwloadSaveImg.donwloadImg(context,path_url);
	}

	private void downloadImage(JSONArray args){

		// Creates the download directory under the storage path before the transfer starts.
		String path = FileUtil.getSDPath(context)+ Config.STORE_PATH + Config.DOWNLOAD;
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
		JSONObject jsonObject = args.optJSONObject(0);
		String url = jsonObject.optString("url");
		String video_url = jsonObject.optString("video_url");

		showProgressDialog("正在下載請稍等",true);
		//2、請求圖片路徑
		String down_url=url;
		if (video_url.length()>0){
			down_url=video_url;

		}
		//創建下載工具類實例
		DownloadUtil.get().download(down_url, path, new DownloadUtil.OnDownloadListener() {
			@Override
			public void onDownloadSuccess(File file) {
				//3、下載結束
				//到DCIM
				DownloadUtil.updateDCIM(context, file);
				Toast.makeText(cordova.getActivity(), "下载完成", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onDownloading(int progress) {
				//2、下載進度
			}

			@Override
			public void onDownloadFailed() {
				//1、下載失敗
				progressDialog.dismiss();
			}
		});
	}



	/**
	 * 打開錄音評論頁面
	 * @param args 欄目id
	 */
	private void sendAudioComment(JSONArray args){

		// Opens the recorder for the given column id; the audio_details flag is passed through
		// IntentObjectPool.
		String id = args.optJSONObject(0).optString("id");


		Intent intent = new Intent(context, RecordActivity.class);
		intent.putExtra("id",id);
		IntentObjectPool.putBooleanExtra(intent, "audio_details", true);

		cordova.getActivity().startActivity(intent);


	}
	/**
	 * 評論彈窗
	 * @param args
	 */
	private void openInfoComment(JSONArray args){


		// Shows the comment list for "id" with an empty third argument; openCommentList does the
		// same.
		String id = args.optJSONObject(0).optString("id");

		new Comment_List_Dialog(context,id,"").show();

	}

	/**
	 * 播放列表彈窗
	 * @param args
	 */
	private void openPlayList(JSONArray args){


		// Reads the list saved by showhomelist, removes duplicate ids, saves the result as
		// "audiolist_data", and shows the dialog only if items remain.
		List<AudioNews> newsList = SharedPreferencesUtiled.getListData("audio_listed", AudioNews.class);
		removeDuplicate(newsList);
		if (newsList.size()>0){
			SharedPreferencesUtiled.putListData("audiolist_data", newsList);
			new Audio_List_Dialog(cordova.getActivity(), newsList).show();
		}


	}
	/**
	 * Works in place and keeps the first item for each id. The inner loop runs from the end, so a
	 * removal never shifts an index it has yet to visit: [a,b,a,c,b] becomes [a,b,c,b] and then
	 * [a,b,c]. The returned list is the same object as the argument.
	 */
	public static List<AudioNews> removeDuplicate(List<AudioNews> list) {
		for ( int i = 0 ; i < list.size() - 1 ; i ++ ) {
			for ( int j = list.size() - 1 ; j > i; j -- ) {
				if (list.get(j).getId().equals(list.get(i).getId())) {

					list.remove(j);

				}
			}
		}

		return list;
	}
	/**
	 * 發佈內容
	 * @param args
	 */
	private void publishContent(JSONArray args){
		// Defaults to no course and scope "0". Arguments are read only when the serialized array
		// is longer than 20 characters, and "data" is a JSON string holding the course id and
		// name.
		String course_id ="";
		String course_name ="";
		String content_scope = "0";
		if(args.toString().length()>20){
			JSONObject jsonObject = args.optJSONObject(0);
			String data = jsonObject.optString("data");
			content_scope = jsonObject.optString("content_scope");
			if (data.length()>0){
				try {

					JSONObject obj = new JSONObject(data);
					 course_id = obj.optString("id");
					course_name = obj.optString("name");

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		// An empty content_scope is replaced by "0".
		if (content_scope.length()>0){
			content_scope =content_scope;
		}else {
			content_scope="0";
		}

		Intent intent = new Intent(context,PublishInfoActivity.class);
		intent.putExtra("id",course_id);
		intent.putExtra("name",course_name);
		intent.putExtra("content_scope",content_scope);
		cordova.getActivity().startActivity(intent);

	}
	/**
	 * 打開評論列表
	 * @param args
	 */
	private void openCommentList(JSONArray args){
		String id="";

		id = args.optJSONObject(0).optString("id");

		new Comment_List_Dialog(context,id,"").show();

	}


	/**
	 * Bundles a CallbackContext with the ACTION that produced it and optional parameters, so the
	 * host activity or a PureMVC mediator can send the reply later; params is set only by the
	 * three-argument constructor or setParams.
	 */
	public static class HookObject {
		CallbackContext context;

		ACTION action;
		Object params;

		public HookObject(CallbackContext context, ACTION action) {
			this.context = context;
			this.action = action;
		}

		public HookObject(CallbackContext context, ACTION action, Object params) {
			this.context = context;
			this.action = action;
			this.params = params;
		}

		public Object getParams() {
			return params;
		}

		public void setParams(Object params) {
			this.params = params;
		}

		public CallbackContext getContext() {
			return context;
		}

		public ACTION getAction() {
			return action;
		}
	}



}
