package unnamed;

import android.app.Dialog;

import java.util.Timer;

/**
 * Adds dialog and timer registration and lifecycle queries to HostServices.
 */
public interface DialogHost extends HostServices {

    void addDialog(Dialog dialog);

    void addTimer(Timer timer);

    boolean isDestroyed();

    boolean isActive();

    boolean hasVisibleDialog();

}
