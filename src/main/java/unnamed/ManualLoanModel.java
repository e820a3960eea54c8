/*
 * Holds the manual loan record being edited, a backup copy and two flags, and forwards load, save,
 * delete and edit calls to the LoanApi singleton built from the host context. getDetail and
 * getBackupDetail create their objects on first use. The backup changes only when saveBackup runs,
 * and existing changes only when refreshExisting runs, so each must be called after the detail
 * changes.
 */
package unnamed;

import com.android.volley.Response;
import com.lanrovan.android.sdkloanlogin.vo.SllAccountIdData;
import com.lanrovan.android.sdkloanlogin.vo.SllJsonBoolean;
import com.lanrovan.android.sdkloanlogin.vo.SllManualLoan;
import com.lanrovan.android.sdkloanlogin.vo.SllManualLoanDetail;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

/**
 * 待添加数据的容器
 */
public class ManualLoanModel {
    private SllManualLoanDetail detail;
    private SllManualLoanDetail backupDetail;  //这里只更新，不给出修改方法
    //判断是否为 新创建的手动网贷记录 ， 未保存的 => false, 已存在于内存中的或数据库中的 => true
    private boolean existing;
    //判断请求的数据是否已经修改
    private boolean dirty = false;

    /**
     * 根据detail的id更新existing
     */
    public void refreshExisting() {
        // An id above 0 marks a record that is already saved; ids of 0 or below count as new.
        existing = getDetail().getId() > 0;
    }

    public boolean isExisting() {
        return existing;
    }

    public void createDetail(long billDate, String productCode, String productName) {
        detail = new SllManualLoanDetail(billDate, productCode, productName);
    }

    public void setDetail(SllManualLoanDetail detail) {
        this.detail = detail;
    }

    public SllManualLoanDetail getDetail() {
        if (detail == null) {
            detail = new SllManualLoanDetail();
        }
        return detail;
    }

    public void saveBackup() {
        backupDetail = null;
        // Reads the field directly, so a null detail throws inside the try and, like a failed
        // clone, leaves an empty detail as the backup.
        try {
            backupDetail = (SllManualLoanDetail) detail.clone();
        } catch (Exception e) {
            backupDetail = new SllManualLoanDetail();
        }
    }

    public SllManualLoanDetail getBackupDetail() {
        // The first read takes the backup from the current detail if saveBackup has not run yet.
        if (backupDetail == null) {
            saveBackup();
        }
        return backupDetail;
    }

    public boolean isDirty() {
        return this.dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public void fetchLoan(long accountId, Response.Listener<SllManualLoan> listener, WacErrorListener errorListener, boolean isCache) {
        LoanApi.getInstance(HostSdkManager.getInstance().getContext()).loadAccountDetail(accountId, listener, errorListener, isCache);
    }

    public void saveDetail(SllManualLoanDetail detail, Response.Listener<SllJsonBoolean> listener,
                           WacErrorListener errorListener, int retryCount) {
        LoanApi.getInstance(HostSdkManager.getInstance().getContext()).addAccount(detail, listener, errorListener, retryCount);
    }

    public void removeLoan(long accountId, Response.Listener<SllJsonBoolean> listener, WacErrorListener errorListener, int retryCount) {
        LoanApi.getInstance(HostSdkManager.getInstance().getContext()).deleteAccount(accountId, "", listener, errorListener, retryCount);
    }

    public void createAccount(SllManualLoanDetail modifyDetail, Response.Listener<SllAccountIdData> listener, WacErrorListener errorListener) {
        //编辑手动贷款
        LoanApi.getInstance(HostSdkManager.getInstance().getContext()).editAccount(modifyDetail, listener, errorListener);
    }
}
