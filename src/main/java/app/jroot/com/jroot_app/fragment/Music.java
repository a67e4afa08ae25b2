/*
 * Shows two switchable lists: songs stored in Realm, newest first, and playlists fetched as JSON
 * over the network, each narrowed by a shared search box. onCreateView reads the "from" argument
 * to choose the visible tab, initUI wires views, adapters and listeners and starts the playlist
 * request, and updateList fills the song list from Realm. The flag recent records the visible tab
 * and decides which adapter's filter receives the search text. Each filter builds a matching
 * sublist from a separate full list, swaps it into the outer field its adapter reads, and
 * reattaches the adapter. Tapping a row pushes a player or detail fragment onto the back stack
 * with that row's data.
 */
package app.jroot.com.jroot_app.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.jroot.com.jroot_app.Database.SongsList;
import app.jroot.com.jroot_app.HomeActivity;
import app.jroot.com.jroot_app.Module.Artist_Info;
import app.jroot.com.jroot_app.R;
import app.jroot.com.jroot_app.Util.RecyclerTouchListener;
import app.jroot.com.jroot_app.Util.Utilities;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Music extends Fragment implements View.OnClickListener {

    View rootView;
    RecyclerView recyclerRecentview;
    RecyclerView recyclerartistsView;
    LinearLayoutManager recentLinearLayoutManager;
    LinearLayoutManager artistsLinearLayoutManager;
    /**
     * True while the recent-songs tab is visible; the search watcher reads it to pick which list
     * to filter, and it stays false unless "from" is "recent" or the recent tab is tapped.
     */
    boolean recent;
    private RealmResults<SongsList> result;
    private Realm realm;
    /**
     * Set to the fragment whose view was created most recently; getInstance returns null before
     * any onCreateView has run.
     */
    static Music music;
    ImageView btn_menu, btn_share;
    TextView tv_recent, tv_artists;
    RelativeLayout rel_recent, rel_artists;
    EditText ed_search;
    /**
     * Rows shown by the song adapter and indexed by its click handler; a filter pass replaces this
     * reference with a new list holding only the matches.
     */
    ArrayList<SongsList> music_infoList = new ArrayList<>();
    /**
     * Full song list searched by the filter, so clearing the search text brings back every song
     * even after music_infoList has been narrowed.
     */
    ArrayList<SongsList> music_infoListFilterable = new ArrayList<>();
    Music_File_Adapter music_file_adapter;
    Music_Artist_Adapter music_artist_adapter;
    /**
     * Playlists shown by the artist adapter and indexed by its click handler; like music_infoList,
     * a filter pass swaps in a new list.
     */
    ArrayList<Artist_Info> artist_infoList = new ArrayList<>();
    ArrayList<Artist_Info> artist_infoListFilter = new ArrayList<>();
    HomeActivity homeActivity;
    /**
     * check holds the "from" argument; playlistname is overwritten on every artist row bind, so it
     * ends up holding the name of whichever row was bound last.
     */
    String check,playlistname;
    Utilities utilities;
    Dialog progressDialog;


    public static Music getInstance(){
        return music;
    }

    /**
     * Loads every SongsList row from realm into music_infoList in place. Needs realm opened and
     * music_file_adapter created, so calling it before onCreateView has opened the realm throws a
     * NullPointerException.
     */
    public void updateList()
    {
        result = realm.where(SongsList.class).findAll();
        // sort returns a new RealmResults ordered by timestemp, newest first, so the result has to
        // be reassigned.
        result = result.sort("timestemp", Sort.DESCENDING);
        music_infoList.clear();
        music_infoList.addAll(result);
        // As with the playlists, the filter searches this full list while the rows show music_infoList.
        music_infoListFilterable = music_infoList;
        music_file_adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState )
    {
        rootView=inflater.inflate(R.layout.fragment_music,container,false);
        // The arguments must carry a "from" key, or check.equals throws. "home", "menu" and
        // "artiest" open the artists tab and "recent" the songs tab; any other value keeps the
        // layout's own visibility and leaves recent false.
        check=getArguments().getString("from");
        music = this;
        homeActivity = (HomeActivity) getActivity();
        utilities=new Utilities(getActivity());
        progressDialog=Utilities.initProgressDialog(getActivity());
        // initUI has to run before updateList because it creates music_file_adapter; it also
        // starts the playlist request when the network is up.
        initUI();
        // Realm.init has to come before getDefaultInstance, which fails if Realm was never
        // initialised.
        Realm.init(getActivity());
        realm = Realm.getDefaultInstance();
        // Applies the same visibility and colour swap as the artists branch of onClick, so a
        // fragment opened with this argument looks as if that tab had been tapped.
        if (check.equals("home") || check.equals("menu") || check.equals("artiest")) {
            recent = false;
            rel_recent.setVisibility(View.GONE);
            rel_artists.setVisibility(View.VISIBLE);
            tv_recent.setTextColor(Color.parseColor("#ffffff"));
            tv_recent.setBackgroundColor(Color.parseColor("#BA1B40"));
            tv_artists.setTextColor(Color.parseColor("#BA1B40"));
            tv_artists.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        else if (check.equals("recent")) {
            recent = true;
            rel_artists.setVisibility(View.GONE);
            rel_recent.setVisibility(View.VISIBLE);
            tv_artists.setTextColor(Color.parseColor("#ffffff"));
            tv_artists.setBackgroundColor(Color.parseColor("#BA1B40"));
            tv_recent.setTextColor(Color.parseColor("#BA1B40"));
            tv_recent.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        // Runs last so that result is loaded from the realm opened above. Music_File_Adapter takes
        // its row count and its rows from music_infoList.
        updateList();
        return rootView;
    }

    /**
     * Binds views, creates both adapters over the outer lists, hooks up the search box, tabs,
     * toolbar buttons and row taps, then fetches playlists if a network is available.
     */
    public void initUI(){
        btn_menu=rootView.findViewById(R.id.img_menu_actionbar);
        btn_share=rootView.findViewById(R.id.img_share_actionbar);
        ((TextView) rootView.findViewById(R.id.txt_title_actionbar)).setText(R.string.music);
        ed_search=rootView.findViewById(R.id.edt_searchText);
        tv_recent=rootView.findViewById(R.id.txt_recent);
        tv_artists=rootView.findViewById(R.id.txt_artists);
        rel_recent=rootView.findViewById(R.id.rl_recent);
        rel_artists=rootView.findViewById(R.id.rl_artists);
        recyclerRecentview=rootView.findViewById(R.id.recycle_recentlist);
        recyclerartistsView=rootView.findViewById(R.id.recycle_artists);
        music_file_adapter = new Music_File_Adapter(music_infoList);
        music_artist_adapter = new Music_Artist_Adapter(artist_infoList);
        ed_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent key) {
                // The search key only hides the keyboard, because the watcher below already
                // filters on every keystroke.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    homeActivity.hide_keyboard(getActivity());
                    return true;
                }
                return false;
            }
        });
        ed_search.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {
                // Only the visible tab's list is filtered, and switching tabs later does not
                // reapply the current text to the other list.
                if(recent) {
                    music_file_adapter.getFilter().filter(charSequence);
                }
                else
                {
                    music_artist_adapter.getFilter().filter(charSequence);
                }
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                utilities.shareApp();
            }
        });
        btn_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                homeActivity.opendrawer();

            }
        });
        recentLinearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerRecentview.setLayoutManager(recentLinearLayoutManager);
        recyclerRecentview.setHasFixedSize(true);
        recyclerRecentview.setAdapter(music_file_adapter);
        music_file_adapter.notifyDataSetChanged();
        artistsLinearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerartistsView.setLayoutManager(artistsLinearLayoutManager);
        recyclerartistsView.setHasFixedSize(true);
        recyclerartistsView.setAdapter(music_artist_adapter);
        music_artist_adapter.notifyDataSetChanged();
        tv_recent.setOnClickListener(this);
        tv_artists.setOnClickListener(this);

        // Passes the tapped position together with the current music_infoList, so after a search
        // the position indexes the filtered list the user sees.
        recyclerRecentview.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerRecentview, new RecyclerTouchListener.ClickListener()
        {
            @Override
            public void onClick(View view, int position)
            {
                MusicPlayer_Fragment music_player=new MusicPlayer_Fragment();
                Bundle  bun_b=new Bundle();
                bun_b.putInt("position",position);
                bun_b.putString("from","recent");
                bun_b.putParcelableArrayList("musicList",music_infoList);
                music_player.setArguments(bun_b);
                FragmentTransaction transactionp= getFragmentManager().beginTransaction();
                // add stacks the player over this fragment rather than replacing it, and
                // addToBackStack lets the back key remove it again.
                transactionp.add(R.id.frame_layout,music_player,"music_player_fragment");
                transactionp.addToBackStack(null);
                transactionp.commit();
            }

            @Override
            public void onLongClick(View view, int position)
            {

            }
        }));

        recyclerartistsView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerRecentview, new RecyclerTouchListener.ClickListener()
        {
            @Override
            public void onClick(View view, int position)
            {
              // Reads from artist_infoList, the same list the rows were bound from, so a tap on a
              // filtered row gets the matching playlist.
              Artist_Info artist_info=artist_infoList.get(position);
                Artist_Detail_fragment artist_detail=new Artist_Detail_fragment();
                Bundle  bun_b=new Bundle();
                bun_b.putInt("position",position);
                bun_b.putString("listname",artist_info.getPlaylist_name());
                bun_b.putString("image",artist_infoList.get(position).artist_image);
                bun_b.putString("name",artist_infoList.get(position).artist_name);
                bun_b.putString("song",artist_infoList.get(position).artist_song);
                bun_b.putString("title",artist_infoList.get(position).song_title);
                bun_b.putParcelableArrayList("musicList",artist_info.getPlaylist_Songs());
                artist_detail.setArguments(bun_b);
                FragmentTransaction transactionp= getFragmentManager().beginTransaction();
                transactionp.add(R.id.frame_layout,artist_detail);
                transactionp.addToBackStack(null);
                transactionp.commit();
            }

            @Override
            public void onLongClick(View view, int position)
            {

            }
        }));

        // Without a network the user gets a toast and the system settings screen; playlists are
        // requested only through artistSongList.
        if (utilities.isNetworkAvailable())
        {
            artistSongList();

        }
        else
        {
            utilities.toastMsg(getResources().getString(R.string.connection_error), getActivity());
            startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
        }

    }

    /**
     * Switches the visible tab and swaps the colours of the two tab labels; the search text and
     * any earlier filtering are left as they are.
     */
    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.txt_artists:
                recent = false;
                rel_recent.setVisibility(View.GONE);
                rel_artists.setVisibility(View.VISIBLE);
                tv_recent.setTextColor(Color.parseColor("#ffffff"));
                tv_recent.setBackgroundColor(Color.parseColor("#BA1B40"));
                tv_artists.setTextColor(Color.parseColor("#BA1B40"));
                tv_artists.setBackgroundColor(Color.parseColor("#ffffff"));
                break;
            case R.id.txt_recent:
                recent = true;
                rel_artists.setVisibility(View.GONE);
                rel_recent.setVisibility(View.VISIBLE);
                tv_artists.setTextColor(Color.parseColor("#ffffff"));
                tv_artists.setBackgroundColor(Color.parseColor("#BA1B40"));
                tv_recent.setTextColor(Color.parseColor("#BA1B40"));
                tv_recent.setBackgroundColor(Color.parseColor("#ffffff"));
                break;

        }
    }

    /**
     * Shows the progress dialog and sends a GET for a JSON array of playlists. Each element
     * becomes an Artist_Info holding the title, the owner's avatar as image and a list of track
     * Artist_Info objects, each with title, stream_url and that same image. Both the success and
     * the error listener dismiss the dialog.
     */
    public void artistSongList()
    {
        progressDialog.show();
        String Playlist_URL = "https://api.soundcloud.com/users/27654064/playlists";
        // The request goes to Artist_URL, which carries the query parameter; only Playlist_URL is
        // logged.
        String Artist_URL = Playlist_URL + "?client_id=YOUR_CLIENT_ID";
        // Log without the client id
        Log.e("Playlist URL :::",Playlist_URL);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Artist_URL, new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                Log.e("Playlist data", "RESPONSE :: " + response);
                // The list is cleared before parsing. If any element is malformed, the catch
                // shows only the playlists parsed before it and tells the user.
                artist_infoList.clear();
                try
                {
                    JSONArray jsonArray=new JSONArray(response);
                    for (int i=0;i<jsonArray.length();i++)
                    {
                        // Each element needs "title", "user.avatar_url" and a "tracks" array, and
                        // each track needs "title" and "stream_url"; a missing key throws a
                        // JSONException and ends parsing at that element.
                        JSONObject json = jsonArray.getJSONObject(i);
                        Artist_Info artist_info=new Artist_Info();
                        ArrayList<Artist_Info> playlistSongs=new ArrayList<>();
                        artist_info.setPlaylist_name(json.getString("title"));
                        String image=json.getJSONObject("user").getString("avatar_url");
                        artist_info.setArtist_image(image);
                        JSONArray jsontrack=json.getJSONArray("tracks");
                        for (int j=0;j<jsontrack.length();j++)
                        {
                            JSONObject jsonObject=jsontrack.getJSONObject(j);
                            Artist_Info artist_songs=new Artist_Info();
                            artist_songs.setSong_title(jsonObject.getString("title"));
                            artist_songs.setArtist_song(jsonObject.getString("stream_url"));
                            artist_songs.setArtist_image(image);
                            playlistSongs.add(artist_songs);
                        }
                        artist_info.setPlaylist_Songs(playlistSongs);
                        artist_infoList.add(artist_info);
                        // Makes artist_infoListFilter the same object as artist_infoList. For
                        // example, after three playlists load, typing "ro" gives artist_infoList a
                        // new list of matches, while artist_infoListFilter still holds all three,
                        // so deleting the text shows them again.
                        artist_infoListFilter = artist_infoList;
                        progressDialog.dismiss();
                    }
                    music_artist_adapter.notifyDataSetChanged();

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    music_artist_adapter.notifyDataSetChanged();
                    // isAdded guards getResources, which throws IllegalStateException once the
                    // fragment has left its activity before the response arrives.
                    if (isAdded())
                        utilities.toastMsg(getResources().getString(R.string.error_message), getActivity());
                }
                // An empty array dismisses no dialog in the loop, nor does a fault before the
                // first playlist.
                progressDialog.dismiss();
            }
        }, new com.android.volley.Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError volleyError)
            {
                Log.e("Prtal", "VOLLEYERROR :: " + volleyError);
                progressDialog.dismiss();
                if (isAdded())
                    utilities.toastMsg(getResources().getString(R.string.error_message), getActivity());
            }
        }) ;
        // Each call creates a new request queue, stopped once its request is done.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        Utilities.stopWhenDone(requestQueue);
        requestQueue.add(stringRequest);
        // Gives the request a 50000 ms timeout, with Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy
                (50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * The list passed in is stored but not read. The item count and the rows come from the outer
     * music_infoList, the list the click handler indexes.
     */
    private class Music_File_Adapter extends RecyclerView.Adapter<Music_File_Adapter.ViewHolder> implements Filterable
    {
        List<SongsList> recentsongList;

        public Music_File_Adapter(List<SongsList> music_info)
        {
            recentsongList = music_info;
        }
        @Override
        public Music_File_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {

            View view = getActivity().getLayoutInflater().inflate(R.layout.recent_musiclist, parent, false);
            ViewHolder view_holder = new ViewHolder(view);
            return view_holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position)
        {
            // Binds from the outer music_infoList rather than recentsongList, so a filter pass
            // that replaces that field changes what is drawn.
            SongsList music_infornation=music_infoList.get(position);
            holder.txtTitle.setText(music_infornation.getSong_name());

            // Picasso shows the placeholder until the song image loads into the row.
            Picasso.with(getActivity())
                    .load(music_infornation.getSong_image())
                    .placeholder(R.drawable.placeholder)
                    .into(holder.ImgsongWallpaper);
        }

        @Override
        public int getItemCount()
        {
              // The count comes from the same outer list as onBindViewHolder, so the two stay
              // consistent after a filter swaps the list.
              return music_infoList.size();
        }

        @Override
        public Filter getFilter() {
            Filter filter = new Filter() {
                @Override
                protected Filter.FilterResults performFiltering(CharSequence constraint)
                {
                    Filter.FilterResults filterResults = new Filter.FilterResults();
                    ArrayList<SongsList> musicArrayList = new ArrayList<>();
                    // Always searches the full list, so each keystroke filters from scratch rather
                    // than narrowing the previous result.
                    for (SongsList music_info : music_infoListFilterable)
                    {
                        // Only the song name is trimmed, not the query. For example, the name "
                        // Rain Song " becomes "rain song", which contains "song" but not "song ".
                        // An empty query matches every song.
                        if(music_info.getSong_name().toLowerCase().trim().contains(constraint.toString().toLowerCase()))
                        {
                            musicArrayList.add(music_info);
                        }
                    }
                    filterResults.values = musicArrayList;
                    filterResults.count = musicArrayList.size();
                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence constraint, Filter.FilterResults results)
                {
                    // publishResults runs on the main thread; resetting the adapter makes the
                    // RecyclerView drop its rows and rebind them from the new music_infoList.
                    music_infoList = (ArrayList<SongsList>) results.values;
                    recyclerRecentview.setAdapter(music_file_adapter);

                }
            };
            return filter;
        }

        /**
         * Holds the image and title views of one recent_musiclist row, so binding does not look
         * them up again.
         */
        class ViewHolder extends RecyclerView.ViewHolder
        {
            ImageView ImgsongWallpaper;
            TextView  txtTitle;
            public ViewHolder(View itemView) {
                super(itemView);
                ImgsongWallpaper = itemView.findViewById(R.id.img_Recentlist);
                txtTitle = itemView.findViewById(R.id.txt_Recentsongtitle);
            }
        }
    }

    /**
     * Works like Music_File_Adapter on the same row layout: artistList is stored but not read, and
     * the count, rows and filter all work through the outer artist_infoList and
     * artist_infoListFilter.
     */
    private class Music_Artist_Adapter extends RecyclerView.Adapter<Music_Artist_Adapter.ViewHolder> implements Filterable
    {
        List<Artist_Info> artistList;
        public Music_Artist_Adapter(List<Artist_Info> artistinfo)
        {

            artistList = artistinfo;
        }
        @Override
        public Music_Artist_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {

            View view = getActivity().getLayoutInflater().inflate(R.layout.recent_musiclist, parent, false);
            ViewHolder view_holder = new ViewHolder(view);
            return view_holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position)
        {
         // Reads the outer artist_infoList, which the filter replaces, so rows follow the current
         // search.
         Artist_Info artist_information=artist_infoList.get(position);
            playlistname=artist_information.getPlaylist_name();
            holder.txtTitle.setText(artist_information.getPlaylist_name());
            Picasso.with(getActivity())
                    .load(artist_information.getArtist_image())
                    .placeholder(R.drawable.placeholder)
                    .into(holder.ImgsongWallpaper);
        }

        @Override
        public int getItemCount()
        {
            // The count matches what onBindViewHolder indexes, so both follow any list swapped in
            // by the filter.
            return artist_infoList.size();
        }
        class ViewHolder extends RecyclerView.ViewHolder
        {
            ImageView ImgsongWallpaper;
            TextView  txtTitle;
            public ViewHolder(View itemView) {
                super(itemView);
                ImgsongWallpaper = itemView.findViewById(R.id.img_Recentlist);
                txtTitle = itemView.findViewById(R.id.txt_Recentsongtitle);
            }
        }


        @Override
        public Filter getFilter()
        {
            Filter filter = new Filter() {
                @Override
                protected Filter.FilterResults performFiltering(CharSequence constraint) {
                    Filter.FilterResults filterResults = new Filter.FilterResults();
                    ArrayList<Artist_Info> artistArrayList = new ArrayList<>();
                    // Searches the full playlist list kept by artistSongList, so clearing the text
                    // restores every playlist.
                    for (Artist_Info artist_info : artist_infoListFilter)
                    {
                        // Matches on playlist name in the same way as the song filter: the name is
                        // lowercased and trimmed, the query only lowercased, and an empty query
                        // keeps every playlist.
                        if (artist_info.getPlaylist_name().toLowerCase().trim().contains(constraint.toString().toLowerCase()))
                           {
                            artistArrayList.add(artist_info);
                           }
                    }
                    filterResults.values = artistArrayList;
                    filterResults.count = artistArrayList.size();
                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence constraint, Filter.FilterResults results)
                {
                    // Points artist_infoList at the matches and resets the adapter so the
                    // RecyclerView rebinds with the new count; the artist click handler then
                    // indexes this same list.
                    artist_infoList = (ArrayList<Artist_Info>) results.values;
                    recyclerartistsView.setAdapter(music_artist_adapter);

                }
            };
            return filter;
        }
    }
}
