package es.welvelio.bookbreader.tests.prueba;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Selection callback whose action mode has no items, so the system's selection menu never shows
 * while the text stays selected. Refusing the mode instead would drop the selection.
 */
public class EmptyActionMode implements ActionMode.Callback {

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        menu.clear();
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Cleared on every prepare too, since prepare runs again each time the mode is
        // invalidated.
        menu.clear();
        return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // With no items there is nothing to handle.
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
    }
}
