package unnamed;

import android.widget.Toast;

/**
 * Shows the account SDK's notices as toasts.
 */
public class DefaultAccountStore implements AccountStore {
    @Override
    public void setString(String text) {
        Toast.makeText(LoginHelper.getContext(), text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setInt(int resId) {
        Toast.makeText(LoginHelper.getContext(), resId, Toast.LENGTH_SHORT).show();
    }
}
