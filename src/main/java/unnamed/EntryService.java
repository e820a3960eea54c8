package unnamed;

/**
 * The bank entries whose bills this device holds up to date: an entry imported today is held back
 * from a new refresh (LoginCache), so its card opens at once without asking for the entry.
 */
public class EntryService {

    public boolean hasEntry(long entryId) {
        return entryId > 0 && LoginCache.isAvoidRefresh(entryId);
    }
}
