/*
 * Shows a non-cancellable dialog with a message and two buttons whose labels the caller supplies,
 * inflated from layout_dialog. A click on either button forwards to the registered
 * OnItemClickListener and then closes the dialog. The activity is fixed in the constructor, and
 * setOnItemClickListener has to be called before the user can click a button.
 */
package com.mivetia.oohla.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.oohla.newworld.R;

public class DialogUtil {

    /**
     * Read by both button handlers without a null check, so it must be set before dialog is shown.
     */
    private OnItemClickListener mOnItemClickListener;
    private Activity activity;

    public DialogUtil(Activity activity2) {
        activity = activity2;
    }

    /**
     * 设置监听
     *
     * @param listener
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * 显示弹出框
     *
     * @param string 主要显示文本
     * @param string2 左面文字
     * @param rightText 右面文字
     */
    public void dialog(String string, String string2, String rightText) {
        View view = activity.getLayoutInflater().inflate(R.layout.layout_dialog, null);
        TextView content = (TextView) view.findViewById(R.id.vi_content);
        TextView contancel = (TextView) view.findViewById(R.id.vi_cancel_button);
        TextView confirm = (TextView) view.findViewById(R.id.vi_confirm_button);
        content.setText(string);
        contancel.setText(string2);
        confirm.setText(rightText);

        final Dialog dialog = new AlertDialog.Builder(activity, R.style.share).create();
        // Back and outside touches do not close the dialog, so only the two buttons dismiss it.
        dialog.setCancelable(false);
        dialog.show();
        // The window attributes and content view are changed after show, once the dialog's window
        // has been set up.
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        // A fixed width of 700 pixels, whatever the screen density.
        layoutParams.width = 700;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.getWindow().setContentView(view);
        contancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so it sees the dialog still open.
                mOnItemClickListener.onItemCancelClick();
                dialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemConfirmClick();
                dialog.dismiss();
            }
        });
    }


    /**
     * 弹出框点击事件
     */
    public interface OnItemClickListener {
        void onItemCancelClick();

        void onItemConfirmClick();
    }

}
