/*
 * Hosts a Cordova-backed web page inside a toolbar of back, forward, refresh, close and share
 * buttons. onCreate reads the intent, builds the views and the WebView in initComponent, then
 * normalizes and loads the address in initDate. Page events arrive through
 * cordovaInterface.onMessage, which toggles the progress bar and navigation buttons and injects
 * the two JavaScript snippets. The page answers through the "hsqShare" bridge, which fills
 * newsTitle, shareImagePath and the share button's visibility for the share dialog. A
 * "WriteComment" preference, cleared on stop and destroy, decides whether onResume asks the page
 * to refresh its comments.
 */
package com.mivetia.oohla.view.web_view;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.githang.statusbar.StatusBarCompat;
import com.oohla.android.common.intent.IntentObjectPool;
import com.oohla.android.utils.LogUtil;
import com.oohla.android.utils.ResUtil;
import com.oohla.newworld.R;
import com.mivetia.oohla.core.mode.app.AppItem;
import com.mivetia.oohla.core.util.SharedPreferencesUtil;
import com.mivetia.oohla.utils.CordovaUtil;
import com.mivetia.oohla.view.activity.PhoneGapBaseActivity;
import com.mivetia.oohla.view.share.ShareDialog;
import com.mivetia.oohla.widget.TipMessageBar;

import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.engine.SystemWebView;

public class WebBrowserActivity extends PhoneGapBaseActivity{
	/**
	 * Reads the text of the page element with id "enable_share" and passes it to the bridge's
	 * setJsenable_share, where "0" hides the share button.
	 */
	public static final String GET_ENABLE_SHARE = "javascript:window.hsqShare.setJsenable_share(document.getElementById(\"enable_share\").innerHTML);";
	public static final String GET_TITLE_JS_CODE = "javascript:window.hsqShare.setJsTitle(document.title);";
	/**
	 * Taken from the "hide_navigation" extra; when true, initDate skips loading and key presses
	 * are not handled, so loading waits for a matching notification.
	 */
	boolean openOnHome;
	AppItem appItem;
	private String webtitle;
	private String newsTitle;
	private ImageView shareImageView, proImageView, nextImageView, refreshImageView, closeButton;
	private TipMessageBar tipProgressBar;
	private final String HTTP = "http://";
	private final String HTTPS = "https://";
	/**
	 * Set on the first onPageStarted; after that, processNotifications no longer reloads the page.
	 */
	boolean loadedUrl = false;
	/**
	 * Filled by the page through setPath and passed to ShareDialog; stays null if the page never
	 * calls it.
	 */
	protected String shareImagePath = null;
	protected boolean websharebtn = true;
	
	private String url;//当前正在加载的地址
	private LinearLayout toolBarLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN );
		setContentView(R.layout.web_browser_activity);
		toolBarLayout =(LinearLayout)findViewById(R.id.wba_customToolBar);
		StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.white),true);
		SharedPreferencesUtil.putString(this, "WriteComment", "noWriteComment");
		
		// Read before initComponent and initDate because initDate checks it to decide whether to
		// load at once.
		openOnHome = IntentObjectPool.getBooleanExtra(getIntent(), "hide_navigation", false);
		
		initComponent();
		Intent intent = getIntent();
		String xieyiUrl;
		appItem = (AppItem) IntentObjectPool.getObjectExtra(intent, "app", null);
		url = intent.getStringExtra("url");//初始化地址
		//发表时展示的条约
		xieyiUrl = IntentObjectPool.getStringExtra(intent, "xieyi_url");
		// An agreement address replaces the "url" extra, shows a white navigation bar titled with
		// the agreement string and hides the toolbar.
		if (xieyiUrl != null) {
			hideToolBar(false);
			showNavigationBar(false);
			toolBarLayout.setVisibility(View.GONE);
			navigationBar.setWhiteMode();
			navigationBar.setTitle(getString(R.string.publish_agreement));
			url = xieyiUrl;
		} else {
			hideToolBar(false);
			hideNavigationBar(false);
			if (url == null) {
				showAlertDialog(getString(ResUtil.getStringId(context, "loading_fault")), 
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								finish();
							}
					});
				// Returning here keeps a null url out of initDate, whose startsWith calls would
				// fail on it; the dialog's button closes the screen.
				return;
			}
		}
		
		initDate();
	}
	
	/**
	 * Registered as "hsqShare", so page scripts reach these methods; null arguments are ignored
	 * and leave earlier values in place.
	 */
	final class JSGetImagePath {
		/**
		 * 获取js返回的分享图地址
		 */
		
		@JavascriptInterface
		public void setPath(final String path) {
			
			if (path != null) {
				shareImagePath = path;
				LogUtil.debug(" JSGetImagePath = " +  shareImagePath);
				imageLoader.loadImage(shareImagePath, null);
			}
		}
		
		@JavascriptInterface
		public void setJsTitle(final String title) {
			
			if (title != null) {
				newsTitle = title;
				LogUtil.debug(" title = " +  title);
			}
		}
		

		@JavascriptInterface
		public void setJsenable_share(final String enable_share) {
			
			if (enable_share != null) {
				// Bridge methods are called off the UI thread, so the visibility change is posted
				// to the handler.
				handler.post(new Runnable() {
					@Override
					public void run() {
						
						LogUtil.debug("setJsenable_share" + enable_share);
						if (enable_share.equals("0")) {
							shareImageView.setVisibility(View.GONE);
						} else {
							shareImageView.setVisibility(View.VISIBLE);
						}
					}
				});
			}
		}
		
		
	}
	
	private void initDate() {
		//初始化url，加上http请求协议头的支持、自动打开首页的支持
		{
			//http请求
			if(url.startsWith(HTTP) || url.startsWith(HTTPS)){
				//被错误加上http前缀的https地址，还原为https地址
				if (url.startsWith("http://https://")) {
					url = url.substring(7).toLowerCase();
				}
			}else{//其他协议或非协议请求
				url = HTTP + url+"/";
			}
			
			LogUtil.debug("Load url after " + url);
			//提供javascript获取分享图地址
			webView.addJavascriptInterface(new JSGetImagePath(), "hsqShare");
		}
		
		//打开首页
		{
			if(!openOnHome){
				{
					//Cordova设置https服务器只能使用http协议请求
					url = SystemWebView.replaceHttps(url);
				}
				webView.loadUrl(url);
			}
		}
	}
	
	/**
	 * 工具栏UI初始化
	 */
	private void initComponent() {
		shareImageView = (ImageView) findViewById(ResUtil.getViewId(context, "wba_share_view"));
		proImageView = (ImageView) findViewById(ResUtil.getViewId(context, "wba_pro_view"));
		nextImageView = (ImageView) findViewById(ResUtil.getViewId(context, "wba_next_view"));
		refreshImageView = (ImageView) findViewById(ResUtil.getViewId(context, "wba_refresh_view"));
		closeButton = (ImageView) findViewById(ResUtil.getViewId(context, "wbc_back_button"));
		tipProgressBar = (TipMessageBar) findViewById(R.id.tipProgressBar);
		tipProgressBar.setRootBackgroundResource(R.color.transparent);
		
		shareImageView.setOnClickListener(listener);
		proImageView.setOnClickListener(listener);
		nextImageView.setOnClickListener(listener);
		refreshImageView.setOnClickListener(listener);
		closeButton.setOnClickListener(listener);
		
		//WebView
		webView = (SystemWebView) findViewById(R.id.webView);
		webView.setVerticalScrollBarEnabled(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		// cordovaInterface is a field initializer, so it already exists when onCreate reaches this
		// call.
		CordovaUtil.initWebView(this, webView, cordovaInterface);
		setDefaultZoom();
	}
	
	private void setDefaultZoom() {
		WebSettings webSettings;
		webSettings = webView.getSettings();
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
	}
	
	
	
	/**
	 * Returns true for the three page events it handles and passes every other id to the default
	 * Cordova handling.
	 */
	private CordovaInterfaceImpl cordovaInterface = new CordovaInterfaceImpl(this){
		@Override
		public Object onMessage(String id, Object data) {
			LogUtil.debug("onMessage " + "browser " + " id=" + id + "  ,data=" + data);
			if ("onPageStarted".equals(id)) {
				showLoadingNewDataProgresssDialog();
				loadedUrl = true;
				return true;
			}else if ("onReceivedError".equals(id)) {
				showToastMessage(getString(R.string.occur_network_error), true);
				return true;
			}else if ("onPageFinished".equals(id)) {
				hideTipMessage();//隐藏进度圈与progress
				// Button states are read once the page has finished, so they don't change while
				// loading is still in progress.
				boolean canGoBack=	webView.canGoBack();//防止加载的时候按键跳动
				boolean canGoForward=	webView.canGoForward();//防止加载的时候按键跳动
				if (canGoBack) {
					proImageView.setEnabled(true);
				}else {
					proImageView.setEnabled(false);
				}
				if (canGoForward) {
					nextImageView.setEnabled(true);
				}else {
					nextImageView.setEnabled(false);
				}
				
				//获取网页标题
				if(!GET_TITLE_JS_CODE.equalsIgnoreCase(webView.getUrl())) {
					webView.loadUrl(GET_TITLE_JS_CODE);
					webtitle = webView.getTitle();
					Log.i("GET_TITLE_JS_CODE",webtitle);
				}
				//分享按钮显示隐藏
				if (!GET_ENABLE_SHARE.equalsIgnoreCase(webView.getUrl())) {
					webView.loadUrl(GET_ENABLE_SHARE);
				}
				return true;
			}else{
				return super.onMessage(id, data);
			}
		};
	};
	/**
	 * 重新设置下载圈、progress显示状态
	 */
	@Override
	public void showLoadingNewDataProgresssDialog() {
		// The icon is reset on every page start, even when the bar is already visible and the
		// method returns early.
		tipProgressBar.setTipIconType(TipMessageBar.TIP_LOADING, true);
		if (tipProgressBar.getVisibility() == View.VISIBLE) {
			return;
		}
		tipProgressBar.setVisibility(View.VISIBLE);
	};
	/**
	 * 
	 * 重新设置下载圈、progress显示状态
	 */
	@Override
	public void hideTipMessage() {
		if(tipProgressBar.getVisibility() != View.GONE){
			tipProgressBar.setVisibility(View.GONE);
		}
		
		// The inherited tipMessageBar is animated out only when it is still showing.
		if (tipMessageBar.getVisibility() == View.GONE) {
			return;
		}
		
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.tip_message_bar_hide);
		tipMessageBar.startAnimation(anim);
		tipMessageBar.setVisibility(View.GONE);
	}

	@Override
	protected String[] observeNotifications() {
		return new String[] {
				"com.mivetia.oohla.notification.SWITCH_TO_APP_CHANNEL",
		};
	}

	@Override
	protected void processNotifications(String type, Object message) {
		if("com.mivetia.oohla.notification.SWITCH_TO_APP_CHANNEL".equals(type) 
				&& message instanceof String){
			String appId = (String)message;
			// Loads the deferred page only when nothing has started loading yet and the notified
			// app id equals this screen's AppItem id; a missing appItem means no load.
			if(!loadedUrl && null != appItem){
				boolean equals = appId.equals(appItem.getAppId());
				if(equals){
					//Cordova设置https服务器只能使用http协议请求
					url = SystemWebView.replaceHttps(url);
					webView.loadUrl(url);
				}
			}
		}
		super.processNotifications(type, message);
	}

	
	/**
	 * 首页方式打开时不处理按键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false when opened as a home page skips the default key handling, including
		// back navigation.
		if(openOnHome){
			return false;
		}else {
			return super.onKeyDown(keyCode, event);
		}
	}

	
	/**
	 * 处理横竖屏
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	protected void onCreateMainView() {
	}
	
	private View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == ResUtil.getViewId(context, "wba_pro_view")) {
				webView.goBack();
			}
			if (id == ResUtil.getViewId(context, "wba_next_view")) {
				webView.goForward();
			}
			if (id == ResUtil.getViewId(context, "wba_refresh_view")) {
				webView.reload();
			}
			if (id == ResUtil.getViewId(context, "wbc_back_button")) {
				finish();
			}
			if (id == ResUtil.getViewId(context, "wba_share_view")) {
				// newsTitle and shareImagePath stay null until the page reports them, so an early
				// tap passes nulls to the dialog.
				new ShareDialog(context, R.style.MyDialog, newsTitle, "", shareImagePath, url).show();
			}
		}
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		try{
			String isWriteCommentd= SharedPreferencesUtil.getString(this, "WriteComment", "");
			// This class only stores "noWriteComment" or an empty value, so the refresh runs only
			// when the preference holds exactly "WriteComment".
			if(isWriteCommentd.equals("WriteComment")){
				refreshComments();
			}
			Log.i("webcommedonResume", "onResume");
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	
	
	private void refreshComments() {
		// Calls the page's own refreshComments function; nothing happens if the loaded page does
		// not define it.
		String js="javascript:refreshComments()";
		
		webView.loadUrl(js);
	}

	@Override
	public void onStop() {
		super.onStop();
		Log.i("webcommedonResume", "onStop");
		// Clearing the flag here means a later onResume does not refresh comments a second time
		// for the same value.
		SharedPreferencesUtil.putString(this, "WriteComment", "");
	
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i("webcommedonResume", "onDestroy");
		SharedPreferencesUtil.putString(this, "WriteComment", "");
	}
	
	
	@Override
	protected String getScreenName() {
		// Fixed screen name reported to the base activity.
		return "\u666e\u901a\u5916\u94fe";
	}
}
