/*
 * Popup that edits a list of sign-up fields (DynamicAddViewData.SignsData) in a RecyclerView. It
 * starts from the fields in the given DynamicAddViewData, or from two default fields if that list
 * is empty. Rows can toggle their require flag or be deleted. The list goes back through one of
 * two SignUpPoPuWindowInterface methods, depending on which control closes the window.
 */
package com.mivetia.oohla.view.home.popuwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.oohla.newworld.R;
import com.mivetia.oohla.core.mode.social_circle_send_content.DynamicAddViewData;
import com.mivetia.oohla.view.activity.BasePoPuWindow;
import com.mivetia.oohla.view.home.adapter.SignUpPoPuWindowAdapter;

import java.util.ArrayList;
import java.util.List;

public class SignUpPoPuWindow extends BasePoPuWindow<SignUpPoPuWindow> {


    private final SignUpPoPuWindowInterface signUpPoPuWindowInterface;
    private final Activity activity;
    private List<DynamicAddViewData.SignsData> signsData;
    SignUpPoPuWindowAdapter signUpPoPuWindowAdapter;


    public static SignUpPoPuWindow create(Activity activity, SignUpPoPuWindowInterface signUpPoPuWindowInterface, DynamicAddViewData dynamicAddViewData) {
        return new SignUpPoPuWindow(activity, signUpPoPuWindowInterface, dynamicAddViewData);
    }

    private SignUpPoPuWindow(Activity activity, SignUpPoPuWindowInterface signUpPoPuWindowInterface, DynamicAddViewData dynamicAddViewData) {
        this.signUpPoPuWindowInterface = signUpPoPuWindowInterface;
        this.activity = activity;
        // The list is new, but the SignsData objects in it are the caller's, so require toggles
        // change those objects directly, even if the window is then cancelled.
        signsData = new ArrayList<>();
        signsData.addAll(dynamicAddViewData.getSignsData());
        setContext(activity);
    }

    @Override
    protected void initAttributes() {
        setContentView(R.layout.popuwindow_sign_item, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f);
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    protected void initViews(View view, SignUpPoPuWindow popupWindow) {
        findViewById(R.id.cancel_tv).setOnClickListener(v -> {
            dismiss();
        });
        findViewById(R.id.confirm_tv).setOnClickListener(v -> {
            // Dismisses first, then reports the current list through SignUpPData.
            dismiss();
            signUpPoPuWindowInterface.SignUpPData(signsData);
        });
        // Fallback fields: a name label and a phone label, each with require "0" and multiline
        // "0".
        if (signsData == null || signsData.size() == 0) {
            signsData = new ArrayList<>();
            DynamicAddViewData.SignsData signsData1 = new DynamicAddViewData.SignsData();
            signsData1.setName("姓名");
            signsData1.setRequire("0");
            signsData1.setMultiline("0");
            signsData.add(signsData1);
            DynamicAddViewData.SignsData signsData2 = new DynamicAddViewData.SignsData();
            signsData2.setName("电话");
            signsData2.setRequire("0");
            signsData2.setMultiline("0");
            signsData.add(signsData2);
        }


        RecyclerView recyclerView = findViewById(R.id.recycler);
        signUpPoPuWindowAdapter = new SignUpPoPuWindowAdapter(activity, signsData);
        signUpPoPuWindowAdapter.setOnItemChildClickListener((baseQuickAdapter, view14, i) -> {
            switch (view14.getId()) {
                case R.id.choose_img: {
                    // Flips require between "0" and "1", and any value other than "0" becomes "0".
                    // The whole list is then handed to the adapter again so the row redraws.
                    if (signsData.get(i).getRequire().equals("0")) {
                        signsData.get(i).setRequire("1");
                    } else {
                        signsData.get(i).setRequire("0");
                    }
                    signUpPoPuWindowAdapter.replaceData(signsData);
                }
                break;
                case R.id.iv_delete:
                    // The last remaining row is never removed: deleting it closes the window with
                    // no callback.
                    if (signsData.size() == 1) {
                        dismiss();
                    } else {
                        signsData.remove(i);
                        signUpPoPuWindowAdapter.replaceData(signsData);
                    }
                    break;
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(signUpPoPuWindowAdapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);


        // Same list as confirm_tv, but reported through RegistrationItems.
        findViewById(R.id.ll_apply_add).setOnClickListener(v -> {
            dismiss();
            signUpPoPuWindowInterface.RegistrationItems(signsData);
        });


    }
}
