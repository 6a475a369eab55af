/*
 * Callback that receives the position of the tapped menu entry.
 */
package com.mivetia.oohla.view.home.popuwindow;

public interface MenuPoPuWindowInterface {

    void MenuData(int id);
}
