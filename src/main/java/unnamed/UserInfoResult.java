package unnamed;

import android.text.TextUtils;

/**
 * The user-centre profile as the account callbacks hand it on.
 */
public class UserInfoResult {
    private final UserInfoResponse response;

    public UserInfoResult(UserInfoResponse response) {
        this.response = response;
    }

    public boolean isPasswordSet() {
        return response.activatePass;
    }

    /**
     * Bound only when SMS is activated and the number is known, as fetchUserInfo decides.
     */
    public boolean isMobileBound() {
        return response.activateSMS && !TextUtils.isEmpty(response.mobNum);
    }

    public String getNickname() {
        return response.nickName;
    }
}
