/*
 * Bindable entry on the import page that holds a title, subtitle, tag, action URL and checked
 * state. handleActionUrl first logs an event chosen by importType and then routes the URL. With
 * the "wacaisbl" scheme, the hosts loanList and lifeList open ManualChargeActivity with a
 * manual_charge_type extra. Any other scheme is handed to the BillImportManager callback's
 * openUrl. setActivity must be called before handleActionUrl, because both routing paths use the
 * stored Activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.databinding.Bindable;
import android.net.Uri;

import com.lanrovan.android.billimport.page.adapter.ManualChargeActivity;

/**
 * 导入项实体类
 */
@SuppressWarnings("unused")
public class ImportEntryViewModel extends LrBaseEntity {

    private String title = "";

    private String subtitle = "";

    private String tag = "";

    private String actionUrl = "";

    private boolean checked = false;

    /**
     * The values 1 to 4 each choose a tracking event. The no-argument constructor leaves it at 0,
     * which logs nothing.
     */
    private int importType;

    @SuppressWarnings("unused")
    public ImportEntryViewModel() {
    }

    public ImportEntryViewModel(int importType) {
        this.importType = importType;
    }

    /**
     * Also true for a null title, since StringUtils3.isEmpty is given a CharSequence.
     */
    public boolean isTitleEmpty() {
        return StringUtils3.isEmpty((CharSequence) title);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Bindable
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Bindable
    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    @Bindable
    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Bindable
    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    private Activity activity;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * handle页面跳转
     */
    public void handleActionUrl(String url) {
        // For example, an entry built with importType 3 logs IMPORT_P_LEFTDOWN before the URL is
        // handled.
        switch (importType) {
            case 1:
                EventTracker2.logEvent("IMPORT_P_LEFTUP");
                break;
            case 2:
                EventTracker2.logEvent("IMPORT_P_RIGHTUP");
                break;
            case 3:
                EventTracker2.logEvent("IMPORT_P_LEFTDOWN");
                break;
            case 4:
                EventTracker2.logEvent("IMPORT_P_RIGHTDOWN");
                break;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        // A "wacaisbl" URL whose host is neither loanList nor lifeList does nothing beyond the
        // tracking event.
        if (StringUtils3.equals(scheme, "wacaisbl")) {
            if (StringUtils3.equals(host, "loanList")) {
                Intent manualIntent = new Intent(activity, ManualChargeActivity.class);
                manualIntent.putExtra("manual_charge_type", "loanList");
                activity.startActivity(manualIntent);
            } else if (StringUtils3.equals(host, "lifeList")) {
                Intent manualIntent = new Intent(activity, ManualChargeActivity.class);
                manualIntent.putExtra("manual_charge_type", "lifeList");
                activity.startActivity(manualIntent);
            }
        } else {
            // Every other scheme, including http and https, is passed to the manager's callback
            // together with the stored Activity.
            BillImportManager.getInstance().getCallback().openUrl(activity, url);
        }
    }
}
