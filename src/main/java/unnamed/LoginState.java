/*
 * Consecutive integer state codes from 1 to 5: ready, loading, captchaRequired, failed and
 * success.
 */
package unnamed;

public class LoginState {
    public static int ready = 0x1;

    public static int loading = ready + 0x1;

    public static int captchaRequired = loading + 0x1;

    public static int failed = captchaRequired + 0x1;

    public static int success = failed + 0x1;

}
