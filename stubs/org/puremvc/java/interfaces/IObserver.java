// Stand-in for PureMVC's IObserver (the 1.x API is not served here): receives the notifications
// it was registered for with Facade.registerObserver.
package org.puremvc.java.interfaces;

public interface IObserver {

    void notifyObserver(INotification notification);
}
