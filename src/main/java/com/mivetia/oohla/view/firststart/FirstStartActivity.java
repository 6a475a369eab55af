/*
 * Shows a first-launch guide in a ViewFlipper: one full-screen image page, then an agreement page.
 * The user can leave once they have accepted the privacy terms. Touches reach a GestureDetector
 * through onTouchEvent, and taps and horizontal flings move pageIndex and the flipper together. A
 * left fling on the last page, or the enter button, closes the activity only after acceptance,
 * which both the checkbox and the privacy dialog record. Every finish() starts StartupActivity,
 * and onDestroy posts a first-start-finish notification through the PureMVC facade.
 */
package com.mivetia.oohla.view.firststart;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.igexin.sdk.PushManager;
import com.oohla.android.common.intent.IntentObjectPool;
import com.oohla.android.common.service.Service;
import com.oohla.android.utils.StringUtil;
import com.oohla.newworld.R;
import com.mivetia.oohla.core.common.NMApplicationContext;
import com.mivetia.oohla.core.mode.home.api.biz.IsLiveBSGetAll;
import com.mivetia.oohla.core.util.SharedPreferencesUtils;
import com.mivetia.oohla.view.activity.BaseActivity;

import org.puremvc.java.patterns.facade.Facade;

/**
 * 首次启动时的引导页
 */
public class FirstStartActivity extends BaseActivity {

    /**
     * Holds the styled title text of the most recent privacy dialog; showAlertDialog rebuilds it
     * on each call.
     */
    private SpannableString spannableString;
    private ViewFlipper flipper;
    /**
     * Bound in addEnterView; the privacy dialog's OK handler checks this box, so initComplit has
     * to run before showAlertDialog.
     */
    private CheckedTextView agreeCheckBox;
    private TextView tvAgree,agreementTv,agreementTv_privacy,text_agreement;

    /**
     * Index of the flipper child on screen, kept between 0 and getChildCount()-1. The gesture code
     * changes it alongside every showNext and showPrevious and never reads the flipper's own
     * displayed child, so the two must move together.
     */
    private int pageIndex = 0;

    /**
     * Set by taps on agreeCheckBox and by accepting the privacy dialog. onFling reads it to decide
     * whether a left swipe on the last page may leave.
     */
    private boolean canEnter = false;

    @Override
    protected void onCreateMainView() {
        setContentView(R.layout.frist_start_activity);
        initComplit();
        // A stored sortApps value of 1 opens the privacy dialog at once with the isAlert text; the
        // default 0, used when nothing is stored, skips it.
        int isFirstLogin =(int) SharedPreferencesUtils.get(FirstStartActivity.this,"sortApps",0);
        //首次登录
        if (isFirstLogin ==1){
            showAlertDialog(true);
        }
    }

    /**
     * 请求
     */
    private void isLive() {
        // Starts the request asynchronously; its success handler is empty, so the response is
        // discarded.
        IsLiveBSGetAll request = new IsLiveBSGetAll(context);
        request.setOnSuccessHandler(new Service.OnSuccessHandler() {
            @Override
            public void onSuccess(Service service, Object responseData) {

            }
        });

        request.asyncExecute();
    }
    /**
     * Adds one ImageView per entry in coverImageArray and then the agreement page, so that page is
     * always the child at getChildCount()-1, which the gesture code treats as the last page. With
     * the single guide image here, the flipper holds two children.
     */
    private void initComplit(){
        flipper = (ViewFlipper)findViewById(R.id.fsa_flipper);
        int[] coverImageArray = new int[]{R.mipmap.guide_page_1};
        int length = coverImageArray.length;
        for (int i = 0; i < length; i++) {
            flipper.addView(addImageView(coverImageArray[i]));
        }

        flipper.addView(addEnterView());
    }

    //ImageView设置适应屏幕高宽
    private View addImageView(final int resid){
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageResource(resid);
        return imageView;
    }

    /**
     * Inflates the agreement page, caches its views in fields and wires their listeners. The label
     * texts come from the settings keys agreed_agreement and exper_now, with built-in text used
     * when a setting is null or empty.
     */
    private View addEnterView(){
        final View enterView = layoutInflater.inflate(R.layout.hsq_user_guiter_3, null);
        agreeCheckBox = (CheckedTextView) enterView.findViewById(R.id.agreementCheck);//查找CheckBox对象
        // Starts unchecked, so acceptance must come from a tap on the box or from the dialog's OK
        // button.
        agreeCheckBox.setChecked(false);
        agreementTv = (TextView) enterView.findViewById(R.id.agreementTv);
        tvAgree = (TextView) enterView.findViewById(R.id.tv_agree);
        agreementTv_privacy = (TextView) enterView.findViewById(R.id.agreementTv_privacy);
        text_agreement = (TextView) enterView.findViewById(R.id.text_agreement);
        //免责声明
        if (StringUtil.isNullOrEmpty(NMApplicationContext.getInstance().getSetting().optString("agreed_agreement"))) {
            agreementTv.setText("《UChannels免责声明》");
        }else{
            agreementTv.setText(NMApplicationContext.getInstance().getSetting().optString("agreed_agreement"));
        }
        TextView tvEnter = (TextView) enterView.findViewById(R.id.tv_enter);
        //立即体验
        if (StringUtil.isNullOrEmpty(NMApplicationContext.getInstance().getSetting().optString("exper_now"))) {
            tvEnter.setText("立即体验");
        }else{
            tvEnter.setText(NMApplicationContext.getInstance().getSetting().optString("exper_now"));
        }
        agreeCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener toggles the view itself and copies the new state into canEnter;
                // unchecking clears canEnter but leaves tvAgree's colour unchanged.
                CheckedTextView ctv = (CheckedTextView) v;
                ctv.toggle();
                canEnter = ctv.isChecked();
                if (canEnter)
                    tvAgree.setTextColor(getResources().getColor(R.color.gary_6f));
            }
        });
        // All three agreement texts open the same policy page in WebBrowserActivity through the
        // xieyi_url extra, which makes that activity show its agreement title bar.
        agreementTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebBrowserActivity.class);
                IntentObjectPool.putStringExtra(intent, "xieyi_url", "https://policy.example/h5/privacy_policy_new.html");
                startActivity(intent);
            }
        });
        agreementTv_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebBrowserActivity.class);
                IntentObjectPool.putStringExtra(intent, "xieyi_url", "https://policy.example/h5/privacy_policy_new.html");
                startActivity(intent);
            }
        });
        text_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebBrowserActivity.class);
                IntentObjectPool.putStringExtra(intent, "xieyi_url", "https://policy.example/h5/privacy_policy_new.html");
                startActivity(intent);

            }
        });
        // With the box checked, the button finishes (which starts StartupActivity) and tells
        // PushManager the policy was accepted. Otherwise it reports refusal to PushManager and
        // reopens the privacy dialog with the isAlert=false text.
        tvEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (agreeCheckBox.isChecked()) {
                    finish();
                    PushManager.getInstance().setPrivacyPolicyStrategy(context, true);
                    // Called right after finish() so that the slide animation applies to this
                    // exit.
                    overridePendingTransition(R.anim.r2l_push_in_noalpha_anim, R.anim.r2l_push_out_noalpha_anim);
                } else {
                    PushManager.getInstance().setPrivacyPolicyStrategy(context, false);
                    showAlertDialog(false);
                }

            }
        });
        return enterView;
    }
    /**
     * 隐私政策提示弹框
     */
    public void showAlertDialog(boolean isAlert){
        SharedPreferencesUtils.get(FirstStartActivity.this,"sortApps",1);
        // A new Dialog is created on each call and stored in the inherited dialog field, so the
        // cancel and OK handlers dismiss whichever dialog was shown last. Touches outside the
        // dialog do not close it.
        dialog = new Dialog(this, R.style.Theme_dialog);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        View view = getLayoutInflater().inflate(R.layout.call_dialog, null);
        view.findViewById(R.id.pop_layout).setBackgroundColor(Color.WHITE);
        TextView callTv = (TextView) view.findViewById(R.id.tv_call_dialog);
        TextView agreementTv = (TextView) view.findViewById(R.id.tv_agreement);
        TextView title = (TextView) view.findViewById(R.id.tv_title);
        title.setText("溫馨提示");
        TextView cancel = (TextView)view.findViewById(R.id.cancel_btu);
        TextView ok = (TextView)view.findViewById(R.id.call_btu);
        // Colours the title red, 16dp and bold over characters 0 to 522. setSpan throws
        // IndexOutOfBoundsException if the title_agreement text is shorter than 522 characters, so
        // this range must match that resource.
        spannableString = new SpannableString(getResources().getString(R.string.title_agreement));
        int color = Color.parseColor("#e62e2e");
        ForegroundColorSpan what = new ForegroundColorSpan(color);
        spannableString.setSpan(what, 0, 522, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(16,true), 0, 522, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, 522, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementTv.setText(spannableString);

        // isAlert chooses between the agreement1 and agreement texts. Each has its own fixed range
        // for the clickable red bold phrase (88 to 109, or 101 to 122), so editing either string
        // means moving its range too.
        SpannableStringBuilder style = new SpannableStringBuilder();
        if (isAlert){
            style.append( getResources().getString(R.string.agreement1));
        }else {
            style.append(getResources().getString(R.string.agreement));
        }

        // Tapping the highlighted range opens the same policy page as the agreement page's texts.
        ClickableSpan span2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, WebBrowserActivity.class);
                IntentObjectPool.putStringExtra(intent, "xieyi_url", "https://policy.example/h5/privacy_policy_new.html");
                startActivity(intent);

            }
        };
        if (isAlert){
            //部分变色
            style.setSpan(span2, 88, 109, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            callTv.setText(style);

            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#e62e2e"));
            style.setSpan(colorSpan, 88, 109, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(new AbsoluteSizeSpan(16,true), 88, 109, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 88, 109,  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else {
            //部分变色
            style.setSpan(span2, 101, 122, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            callTv.setText(style);

            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#e62e2e"));
            style.setSpan(colorSpan, 101, 122, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(new AbsoluteSizeSpan(16,true), 101, 122, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 101, 122,  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Without LinkMovementMethod, the ClickableSpan would not react to taps.
        callTv.setMovementMethod(LinkMovementMethod.getInstance());
        callTv.setText(style);

        cancel.setText(R.string.examine);
        ok.setText(R.string.acknowledgement);
        ok.setTextColor(getResources().getColor(R.color.red));

        // Cancel only closes the dialog and leaves the acceptance state as it was.
        view.findViewById(R.id.cancel_btu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // OK records acceptance in both places the code reads: the checkbox, for the enter button,
        // and canEnter, for the last-page fling.
        view.findViewById(R.id.call_btu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                agreeCheckBox.setChecked(true);
                canEnter = true;

            }
        });
        dialog.setContentView(view);
        dialog.show();
    }
    /**
     * 向左滑动向右出现向右滑动向左消失的动画
     */
    private void setFlingRightAnim() {
        // Used for forward moves (a tap or a left fling) before showNext.
        flipper.setInAnimation(this, R.anim.push_left_in);
        flipper.setOutAnimation(this, R.anim.push_left_out);
    }

    /**
     * 向左滑动向右消失向左出现的动画
     */
    private void setFlingLeftAnim() {
        // Used for backward moves (a right fling) before showPrevious.
        flipper.setInAnimation(this, R.anim.push_right_in);
        flipper.setOutAnimation(this, R.anim.push_right_out);
    }

    private GestureDetector detector = new GestureDetector(new GestureDetector.OnGestureListener() {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // A single tap advances one page up to the last page and never finishes. For example,
            // with two children a tap on page 0 shows page 1, and later taps do nothing.
            if (pageIndex < flipper.getChildCount() - 1) {
                pageIndex++;
                setFlingRightAnim();
                flipper.showNext();
            }
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // A fling counts as a swipe when the horizontal distance from start to end is more
            // than 120 px; velocity is ignored. For example, down at x=400 and up at x=250 gives
            // 150, a left swipe.
            if (e1.getX() - e2.getX() > 120) {
                // On the last page, a left swipe leaves only once canEnter is set; otherwise it is
                // consumed with no feedback.
                if (pageIndex >= flipper.getChildCount() - 1) {
                    if (canEnter) {
                        finish();
                        overridePendingTransition(R.anim.r2l_push_in_noalpha_anim, R.anim.r2l_push_out_noalpha_anim);
                    }
                } else {
                    pageIndex++;
                    setFlingRightAnim();
                    flipper.showNext();
                    // Each forward swipe from a page that is not the last also opens the privacy
                    // dialog with the isAlert text.
                    showAlertDialog(true);

                }
                return true;
            } else if (e1.getX() - e2.getX() < -120) {
                // A right swipe steps back one page and stops at page 0.
                if (pageIndex != 0) {
                    pageIndex--;
                    setFlingLeftAnim();
                    flipper.showPrevious();
                }
                return true;
            }
            // Horizontal movements of 120 px or less are reported as not handled.
            return false;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }
    });

    /**
     * Empty body, so the back key is ignored; leaving goes through finish() from the enter button
     * or a last-page swipe.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Hands every touch that reaches the activity to the gesture detector and returns its
        // result.
        return detector.onTouchEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Facade.getInstance().sendNotification(
                "com.mivetia.oohla.notification.first_start_finish");
    }

    @Override
    public void finish() {
        // Starts StartupActivity before super.finish(), so callers of finish() do not launch the
        // next screen themselves.
        Intent intent = new Intent(this, StartupActivity.class);
        startActivity(intent);
        super.finish();
    }

    @Override
    protected String getScreenName() {
        return null;
    }
}
