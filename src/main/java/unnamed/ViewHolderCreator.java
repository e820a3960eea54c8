package unnamed;

/** Makes the holder of one ConvenientBanner page. */
public interface ViewHolderCreator<H> {
    H createHolder();
}
