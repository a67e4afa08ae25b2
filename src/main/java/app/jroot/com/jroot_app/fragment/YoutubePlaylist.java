/*
 * Shows a vertical list of YouTube search results fetched with Volley and pages through them on
 * demand. onCreateView builds the adapter over youtubeplayList, wires the views in initUi, then
 * loads the first page. Each response is parsed into YoutubePlaylistInfo items that are appended
 * to that same list, and the page token it returns is kept for the show more button, which
 * rewrites YOUTUBE_URL with that token and fetches again. Tapping a row's play button stores the
 * video id in AppController and swaps a LiveBroadcast fragment into the frame layout.
 */
package app.jroot.com.jroot_app.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.jroot.com.jroot_app.AppController;
import app.jroot.com.jroot_app.HomeActivity;
import app.jroot.com.jroot_app.Module.YoutubePlaylistInfo;
import app.jroot.com.jroot_app.R;
import app.jroot.com.jroot_app.Util.Utilities;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class YoutubePlaylist extends Fragment {

    View rootView;
    HomeActivity homeActivity;
    RecyclerView recycle_youtube;
    YoutubeAdapter youtubeAdapter;
    ImageView btn_back, btn_share;
    TextView txt_title;
    Dialog progressDialog;
    Utilities utilities;
    TextView btnshowmore;
    /**
     * Page token from the latest response; null before the first response arrives and again after
     * the last page.
     */
    String nextpagetoken;
    /**
     * Request URL read by getYoutubePlaylist; it starts as the first page and is replaced with a
     * page-token URL on each show more tap.
     */
    String YOUTUBE_URL
            = "https://www.googleapis.com/youtube/v3/search?part=snippet&q=5%20Dakot&key=YOUR_API_KEY&type=video";
    /**
     * Grows across pages: each response appends to it and nothing here clears it, so show more
     * adds rows below the ones already shown.
     */
    ArrayList<YoutubePlaylistInfo> youtubeplayList=new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_youtube_playlist, container, false);
        homeActivity = (HomeActivity) getActivity();
        utilities = new Utilities(getActivity());
        progressDialog = Utilities.initProgressDialog(getActivity());

        // The adapter must exist before initUi attaches it to the RecyclerView, and the fetch
        // comes last so that its response finds the adapter and dialog already set up.
        youtubeAdapter = new YoutubeAdapter(youtubeplayList);
        initUi();
        getYoutubePlaylist();
        return rootView;

    }

    void initUi() {

        btn_back = rootView.findViewById(R.id.img_Backbtn);
        btn_share = rootView.findViewById(R.id.img_share_actionbar);
        txt_title = rootView.findViewById(R.id.txt_title_actionbar);

        // INVISIBLE rather than GONE, so the hidden share icon still keeps its space in the action
        // bar layout.
        btn_share.setVisibility(View.INVISIBLE);
        txt_title.setText("5 Dakot");


        //initialized view..................................................................

        btnshowmore = rootView.findViewById(R.id.btn_showmore);
        recycle_youtube = rootView.findViewById(R.id.recycle_youtube);
        recycle_youtube.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recycle_youtube.setAdapter(youtubeAdapter);


        btnshowmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Rebuilds the URL from the base query plus the token saved from the last
                // response, so a token X gives a URL ending in pageToken=X.
                YOUTUBE_URL = "https://www.googleapis.com/youtube/v3/search?part=snippet&q=5%20Dakot&key=YOUR_API_KEY&type=video&pageToken=" + nextpagetoken;
                Log.e("New url come from :::", YOUTUBE_URL);
                getYoutubePlaylist();

            }
        });

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                getActivity().getSupportFragmentManager().popBackStack();

            }
        });


    }


    /**
     * Shows the progress dialog, then queues a GET for the current YOUTUBE_URL; the success path,
     * the parse failure path and the network error path each dismiss the dialog if it is still
     * showing.
     */
    public void getYoutubePlaylist() {

        progressDialog.show();
        Log.e("YouTube Playlist URL :: ", YOUTUBE_URL);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, YOUTUBE_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Youtube", "RESPONSE :: " + response);

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Dismissed as soon as the body parses as JSON, before items are read,
                            // so a later parse failure finds it already closed.
                            if (progressDialog.isShowing())
                                progressDialog.dismiss();

                            // The last page has no nextPageToken: the token is null again, as
                            // before the first page, and names no page for show more.
                            nextpagetoken = jsonObject.optString("nextPageToken", null);
                            Log.e("Next Page Token :::", nextpagetoken+"");

                            // Each item must hold id.videoId, snippet.title and
                            // snippet.thumbnails.high.url; a missing key throws and jumps to the
                            // catch, which skips notifyDataSetChanged, while items appended before
                            // the bad one stay in the list.
                            JSONArray jsonItem = jsonObject.getJSONArray("items");

                            for (int i = 0; i < jsonItem.length(); i++) {

                                YoutubePlaylistInfo youtubeInfo=new YoutubePlaylistInfo();
                                JSONObject jsonid = jsonItem.getJSONObject(i);
                                JSONObject jsonvid = jsonid.getJSONObject("id");
                                JSONObject jsonsnippt = jsonid.getJSONObject("snippet");

                                youtubeInfo.setVideoid(jsonvid.getString("videoId"));
                                youtubeInfo.setVideoTitle(jsonsnippt.getString("title"));
                                youtubeInfo.setVideoimage(jsonsnippt.getJSONObject("thumbnails").getJSONObject("high").getString("url"));

                                youtubeplayList.add(youtubeInfo);

                            }
                            // One full refresh after the whole page has been appended, rather than
                            // a separate insert notice for each item.
                            youtubeAdapter.notifyDataSetChanged();


                        } catch (Exception e) {
                            e.printStackTrace();
                            if (progressDialog.isShowing())
                                progressDialog.dismiss();
                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        });
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        Utilities.stopWhenDone(requestQueue);
        requestQueue.add(stringRequest);
        // Sets a 50000 ms initial timeout and keeps Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Binds rows from the fragment's youtubeplayList; the constructor receives that same list
     * object, so items appended in getYoutubePlaylist appear after notifyDataSetChanged.
     */
    class YoutubeAdapter extends RecyclerView.Adapter<YoutubeAdapter.YoutubeHolder> {

        ArrayList<YoutubePlaylistInfo> youtubeplaylist;
        /**
         * Holds the item bound most recently; onBindViewHolder overwrites it for each row.
         */
        YoutubePlaylistInfo youtubeinfo;
        int po;

        public YoutubeAdapter(ArrayList<YoutubePlaylistInfo> youtubeplaylist) {
            this.youtubeplaylist=youtubeplaylist;
        }

        @Override
        public YoutubeAdapter.YoutubeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getActivity().getLayoutInflater().inflate(R.layout.youtubelist, parent, false);
            YoutubeAdapter.YoutubeHolder youtubeHolder = new YoutubeAdapter.YoutubeHolder(view);
            return youtubeHolder;
        }

        @Override
        public void onBindViewHolder(YoutubeAdapter.YoutubeHolder holder, final int position) {
             youtubeinfo=youtubeplayList.get(position);
            holder.txt_title.setText(youtubeinfo.getVideoTitle());
            // Picasso shows the placeholder drawable until the high thumbnail URL has loaded.
            Picasso.with(getActivity()).load(youtubeinfo.getVideoimage()).placeholder(R.drawable.placeholder).into(holder.videoimage);

            // The listener is replaced at each bind and captures this position, so a recycled
            // holder acts on the item it currently shows.
            holder.playbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                 // Resets the shared paused time to 0 and sets the shared video id before
                 // LiveBroadcast is created.
                 AppController.YOUTUBE_VIDEO_PAUSED_TIME = 0;
                    AppController.YOUTUBE_VIDEO_ID = youtubeplayList.get(position).getVideoid();
                    LiveBroadcast liveBroadcast = new LiveBroadcast();
                    Bundle bun=new Bundle();
                    bun.putString("videoid",youtubeplayList.get(position).getVideoid());
                    // The from value marks the playlist as the source; videoid and title travel in
                    // the same bundle.
                    bun.putString("from","playlist");
                    bun.putString("title",youtubeplayList.get(position).getVideoTitle());
                    liveBroadcast.setArguments(bun);

                    // Replaces the fragment in frame_layout without addToBackStack, so this
                    // transaction adds no back stack entry.
                    FragmentTransaction live = getFragmentManager().beginTransaction();
                    live.replace(R.id.frame_layout, liveBroadcast);
                    live.commit();

                }
            });


        }

        @Override
        public int getItemCount() {
            // The count comes from the same list that onBindViewHolder reads, so every bound
            // position lies within its range.
            return youtubeplayList.size();
        }

        class YoutubeHolder extends RecyclerView.ViewHolder {

            TextView txt_title;
            ImageView videoimage;
            ImageView playbtn;

            public YoutubeHolder(View itemView) {
                super(itemView);

                txt_title = itemView.findViewById(R.id.videotitle);
                playbtn = itemView.findViewById(R.id.btnplay);
                videoimage= itemView.findViewById(R.id.img_videoimage);
            }
        }
    }


}
