// Stand-in for the Baidu location SDK (native, not served): the location options under their short name.
package unnamed;

public class ni {

    public void a(nk mode) {
    }

    public void a(String coordinateType) {
    }

    public void a(boolean option) {
    }

    public void b(boolean option) {
    }
}
