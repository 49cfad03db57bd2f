// Stand-in for the obfuscated WebSocket transport class that PlayCourseActivity hands to the STOMP
// client (b.a.a.c.a) as its connection type. Only a marker here: the STOMP stand-in needs no socket.
package org.a;

public class a_2 {
}
