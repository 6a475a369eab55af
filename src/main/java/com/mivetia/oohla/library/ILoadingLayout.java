/*
 * Lets a caller relabel the header, the footer or both through one object, without touching the
 * layouts.
 */
package com.mivetia.oohla.library;

/** The labels a pull-to-refresh header or footer shows while pulled, ready to release and refreshing. */
public interface ILoadingLayout {

    void setPullLabel(CharSequence pullLabel);

    void setRefreshingLabel(CharSequence refreshingLabel);

    void setReleaseLabel(CharSequence releaseLabel);
}
