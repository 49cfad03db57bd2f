// Stand-in for the NodeMedia RTMP player (native library, not served). Plays nothing: it keeps the
// subscribed stream and reports the player's connect/started/stopped events (1000, 1001, 1004) to
// the delegate, so PlayCourseActivity's audio-only live stream path runs.
package cn.nodemedia;

import android.content.Context;
import android.view.View;

public final class LivePlayer {

    /** Receives player events: code and message. */
    public interface LivePlayerDelegate {
        void onEventCallback(int event, String msg);
    }

    private static LivePlayerDelegate delegate;
    private static String url;
    private static int bufferTime;
    private static int maxBufferTime;

    private LivePlayer() {
    }

    public static void init(Context context) {
        url = null;
    }

    public static void setDelegate(LivePlayerDelegate d) {
        delegate = d;
    }

    public static void setUIVIew(View view) {
    }

    public static void setBufferTime(int ms) {
        bufferTime = ms;
    }

    public static void setMaxBufferTime(int ms) {
        maxBufferTime = ms;
    }

    public static void subscribe(boolean subscribe) {
    }

    public static int startPlay(String rtmpUrl) {
        url = rtmpUrl;
        event(1000, "connecting " + rtmpUrl);
        event(1001, "connected, buffer " + bufferTime + "-" + maxBufferTime + " ms");
        return 0;
    }

    public static int stopPlay() {
        if (url != null) {
            url = null;
            event(1004, "stopped");
        }
        return 0;
    }

    private static void event(int code, String msg) {
        if (delegate != null) {
            delegate.onEventCallback(code, msg);
        }
    }
}
