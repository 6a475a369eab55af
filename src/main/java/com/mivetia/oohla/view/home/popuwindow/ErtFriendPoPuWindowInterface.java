/*
 * Callback through which the popup delivers the selected entries on confirm.
 */
package com.mivetia.oohla.view.home.popuwindow;

import com.mivetia.oohla.view.home.model.FriendList;

import java.util.List;

public interface ErtFriendPoPuWindowInterface {
    void ErtFriendData(List<FriendList> friendLists);
}
