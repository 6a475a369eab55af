package com.mivetia.oohla.view.home.popuwindow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.oohla.newworld.R;
import com.mivetia.oohla.core.mode.follow.Linkurl;
import com.mivetia.oohla.core.mode.follow.biz.GETBS_Linkurl;
import com.mivetia.oohla.view.activity.BasePoPuWindow;
import com.mivetia.oohla.view.home.activity.PublishInfoActivity;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.util.Timer;
import java.util.TimerTask;

public class LinkPoPuWindow extends BasePoPuWindow<LinkPoPuWindow> {
    private final PublishInfoActivity activity;
    private final LinkPoPuWindowInterface linkPoPuWindowInterface;
    /**
     * Created on first use by dialog() and reused after that. The request handlers dismiss it, so
     * they rely on dialog() having run before the request starts.
     */
    private ZLoadingDialog dialog;

    public static LinkPoPuWindow create(PublishInfoActivity activity, LinkPoPuWindowInterface linkPoPuWindowInterface) {
        return new LinkPoPuWindow(activity, linkPoPuWindowInterface);
    }

    private LinkPoPuWindow(PublishInfoActivity activity, LinkPoPuWindowInterface linkPoPuWindowInterface) {
        this.linkPoPuWindowInterface = linkPoPuWindowInterface;
        this.activity = activity;
        setContext(activity);
    }

    @Override
    protected void initAttributes() {
        setContentView(R.layout.popuwindow_link_item, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusAndOutsideEnable(true).setBackgroundDimEnable(true).setDimValue(0.5f);
    }

    @Override
    protected void initViews(View view, LinkPoPuWindow mPopupWindow) {
        EditText et_title = (EditText) findViewById(R.id.et_title);
        et_title.setFocusable(true);                       //设置输入框可聚集
        et_title.setFocusableInTouchMode(true);            //设置触摸聚焦
        et_title.requestFocus();                           //请求焦点
        // The task runs on the Timer's thread after 200 ms, once the popup has had time to show
        // and the field holds focus.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(et_title, 0);
                // Moves the cursor to the end of any existing text.
                et_title.setSelection(et_title.getText().length());
            }
        }, 200);//200毫秒后执行弹出软键盘的方法
        findViewById(R.id.cancel_tv).setOnClickListener(view1 -> {
            dismiss();//销毁弹出框
        });
        findViewById(R.id.confirm_tv).setOnClickListener(view1 -> {
            if (et_title.getText().toString().trim().length() > 0 && (et_title.getText().toString().trim().startsWith("http://") || et_title.getText().toString().trim().startsWith("https://"))) {
                dialog(activity.getString(R.string.pull_to_refresh_load_more_label));
                GETBS_Linkurl(et_title.getText().toString().trim());
            } else {
                Toast.makeText(activity, "请输入正确的链接地址", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void GETBS_Linkurl(String url) {
        GETBS_Linkurl getbs_linkurl = new GETBS_Linkurl(activity, url);
        getbs_linkurl.setOnSuccessHandler((service, data) -> {
            // The loading dialog is hidden on every success. A null result, or one missing its
            // title or image, leaves the popup open with no message.
            dialog.dismiss();
            if (data != null) {
                Linkurl linkurl = (Linkurl) data;
                if (linkurl.getImg() != null && linkurl.getImg().length() > 0 && linkurl.getTitle() != null && linkurl.getTitle().length() > 0) {
                    dismiss();
                    linkPoPuWindowInterface.LinkData(url, linkurl.getTitle(), linkurl.getImg());
                }
            }
        });
        // A failed request only hides the loading dialog, so the user can confirm again.
        getbs_linkurl.setOnFaultHandler((service, e) -> {
            dialog.dismiss();
        });
        getbs_linkurl.asyncExecute();
    }

    /**
     * Builds the loading dialog on the first call and only updates its text afterwards. A null
     * title keeps the previous text.
     */
    public void dialog(String title) {
        if (dialog == null) {
            dialog = new ZLoadingDialog(activity);
            dialog.setLoadingBuilder(Z_TYPE.CIRCLE)//设置类型
                    .setLoadingColor(0xff4096f9)//颜色
                    .setHintText(title)
                    .setHintTextSize(16) // 设置字体大小
                    .setHintTextColor(0xff000000)  // 设置字体颜色
                    .setDurationTime(0.5) // 设置动画时间
                    .show();
            dialog.setCanceledOnTouchOutside(false);
        }
        if (title != null) {
            dialog.setHintText(title);
        }
        // Made non-cancelable so the back button cannot close it while the request runs; only the
        // request handlers dismiss it.
        dialog.setCancelable(false);
        dialog.create();
        dialog.show();
    }

}
