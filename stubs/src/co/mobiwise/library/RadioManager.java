/*
 * Stand-in for the RadioManager library (not served by a registry): one manager per process that
 * plays a stream URL through an android.media.MediaPlayer and tells its listeners.
 */
package co.mobiwise.library;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class RadioManager {
    private static final String TAG = "RadioManager";
    private static RadioManager instance;
    private final List<RadioListener> listeners = new ArrayList<>();
    private MediaPlayer player;
    private boolean logging, notification;

    public static RadioManager with(Context context) {
        if (instance == null) {
            instance = new RadioManager();
        }
        return instance;
    }

    public void registerListener(RadioListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterListener(RadioListener listener) {
        listeners.remove(listener);
    }

    public void setLogging(boolean logging) {
        this.logging = logging;
    }

    /**
     * The flag is stored but never read in this stub, so no notification appears, unlike the
     * library, which shows a playback notification when enabled.
     */
    public void enableNotification(boolean notification) {
        this.notification = notification;
    }

    /** Readies the player; plays nothing and tells no listener. */
    public void connect() {
        if (player == null) {
            player = new MediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    log("started");
                    for (RadioListener listener : listeners) {
                        listener.onRadioStarted();
                    }
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    Log.e(TAG, "player error " + what + "/" + extra);
                    return true;
                }
            });
        }
        // Unlike the library, which calls onRadioConnected once its playback service is bound,
        // this stub never tells listeners.
        log("connected");
    }

    /** Loads url and starts it once prepared; listeners hear onRadioStarted then. */
    public void startRadio(String url) {
        connect();
        try {
            player.reset();
            player.setDataSource(url);
            player.prepareAsync();
            log("preparing " + url);
        } catch (Exception e) {
            Log.e(TAG, "cannot play " + url, e);
        }
    }

    /** reset() stops playback and drops a pending prepare. */
    public void stopRadio() {
        if (player != null) {
            player.reset();
        }
        log("stopped");
        for (RadioListener listener : listeners) {
            listener.onRadioStopped();
        }
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    private void log(String message) {
        if (logging) {
            Log.d(TAG, message);
        }
    }
}
