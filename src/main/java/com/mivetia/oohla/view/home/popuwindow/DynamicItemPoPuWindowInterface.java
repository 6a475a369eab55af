/*
 * A one-method callback whose action arrives as a string code, not an enum.
 */
package com.mivetia.oohla.view.home.popuwindow;

/**
 * Receives the chosen feed-item action: "0" not interested, "1" report, "2" block.
 */
public interface DynamicItemPoPuWindowInterface {
    void DynamicItemPoPuWindowType(String type);
}
