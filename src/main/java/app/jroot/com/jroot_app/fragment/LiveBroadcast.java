package app.jroot.com.jroot_app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import app.jroot.com.jroot_app.AppController;
import app.jroot.com.jroot_app.HomeActivity;
import app.jroot.com.jroot_app.R;
import app.jroot.com.jroot_app.Server.Config;
import app.jroot.com.jroot_app.Util.Utilities;

/**
 * Plays a YouTube video in a WebView: the station's live video when opened from the menu, or the
 * one picked in YoutubePlaylist. It extends LiveMusic only to reuse its volume bar.
 */
public class LiveBroadcast extends LiveMusic {

    WebView webView;

    public LiveBroadcast() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // LiveMusic's onCreateView is not called: this screen plays no radio.
        rootView = inflater.inflate(R.layout.fragment_live_broadcast, container, false);
        // Menu_Fragment.stopMusic checks this exact value.
        AppController.FRAGMENT_CALL = "liveBroadcast";
        Config.CURRENT_VOLUME_FRAGMENT = "LiveBroadcast";

        homeActivity = (HomeActivity) getActivity();
        utilities = new Utilities(getActivity());
        btn_menu = rootView.findViewById(R.id.img_menu_actionbar);
        btn_share = rootView.findViewById(R.id.img_share_actionbar);
        txt_title = rootView.findViewById(R.id.txt_title_actionbar);
        seekBarCompat = rootView.findViewById(R.id.seekBar);
        webView = rootView.findViewById(R.id.webview_broadcast);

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

        rootView.findViewById(R.id.btn_playlist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the back stack, so YoutubePlaylist's back button returns here.
                getFragmentManager().beginTransaction()
                        .replace(R.id.frame_layout, new YoutubePlaylist())
                        .addToBackStack(null)
                        .commit();
            }
        });

        if (getArguments().getString("from").equals("menu")) {
            AppController.YOUTUBE_VIDEO_ID = AppController.LIVE_VIDEO_ID;
            txt_title.setText(R.string.live_broadcast);
        } else {
            AppController.YOUTUBE_VIDEO_ID = getArguments().getString("videoid");
            txt_title.setText(getArguments().getString("title"));
        }

        webView.getSettings().setJavaScriptEnabled(true);
        // Without this the embed page's autoplay waits for a tap.
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webView.loadUrl("https://www.youtube.com/embed/" + AppController.YOUTUBE_VIDEO_ID
                + "?autoplay=1&start=" + AppController.YOUTUBE_VIDEO_PAUSED_TIME);

        controlDevicevolume();
        return rootView;
    }

    /**
     * A WebView left behind keeps playing, so it is destroyed with the view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        webView.destroy();
    }

    public void volumeControlbyDevice() {
        controlDevicevolume();
    }
}
