/*
 * Captcha verification step that carries its image as a Base64 string; the remaining constructor
 * arguments go to LoginVerification, and getCaptchaBitmap decodes the image on demand.
 */
package unnamed;

import com.lanrovan.creditcardmgr.vo.nbkimport.LoginVerification;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 验证码图片
 */
public class LoginCaptchaImage extends LoginVerification {

    private String captchaBase64;

    public LoginCaptchaImage(String captchaBase64, long actuatorCreateTime, Long entryID, boolean ascribeToEntry, String taskID) {
        super(actuatorCreateTime, entryID, ascribeToEntry, taskID);
        this.captchaBase64 = captchaBase64;
    }

    public Bitmap getCaptchaBitmap() {
        if (StringUtils3.isNotEmpty(captchaBase64)) {
            try {
                // Flag 0 is the default Base64 mode; malformed input throws and is caught below.
                byte[] decodedString = android.util.Base64.decode(captchaBase64, 0);
                // BitmapFactory returns null for bytes that are not a decodable image, and that
                // null is passed through.
                return BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            } catch (Throwable ignore) {
                // Clearing the string makes later calls return null at once, without decoding
                // again.
                captchaBase64 = null;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return "BACLoginVerificationImg{" +
                "mCaptchaBase64='" + captchaBase64 + '\'' +
                '}';
    }
}
