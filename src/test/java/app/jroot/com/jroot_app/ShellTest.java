/*
 * Drives HomeActivity through Robolectric the way a user would: it launches from the package's
 * launcher intent, opens the drawer, taps menu rows and links, presses volume keys and back, then
 * checks the started intents, the shared media player and the RadioManager. Each test starts from
 * the fresh HomeActivity that AppTestBase leaves in home, and only startOpensHomeAfterSplash
 * replaces it. The private helpers wrap repeated steps: play starts the Home stream and waits for
 * it, link returns the intent a drawer entry starts, away pauses and resumes the activity, and
 * exit answers the exit dialog.
 */
package app.jroot.com.jroot_app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.widget.SeekBar;

import app.jroot.com.jroot_app.fragment.*;

import co.mobiwise.library.RadioManager;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static android.Manifest.permission.CALL_PHONE;
import static android.content.Context.AUDIO_SERVICE;
import static android.content.DialogInterface.*;
import static android.content.Intent.*;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static android.media.AudioManager.STREAM_MUSIC;
import static android.os.Looper.getMainLooper;
import static android.view.Gravity.LEFT;
import static android.view.KeyEvent.*;
import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

/** The shell: start, drawer, Home, drawer links, volume keys and back. */
public class ShellTest extends AppTestBase {

    @Test
    public void startOpensHomeAfterSplash() throws Exception {
        // The launcher activity is taken from the manifest rather than named, so the test also
        // checks that the launcher entry is Splash_activity.
        Intent launch = getApplication().getPackageManager().getLaunchIntentForPackage(getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        assertTrue(splash instanceof Splash_activity);
        // The looper clock moves only when told, so 4990 ms shows nothing has started yet, and the
        // next 10 ms shows the switch to HomeActivity happening at 5000 ms.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(4990));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The intent the splash started builds a new HomeActivity, which replaces the one
        // AppTestBase created.
        home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        idle();
        assertTrue(screen() instanceof Home_Fragment);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fl_menu_home) instanceof Menu_Fragment);
    }

    @Test
    public void drawerRowsOpenTheirScreens() {
        // rows and screens are parallel arrays: row i must open screens[i].
        int[] rows = {R.id.rel_liveradio, R.id.rel_livemusic, R.id.rel_hebrewradio, R.id.rel_livebroadcast,
                R.id.rel_showshedule, R.id.rel_music, R.id.rel_photo, R.id.rel_news};
        Class<?>[] screens = {LiveRadio.class, LiveMusic.class, HebrewRadio.class, LiveBroadcast.class,
                ShowSchedule.class, Music.class, Photo.class, News_fragment.class};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(screens[i], openFromMenu(rows[i]).getClass());
            // The drawer has to close after each tap, or openFromMenu's check that the next menu
            // tap opens it would mean nothing.
            assertFalse(home.drawerLayout.isDrawerVisible(LEFT));
        }
    }

    @Test
    public void homeVolumeSharePlayPause() throws Exception {
        // As a device's player does, a call in the wrong state throws.
        shadowOf(home.mediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        SeekBar bar = (SeekBar) view(R.id.seekBar);
        // The volume bar's range is the music stream's range, and its position is the current
        // volume.
        assertEquals(am().getStreamMaxVolume(STREAM_MUSIC), bar.getMax());
        assertEquals(am().getStreamVolume(STREAM_MUSIC), bar.getProgress());
        // The test expects setting the bar to set the stream volume, even though the change comes
        // from code and not from a touch.
        bar.setProgress(3);
        assertEquals(3, am().getStreamVolume(STREAM_MUSIC));
        view(R.id.img_share_actionbar).performClick();
        assertChooser(ACTION_SEND, shadowOf(home).getNextStartedActivity());
        // Home's play button hands the live stream URL to the shared player.
        play();
        assertEquals(DataSource.toDataSource("http://radio-stream.example:8001/live"),
                shadowOf(home.mediaPlayer).getDataSource());
        view(R.id.btn_pauselivemusic).performClick();
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(home.mediaPlayer).getState());
        // Playing again after a pause must be a valid state change, or the ASSERT behaviour set
        // above fails the test.
        play();
    }

    @Test
    public void drawerLinksPauseAndResume() throws Exception {
        play();
        assertView("http://station.example/support-us/one-time-donation/", link(R.id.rel_donate));
        assertView("https://www.facebook.com/ExamplePage", link(R.id.menu_fb));
        Intent mail = link(R.id.menu_mail);
        assertChooser(ACTION_SEND, mail);
        // The mail chooser wraps an ACTION_SEND, and its first EXTRA_EMAIL address is the
        // station's.
        assertEquals("info@station.example", mail.<Intent>getParcelableExtra(EXTRA_INTENT).getStringArrayExtra(EXTRA_EMAIL)[0]);
        // From Home (not LiveBroadcast) the shared player is paused and resumes on return.
        assertView("https://www.youtube.com/user/ExampleChannel", link(R.id.menu_youtube));
        assertFalse(home.mediaPlayer.isPlaying());
        away();
        assertTrue(home.mediaPlayer.isPlaying());
        // The call waits for the CALL_PHONE permission, then is placed once it is granted.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, link(R.id.menu_call).getAction());
        ShadowActivity.PermissionsRequest ask = shadowOf(home).getLastRequestedPermission();
        assertArrayEquals(new String[]{CALL_PHONE}, ask.requestedPermissions);
        // A pending permission request is not a departure, so the player keeps playing.
        assertTrue(home.mediaPlayer.isPlaying());
        shadowOf(getApplication()).grantPermissions(CALL_PHONE);
        // The grant is delivered by hand, the way the system answers the request.
        home.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PERMISSION_GRANTED});
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(ACTION_CALL + " tel:5550100", call.getAction() + " " + call.getDataString());
        assertFalse(home.mediaPlayer.isPlaying());
        away();
        assertTrue(home.mediaPlayer.isPlaying());
        // LiveRadio takes over; from LiveBroadcast the next return skips the resume once.
        RadioManager radio = ((LiveRadio) openFromMenu(R.id.rel_liveradio)).mRadioManager;
        // waitFor keeps the looper running until the radio reports that it is playing.
        waitFor(radio::isPlaying);
        openFromMenu(R.id.rel_livebroadcast);
        // Each link from LiveBroadcast stops the radio. The first return leaves it stopped and the
        // second return restarts it.
        for (int id : new int[]{R.id.menu_youtube, R.id.menu_call}) {
            link(id);
            assertFalse(radio.isPlaying());
            away();
            assertFalse(radio.isPlaying());
            away();
            waitFor(radio::isPlaying);
        }
        // The same for Live Music after a call.
        openFromMenu(R.id.rel_livemusic);
        view(R.id.btn_playlivemusic).performClick();
        waitFor(radio::isPlaying);
        openFromMenu(R.id.rel_livebroadcast);
        link(R.id.menu_call);
        assertFalse(radio.isPlaying());
        away();
        away();
        waitFor(radio::isPlaying);
    }

    @Test
    public void volumeKeys() {
        // On Photo the volume keys only have to pass through dispatchKeyEvent without throwing;
        // nothing is asserted.
        openFromMenu(R.id.rel_photo);
        for (int code : new int[]{KEYCODE_VOLUME_UP, KEYCODE_VOLUME_DOWN}) {
            home.dispatchKeyEvent(new KeyEvent(ACTION_DOWN, code));
            home.dispatchKeyEvent(new KeyEvent(ACTION_UP, code));
        }
        openFromMenu(R.id.rel_livemusic);
        am().setStreamVolume(STREAM_MUSIC, 2, 0);
        // Only a key-up is sent, so the volume stays at 2, and the bar is expected to read the
        // stream volume again when the key event arrives.
        home.dispatchKeyEvent(new KeyEvent(ACTION_UP, KEYCODE_VOLUME_UP));
        assertEquals(2, ((SeekBar) view(R.id.seekBar)).getProgress());
    }

    @Test
    public void backPopsOrAsksToExit() throws Exception {
        play();
        openFromMenu(R.id.rel_music);
        // Back from Music pops the back stack to Home and shows no dialog.
        home.onBackPressed();
        idle();
        assertTrue(screen() instanceof Home_Fragment);
        // No keeps the activity and the stream going; Yes stops the player and finishes.
        exit(BUTTON_NEGATIVE);
        assertFalse(home.isFinishing());
        assertTrue(home.mediaPlayer.isPlaying());
        exit(BUTTON_POSITIVE);
        assertFalse(home.mediaPlayer.isPlaying());
        assertTrue(home.isFinishing());
        // A radio screen over a back stack asks too; Yes stops the radio.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        openFromMenu(R.id.rel_music);
        // Music comes first, so LiveRadio sits over a back stack, and back must still ask to exit.
        LiveRadio radio = (LiveRadio) openFromMenu(R.id.rel_liveradio);
        view(R.id.btn_playliveradio).performClick();
        waitFor(radio.mRadioManager::isPlaying);
        exit(BUTTON_POSITIVE);
        assertFalse(radio.mRadioManager.isPlaying());
        assertTrue(home.isFinishing());
    }

    private AudioManager am() {
        return (AudioManager) home.getSystemService(AUDIO_SERVICE);
    }

    /**
     * Starts the stream on a screen that has the live-music play button and waits for the shared
     * player to report playing.
     */
    private void play() throws Exception {
        view(R.id.btn_playlivemusic).performClick();
        waitFor(home.mediaPlayer::isPlaying);
    }

    /**
     * Opens the drawer with the current screen's menu button, taps the entry, and returns the next
     * activity the app started (null if none).
     */
    private Intent link(int id) {
        view(R.id.img_menu_actionbar).performClick();
        idle();
        home.findViewById(id).performClick();
        idle();
        return shadowOf(home).getNextStartedActivity();
    }

    /** The app leaves for another app and returns. */
    private void away() {
        // Pause followed by resume, the order the system uses when another app covers this one and
        // then returns.
        getInstrumentation().callActivityOnPause(home);
        getInstrumentation().callActivityOnResume(home);
        idle();
    }

    /** Back asks to exit; the answer is button. */
    private void exit(int button) {
        home.onBackPressed();
        idle();
        // The newest AlertDialog is taken to be the exit question, and its message is checked
        // before a button is pressed.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(home.getString(R.string.alertmessage), shadowOf(dialog).getMessage().toString());
        dialog.getButton(button).performClick();
        idle();
        // The dialog must close once a button is pressed, whichever answer is given.
        assertFalse(dialog.isShowing());
    }

    private static void assertView(String url, Intent intent) {
        // Action and data are compared as one string, so a failure shows both.
        assertEquals(ACTION_VIEW + " " + url, intent.getAction() + " " + intent.getDataString());
    }

    /**
     * The chooser's EXTRA_INTENT holds the intent the user picks an app for.
     */
    private static void assertChooser(String action, Intent chooser) {
        assertEquals(ACTION_CHOOSER, chooser.getAction());
        assertEquals(action, chooser.<Intent>getParcelableExtra(EXTRA_INTENT).getAction());
    }
}
