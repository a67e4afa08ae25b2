/*
 * Covers the music screen: playlist loading, avatar images and search, opening a playlist's
 * tracks, and playing them on home's shared mediaPlayer. It checks the player's pause, seek, skip
 * and volume controls, and the recent-songs list stored in Realm. The base test empties Realm's
 * tables before each test, so only rows written here or by playback are present. The test media is
 * 60000 ms long.
 */
package app.jroot.com.jroot_app;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import app.jroot.com.jroot_app.Database.SongsList;

import co.mobiwise.library.RadioManager;

import io.realm.Realm;

import org.junit.Test;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static app.jroot.com.jroot_app.ContentTest.texts;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.util.DataSource.toDataSource;

/** Jobs 10, 11, 12: playlists, player, recent songs. */
public class MusicTest extends AppTestBase {

    RecyclerView list(int id) {
        return (RecyclerView) view(id);
    }

    /**
     * Opens the music screen and waits for the two served playlists to be laid out.
     */
    RecyclerView playlists() throws Exception {
        openFromMenu(R.id.rel_music);
        RecyclerView lists = list(R.id.recycle_artists);
        waitFor(() -> lists.getChildCount() == 2);
        return lists;
    }

    /**
     * Passes only when the shared player is both playing and set to this URL.
     */
    void plays(String url) throws Exception {
        MediaPlayer mp = home.mediaPlayer;
        waitFor(() -> mp.isPlaying() && toDataSource(url).equals(shadowOf(mp).getDataSource()));
    }

    /**
     * Track n's stream URL is built from n; the title shown on screen must match.
     */
    void track(int n, String title) throws Exception {
        plays("https://api.soundcloud.com/tracks/" + n + "/stream?client_id=YOUR_CLIENT_ID");
        assertEquals(title, ((TextView) view(R.id.txt_song_title)).getText().toString());
    }

    /**
     * Drains the looper without letting time pass, unlike idle, so playback positions stay exact
     * for the seek checks.
     */
    void click(int id) {
        view(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void playlistsSearchOpenTracksAndPlay() throws Exception {
        // Starts the radio first, so the test can check that playing a track stops it.
        openFromMenu(R.id.rel_liveradio);
        click(R.id.btn_playliveradio);
        waitFor(() -> RadioManager.with(home).isPlaying());
        RecyclerView lists = playlists();
        assertEquals(asList("Rock Hits", "Jazz Night"), texts(lists, R.id.txt_Recentsongtitle));
        ImageView avatar = (ImageView) lists.getChildAt(1).findViewById(R.id.img_Recentlist);
        // The avatar counts as loaded once Picasso has set its own drawable.
        waitFor(() -> avatar.getDrawable().getClass().getSimpleName().equals("PicassoDrawable"));
        ((EditText) view(R.id.edt_searchText)).setText("jazz");
        // Lower-case "jazz" must still match "Jazz Night".
        waitFor(() -> texts(lists, R.id.txt_Recentsongtitle).equals(asList("Jazz Night")));
        tapRow(lists, 0);
        RecyclerView tracks = list(R.id.recycle_daysname);
        assertEquals(asList("Blue Tune"), texts(tracks, R.id.txt_Recentsongtitle));
        tapRow(tracks, 0);
        track(3, "Blue Tune");
        assertFalse(RadioManager.with(home).isPlaying());
    }

    @Test
    public void playerPausesSeeksSkipsAndStores() throws Exception {
        AudioManager audio = (AudioManager) home.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        tapRow(playlists(), 0);
        tapRow(list(R.id.recycle_daysname), 0);
        track(1, "First Song");
        MediaPlayer mp = home.mediaPlayer;
        click(R.id.btn_pause);
        assertFalse(mp.isPlaying());
        assertEquals(VISIBLE, view(R.id.btn_play).getVisibility());
        int at = mp.getCurrentPosition();
        // Half a second passes while paused, and the position must not move.
        idle();
        assertEquals(at, mp.getCurrentPosition());
        click(R.id.btn_play);
        assertTrue(mp.isPlaying());
        assertEquals(GONE, view(R.id.btn_play).getVisibility());
        click(R.id.btn_rewind);
        // The position is still under 10000 ms here, so rewinding lands on 0.
        assertEquals(0, mp.getCurrentPosition());
        idle();
        at = mp.getCurrentPosition();
        click(R.id.btn_forward);
        assertEquals(at + 10000, mp.getCurrentPosition());
        click(R.id.btn_rewind);
        assertEquals(at, mp.getCurrentPosition());
        // Six 10000 ms steps from near the start would pass the end, so the position stops at the
        // 60000 ms duration.
        for (int i = 0; i < 6; i++) {
            click(R.id.btn_forward);
        }
        assertEquals(60000, mp.getCurrentPosition());
        click(R.id.btn_next);
        track(2, "Second Song");
        // Next on the last of the two tracks stays on Second Song, and previous on the first stays
        // on First Song.
        click(R.id.btn_next);
        track(2, "Second Song");
        click(R.id.btn_previous);
        track(1, "First Song");
        click(R.id.btn_previous);
        track(1, "First Song");
        SeekBar bar = (SeekBar) view(R.id.seekBar);
        assertEquals(5, bar.getProgress());
        bar.setProgress(2);
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        home.onBackPressed();
        home.onBackPressed();
        idle();
        click(R.id.txt_recent);
        idle();
        // The play order was 1, 2, 2, 1, 1: the newest play, First Song, comes first, and each
        // song is listed once.
        assertEquals(asList("First Song", "Second Song"), texts(view(R.id.recycle_recentlist), R.id.txt_Recentsongtitle));
    }

    static void store(String name, String time) {
        // Writes one recent-song row whose URL is built from its name and whose timestamp orders
        // the list.
        SongsList song = new SongsList();
        song.setSong_name(name);
        song.setSong_url("http://station.example/" + name);
        song.setTimestemp(time);
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.copyToRealm(song);
        realm.commitTransaction();
    }

    @Test
    public void recentNewestFirstFiltersPlaysAndRefreshes() throws Exception {
        // Inserted out of order; newest first by timestamp gives Gamma (…3), Beta (…2), Alpha
        // (…1).
        store("Alpha", "1600000000001");
        store("Gamma", "1600000000003");
        store("Beta", "1600000000002");
        openFromMenu(R.id.rel_music);
        click(R.id.txt_recent);
        assertEquals(GONE, view(R.id.rl_artists).getVisibility());
        assertEquals(VISIBLE, view(R.id.rl_recent).getVisibility());
        RecyclerView recent = list(R.id.recycle_recentlist);
        idle();
        assertEquals(asList("Gamma", "Beta", "Alpha"), texts(recent, R.id.txt_Recentsongtitle));
        ((EditText) view(R.id.edt_searchText)).setText("alp");
        waitFor(() -> texts(recent, R.id.txt_Recentsongtitle).equals(asList("Alpha")));
        tapRow(recent, 0);
        plays("http://station.example/Alpha");
        home.onBackPressed();
        idle();
        // Playing Alpha moves it to the top, and the list still has three rows.
        assertEquals(asList("Alpha", "Gamma", "Beta"), texts(recent, R.id.txt_Recentsongtitle));
        click(R.id.txt_artists);
        assertEquals(VISIBLE, view(R.id.rl_artists).getVisibility());
        assertEquals(GONE, view(R.id.rl_recent).getVisibility());
    }
}
