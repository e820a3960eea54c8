package unnamed;

import com.lanrovan.creditcardmgr.vo.dbean.DBeanBankContactInfo;
import com.lanrovan.creditcardmgr.vo.dbean.DBeanBankContactInfoDao;

import java.util.List;

/**
 * The banks' phone and SMS services kept in the local database (TBL_BANK_CONTACT_INFO, seeded from
 * assets/init_db.xml), in the order of their banks and entries.
 */
public class BankContactStore {

    private DBeanBankContactInfoDao dao() {
        return AppGlobals.getDatabaseClient().getDaoSession().getDBeanBankContactInfoDao();
    }

    public List<DBeanBankContactInfo> queryAll() {
        return dao().queryBuilder().orderAsc(DBeanBankContactInfoDao.Properties.Bank_order,
                DBeanBankContactInfoDao.Properties.Bank_contact_order).list();
    }

    /**
     * The entries of one bank. The table keeps one number per service for every carrier, so the
     * carrier the SIM reports selects nothing here.
     */
    public List<DBeanBankContactInfo> queryByBank(String bankName, int carrierType) {
        return dao().queryBuilder().where(DBeanBankContactInfoDao.Properties.Bank_name.eq(bankName))
                .orderAsc(DBeanBankContactInfoDao.Properties.Bank_contact_order).list();
    }
}
