package unnamed;

import java.util.Collections;
import java.util.Set;

/**
 * Channels that open agreements by their web address, never from the offline copy. This build
 * names none.
 */
public class ChannelUtil {

    private static final Set<String> SPECIAL_CHANNELS = Collections.emptySet();

    public static boolean isSpecialChannel() {
        return SPECIAL_CHANNELS.contains(HostSdkManager.getInstance().getChannel());
    }
}
