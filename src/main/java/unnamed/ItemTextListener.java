/*
 * Callback setting left, right, title or hint text by id, with a request parameter.
 */
package unnamed;

public interface ItemTextListener {
    void setLeftText(int textId, String requestParam);

    void setRightText(int textId, String requestParam);

    void setTitleText(int textId, String requestParam);

    void setHintText(int textId, String requestParam);
}
