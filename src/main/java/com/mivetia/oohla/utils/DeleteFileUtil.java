/*
 * Deletes a path depth first, because a directory can only be removed once it is empty.
 */
package com.mivetia.oohla.utils;

import java.io.File;

public class DeleteFileUtil {

    /** Deletes a file, or a folder with everything in it. Returns false when something could not be deleted. */
    public static boolean delete(File file) {
        if (!file.exists()) {
            return false;
        }
        boolean deleted = true;
        File[] children = file.listFiles();
        // listFiles returns null for a plain file, which skips the loop. &= keeps deleting the
        // remaining entries after one fails.
        if (children != null) {
            for (File child : children) {
                deleted &= delete(child);
            }
        }
        return file.delete() && deleted;
    }
}
