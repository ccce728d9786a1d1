package app.player;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

/**
 * Shared click handler. kind picks the behaviour, and target must match the type that case casts
 * it to.
 */
public final class MultiClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public MultiClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ((AlertDialog) this.target).dismiss();
                return;
            // Ids 1 to 3 (Material date picker, AppCompat alert controller and menu internals)
            // reach private library members and are not used by this app.
            default:
                Toolbar toolbar = (Toolbar) this.target;
                // Does nothing when the toolbar has no expanded action view.
                if (toolbar.hasExpandedActionView()) {
                    toolbar.collapseActionView();
                    return;
                }
                return;
        }
    }
}
