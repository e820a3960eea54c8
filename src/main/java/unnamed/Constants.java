package unnamed;

public class Constants {

    /**
     * Private constructor, so no instances can be created from outside this class.
     */
    private Constants() {
    }

}
