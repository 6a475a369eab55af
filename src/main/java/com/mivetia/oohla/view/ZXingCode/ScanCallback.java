package com.mivetia.oohla.view.ZXingCode;

/** Hears the text of the code that ScanActivity read. */
public interface ScanCallback {

    void scanSuccess(String result);
}
