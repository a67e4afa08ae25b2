package app.jroot.com.jroot_app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.jroot.com.jroot_app.AppController;
import app.jroot.com.jroot_app.Database.SongsList;
import app.jroot.com.jroot_app.HomeActivity;
import app.jroot.com.jroot_app.Module.Artist_Info;
import app.jroot.com.jroot_app.R;
import app.jroot.com.jroot_app.Server.Config;
import app.jroot.com.jroot_app.Util.Utilities;

import co.mobiwise.library.RadioManager;

import com.squareup.picasso.Picasso;

import io.realm.Realm;

import java.util.ArrayList;

/**
 * Plays a list of songs through HomeActivity's shared player, from the recent list or from a
 * playlist's tracks, and stores each song played in the recent list. It extends LiveMusic only to
 * reuse its volume bar.
 */
public class MusicPlayer_Fragment extends LiveMusic implements View.OnClickListener {

    ArrayList<SongsList> songs = new ArrayList<>();
    int position;
    ImageView img_song;
    TextView txt_song_title;
    Realm realm;

    public MusicPlayer_Fragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // LiveMusic's onCreateView is not called: this screen plays no radio.
        rootView = inflater.inflate(R.layout.fragment_music_player, container, false);
        AppController.RADIO_SCREEN = "musicplayer";
        Config.CURRENT_VOLUME_FRAGMENT = "MusicPlayer_Fragment";

        homeActivity = (HomeActivity) getActivity();
        utilities = new Utilities(getActivity());
        Realm.init(getActivity());
        realm = Realm.getDefaultInstance();

        position = getArguments().getInt("position");
        songs.clear();
        if (getArguments().getString("from").equals("recent")) {
            songs.addAll(getArguments().<SongsList>getParcelableArrayList("musicList"));
        } else {
            // A playlist's tracks become SongsList rows, with the client id Music's request uses.
            ArrayList<Artist_Info> tracks = getArguments().getParcelableArrayList("musicList");
            for (Artist_Info track : tracks) {
                SongsList song = new SongsList();
                song.setSong_name(track.getSong_title());
                song.setSong_image(track.getArtist_image());
                song.setSong_url(track.getArtist_song() + "?client_id=YOUR_CLIENT_ID");
                songs.add(song);
            }
        }

        txt_title = rootView.findViewById(R.id.txt_title_actionbar);
        img_song = rootView.findViewById(R.id.img_song);
        txt_song_title = rootView.findViewById(R.id.txt_song_title);
        btn_play = rootView.findViewById(R.id.btn_play);
        btn_pause = rootView.findViewById(R.id.btn_pause);
        seekBarCompat = rootView.findViewById(R.id.seekBar);
        txt_title.setText(R.string.music);
        int[] buttons = {R.id.img_menu_actionbar, R.id.img_share_actionbar, R.id.btn_previous,
                R.id.btn_rewind, R.id.btn_play, R.id.btn_pause, R.id.btn_forward, R.id.btn_next};
        for (int id : buttons) {
            rootView.findViewById(id).setOnClickListener(this);
        }

        // One source plays at a time: the radio stream of any radio screen stops first.
        RadioManager.with(getActivity()).stopRadio();
        homeActivity.newSong(showSong());
        showButtons();
        controlDevicevolume();
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_menu_actionbar:
                homeActivity.opendrawer();
                break;
            case R.id.img_share_actionbar:
                utilities.shareApp();
                homeActivity.afterShare();
                break;
            case R.id.btn_play:
                homeActivity.playMediaPlayer(songs.get(position).getSong_url());
                showButtons();
                break;
            case R.id.btn_pause:
                homeActivity.pauseMediaPlayer();
                showButtons();
                break;
            case R.id.btn_forward:
                homeActivity.forwardSong();
                break;
            case R.id.btn_rewind:
                homeActivity.rewindSong();
                break;
            case R.id.btn_next:
                position = Math.min(position + 1, songs.size() - 1);
                homeActivity.stopMediaPlayer();
                homeActivity.nextsong(showSong());
                break;
            case R.id.btn_previous:
                position = Math.max(position - 1, 0);
                homeActivity.stopMediaPlayer();
                homeActivity.lastsong(showSong());
                break;
        }
    }

    /**
     * Shows the song at position and stores it in the recent list: one row per URL, its timestemp
     * set to now (13 digits, so text order is time order). Returns the song's URL.
     */
    String showSong() {
        SongsList song = songs.get(position);
        txt_song_title.setText(song.getSong_name());
        Picasso.with(getActivity()).load(song.getSong_image()).placeholder(R.drawable.placeholder).into(img_song);

        realm.beginTransaction();
        SongsList stored = realm.where(SongsList.class).equalTo("song_url", song.getSong_url()).findFirst();
        if (stored == null) {
            stored = realm.copyToRealm(song);
        }
        stored.setTimestemp(String.valueOf(System.currentTimeMillis()));
        realm.commitTransaction();
        homeActivity.updateRecentList();
        return song.getSong_url();
    }

    /**
     * Play shows while the shared player is paused, pause otherwise.
     */
    void showButtons() {
        btn_play.setVisibility(homeActivity.isPause ? View.VISIBLE : View.GONE);
        btn_pause.setVisibility(homeActivity.isPause ? View.GONE : View.VISIBLE);
    }

    public void volumeControbyDevice() {
        controlDevicevolume();
    }
}
