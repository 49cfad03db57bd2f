// Stand-in for org.support.event.EventBus, an EventBus under another package used by the help
// desk code: greenrobot's EventBus 2.4 (served), with a default instance of its own.
package org.support.event;

public class EventBus extends de.greenrobot.event.EventBus {

    private static volatile EventBus defaultInstance;

    public static EventBus getDefault() {
        if (defaultInstance == null) {
            synchronized (EventBus.class) {
                if (defaultInstance == null) {
                    defaultInstance = new EventBus();
                }
            }
        }
        return defaultInstance;
    }
}
