/*
 * Groups media items under a folder name. The list starts empty, and callers fill it through the
 * list getMediaBeanList returns.
 */
package com.mivetia.oohla.view.home.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A folder of the device's pictures and videos, newest first. Two folders are equal when their
 * names are.
 */
public class FolderBean {

    private final String folderName;
    private final List<MediaBean> mediaBeanList = new ArrayList<>();

    public FolderBean(String folderName) {
        this.folderName = folderName;
    }

    public String getFolderName() {
        return folderName;
    }

    public List<MediaBean> getMediaBeanList() {
        return mediaBeanList;
    }

    @Override
    public boolean equals(Object o) {
        // Only the name counts, so two folders with the same name but different media are equal
        // and merge into one in a HashSet. A null name makes both equals and hashCode throw.
        return o instanceof FolderBean && folderName.equals(((FolderBean) o).folderName);
    }

    @Override
    public int hashCode() {
        return folderName.hashCode();
    }
}
