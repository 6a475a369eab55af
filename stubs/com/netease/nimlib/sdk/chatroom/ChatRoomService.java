// Stand-in for the NetEase IM SDK's ChatRoomService (not served here): entering a chat room as the logged-in account.
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;

public interface ChatRoomService {

    AbortableFuture<EnterChatRoomResultData> enterChatRoomEx(EnterChatRoomData data, int retryCount);

    /** The failure code of the last try to enter the room, 0 when it succeeded or never ran. */
    int getEnterErrorCode(String roomId);
}
