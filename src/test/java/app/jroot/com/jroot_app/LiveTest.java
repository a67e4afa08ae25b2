/*
 * Checks the live audio and video screens: hand-over from home's media player to RadioManager,
 * which stream URL each screen plays, and play/pause button visibility. It also checks the seek
 * bar tied to the device music volume, today's show list, error and offline toasts, and the embed
 * pages the broadcast web view loads. Private fields of RadioManager and YoutubePlaylist are read
 * by reflection.
 */
package app.jroot.com.jroot_app;

import android.app.Dialog;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.widget.TextView;

import app.jroot.com.jroot_app.fragment.LiveBroadcast;
import app.jroot.com.jroot_app.fragment.YoutubePlaylist;

import co.mobiwise.library.RadioManager;

import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static android.content.Context.AUDIO_SERVICE;
import static android.content.Context.CONNECTIVITY_SERVICE;
import static android.view.KeyEvent.KEYCODE_DPAD_RIGHT;
import static android.view.View.GONE;
import static android.view.View.INVISIBLE;
import static android.view.View.VISIBLE;
import static app.jroot.com.jroot_app.R.id.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.util.DataSource.toDataSource;

/** Jobs 4-8: Live Radio, Live Music, Hebrew Radio, Live Broadcast, YouTube playlist. */
public class LiveTest extends AppTestBase {
    static final String STREAM = "http://radio-stream.example:800";

    RadioManager radio() {
        // The base test clears RadioManager's instance field before each test.
        return RadioManager.with(home);
    }

    AudioManager audio() {
        return (AudioManager) home.getSystemService(AUDIO_SERVICE);
    }

    String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The radio plays the screen's stream n, with the pause button shown. */
    void plays(int play, int pause, int n) throws Exception {
        waitFor(() -> radio().isPlaying());
        MediaPlayer p = (MediaPlayer) field(RadioManager.class, "player").get(radio());
        assertEquals(toDataSource(STREAM + n + "/live"), shadowOf(p).getDataSource());
        assertEquals(GONE, view(play).getVisibility());
        assertEquals(VISIBLE, view(pause).getVisibility());
    }

    void pause(int play, int pause) {
        view(pause).performClick();
        idle();
        assertFalse(radio().isPlaying());
        assertEquals(VISIBLE, view(play).getVisibility());
        assertEquals(GONE, view(pause).getVisibility());
    }

    /** The bar shows device volume v; a user's step on it sets the device volume. */
    void bar(int v) {
        SeekBar b = (SeekBar) view(seekBar);
        assertEquals(v, b.getProgress());
        assertEquals(audio().getStreamMaxVolume(3), b.getMax());
        b.onKeyDown(KEYCODE_DPAD_RIGHT, null);
        assertEquals(v + b.getKeyProgressIncrement(), audio().getStreamVolume(3));
    }

    /** Home's play starts the shared player; opening the radio screen hands over to the radio. */
    void handOver(int row) throws Exception {
        view(btn_playlivemusic).performClick();
        // Home's shared player must be running before the radio screen opens, so that stopping it
        // can be checked.
        waitFor(() -> home.mediaPlayer.isPlaying());
        openFromMenu(row);
        assertFalse(home.mediaPlayer.isPlaying());
    }

    @Test
    public void liveRadio() throws Exception {
        handOver(rel_liveradio);
        plays(btn_playliveradio, btn_pauseliveradio, 1);
        pause(btn_playliveradio, btn_pauseliveradio);
        view(btn_playliveradio).performClick();
        plays(btn_playliveradio, btn_pauseliveradio, 1);
        // Today's English day name selects which shows the list must hold.
        String day = LocalDate.now().getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH);
        RecyclerView list = (RecyclerView) view(recycle_liveradio);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        idle();
        String titles = "";
        // Rows are joined with a trailing comma, so Monday gives "Monday Show,Monday Late,".
        for (int i = 0; i < list.getChildCount(); i++) titles += text(list.getChildAt(i), song_title) + ",";
        assertEquals(day.equals("Monday") ? "Monday Show,Monday Late," : day + " Show,", titles);
        assertEquals(VISIBLE, view(rel_recycle).getVisibility());
    }

    @Test
    public void liveRadioErrors() throws Exception {
        // With empty data the show list's container turns invisible. Then the server is stopped,
        // and a request is left unanswered before the screen opens again.
        ServerProcess.start("src/test/resources/server-empty.tsv");
        openFromMenu(rel_liveradio);
        waitFor(() -> view(rel_recycle).getVisibility() == INVISIBLE);
        ServerProcess.stop();
        leaveBeforeAnswer(rel_liveradio);
        openFromMenu(rel_liveradio);
        waitFor(() -> home.getString(R.string.server_error).equals(ShadowToast.getTextOfLatestToast()));
        // Only the screen shown hears the radio.
        assertEquals(asList(screen()), field(RadioManager.class, "listeners").get(radio()));
        shadowOf((ConnectivityManager) home.getSystemService(CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        openFromMenu(rel_liveradio);
        assertEquals(home.getString(R.string.connection_error), ShadowToast.getTextOfLatestToast());
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
    }

    @Test
    public void liveMusicAndHebrewRadio() throws Exception {
        // Sets the starting music volume to 4, so bar(4) has a known value to check.
        audio().setStreamVolume(3, 4, 0);
        handOver(rel_livemusic);
        // Live Music plays stream 3; Hebrew Radio, which uses the same button ids, plays stream 2.
        plays(btn_playlivemusic, btn_pauselivemusic, 3);
        pause(btn_playlivemusic, btn_pauselivemusic);
        bar(4);
        // Captured after bar(4) has stepped the volume, so the Hebrew Radio bar must show the new
        // value.
        int v = audio().getStreamVolume(3);
        openFromMenu(rel_hebrewradio);
        idle();
        // Opening Hebrew Radio stops the radio, and only that screen stays registered as a
        // listener.
        assertFalse(radio().isPlaying());
        assertEquals(asList(screen()), field(RadioManager.class, "listeners").get(radio()));
        view(btn_playlivemusic).performClick();
        plays(btn_playlivemusic, btn_pauselivemusic, 2);
        pause(btn_playlivemusic, btn_pauselivemusic);
        bar(v);
    }

    /** The WebView loaded the embed page of video id. */
    void shows(String id) {
        assertTrue(shadowOf((WebView) view(webview_broadcast)).getLastLoadedUrl()
                .startsWith("https://www.youtube.com/embed/" + id + "?"));
    }

    String title() {
        return text(screen().getView(), txt_title_actionbar);
    }

    @Test
    public void liveBroadcast() throws Exception {
        audio().setStreamVolume(3, 4, 0);
        openFromMenu(rel_livebroadcast);
        shows(AppController.LIVE_VIDEO_ID);
        assertEquals(home.getString(R.string.live_broadcast), title());
        bar(4);
        view(btn_playlist).performClick();
        idle();
        assertTrue(screen() instanceof YoutubePlaylist);
    }

    View row(int p) {
        // Scrolls first so the row at p is laid out before it is looked up.
        RecyclerView list = (RecyclerView) view(recycle_youtube);
        list.scrollToPosition(p);
        idle();
        return list.getLayoutManager().findViewByPosition(p);
    }

    int videos() {
        return ((RecyclerView) view(recycle_youtube)).getAdapter().getItemCount();
    }

    /**
     * Videos arrive two per page: 2, then 4, then 5. A fourth show-more adds nothing and closes
     * the dialog. Playing row 2 loads vid3 and titles the screen "Video 3". Going back from the
     * playlist keeps that video, while opening the broadcast from the menu loads the live id
     * again.
     */
    @Test
    public void youtubePlaylist() throws Exception {
        openFromMenu(rel_livebroadcast);
        view(btn_playlist).performClick();
        idle();
        waitFor(() -> videos() == 2);
        assertEquals("Video 1", text(row(0), videotitle));
        assertEquals("Video 2", text(row(1), videotitle));
        view(btn_showmore).performClick();
        waitFor(() -> videos() == 4);
        assertEquals("Video 3", text(row(2), videotitle));
        assertEquals("Video 4", text(row(3), videotitle));
        view(btn_showmore).performClick();
        waitFor(() -> videos() == 5);
        assertEquals("Video 5", text(row(4), videotitle));
        view(btn_showmore).performClick();
        Dialog progress = (Dialog) field(YoutubePlaylist.class, "progressDialog").get(screen());
        waitFor(() -> !progress.isShowing());
        assertEquals(5, videos());
        row(2).findViewById(btnplay).performClick();
        idle();
        shows("vid3");
        assertEquals("Video 3", title());
        view(btn_playlist).performClick();
        idle();
        view(img_Backbtn).performClick();
        idle();
        assertTrue(screen() instanceof LiveBroadcast);
        assertEquals("Video 3", title());
        openFromMenu(rel_livebroadcast);
        shows(AppController.LIVE_VIDEO_ID);
    }
}
