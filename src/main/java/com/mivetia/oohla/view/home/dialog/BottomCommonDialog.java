/*
 * A generic builder assembles the dialog. The constructor inflates the shared frame with its
 * title, confirm and cancel views, a subclass adds its own layout into the frame's container, and
 * show attaches the frame to the dialog and pins the window to the bottom at full width. The
 * builder listens to both buttons itself, so each subclass decides in onClick what each button
 * does and whether to dismiss. The self-typed parameter lets chained setters return the subclass
 * type.
 */
package com.mivetia.oohla.view.home.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.oohla.newworld.R;
import com.mivetia.oohla.view.home.activity.BaseDialog;

/**
 * A dialog at the bottom of the screen: a title, the subclass's own content and confirm / cancel
 * buttons, whose clicks go to the builder's onClick.
 */
public final class BottomCommonDialog {

    /**
     * B is the concrete subclass. Casting this to B is what lets a call such as setTitle(...)
     * chain straight into subclass methods like setListener.
     */
    @SuppressWarnings("unchecked")
    public abstract static class Builder<B extends Builder<B>> implements View.OnClickListener {

        private final BaseDialog dialog;
        private final View contentView;
        private final TextView titleView;
        private final TextView confirmView;
        private final TextView cancelView;

        public Builder(Context context) {
            dialog = new BaseDialog(context);
            // Inflated with no parent, so the root's layout_* attributes are dropped. The window
            // size is set in show instead.
            contentView = LayoutInflater.from(context).inflate(R.layout.bottom_common_dialog, null);
            titleView = contentView.findViewById(R.id.tv_ui_title);
            confirmView = contentView.findViewById(R.id.tv_ui_confirm);
            cancelView = contentView.findViewById(R.id.tv_ui_cancel);
            // The builder is the click listener for both buttons, so every subclass must implement
            // onClick and tell the two apart by view id.
            confirmView.setOnClickListener(this);
            cancelView.setOnClickListener(this);
        }

        public B setCustomView(int layoutId) {
            FrameLayout container = contentView.findViewById(R.id.ll_ui_container);
            // attachToRoot is true, so the layout is added into the container. Subclasses then
            // reach its views through findViewById below.
            LayoutInflater.from(dialog.getContext()).inflate(layoutId, container, true);
            return (B) this;
        }

        /**
         * Searches the whole frame, including the shared buttons. Because the cast is unchecked, a
         * wrong target type fails with ClassCastException at the caller's assignment.
         */
        public <V extends View> V findViewById(int id) {
            return (V) contentView.findViewById(id);
        }

        public B setTitle(String title) {
            titleView.setText(title);
            return (B) this;
        }

        public B setConfirm(String text) {
            confirmView.setText(text);
            return (B) this;
        }

        public B setCancel(String text) {
            cancelView.setText(text);
            return (B) this;
        }

        public BaseDialog getDialog() {
            return dialog;
        }

        /**
         * Only dismisses the dialog. Subclasses call it themselves from onClick, either before or
         * after checking their input.
         */
        public void autoDismiss() {
            dialog.dismiss();
        }

        public BaseDialog show() {
            // The frame is attached to the dialog only here. Gravity and full-width, wrap-content
            // size are applied to the window each time, just before it is shown.
            dialog.setContentView(contentView);
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.show();
            return dialog;
        }
    }
}
