package unnamed;

import com.lanrovan.creditcardmgr.vo.dbean.DaoSession;

/**
 * Access to the DAO session of the local database.
 */
public interface DatabaseManager {
    /**
     * clearSession empties the session cache; dropAll removes the stored data.
     */
    DaoSession getDaoSession();

    void dropAll();

    void clearSession();

    void addListener(DaoSessionListener listener);

    void removeListener(DaoSessionListener listener);
}
