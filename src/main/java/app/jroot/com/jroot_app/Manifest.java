/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package app.jroot.com.jroot_app;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "app.jroot.com.jroot_app.permission.C2D_MESSAGE";
    }
}
