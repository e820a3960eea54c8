package unnamed;

/**
 * Posted when a web page asks for a photo: the token to send back with it and the file it is taken into.
 */
public class PhotoEvent {
    private final String token;
    private final String photoPath;

    public PhotoEvent(String token, String photoPath) {
        this.token = token;
        this.photoPath = photoPath;
    }

    public String getToken() {
        return token;
    }

    public String getPhotoPath() {
        return photoPath;
    }
}
