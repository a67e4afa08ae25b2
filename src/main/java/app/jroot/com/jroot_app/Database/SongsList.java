/*
 * Holds one played song as four strings (name, stream URL, image and timestemp) and lets it travel
 * in a Parcel and be stored through the realmGet$/realmSet$ accessor pairs. The public getters and
 * setters and the Parcel code all go through those accessors rather than touching the fields.
 * MusicPlayer_Fragment builds these rows from playlist tracks, finds a stored row by song_url, and
 * sets timestemp to the current time in milliseconds.
 */
package app.jroot.com.jroot_app.Database;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.SongsListRealmProxyInterface;

/**
 * A played song as stored in Realm for the recent list; timestemp orders the list.
 */
public class SongsList implements Parcelable, SongsListRealmProxyInterface {
    private String song_name, song_url, song_image, timestemp;

    public SongsList() {
    }

    /**
     * Reads the strings in exactly the order writeToParcel writes them: name, url, image,
     * timestemp. Changing one order without the other shifts every field by one.
     */
    protected SongsList(Parcel in) {
        realmSet$song_name(in.readString());
        realmSet$song_url(in.readString());
        realmSet$song_image(in.readString());
        realmSet$timestemp(in.readString());
    }

    /**
     * Bundle.getParcelableArrayList uses this to rebuild the recent list that MusicPlayer_Fragment
     * receives under "from" = "recent".
     */
    public static final Creator<SongsList> CREATOR = new Creator<SongsList>() {
        @Override
        public SongsList createFromParcel(Parcel in) {
            return new SongsList(in);
        }

        @Override
        public SongsList[] newArray(int size) {
            return new SongsList[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(realmGet$song_name());
        dest.writeString(realmGet$song_url());
        dest.writeString(realmGet$song_image());
        dest.writeString(realmGet$timestemp());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getSong_name() {
        return realmGet$song_name();
    }

    public void setSong_name(String song_name) {
        realmSet$song_name(song_name);
    }

    public String getSong_url() {
        return realmGet$song_url();
    }

    public void setSong_url(String song_url) {
        realmSet$song_url(song_url);
    }

    public String getSong_image() {
        return realmGet$song_image();
    }

    public void setSong_image(String song_image) {
        realmSet$song_image(song_image);
    }

    /**
     * The only public timestemp setter. showSong calls it inside a Realm transaction with
     * System.currentTimeMillis as text, so a row played again moves to the newest end of the
     * recent list.
     */
    public void setTimestemp(String timestemp) {
        realmSet$timestemp(timestemp);
    }

    @Override
    public String realmGet$song_name() {
        return song_name;
    }

    @Override
    public void realmSet$song_name(String value) {
        song_name = value;
    }

    @Override
    public String realmGet$song_url() {
        return song_url;
    }

    @Override
    public void realmSet$song_url(String value) {
        song_url = value;
    }

    @Override
    public String realmGet$song_image() {
        return song_image;
    }

    @Override
    public void realmSet$song_image(String value) {
        song_image = value;
    }

    @Override
    public String realmGet$timestemp() {
        return timestemp;
    }

    @Override
    public void realmSet$timestemp(String value) {
        timestemp = value;
    }
}
