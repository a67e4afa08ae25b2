/*
 * Hosts the main screen: a left drawer holding the menu, a content frame that starts on the home
 * screen, and one MediaPlayer shared by the fragments through the public play, pause, stop, seek
 * and song-change methods. New sources are loaded on background threads. The isPlaying and isPause
 * flags decide whether a call loads a new source or resumes the current one: pause sets them and
 * stop clears isPlaying. Volume key events go to whichever screen Config.CURRENT_VOLUME_FRAGMENT
 * names, found by its fragment tag. The back and exit paths stop the radio screens and pause music
 * before finishing, and onDestroy releases the player.
 */
package app.jroot.com.jroot_app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.jroot.com.jroot_app.Interfaces.DrawerLayoutListener;
import app.jroot.com.jroot_app.Server.Config;
import app.jroot.com.jroot_app.fragment.HebrewRadio;
import app.jroot.com.jroot_app.fragment.Home_Fragment;
import app.jroot.com.jroot_app.fragment.LiveBroadcast;
import app.jroot.com.jroot_app.fragment.LiveMusic;
import app.jroot.com.jroot_app.fragment.LiveRadio;
import app.jroot.com.jroot_app.fragment.Menu_Fragment;
import app.jroot.com.jroot_app.fragment.Music;
import app.jroot.com.jroot_app.fragment.MusicPlayer_Fragment;

import java.io.IOException;

public class HomeActivity extends AppCompatActivity implements MediaPlayer.OnPreparedListener {
    /**
     * Set in initUI; opendrawer and closedrawer open and close its left drawer.
     */
    public DrawerLayout drawerLayout;
    /**
     * Created once in onCreate and released in onDestroy. Every playback method here acts on this
     * one instance, so loading a source replaces whatever it held.
     */
    public MediaPlayer mediaPlayer;
    AppCompatActivity activity;
    /**
     * These three are filled by dialogExit and stopMusic from fragment tag lookups. Each is null
     * when no fragment with that tag is found.
     */
    LiveRadio liveRadio;
    LiveMusic livemusic;
    HebrewRadio hebrewRadio;
    /**
     * While true, playMediaPlayer, nextsong and lastsong load no new source. pauseMediaPlayer and
     * afterShare set it and stopMediaPlayer clears it.
     */
    boolean isPlaying = false;
    /**
     * Set together with isPlaying by pauseMediaPlayer and afterShare, and cleared by
     * playMediaPlayer; stopMediaPlayer leaves it as it is.
     */
    public boolean isPause = false;
    /**
     * Name of the source that stopMusic last handled: Liveradio, Livemusic, Hebrewradio or music.
     */
    String playing = "";
    /**
     * Seek step in milliseconds, used for both forward and rewind; 10000 is ten seconds.
     */
    int seekForwardTime = 10000;
    /**
     * Playback position in milliseconds, refreshed by each seek just before it is used.
     */
    int currentPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // Serves as the Context for the wake mode and for the exit dialog builder.
        activity = this;
        //------------  media player objects -------------------------//

        mediaPlayer = new MediaPlayer();
        // Stream type and wake mode are set before any source is loaded. The partial wake lock
        // keeps the CPU running during playback while the screen is off.
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setWakeMode(activity, PowerManager.PARTIAL_WAKE_LOCK);


        // Runs after setContentView, because it looks up views in that layout.
        initUI();

    }

    //------------------------------Radio & Music Playing---------------------------//
    public void playMediaPlayer(final String musicUrl) {


        // prepare() blocks until the stream is reachable, so loading runs off the UI thread. A
        // failed prepare resets the player (see onPrepared); other failures are only printed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.e("First time  Song Play and is Playing is :::", "" + isPlaying);
                try {

                    if (!isPlaying) {
                        // setDataSource is accepted only on an idle player, so this succeeds only
                        // after stopMediaPlayer or a reset; otherwise the IllegalStateException
                        // branch prints it and nothing plays.
                        mediaPlayer.setDataSource(musicUrl);
                        onPrepared(mediaPlayer);
                        mediaPlayer.isLooping();
                    }

                } catch (IllegalArgumentException e1) {
                    e1.printStackTrace();
                } catch (IOException e1) {
                    e1.printStackTrace();
                } catch (SecurityException e1) {
                    e1.printStackTrace();
                } catch (IllegalStateException e1) {
                    e1.printStackTrace();
                }

            }
        }).start();

        // Only a paused source is resumed here: a new one is started by the thread once prepared,
        // and start() during its loading would break it.
        if (isPlaying) {
            mediaPlayer.start();
        }
        // Cleared on every call, even while the worker thread is still loading, so isPause reads
        // false as soon as play is requested.
        isPause = false;
    }

    //----------------------------------------pause----------------------------------------------//
    public void pauseMediaPlayer() {
        if (mediaPlayer != null) {
            // With nothing playing, the flags keep their state, so a second pause does nothing.
            // Setting isPlaying here makes the next playMediaPlayer call start the paused source
            // rather than load a new one.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                isPlaying = true;
                isPause = true;

            }
        }

    }

    //----------------------------------------Stop---------------------------------------------//
    public void stopMediaPlayer() {
        // stop followed by reset returns the player to idle, the only state in which a data source
        // can be set. Clearing isPlaying then lets play, nextsong and lastsong load again. isPause
        // is left unchanged.
        mediaPlayer.stop();
        mediaPlayer.reset();
        isPlaying = false;

    }

    /**
     * Sets the same flags as pauseMediaPlayer, and only while playback runs, but does not pause
     * the player. A later playMediaPlayer then calls start on the current source instead of
     * loading musicUrl.
     */
    public void afterShare() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                isPlaying = true;
                isPause = true;

            }
        }
    }

    /**
     * Unlike playMediaPlayer, it prepares and starts inline on the worker thread and never
     * resumes. While isPlaying is true it does nothing, and it loads only when the player is idle.
     */
    public void nextsong(final String musicUrl) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.e("Next Song Play and is Playing is :::", "" + isPlaying);
                try {

                    if (!isPlaying) {

                        Log.e("Music URL_next::::::::: ", musicUrl);

                        mediaPlayer.setDataSource(musicUrl);
                        mediaPlayer.prepare();
                        mediaPlayer.start();
                        mediaPlayer.isLooping();

                    }

                } catch (IllegalArgumentException e1) {
                    e1.printStackTrace();
                } catch (IOException e1) {
                    e1.printStackTrace();
                } catch (SecurityException e1) {
                    e1.printStackTrace();
                } catch (IllegalStateException e1) {
                    e1.printStackTrace();

                    Log.e("IllegalStateException::::::", "IllegalStateException");
                }

            }
        }).start();
    }

    /**
     * Asks the Music singleton to refresh its list; the player is not touched.
     */
    public void updateRecentList() {
        Music.getInstance().updateList();
    }

    /**
     * Same steps as nextsong: it is skipped while isPlaying is true and works only on an idle
     * player.
     */
    public void lastsong(final String musicUrl) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.e("Last Song Play and is Playing is :::", "" + isPlaying);
                try {

                    if (!isPlaying) {
                        mediaPlayer.setDataSource(musicUrl);

                        mediaPlayer.prepare();
                        mediaPlayer.start();
                        mediaPlayer.isLooping();
                    }

                } catch (IllegalArgumentException e1) {
                    e1.printStackTrace();
                } catch (IOException e1) {
                    e1.printStackTrace();
                } catch (SecurityException e1) {
                    e1.printStackTrace();
                } catch (IllegalStateException e1) {
                    e1.printStackTrace();

                    Log.e("IllegalStateException::::::", "IllegalStateException");
                }
            }
        }).start();
    }


    /**
     * The only loader that ignores isPlaying. reset puts the player in idle from any state, so the
     * new source replaces whatever was playing or paused. isPlaying stays as it was, so after a
     * pause later play calls start this new source instead of loading.
     */
    public void newSong(final String musicUrl) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    mediaPlayer.reset();
                    Log.e("new  Playing Music Url is::::", "   " + musicUrl);

                    mediaPlayer.setDataSource(musicUrl);
                    onPrepared(mediaPlayer);
                    mediaPlayer.isLooping();

                } catch (IllegalArgumentException e1) {
                    e1.printStackTrace();
                } catch (IOException e1) {
                    e1.printStackTrace();
                } catch (SecurityException e1) {
                    e1.printStackTrace();
                } catch (IllegalStateException e1) {
                    e1.printStackTrace();
                }

            }
        }).start();

    }

    /**
     * Starts or resumes the current source without touching isPlaying or isPause, unlike
     * playMediaPlayer.
     */
    public void startMediaPlayer() {

        mediaPlayer.start();
    }

    //------------------------------Forward---------------------------------//
    public void forwardSong() {
        // Seeks only during playback; a paused or idle player stays where it is. Example: at 95000
        // ms of a 100000 ms track the target of 105000 passes the end, so it seeks to 100000; at
        // 50000 it seeks to 60000.
        if (mediaPlayer.isPlaying()) {
            currentPosition = mediaPlayer.getCurrentPosition();
            // check if seekForward time is lesser than song duration
            if (currentPosition + seekForwardTime <= mediaPlayer.getDuration()) {
                // forward song
                mediaPlayer.seekTo(currentPosition + seekForwardTime);
            } else {
                // forward to end position
                mediaPlayer.seekTo(mediaPlayer.getDuration());
            }
        }
    }

    //-------------------------------Rewind---------------------------//
    public void rewindSong() {
        // Example: at 4000 ms, 4000 - 10000 is negative, so it seeks to 0; at 25000 it moves back
        // to 15000.
        if (mediaPlayer.isPlaying()) {
            currentPosition = mediaPlayer.getCurrentPosition();
            // check if seekBackward time is greater than 0 sec
            if (currentPosition - seekForwardTime >= 0) {
                // backward song
                mediaPlayer.seekTo(currentPosition - seekForwardTime);
            } else {
                // backward to starting position
                mediaPlayer.seekTo(0);
            }
        }
    }

    /**
     * Prepares synchronously and then starts. playMediaPlayer and newSong call it directly. On any
     * exception it is printed and the player reset to idle, so a later call can load a source again.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {

        try {
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
            mediaPlayer.reset();
        }

    }
//----------------------init UI-------------------------------------//

    public void initUI() {

        // The menu fragment goes into the drawer's container, and the drawer listener is given
        // that container's id.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_menu_home, new Menu_Fragment()).commit();
        drawerLayout = findViewById(R.id.drawer_layout);
        drawerLayout.setDrawerListener(new DrawerLayoutListener(R.id.ll_menu_home));

        // The home screen gets the tag home_fragment, which dispatchKeyEvent looks up. It is added
        // without a back stack entry, so back never pops it.
        Home_Fragment homefragment = new Home_Fragment();
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.frame_layout, homefragment, "home_fragment");
        transaction.commit();

    }

    public void opendrawer() {

        // The soft keyboard is hidden first, then the drawer opens from the left edge.
        hide_keyboard(HomeActivity.this);

        drawerLayout.openDrawer(Gravity.LEFT);

    }

    public void closedrawer() {

        drawerLayout.closeDrawer(Gravity.LEFT);
    }

    //----------------------------- Hide keyboard function------------------------------------//
    public void hide_keyboard(Activity activity) {
        InputMethodManager inputManager = (InputMethodManager)
                activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With nothing focused, a new unattached View is created so that getWindowToken has an
        // object to be called on.
        View v = activity.getCurrentFocus();
        if (v == null)
            v = new View(activity);
        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }


    //---------------------------------------------  Handle Volume  -------------------------------------//

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Volume up reaches the current screen only on key release, while volume down reaches it
        // on every event of the key, press and release alike. Both keys, and all others, still
        // pass to super, so the default handling runs as well. Screen names are compared ignoring
        // case.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_VOLUME_UP:

                if (event.getAction() == KeyEvent.ACTION_UP) {

                    // The fragment found by tag is null-checked: the screen that
                    // CURRENT_VOLUME_FRAGMENT names may have been replaced since.
                    if (Config.CURRENT_VOLUME_FRAGMENT.equalsIgnoreCase("LiveRadio")) {
                        LiveRadio liveRadioFragment = (LiveRadio) getSupportFragmentManager().findFragmentByTag("live_radio_fragment");
                        if (liveRadioFragment != null) liveRadioFragment.volumeControbyDevice();
                    } else if (Config.CURRENT_VOLUME_FRAGMENT.equalsIgnoreCase("LiveBroadcast")) {
                        LiveBroadcast liveBroadcast = (LiveBroadcast) getSupportFragmentManager().findFragmentByTag("live_broadcast_fragment");
                        if (liveBroadcast != null) liveBroadcast.volumeControlbyDevice();

                    } else if (Config.CURRENT_VOLUME_FRAGMENT.equalsIgnoreCase("MusicPlayer_Fragment")) {
                        MusicPlayer_Fragment musicPlayerFragment = (MusicPlayer_Fragment) getSupportFragmentManager().findFragmentByTag("music_player_fragment");
                        if (musicPlayerFragment != null) musicPlayerFragment.volumeControbyDevice();
                    } else if (Config.CURRENT_VOLUME_FRAGMENT.equalsIgnoreCase("Home_Fragment")) {
                        Home_Fragment homeFragment = (Home_Fragment) getSupportFragmentManager().findFragmentByTag("home_fragment");
                        if (homeFragment != null) homeFragment.controlDevicevolume();

                    } else if (Config.CURRENT_VOLUME_FRAGMENT.equalsIgnoreCase("LiveMusic")) {
                        LiveMusic liveMusic = (LiveMusic) getSupportFragmentManager().findFragmentByTag("live_music_fragment");
                        if (liveMusic != null) liveMusic.controlDevicevolume();

                    } else if (Config.CURRENT_VOLUME_FRAGMENT.equalsIgnoreCase("HebrewRadio")) {
                        HebrewRadio hebrewRadio = (HebrewRadio) getSupportFragmentManager().findFragmentByTag("hebrew_radio_fragment");
                        if (hebrewRadio != null) hebrewRadio.controlDevicevolume();
                    }
                }
                return super.dispatchKeyEvent(event);


            case KeyEvent.KEYCODE_VOLUME_DOWN:


                if (Config.CURRENT_VOLUME_FRAGMENT.equalsIgnoreCase("LiveRadio")) {
                    LiveRadio liveRadioFragment = (LiveRadio) getSupportFragmentManager().findFragmentByTag("live_radio_fragment");
                    if (liveRadioFragment != null) liveRadioFragment.volumeControbyDevice();
                } else if (Config.CURRENT_VOLUME_FRAGMENT.equalsIgnoreCase("LiveBroadcast")) {
                    LiveBroadcast liveBroadcast = (LiveBroadcast) getSupportFragmentManager().findFragmentByTag("live_broadcast_fragment");
                    if (liveBroadcast != null) liveBroadcast.volumeControlbyDevice();

                } else if (Config.CURRENT_VOLUME_FRAGMENT.equalsIgnoreCase("MusicPlayer_Fragment")) {
                    MusicPlayer_Fragment musicPlayerFragment = (MusicPlayer_Fragment) getSupportFragmentManager().findFragmentByTag("music_player_fragment");
                    if (musicPlayerFragment != null) musicPlayerFragment.volumeControbyDevice();
                } else if (Config.CURRENT_VOLUME_FRAGMENT.equalsIgnoreCase("Home_Fragment")) {
                    Home_Fragment homeFragment = (Home_Fragment) getSupportFragmentManager().findFragmentByTag("home_fragment");
                    if (homeFragment != null) homeFragment.controlDevicevolume();

                } else if (Config.CURRENT_VOLUME_FRAGMENT.equalsIgnoreCase("LiveMusic")) {
                    LiveMusic liveMusic = (LiveMusic) getSupportFragmentManager().findFragmentByTag("live_music_fragment");
                    if (liveMusic != null) liveMusic.controlDevicevolume();

                } else if (Config.CURRENT_VOLUME_FRAGMENT.equalsIgnoreCase("HebrewRadio")) {
                    HebrewRadio hebrewRadio = (HebrewRadio) getSupportFragmentManager().findFragmentByTag("hebrew_radio_fragment");
                    if (hebrewRadio != null) hebrewRadio.controlDevicevolume();
                }
                return super.dispatchKeyEvent(event);

            default:
                return super.dispatchKeyEvent(event);
        }
    }


    //----------------------- activity OnDestroy method---------------------------------//
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops, resets and releases the shared player so that neither playback nor its native
        // resources outlive the activity.
        stopMediaPlayer();
        mediaPlayer.release();

    }

    //-------------------CreateAlert for Exit CraeteActivity----------------------------//

    public void dialogExit() {
        // Yes stops the radio screens and the music, then finishes the activity; No only closes
        // the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setTitle(R.string.app_name)
                .setMessage(R.string.alertmessage)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        liveRadio = (LiveRadio) getSupportFragmentManager().findFragmentByTag("live_radio_fragment");
                        livemusic = (LiveMusic) getSupportFragmentManager().findFragmentByTag("live_music_fragment");
                        hebrewRadio = (HebrewRadio) getSupportFragmentManager().findFragmentByTag("hebrew_radio_fragment");


                        // LiveRadio and LiveMusic are exclusive here: when both are found only
                        // LiveRadio is stopped. HebrewRadio is checked separately.
                        if (liveRadio != null) {
                            liveRadio.mRadioManager.stopRadio();
                        } else if (livemusic != null) {
                            livemusic.mRadioManager.stopRadio();
                        }
                        if (hebrewRadio != null) {
                            hebrewRadio.mRadioManager.stopRadio();
                        }

                        // stopMusic then acts on the screen AppController.RADIO_SCREEN names;
                        // finish leads to onDestroy, which releases the player.
                        stopMusic();
                        finish();
                    }
                })

                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });


        AlertDialog alert11 = builder.create();
        alert11.show();


    }

    //--------------------------Code of onBackpress Fragment Stack Method-------------------------//
    @Override
    public void onBackPressed() {

        // With back stack entries, back pops one only when none of the three radio tags is found.
        // If any is found, the exit dialog opens instead, and with an empty stack back always asks
        // to exit.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {

            LiveRadio liveRadio = (LiveRadio) getSupportFragmentManager().findFragmentByTag("live_radio_fragment");
            LiveMusic livemusic = (LiveMusic) getSupportFragmentManager().findFragmentByTag("live_music_fragment");
            HebrewRadio hebrewRadio = (HebrewRadio) getSupportFragmentManager().findFragmentByTag("hebrew_radio_fragment");




            if (liveRadio == null && livemusic == null && hebrewRadio == null) {
                getSupportFragmentManager().popBackStack();


            } else
                dialogExit();

        } else {
            dialogExit();

        }


    }

//---------------------------Stop all kind of Radio and Music Player---------------------------//

    public void stopMusic() {

        // Only the screen that AppController.RADIO_SCREEN names, compared in lower case, is acted
        // on. A radio is stopped only if it is still playing. playing is recorded whenever that
        // fragment exists, even if its radio had already stopped.
        liveRadio = (LiveRadio) getSupportFragmentManager().findFragmentByTag("live_radio_fragment");
        livemusic = (LiveMusic) getSupportFragmentManager().findFragmentByTag("live_music_fragment");
        hebrewRadio = (HebrewRadio) getSupportFragmentManager().findFragmentByTag("hebrew_radio_fragment");

        if (TextUtils.equals(AppController.RADIO_SCREEN.toLowerCase(), "liveradio")) {
            if (liveRadio != null) {
                if (liveRadio.mRadioManager.isPlaying()) {

                    liveRadio.mRadioManager.stopRadio();


                }
                this.playing = "Liveradio";
            }
        } else if (TextUtils.equals(AppController.RADIO_SCREEN.toLowerCase(), "livemusic")) {
            if (livemusic != null) {
                if (livemusic.mRadioManager.isPlaying()) {

                    livemusic.mRadioManager.stopRadio();


                }

                this.playing = "Livemusic";
            }
        } else if (TextUtils.equals(AppController.RADIO_SCREEN.toLowerCase(), "hebrewradio")) {
            if (hebrewRadio != null) {
                if (hebrewRadio.mRadioManager.isPlaying()) {


                    hebrewRadio.mRadioManager.stopRadio();


                }
                this.playing = "Hebrewradio";
            }
        } else if (TextUtils.equals(AppController.RADIO_SCREEN.toLowerCase(), "musicplayer")) {
            // The shared player is paused, not stopped, so if it was playing, isPlaying becomes
            // true and a later playMediaPlayer resumes it.
            pauseMediaPlayer();
            this.playing = "music";
        }

    }
}
