/*
 * Callback that receives the recording file chosen in the folder popup.
 */
package com.mivetia.oohla.view.home.popuwindow;

import java.io.File;

public interface AudioFolderPoPuWindowInterface{
    void ChooseData(File file);
}
