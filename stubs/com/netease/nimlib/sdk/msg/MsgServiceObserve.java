// Stand-in for the NetEase IM SDK's MsgServiceObserve (not served here): events of the logged-in account's messages.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

public interface MsgServiceObserve {

    /** Gets the recent contacts that changed. */
    void observeRecentContact(Observer<List<RecentContact>> observer, boolean register);

    /** Gets the messages that arrived from others. */
    void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register);
}
