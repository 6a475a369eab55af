/*
 * Shows a three-column grid of selectable media items loaded from a service, and sends the
 * selected ids to an interest-saving service once a user is signed in. On creation it stores
 * itself in a static field, wires its buttons and starts an asynchronous load. The load's success
 * handler saves the adapter's selected ids in shared preferences under "lectedCids", and onResume
 * and the post-login path read that value back. The start button either submits the ids or, with
 * no signed-in user, opens a login dialog with them. A Google sign-in result reaching
 * onActivityResult leads to a service login, a settings update, a broadcast and a submission; a
 * submission result of 100 finishes this screen and both language screens through their static
 * references.
 */
package com.mivetia.oohla.view.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.githang.statusbar.StatusBarCompat;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.oohla.android.common.service.Service;
import com.oohla.android.utils.LogUtil;
import com.oohla.android.utils.StringUtil;
import com.oohla.newworld.R;
import com.mivetia.oohla.core.common.NMApplicationContext;
import com.mivetia.oohla.core.mode.Languages.biz.GetBSAdd_interestin;
import com.mivetia.oohla.core.mode.home_list.Media_List;
import com.mivetia.oohla.core.mode.home_list.biz.GETBSMedia_list;
import com.mivetia.oohla.core.mode.system.Setting;
import com.mivetia.oohla.core.mode.system.api.biz.SettingBSGetCurrent;
import com.mivetia.oohla.core.mode.system.api.biz.SettingBSSave;
import com.mivetia.oohla.core.mode.user.api.biz.UserBSLogin;
import com.mivetia.oohla.core.util.SharedPreferencesUtil;
import com.mivetia.oohla.utils.ToastUtils;
import com.mivetia.oohla.view.activity.BaseActivity;
import com.mivetia.oohla.view.home.adapter.GridAdapter;
import com.mivetia.oohla.view.home.constants.RecyclerViewSpacesItemDecoration;
import com.mivetia.oohla.view.home.widget.Login_Dialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChoosingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Assigned in onCreateMainView so the skip button and the submission success handler can
     * finish this screen through it; nothing in this class clears it.
     */
    public static ChoosingActivity choosingActivity;
    private TextView btn_start;
    private RecyclerView mRecyclerView;
    private GridAdapter mGridAdapter;
    /**
     * Stays null until the media list loads; the adapter is built on the same list.
     */
    private List<Media_List.mList> mApplyList;
    private ImageView upload_back;
    private TextView text_skip;

    @Override
    protected void onCreateMainView() {
        setContentView(R.layout.activity_choosing);
        // Clearing the fullscreen flag lets the status bar show, so the colour set on the next
        // line is visible.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.home_lang), true);
        overridePendingTransition(R.anim.star, R.anim.stop);
        choosingActivity = this;
        // Views must be bound before getmedia_list runs, because its success handler uses
        // mRecyclerView.
        intview();
        getmedia_list();
    }

    private void intview() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        btn_start = (TextView) findViewById(R.id.btn_start);
        upload_back = (ImageView) findViewById(R.id.upload_back);
        text_skip = (TextView) findViewById(R.id.text_skip);
        //设置RecyclerView 条目间距
        HashMap<String,Integer>map=new HashMap<>();
        // The same value, 12, is given for all four sides; RecyclerViewSpacesItemDecoration reads
        // these four keys to space the grid items.
        map.put("top_decoration",12);
        map.put("bottom_decoration",12);
        map.put("left_decoration",12);
        map.put("right_decoration",12);
        mRecyclerView.addItemDecoration(new RecyclerViewSpacesItemDecoration(map));
        btn_start.setOnClickListener(this);
        upload_back.setOnClickListener(this);
        text_skip.setOnClickListener(this);
    }

    private void getmedia_list() {
        // The loading dialog is dismissed by both the success and the fault handler below.
        this.AudioLoadingDialog(getString(R.string.pull_to_refresh_load_more_label));
        GETBSMedia_list media_list = new GETBSMedia_list(this);
        media_list.setOnSuccessHandler(new Service.OnSuccessHandler() {
            @Override
            public void onSuccess(Service service, Object data) {
                audiodingdialog.dismiss();
                // mGridAdapter is only created here, so it stays null until the load succeeds; the
                // skip and start branches of onClick check for that.
                mApplyList = (ArrayList<Media_List.mList>) data;
                mGridAdapter = new GridAdapter(ChoosingActivity.this, mApplyList);
                // Three columns, so seven items, for example, lay out as rows of 3, 3 and 1.
                mRecyclerView.setLayoutManager(new GridLayoutManager(ChoosingActivity.this, 3));
                mRecyclerView.setAdapter(mGridAdapter);
                // The ids saved here are what the adapter reports right after it is built, before
                // any tap on this screen; onResume and the post-login path submit this saved
                // string.
                String cids = mGridAdapter.getSelectedCids();
                SharedPreferencesUtil.putString(ChoosingActivity.this,"lectedCids",cids);

            }
        });
        media_list.setOnFaultHandler(new Service.OnFaultHandler() {
            @Override
            public void onFault(Service service, Exception fault) {
                audiodingdialog.dismiss();
            }
        });
        media_list.asyncExecute();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Reads the saved ids, or an empty string if none were saved, and submits them on each
        // resume while the current user has a non-empty server id.
        String cids=SharedPreferencesUtil.getString(ChoosingActivity.this,"lectedCids","");
        if (NMApplicationContext.getInstance().getCurrentUser()!= null&&!StringUtil.isNullOrEmpty(NMApplicationContext.getInstance().getCurrentUser().getServerId())) {
            add_interestin(cids);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Back finishes only this screen and submits nothing.
            case R.id.upload_back:
                finish();
                break;
            case R.id.text_skip:
                // Skip submits the current selection when the grid has loaded, then finishes all
                // three screens at once without waiting for the submission result.
                if (mGridAdapter != null) {
                    add_interestin(mGridAdapter.getSelectedCids());
                }
                if (LanguageChoiceActivity.testActivity != null) {
                    LanguageChoiceActivity.testActivity.finish();
                }
                if (Language_nextActivity.language_nextActivity != null) {
                    Language_nextActivity.language_nextActivity.finish();
                }
                if (ChoosingActivity.choosingActivity != null) {
                    ChoosingActivity.choosingActivity.finish();
                }
                break;
            case R.id.btn_start:
                // Ignored until the media list has loaded and the adapter exists.
                if (mGridAdapter == null) {
                    break;
                }
                String cids=mGridAdapter.getSelectedCids();
                if (NMApplicationContext.getInstance().getCurrentUser()!= null&&!StringUtil.isNullOrEmpty(NMApplicationContext.getInstance().getCurrentUser().getServerId()))
                {
                    add_interestin(cids);
                }else
                {
                    // With no signed-in user, the selected ids go to the login dialog instead of
                    // being submitted.
                    new Login_Dialog(this,cids).show();
                }

                break;
        }
    }

    /**
     * Builds the submission service with the comma-joined ids and runs it asynchronously. A result
     * of 100 finishes the language screens and this one, -100 and other values do nothing, and a
     * fault is only logged.
     */
    private void add_interestin(String cids) {
        GetBSAdd_interestin add_interestin=new GetBSAdd_interestin(this,cids);
        add_interestin.asyncExecute();
        add_interestin.setOnSuccessHandler(new Service.OnSuccessHandler() {
            @Override
            public void onSuccess(Service service, Object data) {
                // The service returns an Integer, which is unboxed for the switch.
                Integer result=(Integer) data;
                switch (result)
                {
                    case 100:
                        if (LanguageChoiceActivity.testActivity != null) {
                            LanguageChoiceActivity.testActivity.finish();
                        }
                        if (Language_nextActivity.language_nextActivity != null) {
                            Language_nextActivity.language_nextActivity.finish();
                        }
                        if (ChoosingActivity.choosingActivity != null) {
                            ChoosingActivity.choosingActivity.finish();
                        }
                        break;
                    case -100:
                        break;
                }
            }
        });
        add_interestin.setOnFaultHandler(new Service.OnFaultHandler() {
            @Override
            public void onFault(Service service, Exception fault) {

                Log.i("onFault",String.valueOf(fault.getMessage()));

            }
        });
    }
    /**
     * Public so other objects holding this activity can close it.
     */
    public void mfinish(){
        finish();
    }

    /**
     * Request code that onActivityResult compares against to pick out the Google sign-in result;
     * other codes are ignored.
     */
    private static final int RC_SIGN_IN = 100;

    /**
     * 授权登录结果处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {

        try {
            // getResult throws ApiException when sign-in did not succeed; the catch below logs its
            // status code and nothing else happens.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Logs in with type "7", the Google account id as snsId, the display name and
                    // the photo URL; concatenating with "" turns a null URL into the text "null".
                    logining("7", account.getId(), account.getDisplayName(), account.getPhotoUrl()+"");
                }
            });

        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            // Please refer to the GoogleSignInStatusCodes class reference for more information.
            Log.w("TAG", "signInResult:failed code=" + e.getStatusCode());
        }
    }
    private void logining(String type, String  snsId, String userName, String photoUrl) {
        // This progress dialog is dismissed in the cancel and fault handlers and on each success
        // branch.
        this.showProgressDialog(this.getString(R.string.signing_in_text), false);
        UserBSLogin login = new UserBSLogin(this, type, snsId, userName,photoUrl);
        login.getOnCancelHandler();
        login.setOnCancelHandler(new Service.OnCancelHandler() {
            @Override
            public void onCancel(Service service, Object data) {
                loadDialog.dismiss();
                showToastMessage("登陆失败");
            }
        });
        login.setOnSuccessHandler(new Service.OnSuccessHandler() {
            @Override
            public void onSuccess(Service service, Object data) {
                // The result is parsed from its string form, so a non-numeric value would throw
                // NumberFormatException here.
                int status = Integer.valueOf(data.toString());

                if (status == 100) {
                    // Records the login type under "snstype" before the settings update and the
                    // broadcast.
                    SharedPreferencesUtil.putString(ChoosingActivity.this,"snstype",type);
                    // Runs synchronously on the calling thread before the broadcast is sent.
                    updateSystemSetting();

                    Intent intent = new Intent();
                    // Ordered broadcast on the "com.mivetia.oohlaweb" action with message
                    // "snsAuthLogin", so receivers registered for that action learn of the login.
                    intent.setAction("com.mivetia.oohlaweb");
                    intent.putExtra("message", "snsAuthLogin");
                    sendOrderedBroadcast(intent, null);
                    ToastUtils.show("登录成功");
                    // Now that a user exists, submits the ids saved when the media list loaded.
                    String cids=SharedPreferencesUtil.getString(ChoosingActivity.this,"lectedCids","");
                    add_interestin(cids);
                    loadDialog.dismiss();
                } else if (status == -500) {
                    ToastUtils.show(R.string.occur_network_error);
                    loadDialog.dismiss();
                    // Marks the result as cancelled but leaves the screen open.
                    ChoosingActivity.this.setResult(Activity.RESULT_CANCELED);
                } else {
                    loadDialog.dismiss();
                }
            }
        });
        login.setOnFaultHandler(new Service.OnFaultHandler() {
            @Override
            public void onFault(Service service, Exception e) {
                if (e != null) {
                    ToastUtils.show("登录失败");
                  loadDialog.dismiss();
                } else if (e != null) {

                    ToastUtils.show(e.getMessage());
                }
                // The cancelled result is set whether or not an exception was passed in.
                ChoosingActivity.this.setResult(Activity.RESULT_CANCELED);
            }
        });
        login.asyncExecute();
    }
    /**
     * Loads the current Setting synchronously, turns on remember-password and saves it
     * synchronously; both failures are only logged and never rethrown.
     */
    private void updateSystemSetting() {
        SettingBSGetCurrent getBusiness = new SettingBSGetCurrent(this);
        Setting setting = null;
        try {
            setting = (Setting) getBusiness.syncExecute();
            setting.setRememberPassword(true);
        } catch (Exception e) {
            LogUtil.error("Load system setting fault", e);
        }

        SettingBSSave saveBusiness = new SettingBSSave(this);
        saveBusiness.setSetting(setting);
        try {
            saveBusiness.syncExecute();
            LogUtil.debug("Update system setting remember password");
        } catch (Exception e) {
            LogUtil.debug("Update system setting fault");
        }
    }
    @Override
    protected String getScreenName() {
        return "興趣選擇";
    }
}
