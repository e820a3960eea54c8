package unnamed;

import java.util.List;

/** The old container's screen: takes the title-bar buttons a page asks for. */
public interface DataCallback {
    void onResult(List<ContactInfo> menuItems, SearchParams jsBridge);
}
