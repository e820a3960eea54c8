/*
 * size is 999 unless the constructor passes one; smallPrime is a shared, writable static.
 */
package unnamed;

public class IntHolder {

    public static int smallPrime = 997;

    private int size = 999;

    public IntHolder() {
    }

    public IntHolder(int size) {
        this.size = size;
    }

}
