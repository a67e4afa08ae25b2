/*
 * Holds one video's id, title and thumbnail for the YouTube search list. The id is what
 * LiveBroadcast puts into the embed URL.
 */
package app.jroot.com.jroot_app.Module;

/** One video of the YouTube search list. */
public class YoutubePlaylistInfo {
    /**
     * videoid is the part of the embed URL after /embed/; videoimage is an image URL.
     */
    private String videoid, videoTitle, videoimage;

    public String getVideoid() {
        return videoid;
    }

    public void setVideoid(String videoid) {
        this.videoid = videoid;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public String getVideoimage() {
        return videoimage;
    }

    public void setVideoimage(String videoimage) {
        this.videoimage = videoimage;
    }
}
