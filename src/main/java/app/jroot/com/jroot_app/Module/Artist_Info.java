/*
 * Holds either a playlist (name, image, and its tracks in playlist_Songs) or one track of it
 * (song_title, artist_song as the stream URL, artist_image). The Parcel code writes the five
 * strings and then the nested list, and reads them back in the same order, so a playlist carries
 * its tracks inside one Bundle entry. Artist_Detail_fragment and MusicPlayer_Fragment read the
 * tracks back through getParcelableArrayList.
 */
package app.jroot.com.jroot_app.Module;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A playlist (name, image and its tracks in playlist_Songs) or one track of it (song_title,
 * artist_song as the stream URL, artist_image). Parcelable, so lists of it go in a Bundle.
 */
public class Artist_Info implements Parcelable {
    /**
     * These are public and also have accessors. MusicPlayer_Fragment reads artist_song through
     * getArtist_song and appends the client id query to it.
     */
    public String artist_image, artist_name, artist_song, song_title;
    private String playlist_name;
    private ArrayList<Artist_Info> playlist_Songs;

    public Artist_Info() {
    }

    /**
     * Reads fields in the same order writeToParcel writes them; the nested list must come last on
     * both sides.
     */
    protected Artist_Info(Parcel in) {
        artist_image = in.readString();
        artist_name = in.readString();
        artist_song = in.readString();
        song_title = in.readString();
        playlist_name = in.readString();
        // Rebuilds each nested track with this class's own CREATOR. A playlist_Songs written as
        // null comes back as null rather than as an empty list.
        playlist_Songs = in.createTypedArrayList(CREATOR);
    }

    public static final Creator<Artist_Info> CREATOR = new Creator<Artist_Info>() {
        @Override
        public Artist_Info createFromParcel(Parcel in) {
            return new Artist_Info(in);
        }

        @Override
        public Artist_Info[] newArray(int size) {
            return new Artist_Info[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(artist_image);
        dest.writeString(artist_name);
        dest.writeString(artist_song);
        dest.writeString(song_title);
        dest.writeString(playlist_name);
        dest.writeTypedList(playlist_Songs);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getPlaylist_name() {
        return playlist_name;
    }

    public void setPlaylist_name(String playlist_name) {
        this.playlist_name = playlist_name;
    }

    public String getArtist_image() {
        return artist_image;
    }

    public void setArtist_image(String artist_image) {
        this.artist_image = artist_image;
    }

    public String getArtist_song() {
        return artist_song;
    }

    public void setArtist_song(String artist_song) {
        this.artist_song = artist_song;
    }

    public String getSong_title() {
        return song_title;
    }

    public void setSong_title(String song_title) {
        this.song_title = song_title;
    }

    public ArrayList<Artist_Info> getPlaylist_Songs() {
        return playlist_Songs;
    }

    public void setPlaylist_Songs(ArrayList<Artist_Info> playlist_Songs) {
        this.playlist_Songs = playlist_Songs;
    }
}
