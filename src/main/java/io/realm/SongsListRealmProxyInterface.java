/*
 * Declares read and write accessor pairs, named realmGet$ and realmSet$, for four String fields of
 * a song: name, url, image and timestemp.
 */
package io.realm;

public interface SongsListRealmProxyInterface {
    public String realmGet$song_name();
    public void realmSet$song_name(String value);
    public String realmGet$song_url();
    public void realmSet$song_url(String value);
    public String realmGet$song_image();
    public void realmSet$song_image(String value);
    public String realmGet$timestemp();
    public void realmSet$timestemp(String value);
}
