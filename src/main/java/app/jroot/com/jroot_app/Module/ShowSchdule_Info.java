/*
 * Holds one show's title, start and end times, image and scheduled date as raw strings.
 * Days_ShowSchdule_fargment fills these from the server's schedule_data JSON.
 */
package app.jroot.com.jroot_app.Module;

/** One show of a day's schedule. */
public class ShowSchdule_Info {
    /**
     * Each field takes the JSON string as is: title, start_time, end_time, image and
     * schedule_date.
     */
    private String title, startime, endtime, image, schduledate;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStartime() {
        return startime;
    }

    public void setStartime(String startime) {
        this.startime = startime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setSchduledate(String schduledate) {
        this.schduledate = schduledate;
    }
}
