// Part of the STOMP client stand-in (see b.a.a.c): the broker end of the connection. The course
// push server can't be had; the stand-in server (stubs/stubserver) opens a broker for its own host
// and publishes lesson events to topics here. Clients whose endpoint names another host get an
// ERROR and CLOSED lifecycle instead of a connection.
package b.a.a;

import b.a.a.a.a_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class d {
    private static final Set<String> hosts = ConcurrentHashMap.newKeySet();
    private static final List<a_2> clients = new CopyOnWriteArrayList<>();

    private d() {
    }

    /** Accepts connections to this "host:port". */
    public static void open(String host) {
        hosts.add(host);
    }

    public static boolean accepts(String host) {
        return hosts.contains(host);
    }

    public static void attach(a_2 client) {
        clients.add(client);
    }

    public static void detach(a_2 client) {
        clients.remove(client);
    }

    /** Sends a MESSAGE frame to every subscription of the topic; returns how many got it. */
    public static int publish(String topic, String payload) {
        int n = 0;
        for (a_2 client : clients) {
            n += client.deliver(topic, payload);
        }
        return n;
    }

    /** "topic|header values" of the subscriptions open now. */
    public static List<String> subscriptions() {
        List<String> out = new ArrayList<>();
        for (a_2 client : clients) {
            out.addAll(client.subscriptionList());
        }
        return out;
    }
}
