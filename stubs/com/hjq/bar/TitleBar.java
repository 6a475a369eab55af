// Stand-in for the hjq TitleBar library's TitleBar (not served here): a bar with a back arrow on the
// left, a centred title and a text on the right, each reporting its taps to an OnTitleBarListener.
package com.hjq.bar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TitleBar extends FrameLayout {

    private final TextView leftView;
    private final TextView titleView;
    private final TextView rightView;
    private OnTitleBarListener listener;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        // Layout attributes, such as a title set in XML, are not read here, unlike the library's
        // bar, which takes them from attrs.
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        setMinimumHeight((int) (48 * density));
        leftView = addText(context, Gravity.START | Gravity.CENTER_VERTICAL, 20, density);
        leftView.setText("\u2190");
        titleView = addText(context, Gravity.CENTER, 17, density);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setMaxWidth(getResources().getDisplayMetrics().widthPixels - (int) (160 * density));
        rightView = addText(context, Gravity.END | Gravity.CENTER_VERTICAL, 15, density);
        OnClickListener click = v -> {
            if (listener == null) {
                return;
            }
            if (v == leftView) {
                listener.onLeftClick(v);
            } else if (v == titleView) {
                listener.onTitleClick(v);
            } else {
                listener.onRightClick(v);
            }
        };
        leftView.setOnClickListener(click);
        titleView.setOnClickListener(click);
        rightView.setOnClickListener(click);
    }

    private TextView addText(Context context, int gravity, int sizeSp, float density) {
        TextView view = new TextView(context);
        view.setTextColor(Color.BLACK);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setGravity(Gravity.CENTER);
        int padding = (int) (15 * density);
        view.setPadding(padding, 0, padding, 0);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, gravity));
        return view;
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setRightTitle(CharSequence text) {
        rightView.setText(text);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setOnTitleBarListener(OnTitleBarListener listener) {
        this.listener = listener;
    }
}
