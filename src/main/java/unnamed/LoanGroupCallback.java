/*
 * Callbacks for loan group work: groups loaded, load errors, pairing and delete results, load
 * start and plain messages.
 */
package unnamed;

import com.lanrovan.android.sdkloanlogin.vo.SllLoanGroup;
import com.lanrovan.lib.wacvolley.toolbox.WacError;

import java.util.List;

public interface LoanGroupCallback{
    void onGroupsLoaded(List<SllLoanGroup> result);
    void onLoadError(WacError result);
    void onPairResult(String message, String selectedId);
    void onDeleteResult(String id);
    void onLoadStart();
    void onMessage(String message);
}
