/*
 * Callback that takes the entered link with the title and image fetched for it.
 */
package com.mivetia.oohla.view.home.popuwindow;

public interface LinkPoPuWindowInterface {
    void LinkData(String url, String title, String img);
}
