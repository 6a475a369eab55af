/*
 * init has an empty body, so calling it changes nothing.
 */
package view.neteaseim.im.session;

/** Sets up the session screens of the IM kit; the app's own chat (ChatActivity) needs nothing set up. */
public class SessionHelper {

    public static void init() {
    }
}
