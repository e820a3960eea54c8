/*
 * Stores the chosen backend environment for the process and reports its name, defaulting to
 * production. The choice applies only when the host reports debug mode; otherwise the name is
 * always "production".
 */
package unnamed;

import com.lanrovan.android.SDKManager.compiler.annotation.Public;

@Public
public class EnvironmentConfig {

    private static EnvironmentConfig instance = new EnvironmentConfig();

    private Environment2 environment = Environment2.production;

    private EnvironmentConfig() {}

    public static EnvironmentConfig getInstance() {
        return instance;
    }

    public void setEnvironment(Environment2 environment) {
        this.environment = environment;
    }

    public String getEnvironmentName() {

        // This is checked on each call, so when the host is not in debug mode the answer is
        // production even though the stored choice is kept.
        if (!HostSdkManager.getInstance().getHostInfo().isDebug()) {
            return "production";
        }

        if (environment == Environment2.staging) {
            return "staging";
        }
        else if (environment == Environment2.test) {
            return "test";
        }
        else {
            return "production";
        }

    }

    public enum Environment2 {
        production,
        staging,
        test
    }
}
