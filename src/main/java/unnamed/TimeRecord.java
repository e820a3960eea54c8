/*
 * Mutable holder for a start time, an end time and a duration.
 */
package unnamed;

public class TimeRecord {
    public long startTime;
    public long endTime;
    public long duration;
}
