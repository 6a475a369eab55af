/*
 * A small popup with three entries, each of which closes the popup and opens a page: adding a
 * friend, or H5YPActivity with the url extra CircleSearch or CircleCreation. Any entry sends a
 * signed-out user to LoginActivity instead.
 */
package com.mivetia.oohla.view.home.popuwindow;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.oohla.newworld.R;
import com.mivetia.oohla.core.common.NMApplicationContext;
import com.mivetia.oohla.core.mode.user.User;
import com.mivetia.oohla.view.activity.BasePoPuWindow;
import com.mivetia.oohla.view.home.activity.AddFriendActivity;
import com.mivetia.oohla.view.login.LoginActivity;
import com.mivetia.oohla.view.web_view.H5YPActivity;

public class HomeAddPoPuWindow extends BasePoPuWindow<HomeAddPoPuWindow> {

    private Context context;

    public static HomeAddPoPuWindow create(Context context) {
        return new HomeAddPoPuWindow(context);
    }

    private HomeAddPoPuWindow(Context context) {
        this.context = context;
        setContext(context);
    }

    @Override
    protected void initAttributes() {
        setContentView(R.layout.pop_add, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusAndOutsideEnable(true).setBackgroundDimEnable(true).setDimValue(0.5f);
    }

    @Override
    protected void initViews(View view, HomeAddPoPuWindow mPopupWindow) {
        // The user is read once, when the views are built. Signing in or out while the popup is
        // open is therefore not seen by the listeners.
        User user = NMApplicationContext.getInstance().getCurrentUser();
        findViewById(R.id.tv_1).setOnClickListener(v -> {
            dismiss();
            if (user == null) {
                context.startActivity(new Intent(context, LoginActivity.class));
            } else {
                context.startActivity(new Intent(context, AddFriendActivity.class));
            }
        });
        findViewById(R.id.tv_2).setOnClickListener(v -> {
            dismiss();
            if (user == null) {
                context.startActivity(new Intent(context, LoginActivity.class));
            } else {
                Intent intent = new Intent(context, H5YPActivity.class);
                // Only this extra value differs between this entry and the next one.
                intent.putExtra("url", "CircleSearch");
                context.startActivity(intent);
            }
        });
        findViewById(R.id.tv_3).setOnClickListener(v -> {
            dismiss();
            if (user == null) {
                context.startActivity(new Intent(context, LoginActivity.class));
            } else {
                Intent intent = new Intent(context, H5YPActivity.class);
                intent.putExtra("url", "CircleCreation");
                context.startActivity(intent);
            }
        });
    }

    @Override
    public HomeAddPoPuWindow setOutsideTouchable(boolean outsideTouchable) {
        // Ignores the argument and always passes true, so callers cannot turn outside touch off.
        return super.setOutsideTouchable(true);
    }
}
