package unnamed;

/**
 * What the host tells the hot-patch module (PatchInstaller.install): whether its log is written and
 * whether patches are taken at all.
 */
public interface PatchConfig {
    boolean isLogEnabled();

    boolean isPatchEnabled();
}
