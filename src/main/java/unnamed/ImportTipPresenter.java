/*
 * Checks whether a local password is stored and shows that as the checked state of a view; a null
 * or empty password counts as no import source and unchecks it.
 */
package unnamed;

public class ImportTipPresenter {
    CheckableView view;

    AccountSessionHelper userSession;
    LocalPasswordReader preference;
    CardListLoader accountRepository;

    public ImportTipPresenter(CheckableView view) {
        this.view = view;
        userSession = new AccountSessionHelper();
        preference = new LocalPasswordReader();
        accountRepository = new CardListLoader();
    }

    public boolean hasImportSource() {
        String jarPsd = preference.getLocalPassword();
        if (StringUtils2.isNullOrEmpty(jarPsd)) {
            return false;
        }
        return true;
    }

    public void updateImportState() {
        if (hasImportSource()) {
            view.setChecked(true);
        } else {
            view.setChecked(false);
        }
    }
}
