package app.jroot.com.jroot_app;

/**
 * Values shared between screens: which radio screen plays, which screen called, and the video to
 * show. None is ever null, since callers compare them directly.
 */
public class AppController {
    public static String RADIO_SCREEN = "", FRAGMENT_CALL = "", YOUTUBE_CALL_PLAY = "";
    /** Placeholder id of the station's live video. */
    public static final String LIVE_VIDEO_ID = "LiveVideo01";
    public static String YOUTUBE_VIDEO_ID = LIVE_VIDEO_ID;
    /** Where the video stopped, in seconds. */
    public static int YOUTUBE_VIDEO_PAUSED_TIME = 0;
}
