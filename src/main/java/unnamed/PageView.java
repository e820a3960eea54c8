package unnamed;

/**
 * Page View接口
 *
 */
public interface PageView extends BindingListAdapter.BindingVariables {

    /**
     * 显示加载中
     */
    void showLoading();

    /**
     * 显示倒计时
     */
    void showCountdown(long countdown);

    /**
     * 显示轻提示
     *
     * @param msg 提示内容
     */
    void showToast(String msg);

    /**
     * 显示弹窗
     *
     * @param msg 提示内容
     */
    void showDialog(String msg);
}
