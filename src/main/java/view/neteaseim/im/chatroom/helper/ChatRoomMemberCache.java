/*
 * Keeps one member entry per room id for the current user. Saving another member for the same room
 * replaces the earlier one.
 */
package view.neteaseim.im.chatroom.helper;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import java.util.HashMap;
import java.util.Map;

/** My own member entry in each chat room I entered. */
public class ChatRoomMemberCache {

    private static final ChatRoomMemberCache instance = new ChatRoomMemberCache();

    private final Map<String, ChatRoomMember> myMembers = new HashMap<>();

    public static ChatRoomMemberCache getInstance() {
        return instance;
    }

    public void saveMyMember(ChatRoomMember member) {
        // getRoomId is called on member, so a null member throws NullPointerException.
        myMembers.put(member.getRoomId(), member);
    }
}
