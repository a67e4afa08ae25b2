/*
 * Plays a fixed live audio stream through a shared radio manager, with play and pause buttons and
 * a seek bar tied to the device's music volume. onCreateView records this screen in shared static
 * fields, builds helpers and registers this fragment as the manager's listener. It then wires the
 * views in initUI before controlDevicevolume, which needs the seek bar found there. If the host
 * activity's media player is playing, it is stopped and the stream takes over; onResume reconnects
 * the manager on every resume.
 */
package app.jroot.com.jroot_app.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import app.jroot.com.jroot_app.AppController;
import app.jroot.com.jroot_app.HomeActivity;
import app.jroot.com.jroot_app.R;
import app.jroot.com.jroot_app.Server.Config;
import app.jroot.com.jroot_app.Util.Utilities;
import app.minimize.com.seek_bar_compat.SeekBarCompat;

import co.mobiwise.library.RadioListener;
import co.mobiwise.library.RadioManager;

public class LiveMusic extends Fragment implements RadioListener {

    View rootView;
    ImageView btn_menu, btn_share, btn_play, btn_pause;
    TextView txt_title;
    SeekBarCompat seekBarCompat;
    AudioManager audioManager;
    /**
     * Obtained from RadioManager.with for the host activity and null until onCreateView runs,
     * which the null checks in onResume and onDestroyView allow for.
     */
    public RadioManager mRadioManager;
    HomeActivity homeActivity;
    Utilities utilities;
    Dialog progressDialog;

    public LiveMusic() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_live_music, container, false);

        AppController.RADIO_SCREEN = "livemusic";
        AppController.FRAGMENT_CALL = "livemusic";
        Config.CURRENT_VOLUME_FRAGMENT = "LiveMusic";

        homeActivity = (HomeActivity) getActivity();
        utilities = new Utilities(getActivity());
        progressDialog = Utilities.initProgressDialog(getActivity());

        // Registered here and unregistered in onDestroyView, so each created view pairs one
        // registration with one removal.
        mRadioManager = RadioManager.with(getActivity());
        mRadioManager.registerListener(this);
        mRadioManager.setLogging(true);
        mRadioManager.enableNotification(false);

        initUI();
        controlDevicevolume();

        // Hands playback over from the activity's media player: it is stopped, the manager
        // connected and onRadioConnected called directly, which starts the stream or sends the
        // user to settings.
        if (homeActivity.mediaPlayer.isPlaying()) {
            homeActivity.mediaPlayer.stop();
            mRadioManager.connect();
            onRadioConnected();
        }


        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();

        try {
            if (mRadioManager != null) {
                // Runs on every resume, including the first after onCreateView; any exception is
                // printed and ignored.
                mRadioManager.connect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Registered in onCreateView; screens that skip it have no manager.
        if (mRadioManager != null) {
            mRadioManager.unregisterListener(this);
        }
    }

    public void initUI() {

        btn_menu = rootView.findViewById(R.id.img_menu_actionbar);
        btn_share = rootView.findViewById(R.id.img_share_actionbar);
        txt_title = rootView.findViewById(R.id.txt_title_actionbar);
        btn_play = rootView.findViewById(R.id.btn_playlivemusic);
        btn_pause = rootView.findViewById(R.id.btn_pauselivemusic);
        seekBarCompat = rootView.findViewById(R.id.seekBar);

        seekBarCompat.setThumbColor(Color.WHITE);
        seekBarCompat.setProgressColor(Color.BLACK);
        seekBarCompat.setProgressBackgroundColor(Color.WHITE);
        seekBarCompat.setThumbAlpha(250);

        txt_title.setText(R.string.live_music);


        btn_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                homeActivity.opendrawer();
            }
        });


        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                utilities.shareApp();
            }
        });


        btn_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_pause.setVisibility(View.VISIBLE);
                btn_play.setVisibility(View.GONE);
                playsong();
            }
        });

        btn_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pauseSong();
            }
        });
    }

    // Volume Control Bar bind by Device
    public void controlDevicevolume() {

        try {
            audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
            // The bar's range matches the music stream: for example, a maximum of 15 and a current
            // volume of 7 put the thumb at 7 of 15. Progress is set before the listener is
            // attached, so this first position does not write back to the volume.
            seekBarCompat.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            seekBarCompat.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

            seekBarCompat.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Each change sets the music volume directly, so dragging to 10 gives volume
                    // 10; flag 0 shows no system volume panel.
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Also called from onRadioConnected without a click, so it switches the buttons itself before
     * starting the stream.
     */
    public void playsong() {
        btn_pause.setVisibility(View.VISIBLE);
        btn_play.setVisibility(View.GONE);
        mRadioManager.startRadio("http://radio-stream.example:8003/live");
    }

    public void pauseSong() {
        btn_pause.setVisibility(View.GONE);
        btn_play.setVisibility(View.VISIBLE);
        mRadioManager.stopRadio();

    }

    @Override
    public void onRadioConnected() {
        // Offline, the stream is not started; a toast explains and the system settings screen
        // opens with request code 0.
        if (utilities.isNetworkAvailable()) {
            playsong();
        } else {
            utilities.toastMsg(getResources().getString(R.string.connection_error), getActivity());
            startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
        }
    }


    /**
     * Nothing is done on start, stop or metadata; the buttons are switched by playsong and
     * pauseSong instead.
     */
    @Override
    public void onRadioStarted() {

    }

    @Override
    public void onRadioStopped() {

    }

    @Override
    public void onMetaDataReceived(String s, String s1) {

    }
}
