/*
 * Callback for the camera view's back button, called with no arguments on each click.
 */
package com.mivetia.oohla.widget.cameralibrary.listener;

public interface ClickListener {

    void onClick();
}
