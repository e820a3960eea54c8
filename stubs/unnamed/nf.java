// Stand-in for the Baidu location SDK (native, not served): the location client under its short name; it is not rebuilt and never locates, so no listener is called.
package unnamed;

import android.content.Context;

import com.baidu.location.BDLocationListener;

public class nf {

    public nf(Context context) {
    }

    /** Registers the listener. */
    public void b(BDLocationListener listener) {
    }

    /** Sets the options. */
    public void a(ni option) {
    }

    /** Starts locating. */
    public void b() {
    }

    /** Stops locating. */
    public void c() {
    }
}
