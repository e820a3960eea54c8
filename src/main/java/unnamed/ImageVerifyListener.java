package unnamed;

/**
 * Hears the code that the user typed into the picture-captcha dialog.
 */
public interface ImageVerifyListener {
    void onValidateResult(String code);
}
