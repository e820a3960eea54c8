package unnamed;

import java.util.HashMap;
import java.util.List;

/**
 * The user's grants by source business: each lists the target businesses it may hand on to and
 * the grant's state. An authorisation code is "source>target" (see AuthDataFactory); it counts as
 * authorised when the source lists the target in the "authorized" state. The current map is the
 * one AuthConfigManager holds.
 */
public class AuthorizationMap extends HashMap<String, List<AuthorizationItem>> {
    static final String STATE_AUTHORIZED = "authorized";

    public static boolean isAuthorized(String authCode) {
        AuthorizationMap map = AuthConfigManager.getInstance().getAuthorizations();
        if (map == null || authCode == null) {
            return false;
        }
        AuthorizationItem item = map.find(authCode);
        return item != null && STATE_AUTHORIZED.equals(item.getState());
    }

    /** True when the source lists the target at all, so a page of it gets the authorisation wrapper. */
    public static boolean isAuthorizedForFragment(String authCode) {
        AuthorizationMap map = AuthConfigManager.getInstance().getAuthorizations();
        return map != null && authCode != null && map.find(authCode) != null;
    }

    /** Records the user's consent for the code, so later checks pass. */
    public static synchronized void grant(String authCode) {
        AuthorizationMap map = AuthConfigManager.getInstance().getAuthorizations();
        if (map == null) {
            map = new AuthorizationMap();
            AuthConfigManager.getInstance().setAuthorizations(map);
        }
        String[] parts = authCode.split(">", 2);
        AuthorizationItem item = map.find(authCode);
        if (item == null && parts.length == 2) {
            item = new AuthorizationItem();
            item.setTargetBid(parts[1]);
            List<AuthorizationItem> items = map.get(parts[0]);
            if (items == null) {
                items = new java.util.ArrayList<>();
                map.put(parts[0], items);
            }
            items.add(item);
        }
        if (item != null) {
            item.setState(STATE_AUTHORIZED);
        }
    }

    AuthorizationItem find(String authCode) {
        String[] parts = authCode.split(">", 2);
        List<AuthorizationItem> items = parts.length == 2 ? get(parts[0]) : null;
        if (items != null) {
            for (AuthorizationItem item : items) {
                if (parts[1].equals(item.getTargetBid())) {
                    return item;
                }
            }
        }
        return null;
    }
}
