/*
 * Binds each recent-contact entry from the NetEase IM SDK into an item_message_list row and passes
 * row clicks to a subclass. The base quick adapter calls convert for each row it shows. convert
 * fills in the text, time, avatar and unread dot, then installs a click listener that forwards the
 * bound contact to onItemClick, which each concrete subclass must implement.
 */
package com.mivetia.oohla.view.home.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.oohla.android.utils.StringUtil;
import com.oohla.newworld.R;
import com.mivetia.oohla.core.common.Config;
import com.mivetia.oohla.core.common.NMApplicationContext;
import com.mivetia.oohla.core.util.Tool;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import view.neteaseim.uikit.uinfo.UserInfoHelper;

public abstract class MessageFragmentAdapter extends BaseQuickAdapter<RecentContact, BaseViewHolder> {

    Context mContext;

    /**
     * Protected because the class is abstract; the context is kept for Glide loads and for time
     * formatting.
     */
    protected MessageFragmentAdapter(Context context, List<RecentContact> items) {
        super(R.layout.item_message_list, items);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, RecentContact item) {
        helper.setText(R.id.tv_message, item.getContent());
        helper.setText(R.id.tv_user_name, UserInfoHelper.getUserTitleName(item.getContactId(), item.getSessionType()));
        // Date reads the contact time as epoch milliseconds; it is rendered as "yyyy-MM-dd
        // HH:mm:ss" in the device locale before Tool.formatDateTime reworks that text against the
        // context.
        Date dt = new Date(item.getTime());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // Tool's server timezone is updated only for a non-null configuration with a non-empty
        // timezone, and this happens before the time text is formatted below.
        if (NMApplicationContext.getInstance().getConfigurationMode() != null && !StringUtil.isNullOrEmpty(NMApplicationContext.getInstance().getConfigurationMode().getTimezone())) {
            Tool.setSystemServerTimezone(NMApplicationContext.getInstance().getConfigurationMode().getTimezone());
        }
        helper.setText(R.id.tv_time, Tool.formatDateTime(simpleDateFormat.format(dt), mContext));
        helper.setVisible(R.id.tv_number, false);
        ImageView img_head_portrait = helper.getView(R.id.img_head_portrait);
        if (item.getSessionType() == SessionTypeEnum.P2P) {
            // One-to-one chats load the photo URL built from the contact id with its first three
            // characters dropped, so an id shorter than three characters makes substring throw;
            // team and any other session type get the fixed team icon.
            Glide.with(mContext).load(Config.GET_USER_PHOTO_BY_USERID + item.getContactId().substring(3)).into(img_head_portrait);
        } else {
            Glide.with(mContext).load(R.drawable.circle_teamicon).into(img_head_portrait);
        }
        // The dot shows for any positive unread count; the numeric badge above it is always
        // hidden.
        helper.setVisible(R.id.image_dot, item.getUnreadCount() > 0);

        // A new listener is set on every bind, so a recycled row reports the contact it currently
        // shows.
        helper.itemView.setOnClickListener(view -> MessageFragmentAdapter.this.onItemClick(item));
    }

    protected abstract void onItemClick(RecentContact recentContact);
}
