package unnamed;

import com.lanrovan.lib.wacvolley.toolbox.WacError;

public interface RequestCallback2 {
    void onSuccess(ApiResponse response);

    void onError(WacError error);
}
