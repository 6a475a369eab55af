// Stand-in for PureMVC's INotification (the 1.x API is not served here): a notification's name and body.
package org.puremvc.java.interfaces;

public interface INotification {

    String getName();

    Object getBody();
}
