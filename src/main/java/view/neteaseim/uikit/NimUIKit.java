/*
 * Stores the application context and the user-info and contact providers in static fields set by
 * init. init keeps the application context, not the one passed in, so an activity is not retained.
 * Calling init again replaces all three values.
 */
package view.neteaseim.uikit;

import android.content.Context;

import com.netease.nimlib.sdk.uinfo.UserInfoProvider;

import view.neteaseim.uikit.contact.ContactProvider;

/** The IM kit: the app's context and where it gets users and friends from. */
public class NimUIKit {

    private static Context context;
    private static UserInfoProvider userInfoProvider;
    private static ContactProvider contactProvider;

    public static void init(Context context, UserInfoProvider userInfoProvider, ContactProvider contactProvider) {
        NimUIKit.context = context.getApplicationContext();
        NimUIKit.userInfoProvider = userInfoProvider;
        NimUIKit.contactProvider = contactProvider;
    }
}
