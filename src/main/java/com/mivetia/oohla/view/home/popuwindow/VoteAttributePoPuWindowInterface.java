/*
 * Callbacks for going back a step or receiving all vote settings as strings.
 */
package com.mivetia.oohla.view.home.popuwindow;

public interface VoteAttributePoPuWindowInterface {
    void previousStep();
    void VoteAttributeData(String vote_select_type,String vote_regular,String number,String vote_time_property,String vote_properties,String beginTime,String endTime);
}
