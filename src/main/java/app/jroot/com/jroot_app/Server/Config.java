package app.jroot.com.jroot_app.Server;

public class Config {
    /** Names the screen whose volume bar follows the volume keys (see HomeActivity.dispatchKeyEvent). */
    public static String CURRENT_VOLUME_FRAGMENT = "";
}
