/*
 * Abstracts the email form for a presenter: its input and submit views, filling in the address,
 * alerts and agreement state.
 */
package unnamed;

import android.view.View;

public interface EmailInputView {
    View getEmailView();

    View getPasswordView();

    View getSubmitView();

    void setEmailText(String email);

    void showAlert(String message, String buttonText, int action);

    boolean isAgreed();
}
