/*
 * Holds one person for the list. Only follow can change after construction, through setFollow, so
 * a row can show a new follow state without a new object.
 */
package com.mivetia.oohla.view.model;

/**
 * A person in the find-people list: id, name, avatar and whether the current user follows them
 * ("1") or not ("0").
 */
public class FriendRecyclerData {

    private final String uid;
    private final String name;
    private final String photo;
    private String follow;

    public FriendRecyclerData(String uid, String name, String photo, String follow) {
        this.uid = uid;
        this.name = name;
        this.photo = photo;
        this.follow = follow;
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public String getFollow() {
        return follow;
    }

    public void setFollow(String follow) {
        this.follow = follow;
    }
}
