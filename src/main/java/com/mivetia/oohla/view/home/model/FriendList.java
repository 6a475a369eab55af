/*
 * Holds one entry of a friend list that is either a letter header or a friend row, for an adapter
 * that picks a layout from getItemType. The one-string constructor builds a header whose item type
 * is 1. The friend constructors keep the default type 0 and fill the letter field with the
 * upper-case first letter of the nickname's pinyin, so rows can be grouped under matching headers.
 * Choose and banChoose carry the selection state a picker screen reads and toggles.
 */
package com.mivetia.oohla.view.home.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import net.sourceforge.pinyin4j.PinyinHelper;

public class FriendList implements MultiItemEntity {

    private String userid;
    private String nickname;
    private String face;
    private String fist;
    private int itemType;
    private boolean Choose =false;  //是否选择
    private boolean banChoose=true;   //禁止选择

    public FriendList(String fist){
        this.fist=fist;
        this.itemType=1;
    }

    /**
     * Friend row that starts unchosen and with banChoose true, leaving itemType at 0.
     */
    public FriendList(String userid, String nickname, String face){
        this.userid=userid;
        this.nickname=nickname;
        this.face=face;
        this.fist=getPinYinHeadChar(nickname);
    }

    /**
     * Friend row that starts with Choose true and banChoose false, whatever value is passed as
     * choose.
     */
    public FriendList(String userid, String nickname, String face,boolean choose){
        this.userid=userid;
        this.nickname=nickname;
        this.face=face;
        this.fist=getPinYinHeadChar(nickname);
        this.Choose=true;
        this.banChoose=false;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

   //获取汉字首字母
    public static String getPinYinHeadChar(String str) {
        StringBuilder convert = new StringBuilder();
        if (str != null && str.length() > 0) {

            char word = str.charAt(0);
            // 提取汉字的首字母
            String[] pinyinArray = PinyinHelper.toHanyuPinyinStringArray(word);
            if (pinyinArray != null) {
                // The first letter of the first reading, such as 'z' from "zhang1", without the
                // tone digit.
                convert.append(pinyinArray[0].charAt(0));
            } else {
                convert.append(word);
            }
            return convert.toString().toUpperCase();
        } else {
            return "";
        }
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public String getFist() {
        return fist;
    }

    public void setFist(String fist) {
        this.fist = fist;
    }

    public boolean isChoose() {
        return Choose;
    }

    public void setChoose(boolean choose) {
        Choose = choose;
    }

    public boolean isBanChoose() {
        return banChoose;
    }

    public void setBanChoose(boolean banChoose) {
        this.banChoose = banChoose;
    }

    @Override
    public String toString() {
        return "FriendList{" +
                "userid='" + userid + '\'' +
                ", nickname='" + nickname + '\'' +
                ", face='" + face + '\'' +
                ", fist='" + fist + '\'' +
                ", itemType=" + itemType +
                ", Choose=" + Choose +
                ", banChoose=" + banChoose +
                '}';
    }
}
