package app.jroot.com.jroot_app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.jroot.com.jroot_app.AppController;
import app.jroot.com.jroot_app.HomeActivity;
import app.jroot.com.jroot_app.R;
import app.jroot.com.jroot_app.Server.Config;
import app.jroot.com.jroot_app.Util.Utilities;

/**
 * First screen: LiveMusic's layout, action bar and volume bar, but the live radio stream plays
 * through HomeActivity's shared player instead of RadioManager.
 */
public class Home_Fragment extends LiveMusic {

    public Home_Fragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // LiveMusic's onCreateView is not called: it would connect RadioManager.
        rootView = inflater.inflate(R.layout.fragment_live_music, container, false);
        Config.CURRENT_VOLUME_FRAGMENT = "Home_Fragment";

        homeActivity = (HomeActivity) getActivity();
        utilities = new Utilities(getActivity());

        initUI();
        txt_title.setText(R.string.home);
        boolean playing = homeActivity.mediaPlayer.isPlaying();
        btn_pause.setVisibility(playing ? View.VISIBLE : View.GONE);
        btn_play.setVisibility(playing ? View.GONE : View.VISIBLE);
        controlDevicevolume();
        return rootView;
    }

    /**
     * The play button has already switched the buttons. RADIO_SCREEN "musicplayer" lets stopMusic
     * pause the shared player.
     */
    @Override
    public void playsong() {
        AppController.RADIO_SCREEN = "musicplayer";
        homeActivity.playMediaPlayer("http://radio-stream.example:8001/live");
    }

    @Override
    public void pauseSong() {
        btn_pause.setVisibility(View.GONE);
        btn_play.setVisibility(View.VISIBLE);
        homeActivity.pauseMediaPlayer();
    }
}
