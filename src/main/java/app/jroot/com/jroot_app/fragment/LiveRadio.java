/*
 * Shows a live radio screen: play and pause buttons for a fixed stream, a seek bar tied to the
 * device's music volume, and today's schedule fetched over HTTP into a horizontal list.
 * onCreateView records this screen in shared static fields, publishes itself for getInstance,
 * unlocks the side drawer and registers with the radio manager. It then runs initUI, which creates
 * utilities and the progress dialog, so initUI must come before the network check that follows.
 * schduleURL refills the fragment's schdule_infoList, which Days_Schdule_Adapter reads directly.
 * If the activity's media player is playing, it is stopped and the stream takes over.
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
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.jroot.com.jroot_app.AppController;
import app.jroot.com.jroot_app.HomeActivity;
import app.jroot.com.jroot_app.Module.ShowSchdule_Info;
import app.jroot.com.jroot_app.R;
import app.jroot.com.jroot_app.Server.Config;
import app.jroot.com.jroot_app.Util.Utilities;
import app.minimize.com.seek_bar_compat.SeekBarCompat;

import co.mobiwise.library.RadioListener;
import co.mobiwise.library.RadioManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveRadio extends Fragment implements RadioListener {

    AudioManager audioManager;
    HomeActivity homeActivity;
    public RadioManager mRadioManager;
    ImageView btn_menu, btn_share, btn_play, btn_pause;
    TextView txt_title;
    SeekBarCompat seekBarCompat;
    Utilities utilities;
    String day;
    RecyclerView recycle_liveradio;
    Dialog progressDialog;
    View rootView;
    RelativeLayout rel_recycle;
    /**
     * Owned by the fragment and handed to the adapter, so both use one list. It stays empty,
     * giving zero rows, until a schedule response fills it.
     */
    List<ShowSchdule_Info> schdule_infoList = new ArrayList<>();
    Days_Schdule_Adapter days_schdule_adapter;

    /**
     * This is set in onCreateView to the newest instance. getInstance returns null until a view of
     * this fragment has been created, and again once that view is destroyed.
     */
    static LiveRadio liveradio;

    public LiveRadio() {
        // Required empty public constructor
    }

    public static LiveRadio getInstance() {
        return liveradio;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_live_radio, container, false);

        AppController.RADIO_SCREEN = "liveradio";
        AppController.FRAGMENT_CALL = "liveradio";
        Config.CURRENT_VOLUME_FRAGMENT = "LiveRadio";

        // Set before the steps below, so getInstance returns this instance as soon as its view
        // starts being built.
        liveradio = this;

        //SideNavigation unlocked
        homeActivity = (HomeActivity) getActivity();
        // Unlocked here so the drawer can be opened on this screen, by swipe or by the menu
        // button's opendrawer call.
        homeActivity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

        // Registered here and unregistered in onDestroyView, so each created view pairs one
        // registration with one removal.
        mRadioManager = RadioManager.with(getActivity());
        mRadioManager.registerListener(this);
        mRadioManager.setLogging(true);
        mRadioManager.enableNotification(false);

        initUI();
        volumeControbyDevice();

        // Depends on utilities having been built in initUI just above. Offline, no request is
        // sent: a toast explains and system settings opens with request code 0.
        if (utilities.isNetworkAvailable()) {
            schduleURL();
        } else {
            utilities.toastMsg(getResources().getString(R.string.connection_error), getActivity());
            startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
        }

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
        // Only the published instance clears the static field, so destroying an older view after a
        // newer one was created leaves the newer instance reachable.
        if (liveradio == this) {
            liveradio = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Logged at error level each time the fragment starts.
        Log.e("On Start dev :: ", "Live Radio");
    }

    public void initUI() {
        // Created here rather than in onCreateView, so the network check and the request callbacks
        // all rely on initUI having run first.
        utilities = new Utilities(getActivity());
        progressDialog = Utilities.initProgressDialog(getActivity());

        btn_menu = rootView.findViewById(R.id.img_menu_actionbar);
        btn_share = rootView.findViewById(R.id.img_share_actionbar);
        txt_title = rootView.findViewById(R.id.txt_title_actionbar);
        btn_play = rootView.findViewById(R.id.btn_playliveradio);
        btn_pause = rootView.findViewById(R.id.btn_pauseliveradio);
        seekBarCompat = rootView.findViewById(R.id.seekBar);
        rel_recycle = rootView.findViewById(R.id.rel_recycle);

        txt_title.setText(R.string.live_Radio);

        // Full weekday name in the device's default locale, for example Monday, taken when the
        // view is built.
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
        Date d = new Date();
        day = sdf.format(d);

        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                utilities.shareApp();
            }
        });

        btn_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                homeActivity.opendrawer();
            }
        });

        seekBarCompat.setThumbColor(Color.WHITE);
        seekBarCompat.setProgressColor(Color.BLACK);
        seekBarCompat.setProgressBackgroundColor(Color.WHITE);
        seekBarCompat.setThumbAlpha(250);

        recycle_liveradio = rootView.findViewById(R.id.recycle_liveradio);

        // Horizontal, non-reversed list. The adapter starts with the empty list and is refreshed
        // when the schedule response arrives.
        days_schdule_adapter = new Days_Schdule_Adapter(schdule_infoList);
        recycle_liveradio.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        recycle_liveradio.setAdapter(days_schdule_adapter);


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
                // The button swap is done here because pauseSong only stops the stream.
                btn_pause.setVisibility(View.GONE);
                btn_play.setVisibility(View.VISIBLE);
                pauseSong();
            }
        });

    }


    /****
     * Radio Interface
     */

    public void playsong() {
        // Also called from onRadioConnected without a click, so it switches the buttons itself.
        btn_pause.setVisibility(View.VISIBLE);
        btn_play.setVisibility(View.GONE);
        mRadioManager.startRadio("http://radio-stream.example:8001/live");
    }

    public void pauseSong() {
        mRadioManager.stopRadio();
    }

    @Override
    public void onRadioConnected() {
        // Offline, the stream is not started; a toast explains and system settings opens with
        // request code 0.
        if (utilities.isNetworkAvailable()) {
            playsong();
        } else {
            utilities.toastMsg(getResources().getString(R.string.connection_error), getActivity());
            startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
        }
    }

    @Override
    public void onRadioStarted() {

    }

    @Override
    public void onRadioStopped() {

    }

    @Override
    public void onMetaDataReceived(String s, String s1) {

    }


    /**
     * Device volume Control
     */
    public void volumeControbyDevice() {

        try {
            audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
            // The bar's range matches the music stream: for example, a maximum of 15 and a current
            // volume of 7 put the thumb at 7 of 15. Progress is set before the listener is
            // attached, so this first position does not write back.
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

    public void schduleURL() {
        String scheduleURL = "http://radio-app.example/index.php/api/get_today_schedule";
        // The dialog is dismissed in the success, failure-flag, parse-failure and error paths below.
        progressDialog.show();
        Log.e("Live Radio Sehdule URL :: ", scheduleURL);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, scheduleURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Live Radio Sehdule ", "RESPONSE :: " + response);
                        // Cleared before parsing, so each response replaces the rows instead of
                        // appending to them; repeating the request does not duplicate entries.
                        schdule_infoList.clear();

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // String.valueOf accepts both a numeric 1 and the string "1". Any
                            // other value, such as 0, takes the not-found branch, and a missing
                            // key throws into the outer catch.
                            if (String.valueOf(jsonObject.get("success")).equals("1")) {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }

                                try {
                                    // getString throws when any of the five keys is missing, which
                                    // ends the loop. The exception is printed, the remaining
                                    // entries are skipped and those read so far are shown.
                                    JSONArray jsonArray = jsonObject.getJSONArray("schedule_data");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonschedule = jsonArray.getJSONObject(i);
                                        ShowSchdule_Info schdule_info = new ShowSchdule_Info();

                                        schdule_info.setTitle(jsonschedule.getString("title"));
                                        schdule_info.setStartime(jsonschedule.getString("start_time"));
                                        schdule_info.setEndtime(jsonschedule.getString("end_time"));
                                        schdule_info.setImage(jsonschedule.getString("image"));
                                        schdule_info.setSchduledate(jsonschedule.getString("schedule_date"));

                                        schdule_infoList.add(schdule_info);
                                    }
                                    // One full refresh after the loop; the catch below refreshes
                                    // the same way, so partly read entries still appear.
                                    days_schdule_adapter.notifyDataSetChanged();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    days_schdule_adapter.notifyDataSetChanged();
                                }
                            } else {
                                // No schedule today: the dialog closes and the list's container is
                                // hidden while keeping its space in the layout. The list was
                                // already emptied above.
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                // When Today Song not Found Hide:: Layout
                                rel_recycle.setVisibility(View.INVISIBLE);
                            }
                        } catch (Exception e) {
                            // Not JSON, or no success key: the emptied list is shown and the user
                            // told, as for a failed request.
                            e.printStackTrace();
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            days_schdule_adapter.notifyDataSetChanged();
                            // getResources needs an attached fragment, and isAdded guards that
                            // here.
                            if (isAdded())
                                utilities.toastMsg(getResources().getString(R.string.server_error), getActivity());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // A screen left before the failure shows no toast.
                        if (isAdded())
                            utilities.toastMsg(getResources().getString(R.string.server_error), getActivity());
                    }
                });

        // A new request queue is created on each call, and stopped once its request is done.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        Utilities.stopWhenDone(requestQueue);
        // Each attempt waits up to 30000 ms, with Volley's default retry count and backoff
        // multiplier, before the error listener runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding the request starts it on the new queue, and Volley delivers the callbacks above
        // on the main thread.
        requestQueue.add(stringRequest);
    }


    /**
     * Day Wishe Adapter Radio Schdule  //////////////
     */

    public class Days_Schdule_Adapter extends RecyclerView.Adapter<Days_Schdule_Adapter.DaysSchduleHolder> {

        /**
         * The same list object as the fragment's schdule_infoList; onBindViewHolder and
         * getItemCount read the fragment field, which holds this same list.
         */
        List<ShowSchdule_Info> schduleList;
        View rootview;

        public Days_Schdule_Adapter(List<ShowSchdule_Info> schduleList) {
            this.schduleList = schduleList;
        }


        @Override
        public DaysSchduleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against parent without attaching, because RecyclerView attaches the row
            // itself. The rootview field is overwritten on each call.
            rootview = getActivity().getLayoutInflater().inflate(R.layout.liveradioschdule, parent, false);
            DaysSchduleHolder holder = new DaysSchduleHolder(rootview);
            return holder;
        }

        @Override
        public void onBindViewHolder(DaysSchduleHolder holder, int position) {

            // position is in range because getItemCount reports the size of this same list.
            final ShowSchdule_Info schduleInfoh = schdule_infoList.get(position);

            holder.txt_title.setText(schduleInfoh.getTitle());
            holder.txt_timeAm.setText(schduleInfoh.getStartime());
            holder.txt_timePm.setText(schduleInfoh.getEndtime());

            // Loaded asynchronously from the entry's image value; the placeholder shows until the
            // image arrives.
            Picasso.with(getActivity()).load(schduleInfoh.getImage()).placeholder(R.drawable.placeholder).into(holder.img_wallpaper);
        }

        @Override
        public int getItemCount() {
            return schdule_infoList.size();
        }

        /**
         * Looks up the row's four views once per inflated row, so each rebind skips the layout
         * search.
         */
        class DaysSchduleHolder extends RecyclerView.ViewHolder {

            TextView txt_title, txt_timeAm, txt_timePm;
            ImageView img_wallpaper;

            public DaysSchduleHolder(View itemView) {
                super(itemView);

                txt_title = itemView.findViewById(R.id.song_title);
                txt_timeAm = itemView.findViewById(R.id.song_timingAM);
                txt_timePm = itemView.findViewById(R.id.song_timingPM);
                img_wallpaper = itemView.findViewById(R.id.song_wallpaper);
            }
        }


    }//AdapterDAys


}
