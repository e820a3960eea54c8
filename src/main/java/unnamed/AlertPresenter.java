/*
 * Reads alert preferences through a ManagerAlertSettings and mirrors them on a switch view: the
 * push-alert setting decides whether the switch is on, and the calendar-alert setting decides
 * whether it is enabled.
 */
package unnamed;

import com.lanrovan.creditcardmgr.app.activity.ManagerAlertActivity;

public class AlertPresenter {
    private SwitchView view;
    private ManagerAlertSettings provider;

    public AlertPresenter(SwitchView view) {
        this.view = view;
        this.provider = new ManagerAlertSettings();
    }

    public void showAlert(ManagerAlertActivity context) {
        view.setSwitchOn(provider.isPushAlertOn(context));
        view.setSwitchEnabled(provider.isCalenderAlertOn(context));
    }

    public boolean shouldShowAlert(ManagerAlertActivity context) {
        return provider.isPushAlertOn(context);
    }
}
