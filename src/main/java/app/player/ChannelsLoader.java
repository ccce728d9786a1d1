/*
 * Carries a snapshot of the activity's filter inputs into ChannelListLoader, which runs on the
 * Default dispatcher and returns a FilterResult. onResult then runs on the launching thread and
 * writes that result into the activity's state and views. The inputs are held in final fields, so
 * reassigning the activity's fields does not change a pass that is already running.
 */
package app.player;

import app.content.Channel;
import com.jallelia.player.R;

import com.jallelia.player.ui.ChannelsActivity;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import kotlinx.coroutines.Dispatchers;

/**
 * Outer coroutine of ChannelsActivity.applyFilters: runs ChannelListLoader off the main thread,
 * then shows its result (visible items, list, count label, first focus, and the item the home screen
 * asked to open).
 */
public final class ChannelsLoader extends BackgroundResultCoroutine {
    public final ChannelsActivity activity;
    public final String query;
    public final Set recentIds;
    public final Set favoriteIds;
    public final Set hiddenItems;
    public final Set hiddenCategories;
    public final List baseItems;
    public final boolean recentMode;
    public final boolean justAddedMode;
    public final String category;
    public final Set expandedCategory;
    public final String sortOrder;
    public final List allItems;
    public final Map categoryIndex;

    public ChannelsLoader(ChannelsActivity activity, String query, Set recentIds, Set favoriteIds, Set hiddenItems, Set hiddenCategories, List baseItems, boolean recentMode, boolean justAddedMode, String category, Set expandedCategory, String sortOrder, List allItems, Map categoryIndex, Continuation completion) {
        super(completion);
        this.activity = activity;
        this.query = query;
        this.recentIds = recentIds;
        this.favoriteIds = favoriteIds;
        this.hiddenItems = hiddenItems;
        this.hiddenCategories = hiddenCategories;
        this.baseItems = baseItems;
        this.recentMode = recentMode;
        this.justAddedMode = justAddedMode;
        this.category = category;
        this.expandedCategory = expandedCategory;
        this.sortOrder = sortOrder;
        this.allItems = allItems;
        this.categoryIndex = categoryIndex;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // invoke runs this copy rather than the original instance, so every field added to the
        // class must also be passed here.
        return new ChannelsLoader(this.activity, this.query, this.recentIds, this.favoriteIds, this.hiddenItems, this.hiddenCategories, this.baseItems, this.recentMode, this.justAddedMode, this.category, this.expandedCategory, this.sortOrder, this.allItems, this.categoryIndex, completion);
    }

    @Override
    public final CoroutineContext context() {
        return Dispatchers.getDefault();
    }

    @Override
    public final Function2 body() {
        // The body takes hiddenCategories as a LinkedHashSet, so the caller must supply one. Any
        // other Set type fails this cast with a ClassCastException.
        return new ChannelListLoader(this.activity, this.query, this.recentIds, this.favoriteIds, this.hiddenItems, (LinkedHashSet) this.hiddenCategories, this.baseItems, this.recentMode, this.justAddedMode, this.category, this.expandedCategory, this.sortOrder, this.allItems, this.categoryIndex, null);
    }

    @Override
    public final void onResult(Object result) {
        FilterResult filterResult = (FilterResult) result;
        ChannelsActivity activity = this.activity;
        activity.visibleItems = filterResult.items;
        // The adapter's differ compares this list with the current one and updates only the rows
        // that changed.
        activity.adapter.differ.submitList(filterResult.items);
        activity.binding.countLabel.setText(activity.getString(R.string.items_count, Integer.valueOf(filterResult.total)));
        new ActivityAction(activity, filterResult, 0).invoke();
        // An item named by the home screen (extra open_id) is shown and opened once, when a list
        // first holds it.
        if (!activity.openHandled && !StringsKt.isBlank(activity.openId)) {
            // A linear scan where the first item whose id equals openId wins. If none matches,
            // openHandled stays false, so a later list can still open the item.
            for (int i = 0; i < filterResult.items.size(); i++) {
                Channel channel = (Channel) filterResult.items.get(i);
                if (channel.id.equals(activity.openId)) {
                    // The flag is set before openItem, so any later filter pass, including one
                    // that openItem may start, skips this block and never reopens the item.
                    activity.openHandled = true;
                    // i is the item's index in the submitted list, so the grid scrolls to the row
                    // being opened.
                    activity.binding.itemGrid.scrollToPosition(i);
                    activity.openItem(channel);
                    break;
                }
            }
        }
    }
}
