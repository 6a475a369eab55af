/*
 * Null-or-empty string test; whitespace-only text such as " " counts as not empty.
 */
package com.mivetia.oohla.view.model.smartmodelmanager;

public class TextUtil {

    /** True for null and for "". */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
