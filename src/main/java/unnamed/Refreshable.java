package unnamed;

/**
 * 可刷新接口
 *
 */
public interface Refreshable {

    /**
     * 执行刷新
     */
    void refresh();
}
