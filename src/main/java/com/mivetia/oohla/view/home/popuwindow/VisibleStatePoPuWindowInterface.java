/*
 * Receives the chosen visibility text and the anonymous flag.
 */
package com.mivetia.oohla.view.home.popuwindow;

public interface VisibleStatePoPuWindowInterface {
    void VisibleStateData(String Str,boolean anonymousState);
}
