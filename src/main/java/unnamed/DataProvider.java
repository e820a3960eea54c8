package unnamed;

/**
 * A provider of data that ProviderRegistry creates once and hands out to every caller.
 */
public interface DataProvider {
}
