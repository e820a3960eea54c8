/*
 * Drives a "me" page. It starts login when the user is logged out, builds the account label,
 * checks working hours against server time, and combines two red-point checks into one visibility
 * flag.
 */
package unnamed;

import android.app.Activity;

public class MePresenter {
    boolean loginRequested = false;
    boolean hasShownDialog = false;
    ItemListView view;
    CardListLoader accountRepository;
    AccountSessionHelper userSession;

    public MePresenter(ItemListView view) {
        accountRepository = new CardListLoader();
        this.view = view;
        userSession = new AccountSessionHelper();
    }

    /**
     * Returns true when login was requested, after logging the ME_LOGIN analytics event; a
     * logged-in user gets false and nothing else happens.
     */
    public boolean tryLogin() {
        if (!userSession.isLoggedIn()) {
            Analytics2.onEvent("ME_LOGIN");
            requestLogin();
            return true;
        }
        return false;
    }
    private void requestLogin() {
        // The bridge handed to the view has an empty onLoginReady, so nothing here reacts when
        // login finishes.
        view.setDataSource(new LoginSuccessBridge() {@Override protected void onLoginReady() {};});
    }

    // True between 9:00 and 18:00 server time
    public boolean isWorkingHours() {
        long nowTime = ServerTimeManager.getInstance().getCurrentTime();
        int hour = new DateTimeParts(nowTime).getHour();
        return hour >= 9 && hour < 18;
    }

    public String getAccountLabel() {
        // The nickname wins, then a masked mobile number, then the user name; if all are empty,
        // the label is just the prefix.
        String accountShowToUser = "";
        if (!StringUtils2.isNullOrEmpty(AccountSession.getInstance().getAccount().getNickName())) {
            accountShowToUser = AccountSession.getInstance().getAccount().getNickName();
        } else if (!StringUtils2.isNullOrEmpty(AccountSession.getInstance().getAccount().getMobNum())) {
            String phoneNumStr = AccountSession.getInstance().getAccount().getMobNum();
            // Keeps the first three and last four characters, so "12345678901" becomes "123 ****
            // 8901"; a number shorter than four characters makes substring throw.
            accountShowToUser += phoneNumStr.substring(0, 3) + " **** " + phoneNumStr.substring(phoneNumStr.length() - 4, phoneNumStr.length());
        } else if (!StringUtils2.isNullOrEmpty(AccountSession.getInstance().getAccount().getUserName())) {
            accountShowToUser = AccountSession.getInstance().getAccount().getUserName();
        }
        return "账号:" + accountShowToUser;
    }

    public void onAccountClicked(Activity activity) {
        if (AccountSession.getInstance().isLoggedIn()) {
            view.refresh();
        } else {
            requestLogin(activity);
        }
    }
    private void requestLogin(Activity activity) {
        LoginNavigator.launchLogin(activity, new LoginSuccessBridge() {
            @Override
            protected void onLoginReady() {
                view.refresh();
            }
        });
    }

    public void refreshLoginState() {
        RedPointManager.getInstance().checkAccountSafety(new RedPointManager.AccountSafetyCallback() {
            @Override
            public void onResult(boolean safetyDue) {
                // The auto-update check starts only after the safety result arrives, and the view
                // is shown if either result is true.
                RedPointManager.getInstance().checkAutoUpdateBill(new RedPointManager.AutoUpdateCallback() {
                    @Override
                    public void onResult(boolean isAutoUpgrade) {
                        view.setVisible(safetyDue || isAutoUpgrade);
                    }
                });
            }
        });
    }
}
