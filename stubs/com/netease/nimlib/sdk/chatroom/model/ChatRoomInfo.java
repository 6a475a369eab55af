// Stand-in for the NetEase IM SDK's ChatRoomInfo (not served here): a chat room.
package com.netease.nimlib.sdk.chatroom.model;

public interface ChatRoomInfo {

    String getRoomId();
}
