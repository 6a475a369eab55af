package com.mivetia.oohla.utils;

import android.widget.Toast;

import com.mivetia.oohla.core.common.NMApplicationContext;

public class ToastUtils {

    public static void show(String message) {
        Toast.makeText(NMApplicationContext.getInstance().getContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static void show(int resId) {
        Toast.makeText(NMApplicationContext.getInstance().getContext(), resId, Toast.LENGTH_SHORT).show();
    }
}
