package unnamed;

/**
 * Hears the code that the user typed into the picture-captcha dialog.
 */
public interface CreditSdkUserDim4 {
    void onValidateResult(String code);
}
