// Stand-in for the STOMP client of the obfuscated library (see b.a.a.c). a() connects, b() is the
// lifecycle stream, a(topic, headers...) subscribes (join) and returns the topic's messages,
// a(topic, uid, lessonId) leaves the topic, c() disconnects. Frames travel through the in-process
// broker b.a.a.d instead of a websocket.
package b.a.a.a;

import b.a.a.b_2;
import b.a.a.d;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

public class a_2 {
    private final String url;
    private final BehaviorSubject<b_2> lifecycle = BehaviorSubject.create();
    private final Map<String, PublishSubject<g>> topics = new ConcurrentHashMap<>();
    private final Map<String, List<String>> headers = new ConcurrentHashMap<>();
    private boolean connected;

    public a_2(String url) {
        this.url = url;
    }

    /** CONNECT */
    public void a() {
        String host;
        try {
            host = new URI(url.replaceFirst("^ws", "http")).getAuthority();
        } catch (Exception e) {
            host = null;
        }
        if (host != null && d.accepts(host)) {
            connected = true;
            d.attach(this);
            lifecycle.onNext(new b_2(b_2.a.OPENED, null));
        } else {
            lifecycle.onNext(new b_2(b_2.a.ERROR, new java.io.IOException("cannot connect to " + url)));
            lifecycle.onNext(new b_2(b_2.a.CLOSED, null));
        }
    }

    public Observable<b_2> b() {
        return lifecycle;
    }

    /** SUBSCRIBE to a topic, sending the join headers (lesson id, user id, login key). */
    public Observable<g> a(String topic, String lessonId, String uid, String loginKey) {
        PublishSubject<g> subject = PublishSubject.create();
        if (connected) {
            topics.put(topic, subject);
            headers.put(topic, Arrays.asList(lessonId, uid, loginKey));
        }
        return subject;
    }

    /** Leaves a topic (user id, lesson id). */
    public void a(String topic, String uid, String lessonId) {
        PublishSubject<g> subject = topics.remove(topic);
        headers.remove(topic);
        if (subject != null) {
            subject.onCompleted();
        }
    }

    /** DISCONNECT */
    public void c() {
        if (connected) {
            connected = false;
            d.detach(this);
            for (String topic : new ArrayList<>(topics.keySet())) {
                a(topic, null, null);
            }
            lifecycle.onNext(new b_2(b_2.a.CLOSED, null));
        }
    }

    /** Called by the broker for a MESSAGE frame; returns 1 when this client holds the topic. */
    public int deliver(String topic, String payload) {
        PublishSubject<g> subject = topics.get(topic);
        if (subject == null) {
            return 0;
        }
        subject.onNext(new g(payload));
        return 1;
    }

    public List<String> subscriptionList() {
        List<String> out = new ArrayList<>();
        for (Map.Entry<String, List<String>> e : headers.entrySet()) {
            out.add(e.getKey() + "|" + String.join(",", e.getValue()));
        }
        return out;
    }
}
