/*
 * Passes the two auto-update switches and their update calls straight through to an
 * AutoUpdateModel; if the model reference is null, both switches read false and updates do
 * nothing.
 */
package unnamed

class AutoUpdatePresenter(autoUpdateModel: AutoUpdateModel) {

    private val autoUpdateModel: AutoUpdateModel? = autoUpdateModel

    val isEbankAutoUpdate: Boolean
        get() = if (autoUpdateModel == null) false else autoUpdateModel.isEbankAutoUpdate

    val isEmailAutoUpdate: Boolean
        get() = if (autoUpdateModel == null) false else autoUpdateModel.isEmailAutoUpdate

    fun updateEmailAutoUpdate(isOpen: Boolean) {
        autoUpdateModel?.updateEmailAutoUpdate(isOpen)
    }

    fun updateEbankAutoUpdate(isOpen: Boolean) {
        autoUpdateModel?.updateEbankAutoUpdate(isOpen)
    }
}
