package unnamed;

import java.io.Serializable;

/**
 * Result of an earlier mailbox login handed to the add-mailbox screen as "bind_flag": the mailbox,
 * the login code (-1 failed, -2 needs a captcha, -4 wrong password) and the captcha image.
 */
public class BindFlag implements Serializable {
    private String email = "";
    private int code;
    private int captchaResId;

    public String getEmail() {
        return email;
    }

    public int getCode() {
        return code;
    }

    public int getCaptchaResId() {
        return captchaResId;
    }
}
