// Stand-in for the NetEase IM SDK's ChatRoomMember (not served here): an account in a chat room.
package com.netease.nimlib.sdk.chatroom.model;

public interface ChatRoomMember {

    String getAccount();

    String getRoomId();

    void setRoomId(String roomId);
}
