/*
 * Route result holding two immutable ints set at construction.
 */
package unnamed;

public class IntPairResult implements RouteResult {

    public final int first;
    public final int second;

    public IntPairResult(int first, int second) {
        this.first = first;
        this.second = second;
    }
}
