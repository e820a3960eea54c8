package unnamed;

import android.app.Dialog;

import java.util.Timer;

/**
 * Adds dialog and timer registration and lifecycle queries to AppHost.
 */
public interface DialogHost extends AppHost {

    void addDialog(Dialog dialog);

    void addTimer(Timer timer);

    boolean isDestroyed();

    boolean isActive();

    boolean hasVisibleDialog();

}
