/*
 * Supplies a fixed base URL and detects the test environment by exact string comparison with the
 * configured server URL.
 */
package unnamed

/**
 * Centralized API base URLs.
 */
class ApiConfig {
    companion object {
        private var mBaseUrl:String ="http://testuser.ngrok.example"

        fun getBaseUrl(): String {
            return mBaseUrl
        }

        // 判断是否为测试环境
        fun isTestEnvironment(): Boolean {
            return "https://config.example/environments/list" == AppGlobals.getServerUrl()
        }
    }
}
