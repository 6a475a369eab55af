// Stand-in for the NetEase IM SDK's EnterChatRoomResultData (not served here): the room entered and oneself in it.
package com.netease.nimlib.sdk.chatroom.model;

public interface EnterChatRoomResultData {

    ChatRoomInfo getRoomInfo();

    ChatRoomMember getMember();
}
