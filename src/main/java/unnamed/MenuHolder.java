/*
 * Stores a view host, a context and an empty item list, and does nothing else.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MenuHolder {

    private ViewHost menuHost;
    private Context context;
    private List<Object> items = new ArrayList<>();

    public MenuHolder(ViewHost menuHost, Context context) {
        this.context = context;
        this.menuHost = menuHost;
    }

}
