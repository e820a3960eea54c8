package unnamed;

/**
 * Stand-in for the coverage runtime that the instrumented router classes call: hands each class
 * a fresh probe array of the size it asks for (nothing is recorded or reported).
 */
public final class brp {
    private brp() {
    }

    public static boolean[] a(long classId, String className, int probeCount) {
        return new boolean[probeCount];
    }
}
