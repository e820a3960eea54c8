/*
 * Opens the local database in the constructor and keeps one DAO session over the writable database
 * for the object's lifetime. dropAll runs CustomOpenHelper.dropDB inside a transaction and then
 * clears the session cache. Listeners are kept in a list without duplicates.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.lanrovan.creditcardmgr.vo.dbean.DaoSession;
import com.lanrovan.creditcardmgr.vo.dbean.helper.CustomDaoMaster;

import java.util.ArrayList;
import java.util.List;

public class DatabaseManagerImpl implements DatabaseManager {

    private CustomDaoMaster.CustomOpenHelper openHelper;
    private CustomDaoMaster daoMaster;
    private DaoSession daoSession;
    private final List<DaoSessionListener> listeners = new ArrayList<DaoSessionListener>();

    public DatabaseManagerImpl(Context context) {
        this.openHelper = new CustomDaoMaster.CustomOpenHelper(context);
        // getWritableDatabase opens or creates the database here, so construction does disk work
        // and can fail with an SQLiteException.
        this.daoMaster = new CustomDaoMaster(openHelper.getWritableDatabase());
        this.daoSession = daoMaster.newSession();
    }

    @Override
    public DaoSession getDaoSession() {
        return daoSession;
    }

    @Override
    public void dropAll() {
        SQLiteDatabase db = daoMaster.getDatabase();
        db.beginTransaction();
        try {
            CustomDaoMaster.CustomOpenHelper.dropDB(
                    AppGlobals.getApplicationContext(), db);
            // An exception from dropDB skips this call, so endTransaction rolls the drop back.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // Runs after the drop so that cached entities from the dropped tables are discarded.
        clearSession();
    }

    @Override
    public void clearSession() {
        daoSession.clear();
    }

    @Override
    public void addListener(DaoSessionListener listener) {
        // Null and duplicate listeners (by equals) are ignored.
        if (listener == null || listeners.contains(listener))
            return;
        this.listeners.add(listener);
    }

    @Override
    public void removeListener(DaoSessionListener listener) {
        if (listener == null)
            return;
        this.listeners.remove(listener);
    }

}
