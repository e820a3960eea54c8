package unnamed

import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem

/**
 * Returning false from onCreateActionMode cancels the action mode. This means the copy/paste
 * toolbar never appears.
 */
class NoOpActionModeCallback internal constructor() : ActionMode.Callback {
    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        return false
    }

    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
        return false
    }

    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        return false
    }

    override fun onDestroyActionMode(mode: ActionMode) {

    }
}
