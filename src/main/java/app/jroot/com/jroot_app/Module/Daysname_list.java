package app.jroot.com.jroot_app.Module;

/** One weekday row of the schedule screen. */
public class Daysname_list {
    private String day_name;

    public Daysname_list(String day_name) {
        this.day_name = day_name;
    }

    public String getDay_name() {
        return day_name;
    }
}
