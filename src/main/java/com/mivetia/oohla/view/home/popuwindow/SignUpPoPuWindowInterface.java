/*
 * Two callbacks, each receiving the edited field list: one from the confirm button, one from the
 * add row.
 */
package com.mivetia.oohla.view.home.popuwindow;

import com.mivetia.oohla.core.mode.social_circle_send_content.DynamicAddViewData;

import java.util.List;

public interface SignUpPoPuWindowInterface {
    void RegistrationItems(List<DynamicAddViewData.SignsData> signsData);
    void SignUpPData(List<DynamicAddViewData.SignsData> signsData);
}
