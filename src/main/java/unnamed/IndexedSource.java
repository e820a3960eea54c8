package unnamed;

/**
 * 数据源
 */
public interface IndexedSource<T> {

    /**
     * 数据项的数量
     */
    public int getSize();

    /**
     * 获取指定位置的项
     */
    public T getItem(int index);

}
