/*
 * An empty hook; calling removeListener at any time does nothing.
 */
package com.mivetia.oohla.utils;

/** The soft-keyboard watch of the web screens; none is registered in this app, so there is nothing to remove. */
public class InputTool {

    public static void removeListener() {
    }
}
