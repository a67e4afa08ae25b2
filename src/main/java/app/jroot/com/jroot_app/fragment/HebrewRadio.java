/*
 * Uses LiveMusic's screen for the Hebrew radio, changing only the title, the shared screen markers
 * and the stream URL. playsong overrides the parent's start so the radio manager plays this
 * station's stream.
 */
package app.jroot.com.jroot_app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.jroot.com.jroot_app.AppController;
import app.jroot.com.jroot_app.R;
import app.jroot.com.jroot_app.Server.Config;

/**
 * LiveMusic's screen playing the Hebrew radio stream.
 */
public class HebrewRadio extends LiveMusic {

    public HebrewRadio() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent builds the views first; txt_title and the play buttons are only usable after
        // it returns.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Set after the parent's setup, so these markers name this screen while it is shown;
        // Menu_Fragment and HomeActivity compare these exact strings.
        AppController.RADIO_SCREEN = "hebrewradio";
        AppController.FRAGMENT_CALL = "hebrewradio";
        Config.CURRENT_VOLUME_FRAGMENT = "HebrewRadio";
        txt_title.setText(R.string.hebrew_radio);
        return view;
    }

    /**
     * Swaps play for pause before starting, so the buttons show playback even while the stream is
     * still connecting.
     */
    @Override
    public void playsong() {
        btn_pause.setVisibility(View.VISIBLE);
        btn_play.setVisibility(View.GONE);
        mRadioManager.startRadio("http://radio-stream.example:8002/live");
    }
}
