/*
 * Drawer menu screen: each row either swaps a screen into the activity's frame_layout or leaves
 * the app through an intent (browser, Facebook, YouTube, phone dialer, mail chooser). Before
 * leaving for YouTube or a phone call, stopMusic stops the player named by
 * AppController.RADIO_SCREEN and records it in playing, and onResume restarts that player on
 * return. Here AppController.YOUTUBE_CALL_PLAY is set to "youtube" or "call" only when
 * AppController.FRAGMENT_CALL is "liveBroadcast", and it makes one resume skip the restart. The
 * fragment tags given in onClick's transactions are the ones stopMusic later looks the players up
 * by.
 */
package app.jroot.com.jroot_app.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.jroot.com.jroot_app.AppController;
import app.jroot.com.jroot_app.HomeActivity;
import app.jroot.com.jroot_app.R;
import app.jroot.com.jroot_app.Util.Utilities;

/**
 * Serves as the click listener for all thirteen menu views, so every tap lands in onClick and is
 * told apart by view id.
 */
public class Menu_Fragment extends Fragment implements View.OnClickListener {

    RelativeLayout rl_Liveradio,rl_livemusic,rl_hebrew,rl_livebroadcast,rl_sechdule,rl_music,rl_photo,
            rl_donate,rl_news;
    ImageView drawermenu_fb,drawermenu_youtube,drawermenu_call,drawermenu_mail;
    HomeActivity homeActivity;
    /**
     * These three player references are filled by stopMusic's tag lookups, not by onClick, whose
     * locals of the same names shadow them; onResume reads them later.
     */
    HebrewRadio hebrewRadio;
    LiveRadio liveRadio;
    LiveMusic livemusic;
    /**
     * Empty until stopMusic sets it, and an empty value matches no branch in onResume, so resumes
     * before any YouTube or call exit restart nothing. It is never cleared here, so each later
     * resume targets the same source again.
     */
    String playing = "";
    Utilities utilities;

    public Menu_Fragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.fragment_menu, container, false);
        // The cast assumes the host is HomeActivity; any other activity throws ClassCastException
        // here.
        homeActivity = (HomeActivity) getActivity();
        utilities = new Utilities(getActivity());
        // Runs before the view is returned so the listeners are in place before the user can tap.
        initUI(rootView);
        return rootView;
    }

    private void initUI(View rootView) {
        rl_Liveradio = rootView.findViewById(R.id.rel_liveradio);
        rl_livemusic = rootView.findViewById(R.id.rel_livemusic);
        rl_hebrew = rootView.findViewById(R.id.rel_hebrewradio);
        rl_livebroadcast = rootView.findViewById(R.id.rel_livebroadcast);
        rl_sechdule = rootView.findViewById(R.id.rel_showshedule);
        rl_music = rootView.findViewById(R.id.rel_music);
        rl_photo = rootView.findViewById(R.id.rel_photo);
        rl_news  = rootView.findViewById(R.id.rel_news);
        rl_donate = rootView.findViewById(R.id.rel_donate);

        drawermenu_fb = rootView.findViewById(R.id.menu_fb);
        drawermenu_youtube = rootView.findViewById(R.id.menu_youtube);
        drawermenu_call = rootView.findViewById(R.id.menu_call);
        drawermenu_mail = rootView.findViewById(R.id.menu_mail);

        // The same listener goes on all nine rows and four icons, which is why onClick must handle
        // every one of these ids.
        rl_Liveradio.setOnClickListener(this);
        rl_livemusic.setOnClickListener(this);
        rl_hebrew.setOnClickListener(this);
        rl_livebroadcast.setOnClickListener(this);
        rl_sechdule.setOnClickListener(this);
        rl_music.setOnClickListener(this);
        rl_photo.setOnClickListener(this);
        rl_news.setOnClickListener(this);
        rl_donate.setOnClickListener(this);
        drawermenu_fb.setOnClickListener(this);
        drawermenu_youtube.setOnClickListener(this);
        drawermenu_call.setOnClickListener(this);
        drawermenu_mail.setOnClickListener(this);


    }


    @Override
    public void onResume() {
        super.onResume();
        // The strings compared here must match exactly what stopMusic assigns, including case
        // ("Liveradio", "Livemusic", "Hebrewradio", "music").
        if (playing.equals("Liveradio")){
            // A "youtube" or "call" flag skips exactly one resume and is cleared, for every
            // source.
            if (AppController.YOUTUBE_CALL_PLAY.equals("youtube")){
                AppController.YOUTUBE_CALL_PLAY="";
            }else if (AppController.YOUTUBE_CALL_PLAY.equals("call")){

                AppController.YOUTUBE_CALL_PLAY = "";
            }else {
            // playing becomes "Liveradio" only after stopMusic found liveRadio non-null, so the
            // field was set when playback was stopped.
            liveRadio.playsong();
            }

        }else if(playing.equals("Livemusic")){
            if (AppController.YOUTUBE_CALL_PLAY.equals("youtube") || AppController.YOUTUBE_CALL_PLAY.equals("call")){
                AppController.YOUTUBE_CALL_PLAY="";
            }else {
                livemusic.playsong();
            }

        }else if (playing.equals("Hebrewradio")){
            if (AppController.YOUTUBE_CALL_PLAY.equals("youtube") || AppController.YOUTUBE_CALL_PLAY.equals("call")){
                AppController.YOUTUBE_CALL_PLAY="";
            }else {
                hebrewRadio.playsong();
            }

        }
        else if (playing.equals("music")){
            if (AppController.YOUTUBE_CALL_PLAY.equals("youtube") || AppController.YOUTUBE_CALL_PLAY.equals("call")){
                AppController.YOUTUBE_CALL_PLAY="";
            }else {
                // Restarts the activity's own MediaPlayer directly, the counterpart of
                // pauseMediaPlayer in stopMusic.
                homeActivity.mediaPlayer.start();
            }
        }
    }

    /**
     * value is "youtube" or "call"; any other value still stops the player and sets playing but
     * leaves YOUTUBE_CALL_PLAY unchanged.
     */
    public void stopMusic(String value){
        // Looked up by the tags onClick uses when it replaces frame_layout, so a player is only
        // found if it is still held by the fragment manager.
        liveRadio = (LiveRadio) getActivity().getSupportFragmentManager().findFragmentByTag("live_radio_fragment");
        livemusic = (LiveMusic) getActivity().getSupportFragmentManager().findFragmentByTag("live_music_fragment");
        hebrewRadio = (HebrewRadio) getActivity().getSupportFragmentManager().findFragmentByTag("hebrew_radio_fragment");
        System.out.println("tester stop youtube play :"+AppController.RADIO_SCREEN.toLowerCase());
        // RADIO_SCREEN is lowercased before comparing, so for example "LiveRadio" becomes
        // "liveradio" and matches; it must be non-null or toLowerCase throws.
        if (TextUtils.equals(AppController.RADIO_SCREEN.toLowerCase(),"liveradio")){
            // If the fragment is not present, nothing is stopped and playing keeps its previous
            // value.
            if (liveRadio != null){
                // Only a playing radio is stopped, but playing is recorded either way, so onResume
                // will start it even if it was idle.
                if (liveRadio.mRadioManager.isPlaying()){
                    liveRadio.mRadioManager.stopRadio();
                }
                playing = "Liveradio";
                if (value.equals("youtube")){
                    // With FRAGMENT_CALL "liveBroadcast" the flag is set and the next resume skips
                    // the restart; otherwise it is cleared so the next resume restarts the radio.
                    if (AppController.FRAGMENT_CALL.equals("liveBroadcast")) {
                        AppController.YOUTUBE_CALL_PLAY = "youtube";
                    }else{
                        AppController.YOUTUBE_CALL_PLAY = "";
                    }
                }else if (value.equals("call")){
                    if (AppController.FRAGMENT_CALL.equals("liveBroadcast")) {
                        AppController.YOUTUBE_CALL_PLAY = "call";
                    }else{
                        AppController.YOUTUBE_CALL_PLAY = "";
                    }
                }

            }

        }else  if (TextUtils.equals(AppController.RADIO_SCREEN.toLowerCase(),"livemusic")){

            // Same steps as the live radio branch, applied to the "live_music_fragment" player.
            if (livemusic != null){
                if (livemusic.mRadioManager.isPlaying()){
                    livemusic.mRadioManager.stopRadio();
                }
                playing = "Livemusic";
                if (value.equals("youtube")){
                    if (AppController.FRAGMENT_CALL.equals("liveBroadcast")) {
                        AppController.YOUTUBE_CALL_PLAY = "youtube";
                    }else{
                        AppController.YOUTUBE_CALL_PLAY = "";
                    }
                }else if (value.equals("call")){
                    if (AppController.FRAGMENT_CALL.equals("liveBroadcast")) {
                        AppController.YOUTUBE_CALL_PLAY = "call";
                    }else{
                        AppController.YOUTUBE_CALL_PLAY = "";
                    }
                }
            }
        }else if (TextUtils.equals(AppController.RADIO_SCREEN.toLowerCase(),"hebrewradio")){
            // Same steps again for the "hebrew_radio_fragment" player.
            if (hebrewRadio != null) {
                if (hebrewRadio.mRadioManager.isPlaying()) {
                    hebrewRadio.mRadioManager.stopRadio();
                }

                playing = "Hebrewradio";
                if (value.equals("youtube")) {
                    if (AppController.FRAGMENT_CALL.equals("liveBroadcast")) {
                        AppController.YOUTUBE_CALL_PLAY = "youtube";
                    }else{
                        AppController.YOUTUBE_CALL_PLAY = "";
                    }
                } else if (value.equals("call")) {
                    if (AppController.FRAGMENT_CALL.equals("liveBroadcast")) {
                        AppController.YOUTUBE_CALL_PLAY = "call";
                    }else{
                        AppController.YOUTUBE_CALL_PLAY = "";
                    }
                }
            }

        }else if (TextUtils.equals(AppController.RADIO_SCREEN.toLowerCase(),"musicplayer")){
            // Unlike the radio branches there is no presence check; the activity's player is
            // paused unconditionally and playing becomes "music".
            homeActivity.pauseMediaPlayer();
            playing = "music";
            if (value.equals("youtube")){
                if (AppController.FRAGMENT_CALL.equals("liveBroadcast")) {
                    AppController.YOUTUBE_CALL_PLAY = "youtube";
                }else{
                    AppController.YOUTUBE_CALL_PLAY = "";
                }
            }else if (value.equals("call")){
                if (AppController.FRAGMENT_CALL.equals("liveBroadcast")) {
                    AppController.YOUTUBE_CALL_PLAY = "call";
                }else{
                    AppController.YOUTUBE_CALL_PLAY = "";
                }
            }

        }
    }
    @Override
    public void onClick(View v) {

        // Every case closes the drawer first, then either navigates inside frame_layout or starts
        // an outside activity.
        switch (v.getId()) {

            case R.id.rel_liveradio:
                homeActivity.closedrawer();
                // A fresh instance each tap; this local shadows the field, which stays unchanged
                // until stopMusic runs.
                LiveRadio liveRadio = new LiveRadio();
                FragmentTransaction liveradio = getFragmentManager()
                        .beginTransaction();
                // The tag "live_radio_fragment" is what stopMusic searches for; changing it here
                // breaks stopping and resuming.
                liveradio.replace(R.id.frame_layout, liveRadio, "live_radio_fragment");
                liveradio.commit();
                break;

            case R.id.rel_livemusic:
                homeActivity.closedrawer();
                LiveMusic livemusic = new LiveMusic();
                FragmentTransaction transaction = getFragmentManager()
                        .beginTransaction();
                transaction.replace(R.id.frame_layout, livemusic, "live_music_fragment")
                        .commit();
                break;

            case R.id.rel_hebrewradio:
                homeActivity.closedrawer();
                HebrewRadio hebrewRadio = new HebrewRadio();
                FragmentTransaction hebrew = getFragmentManager()
                        .beginTransaction();
                hebrew.replace(R.id.frame_layout, hebrewRadio, "hebrew_radio_fragment")
                        .commit();
                break;

            case R.id.rel_livebroadcast:
                homeActivity.closedrawer();
                LiveBroadcast liveBroadcast = new LiveBroadcast();
                Bundle bundle1 = new Bundle();
                // Each menu-opened screen gets "from" = "menu" in its arguments.
                bundle1.putString("from", "menu");
                liveBroadcast.setArguments(bundle1);
                FragmentTransaction transaction1 = getFragmentManager()
                        .beginTransaction();
                transaction1.replace(R.id.frame_layout, liveBroadcast,"live_broadcast_fragment")
                        .addToBackStack(null);
                transaction1.commit();
                break;

            case R.id.rel_showshedule:
                homeActivity.closedrawer();
                ShowSchedule showSchedule = new ShowSchedule();
                Bundle bundleb = new Bundle();
                bundleb.putString("from","menu");
                showSchedule.setArguments(bundleb);
                FragmentTransaction transactionss = getFragmentManager()
                        .beginTransaction();
                // No tag and no back stack entry, so Back does not return here from the schedule.
                transactionss.replace(R.id.frame_layout, showSchedule);
                transactionss.commit();
                break;

            case R.id.rel_music:
                homeActivity.closedrawer();
                Music music = new Music();
                Bundle bundle = new Bundle();
                bundle.putString("from","menu");
                music.setArguments(bundle);
                FragmentTransaction transactionm = getFragmentManager()
                        .beginTransaction();
                transactionm.replace(R.id.frame_layout, music)
                        .addToBackStack(null);
                transactionm.commit();
                break;

            case R.id.rel_photo:
                homeActivity.closedrawer();
                Photo photo = new Photo();
                Bundle bundlec = new Bundle();
                bundlec.putString("from","menu");
                photo.setArguments(bundlec);
                FragmentTransaction transactionp = getFragmentManager()
                        .beginTransaction();
                transactionp.replace(R.id.frame_layout, photo);
                transactionp.commit();
                break;

            case R.id.rel_news:
                homeActivity.closedrawer();
                News_fragment news = new News_fragment();
                Bundle bundlen = new Bundle();
                bundlen.putString("from","menu");
                news.setArguments(bundlen);
                FragmentTransaction transactionn = getFragmentManager()
                        .beginTransaction();
                transactionn.replace(R.id.frame_layout, news);
                transactionn.commit();
                break;
            case R.id.rel_donate:
                homeActivity.closedrawer();
                // Opened in whatever app handles ACTION_VIEW for this web address, normally a
                // browser.
                Uri uri = Uri.parse("http://station.example/support-us/one-time-donation/");
                Intent donate = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(donate);
                break;

            case R.id.menu_fb:
                homeActivity.closedrawer();
                Intent facebookIntent = new Intent(Intent.ACTION_VIEW);
                // The link form depends on whether and which Facebook app is installed; see
                // getFacebookPageURL.
                String facebookUrl = getFacebookPageURL(getActivity());
                facebookIntent.setData(Uri.parse(facebookUrl));
                startActivity(facebookIntent);
                break;

            case R.id.menu_youtube:
                homeActivity.closedrawer();
                // Stops playback before leaving so onResume can decide on return whether to
                // restart it.
                stopMusic("youtube");
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/user/ExampleChannel")));
                break;

            case R.id.menu_call:
                homeActivity.closedrawer();
                // ACTION_CALL dials directly rather than opening the dialer, which needs the
                // CALL_PHONE permission: until it is granted, it is asked for and the call waits.
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    // Request code 1 is not checked in onRequestPermissionsResult, which treats
                    // any grant result as this call request.
                    requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1);
                    break;
                }
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:5550100"));
                // FLAG_ACTIVITY_NEW_TASK makes the call activity start in its own task.
                callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(callIntent);
                // Playback is stopped after the call is started, with "call" so onResume can skip
                // one restart.
                stopMusic("call");
                break;

            case R.id.menu_mail:
                homeActivity.closedrawer();
                Intent intent = new Intent(Intent.ACTION_SEND);
                // EXTRA_EMAIL takes an array of recipients; the empty chooser title leaves the
                // system's default label.
                intent.setType("plain/text");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[] { "info@station.example" });
                startActivity(Intent.createChooser(intent, ""));
                break;
        }
    }
    /**
     * Places the call that waited for the CALL_PHONE permission, once it is granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // grantResults can be empty when the request is interrupted, so length is checked before
        // reading the first entry.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Replays the call case through onClick with the call icon, which now passes the
            // permission check and dials.
            onClick(drawermenu_call);
        }
    }

    /**
     * Returns one of three links: a facewebmodal deep link for the newer Facebook app, a page deep
     * link for the older one, or the plain web address when the app is absent.
     */
    public String getFacebookPageURL(Context context) {
        final String FACEBOOK_URL = "https://www.facebook.com/ExamplePage";
        final String FACEBOOK_PAGE_ID = "FasebookApp Community";
        PackageManager packageManager = context.getPackageManager();
        try {
            // getPackageInfo throws NameNotFoundException when the Facebook app is not installed,
            // which routes to the web address below.
            int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
            // The version threshold decides which of the two deep-link forms the installed app
            // understands.
            if (versionCode >= 3002850) { //newer versions of fb app
                return "fb://facewebmodal/f?href=" + FACEBOOK_URL;
            } else { //older versions of fb app
                return "fb://page/" + FACEBOOK_PAGE_ID;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Without the app, the plain https address opens in a browser instead.
            return FACEBOOK_URL; //normal web url
        }
    }



}
