// Stand-in for the obfuscated STOMP client library (b.a.a.*) used by PlayCourseActivity: c is its
// entry point ("over": a client for a transport class and an endpoint URL).
package b.a.a;

public final class c {
    private c() {
    }

    public static b.a.a.a.a_2 a(Class<?> transport, String url) {
        return new b.a.a.a.a_2(url);
    }
}
