/*
 * Captcha verification step whose challenge is plain text; it passes the timing, entry and task
 * arguments to LoginVerification and adds only the text, which toString shows.
 */
package unnamed;

import com.lanrovan.creditcardmgr.vo.nbkimport.LoginVerification;

/**
 * 纯文本验证码
 */
public class LoginCaptchaText extends LoginVerification {

    private String captcha;

    public LoginCaptchaText(String captcha, long actuatorCreateTime, Long entryID, boolean ascribeToEntry, String taskID) {
        super(actuatorCreateTime, entryID, ascribeToEntry, taskID);
        this.captcha = captcha;
    }

    @Override
    public String toString() {
        return "BACLoginVerificationText{" +
                "mCaptcha='" + captcha + '\'' +
                '}';
    }
}
