/*
 * Runs through BackgroundResultCoroutine on the Default dispatcher. The body,
 * ChannelsLoadCoroutine, yields a Map, and onResult stores it on the activity before calling
 * applyFilters.
 */
package app.player;

import com.jallelia.player.ui.ChannelsActivity;

import java.util.Map;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.Dispatchers;

/**
 * Outer coroutine of ChannelsLoadCoroutine: builds the category index off the main thread, keeps it
 * in ChannelsActivity.categoryIndex and refreshes the list with it.
 */
public final class CategoriesLoader extends BackgroundResultCoroutine {
    public final ChannelsActivity activity;

    public CategoriesLoader(ChannelsActivity activity, Continuation completion) {
        super(completion);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new CategoriesLoader(this.activity, completion);
    }

    @Override
    public final CoroutineContext context() {
        return Dispatchers.getDefault();
    }

    @Override
    public final Function2 body() {
        // A null completion is enough here, because withContext starts the returned block with its
        // own continuation.
        return new ChannelsLoadCoroutine(this.activity, null);
    }

    @Override
    public final void onResult(Object result) {
        // The index is stored first, because applyFilters, called next, starts a filter pass that
        // may read it.
        this.activity.categoryIndex = (Map) result;
        this.activity.applyFilters();
    }
}
