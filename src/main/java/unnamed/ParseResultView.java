package unnamed;

import com.lanrovan.android.sdkhuabeiimport.data.ShbBilltatus;

public interface ParseResultView {
    void showSuccess(ShbBilltatus status);

    void showFailure();
}
