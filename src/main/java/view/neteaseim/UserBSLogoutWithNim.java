/*
 * A BizService that clears the app's current user if it is the given one, signs out of the IM
 * through AuthService, and then has LogoutHelper clear the account that DemoCache holds. It always
 * returns null.
 */
package view.neteaseim;

import android.content.Context;

import com.mivetia.oohla.core.common.NMApplicationContext;
import com.mivetia.oohla.core.mode.user.User;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.oohla.android.common.service.BizService;

import view.neteaseim.im.login.LogoutHelper;

/** Signs the user out of the app and of the IM. */
public class UserBSLogoutWithNim extends BizService {

    private User user;

    public UserBSLogoutWithNim(Context context) {
        super(context);
    }

    public void setUser(User user) {
        this.user = user;
    }

    @Override
    protected Object onExecute() throws Exception {
        // This is an identity comparison: the current user is cleared only if it is the very
        // object passed to setUser. With no user set, only a null current user matches.
        if (NMApplicationContext.getInstance().getCurrentUser() == user) {
            NMApplicationContext.getInstance().setCurrentUser(null);
        }
        NIMClient.getService(AuthService.class).logout();
        LogoutHelper.logout();
        return null;
    }
}
