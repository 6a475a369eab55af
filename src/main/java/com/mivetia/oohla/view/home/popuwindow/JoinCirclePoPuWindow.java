/*
 * A popup that shows one circle's name, member count, post count and logo, and offers to join it.
 * Join calls GETBS_social_circle; only a result of 100 leads to a detail fetch. The name and id
 * are handed to the SelectCirclePoPuWindowInterface only if that detail allows posting. Closing
 * the popup, a failed request or any other result reopens SelectCirclePoPuWindow at the bottom of
 * real_view, rebuilt from the stored Id and view.
 */
package com.mivetia.oohla.view.home.popuwindow;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.oohla.newworld.R;
import com.mivetia.oohla.core.mode.follow.biz.GETBS_social_circle;
import com.mivetia.oohla.core.mode.location.Circle_list;
import com.mivetia.oohla.core.mode.location.GetSocialCircleDetailData;
import com.mivetia.oohla.core.mode.location.biz.GetBSSocialCircleDetail;
import com.mivetia.oohla.view.activity.BasePoPuWindow;
import com.mivetia.oohla.view.home.activity.PublishInfoActivity;
import com.mivetia.oohla.widget.XCRoundRectImageView;

/**
 * 加入圈子
 */
public class JoinCirclePoPuWindow extends BasePoPuWindow<JoinCirclePoPuWindow> {
    private final PublishInfoActivity activity;
    private final SelectCirclePoPuWindowInterface joinCircleInterface;
    private final Circle_list.Circledata circledata;
    /**
     * real_view and Id are kept only to rebuild SelectCirclePoPuWindow when this popup returns to
     * it.
     */
    private View real_view;
    private String Id;

    public static JoinCirclePoPuWindow create(PublishInfoActivity activity, SelectCirclePoPuWindowInterface joinCircleInterface, Circle_list.Circledata circledata, View view, String id) {
        return new JoinCirclePoPuWindow(activity, joinCircleInterface, circledata, view, id);
    }

    private JoinCirclePoPuWindow(PublishInfoActivity activity, SelectCirclePoPuWindowInterface joinCircleInterface, Circle_list.Circledata circledata, View real_view, String id) {
        this.joinCircleInterface = joinCircleInterface;
        this.activity = activity;
        this.circledata = circledata;
        this.real_view = real_view;
        this.Id = id;
        setContext(activity);
    }

    @Override
    protected void initAttributes() {
        setContentView(R.layout.popuwindow_circle_item, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusAndOutsideEnable(true).setBackgroundDimEnable(true).setDimValue(0.5f);
    }

    @Override
    protected void initViews(View view, JoinCirclePoPuWindow mPopupWindow) {

        XCRoundRectImageView img_logo = (XCRoundRectImageView) findViewById(R.id.img_llogo);
        TextView text_name = (TextView) findViewById(R.id.text_name);
        TextView text_user_count = (TextView) findViewById(R.id.text_user_count);
        TextView text_con_count = (TextView) findViewById(R.id.text_con_count);
        text_name.setText(circledata.getName());
        text_user_count.setText("成员" + circledata.getUser_count());
        text_con_count.setText("帖子" + circledata.getCon_count());
        // Falls back to the app icon if the logo fails to load.
        Glide.with(activity).load(circledata.getLogo()).error(R.mipmap.app_icon).into(img_logo);
        findViewById(R.id.btLogin).setOnClickListener(view1 -> {
            Sendcircle();
        });
        findViewById(R.id.dismiss_release).setOnClickListener(v -> {
            dismiss();//销毁弹出框
            // Closing returns to the circle selector instead of simply disappearing.
            SelectCirclePoPuWindow.create(activity, joinCircleInterface, Id, real_view).apply().showAtLocation(real_view, Gravity.BOTTOM, 0, 0);
        });

    }

    private void Sendcircle() {

        // Sends the circle id together with "0".
        GETBS_social_circle getbs_social_circle = new GETBS_social_circle(activity, circledata.getId(), "0");
        getbs_social_circle.setOnSuccessHandler((service, result) -> {
            // The result's text must be an integer; a non-numeric result throws
            // NumberFormatException inside this handler.
            int data = Integer.valueOf(result.toString());
            // The popup is already closed before the detail fetch. If posting is then refused, the
            // user sees only the toast and no popup.
            dismiss();
            if (data == 100) {
                GetSocialCircleDetail(circledata.getName(), circledata.getId());
            } else {
                Toast.makeText(activity, "加入圈子失敗異常", Toast.LENGTH_SHORT).show();
                SelectCirclePoPuWindow.create(activity, joinCircleInterface, Id, real_view).apply().showAtLocation(real_view, Gravity.BOTTOM, 0, 0);
            }

        });
        getbs_social_circle.setOnFaultHandler((service, e) -> {
            dismiss();
            Toast.makeText(activity, "加入圈子失敗異常", Toast.LENGTH_SHORT).show();
            SelectCirclePoPuWindow.create(activity, joinCircleInterface, Id, real_view).apply().showAtLocation(real_view, Gravity.BOTTOM, 0, 0);
        });
        getbs_social_circle.asyncExecute();
    }

    //获取圈子详情
    private void GetSocialCircleDetail(String name, String id) {
        GetBSSocialCircleDetail getBSSocialCircleDetail = new GetBSSocialCircleDetail(activity, id);
        getBSSocialCircleDetail.setOnSuccessHandler((service, data1) -> {
            // A null result shows a request-failed toast and nothing is reported to the callback.
            GetSocialCircleDetailData data = (GetSocialCircleDetailData) data1;
            if (data == null) {
                Toast.makeText(activity, "請求失敗", Toast.LENGTH_SHORT).show();
            } else {
                // Posting is refused only when open_active is "0" and role is "3" together; any
                // other pair reports the circle. Both getters must return non-null, or equals
                // throws.
                if (data.getOpen_active().equals("0") && data.getRole().equals("3")) {
                    Toast.makeText(activity, "管理員未開啟圈內動態發佈權限", Toast.LENGTH_SHORT).show();
                } else {
                    dismiss();
                    // name and id come from circledata, passed in by Sendcircle.
                    joinCircleInterface.SelectCircleData(name, id);
                }
            }
        });
        getBSSocialCircleDetail.asyncExecute();
    }
}
