/*
 * Callback that receives a registration field name and its type flag.
 */
package com.mivetia.oohla.view.home.popuwindow;

public interface RegistrationItemsPoPuWindowInterface {

    void RegistrationPData(String content,String type);

}
