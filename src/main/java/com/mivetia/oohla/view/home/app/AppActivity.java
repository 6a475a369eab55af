/*
 * Base for screens that, in onCreate, set their content from getLayoutId and then call initView
 * and initData in that order. Because of this order, initData can use the views found in initView.
 */
package com.mivetia.oohla.view.home.app;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

/** Screens built from a layout: getLayoutId, then initView and initData. Views may name onClick in the layout. */
public abstract class AppActivity extends FragmentActivity implements View.OnClickListener {

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initView();
        initData();
    }

    public AppActivity getActivity() {
        return this;
    }

    /**
     * Does nothing by default; a subclass overrides it to handle clicks from views that use this
     * activity as their listener.
     */
    @Override
    public void onClick(View v) {
    }
}
