/*
 * Public string fields that are set and read directly; nothing here checks their values.
 */
package com.mivetia.oohla.utils;

/** EventBus message from the page: the picture source to pick ("0" album, else camera), or the right button of the title bar. */
public class MessageBean {

    public String text;
    public String btn_icon;
    public String btn_words;
    public String btn_color;
}
