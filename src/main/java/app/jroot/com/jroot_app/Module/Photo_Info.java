package app.jroot.com.jroot_app.Module;

/** One image of the photo grid. */
public class Photo_Info {
    private String image;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
