/*
 * Binds each text message to the item_chat_message row. My messages sit at the row's end with the
 * mine bubble, and others' messages sit at the start with the other bubble. The sender line shows
 * only for others' messages in a team session.
 */
package view.neteaseim.main.adapter;

import android.view.Gravity;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.oohla.newworld.R;

import java.util.List;

import view.neteaseim.uikit.cache.NimUserInfoCache;

/** The texts of one session: mine on the right, the others' on the left, with the sender's name in a team. */
public class ChatMessageAdapter extends BaseQuickAdapter<IMMessage, BaseViewHolder> {

    private final String myAccount;

    public ChatMessageAdapter(String myAccount, List<IMMessage> data) {
        super(R.layout.item_chat_message, data);
        this.myAccount = myAccount;
    }

    @Override
    protected void convert(BaseViewHolder helper, IMMessage item) {
        // Matches the sender against the constructor's account, ignoring case; a message with no
        // sender account counts as someone else's. Example: myAccount "fm-12" and sender "FM-12"
        // give mine = true.
        boolean mine = item.getFromAccount() != null && item.getFromAccount().equalsIgnoreCase(myAccount);
        LinearLayout row = (LinearLayout) helper.itemView;
        row.setGravity(mine ? Gravity.END : Gravity.START);
        // Recomputed on every bind, because rows are recycled between mine and others' messages.
        helper.setGone(R.id.tv_from, !mine && item.getSessionType() == SessionTypeEnum.Team);
        // The name is set even when its line is hidden. It is a friend alias if there is one, else
        // the profile name, else the account.
        helper.setText(R.id.tv_from, NimUserInfoCache.getInstance().getUserDisplayName(item.getFromAccount()));
        helper.setText(R.id.tv_content, item.getContent());
        helper.setBackgroundRes(R.id.tv_content, mine ? R.drawable.im_bubble_mine : R.drawable.im_bubble_other);
    }
}
