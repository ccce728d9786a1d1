package app.player;

import android.widget.Toast;

import app.content.CookieStore;
import com.jallelia.player.R;
import com.jallelia.player.ui.ChannelsActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * One callback class serving four category actions, picked by $r8$classId: 0 selects the category,
 * 1 hides it, 2 toggles its lock, and any other value asks for the lock code before toggling.
 */
public final class CategoryAction extends Lambda implements Function0 {
    public final int $r8$classId;
    public final ChannelsActivity this$0;
    public final String $category;

    public CategoryAction(ChannelsActivity channelsActivity, String str, int i) {
        super(0);
        this.$r8$classId = i;
        this.this$0 = channelsActivity;
        this.$category = str;
    }

    @Override
    public final Object invoke() {
        switch (this.$r8$classId) {
            case 0:
                ChannelsActivity channelsActivity = this.this$0;
                String str = this.$category;
                channelsActivity.category = str;
                channelsActivity.applyFilters();
                return Unit.INSTANCE;
            case 1:
                // Hiding stores the category for this section, then resets the selection to "All
                // Categories" so the filter never points at a category that is no longer listed.
                CookieStore.INSTANCE.addValue(this.this$0, "hiddenCategories", this.this$0.section, this.$category);
                ChannelsActivity channelsActivity2 = this.this$0;
                channelsActivity2.category = "All Categories";
                channelsActivity2.populateCategories();
                channelsActivity2.applyFilters();
                Toast.makeText(channelsActivity2, channelsActivity2.getString(R.string.category_hidden), 0).show();
                return Unit.INSTANCE;
            case 2:
                // The returned state picks which of two messages is shown.
                boolean toggleValue = CookieStore.INSTANCE.toggleValue(this.this$0, "lockedCategories", this.this$0.section, this.$category);
                ChannelsActivity channelsActivity3 = this.this$0;
                Toast.makeText(channelsActivity3, channelsActivity3.getString(!toggleValue ? R.string.category_unlocked : R.string.category_locked), 0).show();
                return Unit.INSTANCE;
            default:
                ChannelsActivity channelsActivity4 = this.this$0;
                // The toggle is not run here; it is handed to checkLockCode wrapped as action 2.
                ChannelsActivity.checkLockCode(channelsActivity4, new CategoryAction(channelsActivity4, this.$category, 2));
                return Unit.INSTANCE;
        }
    }
}
