package unnamed

/**
 * Contract between presenter and tab view.
 */
interface MainTabView {
    fun refreshTabs()
    /**
     * version is the router value that exceeded the stored PRIVACY_VERSION_NUM.
     */
    fun showPrivacyAgreement(webUrl: String, version: Int)
}
