/*
 * init has an empty body, so calling it sets nothing up.
 */
package view.neteaseim.im.contact;

/** Sets up the contact screens of the IM kit; the app's own contact list (ContactFragment) needs nothing set up. */
public class ContactHelper {

    public static void init() {
    }
}
