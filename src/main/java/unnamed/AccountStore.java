package unnamed;

/**
 * Where the account SDK puts a notice for the user: a text, or a string resource.
 */
public interface AccountStore {
    void setString(String text);

    void setInt(int resId);
}
