// Stand-in for PureMVC's Facade (the 1.x API with a no-argument getInstance() is not served here):
// sendNotification delivers, on the caller's thread, to the observers registered for the name.
package org.puremvc.java.patterns.facade;

import org.puremvc.java.interfaces.IObserver;
import org.puremvc.java.patterns.observer.Notification;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Facade {

    private static Facade instance;

    private final Map<String, List<IObserver>> observerMap = new HashMap<>();

    public static synchronized Facade getInstance() {
        if (instance == null) {
            instance = new Facade();
        }
        return instance;
    }

    public synchronized void registerObserver(String notificationName, IObserver observer) {
        observerMap.computeIfAbsent(notificationName, k -> new ArrayList<>()).add(observer);
    }

    public synchronized void removeObserver(String notificationName, IObserver observer) {
        List<IObserver> observers = observerMap.get(notificationName);
        if (observers != null) {
            observers.remove(observer);
        }
    }

    public void sendNotification(String notificationName) {
        sendNotification(notificationName, null);
    }

    public void sendNotification(String notificationName, Object body) {
        List<IObserver> observers;
        synchronized (this) {
            List<IObserver> registered = observerMap.get(notificationName);
            if (registered == null) {
                return;
            }
            // A copy, so an observer may remove itself while it is notified.
            observers = new ArrayList<>(registered);
        }
        Notification notification = new Notification(notificationName, body);
        for (IObserver observer : observers) {
            observer.notifyObserver(notification);
        }
    }
}
