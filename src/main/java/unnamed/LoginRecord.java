/*
 * Plain record of a past login entry; equality compares entryNo alone, ignoring label, summary and
 * timestamp.
 */
package unnamed;

/**
 * app登录登录过的记录
 */
public class LoginRecord {

    public long entryNo;

    public String label;

    public String summary;

    public long timestamp;

    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof LoginRecord) {
            return ((LoginRecord) o).entryNo == this.entryNo;
        }
        return false;
    }
}
