package app.jroot.com.jroot_app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import app.jroot.com.jroot_app.Server.Config;

import co.mobiwise.library.RadioManager;

import io.realm.Realm;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts HomeActivity as the launcher's intent does, with the stand-in server serving the tests'
 * data and the host's media player standing in for the device's decoder. Taps go through the
 * app's own views.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    private static final Bitmap FRAME = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    protected HomeActivity home;

    @Before
    public void startApp() throws Exception {
        ServerProcess.start("src/test/resources/server-data.tsv");
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(60000, 0);
            }
        });
        // A new process: the app's static state starts over.
        AppController.RADIO_SCREEN = AppController.FRAGMENT_CALL = AppController.YOUTUBE_CALL_PLAY = "";
        AppController.YOUTUBE_VIDEO_ID = AppController.LIVE_VIDEO_ID;
        Config.CURRENT_VOLUME_FRAGMENT = "";
        field(RadioManager.class, "instance").set(null, null);
        Realm.init(RuntimeEnvironment.getApplication());
        ((Map<?, ?>) field(Realm.class, "tables").get(Realm.getDefaultInstance())).clear();
        home = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup().get();
        idle();
    }

    static Field field(Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** Lets half a second pass on the main looper, drawing frames (the drawer slides as they are drawn). */
    protected void idle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            home.getWindow().getDecorView().draw(new Canvas(FRAME));
        }
    }

    /** Runs the main looper until the condition holds (network answers, player threads). */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            idle();
        }
    }

    /** Opens the drawer with the screen's menu button and taps a menu row. */
    protected Fragment openFromMenu(int rowId) {
        view(R.id.img_menu_actionbar).performClick();
        idle();
        assertTrue(home.drawerLayout.isDrawerOpen(Gravity.LEFT));
        home.findViewById(rowId).performClick();
        idle();
        return screen();
    }

    protected Fragment screen() {
        return home.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
    }

    protected View view(int id) {
        return screen().getView().findViewById(id);
    }

    /** Opens the screen of a menu row, then the schedule's before its failed request is answered. */
    protected void leaveBeforeAnswer(int row) throws Exception {
        home.findViewById(row).performClick();
        home.getSupportFragmentManager().executePendingTransactions();
        Thread.sleep(1000);
        home.findViewById(R.id.rel_showshedule).performClick();
        home.getSupportFragmentManager().executePendingTransactions();
        idle();
    }

    /** A finger's tap on row position of the list. */
    protected void tapRow(RecyclerView list, int position) {
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }
}
