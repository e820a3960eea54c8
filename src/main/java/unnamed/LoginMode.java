/*
 * Integer mode constants compared with AppHost.getLoginMode(): normal is 0 and kuaidai is 1.
 */
package unnamed;

public class LoginMode {
    public static int normal = 0;
    public static int kuaidai = normal + 1;
}
