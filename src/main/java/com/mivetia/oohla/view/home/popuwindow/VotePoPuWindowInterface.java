/*
 * Callback that receives the vote title followed by its trimmed option texts.
 */
package com.mivetia.oohla.view.home.popuwindow;

import java.util.List;

public interface VotePoPuWindowInterface {
    void VoteData(List<String> data);
}
