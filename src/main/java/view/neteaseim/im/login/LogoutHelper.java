/*
 * logout clears only the account that DemoCache holds; the stored context stays.
 */
package view.neteaseim.im.login;

import view.neteaseim.im.DemoCache;

/** Forgets the IM account that signed out. */
public class LogoutHelper {

    public static void logout() {
        DemoCache.setAccount(null);
    }
}
