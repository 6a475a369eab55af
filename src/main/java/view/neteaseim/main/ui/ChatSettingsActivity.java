/*
 * Shows and edits the settings of one chat, either a one-to-one chat or a team, through the NIM
 * SDK services. initData reads the session id and chat type from the intent, fills the member
 * grid, and sets the switches from SDK state. It then calls onclick to register listeners, so the
 * initial setChecked calls run before any listener exists. Every action goes through the
 * four-argument NIMClientSetting, which switches on a string key; the five-argument overload asks
 * for confirmation first, and text edits come back from FillTextActivity through onActivityResult.
 * In team chats, both overloads do nothing until the asynchronous member-list callback has set the
 * user's role, and a failed switch change is undone through flipBack.
 */
package view.neteaseim.main.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.constant.FriendFieldEnum;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.StickTopSessionInfo;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.oohla.newworld.R;
import com.mivetia.oohla.OohlaApplication;
import com.mivetia.oohla.core.common.NMApplicationContext;
import com.mivetia.oohla.core.mode.user.User;
import com.mivetia.oohla.core.util.MessageWrap;
import com.mivetia.oohla.view.home.app.AppActivity;
import com.mivetia.oohla.view.home.popuwindow.QrCodePoPuWindow;
import com.mivetia.oohla.view.home.view.SwitchButton;
import com.mivetia.oohla.widget.UserGridTestLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import view.neteaseim.main.domain.UrlListData;
import view.neteaseim.uikit.uinfo.UserInfoHelper;

public class ChatSettingsActivity extends AppActivity {


    /**
     * Entries for the member grid. A one-to-one chat holds the peer and an "add" entry. A team
     * holds up to ten members, then a trailing "add" entry and, for the owner, a "delete" entry.
     * Member entries carry the account as their session id, which updateMyTeamNick uses to find
     * the user's own tile.
     */
    List<UrlListData> filesList = new ArrayList<>();
    private String sessionId;
    /**
     * Current user's IM account, built as "fm-" plus the server id. It is set only in team chats
     * when a current user exists, and is compared with member accounts to find the user's own row.
     */
    String account;
    /**
     * Shared by every instance because it is static; showToast creates it once and reuses it.
     */
    private static Toast toast;
    /**
     * First team member, in query order, whose account differs from the current user's. It stays
     * empty until the member list arrives, and when the user is the only member. It names the new
     * owner when the owner leaves.
     */
    String sessionIdTransfer="";
    /**
     * P2P or Team, chosen from the chatType extra and passed to the session-level calls for
     * pinning and clearing history.
     */
    SessionTypeEnum sessionTypeEnum;
    /** True while a failed change puts its switch back, so that no request goes out for it. */
    boolean flippingBack;
    /**
     * Current user's role in the team, set only when the member-list callback finds the user's own
     * account; while it is null in a team chat, both NIMClientSetting overloads return without
     * acting.
     */
    TeamMemberType type;

    /**
     * Result codes that FillTextActivity hands back unchanged, telling onActivityResult which
     * field was edited; all three share REQUEST_CODE.
     */
    private static final int RESULT_CODE_GROUP_NAME = 10011;
    private static final int RESULT_CODE_NOTE = 10012;
    private static final int RESULT_CODE_NICK_NAME = 10013;

    private static final int REQUEST_CODE = 10010;
    UserGridTestLayout user_grid;
    LinearLayout line_note_name;
    SwitchButton sb_not_disturb,sb_placed_top,sb_blacklist;
    LinearLayout line_blacklist;
    View view_2;
    TextView tv_group_personal_nickname,tv_group_name;
    View view4;
    LinearLayout line_delete_team,line_dissolution_team;

    @Override
    protected void initView() {

        user_grid = (UserGridTestLayout) findViewById(R.id.user_grid);
        line_note_name = (LinearLayout) findViewById(R.id.line_note_name);

        sb_not_disturb = (SwitchButton) findViewById(R.id.sb_not_disturb);
        sb_placed_top = (SwitchButton) findViewById(R.id.sb_placed_top);
        sb_blacklist = (SwitchButton) findViewById(R.id.sb_blacklist);
        line_blacklist = (LinearLayout) findViewById(R.id.line_blacklist);

        view_2 = findViewById(R.id.view);
        tv_group_name = (TextView) findViewById(R.id.tv_group_name);
        tv_group_personal_nickname = (TextView) findViewById(R.id.tv_group_personal_nickname);

        view4 = findViewById(R.id.view4);
        line_delete_team = (LinearLayout) findViewById(R.id.line_delete_team);

        line_dissolution_team = (LinearLayout) findViewById(R.id.line_dissolution_team);
    }

    @Override
    protected void initData() {

        filesList = new ArrayList<>();
        // The peer account or team id arrives under the "account" extra. A missing chatType means
        // a one-to-one chat, and values other than 1 or 2 leave sessionTypeEnum unset.
        sessionId = getIntent().getStringExtra("account");
        int chatType = getIntent().getIntExtra("chatType",1);

        if(chatType == 1){
            sessionTypeEnum = SessionTypeEnum.P2P;
            // Reads locally available user info; when none is returned, the account is shown as
            // the name and the avatar stays null.
            NimUserInfo nimUserInfo =  NIMClient.getService(UserService.class).getUserInfo(sessionId);
            filesList.add(new UrlListData(nimUserInfo != null ? nimUserInfo.getName() : sessionId,
                    nimUserInfo != null ? nimUserInfo.getAvatar() : null, sessionId));
            // Appends an entry with "add" in the avatar slot after the peer; the team path appends
            // the same marker after its members.
            filesList.add(new UrlListData("","add",""));
            user_grid.setUrlList(filesList);
            line_blacklist.setVisibility(View.VISIBLE);
            line_note_name.setVisibility(View.VISIBLE);

            view_2.setVisibility(View.GONE);
            view4.setVisibility(View.GONE);

            sb_blacklist.setChecked(NIMClient.getService(FriendService.class).isInBlackList(sessionId));
            // Do-not-disturb is the inverse of the SDK notify flag: checked means notifications
            // are off.
            sb_not_disturb.setChecked(!NIMClient.getService(FriendService.class).isNeedMessageNotify(sessionId));
        }else if(chatType == 2){
            sessionTypeEnum = SessionTypeEnum.Team;
            NMApplicationContext NMcontext = NMApplicationContext.getInstance();
            // 通过NMApplicationContext 获取当前用户的信息保存到user中
            User user = NMcontext.getCurrentUser();
            if(user!=null){
                account = "fm-"+user.getServerId();
            }

            // The member list arrives asynchronously, so type, sessionIdTransfer, the nickname row
            // and the grid are filled only later; until then the type guard ignores every team
            // action.
            NIMClient.getService(TeamService.class).queryMemberList(sessionId)
                    .setCallback(new RequestCallbackWrapper<List<TeamMember>>() {
                        @Override
                        public void onResult(int code, List<TeamMember> result, Throwable exception) {
                            // A null list leaves type null and the grid unset, so team actions
                            // stay disabled.
                            if(result==null) return;
                            for (TeamMember teamMember:result) {
                                NimUserInfo nimUserInfo =  NIMClient.getService(UserService.class).getUserInfo(teamMember.getAccount());
                                String memberName = nimUserInfo != null ? nimUserInfo.getName() : teamMember.getAccount();
                                String memberAvatar = nimUserInfo != null ? nimUserInfo.getAvatar() : null;
                                // Matching the current user records the role and shows the team
                                // nickname, or the user name when no nickname is set.
                                if(account.length()>0&&teamMember.getAccount().equals(account)){
                                    type = teamMember.getType();
                                    if(teamMember.getTeamNick()!=null&&teamMember.getTeamNick().length()>0){
                                        tv_group_personal_nickname.setText(teamMember.getTeamNick());
                                    }else {
                                        tv_group_personal_nickname.setText(memberName);
                                    }
                                }else {
                                    // Keeps only the first other member seen.
                                    if(sessionIdTransfer.length()==0){
                                        sessionIdTransfer=teamMember.getAccount();
                                    }
                                }
                                // The size check runs before each add, so sizes 0 through 9 each
                                // allow one more and at most ten members enter the grid.
                                if(filesList.size()<=9){
                                    if(teamMember.getTeamNick()!=null&&teamMember.getTeamNick().length()>0){
                                        filesList.add(new UrlListData(teamMember.getTeamNick(),memberAvatar, teamMember.getAccount()));
                                    }else {
                                        filesList.add(new UrlListData(memberName,memberAvatar, teamMember.getAccount()));
                                    }
                                }else if(type!=null){
                                    break;
                                }

                            }
                            // Here the "add" entry carries the team id, unlike the one-to-one
                            // path.
                            filesList.add(new UrlListData("","add",sessionId));
                            if(type!=null && type== TeamMemberType.Owner){
                                line_dissolution_team.setVisibility(View.VISIBLE);
                                // Example: nine members plus "add" make ten entries, so index 8,
                                // the last member, is dropped before "delete" is appended, which
                                // keeps the count at ten.
                                if(filesList.size()==10) filesList.remove(8);
                                filesList.add(new UrlListData("","delete",sessionId));
                            }else {
                                line_dissolution_team.setVisibility(View.GONE);
                            }
                            user_grid.setUrlList(filesList);

                        }
                    });


            // Team chats hide the remark-name and blacklist rows, which apply only to a single
            // peer.
            line_note_name.setVisibility(View.GONE);
            line_blacklist.setVisibility(View.GONE);

            view_2.setVisibility(View.VISIBLE);
            view4.setVisibility(View.VISIBLE);
            // Reads the team from the SDK's local data; do-not-disturb shows checked for any
            // notify type other than All.
            Team team = NIMClient.getService(TeamService.class).queryTeamBlock(sessionId);

            sb_not_disturb.setChecked(TeamMessageNotifyTypeEnum.All != team.getMessageNotifyType());
            tv_group_name.setText(UserInfoHelper.getUserTitleName(sessionId, sessionTypeEnum));

        }
        // Pinned state is read for both chat types with the session type chosen above; onclick
        // runs after it, so every initial setChecked call above happens before any listener is
        // registered.
        sb_placed_top.setChecked(NIMClient.getService(MsgService.class).isStickTopSession(sessionId, sessionTypeEnum));
        onclick();
    }

    /**
     * Registers the row and switch listeners. Each switch listener passes its new checked state as
     * b and relies on the flippingBack guard in NIMClientSetting when a state is put back.
     */
    private void onclick() {

        //清空聊天記錄
        findViewById(R.id.line_clear_history).setOnClickListener(view -> {
            // Destructive actions use the five-argument overload, which shows a confirmation
            // dialog first.
            NIMClientSetting("clearChattingHistory",sessionId,"",true,"您確定要清空聊天記錄?");
        });

        //置顶
        sb_placed_top.setOnCheckedChangeListener((compoundButton, b) ->{
            NIMClientSetting("StickTopSession" ,sessionId,"", b);
        });

        //将用户拖入黑名单
        sb_blacklist.setOnCheckedChangeListener((compoundButton, b) ->{
            NIMClientSetting("BlackList" ,sessionId,"", b);
        });

        //免打扰
        sb_not_disturb.setOnCheckedChangeListener((compoundButton, b) ->{
            // The same switch maps to the friend notify setting in a one-to-one chat and to team
            // muting in a team chat.
            if (sessionTypeEnum == SessionTypeEnum.P2P) {
                NIMClientSetting("setMessageNotify" ,sessionId,"",b);
            } else if (sessionTypeEnum == SessionTypeEnum.Team) {
                NIMClientSetting("muteTeam" ,sessionId,"",b);
            }
        });
        //改群名稱
        findViewById(R.id.line_group_name).setOnClickListener(view -> {
            // Text edits open FillTextActivity; the entered text is applied later in
            // onActivityResult.
            NIMClientFillText("編輯群名","請輸入群名",RESULT_CODE_GROUP_NAME);
        });
        //群二维码
        findViewById(R.id.line_group_qr_code).setOnClickListener(view -> {
            // Shown without confirmation; this key ignores b.
            NIMClientSetting("QrCodePoPuWindow",sessionId,"",true);
        });
        //群個人暱稱
        findViewById(R.id.line_group_personal_nickname).setOnClickListener(view -> {
            NIMClientFillText("編輯暱稱","請輸入暱稱",RESULT_CODE_NICK_NAME);
        });

        //聊天記錄
        findViewById(R.id.line_chat_record).setOnClickListener(view -> {
        });

        //刪除群聊
        line_delete_team.setOnClickListener(view -> {

            // An owner who leaves hands the team to sessionIdTransfer. With no other member
            // recorded, leaving means dissolving the team instead. Anyone else simply quits.
            if(type!=null && type== TeamMemberType.Owner){
                if(sessionIdTransfer.length()==0){
                    NIMClientSetting("dismissTeam",sessionId,"",true,"當前群組只有您一人，退出將解散該群?");
                }else {
                    NIMClientSetting("transferTeam",sessionId,"",true,"您確定要離開此群?");
                }
            }else {
                NIMClientSetting("quitTeam",sessionId,"",true,"您確定要離開此群?");
            }
        });
        //解散群聊
        line_dissolution_team.setOnClickListener(view -> {
            NIMClientSetting("dismissTeam",sessionId,"",true,"您確定要解散該群?");
        });
        //編輯備註名
        line_note_name.setOnClickListener(view -> {
            NIMClientFillText("編輯備註名","請輸入備註名",RESULT_CODE_NOTE);
        });
    }


    //填寫編輯頁面
    public void NIMClientFillText(String title,String fillHint,int resultCode) {
        // The result code travels as an extra and comes back as the activity result, so one
        // request code serves all three edits.
        Intent i = new Intent(this, FillTextActivity.class);
        i.putExtra("title", title);
        i.putExtra("fillHint", fillHint);
        i.putExtra("resultCode", resultCode);
        startActivityForResult(i,REQUEST_CODE);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Backing out of FillTextActivity returns RESULT_CANCELED (0), which matches no case, so
        // nothing is sent. data is read only for the three codes, and FillTextActivity sets an
        // intent with each of them.
        switch (requestCode) {
            case REQUEST_CODE:
                switch (resultCode) {
                    case RESULT_CODE_GROUP_NAME:
                        // The entered text is never empty, since FillTextActivity enables its
                        // confirm button only for non-empty text.
                        NIMClientSetting("updateTeam",sessionId,data.getStringExtra("FillText"),true);
                        break;
                    case RESULT_CODE_NOTE:
                        NIMClientSetting("updateFriendFields" ,sessionId,data.getStringExtra("FillText"),true);
                        break;
                    case RESULT_CODE_NICK_NAME:
                        NIMClientSetting("updateMyTeamNick" ,sessionId,data.getStringExtra("FillText"),true);
                        break;
                }
                break;
        }
    }

    //群設置，先彈出確認框
    public void NIMClientSetting(String setting,String sessionId,String text,boolean b,String title){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // In a team chat, even the dialog is skipped until the member list has set type.
        if(type==null&&sessionTypeEnum == SessionTypeEnum.Team){
            return;
        }
        builder.setTitle(title)
                .setPositiveButton("確認", (dialog, which) -> {
                    // Confirming runs the four-argument overload with the same arguments;
                    // cancelling only closes the dialog.
                    NIMClientSetting(setting ,sessionId,text,b);

                    dialog.dismiss();
                })
                .setNegativeButton("取消", (dialog, which) ->{
                    dialog.dismiss();
                })
                .create()
                .show();
    }

    //群設置
    public void NIMClientSetting(String setting,String sessionId,String text,boolean b){
        // Returns while a switch is being put back, so the restore does not send the opposite
        // request, and in team chats until type is known. The sessionId parameter hides the field
        // of the same name, and callers pass the field.
        if(type==null&&sessionTypeEnum == SessionTypeEnum.Team || flippingBack){
            return;
        }
        switch (setting){
            case "transferTeam":
                // Hands ownership to sessionIdTransfer, passing b (true when reached from the
                // confirm dialog) as the third argument. Success closes activities through
                // NIMClientSettingFinish, and failure shows a toast.
                NIMClient.getService(TeamService.class).transferTeam(sessionId, sessionIdTransfer, b).setCallback(new RequestCallback<List<TeamMember>>() {
                    @Override
                    public void onSuccess(List<TeamMember> param) {
                        NIMClientSettingFinish();
                    }

                    @Override
                    public void onFailed(int code) {
                        Toast.makeText(ChatSettingsActivity.this, "退出群組失敗", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onException(Throwable exception) {

                    }
                });
                break;
            // 退出群组
            case "quitTeam":
                // Handled like transferTeam: success finishes, failure shows a toast.
                NIMClient.getService(TeamService.class).quitTeam(sessionId).setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                        NIMClientSettingFinish();
                    }

                    @Override
                    public void onFailed(int code) {
                        Toast.makeText(ChatSettingsActivity.this, "退出群組失敗", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onException(Throwable exception) {

                    }
                });
                break;
            //解散群
            case "dismissTeam":
                NIMClient.getService(TeamService.class).dismissTeam(sessionId).setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                        NIMClientSettingFinish();
                    }

                    @Override
                    public void onFailed(int code) {
                        Toast.makeText(ChatSettingsActivity.this, "解散群組失敗", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onException(Throwable exception) {

                    }
                });
                break;
            //群內暱稱
            case "updateMyTeamNick":
                // On success, renames the grid tile whose session id equals the user's account,
                // then the nickname row; a failure changes nothing on screen.
                NIMClient.getService(TeamService.class).updateMyTeamNick(sessionId,text).setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                        for (int i=0;i<filesList.size();i++){
                            if(account.equals(filesList.get(i).getSessionId())){
                                user_grid.upDataName(i,text);
                                break;
                            }
                        }
                        tv_group_personal_nickname.setText(text);
                    }

                    @Override
                    public void onFailed(int code) {
                    }

                    @Override
                    public void onException(Throwable exception) {

                    }
                });
                break;

            //群二维码
            case "QrCodePoPuWindow":
                // The QR content is a JSON string built by concatenation with the team id as its
                // value, shown anchored to the QR row.
                QrCodePoPuWindow.create(getActivity(), "{\"type\":\"2\", \"value\":\""+sessionId+"\", \"value1\":\"value1\"}").apply()
                        .showAtLocation(findViewById(R.id.line_group_qr_code), ChatSettingsActivity.this);
                break;

            //編輯群組
            case "updateTeam":
                // On success, updates the group-name row and posts a NOTE event carrying the new
                // name.
                NIMClient.getService(TeamService.class).updateTeam(sessionId, TeamFieldEnum.Name, text).setCallback(
                        new RequestCallback<Void>() {
                            @Override
                            public void onSuccess(Void param) {
                                tv_group_name.setText(text);
                                EventBus.getDefault().post(MessageWrap.getInstance(new MessageWrap.Message(text), MessageWrap.MessageWrapEnum.NOTE));
                            }

                            @Override
                            public void onFailed(int code) {

                            }

                            @Override
                            public void onException(Throwable exception) {
                            }
                        });
                break;

            //備註名
            case "updateFriendFields":
                // The remark name is sent as the ALIAS field; success posts the same NOTE event
                // type as a team rename, carrying the alias.
                Map<FriendFieldEnum, Object> fields = new HashMap<>();
                fields.put(FriendFieldEnum.ALIAS, text);
                NIMClient.getService(FriendService.class).updateFriendFields(sessionId, fields).setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                        EventBus.getDefault().post(MessageWrap.getInstance(new MessageWrap.Message(text), MessageWrap.MessageWrapEnum.NOTE));
                    }

                    @Override
                    public void onFailed(int code) {
                    }

                    @Override
                    public void onException(Throwable exception) {
                    }
                });
                break;

            //免打扰
            case "setMessageNotify":
                // Checked means muted, so the SDK receives !b as its notify flag. On failure or
                // exception the switch goes back to !b, its state before the change.
                NIMClient.getService(FriendService.class).setMessageNotify(sessionId,!b).setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                        EventBus.getDefault().post(MessageWrap.getInstance(new MessageWrap.Message("NOT_DISTURB"), MessageWrap.MessageWrapEnum.NOT_DISTURB));

                    }

                    @Override
                    public void onFailed(int code) {
                        flipBack(sb_not_disturb, !b);

                    }

                    @Override
                    public void onException(Throwable exception) {
                        flipBack(sb_not_disturb, !b);
                    }
                });
                break;

//                免打扰
            case "muteTeam":
                // Example: checking the switch sends Mute and unchecking sends All; a failure
                // restores the switch to !b.
                TeamMessageNotifyTypeEnum mode = b ? TeamMessageNotifyTypeEnum.Mute : TeamMessageNotifyTypeEnum.All;
                NIMClient.getService(TeamService.class).muteTeam(sessionId, mode).setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                        EventBus.getDefault().post(MessageWrap.getInstance(new MessageWrap.Message("NOT_DISTURB"), MessageWrap.MessageWrapEnum.NOT_DISTURB));
                    }

                    @Override
                    public void onFailed(int code) {
                        flipBack(sb_not_disturb, !b);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        flipBack(sb_not_disturb, !b);
                    }
                });
                break;

            //拉黑
            case "BlackList":
                // b is the new switch state: true adds to the blacklist and false removes. A
                // failure sets the switch to the opposite of the requested state.
                if (b) {
                    NIMClient.getService(FriendService.class).addToBlackList(sessionId).setCallback(new RequestCallback<Void>() {
                        @Override
                        public void onSuccess(Void param) {
                            EventBus.getDefault().post(MessageWrap.getInstance(new MessageWrap.Message("BLACKLIST"), MessageWrap.MessageWrapEnum.BLACKLIST));

                        }

                        @Override
                        public void onFailed(int code) {
                            flipBack(sb_blacklist, false);
                        }

                        @Override
                        public void onException(Throwable exception) {
                            flipBack(sb_blacklist, false);
                        }
                    });
                } else {
                    NIMClient.getService(FriendService.class).removeFromBlackList(sessionId).setCallback(new RequestCallback<Void>() {
                        @Override
                        public void onSuccess(Void param) {
                            EventBus.getDefault().post(MessageWrap.getInstance(new MessageWrap.Message("BLACKLIST"), MessageWrap.MessageWrapEnum.BLACKLIST));
                        }

                        @Override
                        public void onFailed(int code) {
                            flipBack(sb_blacklist, true);
                        }

                        @Override
                        public void onException(Throwable exception) {
                            flipBack(sb_blacklist, true);
                        }
                    });
                }
                break;

//            置顶
            case "StickTopSession":
                // Pinning and unpinning pass an empty string as the third argument. Success posts
                // PLACED_TOP, and a failure puts the switch back to its state before the change.
                if (b) {
                    NIMClient.getService(MsgService.class).addStickTopSession(sessionId, sessionTypeEnum, "")
                            .setCallback(new RequestCallback<StickTopSessionInfo>() {
                                @Override
                                public void onSuccess(StickTopSessionInfo param) {
                                    EventBus.getDefault().post(MessageWrap.getInstance(new MessageWrap.Message("PLACED_TOP"), MessageWrap.MessageWrapEnum.PLACED_TOP));
                                }

                                @Override
                                public void onFailed(int code) {
                                    flipBack(sb_placed_top, false);
                                }

                                @Override
                                public void onException(Throwable exception) {
                                    flipBack(sb_placed_top, false);
                                }
                            });
                } else {
                    NIMClient.getService(MsgService.class).removeStickTopSession(sessionId, sessionTypeEnum, "")
                            .setCallback(new RequestCallback<Void>() {
                                @Override
                                public void onSuccess(Void param) {
                                    EventBus.getDefault().post(MessageWrap.getInstance(new MessageWrap.Message("PLACED_TOP"), MessageWrap.MessageWrapEnum.PLACED_TOP));

                                }

                                @Override
                                public void onFailed(int code) {
                                    flipBack(sb_placed_top, true);
                                }

                                @Override
                                public void onException(Throwable exception) {
                                    flipBack(sb_placed_top, true);
                                }
                            });
                }
                break;

            case "clearChattingHistory":
                // Clearing has no callback here, so the CLEAR_HISTORY event is posted right after
                // the call.
                NIMClient.getService(MsgService.class).clearChattingHistory(sessionId, sessionTypeEnum);
                EventBus.getDefault().post(MessageWrap.getInstance(new MessageWrap.Message("CLEAR_HISTORY"), MessageWrap.MessageWrapEnum.CLEAR_HISTORY));
                break;
            default:
                break;

        }
    }

    /**
     * flippingBack is true only for the duration of setChecked, so only listener calls made during
     * that call find the guard and send no request.
     */
    private void flipBack(SwitchButton sb, boolean checked) {
        flippingBack = true;
        sb.setChecked(checked);
        flippingBack = false;
    }

    //群設置結束方法
    public void NIMClientSettingFinish(){
        OohlaApplication.finishActivity(2);
    }

    //弹Toast
    public void showToast(String text) {
        if (toast == null) {
            toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
        }
        toast.show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.nim_chat_settings_activity;
    }

}
