/*
 * Immutable holder of one menu row's int icon value and its text. Both are fixed at construction
 * and only read afterward.
 */
package com.mivetia.oohla.view.home.model;

/**
 * A row of a bottom menu: its icon and its label.
 */
public class BottomMenuBean {

    private final int image;
    private final String menuItem;

    public BottomMenuBean(int image, String menuItem) {
        this.image = image;
        this.menuItem = menuItem;
    }

    public int getImage() {
        return image;
    }

    public String getMenuItem() {
        return menuItem;
    }
}
