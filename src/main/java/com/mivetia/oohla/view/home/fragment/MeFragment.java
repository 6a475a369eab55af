/*
 * Hosts a Cordova WebView that shows a bundled local HTML page and relays app broadcasts into it.
 * onCreateView inflates the layout, takes the WebView and registers a receiver on the activity for
 * two actions. onActivityCreated then sets up Cordova and loads the page. Each resume, and each
 * "snsAuthLogin" broadcast, runs the page's viewWillAppear('2') script, while scan-login
 * broadcasts pass the scanned result to a QR-login service. The receiver is registered with the
 * activity when the view is built and only removed in onDestroy.
 */
package com.mivetia.oohla.view.home.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.oohla.android.common.service.Service;
import com.oohla.newworld.R;
import com.mivetia.oohla.OohlaApplication;
import com.mivetia.oohla.core.mode.qrcode.biz.AllowBSQrcodeLogin;
import com.mivetia.oohla.utils.CordovaUtil;
import com.mivetia.oohla.utils.LogUti;
import com.mivetia.oohla.view.activity.PhoneGapBaseFragment;

import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.engine.SystemWebView;

/**
 * 我的
 */

public class MeFragment extends PhoneGapBaseFragment {

    //页面地址
    private String url;

    private  WindowManager manager;
    private  DisplayMetrics dm;

    private CordovaInterfaceImpl cordovaInterface;

    //创建广播池BroadcastReceiver、
    public BroadcastReceiver AudioReceiverWeb = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Scan-login intents go to requestLogin with their "result" extra. Any other intent,
            // including the "com.mivetia.oohlaweb" action, refreshes the page only when its
            // "message" extra is "snsAuthLogin"; all others are ignored.
            String action = intent.getAction();
            if (OohlaApplication.SCANLOGIN.equals(action)) {
                requestLogin(intent.getStringExtra("result"));
            } else if ("snsAuthLogin".equals(intent.getStringExtra("message"))) {
                getViewWillAppear();//刷新页面
            }
        }
    };

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns null and builds no layout; onCreateView below inflates and returns the real
        // view.
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me, container, false);
        // webView must be set here before initDate and getViewWillAppear use it, or their calls on
        // it would fail.
        webView = view.findViewById(R.id.webView);
        // 过滤器用IntentFilter做，Intent用来充当广播中的消息
        // 意图IntentFilter设置一个 String 类型的消息为 com.mivetia.oohlaweb
        IntentFilter update=new IntentFilter();
        update.addAction("com.mivetia.oohlaweb");
        update.addAction(OohlaApplication.SCANLOGIN);

        // 通过Activity注册广播
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On Android 13 and later the receiver is registered as not exported, so only this
            // app's own broadcasts reach it.
            getActivity().registerReceiver(AudioReceiverWeb, update, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(AudioReceiverWeb, update);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        dm = new DisplayMetrics();
        manager = (WindowManager) getActivity().getSystemService(getActivity().WINDOW_SERVICE);
        manager.getDefaultDisplay().getMetrics(dm);

        // Runs once the activity exists, because the Cordova setup and the WebView page need
        // getActivity().
        initDate();
    }

    /**
     * 初始化网页
     */
    private void initDate() {

        url = "file:///android_asset/VideoPage/index.html";
        webView.setVerticalScrollBarEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        CordovaUtil.initWebView(getActivity(),webView,cordovaInterface);
        // The page is loaded only after CordovaUtil has configured the WebView.
        webView.loadUrl(url);
    }

    /**
     * 每次页面恢复时都调用 viewWillAppear('2')
     */
    @Override
    public void onResume() {
        // Tells the loaded page it is visible again, passing '2', before the base resume logic
        // runs.
        getViewWillAppear();
        super.onResume();
    }

    private void getViewWillAppear() {
        // A javascript: URL runs the script in whatever page the WebView currently holds.
        webView.loadUrl("javascript:viewWillAppear('2')");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Unregisters from the same activity the receiver was registered on in onCreateView.
        super.onDestroy();
        //取消注册
        getActivity().unregisterReceiver(AudioReceiverWeb);
    }


    private void requestLogin(String result) {
        // Sends the scanned QR result to the login service asynchronously; results come back only
        // through the handlers set below.
        final AllowBSQrcodeLogin service = new AllowBSQrcodeLogin(getContext(), result);
        service.setOnSuccessHandler(new Service.OnSuccessHandler() {
            @Override
            public void onSuccess(Service service, Object result) {
                // A success result is expected to be an Integer code; only 201 (expired QR code)
                // gives feedback, and any other code is silent.
                final Integer errorCode = (Integer) result;
                if (errorCode.intValue() == 201) {//二维码已过期
                    showToastMessage("二维码已过期");
                }
            }
        });
        service.setOnFaultHandler(new Service.OnFaultHandler() {
            @Override
            public void onFault(Service service, Exception excetion) {
                // Failures are only logged; the user sees nothing.
                LogUti.i("remove focus error ", excetion.toString());
            }
        });
        // Both handlers are attached before execution starts, so no callback is lost.
        service.asyncExecute();
    }

    @Override
    protected String[] observeNotifications() {
        // Listens to no notifications, so processNotifications below never has work to do.
        return new String[0];
    }

    @Override
    protected void processNotifications(String notification, Object data) {

    }
}
