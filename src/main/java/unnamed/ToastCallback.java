/*
 * Contract for showing a message to the user, either as text or by string resource id.
 */
package unnamed;

public interface ToastCallback {

    void showToast(String content);

    void showToast(int resId);
}
