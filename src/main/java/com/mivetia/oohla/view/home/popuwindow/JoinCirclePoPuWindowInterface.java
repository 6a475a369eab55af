/*
 * Callback that takes a circle's name and id.
 */
package com.mivetia.oohla.view.home.popuwindow;

public interface JoinCirclePoPuWindowInterface {
    void JoinCircleData(String circleName, String circleId);
}
