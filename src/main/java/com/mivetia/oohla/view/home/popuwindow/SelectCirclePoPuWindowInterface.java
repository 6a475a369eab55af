/*
 * Callback through which the circle picker returns a circle's name and id.
 */
package com.mivetia.oohla.view.home.popuwindow;

public interface SelectCirclePoPuWindowInterface {
    void SelectCircleData(String Name, String Id);

}
