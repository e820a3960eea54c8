package unnamed;

import java.util.Collections;
import java.util.Set;

/**
 * The sales channels the older home pages treat apart: the primary and secondary channels (their
 * own loan pages) and the channels that show the import guide. This build names none.
 */
public class ChannelHelper {
    private static final Set<String> PRIMARY = Collections.emptySet();
    private static final Set<String> SECONDARY = Collections.emptySet();
    private static final Set<String> IMPORT_GUIDE = Collections.emptySet();

    public static boolean isPrimaryChannel() {
        return PRIMARY.contains(AppContext.getChannel());
    }

    public static boolean isSecondaryChannel() {
        return SECONDARY.contains(AppContext.getChannel());
    }

    public static boolean isImportGuideChannel() {
        return IMPORT_GUIDE.contains(AppContext.getChannel());
    }
}
