package unnamed;

/** The server environment a host address belongs to. */
public enum HostEnvironment {
    PRODUCTION
}
