package unnamed;

/**
 * The "Me" screen as MePresenter sees it: refresh opens the message page, setDataSource starts a
 * login with the given bridge, setVisible shows or hides the settings red dot.
 */
public interface ItemListView {
    void refresh();

    void setDataSource(LoginSuccessBridge loginListener);

    void setVisible(boolean visible);
}
