/*
 * Shows a web page in a Cordova SystemWebView, with back, forward, refresh and close buttons and a
 * JavaScript bridge named hsqShare. If the intent has an xieyi_url extra, onCreate shows the
 * agreement title bar and loads that address. Without it the address stays null, so an error
 * dialog is shown and closes the activity when clicked. initDate normalises the address, registers
 * the bridge and loads the page unless hide_navigation set openOnHome. In that case loading waits
 * for a SWITCH_TO_APP_CHANNEL notification naming appItem's id.
 */
package com.mivetia.oohla.view.firststart;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.oohla.android.common.intent.IntentObjectPool;
import com.oohla.android.utils.LogUtil;
import com.oohla.android.utils.ResUtil;
import com.oohla.newworld.R;
import com.mivetia.oohla.core.mode.app.AppItem;
import com.mivetia.oohla.utils.CordovaUtil;
import com.mivetia.oohla.view.activity.PhoneGapBaseActivity;
import com.mivetia.oohla.widget.TipMessageBar;

import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.engine.SystemWebView;

/**
 * 浏览器
 */
public class WebBrowserActivity extends PhoneGapBaseActivity {

	/** HTTP网址头 */
	private final String HTTP = "http://";
	
	/** HTTPS网址头 */
	private final String HTTPS = "https://";
	
	/** 地址 */
	private String url;
	
	/** 位置-属于哪个应用 */
	AppItem appItem;

	/** 是否在首页中打开（不加载地址、屏蔽按键） */
	boolean openOnHome;

	/** 获取页面标题的JS */
	public static final String GET_TITLE_JS_CODE = "javascript:window.hsqShare.setJsTitle(document.title);";

	/**
	 * Last document title passed in through the bridge's setJsTitle, which GET_TITLE_JS_CODE
	 * calls.
	 */
	private String newsTitle;

	/** 加载进度提示条 */
	private TipMessageBar tipProgressBar;
	
	/** 刷新按钮 */
	private ImageView refreshImageView;
	
	/** 下一步按钮 */
	private ImageView nextImageView;
	
	/** 上一步按钮 */
	private ImageView proImageView;
	
	/** 关闭按钮 */
	private ImageView closeButton;
	
	/** 分享按钮 */
	private ImageView shareImageView;
	
	private LinearLayout toolBarLayout;
	
	@Override
	protected void onCreateMainView() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
	}	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_browser_activity);
		toolBarLayout=(LinearLayout)findViewById(R.id.wba_customToolBar);//返回分享刷新栏

		Intent intent = getIntent();
		// Defaults to false. When true, initDate skips loading and onKeyDown consumes every key
		// press.
		openOnHome = IntentObjectPool.getBooleanExtra(intent, "hide_navigation", false);
		initComponent();//加载组件
		// 加载页面
		Intent intent1 = getIntent();
		appItem = (AppItem) IntentObjectPool.getObjectExtra(intent1, "app", null);
		String xieyiUrl = IntentObjectPool.getStringExtra(intent1, "xieyi_url");
		// Only this branch sets url. In the other branch url is still null, so the error dialog
		// always shows there, and the early return skips initDate, which would otherwise call
		// startsWith on null.
		if (xieyiUrl != null) {
			hideToolBar(false);
			showNavigationBar(false);
			navigationBar.setWhiteMode();
			navigationBar.setTitle(getString(R.string.publish_agreement));
			url = xieyiUrl;
		} else {
			hideToolBar(false);
			hideNavigationBar(false);
			if (url != null) {
			}else{
				showAlertDialog(getString(ResUtil.getStringId(context, "loading_fault")), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
				return;
			}
		}
		initDate();//加载地址
	}
	
	/** 初始化数据 */
	private void initDate(){
		if (!(url.startsWith(HTTP) || url.startsWith(HTTPS))) {
			url = HTTP + url + "/" ;
		}else{
			if (url.startsWith(HTTP+HTTPS)) {
				url = url.substring(HTTP.length()).toLowerCase();
			}
		}
		LogUtil.debug("Load url after " + url);		
		// Registered before loadUrl so that scripts on the first page can already call
		// window.hsqShare.
		webView.addJavascriptInterface(new JSGetImagePath(), "hsqShare");
		// With openOnHome set, nothing is loaded here; processNotifications loads the address
		// later.
		if (!openOnHome) {
			String replaceUrl= SystemWebView.replaceHttps(url);
			url=replaceUrl;
			Log.i("openOnHome",replaceUrl);
			webView.loadUrl(url);//加载
		}
	}
	
	/** 启用CordovaWeBview */
	private void initComponent() {
		proImageView = (ImageView) findViewById(R.id.wba_pro_view);
		refreshImageView = (ImageView) findViewById(R.id.wba_refresh_view);
		closeButton = (ImageView) findViewById(R.id.wbc_back_button);
		nextImageView = (ImageView) findViewById(R.id.wba_next_view);
		tipProgressBar = (TipMessageBar) findViewById(R.id.tipProgressBar);
		tipProgressBar.setRootBackgroundResource(R.color.transparent);
		
		proImageView.setOnClickListener(listener);
		nextImageView.setOnClickListener(listener);
		refreshImageView.setOnClickListener(listener);
		closeButton.setOnClickListener(listener);

		// The shared click listener and cordovaInterface are field initializers, so they already
		// exist when wired up here. webView has to be bound before CordovaUtil.initWebView and
		// setDefaultZoom use it.
		webView = (SystemWebView) findViewById(R.id.webView);
		webView.setVerticalScrollBarEnabled(true);//显示垂直滚动条
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);//Scrollbar是处于View的内部还是外部，有四个取值
		CordovaUtil.initWebView(this, webView, cordovaInterface);
		setDefaultZoom();
	}
	
	private void setDefaultZoom() {
		// Sets a 200 percent initial scale, wide viewport, single-column layout and pinch zoom
		// with the on-screen zoom controls hidden.
		WebSettings ms = webView.getSettings();
		// 设置支持缩放以及速度
		ms.setJavaScriptEnabled(true);
		webView.setInitialScale(200);
		ms.setJavaScriptCanOpenWindowsAutomatically(true);
		ms.setUseWideViewPort(true);
		ms.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		ms.setDisplayZoomControls(false);
		ms.setJavaScriptEnabled(true);// 可用JS
		ms.setAllowFileAccess(true);// 设置可以访问文件
		ms.setBuiltInZoomControls(true);// 设置支持缩放 
		ms.setSupportZoom(true);
		ms.setLoadWithOverviewMode(true);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int mDensity = metrics.densityDpi;
		Log.d("maomao", "densityDpi = " + mDensity);
		// Chooses the default zoom from screen density: 120 dpi maps to CLOSE; 213, 240 and 320 to
		// FAR; 160 and any unlisted value to MEDIUM. For example, a 480 dpi screen gets MEDIUM.
		if (mDensity == 240) {
			ms.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		} else if (mDensity == 160) {
			ms.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		} else if (mDensity == 120) {
			ms.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		} else if (mDensity == 320) {
			ms.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		} else if (mDensity == 213) {
			ms.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		} else {
			ms.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		}
	}

	@Override
	protected String getScreenName() {
		return "普通外链";
	}

	/** 点击事件 */
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// One listener serves all four toolbar buttons and dispatches on the view id; back and
			// forward step through the WebView history.
			switch (view.getId()) {
			case R.id.wba_next_view:
				webView.goForward();
				break;
			case R.id.wba_refresh_view:
				webView.reload();
				break;
			case R.id.wba_pro_view:
				webView.goBack();
				break;
			case R.id.wbc_back_button:
				finish();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void showLoadingNewDataProgresssDialog() {
		// Sets the loading icon, then hides the bar if it is not already GONE, so the bar is
		// always GONE after this call.
		tipProgressBar.setTipIconType(TipMessageBar.TIP_LOADING, true);//加载
		if(tipProgressBar.getVisibility()==View.GONE){
			return;
		}
		tipProgressBar.setVisibility(View.GONE);
	}
	
	/** 隐藏状态码头部 */
	@Override
	public void hideTipMessage() {
		// Hides the progress bar at once, then starts the hide animation on the inherited
		// tipMessageBar and sets it to GONE in the same step.
		if(tipProgressBar.getVisibility()!=View.GONE){
			tipProgressBar.setVisibility(View.GONE);
		}
		if (tipMessageBar.getVisibility() == View.GONE) {
			return;
		}
		Animation hideAnimation = AnimationUtils.loadAnimation(this,R.anim.tip_message_bar_hide);
		tipMessageBar.startAnimation(hideAnimation);
		tipMessageBar.setVisibility(View.GONE);
	}
		
	/**
	 * Exposed to page scripts as hsqShare. Its methods run on the WebView's JavaScript thread
	 * rather than the UI thread, and they ignore null arguments.
	 */
	final class JSGetImagePath {
		@JavascriptInterface
		public void setPath(String path) {
			if (path != null) {
				// Keeps the path as the share image and starts loading it through imageLoader.
				shareImagePath = path;
				LogUtil.debug(" JSGetImagePath = " + shareImagePath);
				imageLoader.loadImage(shareImagePath, null);
			}

		}

		@JavascriptInterface
		public void setJsTitle(String title) {
			if (title != null) {
				newsTitle =title;
				LogUtil.debug(" title = " + title);
			}
		}
	}

    /**
     * Handles Cordova engine messages. onPageStarted sets the loading state and loadedUrl, so a
     * later SWITCH_TO_APP_CHANNEL notification will not load the page again. onReceivedError shows
     * a network-error toast. Both return true; other ids go to the default handler.
     */
    private CordovaInterfaceImpl cordovaInterface = new CordovaInterfaceImpl(this) {
        @Override
        public Object onMessage(String id, Object data) {
            LogUtil.debug("onMessage browser  id=" + id + "  ,data=" + data);

            if ("onPageStarted".equals(id)) {

                showLoadingNewDataProgresssDialog();

                loadedUrl = true;

                return true;

            } else if("onReceivedError".equals(id)){
            	showToastMessage(getString(R.string.occur_network_error), true);
            	return true;
            }
            return super.onMessage(id, data);
        }
    };

    protected String shareImagePath = null;

    @Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Set when a page starts loading and never cleared in this class.
	 */
	boolean loadedUrl = false;

	@Override
	protected String[] observeNotifications() {
		return new String[] { "com.mivetia.oohla.notification.SWITCH_TO_APP_CHANNEL" };
	}



	@Override
	protected void processNotifications(String name, Object obj) {

		if ("com.mivetia.oohla.notification.SWITCH_TO_APP_CHANNEL".equals(name) && obj instanceof String) {
			String loadedAppId = (String) obj;

			// Loads the stored address only when appItem is set, the notification carries a String
			// equal to its id, and no page has started loading yet.
			if (!loadedUrl && appItem != null && loadedAppId.equals(appItem.getAppId())) {
				String replaceUrl=SystemWebView.replaceHttps(url);
				url=replaceUrl;
				webView.loadUrl(url);
			}

		}

		super.processNotifications(name, obj);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With openOnHome set, every key press returns false without reaching the base handler, so
		// back is not handled here.
		if(!openOnHome){
			return super.onKeyDown(keyCode, event);
		}else{
			return false;
		}
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

}
