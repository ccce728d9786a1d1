/*
 * Runs one category command from ChannelsActivity on a single category name. It writes per-section
 * lists in CookieStore, then refreshes the activity's category list and filters or shows a toast.
 * The locked path reuses the class: the default kind wraps a kind 2 instance of itself and hands
 * it to checkLockCode.
 */
package app.player;

import android.widget.Toast;

import app.content.CookieStore;
import com.jallelia.player.R;
import com.jallelia.player.ui.ChannelsActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * One callback class serving four category actions, picked by kind: 0 selects the category,
 * 1 hides it, 2 toggles its lock, and any other value asks for the lock code before toggling.
 */
public final class CategoryAction extends Lambda implements Function0 {
    public final int kind;
    public final ChannelsActivity activity;
    public final String category;

    public CategoryAction(ChannelsActivity activity, String category, int kind) {
        // Arity 0: the action takes no arguments when invoked.
        super(0);
        this.kind = kind;
        this.activity = activity;
        this.category = category;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ChannelsActivity selectingActivity = this.activity;
                String selected = this.category;
                selectingActivity.category = selected;
                selectingActivity.applyFilters();
                return Unit.INSTANCE;
            case 1:
                // The value is stored together with the activity's current section as well as the
                // category name.
                CookieStore.INSTANCE.addValue(this.activity, "hiddenCategories", this.activity.section, this.category);
                ChannelsActivity hidingActivity = this.activity;
                // The selection falls back to All Categories whatever was selected before. The
                // category list is rebuilt before the filters are applied again.
                hidingActivity.category = "All Categories";
                hidingActivity.populateCategories();
                hidingActivity.applyFilters();
                Toast.makeText(hidingActivity, hidingActivity.getString(R.string.category_hidden), Toast.LENGTH_SHORT).show();
                return Unit.INSTANCE;
            case 2:
                boolean nowLocked = CookieStore.INSTANCE.toggleValue(this.activity, "lockedCategories", this.activity.section, this.category);
                ChannelsActivity lockingActivity = this.activity;
                // The result of toggleValue picks the message: true shows category_locked and
                // false shows category_unlocked.
                Toast.makeText(lockingActivity, lockingActivity.getString(!nowLocked ? R.string.category_unlocked : R.string.category_locked), Toast.LENGTH_SHORT).show();
                return Unit.INSTANCE;
            default:
                ChannelsActivity askingActivity = this.activity;
                // No toggle happens here. A new kind 2 action carrying the same category goes to
                // checkLockCode as the step to run.
                ChannelsActivity.checkLockCode(askingActivity, new CategoryAction(askingActivity, this.category, 2));
                return Unit.INSTANCE;
        }
    }
}
