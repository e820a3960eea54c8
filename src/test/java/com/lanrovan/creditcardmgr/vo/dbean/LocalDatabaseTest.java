package com.lanrovan.creditcardmgr.vo.dbean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanrovan.creditcardmgr.vo.dbean.helper.CustomDaoMaster;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocalDatabaseTest {

    @Test
    public void newDatabaseStoresAndReadsBackThroughTheSession() {
        CustomDaoMaster.CustomOpenHelper helper = new CustomDaoMaster.CustomOpenHelper(RuntimeEnvironment.getApplication());
        DaoSession session = new CustomDaoMaster(helper.getWritableDatabase()).newSession();

        DBeanUserActionLog log = new DBeanUserActionLog(null, "open card", 1000L, 3, 7L);
        session.getDBeanUserActionLogDao().insert(log);
        session.getDBeanCardDetailChildListInfoDao().insert(new DBeanCardDetailChildListInfo(null, "[1,2]"));
        session.clear();

        DBeanUserActionLog read = session.getDBeanUserActionLogDao().load(log.getId());
        assertEquals("open card", read.getInfo());
        assertEquals(7L, (long) read.getUid());
        assertEquals("[1,2]", session.getDBeanCardDetailChildListInfoDao().loadAll().get(0).getBill_child_gson());
    }

    @Test
    public void upgradeFromVersionThreeAddsTheChildListTable() {
        CustomDaoMaster.CustomOpenHelper helper = new CustomDaoMaster.CustomOpenHelper(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = helper.getWritableDatabase();
        DBeanCardDetailChildListInfoDao.dropTable(db, false);

        helper.onUpgrade(db, 3, 4);

        Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE name = ?",
                new String[]{DBeanCardDetailChildListInfoDao.TABLENAME});
        assertTrue(c.moveToFirst());
        c.close();
    }
}
