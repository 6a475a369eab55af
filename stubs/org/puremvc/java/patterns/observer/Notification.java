// Stand-in for PureMVC's Notification (the 1.x API is not served here).
package org.puremvc.java.patterns.observer;

import org.puremvc.java.interfaces.INotification;

public class Notification implements INotification {

    private final String name;
    private final Object body;

    public Notification(String name, Object body) {
        this.name = name;
        this.body = body;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Object getBody() {
        return body;
    }
}
