package unnamed;

/** The bulletin was closed by the user. */
public interface BulletinCloseListener {
    void onClose();
}
