/*
 * Gives the popup dialog a listener whose confirm and cancel callbacks do nothing.
 */
package unnamed

internal class PopupDismissListener : BaseConfirmDialog.ConfirmListener {
    /**
     * 点击确定按钮回调的方法
     */
    override fun onConfirm() {

    }

    /**
     * 点击取消按钮回调的方法
     */
    override fun onCancel() {

    }
}
