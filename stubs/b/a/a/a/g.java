// Stand-in for the STOMP client's received MESSAGE frame (see b.a.a.c): a() is its payload.
package b.a.a.a;

public class g {
    private final String payload;

    public g(String payload) {
        this.payload = payload;
    }

    public String a() {
        return payload;
    }
}
