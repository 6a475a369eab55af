/*
 * Shows a bottom-style popup inside PublishInfoActivity where the user enters a vote title and at
 * least two options, and can append extra option rows. When DynamicAddViewData carries a saved
 * list, the fields are refilled from it in the same order the popup produces. On confirm, the
 * trimmed texts are gathered into one list and passed to the VotePoPuWindowInterface callback
 * after the popup closes.
 */
package com.mivetia.oohla.view.home.popuwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.oohla.newworld.R;
import com.mivetia.oohla.core.mode.social_circle_send_content.DynamicAddViewData;
import com.mivetia.oohla.view.activity.BasePoPuWindow;
import com.mivetia.oohla.view.home.activity.PublishInfoActivity;

import java.util.ArrayList;
import java.util.List;

public class VotePoPuWindow extends BasePoPuWindow<VotePoPuWindow> {
    private final VotePoPuWindowInterface votePoPuWindowInterface;
    private final PublishInfoActivity activity;
    private final DynamicAddViewData dynamicData;

    /**
     * The constructor is private, so instances are built only through this factory, which takes
     * the hosting activity, the result callback and optional prefill data.
     */
    public static VotePoPuWindow create(PublishInfoActivity activity
            ,VotePoPuWindowInterface vppwi,DynamicAddViewData dynamicData){
        return new VotePoPuWindow(activity, vppwi,dynamicData);
    }

    private VotePoPuWindow(PublishInfoActivity activity
            ,VotePoPuWindowInterface votePoPuWindowInterface,DynamicAddViewData dynamicData){
        this.votePoPuWindowInterface = votePoPuWindowInterface;
        this.activity = activity;
        this.dynamicData = dynamicData;
        this.setContext(activity);
    }
    @Override
    protected void initAttributes() {
        // The popup spans the full width, and its height wraps the vote form.
        setContentView(R.layout.vote_dialog,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // Taps outside close it, and the screen behind is dimmed to half brightness while it
        // shows.
        setFocusAndOutsideEnable(true).setBackgroundDimEnable(true).setDimValue(0.5f);
    }

    @Override
    protected void initViews(View view, VotePoPuWindow votePoPuWindow) {
        EditText et_voteName = (EditText) findViewById(R.id.et_voteName);
        EditText et_vote_select = (EditText) findViewById(R.id.et_vote_select);
        EditText et_vote_select2 = (EditText) findViewById(R.id.et_vote_select2);
        View ll_vote_add = findViewById(R.id.ll_vote_add);
        LinearLayout addVoteLayout = (LinearLayout) findViewById(R.id.addVoteLayout);
        View cancel_tv = findViewById(R.id.cancel_tv);
        cancel_tv.setOnClickListener(v -> dismiss());

        View next_step_tv = findViewById(R.id.next_step_tv);
        next_step_tv.setOnClickListener(v -> {
            // The checks run in order: title, then first option, then second option. Only the
            // first empty field gets a toast, and text made only of spaces counts as empty.
            if (et_voteName.getText().toString().trim().length()<=0){
                Toast.makeText(activity,"请输入标题",Toast.LENGTH_SHORT).show();
            }else if (et_vote_select.getText().toString().trim().length()<=0){
                Toast.makeText(activity,"请输入第一条选项",Toast.LENGTH_SHORT).show();
            }else if (et_vote_select2.getText().toString().trim().length()<=0){
                Toast.makeText(activity,"请输入第二条选项",Toast.LENGTH_SHORT).show();
            }else {
                // The list order is title, first option, second option, then each added row in
                // layout order. For example, title "A", options "x" and "y", and one added row "z"
                // give ["A","x","y","z"].
                List<String> data = new ArrayList<>();
                data.add(et_voteName.getText().toString().trim());
                data.add(et_vote_select.getText().toString().trim());
                data.add(et_vote_select2.getText().toString().trim());
                int childCount = addVoteLayout.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    LinearLayout ll = (LinearLayout) addVoteLayout.getChildAt(i);
                    // Each added row must be a LinearLayout whose second child is the EditText.
                    // Added rows are not checked for emptiness, so a blank row adds "".
                    EditText childAt = (EditText) ll.getChildAt(1);
                    childAt.setFocusable(true);
                    data.add(childAt.getText().toString().trim());
                }
                // The popup closes before the callback runs, so the receiver sees it already
                // dismissed.
                dismiss();
                votePoPuWindowInterface.VoteData(data);
            }
        });

        ll_vote_add.setOnClickListener(v -> {
            LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Each tap appends one empty option row below the existing ones, and there is no upper
            // limit.
            View addVoteItem = layoutInflater.inflate(R.layout.vote_dialog_select_item, null);
            addVoteLayout.addView(addVoteItem);
        });
        // Prefill happens only for a list of three or more entries: index 0 is the title, 1 and 2
        // fill the fixed options, and each later entry becomes an added row. So five entries give
        // two added rows, and shorter lists leave every field empty.
        if (dynamicData != null){
            if (dynamicData.getActives_form_json() != null){
                if (dynamicData.getActives_form_json().size()>=3){
                    et_voteName.setText(dynamicData.getActives_form_json().get(0));
                    et_vote_select.setText(dynamicData.getActives_form_json().get(1));
                    et_vote_select2.setText(dynamicData.getActives_form_json().get(2));
                    if (dynamicData.getActives_form_json().size() > 3){
                        for (int i = 3; i < dynamicData.getActives_form_json().size(); i++) {
                            LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            View addVoteItem = layoutInflater.inflate(R.layout.vote_dialog_select_item, null);
                            EditText et = addVoteItem.findViewById(R.id.et_vote_select_add);
                            et.setText(dynamicData.getActives_form_json().get(i));
                            addVoteLayout.addView(addVoteItem);
                        }
                    }
                }
            }
        }
    }
}
