package unnamed;

import com.jalvotra.financessdk.R;

/** Checks a mobile number before a code is sent to it; a bad one is told to the user. */
public final class PhoneChecker {
    private PhoneChecker() {
    }

    public static boolean check(String phone) {
        if (StringUtils3.isEmpty(phone)) {
            AppManager.getToaster().showWithIcon(AppManager.getContext().getString(R.string.fin_sdk_emptyPhone), R.drawable.fin_sdk_icon_fault);
            return false;
        }
        if (phone.length() != 11) {
            AppManager.getToaster().showWithIcon(AppManager.getContext().getString(R.string.fin_sdk_invalidPhone), R.drawable.fin_sdk_icon_fault);
            return false;
        }
        return true;
    }
}
