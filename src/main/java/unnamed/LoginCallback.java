package unnamed;

import android.os.Bundle;

/** Result of a login the finance pages asked for. */
public interface LoginCallback {
    void onLoginResult(boolean login, String errorMessage, Bundle userInformation);
}
