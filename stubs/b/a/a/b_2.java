// Stand-in for the STOMP client's connection lifecycle event (see b.a.a.c).
package b.a.a;

public class b_2 {

    /** The lifecycle event type. */
    public enum a {
        OPENED, CLOSED, ERROR
    }

    private final a type;
    private final Exception exception;

    public b_2(a type, Exception exception) {
        this.type = type;
        this.exception = exception;
    }

    public a a() {
        return type;
    }

    public Exception b() {
        return exception;
    }
}
