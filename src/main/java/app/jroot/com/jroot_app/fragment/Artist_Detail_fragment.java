/*
 * Shows the tracks of the playlist tapped in Music, with the playlist name as the title. The
 * tracks arrive as a Parcelable list in the arguments and are both the adapter's data and what is
 * handed on. A tap passes the whole list and the row's position to MusicPlayer_Fragment, which
 * plays it through the shared player. The screen must be created with arguments holding
 * "musicList" and "listname".
 */
package app.jroot.com.jroot_app.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.jroot.com.jroot_app.HomeActivity;
import app.jroot.com.jroot_app.Module.Artist_Info;
import app.jroot.com.jroot_app.R;
import app.jroot.com.jroot_app.Util.RecyclerTouchListener;
import app.jroot.com.jroot_app.Util.Utilities;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Lists the tracks of the playlist tapped in Music; a tapped track opens MusicPlayer_Fragment.
 */
public class Artist_Detail_fragment extends Fragment {

    /**
     * Inflated from the schedule layout, so the list's view id is recycle_daysname.
     */
    View rootView;
    HomeActivity homeActivity;
    Utilities utilities;
    /**
     * The Bundle's own list; the adapter reads it directly and the tap handler passes it on
     * unchanged.
     */
    ArrayList<Artist_Info> tracks;

    public Artist_Detail_fragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_show_schedule, container, false);

        homeActivity = (HomeActivity) getActivity();
        utilities = new Utilities(getActivity());
        // getArguments must be non-null, and a missing "musicList" leaves tracks null, which the
        // adapter's getItemCount cannot handle.
        tracks = getArguments().getParcelableArrayList("musicList");

        ((TextView) rootView.findViewById(R.id.txt_title_actionbar)).setText(getArguments().getString("listname"));
        rootView.findViewById(R.id.img_menu_actionbar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                homeActivity.opendrawer();
            }
        });
        rootView.findViewById(R.id.img_share_actionbar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                utilities.shareApp();
            }
        });

        RecyclerView recycle_tracks = rootView.findViewById(R.id.recycle_daysname);
        recycle_tracks.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recycle_tracks.setAdapter(new Track_Adapter());
        // Long presses are ignored; only a tap opens the player.
        recycle_tracks.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recycle_tracks, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                MusicPlayer_Fragment music_player = new MusicPlayer_Fragment();
                Bundle bun_b = new Bundle();
                // MusicPlayer_Fragment reads these three keys. Any "from" other than "recent"
                // takes its playlist branch, which turns each Artist_Info into a SongsList and
                // appends the client id to the URL.
                bun_b.putInt("position", position);
                bun_b.putString("from", "artist");
                bun_b.putParcelableArrayList("musicList", tracks);
                music_player.setArguments(bun_b);
                FragmentTransaction transactionp = getFragmentManager().beginTransaction();
                // The tag lets HomeActivity find the player for the volume keys.
                transactionp.add(R.id.frame_layout, music_player, "music_player_fragment");
                transactionp.addToBackStack(null);
                transactionp.commit();
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        return rootView;
    }

    private class Track_Adapter extends RecyclerView.Adapter<Track_Adapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Reuses the recent-list row layout, so the ids are img_Recentlist and
            // txt_Recentsongtitle.
            return new ViewHolder(getActivity().getLayoutInflater().inflate(R.layout.recent_musiclist, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The track's artist_image is the row picture, and the placeholder shows until Picasso
            // loads it or if the URL fails.
            Artist_Info track = tracks.get(position);
            holder.txtTitle.setText(track.getSong_title());
            Picasso.with(getActivity())
                    .load(track.getArtist_image())
                    .placeholder(R.drawable.placeholder)
                    .into(holder.ImgsongWallpaper);
        }

        @Override
        public int getItemCount() {
            // The row count follows tracks directly, so tracks must not change size without the
            // adapter being notified.
            return tracks.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView ImgsongWallpaper;
            TextView txtTitle;

            public ViewHolder(View itemView) {
                super(itemView);
                ImgsongWallpaper = itemView.findViewById(R.id.img_Recentlist);
                txtTitle = itemView.findViewById(R.id.txt_Recentsongtitle);
            }
        }
    }
}
