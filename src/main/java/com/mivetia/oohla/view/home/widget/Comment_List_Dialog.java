/*
 * Shows a bottom-anchored dialog with the comments for one audio item, identified by the id passed
 * in. onCreate builds the views and wires the clicks, then fires two asynchronous requests: one
 * for the item's details, whose comment count fills the header, and one for a page of comments.
 * The page counter mEnditem and the list mcommentDeans are shared by three paths: pull-down goes
 * back to page 1, pull-up asks for the next page, and the broadcast receiver reloads page 1 and
 * the details when it gets a "CommentDialog" message. Tapping the input opens a CommentDialog for
 * a logged-in user and the login screen otherwise.
 */
package com.mivetia.oohla.view.home.widget;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.oohla.android.common.service.Service;
import com.oohla.android.utils.StringUtil;
import com.oohla.newworld.R;
import com.mivetia.oohla.core.common.NMApplicationContext;
import com.mivetia.oohla.core.mode.audio.AudioNews;
import com.mivetia.oohla.core.mode.audio.biz.GetBSAudioDetail;
import com.mivetia.oohla.core.mode.home_list.AudioComment;
import com.mivetia.oohla.core.mode.home_list.biz.GETBSCommentsAudio;
import com.mivetia.oohla.library.ILoadingLayout;
import com.mivetia.oohla.library.PullToRefreshBase;
import com.mivetia.oohla.library.PullToRefreshListView;
import com.mivetia.oohla.view.audio.adapter.AudioCommentAdapter;
import com.mivetia.oohla.view.login.LoginActivity;
import com.mivetia.oohla.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 评论列表
 */
public class Comment_List_Dialog extends Dialog implements View.OnClickListener{
    private PullToRefreshListView audio_comments;
    private TextView close_img;
    /**
     * Comments currently shown in the list; AudioComments replaces it on page 1 and extends it on
     * later pages.
     */
    private  List<AudioComment.CommentDean> mcommentDeans=new ArrayList<>();
    /**
     * Page number of the last comment request; it starts at 1, is reset to 1 by pull-down and by
     * the broadcast, and is incremented by pull-up.
     */
    private Integer mEnditem=1;
    private String id;
    private EditText et_comment;
    private LinearLayout ll_dissmiss;
    private TextView text_comments;
    private CircleImageView comment_image;
    private Context activity;
    private String comment_count;
    private RelativeLayout linear_comments;
    private TextView text_coment;
    private AudioNews audioNews;
    private int comments=1;
    /**
     * Action that MsgReceiver listens for; intents with any other action are ignored.
     */
    private String BROADCAST_ACTION = "com.M_xang.broadcast";
    private AudioComment audioComment;
    private MsgReceiver msgReceiver;
    /**
     * Only stores the arguments; views and requests are set up later in onCreate.
     */
    public Comment_List_Dialog(Context context,String id,String comment_count) {
        super(context);
        activity=context;
        this.id=id;
        this.comment_count=comment_count;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commens_list);
        // Views must be found before Listening attaches listeners and before the async callbacks
        // write to text_comments, text_coment and audio_comments.
        intview();
        Listening();
        AudioDetailNeans(id);
        AudioComments(id,mEnditem);
        // Registered here so that onStart, which runs after onCreate, sees a non-null receiver and
        // does not register a second one; onStop unregisters it and clears the field so the next
        // onStart registers again.
        msgReceiver = new MsgReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BROADCAST_ACTION);
        activity.registerReceiver(msgReceiver,intentFilter);
    }
    private void intview(){


        // Window attributes are applied before any view lookup, so the content is laid out in the
        // full-width bottom window.
        updateWindowPragma();
        audio_comments = (PullToRefreshListView) findViewById(R.id.audio_comments);
        // BOTH enables pulling from the top and from the bottom, which map to onPullDownToRefresh
        // and onPullUpToRefresh below.
        audio_comments.setMode(PullToRefreshBase.Mode.BOTH);
        audio_comments.getRefreshableView().setCacheColorHint(0);
        audio_comments.getRefreshableView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // The proxy with (true, false) targets only the header loading layout; the one with
        // (false, true) below targets only the footer.
        ILoadingLayout startLabels = audio_comments.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("正在下拉刷新...");
        startLabels.setRefreshingLabel("正在加载中...");
        startLabels.setReleaseLabel("放开以刷新");

        ILoadingLayout endLabels = audio_comments.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("正在上拉刷新...");
        endLabels.setRefreshingLabel("正在加载中...");
        endLabels.setReleaseLabel("放开以刷新");
        close_img=findViewById(R.id.close_img);
        text_coment=findViewById(R.id.text_coment);
        text_comments=findViewById(R.id.text_comments);
        ll_dissmiss=findViewById(R.id.ll_dissmiss);
        comment_image=findViewById(R.id.comment_image);
        et_comment=findViewById(R.id.et_comment);
        linear_comments=findViewById(R.id.linear_comments);
        //设置信息
        if (NMApplicationContext.getInstance().getCurrentUser() != null&&!StringUtil.isNullOrEmpty(NMApplicationContext.getInstance().getCurrentUser().getServerId())){
            // A user counts as logged in only when one exists and has a non-empty server id, the
            // same test that gates commenting in onClick; the placeholder shows until the avatar
            // loads.
            Glide.with(activity)
                    .load(NMApplicationContext.getInstance().getCurrentUser().getImagebigUrl())
                    .placeholder(R.mipmap.usercenter)
                    .into(comment_image);
        }else {//设置默认头像
            Glide.with(activity)
                    .load(R.mipmap.usercenter)
                    .into(comment_image);
        }
        audio_comments.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {//下拉刷新
                // Pull-down restarts from page 1, which makes AudioComments replace the list
                // rather than append to it.
                mEnditem=1;
                AudioComments(id,mEnditem);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {//上拉刷新
                // Pull-up asks for the next page; for example, after pages 1 and 2 the counter
                // becomes 3 and those results are appended.
                mEnditem++;
                AudioComments(id, mEnditem);
            }
        });
    }
    /**
     * TextView设置hint，逻辑同editText
     * @param textView
     * @param resId
     * @param textSize
     */
    public static void setEditTextHintSize(EditText textView, String resId, int textSize) {
        // One size span covers the whole hint text, from index 0 to its length.
        SpannableString ss = new SpannableString(resId);
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(textSize,true);
        ss.setSpan(ass,0,ss.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置字体大小 true表示单位是sp
        //要注意hint必须用SpannedString类型才能显示
        textView.setHint(new SpannedString(ss));
    }
    /**
     * 点击事件
     */
    private void Listening(){
        // ll_dissmiss, linear_comments and close_img all dismiss the dialog, and et_comment opens
        // the comment input.
        ll_dissmiss.setOnClickListener(this);
        close_img.setOnClickListener(this);
        et_comment.setOnClickListener(this);
        text_comments.setOnClickListener(this);
        linear_comments.setOnClickListener(this);
    }
    @Override
    protected void onStart() {
        super.onStart();
        // The null check keeps the receiver from being registered a second time when onCreate has
        // already done it.
        if (msgReceiver == null) {
            msgReceiver = new MsgReceiver();
            activity.registerReceiver(msgReceiver, new IntentFilter(BROADCAST_ACTION));
        }
    }
    @Override
    protected void onStop() {
        super.onStop();
        // Clearing the field after unregistering lets a later onStart register a fresh receiver.
        if (msgReceiver != null) {
            activity.unregisterReceiver(msgReceiver);
            msgReceiver = null;
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_dissmiss:
            case R.id.linear_comments:
            case R.id.close_img:
                  dismiss();
                  break;
            case R.id.et_comment://点击评论
                // This is the same logged-in test used for the avatar; a user who fails it is sent
                // to LoginActivity instead of getting a CommentDialog for this item.
                if (NMApplicationContext.getInstance().getCurrentUser() != null&&!StringUtil.isNullOrEmpty(NMApplicationContext.getInstance().getCurrentUser().getServerId())) {
                    new CommentDialog(activity,id,"","","").show();
                }else {
                    Intent intent=new Intent(activity, LoginActivity.class);
                    activity.startActivity(intent);
                }
                break;
        }
    }
    /**
     * 音频详情
     */
    private void AudioDetailNeans(String id){
        GetBSAudioDetail audioDetail=new GetBSAudioDetail(activity,id);
        audioDetail.setOnSuccessHandler(new Service.OnSuccessHandler() {
            @Override
            public void onSuccess(Service service, Object result) {
                // A null result is ignored, leaving the previous header unchanged.
                if (result!=null){
                    audioNews=(AudioNews)result;;
                    // A null count or the string "0" hides the count badge and clears the header;
                    // for example, "12" shows the badge "12" and the header "共12條評論".
                    if (audioNews.getComment_count()!=null&&!audioNews.getComment_count().equals("0")){
                        text_comments.setVisibility(View.VISIBLE);
                        text_comments.setText(audioNews.getComment_count());
                        text_coment.setText("共"+audioNews.getComment_count()+"條評論");
                    }else {
                        text_comments.setVisibility(View.GONE);
                        text_coment.setText("");
                    }
                }
            }
        });
        audioDetail.setOnFaultHandler(new Service.OnFaultHandler() {
            @Override
            public void onFault(Service service, Exception e) {
                Log.i("onFault", String.valueOf(e.getMessage()));
            }
        });
        // The request runs asynchronously; the handlers above update the views when it completes.
        audioDetail.asyncExecute();
    }
    /**
     * 确认弹出键盘框
     */
    public void showKeyboard(EditText et_foucs){
        // Null input does nothing; otherwise focus is forced onto the field before the input
        // method is asked to show the keyboard, since showSoftInput acts on a focused view.
        if(et_foucs!=null) {
            et_foucs.setFocusable(true);
            et_foucs.setFocusableInTouchMode(true);
            et_foucs.requestFocus();
            InputMethodManager imm = (InputMethodManager) et_foucs.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(et_foucs,0);
        }
    }
    private void updateWindowPragma() {
        // Wrap-content height, match-parent width and bottom gravity make the dialog a sheet along
        // the bottom edge; the transparent background removes the default dialog frame.
        WindowManager.LayoutParams mParams = getWindow().getAttributes();
        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;      //height
        mParams.width = WindowManager.LayoutParams.MATCH_PARENT;        //width
        mParams.gravity = Gravity.BOTTOM ;
        getWindow().setAttributes(mParams);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setWindowAnimations(R.style.RecordDialogWindowAnim);
    }
    private void AudioComments(final String id, Integer c){
        // Requests page c, passed as a string, together with the fixed arguments "0" and "20".
        GETBSCommentsAudio audio=new GETBSCommentsAudio(activity,id,String.valueOf(c),"0","20");
        audio.setOnSuccessHandler(new Service.OnSuccessHandler() {
            @Override
            public void onSuccess(Service service, Object result) {
                if (result!=null){
                    audioComment=(AudioComment) result;
                    // Page 1 replaces the list and a later page is appended to it; either way a
                    // fresh adapter is set.
                    if (c == 1) {
                        mcommentDeans =audioComment.getComments();
                    } else {
                        mcommentDeans.addAll(audioComment.getComments());
                    }
                    // Ends the pull-to-refresh spinner whichever direction the pull was made in.
                    audio_comments.onRefreshComplete();
                    if (mcommentDeans.size()>0){
                        audio_comments.setVisibility(View.VISIBLE);
                        // Each successful non-empty load builds a new adapter over the current
                        // list.
                        AudioCommentAdapter adapter=new AudioCommentAdapter(activity, mcommentDeans,id);
                        audio_comments.setAdapter(adapter);
                        // After a non-empty load, an ordered broadcast with action
                        // "com.mivetia.oohlaweb" and message "refreshPage" goes out; an empty
                        // result sends nothing and only hides the list.
                        Intent intent=new Intent();
                        intent.setAction("com.mivetia.oohlaweb");
                        intent.putExtra("message","refreshPage");
                        activity.sendOrderedBroadcast(intent, null);
                    }else {
                        audio_comments.setVisibility(View.GONE);
                    }
                }
            }
        });
        audio.setOnFaultHandler(new Service.OnFaultHandler() {
            @Override
            public void onFault(Service service, Exception e) {

            }
        });
        audio.asyncExecute();
    }
    

    interface MyInterface{
        public void method(String string);
    }

    /**
     * An inner class, so it can read id and reset mEnditem on the enclosing dialog.
     */
    public class MsgReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals(BROADCAST_ACTION)){
                // The DATA extra names the sender; only "CommentDialog" triggers a reload of page
                // 1 and of the details, so the new count and list appear.
                String mString = intent.getStringExtra("DATA");
                Log.i("BROADCAST_ACTION",mString);
                if(mString.equals("CommentDialog")){
                    mEnditem=1;
                    AudioComments(id, mEnditem);
                    AudioDetailNeans(id);
                }
            }
        }
    }
}
